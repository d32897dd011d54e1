/*
 * Robolectric tests of the fullscreen viewer. Each test first calls openViewer, which stores three
 * featured photos, starts the app, taps one in the featured tab and builds the viewer from the
 * intent that the tap starts; the viewer and pager fields are set only there. The helpers read the
 * pager's page and the photo list from the viewer's own intent. Results are checked through
 * toasts, the favourites in DBHelper, MediaStore inserts recorded by the content resolver, and the
 * intents the viewer starts. Work done off the main thread is awaited with TestPhotos.waitUntil.
 */
package com.cylatia.demonslayer.wallpaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.cylatia.demonslayer.wallpaper.AppStartTest;
import com.cylatia.demonslayer.wallpaper.R;
import com.cylatia.demonslayer.wallpaper.TestPhotos;
import com.cylatia.demonslayer.wallpaper.db.DBHelper;
import com.cylatia.demonslayer.wallpaper.model.Photo;
import com.cylatia.demonslayer.wallpaper.ui.activity.FullscreenViewActivity;
import com.cylatia.demonslayer.wallpaper.ui.activity.MainActivity;
import com.cylatia.demonslayer.wallpaper.ui.fragment.FeaturedFragment;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The fullscreen viewer, opened from the featured grid, and its actions.
 */
@RunWith(RobolectricTestRunner.class)
public class FullscreenTest {
    /**
     * Used for granting permissions, switching off the network and reading recorded content
     * inserts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until openViewer runs.
     */
    private FullscreenViewActivity viewer;
    private ViewPager pager;

    /**
     * Stores three featured photos (shown newest first: c, b, a) and taps one in the featured tab.
     */
    private void openViewer(int position) {
        // FileProvider keeps the files folder of an earlier test's app in a static cache.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        TestPhotos.store("nezuko", "a", "2021-01-01", 1);
        TestPhotos.store("nezuko", "b", "2021-02-01", 1);
        TestPhotos.store("giyu", "c", "2021-03-01", 1);
        MainActivity main = AppStartTest.startApp();
        FeaturedFragment featured = AppStartTest.showTab(main, 1, FeaturedFragment.class);
        featured.lvPhotos.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Built from the intent that the tap recorded, so the viewer gets the same position and
        // photo list that the grid passed.
        viewer = Robolectric.buildActivity(FullscreenViewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        pager = viewer.findViewById(R.id.pager);
    }

    /**
     * Idles the main looper after the click so posted work, such as page changes and icon updates,
     * has run before the assertions.
     */
    private void click(int id) {
        viewer.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the resource id that the like icon's drawable was created from, so a test can tell the
     * outline heart from the solid one.
     */
    private int heart() {
        ImageView like = viewer.findViewById(R.id.img_like);
        return shadowOf(like.getDrawable()).getCreatedFromResId();
    }

    /**
     * The list comes from the viewer's own intent, in the same order as the pager's pages.
     */
    private Photo photo(int position) {
        ArrayList<Photo> photos = viewer.getIntent().getParcelableArrayListExtra("list_photo");
        return photos.get(position);
    }

    private Photo current() {
        return photo(pager.getCurrentItem());
    }

    @Test
    public void opensAtTheTappedPhotoLoadsItAndPagesWithinTheList() {
        openViewer(1);
        assertEquals(1, pager.getCurrentItem());
        // With the order c, b, a, position 1 is photo b.
        assertTrue(current().getPath().endsWith("/b.png"));
        // No toast means the viewer found a network and had no error to report.
        assertNull(ShadowToast.getLatestToast());
        TestPhotos.waitUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if (page.findViewById(R.id.img_preholder).getVisibility() != View.GONE
                        || page.findViewById(R.id.progress).getVisibility() != View.GONE
                        || !((SubsamplingScaleImageView) page.findViewById(R.id.imageView)).hasImage()) {
                    return false;
                }
            }
            // From page 1, the pager keeps one neighbour on each side, so all three pages exist
            // and each must have its placeholder and spinner gone and its image set.
            return pager.getChildCount() == 3;
        });

        click(R.id.btn_next);
        // The second next stays on page 2, the last one.
        click(R.id.btn_next);
        assertEquals(2, pager.getCurrentItem());
        click(R.id.btn_previous);
        click(R.id.btn_previous);
        click(R.id.btn_previous);
        // From page 2, three previous clicks go 2, 1, 0, and the third stays at 0.
        assertEquals(0, pager.getCurrentItem());
        click(R.id.btn_back);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void offlineViewerSaysSo() {
        // With no active network, the viewer is expected to show the offline toast as it opens.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openViewer(0);

        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void heartTogglesTheFavouriteAndFollowsThePage() {
        openViewer(0);
        // Photo 1 (b) is favourited straight in the database, so the heart of page 0 (c) stays an
        // outline.
        DBHelper.getInstance().insertFavourite(photo(1));
        assertEquals(R.drawable.ic_feature_favorite, heart());

        click(R.id.btn_favorite);
        assertEquals(R.drawable.ic_feature_favorite_solid, heart());
        List<Photo> favourites = DBHelper.getInstance().getFavouriteList();
        // Photos b and c are now favourites.
        assertEquals(2, favourites.size());
        // A favourite is looked up by the photo's thumbnail.
        assertTrue(DBHelper.getInstance().isFavourite(current().getThumbnail()));

        click(R.id.btn_favorite);
        assertEquals(R.drawable.ic_feature_favorite, heart());
        assertEquals(1, DBHelper.getInstance().getFavouriteList().size());

        // Page 1 is b, already a favourite, so the heart turns solid; page 2 is a, which is not,
        // so it goes back to an outline.
        click(R.id.btn_next);
        assertEquals(R.drawable.ic_feature_favorite_solid, heart());
        click(R.id.btn_next);
        assertEquals(R.drawable.ic_feature_favorite, heart());
    }

    /**
     * Saving runs off the main thread, so the toast is awaited first; then the first MediaStore
     * insert must name the app's Pictures folder and the PNG type.
     */
    private void assertSavedAsPng() {
        TestPhotos.waitUntil(() -> ShadowToast.getLatestToast() != null);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("Saved to: "));
        assertTrue(toast, toast.contains("Pictures/Demon-Slayer-Wallpaper/") && toast.endsWith(".png"));
        ContentValues values = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Pictures/Demon-Slayer-Wallpaper", values.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertEquals("image/png", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
    }

    @Test
    public void saveWithStoragePermissionWritesAPng() {
        // Granting the permission before opening lets the save run without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openViewer(2);

        click(R.id.btn_save);
        assertSavedAsPng();
    }

    @Test
    public void saveAsksForStoragePermissionThenSaves() {
        openViewer(2);

        click(R.id.btn_save);
        ShadowActivity.PermissionsRequest request = shadowOf(viewer).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Until the permission is granted, nothing is written to MediaStore.
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The result is delivered by hand, since Robolectric shows no permission dialog.
        viewer.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertSavedAsPng();
    }

    /**
     * Idling lets the fragment transaction that removes the progress dialog tagged "progress"
     * finish before its absence is checked.
     */
    private void assertSaveFailed() {
        TestPhotos.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Could not save the wallpaper", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(viewer.getSupportFragmentManager().findFragmentByTag("progress"));
    }

    @Test
    public void saveOnAFullStorageHidesTheProgressAndSaysSo() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openViewer(2);
        // The viewer's first MediaStore insert gets id 1.
        shadowOf(viewer.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"),
                new OutputStream() {
                    @Override
                    public void write(int b) throws IOException {
                        throw new IOException("No space left on device");
                    }
                });

        click(R.id.btn_save);
        assertSaveFailed();
    }

    @Test
    public void aPhotoThatFailsToLoadHidesTheProgressOfShareAndSave() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // g1 dated 2021-04-01 is the newest featured photo, so it is page 0; its file is removed,
        // so it cannot load.
        new File(TestPhotos.store("giyu", "gone", "2021-04-01", 1).getPath()).delete();
        openViewer(0);

        click(R.id.btn_share);
        // Sharing the missing photo must also take down the progress dialog before saving is
        // tried.
        TestPhotos.waitUntil(() -> viewer.getSupportFragmentManager().findFragmentByTag("progress") == null);
        click(R.id.btn_save);
        assertSaveFailed();
    }

    private Uri tmpPhotoUri() {
        File tmp = new File(app.getFilesDir(), "tmp_photo.jpg");
        // The viewer copies the current photo to tmp_photo.jpg in its files folder; an equal
        // length shows that the whole file was copied.
        assertEquals(new File(current().getPath()).length(), tmp.length());
        // The content URI that FileProvider gives for that copy under the app's authority.
        return Uri.parse("content://com.cylatia.demonslayer.wallpaper/files/tmp_photo.jpg");
    }

    @Test
    public void shareOffersTheCopiedPhotoThroughTheFileProvider() {
        openViewer(1);

        click(R.id.btn_share);
        // Sharing first copies the file off the main thread, so the chooser is awaited.
        TestPhotos.waitUntil(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(tmpPhotoUri(), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setAsWallpaperOffersTheCopiedPhotoForAResult() {
        openViewer(0);
        while (shadowOf(viewer).getNextStartedActivityForResult() != null) {
            // drops the starts recorded before the viewer's own
        }

        click(R.id.btn_wallpaper);
        // The wallpaper action is started for a result with request code 2, as a chooser around an
        // ACTION_ATTACH_DATA intent.
        TestPhotos.waitUntil(() -> shadowOf(viewer).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        Intent attach = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(tmpPhotoUri(), attach.getData());
        assertEquals("image/jpeg", attach.getType());
    }
}
