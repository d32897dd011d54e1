/*
 * Robolectric tests of MyFirebaseMessagingService. Each push is a data map built from key and
 * value pairs and handed to onMessageReceived on a separate thread. The test waits for that thread
 * to end, then reads every notification posted through the shadow NotificationManager. The custom
 * content view is inflated to check its title, text and image, and the tap intent is read back
 * from its PendingIntent.
 */
package com.cylatia.demonslayer.wallpaper.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylatia.demonslayer.wallpaper.R;
import com.cylatia.demonslayer.wallpaper.TestPhotos;
import com.cylatia.demonslayer.wallpaper.ui.activity.SplashActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Hands the data to the service off the main thread, as FCM does, and returns what was posted.
     */
    private List<Notification> receive(String... keysAndValues) throws Exception {
        Map<String, String> data = new HashMap<>();
        // The arguments must come as key and value pairs, so i steps by 2.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Running the service off the main thread lets waitUntil keep advancing the main looper
        // while the service works.
        Thread fcm = new Thread(() -> service.onMessageReceived(new RemoteMessage(data)));
        fcm.start();
        TestPhotos.waitUntil(() -> !fcm.isAlive());
        // The list holds everything posted so far in this test, so a later call also sees
        // notifications from earlier calls.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static View content(Notification notification) {
        Context context = RuntimeEnvironment.getApplication();
        // RemoteViews.apply inflates the notification layout into real views so that its children
        // can be found by id.
        return notification.contentView.apply(context, new FrameLayout(context));
    }

    @Test
    public void shownPushDisplaysTitleMessageAndImageAndOpensTheApp() throws Exception {
        // The stored photo's path is a local PNG, so the image key points at a file that loads
        // without a network.
        String image = TestPhotos.store("nezuko", "push", "2021-01-01", 0).getPath();
        List<Notification> posted = receive("title", "New album", "message", "Hashira wallpapers",
                "isShow", "show", "image", image);

        assertEquals(1, posted.size());
        View view = content(posted.get(0));
        assertEquals("New album", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("Hashira wallpapers", ((TextView) view.findViewById(R.id.notification_content)).getText().toString());
        ImageView picture = view.findViewById(R.id.image);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertTrue(picture.getDrawable() != null);
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        // A push without a url reopens the app through the splash when tapped.
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void pushWithAUrlOpensItAndHasNoImage() throws Exception {
        List<Notification> posted = receive("title", "Sale", "message", "m", "isShow", "show",
                "url", "https://example.org/sale");

        // With a url and no image key the picture view is GONE, and tapping opens the url with
        // ACTION_VIEW.
        assertEquals(View.GONE, content(posted.get(0)).findViewById(R.id.image).getVisibility());
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("https://example.org/sale", tap.getDataString());
    }

    @Test
    public void pushIsShownOnlyWhenAskedAndForTheUsersCountry() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("vn");

        // Nothing is posted when isShow is missing or set to hide, or when locate names another
        // country. locate VN matches the vn SIM regardless of case, so only the last call posts
        // one.
        assertTrue(receive("title", "t", "message", "m").isEmpty());
        assertTrue(receive("title", "t", "message", "m", "isShow", "hide").isEmpty());
        assertTrue(receive("title", "t", "message", "m", "isShow", "show", "locate", "jp").isEmpty());
        assertEquals(1, receive("title", "t", "message", "m", "isShow", "show", "locate", "VN").size());
    }
}
