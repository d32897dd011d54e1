/*
 * Fullscreen photo viewer that receives a photo list and a start index through the intent and
 * pages through them with a ViewPager. It offers favourite, save, share and set-as-wallpaper
 * actions on the photo currently shown. Every action reads mPhoto: onCreate sets it from the start
 * index, and the page-change listener replaces it on each swipe or next/previous click. Save goes
 * through EasyPermissions first, then Glide decodes a bitmap that ImageSaver writes on the thread
 * pool. Share and wallpaper instead fetch Glide's downloaded file, copy it with TempPhotoCopier
 * and hand a FileProvider URI to other apps. Each successful save, share or wallpaper action, and
 * each page change, also asks AdsManager to show a popup.
 */
package com.cylatia.demonslayer.wallpaper.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.otaku.ad.waterfall.AdsManager;
import com.otaku.ad.waterfall.listener.PopupAdsListener;
import com.cylatia.demonslayer.wallpaper.R;
import com.cylatia.demonslayer.wallpaper.db.DBHelper;
import com.cylatia.demonslayer.wallpaper.model.Photo;
import com.cylatia.demonslayer.wallpaper.task.ImageSaver;
import com.cylatia.demonslayer.wallpaper.task.TempPhotoCopier;
import com.cylatia.demonslayer.wallpaper.ui.adapter.PhotoFullscreenAdapter;
import com.cylatia.demonslayer.wallpaper.ui.dialog.CustomProgressDialog;
import com.cylatia.demonslayer.wallpaper.util.LogDebug;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class FullscreenViewActivity extends AppCompatActivity
        implements EasyPermissions.PermissionCallbacks {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private ArrayList<Photo> mPhotoList = new ArrayList<>();
    private Photo mPhoto;
    private CustomProgressDialog mProgressDialog;
    /**
     * Request code passed to EasyPermissions. The grant and deny callbacks below do not check the
     * code.
     */
    private final int EXTERNAL_STORAGE_PERM_CODE = 1;
    /**
     * Request code for the set-as chooser started with startActivityForResult.
     */
    private final int REQUEST_SET_WALLPAPER_CODE = 2;
    /**
     * FileProvider URI of the most recently copied wallpaper file; read access to it is granted to
     * each app that can handle the set-as intent.
     */
    private Uri mWallpaperUri;
    @BindView(R.id.pager)
    public ViewPager viewPager;
    @BindView(R.id.img_like)
    public ImageView mImgLike;

    /**
     * Saves at once when write access is already held. Otherwise the system prompt is shown, and
     * savePhoto runs later from onPermissionsGranted, reached through onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            savePhoto();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage),
                    EXTERNAL_STORAGE_PERM_CODE, perms
            );
        }
    }

    /**
     * Glide decodes mPhoto's path into a Bitmap, which is then handed to ImageSaver. The listener
     * closes the progress dialog on both success and failure, and the dialog also closes if Glide
     * fails to load.
     */
    private void savePhoto() {
        showProgressDialog();
        Glide.with(mContext).asBitmap().load(mPhoto.getPath()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                // The current time down to the second, in day_month_year_hour_minute_second order,
                // is passed to ImageSaver alongside the fixed name string.
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        "dd_MM_yyyy_HH_mm_ss");

                final ImageSaver imageSaver = new ImageSaver(mContext, resource,
                        "Demon-Slayer-Wallpaper",
                        simpleDateFormat.format(new Date()), new ImageSaver.ImageSaverListener() {
                    @Override
                    public void onSaveSuccess(final String outputFile) {
                        // Closing the dialog and showing the success toast, which appends the
                        // output path to the message, are delayed by one second after the save
                        // reports success.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();

                                Toast.makeText(mContext, getString(R.string.save_success) + outputFile,
                                        Toast.LENGTH_LONG
                                ).show();
                                AdsManager.getInstance().showPopup(new PopupAdsListener() {
                                    @Override
                                    public void OnShowFail() {

                                    }

                                    @Override
                                    public void OnClose() {

                                    }
                                });
                            }
                        }, 1000);
                    }

                    @Override
                    public void onSaveFail(String path, String errorMsg) {
                        hideProgressDialog();
                        Toast.makeText(mContext, getString(R.string.save_fail), Toast.LENGTH_LONG).show();
                    }
                });

                // Runs on the shared thread pool instead of AsyncTask's default serial executor,
                // so the save is not queued behind other AsyncTasks.
                imageSaver.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                hideProgressDialog();
                Toast.makeText(mContext, getString(R.string.save_fail), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * downloadOnly yields the downloaded source file instead of a decoded bitmap. The file is
     * copied, and the copy's content URI is sent through the share chooser.
     */
    private void sharePhoto() {
        showProgressDialog();
        Glide.with(mContext).downloadOnly().load(mPhoto.getPath()).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                TempPhotoCopier tempPhotoCopier = new TempPhotoCopier(mContext, resource,
                        new TempPhotoCopier.OnCopyFileListener() {
                            @Override
                            public void OnCopyFileSuccess(final String outputFile) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        // FLAG_GRANT_READ_URI_PERMISSION lets the app picked in
                                        // the chooser read the content URI placed in EXTRA_STREAM.
                                        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        // The authority string must match a FileProvider declared
                                        // for this app, and the copied file must lie under a path
                                        // that provider exposes; otherwise getUriForFile throws
                                        // IllegalArgumentException.
                                        Uri uri = FileProvider.getUriForFile(mContext,
                                                "com.cylatia.demonslayer.wallpaper", new File(outputFile)
                                        );

                                        shareIntent.setType("image/*");
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                        mContext.startActivity(Intent.createChooser(shareIntent, ""));

                                        hideProgressDialog();
                                        AdsManager.getInstance().showPopup(new PopupAdsListener() {
                                            @Override
                                            public void OnShowFail() {

                                            }

                                            @Override
                                            public void OnClose() {

                                            }
                                        });
                                    }
                                }, 1000);
                            }
                        });
                // execute() uses AsyncTask's serial executor, unlike the save path, which uses the
                // thread pool.
                tempPhotoCopier.execute();
            }

            // On load failure only the dialog closes and no toast is shown, unlike savePhoto.
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                hideProgressDialog();
            }
        });
    }

    @OnClick(R.id.btn_back)
    public void exit() {
        finish();
    }

    /**
     * Exceptions from dismiss are caught and logged. Callbacks that finish after the activity
     * state has been saved therefore do not propagate the IllegalStateException that
     * DialogFragment raises.
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                LogDebug.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * ViewPager clamps the index to the adapter range, so on the last page this leaves the page
     * unchanged. A real page change triggers onPageSelected, which updates mPhoto.
     */
    @OnClick(R.id.btn_next)
    public void next() {
        int index = viewPager.getCurrentItem();
        viewPager.setCurrentItem(index + 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_fullscreen_view);
        // Binding must follow setContentView so the required views exist; it also attaches the
        // @OnClick handlers.
        ButterKnife.bind(this);

        mContext = this;
        mProgressDialog = new CustomProgressDialog();

        // Both extras are required in practice. A missing list leaves mPhotoList null and get
        // throws, and a position outside the list throws IndexOutOfBoundsException.
        mPhotoList = getIntent().getParcelableArrayListExtra("list_photo");
        final int position = getIntent().getIntExtra("position", 0);
        mPhoto = mPhotoList.get(position);

        PhotoFullscreenAdapter photoFullscreenAdapter = new PhotoFullscreenAdapter(this, mPhotoList,
                new PhotoFullscreenAdapter.OnPhotoViewClickListener() {
                    @Override
                    public void OnPhotoViewClick() {
                    }
                }
        );
        viewPager.setAdapter(photoFullscreenAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPhoto = mPhotoList.get(position);
                // Favourite state is looked up by the thumbnail, while insertFavourite and
                // removeFavourite take the whole Photo.
                if (DBHelper.getInstance().isFavourite(mPhoto.getThumbnail())) {
                    mImgLike.setImageResource(R.drawable.ic_feature_favorite_solid);
                } else {
                    mImgLike.setImageResource(R.drawable.ic_feature_favorite);
                }

                AdsManager.getInstance().showPopup(new PopupAdsListener() {
                    @Override
                    public void OnShowFail() {

                    }

                    @Override
                    public void OnClose() {

                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // For a start index of 0, ViewPager reports no selection because the item does not change.
        // That is why mPhoto is set above and the like icon is set below instead of relying on
        // onPageSelected.
        viewPager.setCurrentItem(position);

        if (DBHelper.getInstance().isFavourite(mPhoto.getThumbnail())) {
            mImgLike.setImageResource(R.drawable.ic_feature_favorite_solid);
        } else {
            mImgLike.setImageResource(R.drawable.ic_feature_favorite);
        }

    }

    /**
     * Toggles the favourite state. Both branches read the current state fresh from DBHelper rather
     * than from the icon, and update the icon before writing to the database.
     */
    @OnClick(R.id.btn_favorite)
    public void onFeatureFavoriteClick() {
        if (DBHelper.getInstance().isFavourite(mPhoto.getThumbnail())) {
            mImgLike.setImageResource(R.drawable.ic_feature_favorite);
            DBHelper.getInstance().removeFavourite(mPhoto);
        } else {
            mImgLike.setImageResource(R.drawable.ic_feature_favorite_solid);
            DBHelper.getInstance().insertFavourite(mPhoto);
        }
    }

    @OnClick(R.id.btn_save)
    public void onFeatureSaveClick() {
        // Only save goes through the storage permission request; share and wallpaper do not ask
        // for it.
        requestStoragePermission();
    }

    @OnClick(R.id.btn_share)
    public void onFeatureShareClick() {
        sharePhoto();
    }

    @OnClick(R.id.btn_wallpaper)
    public void onFeatureWallpaperClick() {
        // The progress dialog appears only once Glide has downloaded the file, so the download
        // itself runs without it.
        Glide.with(mContext).downloadOnly().load(mPhoto.getPath()).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                showProgressDialog();

                TempPhotoCopier tempPhotoCopier = new TempPhotoCopier(mContext, resource,
                        new TempPhotoCopier.OnCopyFileListener() {
                            @Override
                            public void OnCopyFileSuccess(String outputFile) {
                                hideProgressDialog();
                                Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                                wallpaperIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                // The MIME type comes from the copied file's extension. For
                                // example, a.jpg gives jpg and then image/jpeg. A name with no dot
                                // makes the whole path the extension, since lastIndexOf returns -1
                                // and the substring starts at 0.
                                String extension = outputFile.substring(
                                        outputFile.lastIndexOf('.') + 1);
                                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                                        extension);

                                mWallpaperUri = FileProvider.getUriForFile(mContext,
                                        "com.cylatia.demonslayer.wallpaper", new File(outputFile)
                                );

                                wallpaperIntent.setDataAndType(mWallpaperUri, mimeType);
                                // The MIME type is also placed in a plain "mimeType" extra, in
                                // addition to the intent's type.
                                wallpaperIntent.putExtra("mimeType", mimeType);

                                // MATCH_DEFAULT_ONLY lists only activities that accept
                                // CATEGORY_DEFAULT, which are the ones the chooser can launch.
                                List<ResolveInfo> resolvedInfos = getPackageManager().queryIntentActivities(
                                        wallpaperIntent,
                                        PackageManager.MATCH_DEFAULT_ONLY
                                );

                                // Let every app that can handle the intent read the copied file
                                for (ResolveInfo resolveInfo : resolvedInfos) {
                                    String packageName = resolveInfo.activityInfo.packageName;
                                    grantUriPermission(packageName, mWallpaperUri,
                                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    );
                                }

                                startActivityForResult(Intent.createChooser(wallpaperIntent,
                                        getString(R.string.set_as)
                                ), REQUEST_SET_WALLPAPER_CODE);

                                AdsManager.getInstance().showPopup(new PopupAdsListener() {
                                    @Override
                                    public void OnShowFail() {

                                    }

                                    @Override
                                    public void OnClose() {

                                    }
                                });
                            }
                        });
                tempPhotoCopier.execute();
            }
        });
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only one permission is ever requested, so a grant callback means storage write access is
        // available and the save can go ahead.
        savePhoto();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwarding to EasyPermissions is what dispatches onPermissionsGranted and
        // onPermissionsDenied above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @OnClick(R.id.btn_previous)
    public void previous() {
        int index = viewPager.getCurrentItem();
        viewPager.setCurrentItem(index - 1);
    }

    /**
     * The same dialog instance is reused for every action and is shown through the support
     * fragment manager under the tag "progress".
     */
    public void showProgressDialog() {
        mProgressDialog.show(getSupportFragmentManager(), "progress");
    }
}
