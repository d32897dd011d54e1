/*
 * Wires a CategoryFragment's album list field to its view: bind looks the view up in the source by
 * id, stores it on the target and returns an unbinder that later clears the same field.
 */
package com.cylatia.demonslayer.wallpaper.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cylatia.demonslayer.wallpaper.R;

public class CategoryFragment$$ViewBinder<T extends CategoryFragment> implements ViewBinder<T> {
  public CategoryFragment$$ViewBinder() {
  }

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = this.createUnbinder(target);
    // findRequiredView fails if the layout lacks lv_albums; the quoted field name is only used in
    // that error message.
    target.lvAlbums = finder.castView(finder.findRequiredView(source, R.id.lv_albums, "field 'lvAlbums'"), R.id.lv_albums, "field 'lvAlbums'");
    return unbinder;
  }

  public InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  public static class InnerUnbinder<T extends CategoryFragment> implements Unbinder {
    private T target;

    public InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws, so each binding can be cleared once.
      if(this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      } else {
        this.unbind(this.target);
        this.target = null;
      }
    }

    public void unbind(T target) {
      target.lvAlbums = null;
    }
  }
}
