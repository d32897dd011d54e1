/*
 * Turns an incoming data message into a custom notification: string fields from the payload pick
 * the text, an optional picture and the tap target, and the isShow and locate fields decide
 * whether it is posted at all. Everything runs inside one try block, so any failure, such as an
 * image that cannot be loaded, is logged and no notification appears. Messages with an empty data
 * map are only logged.
 */
package com.cylatia.demonslayer.wallpaper.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.cylatia.demonslayer.wallpaper.R;
import com.cylatia.demonslayer.wallpaper.ui.activity.SplashActivity;
import com.cylatia.demonslayer.wallpaper.util.CountryCodeUtil;
import com.cylatia.demonslayer.wallpaper.util.LogDebug;

import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private final String TAG = this.getClass().getSimpleName();

    /**
     * The same id names the channel created below and is passed to the builder, so the
     * notification lands in that channel.
     */
    private final String NOTI_CHANNEL_ID = "fcm_channel_id";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogDebug.i(TAG, "onMessageReceived " + remoteMessage.toString());
        try {
            // Optional keys that are absent stay as empty strings, which the later length checks
            // read as not given; title and message have no default and stay null when missing.
            if (remoteMessage.getData().size() > 0) {
                Map<String, String> data = remoteMessage.getData();
                String title = data.get("title");
                String message = data.get("message");

                String album = "";
                if (data.containsKey("album")) {
                    album = data.get("album");
                }

                String isShow = "";
                if (data.containsKey("isShow")) {
                    isShow = data.get("isShow");
                }

                String url = "";
                if (data.containsKey("url")) {
                    url = data.get("url");
                }

                String image_url = "";
                if (data.containsKey("image")) {
                    image_url = data.get("image");
                }

                String sale = "";
                if (data.containsKey("sale")) {
                    sale = data.get("sale");
                }

                String locate = "";
                if (data.containsKey("locate")) {
                    locate = data.get("locate");
                }

                // Channels exist from Android 8.0 (API 26); this runs on every message, and
                // creating a channel whose id already exists adds no second channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(NOTI_CHANNEL_ID, "fcm-channel", NotificationManager.IMPORTANCE_HIGH);
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.createNotificationChannel(channel);
                }

                Random random = new Random();
                // An id in 0 to 59999, so each notification usually gets its own slot instead of
                // replacing the last; two messages that draw the same id end with the later one
                // replacing the earlier.
                int id = random.nextInt(60000);
                Intent intent;
                // No url opens SplashActivity; a url gets an ACTION_VIEW intent, so a web address
                // opens in whatever app handles that link.
                if (url.length() == 0) {
                    intent = new Intent(this, SplashActivity.class);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                }

                // Every message uses request code 0, so all SplashActivity taps share one
                // PendingIntent, while intents carrying different url data get separate ones.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTI_CHANNEL_ID);

                LogDebug.i(TAG, "image_url: " + image_url);
                Bitmap bitmap = null;
                if (image_url.length() > 0) {
                    // Glide loads the image sized for a 720 by 600 target; submit().get() blocks
                    // this thread until the bitmap is ready and throws if the load fails, which
                    // drops the whole notification through the outer catch.
                    RequestOptions requestOptions = new RequestOptions().override(720, 600);
                    bitmap = Glide.with(this)
                            .asBitmap()
                            .load(image_url)
                            .apply(requestOptions)
                            .submit()
                            .get();
                }

                // The image view is shown only when a bitmap was loaded; otherwise GONE frees its
                // space in the layout.
                RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.notification_small_layout);
                if (bitmap != null) {
                    contentView.setViewVisibility(R.id.image, View.VISIBLE);
                    contentView.setImageViewBitmap(R.id.image, bitmap);
                } else {
                    contentView.setViewVisibility(R.id.image, View.GONE);
                }
                contentView.setTextViewText(R.id.notification_title, title);
                contentView.setTextViewText(R.id.notification_content, message);

                // DecoratedCustomViewStyle keeps the system header around contentView, and
                // auto-cancel removes the notification once it is tapped.
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_round)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setCustomContentView(contentView)
                        .setSound(soundUri) // This sets the sound to play
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .build();
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                LogDebug.i(TAG, "getUserCountry: " + CountryCodeUtil.getUserCountry(this));

                // Posted only when isShow is exactly "show", case-sensitive, and locate is empty
                // or equals the user's country ignoring case; locate "us" matches a country of
                // "US", while any other code suppresses it.
                if ("show".equals(isShow)) {
                    if (locate.length() == 0 || locate.equalsIgnoreCase(CountryCodeUtil.getUserCountry(this))) {
                        notificationManager.notify(id, notificationBuilder.build());
                    }
                }
            }
        } catch (Exception e) {
            LogDebug.e(TAG, e.getMessage());
        }
    }
}
