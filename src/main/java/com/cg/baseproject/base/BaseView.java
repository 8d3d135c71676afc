package com.cg.baseproject.base;

/**
 * Contract every screen offers its presenter.
 */
public interface BaseView {

    /**
     * A failed request: code is the backend code, or -1 for a transport failure.
     */
    void dealNetError(int code, Throwable throwable);

    void showMsg(String msg);

    void showEmpty(String... texts);

    void showError(String... texts);

    void showLoading();

    void dismissLoading();
}
