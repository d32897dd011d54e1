/*
 * Entry screen that runs in fullscreen and shows a splash image. It initialises AdsManager with
 * two AdModel configurations, starts the ConfigManager fetch and runs FeaturedPhotoTask on the
 * thread pool. After two seconds it opens MainActivity and finishes itself. Neither the fetch nor
 * the task is awaited, so MainActivity can open before they complete. When Protector reports an
 * emulator, the activity finishes at once and none of this runs.
 */
package com.cylatia.demonslayer.wallpaper.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.otaku.ad.waterfall.AdsManager;
import com.otaku.ad.waterfall.NotSupportPlatformException;
import com.otaku.ad.waterfall.model.AdModel;
import com.cylatia.demonslayer.wallpaper.R;
import com.cylatia.demonslayer.wallpaper.config.ConfigManager;
import com.cylatia.demonslayer.wallpaper.protect.Protector;
import com.cylatia.demonslayer.wallpaper.task.FeaturedPhotoTask;

public class SplashActivity extends AppCompatActivity {
    private final String TAG = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // The return is needed because finish() does not end onCreate; without it, the ads,
        // fetches and delayed navigation would still start.
        if(Protector.getInstance().isEmulator()){
            finish();
            return;
        }

        ImageView imgSplash = findViewById(R.id.img_splash);
        Glide.with(this)
                .load(R.drawable.splash)
                .into(imgSplash);

        // If init throws NotSupportPlatformException, the exception is only printed and startup
        // continues.
        try {
            AdsManager.getInstance().init(this, false,
                    new AdModel("admob",
                            getString(R.string.admob_app),
                            getString(R.string.admob_banner),
                            getString(R.string.admob_popup),
                            getString(R.string.admob_reward)),
                    new AdModel("unity",
                            getString(R.string.unity_app),
                            getString(R.string.unity_banner),
                            getString(R.string.unity_popup),
                            getString(R.string.unity_reward)));
        } catch (NotSupportPlatformException e) {
            e.printStackTrace();
        }
        ConfigManager.getInstance().fetch(this);

        FeaturedPhotoTask featuredPhotoTask = new FeaturedPhotoTask(this, new FeaturedPhotoTask.Listener() {
            @Override
            public void OnFetchDataSuccess() {

            }
        });
        featuredPhotoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // The two-second delay is fixed and does not wait for the task above. Calling finish()
        // after startActivity removes the splash from the back stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 2000);

    }
}
