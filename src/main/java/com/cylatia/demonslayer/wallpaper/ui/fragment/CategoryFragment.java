/*
 * Shows the configured albums in a vertical list and opens a photo list screen for the tapped
 * album. onCreateView inflates the layout, binds lvAlbums, then builds the adapter from
 * ConfigManager's album list; filter forwards search text to that adapter's filter.
 */
package com.cylatia.demonslayer.wallpaper.ui.fragment;

import android.content.Intent;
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
import com.cylatia.demonslayer.wallpaper.model.Album;
import com.cylatia.demonslayer.wallpaper.ui.activity.PhotoListActivity;
import com.cylatia.demonslayer.wallpaper.ui.adapter.AlbumAdapter;

public class CategoryFragment extends BaseFragment {

    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.lv_albums)
    public RecyclerView lvAlbums;
    private AlbumAdapter mAdapter;

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    /**
     * Relies on mAdapter, which exists only after onCreateView has run; calling this earlier
     * dereferences null.
     */
    @Override
    public void filter(String text) {
        super.filter(text);
        mAdapter.getFilter().filter(text);
    }

    public CategoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);
        // Binding must come before the lvAlbums calls below, since the field is null until then.
        ButterKnife.bind(this, rootView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        lvAlbums.setLayoutManager(layoutManager);
        mAdapter = new AlbumAdapter(getContext(), ConfigManager.getInstance().getAlbums(),
                new AlbumAdapter.Listener() {
                    @Override
                    public void OnItemClick(Album album) {
                        // Passes the tapped album as the "album" extra; putExtra accepts it only
                        // because Album is Serializable or Parcelable.
                        Intent intent = new Intent(getContext(), PhotoListActivity.class);
                        intent.putExtra("album", album);
                        startActivity(intent);
                    }
                });
        lvAlbums.setAdapter(mAdapter);
        return rootView;
    }

}
