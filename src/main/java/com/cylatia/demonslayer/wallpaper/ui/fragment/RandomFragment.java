/*
 * Shows a random set of photos from the database in a three-column grid and reshuffles it on
 * pull-to-refresh. onCreateView binds the grid and the SwipeRefreshLayout, installs the refresh
 * listener, then fills the grid once with DBHelper's random photos. Each refresh swaps in a new
 * PhotoAdapter over a newly fetched random list and leaves the spinner visible for a fixed second
 * before hiding it.
 */
package com.cylatia.demonslayer.wallpaper.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylatia.demonslayer.wallpaper.R;
import com.cylatia.demonslayer.wallpaper.db.DBHelper;
import com.cylatia.demonslayer.wallpaper.model.Photo;
import com.cylatia.demonslayer.wallpaper.ui.adapter.PhotoAdapter;

public class RandomFragment extends BaseFragment {

    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.lv_photos)
    public RecyclerView lvPhotos;
    @BindView(R.id.swipeContainer)
    public SwipeRefreshLayout swipeContainer;

    public static RandomFragment newInstance() {
        return new RandomFragment();
    }

    public RandomFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_random, container, false);
        ButterKnife.bind(this, rootView);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        lvPhotos.setLayoutManager(layoutManager);
        // Set up before the first fill, but it only fires when the user pulls the list down.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A fresh adapter is built on each pull instead of updating the current one, so
                // the grid is rebuilt from the new list.
                PhotoAdapter photoAdapter = new PhotoAdapter(
                        DBHelper.getInstance().getRandomPhotos(), new PhotoAdapter.Listener() {
                    @Override
                    public void OnItemClick(Photo photo) {
                    }
                });
                lvPhotos.setAdapter(photoAdapter);

                // Keep the refresh animation for 1 second
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Stop animation
                        swipeContainer.setRefreshing(false);
                    }
                }, 1000); // Delay in millis
            }
        });
        // Initial fill; without it the grid stays empty until the first pull.
        PhotoAdapter photoAdapter = new PhotoAdapter(DBHelper.getInstance().getRandomPhotos(),
                new PhotoAdapter.Listener() {
                    // Photo taps do nothing in either adapter.
                    @Override
                    public void OnItemClick(Photo photo) {
                    }
                });
        lvPhotos.setAdapter(photoAdapter);
        return rootView;
    }
}
