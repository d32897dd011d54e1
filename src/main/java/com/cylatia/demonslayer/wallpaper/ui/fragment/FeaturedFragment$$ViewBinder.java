/*
 * Binds the lvPhotos grid of a FeaturedFragment: bind finds the lv_photos view in the source,
 * casts it into the target field and hands back an unbinder holding the target.
 */
package com.cylatia.demonslayer.wallpaper.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cylatia.demonslayer.wallpaper.R;

public class FeaturedFragment$$ViewBinder<T extends FeaturedFragment> implements ViewBinder<T> {
  public FeaturedFragment$$ViewBinder() {
  }

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = this.createUnbinder(target);
    target.lvPhotos = finder.castView(finder.findRequiredView(source, R.id.lv_photos, "field 'lvPhotos'"), R.id.lv_photos, "field 'lvPhotos'");
    return unbinder;
  }

  public InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  public static class InnerUnbinder<T extends FeaturedFragment> implements Unbinder {
    private T target;

    public InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a repeated call hits this branch and
      // throws instead of touching a released fragment.
      if(this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      } else {
        this.unbind(this.target);
        this.target = null;
      }
    }

    public void unbind(T target) {
      target.lvPhotos = null;
    }
  }
}
