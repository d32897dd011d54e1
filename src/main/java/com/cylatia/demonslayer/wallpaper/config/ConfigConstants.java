/*
 * Preference keys under which ConfigManager stores raw JSON config strings and an app-open counter
 * through SharedPreferenceUtil.
 */
package com.cylatia.demonslayer.wallpaper.config;

public class ConfigConstants {

    public static final String PREF_CONFIG_REDIRECT = "config_redirect";

    public static final String PREF_CONFIG_FANPAGE = "config_fanpage";
    public static final String PREF_CONFIG_YOUTUBE = "config_youtube";

    public static final String PREF_CONFIG_UPDATE_APP = "config_update";
    public static final String PREF_CONFIG_MORE_APP = "config_more_app";
    public static final String PREF_CONFIG_SHOP_MODEL = "config_shop_model";

    public static final String PREF_CONFIG_SAVE_ALBUMS = "config_albums";

    /**
     * Unlike the JSON keys above, this key holds an int, read and incremented by
     * ConfigManager.getOpenCount and increaseOpenCount.
     */
    public static final String PREF_OPEN_COUNT = "open_count";

}
