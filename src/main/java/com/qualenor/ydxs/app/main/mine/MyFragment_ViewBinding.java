/*
 * Binds the views of a MyFragment layout to its fields and sends clicks on six of them to the
 * fragment's onClick. unbind undoes both steps. The constructor finds each view in the source by
 * id and casts it to the field's type. It also keeps its own reference to each clickable view so
 * that unbind can remove that view's listener. unbind can run only once, because a second call
 * throws IllegalStateException.
 */
package com.qualenor.ydxs.app.main.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualenor.ydxs.R;
import com.qualenor.ydxs.wigget.NiceImageView;

public class MyFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and a null value here marks the bindings as already cleared.
     */
    private MyFragment target;
    /**
     * These references exist only so unbind can detach listeners. llProject and tvAbout have no
     * field on the fragment, so these fields are the only handles on those two views.
     */
    private View viewTvAbout;
    private View viewLlProject;
    private View viewLlRole;
    private View viewLlVersion;
    private View viewNivHead;
    private View viewTvQuit;

    public MyFragment_ViewBinding(final MyFragment target, View source) {
        this.target = target;
        // findRequiredView fails when the id is absent from source, and the description string
        // names the field and method in that error.
        View view = Utils.findRequiredView(source, R.id.nivHead, "field 'nivHead' and method 'onClick'");
        // castView fails if the found view is not a NiceImageView, so the layout and the field
        // type must agree.
        target.nivHead = Utils.castView(view, R.id.nivHead, "field 'nivHead'", NiceImageView.class);
        this.viewNivHead = view;
        // The debouncing listener ignores a click that arrives while the previous one is still
        // being handled, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without click handling are found and cast in one step.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvRole = Utils.findRequiredViewAsType(source, R.id.tvRole, "field 'tvRole'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
        target.tvProject = Utils.findRequiredViewAsType(source, R.id.tvProject, "field 'tvProject'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvQuit, "field 'tvQuit' and method 'onClick'");
        target.tvQuit = Utils.castView(view, R.id.tvQuit, "field 'tvQuit'", TextView.class);
        this.viewTvQuit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llRole, "field 'llRole' and method 'onClick'");
        target.llRole = Utils.castView(view, R.id.llRole, "field 'llRole'", LinearLayout.class);
        this.viewLlRole = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvReport = Utils.findRequiredViewAsType(source, R.id.tvReport, "field 'tvReport'", TextView.class);
        target.rlHead = Utils.findRequiredViewAsType(source, R.id.rlHead, "field 'rlHead'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.llVersion, "field 'llVersion' and method 'onClick'");
        target.llVersion = Utils.castView(view, R.id.llVersion, "field 'llVersion'", LinearLayout.class);
        this.viewLlVersion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
        // Only a listener is attached here, since the fragment has no field for llProject.
        view = Utils.findRequiredView(source, R.id.llProject, "method 'onClick'");
        this.viewLlProject = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tvAbout is looked up by its raw id rather than an R.id constant.
        view = Utils.findRequiredView(source, 2131296763, "method 'onClick'");
        this.viewTvAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local and this.target is cleared first, so a repeated call
        // throws before it touches anything.
        MyFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Clearing the fragment's fields drops its references to views of the unbound layout.
        target.nivHead = null;
        target.tvName = null;
        target.tvRole = null;
        target.tvPhone = null;
        target.tvProject = null;
        target.tvQuit = null;
        target.llRole = null;
        target.tvReport = null;
        target.rlHead = null;
        target.llVersion = null;
        target.tvVersion = null;
        // Each anonymous listener captures target, so removing the listeners also stops these
        // views from holding the fragment.
        this.viewNivHead.setOnClickListener(null);
        this.viewNivHead = null;
        this.viewTvQuit.setOnClickListener(null);
        this.viewTvQuit = null;
        this.viewLlRole.setOnClickListener(null);
        this.viewLlRole = null;
        this.viewLlVersion.setOnClickListener(null);
        this.viewLlVersion = null;
        this.viewLlProject.setOnClickListener(null);
        this.viewLlProject = null;
        this.viewTvAbout.setOnClickListener(null);
        this.viewTvAbout = null;
    }
}
