/*
 * Copies a source file into the app's private files directory as tmp_photo.jpg on a background
 * thread and reports the new absolute path to the listener on success. Each copy overwrites the
 * same file, so a later copy replaces an earlier one.
 */
package com.cylatia.demonslayer.wallpaper.task;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TempPhotoCopier extends AsyncTask<Void, Void, Void> {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;

    private File mSource;
    private String mOutputPath;
    private OnCopyFileListener mListener;

    public TempPhotoCopier(Context c, File source, OnCopyFileListener listener) {
        mContext = c;
        mListener = listener;
        mSource = source;
    }

    /**
     * Streams in 1 KB chunks until read returns -1. The nested finally blocks close the output
     * before the input, even if a write fails.
     */
    private String copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }

        return dst.getAbsolutePath();
    }

    public String copyTempPhoto(File src) throws IOException {
        // Because the name is fixed, concurrent copiers write to the same destination.
        File dst = new File(mContext.getFilesDir(), "tmp_photo.jpg");
        return copy(src, dst);
    }

    @Override
    public Void doInBackground(Void... voids) {
        try {
            mOutputPath = copyTempPhoto(mSource);
        } catch (IOException e) {
            // On failure mOutputPath stays null, and the listener is not called.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        if (mOutputPath != null) {
            mListener.OnCopyFileSuccess(mOutputPath);
        }
    }

    public interface OnCopyFileListener {
        void OnCopyFileSuccess(String outputPath);
    }
}
