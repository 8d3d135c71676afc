// Stand-in for com.bigkoo.alertview.OnItemClickListener (AlertView, not served by Maven Central): item callback of an AlertView.
package com.bigkoo.alertview;

public interface OnItemClickListener {

    /**
     * @param o        the AlertView
     * @param position index among destructive then other items; -1 for cancel
     */
    void onItemClick(Object o, int position);
}
