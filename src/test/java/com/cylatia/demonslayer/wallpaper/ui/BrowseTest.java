/*
 * Robolectric tests that start the app through AppStartTest and drive the main screen's album
 * search, an album's photo grid, and the featured, random and more-app tabs. Photos are put in
 * with TestPhotos.store, and more-app entries with FetchPreConfig, before the app starts, so the
 * screens load them. A tap on a grid is checked through the intent it starts for
 * FullscreenViewActivity, whose photo list shows the grid's order. Calling notifyDatasetChanged on
 * the shared DataFetchObservable stands for fresh data arriving, and a toast and the adapter show
 * whether a screen reloaded.
 */
package com.cylatia.demonslayer.wallpaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Filter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cylatia.demonslayer.wallpaper.AppStartTest;
import com.cylatia.demonslayer.wallpaper.R;
import com.cylatia.demonslayer.wallpaper.TestPhotos;
import com.cylatia.demonslayer.wallpaper.config.FetchPreConfig;
import com.cylatia.demonslayer.wallpaper.model.Photo;
import com.cylatia.demonslayer.wallpaper.observable.DataFetchObservable;
import com.cylatia.demonslayer.wallpaper.ui.activity.FullscreenViewActivity;
import com.cylatia.demonslayer.wallpaper.ui.activity.MainActivity;
import com.cylatia.demonslayer.wallpaper.ui.activity.PhotoListActivity;
import com.cylatia.demonslayer.wallpaper.ui.adapter.AlbumAdapter;
import com.cylatia.demonslayer.wallpaper.ui.adapter.MoreAppAdapter;
import com.cylatia.demonslayer.wallpaper.ui.fragment.FeaturedFragment;
import com.cylatia.demonslayer.wallpaper.ui.fragment.MoreAppFragment;
import com.cylatia.demonslayer.wallpaper.ui.fragment.RandomFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Albums, album photos, the featured, random and more-app tabs, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Runs every task queued on the paused main looper, such as layout passes, so view holders
     * exist before they are looked up.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a grid's photo and returns the photo list that the viewer is opened with.
     */
    private static ArrayList<Photo> tapPhoto(Activity activity, RecyclerView grid, int position) {
        // Without this layout pass, findViewHolderForAdapterPosition can give null for a position
        // that is not yet bound.
        idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Taking the intent removes it from the recorded starts, so each tap is checked against
        // its own intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullscreenViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(position, intent.getIntExtra("position", -1));
        return intent.getParcelableArrayListExtra("list_photo");
    }

    /**
     * Types the query, waits until exactly one album is left and taps it, then builds the album
     * screen from the started intent, with setup running create, start and resume.
     */
    private static PhotoListActivity openAlbum(MainActivity main, String search) {
        EditText edtSearch = main.findViewById(R.id.edt_search);
        RecyclerView albums = main.findViewById(R.id.lv_albums);
        edtSearch.setText(search);
        TestPhotos.waitUntil(() -> albums.getAdapter().getItemCount() == 1);
        idle();
        albums.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PhotoListActivity.class, intent).setup().get();
    }

    @Test
    public void searchNarrowsAlbumsAndATapOpensTheAlbum() {
        MainActivity main = AppStartTest.startApp();
        EditText search = main.findViewById(R.id.edt_search);
        RecyclerView albums = main.findViewById(R.id.lv_albums);

        // The filter's worker thread leaves the shown albums alone until the results are published.
        Filter filter = ((AlbumAdapter) albums.getAdapter()).getFilter();
        // performFiltering is protected, so it is called through reflection on the test thread,
        // and publishResults is never reached.
        ReflectionHelpers.callInstanceMethod(filter, "performFiltering",
                ClassParameter.from(CharSequence.class, "giyu"));
        // Sixteen is the full album count at start, so the list was left unchanged.
        assertEquals(16, albums.getAdapter().getItemCount());

        // The upper-case query still leaves two albums, so the test expects the match to ignore
        // case.
        search.setText("KAMADO");
        TestPhotos.waitUntil(() -> albums.getAdapter().getItemCount() == 2);
        search.setText("");
        TestPhotos.waitUntil(() -> albums.getAdapter().getItemCount() == 16);

        PhotoListActivity album = openAlbum(main, "giyu");
        assertEquals("Giyu Tomioka", album.getSupportActionBar().getTitle());
    }

    @Test
    public void albumPhotosAreSortedAndReloadOnlyWhenNewestFirst() {
        // The album lists each of its photos whatever the last argument is, so n2, stored with 0,
        // is shown; g1 belongs to another album and is left out.
        TestPhotos.store("nezuko", "n1", "2021-01-05", 1);
        TestPhotos.store("nezuko", "n2", "2021-03-01", 0);
        TestPhotos.store("nezuko", "n3", "2021-02-10", 1);
        TestPhotos.store("giyu", "g1", "2021-04-01", 1);
        PhotoListActivity album = openAlbum(AppStartTest.startApp(), "nezuko");

        assertEquals(3, ((GridLayoutManager) album.lvPhotos.getLayoutManager()).getSpanCount());
        List<String> newest = List.of("2021-03-01", "2021-02-10", "2021-01-05");
        // Sorted newest first: 2021-03-01, then 2021-02-10, then 2021-01-05, whatever the storing
        // order.
        assertEquals(newest, TestPhotos.created(tapPhoto(album, album.lvPhotos, 0)));

        RecyclerView.Adapter<?> before = album.lvPhotos.getAdapter();
        shadowOf(album).clickMenuItem(R.id.random);
        RecyclerView.Adapter<?> random = album.lvPhotos.getAdapter();
        assertNotSame(before, random);
        // A shuffled order is not fixed, so only the set of dates is compared.
        assertEquals(new HashSet<>(newest), new HashSet<>(TestPhotos.created(tapPhoto(album, album.lvPhotos, 2))));
        DataFetchObservable.getInstance().notifyDatasetChanged();
        // In random mode a data change leaves the adapter in place, so the drawn order is kept.
        assertSame(random, album.lvPhotos.getAdapter());

        shadowOf(album).clickMenuItem(R.id.newest);
        assertEquals(newest, TestPhotos.created(tapPhoto(album, album.lvPhotos, 1)));
        // Back in newest mode, a fourth photo plus the notification reloads the grid from three
        // items to four.
        TestPhotos.store("nezuko", "n4", "2021-05-01", 1);
        DataFetchObservable.getInstance().notifyDatasetChanged();
        assertEquals("New wallpapers loaded", ShadowToast.getTextOfLatestToast());
        assertEquals(4, album.lvPhotos.getAdapter().getItemCount());
    }

    @Test
    public void featuredTabShowsFeaturedPhotosAndReloadsOnNewData() {
        TestPhotos.store("nezuko", "n1", "2021-01-05", 1);
        TestPhotos.store("nezuko", "n2", "2021-03-01", 0);
        TestPhotos.store("giyu", "g1", "2021-04-01", 1);
        MainActivity main = AppStartTest.startApp();
        FeaturedFragment featured = AppStartTest.showTab(main, 1, FeaturedFragment.class);

        // Only the photos stored with 1 are expected here, newest first: g1 at 2021-04-01, then n1
        // at 2021-01-05; n2 is left out.
        assertEquals(List.of("2021-04-01", "2021-01-05"), TestPhotos.created(tapPhoto(main, featured.lvPhotos, 1)));

        TestPhotos.store("giyu", "g2", "2021-06-01", 1);
        DataFetchObservable.getInstance().notifyDatasetChanged();
        assertEquals("New wallpapers loaded", ShadowToast.getTextOfLatestToast());
        assertEquals(3, featured.lvPhotos.getAdapter().getItemCount());
    }

    @Test
    public void randomTabShowsStoredPhotosAndAPullDrawsThemAnew() {
        TestPhotos.store("nezuko", "n1", "2021-01-05", 1);
        TestPhotos.store("nezuko", "n2", "2021-03-01", 0);
        TestPhotos.store("giyu", "g1", "2021-04-01", 1);
        // The random tab is expected to hold all three stored photos, whatever their last
        // argument.
        RandomFragment random = AppStartTest.showTab(AppStartTest.startApp(), 2, RandomFragment.class);
        RecyclerView.Adapter<?> before = random.lvPhotos.getAdapter();
        assertEquals(3, before.getItemCount());

        long time = SystemClock.uptimeMillis();
        float x = random.swipeContainer.getWidth() / 2f;
        // Each event shares one timestamp; the pull starts at y 10 and moves down in steps of 60
        // pixels to 1000, far enough that the layout enters its refreshing state.
        random.swipeContainer.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 1000; y += 60) {
            random.swipeContainer.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        random.swipeContainer.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, 1000, 0));
        assertTrue(random.swipeContainer.isRefreshing());
        // The spinner's animation, which calls the listener at its end, is not drawn here.
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(random.swipeContainer, "mListener"))
                .onRefresh();

        // A pull replaces the adapter with a fresh draw that holds the same three photos.
        assertNotSame(before, random.lvPhotos.getAdapter());
        assertEquals(3, random.lvPhotos.getAdapter().getItemCount());
        // One second of looper time is enough for the app to clear the refreshing state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(random.swipeContainer.isRefreshing());
    }

    @Test
    public void moreAppsListsAppsAndInstallOpensTheStoreElseTheWeb() throws Exception {
        // One more-app entry is loaded ahead of start, with actionUrl holding the package name
        // that the install links are built from.
        new FetchPreConfig(RuntimeEnvironment.getApplication(), null).fetchMoreApp(new JSONObject(
                "{\"moreapp\": [{\"title\": \"Sword\", \"text\": \"t\", \"iconUrl\": \"i\", \"mainImageUrl\": \"m\","
                        + " \"actionUrl\": \"com.sword\", \"stars\": 4.5, \"numberOfUser\": 1000}]}"));
        MainActivity main = AppStartTest.startApp();
        MoreAppFragment moreApps = AppStartTest.showTab(main, 3, MoreAppFragment.class);
        idle();
        MoreAppAdapter.ViewHolder item =
                (MoreAppAdapter.ViewHolder) moreApps.lvMoreApp.findViewHolderForAdapterPosition(0);
        assertEquals("Sword", item.tvTitle.getText().toString());

        // From here on, starting an intent that no activity resolves throws instead of being
        // recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Only a handler for the http scheme exists, so the market link cannot open and the
        // install button falls back to the web page of the store.
        addViewer("http");
        item.btnInstall.performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.sword",
                shadowOf(main).getNextStartedActivity().getDataString());

        // Once the market scheme resolves, the button opens it directly with ACTION_VIEW.
        addViewer("market");
        item.btnInstall.performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.sword", market.getDataString());
    }

    /**
     * Registers a made-up activity that handles ACTION_VIEW with the default category for the
     * given scheme, so intents with that scheme resolve.
     */
    private static void addViewer(String scheme) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName viewer = new ComponentName("org.viewer." + scheme, "org.viewer.ViewActivity");
        pm.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(viewer, filter);
    }
}
