/*
 * Lists other apps to promote, each row showing a title, an icon, a main image and an install
 * button. The adapter reads a fixed list given at construction; each ViewHolder fills its views
 * from one AppNativeAds item and wires the button to open that app's store page. The button first
 * tries a market URI and, when no app can handle it, opens the store web page instead.
 */
package com.cylatia.demonslayer.wallpaper.ui.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cylatia.demonslayer.wallpaper.R;
import com.cylatia.demonslayer.wallpaper.config.moreapp.AppNativeAds;
import com.cylatia.demonslayer.wallpaper.util.LogDebug;

import java.util.ArrayList;

public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.ViewHolder>{
    private final String  TAG = getClass().getSimpleName();

    private Context mContext;
    /**
     * Replaced by the constructor's list, which the adapter reads but never changes.
     */
    private ArrayList<AppNativeAds> mAppNativeAds = new ArrayList<>();


    /**
     * The context is kept because the row's image loads and the store launch both use it.
     */
    public MoreAppAdapter(Context context, ArrayList<AppNativeAds> appNativeAds) {
        this.mContext = context;
        this.mAppNativeAds = appNativeAds;
    }

    @Override
    public int getItemCount() {
        return mAppNativeAds.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(mAppNativeAds.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moreapp, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        public TextView tvTitle;

        @BindView(R.id.img_icon)
        public ImageView imgIcon;

        @BindView(R.id.img_main)
        public ImageView imgMain;

        @BindView(R.id.btn_install)
        public Button btnInstall;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final AppNativeAds item) {
            tvTitle.setText(item.getTitle());
            // Images load with the adapter's context rather than the row's, so their requests
            // follow that context's lifecycle.
            Glide.with(mContext).load(item.getIconUrl()).into(imgIcon);
            Glide.with(mContext).load(item.getMainImageUrl()).into(imgMain);

            LogDebug.i(TAG, "rating: "  + item.getStars());

            btnInstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final Uri uri = Uri.parse("market://details?id=" + item.getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                    // These flags open the store as its own document task that is dropped from
                    // history once left.
                    goToMarket.addFlags(
                            Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                    // Fall back to the web store when no market app is installed
                    try {
                        mContext.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        // The web fallback carries the same package name in the store's details
                        // URL and is started without the flags above.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + item.getPackageName())));
                    }
                }
            });
        }
    }
}
