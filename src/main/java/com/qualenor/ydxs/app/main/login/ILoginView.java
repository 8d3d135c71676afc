/*
 * Callbacks LoginActivity implements for each login step: captcha image loaded, SMS code sent,
 * tenant list received, and login finished.
 */
package com.qualenor.ydxs.app.main.login;

import com.cg.baseproject.base.BaseView;

import java.util.List;

public interface ILoginView extends BaseView {

    void getImageCodeSuccess(ImageCodeEntity entity);

    void getSmsCodeSuccess();

    void getBusinessListResult(List<BusBusinessEntity> entity);

    void loginResult(LoginEntity loginEntity);
}
