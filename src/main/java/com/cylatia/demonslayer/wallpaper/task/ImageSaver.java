/*
 * Writes a bitmap as a PNG into the shared Pictures folder on a background thread and reports the
 * outcome to a listener. On Android 10 and above it inserts a MediaStore row and writes through
 * the content resolver. Below that it writes a file under external storage and then asks the media
 * scanner to index it. Any failure records errorMsg and cancels the task, so AsyncTask calls
 * onCancelled, which reports onSaveFail, instead of onPostExecute.
 */
package com.cylatia.demonslayer.wallpaper.task;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.annotation.RequiresApi;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public class ImageSaver extends AsyncTask<Void, Void, Void> {
    private static final String EXTENSION_PNG = ".png";

    /**
     * Held weakly so the running task does not keep the caller's context alive.
     */
    private final WeakReference<Context> weakContext;
    private Bitmap bitmap;
    private String path;
    private String filename;
    private String errorMsg;
    private ImageSaverListener listener;
    private File file;
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    public ImageSaver(Context context, Bitmap bitmap, String path, String filename, ImageSaverListener listener) {
        this.weakContext = new WeakReference<>(context);
        this.bitmap = bitmap;
        this.path = path;
        this.filename = filename;
        this.listener = listener;
    }

    private boolean isAPI29OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    @SuppressLint("DefaultLocale")
    @RequiresApi(Build.VERSION_CODES.Q)
    private void saveScopedStorage() {
        // path is overwritten with the full relative location, so each instance saves only once;
        // for example "Wallpapers" becomes "Pictures/Wallpapers".
        if (path != null) {
            path = Environment.DIRECTORY_PICTURES + File.separator + path;
        } else {
            path = Environment.DIRECTORY_PICTURES;
        }

        ContentValues cv = new ContentValues();
        cv.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        cv.put(MediaStore.Images.Media.RELATIVE_PATH, path);
        cv.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(EXTENSION_PNG));

        ContentResolver resolver = weakContext.get().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
        // A null Uri means the MediaStore row was not created; cancelling here sends the error to
        // onSaveFail.
        if (uri == null) {
            errorMsg = String.format("Couldn't insert ContentValues with data: [%s] into the ContentResolver", cv.toString());
            cancel(true);
            return;
        }

        try (OutputStream fos = resolver.openOutputStream(uri)) {
            // PNG is lossless, so the quality value 0 is ignored. compress reports a failed write
            // by returning false.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 0, fos)) {
                throw new IOException("Couldn't write the bitmap");
            }

            // On this branch file holds only the relative MediaStore location, not a path the app
            // opened itself.
            file = new File(path, filename + EXTENSION_PNG);
        } catch (Exception exc) {
            exc.printStackTrace();
            errorMsg = exc.toString();
            // Deletes the partly written MediaStore row so no empty entry remains.
            resolver.delete(uri, null, null);
            cancel(true);
        } finally {
            // Drops the bitmap reference whether or not the write succeeded.
            bitmap = null;
        }
    }

    private String getMimeType(String extension) {
        String type = "image";
        // Strips the leading dot and maps "jpg" to "jpeg", so ".png" gives "image/png".
        String subtype = extension.substring(1);

        if (subtype.equals("jpg")) {
            subtype = "jpeg";
        }

        return type + File.separator + subtype;
    }

    private void saveLegacy() {
        if (path != null) {
            path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + path;
        } else {
            path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES;
        }

        File pictureDir = new File(path);
        // mkdirs returns false when the directory already exists, so its result is not checked; a
        // real failure surfaces as an exception from FileOutputStream.
        pictureDir.mkdirs();
        file = new File(pictureDir, filename + EXTENSION_PNG);

        try (OutputStream fos = new BufferedOutputStream(new FileOutputStream(file))) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 0, fos)) {
                throw new IOException("Couldn't write the bitmap");
            }
        } catch (Exception exc) {
            exc.printStackTrace();
            errorMsg = exc.toString();
            cancel(true);
        } finally {
            bitmap = null;
        }
    }

    @Override
    public void onCancelled() {
        // The listener call is posted to the main looper; file may be null when the failure
        // happened before it was set.
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSaveFail(file != null ? file.getAbsolutePath() : null, errorMsg);
            }
        });
    }

    @Override
    public Void doInBackground(Void... voids) {
        if (isAPI29OrAbove()) {
            saveScopedStorage();
        } else {
            saveLegacy();
        }
        return null;
    }

    @Override
    public void onPostExecute(Void unused) {
        // Reached only when the task was not cancelled, so the save method has set file.
        listener.onSaveSuccess(file.getAbsolutePath());

        if (!isAPI29OrAbove()) {
            // Only legacy files need a scan, because MediaStore inserts are already indexed.
            MediaScannerConnection.scanFile(weakContext.get(), new String[]{file.getAbsolutePath()}, null, null);
        }
    }

    public interface ImageSaverListener {
        void onSaveSuccess(String path);

        void onSaveFail(String path, String errorMsg);

    }
}
