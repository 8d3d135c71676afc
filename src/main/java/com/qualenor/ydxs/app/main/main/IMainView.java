/*
 * The view contract MainActivity implements; updateUserInfo redraws the tabs for the current user.
 */
package com.qualenor.ydxs.app.main.main;

import com.cg.baseproject.base.BaseView;

public interface IMainView extends BaseView {

    void updateUserInfo(boolean isRefresh);
}
