/*
 * Shows featured photos from the database in a three-column grid and redraws it whenever the
 * shared DataFetchObservable reports new data. The fragment registers itself as observer when its
 * view is created and removes itself when the view is destroyed, so notifications only reach it
 * while lvPhotos exists. Each refresh builds a fresh PhotoAdapter from DBHelper's featured photos
 * rather than updating the old one.
 */
package com.cylatia.demonslayer.wallpaper.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylatia.demonslayer.wallpaper.R;
import com.cylatia.demonslayer.wallpaper.db.DBHelper;
import com.cylatia.demonslayer.wallpaper.model.Photo;
import com.cylatia.demonslayer.wallpaper.observable.DataFetchObservable;
import com.cylatia.demonslayer.wallpaper.ui.adapter.PhotoAdapter;

import java.util.Observable;
import java.util.Observer;

public class FeaturedFragment extends BaseFragment implements Observer {

    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.lv_photos)
    public RecyclerView lvPhotos;

    public static FeaturedFragment newInstance() {
        return new FeaturedFragment();
    }

    public FeaturedFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_featured, container, false);
        ButterKnife.bind(this, rootView);
        // Registered before refreshViews so data arriving from here on triggers update; paired
        // with deleteObserver in onDestroyView.
        DataFetchObservable.getInstance().addObserver(this);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        lvPhotos.setLayoutManager(layoutManager);
        refreshViews();
        return rootView;
    }

    private void refreshViews() {
        PhotoAdapter photoAdapter = new PhotoAdapter(DBHelper.getInstance().getFeaturedPhotos(),
                new PhotoAdapter.Listener() {
                    // Taps on a photo are ignored.
                    @Override
                    public void OnItemClick(Photo photo) {
                    }
                });
        lvPhotos.setAdapter(photoAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DataFetchObservable.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        refreshViews();
        Toast.makeText(getContext(), getString(R.string.new_load_success), Toast.LENGTH_SHORT)
                .show();
    }
}
