package com.cylatia.demonslayer.wallpaper.config.fanpage;

/**
 * The fanpage saved for the user's country, as ConfigManager.getFanpage reads it back.
 */
public class Fanpage {
    private String link;
    private String target;
    private boolean enable;

    /**
     * Fields are stored as given; only link is read back, through getLink.
     */
    public Fanpage(String link, String target, boolean enable) {
        this.link = link;
        this.target = target;
        this.enable = enable;
    }

    public String getLink() {
        return link;
    }
}
