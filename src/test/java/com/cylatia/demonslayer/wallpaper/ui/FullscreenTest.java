package com.cylatia.demonslayer.wallpaper.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cylatia.demonslayer.wallpaper.AppStartTest;
import com.cylatia.demonslayer.wallpaper.R;
import com.cylatia.demonslayer.wallpaper.TestPhotos;
import com.cylatia.demonslayer.wallpaper.ui.activity.FullscreenViewActivity;
import com.cylatia.demonslayer.wallpaper.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullscreenTest {

    @Test
    public void tapOnFeaturedPhotoOpensViewerAtIt() {
        MainActivity main = AppStartTest.startApp();
        TestPhotos.store("nezuko", "a", "2021-01-01", 1);
        TestPhotos.store("nezuko", "b", "2021-02-01", 1);
        ViewPager pager = main.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        com.cylatia.demonslayer.wallpaper.observable.DataFetchObservable.getInstance().notifyDatasetChanged();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView grid = pager.getChildAt(2).findViewById(R.id.lv_photos);
        System.out.println("children " + pager.getChildCount() + " items " + grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        FullscreenViewActivity viewer = Robolectric.buildActivity(FullscreenViewActivity.class, intent).setup().get();
        ViewPager photos = viewer.findViewById(R.id.pager);
        assertEquals(1, photos.getCurrentItem());
        View page = photos.getChildAt(0);
        TestPhotos.waitUntil(() -> page.findViewById(R.id.img_preholder).getVisibility() == View.GONE);
    }
}
