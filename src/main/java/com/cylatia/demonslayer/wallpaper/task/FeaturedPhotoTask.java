/*
 * Builds featured wallpaper records by fetching paged JSON pin lists for each configured album,
 * then stores them and tells listeners. doInBackground collects every album's photos, shuffles
 * them and inserts each through DBHelper. onPostExecute then runs on the main thread and notifies
 * DataFetchObservable observers before calling the listener. Request URLs come from a string
 * decrypted by Protector, and stored path and thumbnail values are encrypted with it, so
 * Protector.init must have run first.
 */
package com.cylatia.demonslayer.wallpaper.task;

import android.content.Context;
import android.os.AsyncTask;

import com.cylatia.demonslayer.wallpaper.config.ConfigManager;
import com.cylatia.demonslayer.wallpaper.db.DBHelper;
import com.cylatia.demonslayer.wallpaper.model.Album;
import com.cylatia.demonslayer.wallpaper.model.Photo;
import com.cylatia.demonslayer.wallpaper.observable.DataFetchObservable;
import com.cylatia.demonslayer.wallpaper.protect.Protector;
import com.cylatia.demonslayer.wallpaper.util.LogDebug;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeaturedPhotoTask extends AsyncTask<Void, Void, Void> {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;

    private Listener mListener;

    public FeaturedPhotoTask(Context c, Listener listener) {
        mContext = c;
        mListener = listener;
    }

    public interface Listener {
        void OnFetchDataSuccess();
    }

    private ArrayList<Photo> fetchFeaturedPhotos() {
        ArrayList<Photo> photos = new ArrayList<>();
        ArrayList<Album> albums = ConfigManager.getInstance().getAlbums();

        for (int i = 0; i < albums.size(); i++) {
            Album album = albums.get(i);

            JSONObject result = null;
            JSONArray pins = null;
            try {
                int index = 1;

                LogDebug.i(TAG, "context-album: " + mContext + "   " + album.getId());
                LogDebug.i(TAG, "count " + DBHelper.getInstance().countFeaturedPhotos(album.getId()));

                // Paging resumes after the pages already stored, assuming 50 photos per page: with
                // 120 stored featured photos the count divides to 2 and fetching starts at page 3.
                index += (int) DBHelper.getInstance().countFeaturedPhotos(album.getId()) / 50;

                do {
                    LogDebug.i(TAG, "index " + index);

                    // The page number is appended to the album id and lowercased, so album "Cats"
                    // at page 3 gives "cats3".
                    String boardId = (album.getId() + index).toLowerCase();
                    String url = Protector.getInstance().decrypt("6GDCOgyIk4fTo+e3JBw0GFEL1dGrEdfRl6alnul7/YWBaWYSAtQdI9SuFaDksDFHsGNdG0i8IUxhpPUph80WxTGJwJZakSG/MTIb7HkallE=");
                    url += boardId + "/pins/";

                    LogDebug.d(TAG, "url: " + url);

                    // A null result, from a network failure or a body that is not JSON, ends this
                    // album's paging. A JSONException from a missing key also ends it, but the
                    // next album still runs.
                    result = loadData(url);
                    if (result != null) {
                        pins = result.getJSONObject("data").getJSONArray("pins");

                        LogDebug.i(TAG, "pins size: " + pins.length());

                        for (int j = 0; j < pins.length(); j++) {
                            String thumbnail = pins.getJSONObject(j).getJSONObject("images").getJSONObject("564x").getString("url");
                            String path = thumbnail.replace("564x", "1200x");

                            // The pin's description is kept as the date only if it parses as
                            // yyyy-MM-dd; otherwise a fixed default date replaces it.
                            String created = pins.getJSONObject(j).getString("description");
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                formatter.parse(created);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                created = "2021-01-01";
                            }

                            photos.add(new Photo()
                                    .setPath(Protector.getInstance().encrypt(path))
                                    .setThumbnail(Protector.getInstance().encrypt(thumbnail))
                                    .setCreated(created)
                                    .setAlbum(album.getId())
                                    .setVip(0)
                                    .setFeatured(1));

                            LogDebug.i(TAG, thumbnail);
                        }
                    }
                    index++;
                } while (result != null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Shuffling mixes albums together before insertion; with no albums or no pins the list is
        // empty and nothing is inserted.
        Collections.shuffle(photos);
        return photos;
    }

    /**
     * Builds a new OkHttpClient per call and blocks until the response arrives, so it must run off
     * the main thread. The body is parsed whatever the HTTP status, and null is returned on IO or
     * JSON errors.
     */
    public static JSONObject loadData(String url) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        try {
            Response response = client.newCall(request).execute();
            return new JSONObject(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Void doInBackground(Void... voids) {
        ArrayList<Photo> photos = fetchFeaturedPhotos();
        for (Photo photo : photos) {
            DBHelper.getInstance().insertPhoto(photo);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        DataFetchObservable.getInstance().notifyDatasetChanged();
        // mListener must be non-null; it is called even when nothing was fetched.
        mListener.OnFetchDataSuccess();
    }
}
