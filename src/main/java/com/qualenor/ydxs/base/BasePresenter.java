package com.qualenor.ydxs.base;

import com.cg.baseproject.base.BaseView;

/**
 * Holds the screen a presenter reports to. The base screens call attachView right after
 * createPresenter and detachView when the screen goes away.
 */
public class BasePresenter<V extends BaseView> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public boolean hasView() {
        return view != null;
    }

    public V getView() {
        return view;
    }
}
