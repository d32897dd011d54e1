/*
 * Shows photo thumbnails in a list and, on a tap, notifies the listener and opens
 * FullscreenViewActivity with the whole photo list and the tapped index. Rows are bound by
 * position into the adapter's photo list, which is read for the log line, the click and the
 * thumbnail load. A null listener turns taps into no-ops, so no fullscreen screen opens either.
 */
package com.cylatia.demonslayer.wallpaper.ui.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.cylatia.demonslayer.wallpaper.R;
import com.cylatia.demonslayer.wallpaper.model.Photo;
import com.cylatia.demonslayer.wallpaper.ui.activity.FullscreenViewActivity;
import com.cylatia.demonslayer.wallpaper.util.LogDebug;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {
    private final String  TAG = getClass().getSimpleName();
    private Listener mListener;
    private ArrayList<Photo> mImages;

    public interface Listener {
        //Method signature for a notification
        void OnItemClick(Photo photo);
    }

    /**
     * Keeps the list passed in; later changes to it show only after the adapter is notified.
     */
    public PhotoAdapter(ArrayList<Photo> images, Listener listener) {
        this.mImages = images;
        this.mListener = listener;
    }

    @Override
    public int getItemCount () {
        return mImages.size ();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Passes the index rather than the photo, so the row reads mImages itself when bound and
        // again when tapped.
        holder.bind(position);
    }

    @NonNull
    @Override
    public PhotoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from (parent.getContext ()).inflate (R.layout.item_photo, parent, false);
        return new ViewHolder (v);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            imageView = view.findViewById(R.id.image);
        }


        /**
         * The position is captured in the click handler at bind time, so a tap uses the index the
         * row was last bound to.
         */
        public void bind(final int position) {
            LogDebug.d(TAG, "photo: " + mImages.get(position).getPath());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener call and the fullscreen launch both depend on a listener being
                    // set.
                    if (mListener != null) {
                        mListener.OnItemClick(mImages.get(position));
                        Intent intent = new Intent(itemView.getContext(), FullscreenViewActivity.class);
                        // The activity receives the full list under "list_photo" and the start
                        // index under "position", so it can page through every photo from the
                        // tapped one.
                        intent.putParcelableArrayListExtra("list_photo", mImages);
                        intent.putExtra("position", position);
                        itemView.getContext().startActivity(intent);
                    }
                }
            });

            // Shows the placeholder drawable while loading, crops the thumbnail to fill the view
            // and lets Glide choose what to keep on disk.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.placeholder)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

            Glide.with(itemView.getContext())
                    .load(mImages.get(position).getThumbnail())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(options)
                    .into(imageView);
        }
    }
}
