/*
 * Plain holder for one promoted app. It is filled through chained setters and read back through
 * getters. It keeps no logic and checks nothing, so a field stays null or zero when its setter is
 * never called.
 */
package com.cylatia.demonslayer.wallpaper.config.moreapp;

/**
 * One promoted app of the more-app list; setters return this so ConfigManager builds it in one
 * chained expression.
 */
public class AppNativeAds {
    private String title;
    private String text;
    private String iconUrl;
    private String mainImageUrl;
    /**
     * In ConfigTest this holds the entry's actionUrl value, so a JSON key of that name ends up as
     * the package name.
     */
    private String packageName;
    /**
     * A whole number in the config, such as 4, still reads back as 4.0.
     */
    private double stars;
    private long numberOfUser;

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public double getStars() {
        return stars;
    }

    public String getPackageName() {
        return packageName;
    }

    public AppNativeAds setTitle(String title) {
        this.title = title;
        return this;
    }

    public AppNativeAds setText(String text) {
        this.text = text;
        return this;
    }

    public AppNativeAds setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public AppNativeAds setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
        return this;
    }

    public AppNativeAds setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public AppNativeAds setStars(double stars) {
        this.stars = stars;
        return this;
    }

    public AppNativeAds setNumberOfUser(long numberOfUser) {
        this.numberOfUser = numberOfUser;
        return this;
    }
}
