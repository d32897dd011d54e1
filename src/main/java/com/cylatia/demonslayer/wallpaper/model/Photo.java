/*
 * Holds one wallpaper entry and can be sent through a Parcel. The entry carries an album id, image
 * path and thumbnail strings, a creation date string, and two int flags. Chainable setters let
 * callers build an instance field by field. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them.
 */
package com.cylatia.demonslayer.wallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Photo implements Parcelable {
    private String path;
    private String thumbnail;
    private String album;
    private String created;
    /**
     * vip and featured are used as 0/1 flags; FeaturedPhotoTask sets featured to 1 and vip to 0.
     */
    private int vip;
    private int featured;

    public Photo() {

    }

    public Photo(String album, String path, String thumbnail, String created, int featured, int vip) {
        this.album = album;
        this.path = path;
        this.thumbnail = thumbnail;
        this.created = created;
        this.featured = featured;
        this.vip = vip;
    }

    /**
     * Reads album, path, thumbnail and created, then vip before featured; any change here must be
     * mirrored in writeToParcel or the fields will shift.
     */
    public Photo(Parcel in) {
        album = in.readString();
        path = in.readString();
        thumbnail = in.readString();
        created = in.readString();
        vip = in.readInt();
        featured = in.readInt();
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    public String getAlbum() {
        return album;
    }

    public String getCreated() {
        return created;
    }

    public int getFeatured() {
        return featured;
    }

    public String getPath() {
        return path;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getVip() {
        return vip;
    }

    /**
     * Each setter returns this so calls can be chained, as FeaturedPhotoTask does when building a
     * photo.
     */
    public Photo setAlbum(String album) {
        this.album = album;
        return this;
    }

    public Photo setCreated(String created) {
        this.created = created;
        return this;
    }

    public Photo setFeatured(int featured) {
        this.featured = featured;
        return this;
    }

    public Photo setPath(String path) {
        this.path = path;
        return this;
    }

    public Photo setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    public Photo setVip(int vip) {
        this.vip = vip;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(album);
        dest.writeString(path);
        dest.writeString(thumbnail);
        dest.writeString(created);
        dest.writeInt(vip);
        dest.writeInt(featured);
    }
}
