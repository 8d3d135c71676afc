/*
 * A static about screen. initView fills in the title, the app name from resources and the
 * installed version from QMUIPackageHelper, and execute has nothing to load.
 */
package com.qualenor.ydxs.app.main.mine;

import android.content.Intent;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIPackageHelper;
import com.qualenor.ydxs.R;
import com.qualenor.ydxs.base.BaseActivity;
import com.qualenor.ydxs.base.BasePresenter;

/**
 * 关于我们: the app name and its version.
 */
public class AboutUsActivity extends BaseActivity<BasePresenter> {

    @Override
    protected BasePresenter createPresenter() {
        // Returning null means the screen runs with no presenter.
        return null;
    }

    @Override
    protected boolean getData(Intent intent) {
        // No extras are needed, so every intent is accepted.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        setTitleString("关于我们");
        ((TextView) findViewById(R.id.tvAppName)).setText(getString(R.string.app_name));
        ((TextView) findViewById(R.id.tvVersion)).setText("版本号：" + QMUIPackageHelper.getAppVersion(this));
    }

    @Override
    protected void execute() {
    }
}
