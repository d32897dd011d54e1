/*
 * Connects FullscreenViewActivity to its layout. bind looks up the pager and like-icon views and
 * assigns them directly into the activity's fields. It then attaches a debouncing click listener
 * to each of seven buttons, and each listener forwards to the matching activity method. The button
 * views are kept on the returned InnerUnbinder, whose unbind detaches those listeners and clears
 * the two fields. bind must run after the layout is set, because every lookup is required and
 * fails if its id is absent.
 */
package com.cylatia.demonslayer.wallpaper.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cylatia.demonslayer.wallpaper.R;

public class FullscreenViewActivity$$ViewBinder<T extends FullscreenViewActivity> implements ViewBinder<T> {

  public InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    // The id and description are passed again so that a failed type cast can be reported against
    // this field.
    target.viewPager = finder.castView(
      finder.findRequiredView(source, R.id.pager, "field 'viewPager'"), R.id.pager, "field 'viewPager'");
    target.mImgLike = finder.castView(
      finder.findRequiredView(source, R.id.img_like, "field 'mImgLike'"), R.id.img_like, "field 'mImgLike'");
    // Button views are stored on the unbinder rather than the activity, because unbind needs them
    // to remove the listeners again.
    unbinder.viewBack = finder.findRequiredView(source, R.id.btn_back, "method 'exit'");
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // double tap does not run exit or a save/share action twice.
    unbinder.viewBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.exit();
      }
    });
    unbinder.viewNext = finder.findRequiredView(source, R.id.btn_next, "method 'next'");
    unbinder.viewNext.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.next();
      }
    });
    unbinder.viewPrevious = finder.findRequiredView(source, R.id.btn_previous, "method 'previous'");
    unbinder.viewPrevious.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.previous();
      }
    });
    unbinder.viewWallpaper = finder.findRequiredView(source, R.id.btn_wallpaper, "method 'onFeatureWallpaperClick'");
    unbinder.viewWallpaper.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onFeatureWallpaperClick();
      }
    });
    unbinder.viewSave = finder.findRequiredView(source, R.id.btn_save, "method 'onFeatureSaveClick'");
    unbinder.viewSave.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onFeatureSaveClick();
      }
    });
    unbinder.viewShare = finder.findRequiredView(source, R.id.btn_share, "method 'onFeatureShareClick'");
    unbinder.viewShare.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onFeatureShareClick();
      }
    });
    unbinder.viewFavorite = finder.findRequiredView(source, R.id.btn_favorite, "method 'onFeatureFavoriteClick'");
    unbinder.viewFavorite.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onFeatureFavoriteClick();
      }
    });

    return unbinder;
  }

  public static class InnerUnbinder<T extends FullscreenViewActivity> implements Unbinder {
    private T target;

    public View viewBack;
    public View viewNext;
    public View viewPrevious;
    public View viewWallpaper;
    public View viewSave;
    public View viewShare;
    public View viewFavorite;

    public InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws instead of touching the views again, because target is set to
      // null after the first call.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbind(target);
      target = null;
    }

    /**
     * Nulls only the two fields that bind wrote on the activity. The button views stay referenced
     * here but lose their listeners, so no click reaches the activity after unbinding.
     */
    public void unbind(T target) {
      target.viewPager = null;
      target.mImgLike = null;

      viewBack.setOnClickListener(null);
      viewNext.setOnClickListener(null);
      viewPrevious.setOnClickListener(null);
      viewWallpaper.setOnClickListener(null);
      viewSave.setOnClickListener(null);
      viewShare.setOnClickListener(null);
      viewFavorite.setOnClickListener(null);
    }
  }
}
