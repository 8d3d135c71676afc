/*
 * Shows the result of scanning a code and lets the user sign for a project by tapping the
 * background. The scanned URL comes from the launching Intent, and execute() hands it to the
 * presenter. The presenter either calls notRight(), or fetches sign info and calls
 * requestSignDataResult(). That method fills the labels, decides canSign and starts a clock that
 * updates once a minute. A tap then sends one sign request, and signResult() switches to the
 * success layout and posts a SIGN event on EventBus. Any network error closes the activity.
 */
package com.qualenor.ydxs.app.main.scanresult;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cg.baseproject.manager.UserMgr;
import com.cg.baseproject.utils.DateUtils;
import com.cg.baseproject.utils.StringUtils;
import com.qualenor.ydxs.R;
import com.qualenor.ydxs.app.main.help.ToastHelper;
import com.qualenor.ydxs.app.main.home.SignStatusEnum;
import com.qualenor.ydxs.app.main.scanresult.entity.SignInfoEntity;
import com.qualenor.ydxs.app.main.scanresult.param.SignParam;
import com.qualenor.ydxs.base.BaseActivity;
import com.qualenor.ydxs.common.model.EventBusTag;
import com.qualenor.ydxs.common.model.EventMessage;
import com.qualenor.ydxs.common.model.IntentCode;

import org.greenrobot.eventbus.EventBus;

public class ScanResultActivity extends BaseActivity<ScanResultPresenter> implements IScanResultView {

    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvSignStatus)
    TextView tvSignStatus;
    @BindView(R.id.rlBg)
    RelativeLayout rlBg;
    @BindView(R.id.tvSignResult)
    TextView tvSignResult;
    @BindView(R.id.tvSignTime)
    TextView tvSignTime;
    @BindView(R.id.tvProject)
    TextView tvProject;

    /**
     * Created during activity construction, so it is tied to that thread's looper and the clock
     * update runs there; what == 1 is the only message acted on, and it writes the time as 24-hour
     * hours and minutes, e.g. 09:05.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                CharSequence format = DateFormat.format("HH:mm", System.currentTimeMillis());
                tvTime.setText(format);
            }
        }
    };

    /**
     * Scanned address from the Intent; getData() reports false when it is empty.
     */
    private String url;
    /**
     * Stays null until requestSignDataResult() receives a non-null entity; the tap handler checks
     * it before naming the project.
     */
    private SignInfoEntity signInfo;
    /**
     * True only when the project id the sign info was fetched for equals the user's current
     * project id.
     */
    private boolean canSign;
    /**
     * Set on the first accepted tap and never reset here, so later taps only show a toast.
     */
    private boolean haveSign;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_result;
    }

    @Override
    protected ScanResultPresenter createPresenter() {
        return new ScanResultPresenter();
    }

    @Override
    protected boolean getData(Intent intent) {
        url = intent.getStringExtra(IntentCode.SCAN_URL);
        return StringUtils.isNotEmpty(url);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void execute() {
        if (StringUtils.isNotEmpty(url)) {
            // Repeats the emptiness check from getData() before starting the lookup; the reply
            // arrives through notRight() or requestSignDataResult().
            getPresenter().requestScanInfo(this, url, UserMgr.getInstance().getAndroidId(this));
        }
    }

    @Override
    public void dealNetError(int code, Throwable throwable) {
        // Any failed request closes the screen, whether it is the lookup, the sign-info fetch or
        // the sign itself.
        finish();
    }

    @Override
    public void notRight() {
        ToastHelper.INSTANCE.showToast("请扫描正确的二维码");
        finish();
    }

    @Override
    public void requestSignDataResult(SignInfoEntity signInfo,String projectId) {
        if (signInfo != null) {
            this.signInfo = signInfo;
            // The server's signTime string becomes the title unchanged.
            setTitleString(signInfo.signTime);
            tvSignStatus.setText(StringUtils.nullToBar(signInfo.signStatusMsg));
            tvProject.setText(StringUtils.nullToBar(signInfo.projectName));

            // Signing is only allowed when the scanned project is the currently selected one
            canSign = StringUtils.equalsStr(projectId,UserMgr.getInstance().getProjectId());
            // A delay of 0 runs the first TimeThread pass at once, and each pass reschedules
            // itself, so a second call here would start a second chain.
            mHandler.postDelayed(new TimeThread(), 0);
        }
    }

    @Override
    public void signResult() {
        // The same comparison picks both texts: when the status code fetched before signing equals
        // YQD's code, the result is reported as a sign-out, otherwise as a sign-in.
        ToastHelper.INSTANCE.showToast(StringUtils.equalsStr(signInfo.signStatusCode, SignStatusEnum.YQD.getCode()) ? "签退成功" : "签到成功");
        tvSignResult.setText(!StringUtils.equalsStr(signInfo.signStatusCode, SignStatusEnum.YQD.getCode()) ? "签到成功" : "签退成功");

        // Stamps the device's current time, not a time from the server.
        tvSignTime.setText(DateUtils.getDetailTime(DateUtils.getCurrentTimeMillis()));

        // Swaps the clock and status labels for the result labels and the success background.
        tvSignResult.setVisibility(View.VISIBLE);
        tvSignTime.setVisibility(View.VISIBLE);
        tvTime.setVisibility(View.GONE);
        tvSignStatus.setVisibility(View.GONE);
        rlBg.setBackgroundResource(R.mipmap.bg_sign_success);

        // Broadcast after a successful sign.
        EventBus.getDefault().post(new EventMessage<>(EventBusTag.SIGN));
    }

    @OnClick(R.id.rlBg)
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rlBg) {
            if (canSign) {
                // haveSign is set before the request goes out, so a second tap while it is in
                // flight shows the toast instead of sending again.
                if (!haveSign) {
                    haveSign = true;
                    SignParam param = new SignParam();
                    // The user's current project id, which canSign has already matched to the
                    // scanned project.
                    param.busProjectId = UserMgr.getInstance().getProjectId();
                    getPresenter().sign(this, param);
                } else {
                    ToastHelper.INSTANCE.showToast("您已" + (StringUtils.equalsStr(signInfo.signStatusCode, SignStatusEnum.YQD.getCode()) ? "签退" : "签到"));
                }
            } else if (signInfo != null) {
                ToastHelper.INSTANCE.showToast("请先切换项目至" + signInfo.projectName);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued clock messages and the self-rescheduling TimeThread, so neither touches
        // views after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    // Updates the clock right away and then once a minute
    class TimeThread implements Runnable {
        @Override
        public void run() {
            // Runs on the handler's looper, not on a new thread: it sends message 1 to refresh the
            // clock, then re-posts itself 60 000 ms later.
            Message msg = mHandler.obtainMessage();
            msg.what = 1;
            mHandler.sendMessage(msg);

            mHandler.postDelayed(this, 60 * 1000);
        }
    }
}
