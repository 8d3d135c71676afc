/*
 * Binds a HomeFragment's layout views to the fragment's fields and sends clicks from eight of them
 * to the fragment's single onClick method. The constructor looks up each view by resource id in
 * source and passes a description that names the field, for the error ButterKnife raises when the
 * id is absent. Each clickable view is also kept in a view* field, so unbind can detach its
 * listener after the fragment's fields are cleared. unbind may run once per instance; a second
 * call throws.
 */
package com.qualenor.ydxs.app.main.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cg.baseproject.refreshview.MaterialRefreshLayout;
import com.cg.baseproject.view.RecyclerEmptyView;
import com.qualenor.ydxs.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * This field and the seven view* fields below it hold the clickable views, so unbind can still
   * reach them to remove listeners after it has nulled the fragment's fields.
   */
  private View viewIvScan;

  private View viewLlMessage;

  private View viewLlTodo;

  private View viewLlCustomer;

  private View viewTvRead;

  private View viewLlQmyx;

  private View viewLlXxtk;

  private View viewLlQdgj;

  /**
   * Every lookup is required, so the layout passed as source must contain every id listed here.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvSignStatus = Utils.findRequiredViewAsType(source, R.id.tvSignStatus, "field 'tvSignStatus'", TextView.class);
    // The raw view is fetched first and cast separately because the uncast reference is also
    // needed for the listener and for viewIvScan.
    view = Utils.findRequiredView(source, R.id.ivScan, "field 'ivScan' and method 'onClick'");
    target.ivScan = Utils.castView(view, R.id.ivScan, "field 'ivScan'", ImageView.class);
    viewIvScan = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap does
    // not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight listeners call the same target.onClick, so that method must tell the source
        // apart by the id of v.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llMessage, "field 'llMessage' and method 'onClick'");
    target.llMessage = Utils.castView(view, R.id.llMessage, "field 'llMessage'", LinearLayout.class);
    viewLlMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMessageNum = Utils.findRequiredViewAsType(source, R.id.tvMessageNum, "field 'tvMessageNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llTodo, "field 'llTodo' and method 'onClick'");
    target.llTodo = Utils.castView(view, R.id.llTodo, "field 'llTodo'", LinearLayout.class);
    viewLlTodo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTodoNum = Utils.findRequiredViewAsType(source, R.id.tvTodoNum, "field 'tvTodoNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llCustomer, "field 'llCustomer' and method 'onClick'");
    target.llCustomer = Utils.castView(view, R.id.llCustomer, "field 'llCustomer'", LinearLayout.class);
    viewLlCustomer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRead, "field 'tvRead' and method 'onClick'");
    target.tvRead = Utils.castView(view, R.id.tvRead, "field 'tvRead'", TextView.class);
    viewTvRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These four views are bound without listeners; the fragment uses them only as fields.
    target.revContent = Utils.findRequiredViewAsType(source, R.id.revContent, "field 'revContent'", RecyclerEmptyView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.llTitle, "field 'llTitle'", LinearLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", RelativeLayout.class);
    target.mrlRefresh = Utils.findRequiredViewAsType(source, R.id.mrlRefresh, "field 'mrlRefresh'", MaterialRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_qmyx, "field 'mLLQmyx' and method 'onClick'");
    target.mLLQmyx = Utils.castView(view, R.id.ll_qmyx, "field 'mLLQmyx'", LinearLayout.class);
    viewLlQmyx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_xxtk, "field 'mLLXxtk' and method 'onClick'");
    target.mLLXxtk = Utils.castView(view, R.id.ll_xxtk, "field 'mLLXxtk'", LinearLayout.class);
    viewLlXxtk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qdgj, "field 'mLLQdgj' and method 'onClick'");
    target.mLLQdgj = Utils.castView(view, R.id.ll_qdgj, "field 'mLLQdgj'", LinearLayout.class);
    viewLlQdgj = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps a usable reference to the fragment while this.target is cleared first.
    HomeFragment target = this.target;
    // A second unbind finds target already null and fails here instead of touching views that are
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvSignStatus = null;
    target.ivScan = null;
    target.llMessage = null;
    target.tvMessageNum = null;
    target.llTodo = null;
    target.tvTodoNum = null;
    target.llCustomer = null;
    target.tvRead = null;
    target.revContent = null;
    target.llTitle = null;
    target.emptyLayout = null;
    target.mrlRefresh = null;
    target.mLLQmyx = null;
    target.mLLXxtk = null;
    target.mLLQdgj = null;

    // The anonymous listeners capture target, so they are removed to stop the views from keeping
    // the fragment reachable.
    viewIvScan.setOnClickListener(null);
    viewIvScan = null;
    viewLlMessage.setOnClickListener(null);
    viewLlMessage = null;
    viewLlTodo.setOnClickListener(null);
    viewLlTodo = null;
    viewLlCustomer.setOnClickListener(null);
    viewLlCustomer = null;
    viewTvRead.setOnClickListener(null);
    viewTvRead = null;
    viewLlQmyx.setOnClickListener(null);
    viewLlQmyx = null;
    viewLlXxtk.setOnClickListener(null);
    viewLlXxtk = null;
    viewLlQdgj.setOnClickListener(null);
    viewLlQdgj = null;
  }
}
