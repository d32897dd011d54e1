/*
 * A background task downloads the remote config JSON from the URL given by ConfigManager.getLink.
 * It splits the config into its album, ads, fanpage and more-app sections. Album, fanpage and
 * more-app data are written back through ConfigManager. Ad waterfall order, timing limits and
 * per-network ad ids go to AdsManager. Network or parse failures are logged and leave previously
 * stored values unchanged.
 */
package com.cylatia.demonslayer.wallpaper.config;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.otaku.ad.waterfall.AdsManager;
import com.otaku.ad.waterfall.model.AdModel;
import com.cylatia.demonslayer.wallpaper.util.CountryCodeUtil;
import com.cylatia.demonslayer.wallpaper.util.LogDebug;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchPreConfig extends AsyncTask<Void, Void, Void> {
    private final String TAG = getClass().getSimpleName();

    private Context mContext;
    private String mConfigURL;

    public FetchPreConfig(Context context, String url) {
        this.mContext = context;
        this.mConfigURL = url;
    }

    /**
     * The four getJSONObject calls run before any save, so a config missing any one of these
     * sections saves nothing at all.
     */
    private void fetchConfig() {
        JSONObject allConfig = fetchConfig(mConfigURL);
        if (allConfig == null) {
            return;
        }

        try {
            JSONObject ads_config = allConfig.getJSONObject("ads_config");
            JSONObject album_config = allConfig.getJSONObject("album_config");
            JSONObject fanpage_config = allConfig.getJSONObject("fanpage_config");
            JSONObject moreapp_config = allConfig.getJSONObject("moreapp_config");

            loadAlbums(album_config);
            fetchAdConfig(ads_config);
            fetchFanpage(fanpage_config);
            fetchMoreApp(moreapp_config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fetchAdConfig(JSONObject ads_config) {
        if (ads_config == null) {
            return;
        }
        try {
            JSONArray jsonArray = ads_config.getJSONArray("ad_waterfall");

            ArrayList<String> waterfallArray = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); ++i) {
                String value = jsonArray.getString(i);

                waterfallArray.add(value);
            }
            // The waterfall is saved in array order before the ad timing values are read. A
            // missing "ad_time" or later field therefore still leaves the new waterfall stored.
            AdsManager.getInstance().saveWaterFall(waterfallArray);

            long adTime = ads_config.getLong("ad_time");
            AdsManager.getInstance().setLimitTime(adTime);

            int adSpacing = ads_config.getInt("ad_spacing");
            AdsManager.getInstance().setPopupLimitShow(adSpacing);

            // Each model is saved as soon as it is parsed. A malformed entry stops the loop, but
            // earlier models stay saved.
            JSONArray modelArray = ads_config.getJSONArray("ad_model");
            for (int i = 0; i < modelArray.length(); i++) {
                JSONObject jObject = modelArray.getJSONObject(i);

                String modelName = jObject.getString("name");
                String app_id = jObject.getString("app_id");
                String banner_id = jObject.getString("banner_id");
                String popup_id = jObject.getString("popup_id");
                String reward_id = jObject.getString("reward_id");

                AdModel adModel = new AdModel(modelName, app_id, banner_id, popup_id, reward_id);
                AdsManager.getInstance().saveAdModel(adModel);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An entry whose target equals the user's country code, ignoring case, is saved and ends the
     * loop. A "def" entry is saved as a fallback that a later country match overwrites. For
     * example, with [def, US] and a US user, def is saved and then replaced by US. With [US, def],
     * the break means def is never saved.
     */
    public void fetchFanpage(JSONObject fanpage_config) {
        if (fanpage_config == null) {
            return;
        }
        try {
            LogDebug.i(TAG, "fb_json: " + fanpage_config.toString());

            JSONArray arrayFanpage = fanpage_config.getJSONArray("fanpage");
            for (int i = 0; i < arrayFanpage.length(); i++) {
                JSONObject objectFanpage = arrayFanpage.getJSONObject(i);

                String target = objectFanpage.getString("target");
                if (target != null) {
                    if (target.equalsIgnoreCase(CountryCodeUtil.getUserCountry(mContext))) {
                        ConfigManager.getInstance().saveFanpage(objectFanpage.toString());
                        break;
                    } else {
                        if ("def".equals(target)) {
                            ConfigManager.getInstance().saveFanpage(objectFanpage.toString());
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the whole section unchanged; ConfigManager.getMoreApp later expects a "moreapp" array
     * inside it.
     */
    public void fetchMoreApp(JSONObject moreapp_config) {
        if (moreapp_config == null) {
            return;
        }
        try {
            String moreApp = moreapp_config.toString();
            ConfigManager.getInstance().saveMoreApp(moreApp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the whole section as a string, which ConfigManager.getAlbums later parses for its
     * "album" array.
     */
    public void loadAlbums(JSONObject album_config) {
        if (album_config == null) {
            return;
        }
        try {
            String albums = album_config.toString();
            ConfigManager.getInstance().saveAlbums(albums);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Void doInBackground(Void... params) {
        fetchConfig();
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
    }


    /**
     * Performs a blocking GET and parses the whole body as one JSON object. It returns null on an
     * I/O or JSON error, and the caller then returns early. The body is parsed whatever the HTTP
     * status, so an error page that is not JSON also yields null.
     */
    public JSONObject fetchConfig(String link) {
        LogDebug.d(TAG, "url: " + link);
        String result = "";
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(link).build();
            Response response = client.newCall(request).execute();

            result = response.body().string();
            LogDebug.d(TAG, "result_: " + result);

            return new JSONObject(result);

        } catch (IOException | JSONException e) {
            Log.e(TAG, "" + e.getLocalizedMessage());
            return null;
        }
    }
}
