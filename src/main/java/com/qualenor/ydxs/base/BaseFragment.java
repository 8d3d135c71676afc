/*
 * Base for fragments in the MVP setup. onCreateView inflates the layout and binds ButterKnife.
 * onViewCreated creates and attaches the presenter, registers with EventBus when asked, then calls
 * initView and requestData, and onDestroyView undoes these steps. The presenter and binding live
 * only as long as the fragment's view, so a fragment returning from the back stack gets a new
 * presenter. Each BaseView call is forwarded to the hosting BaseActivity and dropped when the host
 * is missing or of another type.
 */
package com.qualenor.ydxs.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cg.baseproject.base.BaseView;

import org.greenrobot.eventbus.EventBus;

/**
 * Base tab page. Inflates getLayoutId, binds ButterKnife, wires up the presenter and EventBus,
 * then runs initView and requestData. The BaseView calls go to the hosting BaseActivity.
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements BaseView {

    /**
     * Null outside the view's lifetime, and whenever createPresenter returns null.
     */
    private T presenter;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    /**
     * May return null; the fragment then has no presenter.
     */
    protected abstract T createPresenter();

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract void requestData();

    /**
     * Read in onViewCreated and onDestroyView, so it must not change in between.
     */
    public boolean isUseEventBus() {
        return false;
    }

    public T getPresenter() {
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter and EventBus are set up before initView and requestData, so both of those
        // may already use the presenter and receive events.
        presenter = createPresenter();
        if (presenter != null)
            presenter.attachView(this);
        if (isUseEventBus())
            EventBus.getDefault().register(this);
        initView(view, savedInstanceState);
        requestData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the unbinder keeps a second onDestroyView from unbinding twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Pairs with the register in onViewCreated. EventBus throws when an object registers
        // twice, so each view lifetime must unregister.
        if (isUseEventBus())
            EventBus.getDefault().unregister(this);
        if (presenter != null) {
            // Detaching makes the presenter's hasView report false for replies that arrive after
            // the view is gone.
            presenter.detachView();
            presenter = null;
        }
    }

    /**
     * 确定/取消 dialog of the hosting screen; confirm runs listener.
     */
    public void showDialog(String title, String msg, DialogInterface.OnClickListener listener) {
        BaseActivity activity = getBaseActivity();
        if (activity != null)
            activity.showDialog(title, msg, listener);
    }

    /**
     * The hosting screen when it is a BaseActivity, else null.
     */
    private BaseActivity getBaseActivity() {
        // Also null before attach and after detach, since getActivity is null then.
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    @Override
    public void dealNetError(int code, Throwable throwable) {
        BaseActivity activity = getBaseActivity();
        if (activity != null)
            activity.dealNetError(code, throwable);
    }

    @Override
    public void showMsg(String msg) {
        BaseActivity activity = getBaseActivity();
        if (activity != null)
            activity.showMsg(msg);
    }

    @Override
    public void showEmpty(String... texts) {
        BaseActivity activity = getBaseActivity();
        if (activity != null)
            activity.showEmpty(texts);
    }

    @Override
    public void showError(String... texts) {
        BaseActivity activity = getBaseActivity();
        if (activity != null)
            activity.showError(texts);
    }

    @Override
    public void showLoading() {
        BaseActivity activity = getBaseActivity();
        if (activity != null)
            activity.showLoading();
    }

    @Override
    public void dismissLoading() {
        BaseActivity activity = getBaseActivity();
        if (activity != null)
            activity.dismissLoading();
    }
}
