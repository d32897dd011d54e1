/*
 * Binds two views of a RandomFragment, the lv_photos grid and the swipeContainer refresh layout,
 * by looking each up in the source and casting it into the matching field. The returned unbinder
 * clears both fields together.
 */
package com.cylatia.demonslayer.wallpaper.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cylatia.demonslayer.wallpaper.R;

public class RandomFragment$$ViewBinder<T extends RandomFragment> implements ViewBinder<T> {
  public RandomFragment$$ViewBinder() {
  }

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = this.createUnbinder(target);
    // Both views are required, so a layout lacking either one fails here before the fragment uses
    // any field.
    target.lvPhotos = finder.castView(finder.findRequiredView(source, R.id.lv_photos, "field 'lvPhotos'"), R.id.lv_photos, "field 'lvPhotos'");
    target.swipeContainer = finder.castView(finder.findRequiredView(source, R.id.swipeContainer, "field 'swipeContainer'"), R.id.swipeContainer, "field 'swipeContainer'");
    return unbinder;
  }

  public InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  public static class InnerUnbinder<T extends RandomFragment> implements Unbinder {
    private T target;

    public InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Once unbound the target is null, so unbinding again throws rather than clearing twice.
      if(this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      } else {
        this.unbind(this.target);
        this.target = null;
      }
    }

    public void unbind(T target) {
      target.lvPhotos = null;
      target.swipeContainer = null;
    }
  }
}
