/*
 * Fragment that hosts a BaseBridgeView from fragment_web, loads a URL into it on request and
 * forwards each EventBus message it receives to that view. It has no presenter, and initView and
 * requestData do nothing.
 */
package com.qualenor.ydxs.app.main.main;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.qualenor.ydxs.R;
import com.qualenor.ydxs.base.BaseActivity;
import com.qualenor.ydxs.base.BaseFragment;
import com.qualenor.ydxs.base.BasePresenter;
import com.qualenor.ydxs.common.model.EventMessage;
import com.qualenor.ydxs.wigget.BaseBridgeView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebFragment extends BaseFragment {

    @BindView(R.id.bridgeView)
    BaseBridgeView bridgeView;

    @BindView(R.id.llContainer)
    LinearLayout llContainer;


    public WebFragment() {
    }

    /**
     * Does nothing until the views are bound, because bridgeView is null before then. Each call
     * runs init again with the host activity, and the cast throws unless that activity is a
     * BaseActivity.
     */
    public void setUrl(String url) {
        if (bridgeView != null) {
            bridgeView.init((BaseActivity) getActivity(), null, null);
            bridgeView.setUrl(url);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    protected void initView(View view, Bundle bundle) {

    }

    @Override
    protected void requestData() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Opts in to EventBus delivery, which onReceiveEvent depends on.
     */
    @Override
    public boolean isUseEventBus() {
        return true;
    }

    /**
     * Runs on the main thread and passes every message to the bridge view without filtering.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage message) {
        bridgeView.onReceiveEvent(message);
    }

}
