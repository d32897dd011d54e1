/*
 * Feeds a ViewPager with full-screen photo pages that can be zoomed. Each page inflates a layout
 * with a zoomable image view, a progress overlay and a placeholder image, shows a small thumbnail
 * right away, then loads the full image as a bitmap and, once it arrives, hides the overlays and
 * hands the bitmap to the zoom view. Taps on the photo go to the listener, and the page layout
 * itself is the key the pager uses to match and remove pages.
 */
package com.cylatia.demonslayer.wallpaper.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.cylatia.demonslayer.wallpaper.R;
import com.cylatia.demonslayer.wallpaper.model.Photo;
import com.cylatia.demonslayer.wallpaper.util.InternetConnectionUtil;
import com.cylatia.demonslayer.wallpaper.util.LogDebug;

import java.util.ArrayList;

public class PhotoFullscreenAdapter extends PagerAdapter {
    private final String TAG = getClass().getSimpleName();
    public interface OnPhotoViewClickListener {
        void OnPhotoViewClick();
    }

    private Context mContext;
    private ArrayList<Photo> mPhotoList;
    private OnPhotoViewClickListener mListener;



    public PhotoFullscreenAdapter(Context context, ArrayList<Photo> photoList, OnPhotoViewClickListener listener) {
        mContext = context;
        mPhotoList = photoList;
        mListener = listener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the layout that instantiateItem returned, so removing it from the
        // container discards the page.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The page count follows the photo list size.
        return mPhotoList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Without a connection only a short message shows; the page is still built and the loads
        // still start.
        if(!InternetConnectionUtil.checkConnection(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        ViewGroup layout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.fullscreen_view, container, false);
        final SubsamplingScaleImageView photoView = layout.findViewById(R.id.imageView);
        final RelativeLayout progressBar = layout.findViewById(R.id.progress);
        final ImageView imgPlaceholder = layout.findViewById(R.id.img_preholder);

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so one must be passed to the
                // constructor.
                mListener.OnPhotoViewClick();
            }
        });

        LogDebug.d(TAG, "photo_path: " + mPhotoList.get(position).getPath());
        // The thumbnail(0.1f) request shows a copy at a tenth of the size while the thumbnail URL
        // itself loads into the placeholder.
        Glide.with(mContext)
                .load(mPhotoList.get(position).getThumbnail())
                .thumbnail(0.1f)
                .into(imgPlaceholder);

        // Show the thumbnail placeholder until the full bitmap is loaded
        Glide.with(mContext)
                .asBitmap()
                .load(mPhotoList.get(position).getPath())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The placeholder and progress overlay stay visible until this callback
                        // runs, so they remain if the full image never loads.
                        imgPlaceholder.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        // Allows zooming in up to 16 times and starts with the image cropped to
                        // fill the screen.
                        photoView.setMaxScale(16.0f);
                        photoView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                        photoView.setImage(ImageSource.bitmap(resource));
                    }
                });

        // The layout added to the container is also returned as the page key that isViewFromObject
        // and destroyItem expect.
        container.addView(layout);
        return layout;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page matches its key only when they are the same layout object.
        return view == object;
    }
}
