/*
 * Application startup that initialises the shared singletons before any screen runs: Protector
 * first, then preferences and the database. It then subscribes this device to the "all" Firebase
 * messaging topic.
 */
package com.cylatia.demonslayer.wallpaper;

import androidx.multidex.MultiDexApplication;

import com.google.firebase.messaging.FirebaseMessaging;
import com.cylatia.demonslayer.wallpaper.db.DBHelper;
import com.cylatia.demonslayer.wallpaper.protect.Protector;
import com.cylatia.demonslayer.wallpaper.util.SharedPreferenceUtil;

public class App extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // Comes first because ConfigManager.getLink needs Protector ready to decrypt the config
        // URL.
        Protector.getInstance().init(this);

        SharedPreferenceUtil.getInstance().init(this);
        DBHelper.getInstance().initDatabase(this);

        FirebaseMessaging.getInstance().subscribeToTopic("all");

    }
}
