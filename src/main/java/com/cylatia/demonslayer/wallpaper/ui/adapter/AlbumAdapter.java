/*
 * Shows a searchable grid or list of albums, each row with a name and a cover image, and reports
 * taps through a Listener. The full list and the currently shown list start as the same object;
 * getFilter replaces only the shown list, and getItemCount and onBindViewHolder read from it. Each
 * ViewHolder's bind picks a bundled asset image named after the album id when one exists,
 * otherwise the album's remote featured photo.
 */
package com.cylatia.demonslayer.wallpaper.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.cylatia.demonslayer.wallpaper.R;
import com.cylatia.demonslayer.wallpaper.model.Album;
import com.cylatia.demonslayer.wallpaper.util.LogDebug;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> implements Filterable {
    private final String TAG = getClass().getSimpleName();

    private Context mContext;
    private Listener mListener;

    /**
     * The list being searched; filtering never changes it.
     */
    private ArrayList<Album> mAlbumList = new ArrayList<>();
    /**
     * The list the rows show; it is either the full list itself or a new list of matches.
     */
    private ArrayList<Album> mAlbumListFiltered = new ArrayList<>();

    public interface Listener {
        void OnItemClick(Album album);
    }

    /**
     * Both list fields point at the same list passed in, so before any filtering every album is
     * shown.
     */
    public AlbumAdapter(Context context, ArrayList<Album> albumList, Listener listener) {
        this.mContext = context;
        this.mAlbumList = albumList;
        this.mAlbumListFiltered = albumList;
        this.mListener = listener;
    }

    /**
     * Lists the "albums" asset folder on every call and checks for an exact file name match; a
     * failed listing is logged and treated as not found.
     */
    private boolean isAssetExists(String albumId) {
        try {
            if (Arrays.asList(mContext.getResources().getAssets().list("albums")).contains(albumId)) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Album> albumListFiltered;

                // An empty query hands back the full list object itself rather than a copy, which
                // restores every album.
                if (charString.isEmpty()) {
                    albumListFiltered = mAlbumList;

                } else {
                    ArrayList<Album> filteredList = new ArrayList<>();
                    for (Album album : mAlbumList) {
                        if (album.getName().toLowerCase().contains(charString.toLowerCase())) {

                            filteredList.add(album);
                        }
                    }

                    albumListFiltered = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = albumListFiltered;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps in the result list and redraws every row, since the adapter does not track
                // which positions changed.
                mAlbumListFiltered = (ArrayList<Album>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // Reports zero rows while the shown list is null.
        return (mAlbumListFiltered != null) ? mAlbumListFiltered.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // A failure while binding one row is only logged, so that row keeps whatever it showed
            // before.
            holder.bind(mAlbumListFiltered.get(position));
        } catch (Exception e) {
            LogDebug.e(TAG, e.getMessage());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_album_featured)
        public ImageView imgFeaturedPhoto;

        @BindView(R.id.tv_album_name)
        public TextView tvAlbumName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final Album album) {
            // The click handler is set again on each bind, so a reused row reports the album it
            // currently shows.
            itemView.setOnClickListener(v -> mListener.OnItemClick(album));
            tvAlbumName.setText(album.getName());
            RequestOptions options = new RequestOptions()
                    .centerCrop();

            // Prefer a bundled asset image, fall back to the remote featured photo
            if(isAssetExists(album.getId() + ".png")) {
                LogDebug.i(TAG, "exist_asset " + album.getId() + ".png");
                Uri path = Uri.parse("file:///android_asset/albums/" + album.getId() + ".png");
                Glide.with(itemView.getContext())
                        .load(path)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(options)
                        .into(imgFeaturedPhoto);
            } else {
                LogDebug.i(TAG, "not_exist_asset " + album.getId()  + ".png");
                Glide.with(itemView.getContext())
                        .load(album.getFeaturedPhotoUrl())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(options)
                        .into(imgFeaturedPhoto);
            }
        }
    }
}
