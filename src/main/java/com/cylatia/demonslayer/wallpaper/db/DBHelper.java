/*
 * Process-wide singleton that passes each call straight to one DBHelperImpl, so callers share a
 * single SQLite helper without holding a Context. initDatabase must run first: until then the
 * delegate is null and every other method throws NullPointerException.
 */
package com.cylatia.demonslayer.wallpaper.db;

import android.content.Context;

import com.cylatia.demonslayer.wallpaper.model.Album;
import com.cylatia.demonslayer.wallpaper.model.Photo;

import java.util.ArrayList;

public class DBHelper {
    private final String TAG = "DBHelper";
    private static DBHelper instance;

    private DBHelperImpl dbHelper;

    private DBHelper() {
    }

    /**
     * Synchronized so that two threads making the first call at the same time still end up with
     * one instance.
     */
    public static synchronized DBHelper getInstance() {
        if (instance == null) {
            instance = new DBHelper();
        }
        return instance;
    }

    /**
     * Builds the helper and copies the bundled database if its file is missing; a second call
     * replaces the delegate with a fresh helper.
     */
    public void initDatabase(Context context) {
        dbHelper = new DBHelperImpl(context);
        dbHelper.createdatabase();
    }

    public long countFeaturedPhotos(String id) {
        return dbHelper.countFeaturedPhotos(id);
    }

    public ArrayList<Photo> getAlbumPhotoList(Album album, int type) {
        return dbHelper.getPhotosByAlbum(album, type);
    }

    public ArrayList<Photo> getFavouriteList() {
        return dbHelper.getFavouriteList();
    }

    public ArrayList<Photo> getFeaturedPhotos() {
        return dbHelper.getFeaturedPhotos();
    }

    public ArrayList<Photo> getRandomPhotos() {
        return dbHelper.getRandomPhotos();
    }


    public long insertFavourite(Photo photo) {
        return dbHelper.insertFavourite(photo);
    }

    public long insertPhoto(Photo photo) {
        return dbHelper.insertPhoto(photo);
    }

    public boolean isFavourite(String thumbnail) {
        return dbHelper.isFavourite(thumbnail);
    }

    public long removeFavourite(Photo photo) {
        return dbHelper.removeFavourite(photo);
    }


}
