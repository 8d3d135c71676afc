/*
 * Base for screens that wrap each subclass layout in a shared shell (activity_base) with a header,
 * loading bar, error view and empty view. onCreate runs a fixed order: getData gate, stack push,
 * orientation lock, beginSetContentView, the overridden setContentView(int) that builds the shell
 * and inflates getLayoutId into it, status bar setup, presenter create and attach, optional
 * EventBus registration, then initView and execute. onDestroy undoes these steps in roughly
 * reverse order and detaches the presenter last. Tapping the error view hides it and reruns
 * execute.
 */
package com.qualenor.ydxs.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cg.baseproject.base.BaseView;
import com.cg.baseproject.manager.ActivityStackManager;
import com.cg.baseproject.manager.UserMgr;
import com.cg.baseproject.utils.StringUtils;
import com.cg.baseproject.utils.android.DialogUtils;
import com.cg.baseproject.utils.android.StatusBarUtil;
import com.cg.baseproject.view.view.progress.ProgressBarLayout;
import com.umeng.message.PushAgent;
import com.qualenor.ydxs.R;
import com.qualenor.ydxs.app.main.MainJumpUtils;
import com.qualenor.ydxs.app.main.help.ToastHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses supply the presenter, the intent check, the layout id and the initView/execute steps;
 * the type parameter lets getPresenter return the subclass's own presenter type.
 */
public abstract class BaseActivity<T extends BasePresenter> extends BaseSwipeActivity implements BaseView {

    private static final String TAG = "BaseActivity";
    /**
     * Set in onCreate after the views exist and nulled in onDestroy after detachView, so
     * getPresenter returns null before onCreate reaches that point and after destruction.
     */
    private T presenter;

    /**
     * The shell views below are looked up only in setContentView(int); the View-based overloads
     * leave them null, so the title, menu, loading, empty and error helpers require
     * setContentView(int) to have run first.
     */
    private RelativeLayout mRelLayoutBase;
    private FrameLayout mFraLayoutContent;
    private View mFraLayoutHeadView;
    private RelativeLayout errorLayout;
    private TextView errorTV;
    private RelativeLayout emptyLayout;
    private TextView emptyTV;
    private ProgressBarLayout mLoadingBar;
    private View backView;
    private ImageView ivBack;
    private TextView titleTV;
    private TextView menuTV;
    private ImageView menuIV;
    /**
     * Both progress dialogs are built lazily on first use and then reused; they differ only in the
     * boolean passed to DialogUtils, true here and false for mProgressDialog.
     */
    private Dialog mProgressDialogCancle;
    private Dialog mProgressDialog;

    /**
     * Reassigned by every setContentView overload and released in onDestroy; it stays null if
     * getData rejected the intent before any content view was set.
     */
    Unbinder unbinder;

    public T getPresenter() {
        return presenter;
    }

    protected void setTitleStyle() {
    }

    /**
     * 隐藏虚拟按键
     */
    protected void hideBottomUIMenu() {
        // Between Honeycomb and KitKat the decor view's UI visibility is set directly; from KitKat
        // on, hide-navigation and immersive flags go through the window attributes instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // IMMERSIVE keeps the navigation bar hidden while the user interacts, whereas
            // HIDE_NAVIGATION alone brings it back on the first touch.
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
            window.setAttributes(params);
        }
    }

    /**
     * 是否使用EventBus
     *
     * @return
     */
    public boolean isUseEventBus() {
        // Returning true registers the activity with the default EventBus in onCreate and
        // unregisters it in onDestroy; the value must not change between those two calls, or
        // register and unregister will not match.
        return false;
    }

    protected abstract T createPresenter();

    /**
     * Returning false makes onCreate show a 无数据 toast and finish before the stack push, layout,
     * presenter or EventBus setup happen.
     */
    protected abstract boolean getData(Intent intent);

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void execute();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before pushActivity, so a rejected activity is never added to the stack; onDestroy
        // still calls popActivity and the other teardown for it.
        if (!getData(getIntent())) {
            Toast.makeText(getApplicationContext(), "无数据", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        //管理activity
        ActivityStackManager.getActivityStackManager().pushActivity(this);

        // Every requested orientation other than landscape, including unspecified, is forced to
        // portrait.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Runs before the shell is inflated, so subclasses can adjust the window before any
        // content view exists.
        beginSetContentView();// 统一上层子类设置ContentView
        // Dispatches to the overridden setContentView(int), which sets activity_base and places
        // the subclass layout inside its content frame.
        setContentView(getLayoutId());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 4.4及以上
            // The header is padded down by the status bar height because the flags below let
            // content draw behind a transparent status bar; without the padding the title would
            // sit under it.
            mFraLayoutHeadView.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //而如果要改变状态栏的颜色可以为Activity设置setStatusBarColor
                getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// android 6.0 设置状态栏字体
                // LIGHT_STATUS_BAR switches the status bar icons to a dark color, and
                // LAYOUT_FULLSCREEN lays content out beneath the status bar, which the header
                // padding above offsets.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

        // Created only after the views are bound, so attachView receives a fully built view; a
        // null presenter is allowed and simply skips attachment.
        presenter = createPresenter();
        if (presenter != null)
            presenter.attachView(this);

        // 是否使用事件总线
        if (isUseEventBus())
            EventBus.getDefault().register(this);

        // These run last, after the presenter and EventBus are ready; execute is called again
        // whenever the error view is tapped.
        initView();
        execute();
        // Calls the Umeng push agent's onAppStart for each activity that gets past the getData
        // check.
        PushAgent.getInstance(this).onAppStart();
    }

    /**
     * Static, so every instance shares it; isNavigationBarExist resets and returns it, and the
     * insets listener may overwrite it at any later layout pass.
     */
    private static boolean isShowing;

    /**
     * 判断是否有虚拟按键
     *
     * @param activity
     * @return
     */
    public static boolean isNavigationBarExist(Activity activity) {
        // On API 23 and up the answer comes from the root insets already delivered: true only when
        // the bottom inset equals the framework navigation_bar_height, e.g. 126 px against 126 px;
        // a hidden bar gives an inset of 0 and so false. Below API 23 the listener fires only
        // later, so this call returns false.
        isShowing = false;
        if (activity == null) return false;
//        获取底部虚拟按键的高度
        final int height = getNavigationHeight(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) { // 可以使用
            // Installing this listener replaces any insets listener set on the decor view before;
            // it returns the insets unchanged, so layout is not affected.
            activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    if (null != insets) {
                        // 得到的高度和要求的高度一样
                        isShowing = insets.getSystemWindowInsetBottom() == height;
                    }
                    return insets;
                }
            });
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 监听只在之后回调，这里读当前已下发的 insets
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            // Null insets, as before the view is attached, count as no navigation bar.
            isShowing = insets != null && insets.getSystemWindowInsetBottom() == height;
        }
        return isShowing;
    }

    /**
     * 获取NavigationBar的高度
     *
     * @param context
     * @return
     */
    public static int getNavigationHeight(Context context) {
        if (null == context) {
            return 0;
        }
        int result = 0;
        Resources res = context.getResources();
        // Resolves the framework dimen by name; 0 comes back for a null context or when the
        // platform defines no such resource. The result is the configured height, not proof that a
        // bar is currently shown.
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void beginSetContentView() {

    }

    @Override
    public void dealNetError(int errorCode, Throwable throwable) {
        // For codes 3004 and 3006 every tracked activity is popped, the login flag and user info
        // are cleared, and the login screen is started from this activity; any other code shows
        // the error view with the throwable's message, so throwable must be non-null in that
        // branch.
        if (errorCode == 3004 || errorCode == 3006) {
            ActivityStackManager.getActivityStackManager().popAllActivity();
            UserMgr.getInstance().setIsLogin(false);
            UserMgr.getInstance().setUserInfo(null);
            ToastHelper.INSTANCE.showToast("登陆失效，请重新登陆~");
            MainJumpUtils.jumpTLoginActivity(this);
        } else {
            showError("错误信息（" + throwable.getMessage() + "），点击刷新");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "--->onDestroy()");
        // 管理activity
        ActivityStackManager.getActivityStackManager().popActivity(this);
        if (unbinder != null) unbinder.unbind();// ButterKnife

        // 是否使用事件总线
        if (isUseEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    // 输入框和按钮
    public void showDialog(String title, final String msg, String nickname, DialogInterface.OnClickListener listener1, final String noname, DialogInterface.OnClickListener listener2) {
        // Dialogs are dropped once onDestroy has run, because the window they would attach to is
        // gone.
        if (isDestroyed()) {
            return;
        }
        DialogUtils.showAlert(this, title, msg, nickname, listener1,
                noname, listener2);
    }

    public void showDialog(String title, final String msg, DialogInterface.OnClickListener listener1) {
        // Two-button shortcut with fixed 确定 and 取消 labels; the cancel listener is an empty
        // callback.
        showDialog(title, msg, "确定", listener1,
                "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    @Override
    public void showMsg(String msg) {
        ToastHelper.INSTANCE.showToast(StringUtils.nullToEmpty(msg));
    }

    @Override
    public void showEmpty(String... texts) {
        // Only the first text is used; when no text is passed, the default 空空如也 message is shown.
        emptyLayout.setVisibility(View.VISIBLE);
        if (texts != null && texts.length > 0) {
            emptyTV.setText(StringUtils.nullToEmpty(texts[0]));
        } else {
            emptyTV.setText("空空如也");
        }
    }

    public void hideEmptyLayout() {
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void showError(String... texts) {
        // Without a text argument the error view keeps whatever message it showed last; the
        // loading bar is left as it was.
        errorLayout.setVisibility(View.VISIBLE);
        if (texts != null && texts.length > 0) {
            errorTV.setText(StringUtils.nullToBar(texts[0]));
        }
    }

    @Override
    public void showLoading() {
        // The default loading bar uses the main_bg color; showLoadingBar(true) keeps it
        // transparent instead.
        showLoadingBar(false);
    }

    @Override
    public void dismissLoading() {
        mLoadingBar.hide();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The shell layout is always set first, and layoutResID is inflated into the content frame
        // with attachToRoot true, so every subclass layout sits under the shared header and
        // overlays.
        super.setContentView(R.layout.activity_base);
        mRelLayoutBase = findViewById(R.id.relLayoutBase);
        mFraLayoutContent = findViewById(R.id.fraLayoutContent);
        mFraLayoutHeadView = findViewById(R.id.fraLayoutHeadView);
        backView = findViewById(R.id.tv_base_back);
        // Default back action finishes the activity; setBackClick replaces this listener.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTV = findViewById(R.id.tv_tab_title);
        // The selected state is what allows a marquee-ellipsized TextView to scroll long titles.
        titleTV.setSelected(true);
        menuTV = findViewById(R.id.tv_menu);
        menuIV = findViewById(R.id.iv_menu);
        ivBack = findViewById(R.id.iv_back);
        LayoutInflater.from(this).inflate(layoutResID, mFraLayoutContent,
                true);
        mLoadingBar = findViewById(R.id.load_bar_layout);
        // 初始化错误提示布局
        errorLayout = findViewById(R.id.errorLayout);
        errorTV = errorLayout.findViewById(R.id.reset_textView);

        // 初始化空提示布局
        emptyLayout = findViewById(R.id.emptyLayout);
        emptyTV = emptyLayout.findViewById(R.id.tvEmtyHit);
        menuTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuClick();
            }
        });
        menuIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuClick();
            }
        });
        // Tapping the error view hides it and reruns execute, so execute must tolerate being
        // called more than once.
        errorLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                errorLayout.setVisibility(View.GONE);
                execute();
            }
        });
        // Binding runs last so ButterKnife sees both the shell views and the inflated subclass
        // layout.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // This overload skips the shell, so the header, loading, error and empty helpers cannot be
        // used with it.
        super.setContentView(view, params);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        unbinder = ButterKnife.bind(this);
    }

    public void showLoadingBar(boolean isWhite) {
        // isWhite true gives a transparent background that leaves the content visible; false fills
        // it with main_bg.
        mLoadingBar.setBackgroundColor(isWhite ? Color.TRANSPARENT : getResources().getColor(
                R.color.main_bg));
        mLoadingBar.show();
    }

    public boolean isLoadingBarShow() {
        return mLoadingBar.getVisibility() == View.VISIBLE;
    }

    public void setTitleString(String title) {
        if (StringUtils.isEmpty(title)) {
            titleTV.setText("");
        }
        // The header is made visible on every call, even for an empty title.
        mFraLayoutHeadView.setVisibility(View.VISIBLE);
        titleTV.setText(title);
    }

    public void onMenuClick() {
    }

    @Override
    public void setTitleColor(int color) {
        titleTV.setTextColor(color);
    }

    public void setTitleColor(String color) {
        // Only null or empty strings are filtered; Color.parseColor accepts forms such as #000000
        // and throws IllegalArgumentException for anything it cannot parse.
        if (StringUtils.isNotEmpty(color))
            titleTV.setTextColor(Color.parseColor(color));
    }

    public void setTitleSize(String size) {
        // Parsed as a float and applied in sp, TextView's default unit, so 16 gives 16sp; a
        // non-numeric string throws NumberFormatException.
        if (StringUtils.isNotEmpty(size))
            titleTV.setTextSize(Float.valueOf(size));
    }

    public void setTitleBgColor(int color) {
        // The int is treated as a resource id passed to setBackgroundResource, not as a color
        // value; the String overload takes a parsed color instead.
        mFraLayoutHeadView.setBackgroundResource(color);
    }

    public void setMenuColor(int color) {
        menuTV.setTextColor(color);
    }

    public void setTitleBgColor(String color) {
        if (StringUtils.isNotEmpty(color))
            mFraLayoutHeadView.setBackgroundColor(Color.parseColor(color));
    }

    public void setTitleBgImg(String img) {
        if (StringUtils.isNotEmpty(img)) {
            // The drawable becomes the header background once Glide finishes loading; a failed
            // load leaves the current background in place.
            SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    mFraLayoutHeadView.setBackground(resource);
                }
            };
            Glide.with(this).load(img).into(target);
        }
    }

    public void setBackResource(int res) {
        ivBack.setImageResource(res);
    }

    protected AlertView showActionSheet(String title, String cancle, String[] others, OnItemClickListener listener) {
        // The sheet is shown at once and returned, so the caller can keep or dismiss it.
        AlertView mAlerView = new AlertView(title, cancle, "取消", null, others, this, AlertView.Style.ActionSheet, listener);
        mAlerView.show();
        return mAlerView;
    }

    public void setTitleVisible(int visiable) {
        mFraLayoutHeadView.setVisibility(visiable);
    }

    public void hideBack() {
        backView.setVisibility(View.GONE);
    }

    public void setBackClick(View.OnClickListener listener) {
        // Overrides the default listener that finishes the activity.
        backView.setOnClickListener(listener);
    }

    public void setMenuString(String text) {
        if (StringUtils.isEmpty(text)) {
            menuTV.setText("");
        }
        mFraLayoutHeadView.setVisibility(View.VISIBLE);
        // setMenuVisible(true) also reveals the menu icon, even when no image has been set.
        setMenuVisible(true);
        menuTV.setText(text);
    }

    public void setMenuSrc(int src) {
        // Shows only the icon; the menu text keeps its current visibility.
        menuIV.setImageResource(src);
        menuIV.setVisibility(View.VISIBLE);
    }

    public void setMenuVisible(boolean visible) {
        menuTV.setVisibility(visible ? View.VISIBLE : View.GONE);
        menuIV.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void hideErrorLayout() {
        errorLayout.setVisibility(View.GONE);
    }

    protected RelativeLayout getErrorLayout() {
        return errorLayout;
    }

    /**
     * 显示等待框
     */
    protected void showLoadingDialogCancle() {
        if (mProgressDialogCancle == null) {
            mProgressDialogCancle = DialogUtils.createProgressDiaolg(this, "加载中...", true);
        }
        if (!mProgressDialogCancle.isShowing()) {
            mProgressDialogCancle.show();
        }
    }

    /**
     * 关闭等待框
     */
    protected void hideLoadingDialogCancle() {
        // Creating the dialog when it is missing lets hide be called before any show; a newly
        // built dialog is not showing, so nothing is dismissed.
        if (mProgressDialogCancle == null) {
            mProgressDialogCancle = DialogUtils.createProgressDiaolg(this, "加载中...", true);
        }
        if (mProgressDialogCancle.isShowing()) {
            mProgressDialogCancle.dismiss();
        }
    }

    /**
     * 显示等待框
     */
    protected void showLoadingDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = DialogUtils.createProgressDiaolg(this, "加载中...", false);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 关闭等待框
     */
    public void hideLoadingDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = DialogUtils.createProgressDiaolg(this, "加载中...", false);
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public View getmFraLayoutContent() {
        return mFraLayoutContent;
    }

    /**
     * activity 跳转新的actvity
     *
     * @param curActvity
     * @param nextAcvtiryCls
     */
    public static void skipAnotherActivity(Activity curActvity, Class<? extends Activity> nextAcvtiryCls) {
        // The current activity finishes right after starting the next one, so pressing back on the
        // new screen does not return here.
        Intent intent = new Intent(curActvity, nextAcvtiryCls);
        curActvity.startActivity(intent);
        curActvity.finish();
    }

    /**
     * 退出程序
     */
    public void exitApp() {
        // Tracked activities are popped before System.exit ends the process with status 0.
        ActivityStackManager.getActivityStackManager().popAllActivity();
        System.exit(0);
    }
}
