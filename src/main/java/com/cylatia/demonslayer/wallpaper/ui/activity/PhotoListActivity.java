/*
 * Shows the photos of one album, passed in the intent, as a three-column grid under a toolbar
 * whose menu switches between random and newest order. The current order is kept in mSortType.
 * Every refresh asks DBHelper for a fresh list and installs a new PhotoAdapter. The activity
 * registers with DataFetchObservable in onCreate and removes itself in onDestroy. When new data is
 * announced, it reloads and shows a toast, but only while newest order is active.
 */
package com.cylatia.demonslayer.wallpaper.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.otaku.ad.waterfall.AdsManager;
import com.otaku.ad.waterfall.listener.PopupAdsListener;
import com.cylatia.demonslayer.wallpaper.R;
import com.cylatia.demonslayer.wallpaper.db.DBHelper;
import com.cylatia.demonslayer.wallpaper.model.Album;
import com.cylatia.demonslayer.wallpaper.model.Photo;
import com.cylatia.demonslayer.wallpaper.observable.DataFetchObservable;
import com.cylatia.demonslayer.wallpaper.ui.adapter.PhotoAdapter;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class PhotoListActivity extends AppCompatActivity implements Observer {
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.lv_photos)
    public RecyclerView lvPhotos;
    private Album mAlbum;
    /**
     * 1 means newest and 0 means random, matching the menu handler. It starts at 1 to agree with
     * the first refreshViews call in onCreate.
     */
    private int mSortType = 1;

    /**
     * Installs a new adapter each time instead of updating the old one, so the grid's contents are
     * replaced by the freshly fetched list.
     */
    private void refreshViews(int sortType) {
        final ArrayList<Photo> photoList = DBHelper.getInstance().getAlbumPhotoList(mAlbum, sortType);
        PhotoAdapter adapter = new PhotoAdapter(photoList, new PhotoAdapter.Listener() {

            @Override
            public void OnItemClick(Photo photo) {

            }
        });
        lvPhotos.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_list);
        ButterKnife.bind(this);
        // Paired with deleteObserver in onDestroy, so the shared observable stops holding this
        // activity once it is destroyed.
        DataFetchObservable.getInstance().addObserver(this);

        mAlbum = getIntent().getParcelableExtra("album");

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // mAlbum must be present in the intent; if the extra is missing, getName throws here.
            getSupportActionBar().setTitle(mAlbum.getName());
        }

        AdsManager.getInstance().showBanner((ViewGroup) findViewById(R.id.banner));
        AdsManager.getInstance().showPopup(new PopupAdsListener() {
            @Override
            public void OnShowFail() {

            }

            @Override
            public void OnClose() {

            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        lvPhotos.setLayoutManager(layoutManager);

        refreshViews(1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photolist_menu, menu);

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataFetchObservable.getInstance().deleteObserver(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.random) {
            // update does not refresh while random order is active, so newly fetched photos appear
            // only after the user picks newest or chooses random again.
            mSortType = 0;
            refreshViews(0);
        } else if (item.getItemId() == R.id.newest) {
            mSortType = 1;
            refreshViews(1);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void update(Observable o, Object arg) {
        if (mSortType == 1) {
            refreshViews(1);
            Toast.makeText(this, getString(R.string.new_load_success), Toast.LENGTH_SHORT).show();
        }
    }
}
