// Stand-in for the ad waterfall library, which no registry here serves: an ad service is not
// rebuilt. It keeps the settings it is given and shows no ads: a popup always reports OnShowFail.
package com.otaku.ad.waterfall;

import android.content.Context;
import android.view.ViewGroup;

import com.otaku.ad.waterfall.listener.PopupAdsListener;
import com.otaku.ad.waterfall.model.AdModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AdsManager {
    private static AdsManager instance;

    private ArrayList<String> waterFall = new ArrayList<>();
    private long limitTime;
    private int popupLimitShow;
    private final Map<String, AdModel> adModels = new LinkedHashMap<>();

    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public void init(Context context, boolean testMode, AdModel... models) throws NotSupportPlatformException {
        for (AdModel model : models) {
            saveAdModel(model);
        }
    }

    public void saveWaterFall(ArrayList<String> waterFall) {
        this.waterFall = waterFall;
    }

    public void setLimitTime(long limitTime) {
        this.limitTime = limitTime;
    }

    public void setPopupLimitShow(int popupLimitShow) {
        this.popupLimitShow = popupLimitShow;
    }

    public void saveAdModel(AdModel model) {
        adModels.put(model.name, model);
    }

    public void showBanner(ViewGroup container) {
    }

    public void showPopup(PopupAdsListener listener) {
        listener.OnShowFail();
    }

    public ArrayList<String> getWaterFall() {
        return waterFall;
    }

    public long getLimitTime() {
        return limitTime;
    }

    public int getPopupLimitShow() {
        return popupLimitShow;
    }

    public AdModel getAdModel(String name) {
        return adModels.get(name);
    }
}
