/*
 * A web screen. getData keeps the intent's title, URL and title-visibility flag, initView binds
 * the bridge view and title bar, and execute loads the URL. Back presses and EventBus messages are
 * passed on to the bridge view.
 */
package com.qualenor.ydxs.app.main.web;

import android.content.Intent;
import android.view.View;

import com.cg.baseproject.utils.StringUtils;
import com.qualenor.ydxs.R;
import com.qualenor.ydxs.base.BaseActivity;
import com.qualenor.ydxs.base.BasePresenter;
import com.qualenor.ydxs.common.model.EventMessage;
import com.qualenor.ydxs.common.model.IntentCode;
import com.qualenor.ydxs.wigget.BaseBridgeView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Web page screen: title bar plus a BaseBridgeView loading the intent's URL.
 */
public class BridgeActivity extends BaseActivity<BasePresenter> {

    private BaseBridgeView bridgeView;
    private String title;
    private String url;
    private int type;
    private boolean hiddenTitle;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Only an empty URL rejects the intent.
     */
    @Override
    protected boolean getData(Intent intent) {
        title = intent.getStringExtra(IntentCode.WEBVIEW_TITLE);
        url = intent.getStringExtra(IntentCode.WEBVIEW_URL);
        type = intent.getIntExtra(IntentCode.WEBVIEW_TYPE, 0);
        // MainJumpUtils never sets this extra, so it falls back to false and the title is shown.
        hiddenTitle = intent.getBooleanExtra(IntentCode.WEBVIEW_HIDDEN_TITLE, false);
        return StringUtils.isNotEmpty(url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bridge;
    }

    @Override
    protected void initView() {
        bridgeView = findViewById(R.id.bridgeView);
        bridgeView.init(this, null, null);
        if (hiddenTitle) {
            setTitleVisible(View.GONE);
        } else {
            setTitleString(title);
        }
        // Routing the back arrow through onBackPressed makes it step back through the page history
        // too.
        setBackClick(v -> onBackPressed());
    }

    @Override
    protected void execute() {
        bridgeView.setUrl(url);
    }

    /**
     * Goes back in the page first; closes the screen when there is no page to go back to.
     */
    @Override
    public void onBackPressed() {
        if (!bridgeView.goBack())
            super.onBackPressed();
    }

    @Override
    public boolean isUseEventBus() {
        // Opts this screen into EventBus; onReceiveEvent relies on this to get messages.
        return true;
    }

    /**
     * MAIN delivers each EventMessage on the UI thread, so the bridge view can touch its views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage message) {
        bridgeView.onReceiveEvent(message);
    }
}
