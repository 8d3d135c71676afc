/*
 * Connects ScanResultActivity's fields to views in its layout and sends clicks on rlBg to onClick
 * through a debouncing listener. The one-argument constructor searches the activity's decor view.
 * unbind() clears the fields and the click listener and can succeed only once.
 */
package com.qualenor.ydxs.app.main.scanresult;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualenor.ydxs.R;

public class ScanResultActivity_ViewBinding implements Unbinder {
    private ScanResultActivity target;

    /**
     * Kept apart from target.rlBg so unbind() can still detach the listener after that field is
     * cleared.
     */
    private View viewRlBg;

    public ScanResultActivity_ViewBinding(ScanResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ScanResultActivity_ViewBinding(final ScanResultActivity target, View source) {
        this.target = target;

        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.tvSignStatus = Utils.findRequiredViewAsType(source, R.id.tvSignStatus, "field 'tvSignStatus'", TextView.class);

        // findRequiredView throws when the id is missing, and the string names the field and
        // method in that error.
        View rlBgClickView = Utils.findRequiredView(source, R.id.rlBg, "field 'rlBg' and method 'onClick'");
        target.rlBg = Utils.castView(rlBgClickView, R.id.rlBg, "field 'rlBg'", RelativeLayout.class);
        viewRlBg = rlBgClickView;
        // The debouncing listener drops rapid repeat clicks, which adds to the activity's haveSign
        // guard against double signing.
        rlBgClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        target.tvSignResult = Utils.findRequiredViewAsType(source, R.id.tvSignResult, "field 'tvSignResult'", TextView.class);
        target.tvSignTime = Utils.findRequiredViewAsType(source, R.id.tvSignTime, "field 'tvSignTime'", TextView.class);
        target.tvProject = Utils.findRequiredViewAsType(source, R.id.tvProject, "field 'tvProject'", TextView.class);
    }

    @Override
    public void unbind() {
        ScanResultActivity target = this.target;
        // A second call fails at once because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTime = null;
        target.tvSignStatus = null;
        target.rlBg = null;
        target.tvSignResult = null;
        target.tvSignTime = null;
        target.tvProject = null;

        viewRlBg.setOnClickListener(null);
        viewRlBg = null;
    }
}
