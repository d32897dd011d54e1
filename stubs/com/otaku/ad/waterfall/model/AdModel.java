// Stand-in for the ad waterfall library's ad model: one platform's app and ad unit ids.
package com.otaku.ad.waterfall.model;

public class AdModel {
    public final String name;
    public final String appId;
    public final String bannerId;
    public final String popupId;
    public final String rewardId;

    public AdModel(String name, String appId, String bannerId, String popupId, String rewardId) {
        this.name = name;
        this.appId = appId;
        this.bannerId = bannerId;
        this.popupId = popupId;
        this.rewardId = rewardId;
    }
}
