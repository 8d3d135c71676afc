package com.qualenor.ydxs.base;

import com.cg.baseproject.base.BaseView;

/**
 * Holds the screen a presenter reports to. detachView ATTACHES the view (the base screens call it
 * right after createPresenter); unDetachView drops it again when the screen goes away.
 */
public class BasePresenter<V extends BaseView> {

    private V view;

    public void detachView(V view) {
        this.view = view;
    }

    public void unDetachView() {
        view = null;
    }

    public boolean hasView() {
        return view != null;
    }

    public V getView() {
        return view;
    }
}
