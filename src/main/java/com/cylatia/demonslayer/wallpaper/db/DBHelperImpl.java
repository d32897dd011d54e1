/*
 * Wraps a prebuilt SQLite file shipped in the app's assets: createdatabase copies it to the app's
 * database path once, and later queries open that file through SQLiteOpenHelper. Photos live in
 * tb_photos and favourites in tb_favourite, read and written through the columns named by the KEY
 * constants. Read methods turn each cursor row into a Photo, running thumb and opath through
 * Protector.decrypt, while favourite writes, lookups and deletes run the thumbnail through
 * Protector.encrypt so stored and searched values match. Errors raised by a read method's query or
 * row loop are logged and become an empty list, zero or false.
 */
package com.cylatia.demonslayer.wallpaper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.cylatia.demonslayer.wallpaper.model.Album;
import com.cylatia.demonslayer.wallpaper.model.Photo;
import com.cylatia.demonslayer.wallpaper.protect.Protector;
import com.cylatia.demonslayer.wallpaper.util.LogDebug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DBHelperImpl extends SQLiteOpenHelper {
    private final String TAG = getClass().getName();
    /**
     * Serves both as the asset file name and as the database file name, so the copied asset
     * becomes the database that SQLiteOpenHelper opens.
     */
    public static final String DB_NAME = "demon.db";
    /**
     * Folder of the file SQLiteOpenHelper opens for DB_NAME, taken from the Context, so that
     * checkdatabase and copydatabase point at that same file.
     */
    private static String DB_PATH;

    public static final String TABLE_PHOTO = "tb_photos";
    public static final String TABLE_FAVOURITE = "tb_favourite";

    /**
     * Column names as they appear in the bundled database's tables; each read method looks them up
     * by name with getColumnIndex.
     */
    private final String KEY_CREATED = "created";
    private final String KEY_THUMBNAIL = "thumb";
    private final String KEY_PATH = "opath";
    private final String KEY_ALBUM = "album";
    private final String KEY_FEATURED = "featured";
    private final String KEY_VIP = "vip";

    /**
     * Kept only to open the asset in copydatabase.
     */
    private Context mContext;

    public DBHelperImpl(Context context) {
        // The version stays 1, so the helper never asks onUpgrade to run against a file it has
        // already stamped as version 1.
        super(context, DB_NAME, null, 1);
        mContext = context;
        // getParent() has no trailing separator, so one is appended and DB_PATH + DB_NAME gives
        // back the file getDatabasePath returned. DB_PATH is static, so each new instance
        // overwrites it.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + File.separator;
    }

    /**
     * Creates no tables: the schema comes entirely from the copied asset, and the empty database
     * this yields on the first getReadableDatabase in createdatabase is overwritten by
     * copydatabase.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Delegates to the empty onCreate, so a version change leaves the tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * Only tests whether the file exists; a copy that fails deletes its partial file, but one cut
     * off by the process ending counts as present and is never copied again.
     */
    private boolean checkdatabase(){
        boolean checkdb;
        try {
            String myPath = DB_PATH + DB_NAME;
            File dbfile = new File(myPath);
            checkdb = dbfile.exists();
        } catch(SQLiteException e) {
            LogDebug.e(TAG, "Database doesn't exist");
            checkdb = false;
        }
        return checkdb;
    }

    /**
     * Copies the asset byte for byte over the database file; a 2500-byte asset goes out as writes
     * of 1024, 1024 and 452 bytes, and the loop ends when read returns -1 at end of stream.
     * FileOutputStream truncates the empty database created just before, and any IOException goes
     * up to createdatabase.
     */
    private void copydatabase() throws IOException {
        InputStream myInput = mContext.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();
        myOutput.close();
        myInput.close();
    }


    /**
     * Counts the album's rows whose featured column equals 1 by fetching them and taking the
     * cursor's row count; an album with three featured and two other rows gives 3. A null cursor
     * or a failing query gives 0.
     */
    public long countFeaturedPhotos(String id) {
        long count = 0;
        // Opening the database sits outside the try, so a failure to open reaches the caller
        // instead of returning 0.
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        try {
            Cursor cursor = sqLiteDatabase.query(
                    TABLE_PHOTO,
                    null,
                    KEY_ALBUM + "=? AND " + KEY_FEATURED + "=?",
                    new String[]{id, String.valueOf(1)},
                    null,
                    null,
                    null,
                    null);

            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
        } catch (Exception e) {
            LogDebug.e(TAG, "countFeaturedPhotos " + e.getMessage());
        }
        return count;
    }

    /**
     * Has to run before any query method; DBHelper.initDatabase calls it right after construction.
     * When the file already exists nothing is copied, so the asset is read only on the first run.
     */
    public void createdatabase() {
        LogDebug.d(TAG, "createdatabase");
        boolean dbexist = checkdatabase();
        if (!dbexist) {
            // Creates the databases directory before the asset is copied into it
            this.getReadableDatabase();
            // Releases the connection the helper just opened, so the copy writes to a file no open
            // handle is using and the next getReadableDatabase opens the copied file afresh.
            this.close();
            try {
                copydatabase();
            } catch (IOException e) {
                // Removes the partial copy so the next createdatabase finds no file and copies
                // again; the Error that follows is not an Exception, so catch (Exception) blocks
                // let it through.
                new File(DB_PATH + DB_NAME).delete();
                throw new Error("Error copying database");
            }
        }
    }


    /**
     * Newest first by created. Stored thumb and opath go through Protector.decrypt on read, the
     * reverse side of the encrypt used when favourites are written.
     */
    public ArrayList<Photo> getFavouriteList() {
        ArrayList<Photo> photoArrayList = new ArrayList<>();
        try {
            // created holds yyyy-MM-dd text written by insertFavourite; such zero-padded strings
            // sort as text in date order, so DESC puts the latest day first, while rows from the
            // same day have no set order.
            String orderBy = KEY_CREATED + " DESC";
            SQLiteDatabase sqLiteDatabase = getReadableDatabase();
            Cursor cursor = sqLiteDatabase.query(TABLE_FAVOURITE, null, null, null, null, null, orderBy);
            // An empty table or a closed database leaves the list empty.
            if (sqLiteDatabase.isOpen() && cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // getColumnIndex gives -1 for a column the table lacks and getString(-1)
                        // throws; the catch then returns the rows added so far.
                        String mCreated = cursor.getString(cursor.getColumnIndex(KEY_CREATED));
                        String mThumbnail = cursor.getString(cursor.getColumnIndex(KEY_THUMBNAIL));
                        String mPath = cursor.getString(cursor.getColumnIndex(KEY_PATH));
                        String mAlbum = cursor.getString(cursor.getColumnIndex(KEY_ALBUM));
                        // Favourite rows hold thumb and opath encoded, so they must go through decrypt()
                        // before use.
                        mThumbnail = Protector.getInstance().decrypt(mThumbnail);
                        mPath = Protector.getInstance().decrypt(mPath);
                        Photo photo = new Photo()
                                .setCreated(mCreated)
                                .setThumbnail(mThumbnail)
                                .setPath(mPath)
                                .setAlbum(mAlbum);
                        photoArrayList.add(photo);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            LogDebug.e(TAG, "getFavouriteList" + e.getMessage());
        }
        return photoArrayList;
    }


    /**
     * Synchronized, like getPhotosByAlbum, getRandomPhotos and isFavourite, so those calls on one
     * instance run one at a time; the other methods take no lock.
     */
    synchronized public ArrayList<Photo> getFeaturedPhotos() {
        ArrayList<Photo> photoArrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        try {
            // Featured rows from every album, newest created first.
            Cursor cursor = sqLiteDatabase.query(
                    TABLE_PHOTO,
                    null,
                    KEY_FEATURED + "=?",
                    new String[]{String.valueOf(1)},
                    null,
                    null,
                    KEY_CREATED + " DESC",
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String mCreated = cursor.getString(cursor.getColumnIndex(KEY_CREATED));
                        String mThumbnail = cursor.getString(cursor.getColumnIndex(KEY_THUMBNAIL));
                        String mPath = cursor.getString(cursor.getColumnIndex(KEY_PATH));
                        String mAlbum = cursor.getString(cursor.getColumnIndex(KEY_ALBUM));
                        mThumbnail = Protector.getInstance().decrypt(mThumbnail);
                        mPath = Protector.getInstance().decrypt(mPath);
                        Photo photo = new Photo()
                                .setCreated(mCreated)
                                .setThumbnail(mThumbnail)
                                .setPath(mPath)
                                .setAlbum(mAlbum)
                                .setFeatured(1);
                        photoArrayList.add(photo);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            LogDebug.e(TAG, "getFeaturedPhotos " + e.getMessage());
        }
        return photoArrayList;
    }

    /**
     * Type 1 sorts the album's rows by created descending; any other value, such as 0, returns
     * them in a new random order on each call. A null album throws at getId inside the try, which
     * is logged and yields an empty list.
     */
    synchronized public ArrayList<Photo> getPhotosByAlbum(Album album, int type) {
        ArrayList<Photo> photoArrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        try {
            Cursor cursor = null;
            if (type == 1) {
                // order by created DESC
                cursor = sqLiteDatabase.query(
                        TABLE_PHOTO,
                        null,
                        KEY_ALBUM + "=?",
                        new String[]{album.getId()},
                        null,
                        null,
                        KEY_CREATED + " DESC",
                        null);
            } else {
                // order by random
                cursor = sqLiteDatabase.query(
                        TABLE_PHOTO,
                        null,
                        KEY_ALBUM + "=?",
                        new String[]{album.getId()},
                        null,
                        null,
                        "RANDOM()",
                        null);
            }


            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String mCreated = cursor.getString(cursor.getColumnIndex(KEY_CREATED));
                        String mThumbnail = cursor.getString(cursor.getColumnIndex(KEY_THUMBNAIL));
                        // The album column is not read; setAlbum below uses the argument's id,
                        // which the WHERE clause makes equal to the row's value.
                        String mPath = cursor.getString(cursor.getColumnIndex(KEY_PATH));

                        mThumbnail = Protector.getInstance().decrypt(mThumbnail);
                        mPath = Protector.getInstance().decrypt(mPath);
                        Photo photo = new Photo()
                                .setCreated(mCreated)
                                .setThumbnail(mThumbnail)
                                .setPath(mPath)
                                .setAlbum(album.getId());
                        photoArrayList.add(photo);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            LogDebug.e(TAG, "getPhotosByAlbum " + e.getMessage());
        }
        return photoArrayList;
    }

    /**
     * Samples up to 500 rows from all albums in random order: with 200 rows in the table all 200
     * come back shuffled, with 800 a random 500 of them.
     */
    synchronized public ArrayList<Photo> getRandomPhotos() {
        ArrayList<Photo> photoArrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        try {
            Cursor cursor = sqLiteDatabase.query(
                    TABLE_PHOTO,
                    null,
                    null,
                    null,
                    null,
                    null,
                    "RANDOM()",
                    "500");

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String mCreated = cursor.getString(cursor.getColumnIndex(KEY_CREATED));
                        String mThumbnail = cursor.getString(cursor.getColumnIndex(KEY_THUMBNAIL));
                        String mPath = cursor.getString(cursor.getColumnIndex(KEY_PATH));
                        String mAlbum = cursor.getString(cursor.getColumnIndex(KEY_ALBUM));

                        // Rows in tb_photos are decoded with decrypt() on read, yet insertPhoto stores
                        // thumb and opath unencoded; a row written through insertPhoto is still
                        // run through decrypt() here.
                        mThumbnail = Protector.getInstance().decrypt(mThumbnail);
                        mPath = Protector.getInstance().decrypt(mPath);
                        Photo photo = new Photo()
                                .setCreated(mCreated)
                                .setThumbnail(mThumbnail)
                                .setPath(mPath)
                                .setAlbum(mAlbum);
                        photoArrayList.add(photo);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            LogDebug.e(TAG, "getRandomPhotos " + e.getMessage());
        }
        return photoArrayList;
    }


    /**
     * Stamps the passed Photo's created with today's date as yyyy-MM-dd in the default time zone,
     * changing the caller's object, then stores that value.
     */
    public long insertFavourite(Photo photo) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues cv = new ContentValues();
        SimpleDateFormat simpDate = new SimpleDateFormat("yyyy-MM-dd");
        Date now = new Date();
        String strDate = simpDate.format(now);
        photo.setCreated(strDate);

        cv.put(KEY_CREATED, photo.getCreated());
        // Thumb is encoded with encrypt() so it matches the encoded value isFavourite and
        // removeFavourite search for.
        cv.put(KEY_THUMBNAIL, Protector.getInstance().encrypt(photo.getThumbnail()));
        cv.put(KEY_PATH, Protector.getInstance().encrypt(photo.getPath()));
        cv.put(KEY_ALBUM, photo.getAlbum());
        // With CONFLICT_REPLACE a row that breaks a uniqueness constraint replaces the existing
        // row instead of failing; the result is the new row ID, or -1 on error.
        return sqLiteDatabase.insertWithOnConflict(TABLE_FAVOURITE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }


    /**
     * Values are stored as given, without encrypt(), unlike favourites.
     */
    public long insertPhoto(Photo photo) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_CREATED, photo.getCreated());
        cv.put(KEY_THUMBNAIL, photo.getThumbnail());
        cv.put(KEY_PATH, photo.getPath());
        cv.put(KEY_ALBUM, photo.getAlbum());
        // featured is what getFeaturedPhotos and countFeaturedPhotos filter on, so the photo
        // appears there only when it is 1.
        cv.put(KEY_VIP, photo.getVip());
        cv.put(KEY_FEATURED, photo.getFeatured());
        LogDebug.i(TAG, "insertPhoto " + photo.getThumbnail() + " " + photo.getFeatured());

        SQLiteDatabase sqLiteDatabase = getWritableDatabase();

        // Same replace-on-conflict rule as insertFavourite, applied to tb_photos.
        return sqLiteDatabase.insertWithOnConflict(TABLE_PHOTO, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }


    /**
     * Encrypts the plain thumbnail and looks for an equal stored value, so a match needs encrypt
     * to give the same output for the same input on every call; true once at least one row
     * matches.
     */
    synchronized public boolean isFavourite(String thumbnail) {
        boolean isFavourite = false;
        try {
            SQLiteDatabase sqLiteDatabase = getReadableDatabase();
            Cursor cursor = sqLiteDatabase.query(
                    TABLE_FAVOURITE,
                    null,
                    KEY_THUMBNAIL + "=?",
                    new String[]{Protector.getInstance().encrypt(thumbnail)},
                    null,
                    null,
                    null,
                    null);

            // No matching row or a closed database gives false.
            if (!sqLiteDatabase.isOpen() || cursor == null || cursor.getCount() <= 0) {
                cursor.close();
                return false;
            }
            if (cursor.moveToFirst()) {
                isFavourite = true;
                cursor.close();
            } else {
                cursor.close();
            }
        } catch (Exception e) {
            LogDebug.e(TAG, "isFavourite: " + e.getMessage());
        }
        return isFavourite;
    }

    /**
     * Deletes every favourite row whose stored thumb equals the encrypted thumbnail and returns
     * how many went, 0 when the photo was not a favourite; created, path and album play no part in
     * the match.
     */
    public long removeFavourite(Photo photo) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        return sqLiteDatabase.delete(
                TABLE_FAVOURITE,
                KEY_THUMBNAIL + " = ?",
                new String[]{Protector.getInstance().encrypt(photo.getThumbnail())});
    }

}
