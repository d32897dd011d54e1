/*
 * Robolectric tests of Protector. Encryption round trips and refuses text it did not produce. An
 * emulator build fingerprint makes the splash finish without starting any activity.
 */
package com.cylatia.demonslayer.wallpaper.protect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import com.cylatia.demonslayer.wallpaper.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ProtectorTest {

    @Test
    public void decryptReversesEncryptAndRefusesForeignText() {
        Protector protector = Protector.getInstance();
        String url = "https://example.org/pins/nezuko1/564x/a.jpg";
        String encrypted = protector.encrypt(url);

        // The ciphertext must not contain the host name, so the plain URL is not readable in
        // storage.
        assertFalse(encrypted.contains("example"));
        assertEquals(url, protector.decrypt(encrypted));
        // A string that this encrypt did not produce decrypts to null rather than throwing.
        assertNull(protector.decrypt("bm90IGVuY3J5cHRlZCBieSB0aGlzIGtleQ=="));
    }

    @Test
    public void emulatorHostFinishesTheSplash() {
        assertFalse(Protector.getInstance().isEmulator());
        // Setting a generic build fingerprint is what turns isEmulator true here.
        ShadowBuild.setFingerprint("generic/sdk_phone/generic");

        assertTrue(Protector.getInstance().isEmulator());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        // Even after the splash delay has passed, no activity was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
