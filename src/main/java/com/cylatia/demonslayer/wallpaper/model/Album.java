package com.cylatia.demonslayer.wallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One album of the config: id keys its photos in the database, thumb is the featured photo shown
 * in the album list. Parcelable, since it is sent to PhotoListActivity as the "album" extra.
 */
public class Album implements Parcelable {
    private String id;
    private String name;
    private String thumb;

    public Album(String id, String name, String thumb) {
        this.id = id;
        this.name = name;
        this.thumb = thumb;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: id, name, thumb.
     */
    public Album(Parcel in) {
        id = in.readString();
        name = in.readString();
        thumb = in.readString();
    }

    /**
     * Android rebuilds an Album from a parcel through this field, so it must stay public static
     * and named CREATOR.
     */
    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns thumb as stored, which may be an empty string when the config gives "".
     */
    public String getFeaturedPhotoUrl() {
        return thumb;
    }

    @Override
    public int describeContents() {
        // 0, since the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor's reads, or id, name and thumb end up in
        // each other's fields.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(thumb);
    }
}
