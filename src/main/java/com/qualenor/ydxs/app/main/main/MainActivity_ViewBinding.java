/*
 * Connects MainActivity's fields to the views of its layout and routes taps on the four tab
 * layouts to MainActivity.onClick. The constructor looks up each id under the source view and
 * fails through Utils if a view is missing or of the wrong type. It keeps the four clickable views
 * so unbind can detach their listeners. unbind reverses all of this and may be called only once.
 */
package com.qualenor.ydxs.app.main.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualenor.ydxs.R;
import com.qualenor.ydxs.wigget.viewpager.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * The clickable views are also held here, because llMine has no activity field and unbind still
   * has to clear its listener.
   */
  private View viewLlHome;

  private View viewLlKh;

  private View viewLlSjfx;

  private View viewLlMine;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so each id is searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is not of the given class,
    // and the quoted text names the field in that error.
    target.llTab = Utils.findRequiredViewAsType(source, R.id.llTab, "field 'llTab'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", NoScrollViewPager.class);
    target.ivHome = Utils.findRequiredViewAsType(source, R.id.ivHome, "field 'ivHome'", ImageView.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tvHome, "field 'tvHome'", TextView.class);
    target.ivKh = Utils.findRequiredViewAsType(source, R.id.ivKh, "field 'ivKh'", ImageView.class);
    target.tvKh = Utils.findRequiredViewAsType(source, R.id.tvKh, "field 'tvKh'", TextView.class);
    target.ivSjfx = Utils.findRequiredViewAsType(source, R.id.ivSjfx, "field 'ivSjfx'", ImageView.class);
    target.tvSjfx = Utils.findRequiredViewAsType(source, R.id.tvSjfx, "field 'tvSjfx'", TextView.class);
    target.ivMine = Utils.findRequiredViewAsType(source, R.id.ivMine, "field 'ivMine'", ImageView.class);
    target.tvMine = Utils.findRequiredViewAsType(source, R.id.tvMine, "field 'tvMine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llHome, "field 'llHome' and method 'onClick'");
    target.llHome = Utils.castView(view, R.id.llHome, "field 'llHome'", LinearLayout.class);
    viewLlHome = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, then calls doClick.
    // doClick passes the clicked view on, so onClick can tell the tabs apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llKh, "field 'llKh' and method 'onClick'");
    target.llKh = Utils.castView(view, R.id.llKh, "field 'llKh'", LinearLayout.class);
    viewLlKh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSjfx, "field 'llSjfx' and method 'onClick'");
    target.llSjfx = Utils.castView(view, R.id.llSjfx, "field 'llSjfx'", LinearLayout.class);
    viewLlSjfx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // llMine is looked up only for its click listener, because MainActivity has no field for it.
    view = Utils.findRequiredView(source, R.id.llMine, "method 'onClick'");
    viewLlMine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws rather than clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTab = null;
    target.viewPager = null;
    target.ivHome = null;
    target.tvHome = null;
    target.ivKh = null;
    target.tvKh = null;
    target.ivSjfx = null;
    target.tvSjfx = null;
    target.ivMine = null;
    target.tvMine = null;
    target.llHome = null;
    target.llKh = null;
    target.llSjfx = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // classes, which capture target.
    viewLlHome.setOnClickListener(null);
    viewLlHome = null;
    viewLlKh.setOnClickListener(null);
    viewLlKh = null;
    viewLlSjfx.setOnClickListener(null);
    viewLlSjfx = null;
    viewLlMine.setOnClickListener(null);
    viewLlMine = null;
  }
}
