/*
 * Robolectric tests that follow the real launch path. The launcher intent is resolved from the
 * manifest and the splash activity is built from it. The main looper clock is then advanced, and
 * the MainActivity is built from the very intent the splash sent. showTab lets other tests reach a
 * tab's fragment after paging to it.
 */
package com.cylatia.demonslayer.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cylatia.demonslayer.wallpaper.observable.DataFetchObservable;
import com.cylatia.demonslayer.wallpaper.ui.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: the launcher activity of the manifest, after App.onCreate, hands over to
 * MainActivity once the two-second splash has passed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Starts the app as a launcher does and returns the MainActivity that the splash opens.
     * Observers left by earlier tests' activities are dropped first.
     */
    public static MainActivity startApp() {
        DataFetchObservable.getInstance().deleteObservers();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash;
        try {
            // The class name is read from the launch intent rather than written in, so the test
            // follows whichever activity the manifest marks as launcher.
            splash = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // Advances the looper's clock, not real time, by the splash delay so that its posted
        // hand-over runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric does not start the next activity by itself; building it from the recorded
        // intent keeps any extras the splash set.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * The tab's fragment, once the pager shows that tab.
     */
    public static <T extends Fragment> T showTab(MainActivity main, int tab, Class<T> type) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(tab);
        // Lets the pager's fragment transaction finish before the fragment list is searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void launcherShowsMainActivityWithTabsAndBuiltInAlbums() {
        MainActivity main = startApp();

        ViewPager pager = main.findViewById(R.id.pager);
        // Four tabs, titled from the tabs array. The 16 albums are the built-in list shown when no
        // config has been fetched, the same count ConfigTest expects.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Albums", pager.getAdapter().getPageTitle(0));
        assertEquals("More apps", pager.getAdapter().getPageTitle(3));
        RecyclerView albums = main.findViewById(R.id.lv_albums);
        assertEquals(16, albums.getAdapter().getItemCount());
    }
}
