/*
 * Binds PhotoListActivity's toolbar and photo grid into its public fields when bind runs after the
 * layout is set; both lookups are required and fail on a missing id. No listeners are attached, so
 * the returned InnerUnbinder only nulls those two fields. A second unbind throws, because the
 * stored target is cleared after the first.
 */
package com.cylatia.demonslayer.wallpaper.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cylatia.demonslayer.wallpaper.R;

public class PhotoListActivity$$ViewBinder<T extends PhotoListActivity> implements ViewBinder<T> {

  public InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    target.toolbar = finder.castView(
      finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.lvPhotos = finder.castView(
      finder.findRequiredView(source, R.id.lv_photos, "field 'lvPhotos'"), R.id.lv_photos, "field 'lvPhotos'");

    return unbinder;
  }

  public static class InnerUnbinder<T extends PhotoListActivity> implements Unbinder {
    private T target;

    public InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbind(target);
      target = null;
    }

    public void unbind(T target) {
      target.toolbar = null;
      target.lvPhotos = null;
    }
  }
}
