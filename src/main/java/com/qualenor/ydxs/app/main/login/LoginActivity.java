/*
 * Runs phone-and-SMS login. On first launch it shows a privacy agreement popup, then loads an
 * image captcha, requests an SMS code once the phone number and captcha are entered, fetches the
 * tenant list, and logs in. Presenter results come back through the ILoginView callbacks.
 * getBusinessListResult logs in directly with a single tenant or opens a bottom picker.
 * loginResult stores the session and moves to the main screen. loginParam is built in onClick and
 * only later completed with busBusinessId, so the tenant step always follows a login tap. A
 * Handler shows the captcha-expired overlay, and a CountDownTimer spaces out SMS requests.
 */
package com.qualenor.ydxs.app.main.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cg.baseproject.manager.UserMgr;
import com.cg.baseproject.model.AppConfig;
import com.cg.baseproject.model.UserInfo;
import com.cg.baseproject.utils.DateUtils;
import com.cg.baseproject.utils.ListUtils;
import com.cg.baseproject.utils.StringUtils;
import com.cg.baseproject.utils.android.SharedPreferencesUtils;
import com.cg.baseproject.utils.android.ToastUtils;
import com.cg.baseproject.view.RecyclerEmptyView;
import com.cg.baseproject.view.recyclerview.BaseRVAdapter;
import com.lxj.xpopup.XPopup;
import com.qmuiteam.qmui.util.QMUIPackageHelper;
import com.qualenor.ydxs.R;
import com.qualenor.ydxs.app.main.MainJumpUtils;
import com.qualenor.ydxs.base.BaseActivity;
import com.qualenor.ydxs.common.MyApplication;

import java.util.List;

public class LoginActivity extends BaseActivity<LoginPresenter> implements ILoginView {

    /**
     * Message code that shows the expiry overlay; getImageCodeSuccess clears pending messages
     * before scheduling a new one.
     */
    private final static int WHAT_OVERDUE = 1001;

    @BindView(R.id.etMobile)
    EditText etMobile;
    @BindView(R.id.etImageCode)
    EditText etImageCode;
    @BindView(R.id.layoutImageCode)
    RelativeLayout layoutImageCode;
    @BindView(R.id.ivImageCode)
    ImageView ivImageCode;
    @BindView(R.id.ivImageCodeOverdue)
    ImageView ivImageCodeOverdue;
    @BindView(R.id.etSmsCode)
    EditText etSmsCode;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    @BindView(R.id.login_treaty_box)
    CheckBox treatyBox;
    @BindView(R.id.login_treaty_text)
    TextView treatyText;

    /**
     * Key of the captcha image most recently loaded, sent with the SMS request so the typed code
     * can be matched to that image.
     */
    private String imageCodeKey;
    /**
     * Created in initView, started only in getSmsCodeSuccess and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Tenant tapped in the picker; tvConfirm refuses to log in while this is null.
     */
    private BusBusinessEntity businessListBean;
    /**
     * Request built when login is tapped and reused when the tenant list arrives, at which point
     * busBusinessId is filled in.
     */
    private LoginParam loginParam;

    /**
     * Created on the UI thread with the no-argument constructor, so messages run on that thread's
     * looper and may touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_OVERDUE) {
                ivImageCodeOverdue.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected boolean getData(Intent intent) {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected void initView() {
        //是否同意隐私协议
        //用户隐私权协议页面
        if (!(boolean) SharedPreferencesUtils.getParam("SP_IS_AGREE_AGREEMENT_KEY", false)) {
            XPopup.Builder builder = new XPopup.Builder(this)
                    .moveUpToKeyboard(false)
                    .enableDrag(true)
                    .isDestroyOnDismiss(true)
                    .dismissOnTouchOutside(false);
            builder.asCustom(new AgreementPop(this).setAgreementUrl("https://privacy.example/docs/privacyapp.html").setObserver(new AgreementPop.OnAgreementPopObserver() {
                @Override
                public void onAgree() {
                    //同意，初始化应用
                    SharedPreferencesUtils.setParam("SP_IS_AGREE_AGREEMENT_KEY", true);
                    MyApplication.getInstance().init();
                }

                @Override
                public void onDisagree() {
                    //不同意，关闭程序
                    LoginActivity.this.finish();
                }
            })).show();
        } else {
            MyApplication.getInstance().init();
        }
        setTreatySpan();
        // The countdown lasts 5 s in debug builds and 60 s otherwise, and ticks once per second.
        countDownTimer = new CountDownTimer(AppConfig.isDebug ? 5 * 1000 : 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //倒计时中
                if (!isFinishing()) {
                    // Whole seconds left, e.g. 42500 ms gives 42, which the button shows as the
                    // wait before retrying.
                    long duration = millisUntilFinished / 1000;
                    tvGetCode.setText(duration + "秒后重试");
                }
            }

            @Override
            public void onFinish() {
                //倒计时结束后
                if (tvGetCode != null) {
                    tvGetCode.setEnabled(true);
                    tvGetCode.setText("重新获取");
                }
            }
        };
    }

    @Override
    protected void execute() {
        // Loads the first captcha as soon as the screen is set up.
        getPresenter().getImageCode();
    }

    @OnClick({R.id.layoutImageCode, R.id.ivImageCode, R.id.tvGetCode, R.id.tvLogin})
    @Override
    public void onClick(View v) {
        // All three fields are read first, though each branch checks only the ones it needs.
        String strMobile = etMobile.getText().toString();
        String strImageCode = etImageCode.getText().toString();
        String strSmsCode = etSmsCode.getText().toString();
        switch (v.getId()) {
            case R.id.layoutImageCode:
            // Tapping the captcha area or image fetches a fresh captcha, which also restarts the
            // expiry timer in getImageCodeSuccess.
            case R.id.ivImageCode:
                getPresenter().getImageCode();
                break;
            case R.id.tvGetCode:
                // An SMS request needs both phone and captcha; the button is disabled only after
                // getSmsCodeSuccess confirms the send.
                if (StringUtils.isEmpty(strMobile)) {
                    ToastUtils.showShort("请先输入手机号");
                    return;
                }
                if (StringUtils.isEmpty(strImageCode)) {
                    ToastUtils.showShort("请先输入图形验证码");
                    return;
                }
                SmsCodeParam param = new SmsCodeParam();
                param.phone = strMobile;
                param.imageCode = strImageCode;
                // Pairs the typed captcha with the image most recently loaded.
                param.imageCodeKey = imageCodeKey;
                getPresenter().getSmsCode(this, param);
                break;
            case R.id.tvLogin:
                // Login needs the phone, SMS code and agreement checkbox, checked in that order so
                // only the first missing item is reported.
                if (StringUtils.isEmpty(strMobile)) {
                    ToastUtils.showShort("请先输入手机号");
                    return;
                }
                if (StringUtils.isEmpty(strSmsCode)) {
                    ToastUtils.showShort("请先输入短信验证码");
                    return;
                }
                if (!treatyBox.isChecked()) {
                    ToastUtils.showShort("请阅读并同意《" + getResources().getString(R.string.app_name) + "隐私政策》");
                    return;
                }
                // Device details go into the request here; the tenant list is fetched first, and
                // the login call itself happens in getBusinessListResult.
                loginParam = new LoginParam();
                loginParam.phone = strMobile;
                loginParam.msgCode = strSmsCode;
                loginParam.systemName = Build.MODEL;
                loginParam.systemVersion = Build.VERSION.RELEASE;
                loginParam.brandName = Build.BRAND;
                WindowManager manager = getWindow().getWindowManager();
                DisplayMetrics outMetrics = new DisplayMetrics();
                // getRealMetrics measures the full display including system bars, so a 1080 by
                // 2340 screen gives "1080x2340".
                manager.getDefaultDisplay().getRealMetrics(outMetrics);
                loginParam.resolution = outMetrics.widthPixels + "x" + outMetrics.heightPixels;
                loginParam.sortWareInfo = QMUIPackageHelper.getAppVersion(this);
                getPresenter().getBusinessList(this, loginParam);
                break;
            default:
                break;
        }
    }

    @Override
    public void getImageCodeSuccess(ImageCodeEntity entity) {
        // A null entity leaves the old captcha image and its timer as they were.
        if (entity != null) {
            imageCodeKey = entity.imageCodeKey;
            Glide.with(this).load(entity.imageCodeData).into(ivImageCode);
            ivImageCodeOverdue.setVisibility(View.GONE);
            // Drops any pending expiry message so an earlier captcha's timer cannot mark this new
            // one as expired.
            handler.removeCallbacksAndMessages(null);
            // Without an expiry time the overlay appears after 15 minutes (900000 ms); otherwise
            // the delay is the gap between the parsed expiry and now.
            if (entity.overdueTime == null || "".equals(entity.overdueTime)) {
                //设置验证码时间
                handler.sendEmptyMessageDelayed(WHAT_OVERDUE, 15 * 60 * 1000);
            } else {
                // E.g. an expiry two minutes ahead gives about 120000 ms; a time already past
                // gives a negative delay, which Handler treats as zero, so the overlay shows at
                // once.
                long time = DateUtils.date2long(entity.overdueTime, "yyyy-MM-dd HH:mm:ss") - System.currentTimeMillis();
                Log.e("验证码过期倒计时", time + "毫秒");
                handler.sendEmptyMessageDelayed(WHAT_OVERDUE, time);
            }
        }
    }

    @Override
    public void getSmsCodeSuccess() {
        ToastUtils.showShort("短信验证码已发送");
        // The button stays disabled until the countdown's onFinish re-enables it, so a new request
        // must wait out the timer.
        tvGetCode.setEnabled(false);
        countDownTimer.start();
    }

    @Override
    public void getBusinessListResult(List<BusBusinessEntity> entity) {
        if (ListUtils.isNotEmpty(entity)) {
            // A single tenant is used without asking; several open the picker; an empty list does
            // nothing.
            if (entity.size() == 1) {
                loginParam.busBusinessId = entity.get(0).busBusinessId;
                getPresenter().login(this, loginParam);
            } else {
                DisplayMetrics outMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                int screenHeight = outMetrics.heightPixels;
                View contentView = LayoutInflater.from(this).inflate(R.layout.pop_common, null, false);
                View layoutView = LayoutInflater.from(this).inflate(R.layout.activity_login, null, false);
                // The picker takes a third of the screen height, e.g. 2340 px gives 780 px.
                setPopupWindow(screenHeight / 3, contentView, layoutView, entity);
            }
        }
    }

    /**
     * Tenant picker. The window dims to 0.85 while the
     * picker is open, and every way of closing it sets alpha back to 1, onDismiss included.
     */
    private void setPopupWindow(int popupHeight, View popView, View layoutView, List<BusBusinessEntity> businessListBeans) {
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight);
        // Focusable, so the popup takes key input, including back, while it is open.
        popupWindow.setFocusable(true);
        //设置背景色
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        //设置背景透明度
        WindowManager.LayoutParams windowlp = getWindow().getAttributes();
        windowlp.alpha = 0.85f;
        getWindow().setAttributes(windowlp);

        RecyclerEmptyView revContent = popView.findViewById(R.id.revContent);
        TextView tvTitle = popView.findViewById(R.id.tvTitle);
        TextView tvCancel = popView.findViewById(R.id.tvCancel);
        TextView tvConfirm = popView.findViewById(R.id.tvConfirm);
        BusinessAdapter adapter = new BusinessAdapter(this, businessListBeans);
        revContent.setAdapter(adapter);
        tvTitle.setText("选择租户");
        // Marks only the tapped row as chosen by rewriting every entity's flag, remembers that
        // entity for confirm, then redraws the list.
        adapter.setOnItemClickListner(new BaseRVAdapter.OnItemClickListner2<BusBusinessEntity>() {
            @Override
            public void onItemClickListner(View v, int position, BusBusinessEntity data) {
                businessListBean = data;
                for (int i = 0; i < businessListBeans.size(); i++) {
                    businessListBeans.get(i).isChoose = i == position;
                }
                adapter.notifyDataSetChanged();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowlp.alpha = 1;
                getWindow().setAttributes(windowlp);
                popupWindow.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (businessListBean != null) {
                    loginParam.busBusinessId = businessListBean.busBusinessId;
                    // Login starts before the dismiss; the dismiss listener then sets alpha to 1 a
                    // second time, which changes nothing.
                    getPresenter().login(LoginActivity.this, loginParam);
                    windowlp.alpha = 1;
                    getWindow().setAttributes(windowlp);
                    popupWindow.dismiss();
                } else {
                    ToastUtils.showShort("请选择租户");
                }
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowlp.alpha = 1;
                getWindow().setAttributes(windowlp);
            }
        });
        popupWindow.showAtLocation(layoutView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void loginResult(LoginEntity loginEntity) {
        // A null result leaves the user on the login screen.
        if (loginEntity != null) {
            ToastUtils.showShort("登录成功");
            UserInfo userInfo = new UserInfo();
            userInfo.token = loginEntity.token;
            userInfo.showCode = loginEntity.showCode;
            // The session is stored before the jump so the main screen sees the user as logged in;
            // finish then removes this screen from the back stack.
            UserMgr.getInstance().setUserInfo(userInfo);
            UserMgr.getInstance().setIsLogin(true);
            MainJumpUtils.jumpMain(this);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown and any pending expiry message so neither reaches views after the
        // activity is destroyed.
        countDownTimer.cancel();
        handler.removeCallbacksAndMessages(null);
    }

    private void setTreatySpan() {
        String text = "我已阅读并同意《" + getResources().getString(R.string.app_name) + "隐私政策》";
        SpannableStringBuilder ss = new SpannableStringBuilder(text);
        ss.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.px32)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
        // The span starts at index 8, just after the opening 《 (the prefix before it has 8
        // characters), and ends before the closing 》, so only the app name and policy title are
        // tappable.
        ss.setSpan(setClickableSpan("https://privacy.example/docs/privacyapp.html", "隐私政策"), 8, text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        treatyText.setMovementMethod(LinkMovementMethod.getInstance());
        treatyText.setText(ss);
        // A transparent highlight stops the pressed link from flashing a background colour.
        treatyText.setHighlightColor(Color.parseColor("#00000000"));
    }

    /**
     * Builds a span that passes the URL and title to MainJumpUtils.jumpToBridgeActivity when
     * tapped, drawn in the main blue with an underline.
     */
    private ClickableSpan setClickableSpan(final String url, final String title) {
        return new ClickableSpan() {//需要单独设置一下ClickableSpan
            @Override
            public void onClick(View widget) {
                MainJumpUtils.jumpToBridgeActivity(LoginActivity.this, title, url, 0);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.mainBlue));
                ds.setUnderlineText(true);
            }
        };
    }
}
