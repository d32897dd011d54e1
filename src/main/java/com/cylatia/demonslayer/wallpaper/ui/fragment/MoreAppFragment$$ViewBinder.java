/*
 * Attaches the lv_more_app RecyclerView to a MoreAppFragment's lvMoreApp field and returns an
 * unbinder that sets that field back to null.
 */
package com.cylatia.demonslayer.wallpaper.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cylatia.demonslayer.wallpaper.R;

public class MoreAppFragment$$ViewBinder<T extends MoreAppFragment> implements ViewBinder<T> {
  public MoreAppFragment$$ViewBinder() {
  }

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = this.createUnbinder(target);
    // The field label passed with the id names lvMoreApp in the error raised if the view is
    // missing.
    target.lvMoreApp = finder.castView(finder.findRequiredView(source, R.id.lv_more_app, "field 'lvMoreApp'"), R.id.lv_more_app, "field 'lvMoreApp'");
    return unbinder;
  }

  public InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  public static class InnerUnbinder<T extends MoreAppFragment> implements Unbinder {
    private T target;

    public InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against double unbinding: after the first call the target reference is dropped, so
      // a second call throws.
      if(this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      } else {
        this.unbind(this.target);
        this.target = null;
      }
    }

    public void unbind(T target) {
      target.lvMoreApp = null;
    }
  }
}
