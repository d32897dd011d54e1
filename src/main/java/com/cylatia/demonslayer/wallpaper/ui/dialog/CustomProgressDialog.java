package com.cylatia.demonslayer.wallpaper.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.cylatia.demonslayer.wallpaper.R;

/**
 * A spinner shown while a photo is downloaded and saved, shared or set as wallpaper.
 */
public class CustomProgressDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the dialog adds the view itself; container only supplies
        // layout params.
        return inflater.inflate(R.layout.dialog_progress, container, false);
    }
}
