/*
 * Butter Knife binding for WebFragment. The constructor looks up both views in the inflated layout
 * and assigns them to the fragment's fields, and unbind clears those fields again.
 */
package com.qualenor.ydxs.app.main.main;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualenor.ydxs.R;
import com.qualenor.ydxs.wigget.BaseBridgeView;

public class WebFragment_ViewBinding implements Unbinder {
  private WebFragment target;

  public WebFragment_ViewBinding(WebFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this ID or the view found there is not of the stated type.
    target.bridgeView = Utils.findRequiredViewAsType(source, R.id.bridgeView, "field 'bridgeView'", BaseBridgeView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.llContainer, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WebFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bridgeView = null;
    target.llContainer = null;
  }
}
