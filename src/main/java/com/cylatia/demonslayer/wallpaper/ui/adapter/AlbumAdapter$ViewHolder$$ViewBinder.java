/*
 * Binds the two views of an album row into an AlbumAdapter.ViewHolder and returns an object that
 * can clear them again. bind looks up each view by id in the source, casts it to its field's type
 * and stores it on the target; the returned InnerUnbinder keeps the target until unbind runs, and
 * unbind may run only once.
 */
package com.cylatia.demonslayer.wallpaper.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cylatia.demonslayer.wallpaper.R;

public class AlbumAdapter$ViewHolder$$ViewBinder<T extends AlbumAdapter.ViewHolder> implements ViewBinder<T> {

  /**
   * Builds the unbinder that bind returns, tied to the same target whose fields bind fills.
   */
  public InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    // The quoted field description goes into the error the Finder reports when the row layout
    // lacks this id or the view is the wrong type.
    View viewImgAlbumFeatured = finder.findRequiredView(source, R.id.img_album_featured, "field 'imgFeaturedPhoto'");
    target.imgFeaturedPhoto = finder.castView(viewImgAlbumFeatured, R.id.img_album_featured, "field 'imgFeaturedPhoto'");

    View viewTvAlbumName = finder.findRequiredView(source, R.id.tv_album_name, "field 'tvAlbumName'");
    target.tvAlbumName = finder.castView(viewTvAlbumName, R.id.tv_album_name, "field 'tvAlbumName'");

    return unbinder;
  }

  /**
   * Holds the target only between bind and the first unbind call, so the row's views can be
   * released.
   */
  public static class InnerUnbinder<T extends AlbumAdapter.ViewHolder> implements Unbinder {
    private T target;
    public InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
        // A second unbind finds target already null and throws instead of clearing fields twice.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        unbind(target);
        this.target = null;
    }

    /**
     * Clears exactly the two fields that bind set, and nothing else on the target.
     */
    public void unbind(T target) {
      target.imgFeaturedPhoto = null;
      target.tvAlbumName = null;
    }
  }

  }
