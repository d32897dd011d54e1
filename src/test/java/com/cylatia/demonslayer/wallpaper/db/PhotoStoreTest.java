/*
 * Robolectric tests of DBHelper against the bundled database. Before each test, four photos are
 * stored: n1, n2 and n3 in nezuko, with n2 not featured, and a featured g1 in giyu. Each photo
 * points at a local PNG and is stored encrypted. The tests check ordering, album filtering,
 * counting, the replacing of duplicates and the favourite round trip.
 */
package com.cylatia.demonslayer.wallpaper.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylatia.demonslayer.wallpaper.TestPhotos;
import com.cylatia.demonslayer.wallpaper.model.Album;
import com.cylatia.demonslayer.wallpaper.model.Photo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The bundled database after App.onCreate, filled as FeaturedPhotoTask fills it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoStoreTest {
    private final DBHelper db = DBHelper.getInstance();

    @Before
    public void storePhotos() {
        TestPhotos.store("nezuko", "n1", "2021-01-05", 1);
        TestPhotos.store("nezuko", "n2", "2021-03-01", 0);
        TestPhotos.store("nezuko", "n3", "2021-02-10", 1);
        TestPhotos.store("giyu", "g1", "2021-04-01", 1);
    }

    private static Set<String> thumbNames(ArrayList<Photo> photos) {
        Set<String> names = new HashSet<>();
        for (Photo photo : photos) {
            // Keeps only the file name after the last slash, so photos compare by name whatever
            // the cache directory path is.
            names.add(photo.getThumbnail().replaceAll(".*/", ""));
        }
        return names;
    }

    @Test
    public void photosComeBackDecryptedByAlbumFeaturedAndRandom() {
        ArrayList<Photo> featured = db.getFeaturedPhotos();
        // Featured photos come newest first across albums, giving g1, n3, n1; n2 is left out
        // because its featured flag is 0.
        assertEquals(List.of("2021-04-01", "2021-02-10", "2021-01-05"), TestPhotos.created(featured));
        // The path reads back as the plain file path, so the stored ciphertext is decrypted on the
        // way out.
        assertTrue(featured.get(0).getPath().endsWith("/g1.png"));

        Album nezuko = new Album("nezuko", "Nezuko Kamado", "");
        // With 1 as the second argument, the three nezuko photos come newest first; with 0 only
        // the set of names is checked.
        ArrayList<Photo> newest = db.getAlbumPhotoList(nezuko, 1);
        assertEquals(List.of("2021-03-01", "2021-02-10", "2021-01-05"), TestPhotos.created(newest));
        assertEquals(Set.of("n1.png", "n2.png", "n3.png"), thumbNames(db.getAlbumPhotoList(nezuko, 0)));

        assertEquals(Set.of("n1.png", "n2.png", "n3.png", "g1.png"), thumbNames(db.getRandomPhotos()));
        assertEquals(2, db.countFeaturedPhotos("nezuko"));
        assertEquals(0, db.countFeaturedPhotos("tanjirou"));
    }

    @Test
    public void storingAPhotoAgainReplacesIt() {
        // Storing n1 again leaves four photos, so the new row replaces the old one instead of
        // adding one.
        TestPhotos.store("nezuko", "n1", "2021-01-05", 1);

        assertEquals(4, db.getRandomPhotos().size());
    }

    @Test
    public void favouriteIsAddedListedAndRemoved() {
        Photo photo = db.getFeaturedPhotos().get(1);
        assertFalse(db.isFavourite(photo.getThumbnail()));

        db.insertFavourite(photo);
        assertTrue(db.isFavourite(photo.getThumbnail()));
        ArrayList<Photo> favourites = db.getFavouriteList();
        assertEquals(1, favourites.size());
        assertEquals(photo.getThumbnail(), favourites.get(0).getThumbnail());
        assertEquals(photo.getPath(), favourites.get(0).getPath());
        assertEquals("nezuko", favourites.get(0).getAlbum());

        // removeFavourite returns the number of rows removed: 1 the first time, then 0 once the
        // row is gone.
        assertEquals(1, db.removeFavourite(photo));
        assertFalse(db.isFavourite(photo.getThumbnail()));
        assertTrue(db.getFavouriteList().isEmpty());
        assertEquals(0, db.removeFavourite(photo));
    }
}
