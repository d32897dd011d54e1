/*
 * Robolectric tests of fetching and storing the config. Each test serves a JSON body from a
 * MockWebServer, runs FetchPreConfig on the thread pool and waits for it, then reads what
 * ConfigManager and AdsManager hold. The user's country comes from the SIM value of the shadow
 * TelephonyManager, and it decides which fanpage entry is kept. Tests that expect nothing saved
 * read the built-in album list and an empty more-app list.
 */
package com.cylatia.demonslayer.wallpaper.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import com.cylatia.demonslayer.wallpaper.config.moreapp.AppNativeAds;
import com.cylatia.demonslayer.wallpaper.model.Album;
import com.cylatia.demonslayer.wallpaper.util.SharedPreferenceUtil;
import com.otaku.ad.waterfall.AdsManager;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    /**
     * ad_waterfall lists unity before admob while ad_model lists admob first, so the test shows
     * that the waterfall keeps its own order and that each model is found by name.
     */
    private static final String ADS = "\"ads_config\": {\"ad_waterfall\": [\"unity\", \"admob\"],"
            + " \"ad_time\": 45000, \"ad_spacing\": 3, \"ad_model\": ["
            + "{\"name\": \"admob\", \"app_id\": \"a1\", \"banner_id\": \"b1\", \"popup_id\": \"p1\", \"reward_id\": \"r1\"},"
            + "{\"name\": \"unity\", \"app_id\": \"a2\", \"banner_id\": \"b2\", \"popup_id\": \"p2\", \"reward_id\": \"r2\"}]}";
    /**
     * The second album has an empty thumb and is still saved, so both albums come back.
     */
    private static final String ALBUMS = "\"album_config\": {\"album\": ["
            + "{\"id\": \"hashira\", \"name\": \"Hashira\", \"thumb\": \"http://thumbs/h.png\"},"
            + "{\"id\": \"demon\", \"name\": \"Demons\", \"thumb\": \"\"}]}";
    /**
     * Three fanpage targets: def as the fallback, VN in upper case to meet a lower-case SIM code,
     * and jp with enable set to false.
     */
    private static final String FANPAGE = "\"fanpage_config\": {\"fanpage\": ["
            + "{\"link\": \"http://fan/def\", \"target\": \"def\", \"enable\": true},"
            + "{\"link\": \"http://fan/vn\", \"target\": \"VN\", \"enable\": true},"
            + "{\"link\": \"http://fan/jp\", \"target\": \"jp\", \"enable\": false}]}";
    /**
     * The second app's stars is the integer 4, which is later checked to read back as a double.
     */
    private static final String MORE_APP = "\"moreapp_config\": {\"moreapp\": ["
            + "{\"title\": \"Sword\", \"text\": \"t\", \"iconUrl\": \"i\", \"mainImageUrl\": \"m\","
            + " \"actionUrl\": \"com.sword\", \"stars\": 4.5, \"numberOfUser\": 1000},"
            + "{\"title\": \"Mask\", \"text\": \"t\", \"iconUrl\": \"i\", \"mainImageUrl\": \"m\","
            + " \"actionUrl\": \"com.mask\", \"stars\": 4, \"numberOfUser\": 20}]}";

    private final Application app = RuntimeEnvironment.getApplication();

    private void setUserCountry(String country) {
        // CountryCodeUtil takes the SIM country first when it has two letters, so setting only
        // this value picks the fanpage target.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(country);
    }

    private void fetch(String body) throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(body));
        server.start();
        // get() waits for the task's background work to finish before the server is shut down and
        // the assertions run.
        new FetchPreConfig(app, server.url("/config").toString())
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        server.shutdown();
    }

    private void assertNothingSaved() {
        // 16 is the size of the built-in album list that is used while no album config is saved.
        assertEquals(16, ConfigManager.getInstance().getAlbums().size());
        assertTrue(ConfigManager.getInstance().getMoreApp().isEmpty());
        assertNull(ConfigManager.getInstance().getFanpage());
    }

    @Test
    public void fetchedConfigSavesAlbumsFanpageMoreAppsAndAds() throws Exception {
        setUserCountry("vn");
        // With a vn SIM the VN entry is chosen over def, so targets match regardless of case.
        fetch("{" + ADS + "," + ALBUMS + "," + FANPAGE + "," + MORE_APP + "}");

        ArrayList<Album> albums = ConfigManager.getInstance().getAlbums();
        assertEquals(2, albums.size());
        assertEquals("Hashira", albums.get(0).getName());
        assertEquals("http://thumbs/h.png", ConfigManager.getInstance().getAlbumById("hashira").getFeaturedPhotoUrl());
        // An unknown id gives null; nezuko is absent here because the fetched list replaced the
        // built-in one.
        assertNull(ConfigManager.getInstance().getAlbumById("nezuko"));

        ArrayList<AppNativeAds> apps = ConfigManager.getInstance().getMoreApp();
        assertEquals(2, apps.size());
        assertEquals("com.sword", apps.get(0).getPackageName());
        assertEquals(4.0, apps.get(1).getStars(), 0);

        assertEquals("http://fan/vn", ConfigManager.getInstance().getFanpage().getLink());

        AdsManager ads = AdsManager.getInstance();
        assertEquals(Arrays.asList("unity", "admob"), ads.getWaterFall());
        assertEquals(45000, ads.getLimitTime());
        assertEquals(3, ads.getPopupLimitShow());
        assertEquals("p1", ads.getAdModel("admob").popupId);
        assertEquals("r2", ads.getAdModel("unity").rewardId);
    }

    @Test
    public void fanpageFallsBackToDefWithoutACountryEntry() throws Exception {
        setUserCountry("fr");
        fetch("{" + ADS + "," + ALBUMS + "," + FANPAGE + "," + MORE_APP + "}");

        // fr matches no target, so the def entry is returned.
        assertEquals("http://fan/def", ConfigManager.getInstance().getFanpage().getLink());
    }

    @Test
    public void incompleteOrMalformedConfigSavesNothing() throws Exception {
        // Leaving out only moreapp_config is enough for none of the other parts to be kept, so
        // saving is all or nothing.
        fetch("{" + ADS + "," + ALBUMS + "," + FANPAGE + "}");
        assertNothingSaved();

        // A body that is not JSON also leaves the built-in defaults in place.
        fetch("<html>maintenance</html>");
        assertNothingSaved();
    }

    @Test
    public void readsWithNothingFetched() {
        assertNothingSaved();
        ArrayList<Album> albums = ConfigManager.getInstance().getAlbums();
        // The built-in list starts with nezuko and includes an album with the id others.
        assertEquals("nezuko", albums.get(0).getId());
        assertEquals("Others", ConfigManager.getInstance().getAlbumById("others").getName());
    }

    @Test
    public void moreAppEntryLackingAFieldEndsTheList() {
        // The second entry lacks actionUrl, stars and numberOfUser. Parsing stops there, so the
        // complete third entry is dropped too and only the first one is kept.
        ConfigManager.getInstance().saveMoreApp("{\"moreapp\": ["
                + "{\"title\": \"Sword\", \"text\": \"t\", \"iconUrl\": \"i\", \"mainImageUrl\": \"m\","
                + " \"actionUrl\": \"com.sword\", \"stars\": 4.5, \"numberOfUser\": 1000},"
                + "{\"title\": \"Mask\", \"text\": \"t\", \"iconUrl\": \"i\", \"mainImageUrl\": \"m\"},"
                + "{\"title\": \"Fan\", \"text\": \"t\", \"iconUrl\": \"i\", \"mainImageUrl\": \"m\","
                + " \"actionUrl\": \"com.fan\", \"stars\": 3, \"numberOfUser\": 5}]}");

        ArrayList<AppNativeAds> apps = ConfigManager.getInstance().getMoreApp();
        assertEquals(1, apps.size());
        assertEquals("Sword", apps.get(0).getTitle());
    }

    @Test
    public void openCountRisesByOneACallAndIsKept() {
        // The count starts at 0 and each call adds one and writes it under PREF_OPEN_COUNT, so
        // after two calls both ConfigManager and the preferences read 2.
        assertEquals(0, ConfigManager.getInstance().getOpenCount());
        ConfigManager.getInstance().increaseOpenCount();
        ConfigManager.getInstance().increaseOpenCount();

        assertEquals(2, ConfigManager.getInstance().getOpenCount());
        assertEquals(2, SharedPreferenceUtil.getInstance().getInt(ConfigConstants.PREF_OPEN_COUNT, 0));
    }
}
