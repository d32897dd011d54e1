/*
 * Lists the other apps from ConfigManager's configuration in a vertical RecyclerView. onCreateView
 * inflates the layout, binds lvMoreApp, then attaches a MoreAppAdapter built with the context and
 * that list.
 */
package com.cylatia.demonslayer.wallpaper.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylatia.demonslayer.wallpaper.R;
import com.cylatia.demonslayer.wallpaper.config.ConfigManager;
import com.cylatia.demonslayer.wallpaper.ui.adapter.MoreAppAdapter;

public class MoreAppFragment extends BaseFragment {

    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.lv_more_app)
    public RecyclerView lvMoreApp;
    private MoreAppAdapter mMoreAppAdapter;

    public static MoreAppFragment newInstance() {
        return new MoreAppFragment();
    }

    public MoreAppFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_more_app, container, false);
        // Must run before lvMoreApp is used; the field stays null until bind fills it from
        // rootView.
        ButterKnife.bind(this, rootView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        lvMoreApp.setLayoutManager(layoutManager);
        // The adapter gets the list ConfigManager returns at view creation; this fragment does not
        // reload it.
        mMoreAppAdapter = new MoreAppAdapter(getContext(),
                ConfigManager.getInstance().getMoreApp());
        lvMoreApp.setAdapter(mMoreAppAdapter);
        return rootView;
    }

}
