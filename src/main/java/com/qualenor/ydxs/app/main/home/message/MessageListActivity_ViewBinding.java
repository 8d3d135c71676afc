/*
 * Binds the activity's views by id, routes taps on tvRead and llType to its onClick, and undoes
 * all of this on unbind. The one-argument constructor searches the window's decor view, and the
 * two-argument one takes any root view. Both clickable views are kept so that unbind can clear
 * their listeners. Unbind works only once: a second call finds target null and throws.
 */
package com.qualenor.ydxs.app.main.home.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cg.baseproject.view.refreshview.RefreshListView;
import com.google.android.material.tabs.TabLayout;
import com.qualenor.ydxs.R;

public class MessageListActivity_ViewBinding implements Unbinder {
  private MessageListActivity target;

  private View viewTvRead;

  private View viewLlType;

  @UiThread
  public MessageListActivity_ViewBinding(MessageListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageListActivity_ViewBinding(final MessageListActivity target, View source) {
    this.target = target;

    View view;
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", ImageView.class);
    // findRequiredView throws if the id is missing from the layout. The view is kept in viewTvRead
    // so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tvRead, "field 'tvRead' and method 'onClick'");
    target.tvRead = Utils.castView(view, R.id.tvRead, "field 'tvRead'", TextView.class);
    viewTvRead = view;
    // DebouncingOnClickListener ignores taps that follow another too closely, so a rapid double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rlvContent = Utils.findRequiredViewAsType(source, R.id.rlvContent, "field 'rlvContent'", RefreshListView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.llMessageHead = Utils.findRequiredViewAsType(source, R.id.llMessageHead, "field 'llMessageHead'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llType, "field 'llType' and method 'onClick'");
    target.llType = Utils.castView(view, R.id.llType, "field 'llType'", LinearLayout.class);
    viewLlType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
    target.ivArrow = null;
    target.tvRead = null;
    target.rlvContent = null;
    target.tabLayout = null;
    target.llMessageHead = null;
    target.llType = null;

    // Removing the listeners means the retained views no longer call back into a released
    // activity.
    viewTvRead.setOnClickListener(null);
    viewTvRead = null;
    viewLlType.setOnClickListener(null);
    viewLlType = null;
  }
}
