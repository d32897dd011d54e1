// Stand-in for the ad waterfall library's popup callbacks.
package com.otaku.ad.waterfall.listener;

public interface PopupAdsListener {
    void OnShowFail();

    void OnClose();
}
