/*
 * Remote configuration is loaded and stored through one singleton that persists raw JSON strings
 * and parses them into model objects on every read. fetch starts a FetchPreConfig task, which
 * downloads the config and calls back into the save methods here. The getters later read those
 * strings from SharedPreferenceUtil and build lists or objects. Each getter catches JSON errors
 * and returns an empty list or null rather than throwing. The defaults apply when nothing has been
 * saved yet.
 */
package com.cylatia.demonslayer.wallpaper.config;

import android.content.Context;
import android.os.AsyncTask;

import com.cylatia.demonslayer.wallpaper.config.fanpage.Fanpage;
import com.cylatia.demonslayer.wallpaper.config.moreapp.AppNativeAds;
import com.cylatia.demonslayer.wallpaper.model.Album;
import com.cylatia.demonslayer.wallpaper.protect.Protector;
import com.cylatia.demonslayer.wallpaper.util.LogDebug;
import com.cylatia.demonslayer.wallpaper.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    private final String TAG = getClass().getSimpleName();

    private static ConfigManager instance;

    private ConfigManager() {
    }

    /**
     * Lazily creates the single instance on first call, with no locking.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * Returns at once; the download and saves run on AsyncTask's thread pool, so getters called
     * right after may still see old or default values.
     */
    public void fetch(Context context) {
        FetchPreConfig fetchPreConfig = new FetchPreConfig(context, getLink());
        fetchPreConfig.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Picks one of the encrypted config URLs at random and decrypts it with Protector. Protector
     * must have been initialised, as App.onCreate does before anything else.
     */
    public String getLink() {
        String[] encryptedLinks = {
                "tlGr47/bkL6+f+XdXKpKpUfY/18vq1aydkqtJ9HW1/BEoW5VjqgETyCn9pIgw4Vfr7aPiOw/PDnpTGb14Xy1sg==",
                "abPfW93SD0WLGANw3ch1+rVmZHF/RqgDSzM5zGlAwKKC8p4odBLtUkrQT2DCAfl/bNwJgnFkXsnJ+6WzrE3hhyIjiecUZDVkQlKIdcA+j7ZcI+pglhiQ0swO3T/q+yg/",
                "C5EmuYBl72W8GbzwmeKxwB0vZAjfvzG93Mkm0/1QF+vY/nfrOtRwk0M44lMUbbV3+EHjM7ZdQvYI2X8IZzBkAQ=="
        };

        Random random = new Random();
        // nextInt(3) returns 0, 1 or 2, so each of the three entries has a one-in-three chance on
        // every call.
        String link = encryptedLinks[random.nextInt(encryptedLinks.length)];

        link = Protector.getInstance().decrypt(link);

        return link;
    }

    public void saveMoreApp(String string) {
        SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_MORE_APP, string);
    }

    /**
     * Rebuilds the list from the stored JSON, which must have a "moreapp" array. If nothing is
     * saved, the default "" fails to parse and an empty list is returned. If one entry lacks a
     * field, parsing stops there and the entries before it are kept.
     */
    public ArrayList<AppNativeAds> getMoreApp() {
        ArrayList<AppNativeAds> list = new ArrayList<>();
        String string = SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_MORE_APP, "");
        try {
            JSONObject jsonObject = new JSONObject(string);
            JSONArray jsonArray = jsonObject.getJSONArray("moreapp");

            // getting inner array data by looping
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject objectFinal = jsonArray.getJSONObject(i);

                String title = objectFinal.getString("title");
                String text = objectFinal.getString("text");
                String iconUrl = objectFinal.getString("iconUrl");
                String mainImageUrl = objectFinal.getString("mainImageUrl");
                String actionUrl = objectFinal.getString("actionUrl");
                double stars = objectFinal.getDouble("stars");
                long numberOfUser = objectFinal.getLong("numberOfUser");

                // The entry's "actionUrl" value is stored as the package name.
                list.add(new AppNativeAds().setTitle(title)
                        .setText(text)
                        .setIconUrl(iconUrl)
                        .setMainImageUrl(mainImageUrl)
                        .setPackageName(actionUrl)
                        .setStars(stars)
                        .setNumberOfUser(numberOfUser)
                );
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns null if no fanpage is saved or any of "link", "target" or "enable" is missing, so
     * callers must null-check.
     */
    public Fanpage getFanpage() {
        Fanpage fanpage = null;
        try {
            JSONObject jsonObject = new JSONObject(SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_FANPAGE, ""));
            String link = jsonObject.getString("link");
            String target = jsonObject.getString("target");
            boolean enable = jsonObject.getBoolean("enable");

            fanpage = new Fanpage(link, target, enable);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return fanpage;
    }

    public void saveFanpage(String string) {
        SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_FANPAGE, string);
    }

    public void saveYoutube(String string) {
        SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_YOUTUBE, string);
    }

    public int getOpenCount() {
        return SharedPreferenceUtil.getInstance().getInt(ConfigConstants.PREF_OPEN_COUNT, 0);
    }

    /**
     * Read, increment and write are separate steps, so two concurrent calls can both store the
     * same value, for example 5 becoming 6 twice.
     */
    public void increaseOpenCount() {
        int count = getOpenCount();
        SharedPreferenceUtil.getInstance().putInt(ConfigConstants.PREF_OPEN_COUNT, ++count);
    }

    public void saveUpdate(String string) {
        SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_UPDATE_APP, string);
    }

    public void saveAlbums(String string) {
        SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_SAVE_ALBUMS, string);
    }

    /**
     * Parses the saved album config. When none is saved yet, it falls back to a built-in JSON of
     * 16 albums whose "thumb" fields are empty strings.
     */
    public ArrayList<Album> getAlbums() {
        ArrayList<Album> list = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_SAVE_ALBUMS, "{ \"album\": [ { \"id\": \"nezuko\", \"name\": \"Nezuko Kamado\", \"thumb\": \"\" }, { \"id\": \"tanjirou\", \"name\": \"Tanjirou Kamado\", \"thumb\": \"\" }, { \"id\": \"inosuke\", \"name\": \"Inosuke Hashibira\", \"thumb\": \"\" }, { \"id\": \"zenitsu\", \"name\": \"Zenitsu Agatsuma\", \"thumb\": \"\" }, { \"id\": \"rengoku\", \"name\": \"Kyojuro Rengoku\", \"thumb\": \"\" }, { \"id\": \"giyu\", \"name\": \"Giyu Tomioka\", \"thumb\": \"\" }, { \"id\": \"shinobu\", \"name\": \"Shinobu Kocho\", \"thumb\": \"\" }, { \"id\": \"kanao\", \"name\": \"Kanao Tsuyuri\", \"thumb\": \"\" }, { \"id\": \"mitsuri\", \"name\": \"Mitsuri Kanroji\", \"thumb\": \"\" }, { \"id\": \"uzui\", \"name\": \"Tengen Uzui\", \"thumb\": \"\" }, { \"id\": \"himejima\", \"name\": \"Gyomei Himejima\", \"thumb\": \"\" }, { \"id\": \"iguro\", \"name\": \"Obanai Iguro\", \"thumb\": \"\" }, { \"id\": \"muichiro\", \"name\": \"Muichiro Tokito\", \"thumb\": \"\" }, { \"id\": \"sanemi\", \"name\": \"Sanemi Shinazugawa\", \"thumb\": \"\" }, { \"id\": \"demon\", \"name\": \"Demons\", \"thumb\": \"\" }, { \"id\": \"others\", \"name\": \"Others\", \"thumb\": \"\" } ] }"));
            LogDebug.d(TAG, "getAlbums: " + jsonObject.toString());
            // FetchPreConfig saves the whole album_config object, so the remote object must carry
            // its list under "album" for this to succeed.
            JSONArray jsonArray = jsonObject.getJSONArray("album");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject objectFinal = jsonArray.getJSONObject(i);

                String id = objectFinal.getString("id");
                String name = objectFinal.getString("name");
                String thumb = objectFinal.getString("thumb");
                Album album = new Album(id, name, thumb);
                list.add(album);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Reparses every album on each call and returns the first one whose id matches, or null if
     * none does. id must be non-null, because id.equals is called on it.
     */
    public Album getAlbumById(String id) {
        Album model = null;
        for (Album album : getAlbums()) {
            if (id.equals(album.getId())) {
                model = album;
                break;
            }
        }

        return model;
    }
}
