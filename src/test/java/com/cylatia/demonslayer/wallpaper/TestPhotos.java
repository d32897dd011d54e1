package com.cylatia.demonslayer.wallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cylatia.demonslayer.wallpaper.db.DBHelper;
import com.cylatia.demonslayer.wallpaper.model.Photo;
import com.cylatia.demonslayer.wallpaper.protect.Protector;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: stores photos as FeaturedPhotoTask stores them, with local PNG files that Glide can
 * load, and waits for work that ends on the main looper.
 */
public class TestPhotos {

    /**
     * Writes a PNG file and stores a photo whose thumb and path are that file, encrypted.
     */
    public static Photo store(String album, String name, String created, int featured) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try {
            // A real 40x30 PNG, so image loading succeeds; the pixels do not matter.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        String path = file.getAbsolutePath();
        // Path and thumbnail are stored encrypted, because reads from the database decrypt them.
        DBHelper.getInstance().insertPhoto(new Photo()
                .setPath(Protector.getInstance().encrypt(path))
                .setThumbnail(Protector.getInstance().encrypt(path))
                .setCreated(created)
                .setAlbum(album)
                .setVip(0)
                .setFeatured(featured));
        // The returned photo holds the plain path, which is what reads give back after decrypting.
        return new Photo(album, path, path, created, featured, 0);
    }

    /**
     * The photos' created dates, in the order given.
     */
    public static List<String> created(List<Photo> photos) {
        List<String> dates = new ArrayList<>();
        for (Photo photo : photos) {
            dates.add(photo.getCreated());
        }
        return dates;
    }

    /**
     * Runs the main looper, 50 ms of its clock at a time, until the condition holds, for ten
     * seconds at most.
     */
    public static void waitUntil(BooleanSupplier condition) {
        // 200 rounds of 50 ms make the ten seconds. The condition is checked before each round, so
        // a condition that already holds costs nothing.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // A real sleep as well, because the awaited work may run on another thread that
                // the looper's clock does not drive.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }
}
