/*
 * Binds the four views of a promoted-app row into a MoreAppAdapter.ViewHolder and returns an
 * object that clears them again. bind finds each required view by id in the source, casts it to
 * the field's type and stores it; the returned InnerUnbinder keeps the target until its single
 * allowed unbind call, which sets the same four fields back to null.
 */
package com.cylatia.demonslayer.wallpaper.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cylatia.demonslayer.wallpaper.R;

public class MoreAppAdapter$ViewHolder$$ViewBinder<T extends MoreAppAdapter.ViewHolder> implements ViewBinder<T> {

  /**
   * Ties the unbinder to the same target whose fields bind fills.
   */
  public InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    // Each lookup fails with the quoted field description when the row layout has no such id or
    // the view cannot be cast.
    View viewTvTitle = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(viewTvTitle, R.id.tv_title, "field 'tvTitle'");

    View viewImgIcon = finder.findRequiredView(source, R.id.img_icon, "field 'imgIcon'");
    target.imgIcon = finder.castView(viewImgIcon, R.id.img_icon, "field 'imgIcon'");

    View viewImgMain = finder.findRequiredView(source, R.id.img_main, "field 'imgMain'");
    target.imgMain = finder.castView(viewImgMain, R.id.img_main, "field 'imgMain'");

    View viewBtnInstall = finder.findRequiredView(source, R.id.btn_install, "field 'btnInstall'");
    target.btnInstall = finder.castView(viewBtnInstall, R.id.btn_install, "field 'btnInstall'");

    return unbinder;
  }

  /**
   * Holds the target only from bind until the first unbind call.
   */
  public static class InnerUnbinder<T extends MoreAppAdapter.ViewHolder> implements Unbinder {
    private T target;
    public InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
        // Calling unbind a second time throws because the target was cleared on the first call.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        unbind(target);
        this.target = null;
    }

    /**
     * Clears the same four fields bind assigned.
     */
    public void unbind(T target) {
      target.tvTitle = null;
      target.imgIcon = null;
      target.imgMain = null;
      target.btnInstall = null;
    }
  }

  }
