/*
 * Hosts the main screen: a pager of fragments switched by a row of tab buttons, plus startup work
 * for tokens, user info and an update check. initView refreshes tokens, asks MainPresenter for
 * user info and requests permissions, and the first granted permission starts the version check.
 * execute builds the fragment list, whose positions 0 to 3 match the tab indices used by chooseTab
 * and the icon arrays. When user info arrives, updateUserInfo uses the user's role to choose the
 * visible tabs, the default tab and the pages of the two WebFragments. Later EventBus events
 * re-run that refresh or finish an APK download, and activity results are re-posted on EventBus
 * rather than handled here.
 */
package com.qualenor.ydxs.app.main.main;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cg.baseproject.dialog.DialogUIUtils;
import com.cg.baseproject.dialog.listener.DialogUIListener;
import com.cg.baseproject.interfaces.SubscriberOnNextListener;
import com.cg.baseproject.manager.UserMgr;
import com.cg.baseproject.model.AppConfig;
import com.cg.baseproject.model.UserInfo;
import com.cg.baseproject.request.retrofit.subscriber.CustomSubscriber;
import com.cg.baseproject.utils.StringUtils;
import com.qmuiteam.qmui.util.QMUIPackageHelper;
import com.tbruyelle.rxpermissions2.Permission;
import com.qualenor.ydxs.R;
import com.qualenor.ydxs.app.main.MainJumpUtils;
import com.qualenor.ydxs.app.main.help.ToastHelper;
import com.qualenor.ydxs.app.main.help.UserHelper;
import com.qualenor.ydxs.app.main.home.HomeFragment;
import com.qualenor.ydxs.app.main.mine.MineFragment;
import com.qualenor.ydxs.app.main.mine.MyFragment;
import com.qualenor.ydxs.base.BaseActivity;
import com.qualenor.ydxs.base.BaseFragment;
import com.qualenor.ydxs.common.MyApplication;
import com.qualenor.ydxs.common.controler.PermissionsMgr;
import com.qualenor.ydxs.common.controler.ScanMgr;
import com.qualenor.ydxs.common.controler.VersionMgr;
import com.qualenor.ydxs.common.model.EventBusTag;
import com.qualenor.ydxs.common.model.EventMessage;
import com.qualenor.ydxs.common.model.Version;
import com.qualenor.ydxs.network.RequestBusiness;
import com.qualenor.ydxs.network.upload.RetrofitClient;
import com.qualenor.ydxs.updata.UpdateManager;
import com.qualenor.ydxs.wigget.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity<MainPresenter> implements IMainView {

    @BindView(R.id.llTab)
    LinearLayout llTab;

    @BindView(R.id.viewpager)
    NoScrollViewPager viewPager;
    @BindView(R.id.ivHome)
    ImageView ivHome;
    @BindView(R.id.tvHome)
    TextView tvHome;
    @BindView(R.id.ivKh)
    ImageView ivKh;
    @BindView(R.id.tvKh)
    TextView tvKh;
    @BindView(R.id.ivSjfx)
    ImageView ivSjfx;
    @BindView(R.id.tvSjfx)
    TextView tvSjfx;
    @BindView(R.id.ivMine)
    ImageView ivMine;
    @BindView(R.id.tvMine)
    TextView tvMine;
    @BindView(R.id.llHome)
    LinearLayout llHome;
    @BindView(R.id.llKh)
    LinearLayout llKh;
    @BindView(R.id.llSjfx)
    LinearLayout llSjfx;

    /**
     * Icons indexed by tab: 0 home, 1 Kh, 2 Sjfx, 3 mine. chooseTab uses the same index as the
     * pager position, so both arrays must keep this order.
     */
    private int[] mIconUnselectIds = {R.mipmap.icon_home_nor, R.mipmap.icon_kh_nor,
            R.mipmap.icon_sjfx_nor, R.mipmap.icon_mine_nor};
    private int[] mIconSelectIds = {R.mipmap.icon_home_select, R.mipmap.icon_kh_select,
            R.mipmap.icon_sjfx_select, R.mipmap.icon_mine_select};

    private MainPagerAdapter pagerAdapter;
    private HomeFragment homeFragment;
    /**
     * kfFragment and sjfxFragment are the pages at positions 1 and 2, and updateUserInfo sets
     * their URLs from the user's role.
     */
    private WebFragment kfFragment;
    private WebFragment sjfxFragment;
    /**
     * execute creates only one of myFragment and qdgjMyFragment, depending on showCode; the other
     * stays null.
     */
    private MyFragment myFragment;
    private MineFragment qdgjMyFragment;

    /**
     * Stays true until checkVersion first runs, so later accept callbacks from the permission
     * request start no second version check.
     */
    private boolean isFirst = true;

    // Request codes matched in onActivityResult.
    //拍照
    public static final int REQUEST_TAKE_PHOTO = 0;
    //裁剪
    public static final int REQUEST_CROP = 1;
    //开启图库
    public static final int OPEN_GALLERY = 2;

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        hideBack();

        initAPP();

        // Only accept can start checkVersion, so if every permission is refused, no version check
        // starts from here.
        PermissionsMgr.getInstance().requestPermissions(this, new PermissionsMgr.OnPermissionsListener() {
                    @Override
                    public void accept(Permission permission) {
                        if (isFirst) {
                            checkVersion();
                        }
                    }

                    @Override
                    public void refuse(Permission permission) {
                        ToastHelper.INSTANCE.showToast("拒绝可能导致部分功能不可用");
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.REQUEST_INSTALL_PACKAGES,
                Manifest.permission.ACCESS_NOTIFICATION_POLICY);
    }

    @Override
    protected void execute() {
        List<BaseFragment> list = new ArrayList<>();
        // The list order fixes the pager positions: home is 0, kfFragment 1, sjfxFragment 2 and
        // the mine fragment 3, which matches chooseTab's setCurrentItem calls.
        list.add(homeFragment = new HomeFragment());
        list.add(kfFragment = new WebFragment());
        list.add(sjfxFragment = new WebFragment());
        // When showCode is 3 the fourth page is MineFragment; any other value gets MyFragment.
        if (UserHelper.INSTANCE.getShowCode() == 3) {
            list.add(qdgjMyFragment = new MineFragment());
        } else {
            list.add(myFragment = new MyFragment());
        }


        // getItem returns these same instances, so the fields above name the fragments the pager
        // asks for.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Refreshes the token in both network clients before any request here. It then asks for the UM
     * info using the token stored on MyApplication, and loads user info by showCode.
     */
    private void initAPP() {
        RequestBusiness.getInstance().refreshToken();
        RetrofitClient.getInstance().refreshToken();
        //获取uminfo
        getPresenter().requestUMInfo(this, ((MyApplication) getApplication()).umToken);

        //获取用户信息
        if (UserHelper.INSTANCE.getShowCode() == 3) {
            //签到管家用户信息
            updateUserInfo(false);
            // For showCode 3 the tabs were already laid out by updateUserInfo(false) just above.
            // That branch needs no user info and touches neither WebFragment.
            getPresenter().getQDGJUserInfo();
        } else {
            //主app用户信息
            getPresenter().getUserInfo(false);
        }
    }

    /**
     * Asks the server for version data for the installed versionName and offers a download only if
     * the server's version is newer. currentVersionUseFlag picks which dialog is shown. isFirst is
     * cleared at the start, so later permission callbacks skip this method.
     */
    private void checkVersion() {
        isFirst = false;
        String versionName = QMUIPackageHelper.getAppVersion(this);
        RequestBusiness.getInstance().toSubscribe(
                RequestBusiness.getInstance().getAPI().getVersion(versionName),
                new CustomSubscriber<Version>(new SubscriberOnNextListener<Version>() {
                    @Override
                    public void onNext(Version version) {
                        // A dialog appears only when the server's versionName is newer than the
                        // installed one, compared part by part as numbers.
                        if (VersionMgr.isNewer(version.versionName, versionName)) {
                            // When currentVersionUseFlag is false, the md alert is shown. Its
                            // onNegative is empty, so declining starts no download.
                            if (!version.currentVersionUseFlag) {
                                DialogUIUtils.showMdAlert(MainActivity.this,
                                        "更新提示",
                                        StringUtils.nullToEmpty(version.versionContent),
                                        false, false, new DialogUIListener() {
                                            @Override
                                            public void onPositive() {
                                                if (version == null) {
                                                    ToastHelper.INSTANCE.showToast("很抱歉对你产生困扰，请关闭打开重试，不行后联系我们~");
                                                    return;
                                                }

                                                ToastHelper.INSTANCE.showToast("开始下载~");
                                                // The result comes back later as UPLOAD_APK_SUCCESS in
                                                // onReceiveEvent.
                                                VersionMgr.downloadAPK(MainActivity.this, version);
                                            }

                                            @Override
                                            public void onNegative() {

                                            }
                                        })
                                        .show();

                            } else {
                                // When currentVersionUseFlag is true, showDialog's click handler
                                // starts the download the same way as onPositive above.
                                showDialog("更新提示", StringUtils.nullToEmpty(version.versionContent), (dialog, which) -> {
                                    if (version == null) {
                                        ToastHelper.INSTANCE.showToast("很抱歉对你产生困扰，请关闭打开重试，不行后联系我们~");
                                        return;
                                    }

                                    ToastHelper.INSTANCE.showToast("开始下载~");
                                    VersionMgr.downloadAPK(MainActivity.this, version);
                                });
                            }
                        }
                    }
                }));
    }

    /**
     * threadMode MAIN makes EventBus deliver this on the main thread. For UPLOAD_APK_SUCCESS, data
     * holds a Boolean: true installs the downloaded APK and false shows a failure message. In both
     * cases UpdateManager.isLoading is reset first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage event) {
        if (event.code == EventBusTag.UPLOAD_APK_SUCCESS) {
            UpdateManager.isLoading = false;
            if ((boolean) event.data) {
                VersionMgr.installApk(this);
            } else {
                showMsg("下载失败，请检查网络");
            }
        } else if (event.code == EventBusTag.CHANGE_ROLE) {
            // CHANGE_ROLE, SIGN and CHANGE_PROJECT all reload user info with isRefresh set to
            // true, so the role branches of updateUserInfo leave the current tab selected.
            getPresenter().getUserInfo(true);
        } else if (event.code == EventBusTag.SIGN) {
            getPresenter().getUserInfo(true);
        } else if (event.code == EventBusTag.CHANGE_PROJECT) {
            getPresenter().getUserInfo(true);
        }
    }

    //安装未知来源应用跳转
    private void startInstallPermissionSettingActivity() {
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 1005);
    }

    /**
     * Lays out the tabs by user type. showCode 3 hides Kh and Sjfx, keeps 2 offscreen pages and
     * always selects home, whatever isRefresh is. Otherwise the consultant role decides: ROLE_ZYGW
     * keeps home and opens on it, while ROLE_XSJL and ROLE_YXZ hide home and open on Kh. Each role
     * sets both WebFragment URLs and the Sjfx label, and isRefresh true keeps the current tab. A
     * role that matches no branch changes nothing on screen.
     */
    @Override
    public void updateUserInfo(boolean isRefresh) {
        if (UserHelper.INSTANCE.getShowCode() == 3) {
            //签到管家用户
            llHome.setVisibility(View.VISIBLE);
            llKh.setVisibility(View.GONE);
            llSjfx.setVisibility(View.GONE);
            viewPager.setOffscreenPageLimit(2);
            chooseTab(R.id.llHome);
        } else {
            UserInfo userInfo = UserMgr.getInstance().getUserInfo();

            if (StringUtils.equalsStr(userInfo.consultantRoleCode, UserMgr.ROLE_ZYGW)) {
                llHome.setVisibility(View.VISIBLE);
                if (!isRefresh) {
                    chooseTab(R.id.llHome);
                }
                // With four pages, a limit of 3 or more keeps every page loaded from any position,
                // so the 4 here and the 3 below act the same.
                viewPager.setOffscreenPageLimit(4);
                // Each role branch points the two WebFragments at its own pages under
                // AppConfig.Network_Url.
                kfFragment.setUrl(AppConfig.Network_Url + "sale/adviserCustomer");
                sjfxFragment.setUrl(AppConfig.Network_Url + "sale/propertyConsultant");
                tvSjfx.setText("统计分析");
            } else if (StringUtils.equalsStr(userInfo.consultantRoleCode, UserMgr.ROLE_XSJL)) {
                llHome.setVisibility(View.GONE);
                if (!isRefresh) {
                    chooseTab(R.id.llKh);
                }
                viewPager.setOffscreenPageLimit(3);
                kfFragment.setUrl(AppConfig.Network_Url + "sale/customer");
                sjfxFragment.setUrl(AppConfig.Network_Url + "sale/statisticalAnalysis");
                tvSjfx.setText("数据分析");
            } else if (StringUtils.equalsStr(userInfo.consultantRoleCode, UserMgr.ROLE_YXZ)) {
                llHome.setVisibility(View.GONE);
                if (!isRefresh) {
                    chooseTab(R.id.llKh);
                }
                viewPager.setOffscreenPageLimit(3);
                kfFragment.setUrl(AppConfig.Network_Url + "sale/salesGeneral");
                sjfxFragment.setUrl(AppConfig.Network_Url + "sale/statisticalSaleGenearl");
                tvSjfx.setText("数据分析");
            }

            // Posted after the tabs are set for every user whose showCode is not 3, including
            // roles matched by no branch.
            EventBus.getDefault().post(new EventMessage<>(EventBusTag.REFRESH_USER_INFO, true));
        }
    }

    @Override
    @OnClick({R.id.llHome, R.id.llKh, R.id.llSjfx, R.id.llMine})
    public void onClick(View view) {
        if (view.getId() == R.id.llHome ||
                view.getId() == R.id.llKh ||
                view.getId() == R.id.llSjfx ||
                view.getId() == R.id.llMine) {
            chooseTab(view.getId());
        }
    }

    /**
     * 选中其中一个tab
     */
    public void chooseTab(int viewId) {
        // All four tabs are first reset to the unselected icon and hint colour, so after a
        // matching id only that tab is highlighted. An id outside the four cases leaves every tab
        // unselected and the page unchanged.
        ivHome.setBackgroundResource(mIconUnselectIds[0]);
        ivKh.setBackgroundResource(mIconUnselectIds[1]);
        ivSjfx.setBackgroundResource(mIconUnselectIds[2]);
        ivMine.setBackgroundResource(mIconUnselectIds[3]);
        tvHome.setTextColor(getResources().getColor(R.color.textHintColor));
        tvKh.setTextColor(getResources().getColor(R.color.textHintColor));
        tvSjfx.setTextColor(getResources().getColor(R.color.textHintColor));
        tvMine.setTextColor(getResources().getColor(R.color.textHintColor));

        // Each case maps a tab layout to its array index and pager position; for example, llSjfx
        // maps to index 2 and page 2.
        switch (viewId) {
            case R.id.llHome:
                ivHome.setBackgroundResource(mIconSelectIds[0]);
                tvHome.setTextColor(getResources().getColor(R.color.blue));
                viewPager.setCurrentItem(0);
                break;
            case R.id.llKh:
                ivKh.setBackgroundResource(mIconSelectIds[1]);
                tvKh.setTextColor(getResources().getColor(R.color.blue));
                viewPager.setCurrentItem(1);
                break;
            case R.id.llSjfx:
                ivSjfx.setBackgroundResource(mIconSelectIds[2]);
                tvSjfx.setTextColor(getResources().getColor(R.color.blue));
                viewPager.setCurrentItem(2);
                break;
            case R.id.llMine:
                ivMine.setBackgroundResource(mIconSelectIds[3]);
                tvMine.setTextColor(getResources().getColor(R.color.blue));
                viewPager.setCurrentItem(3);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded; a cancelled result is dropped for every request
        // code.
        if (resultCode == RESULT_OK) {
            // Case labels must be distinct constants, so REQUEST_TAKE_PHOTO, REQUEST_CROP,
            // OPEN_GALLERY and ScanMgr.REQUEST_CODE_SCAN cannot share a value, or this switch does
            // not compile.
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO:
                    //拍照
                    EventBus.getDefault().post(new EventMessage<>(EventBusTag.TAKE_PHOTO));
                    break;
                case REQUEST_CROP:
                    //裁剪
                    EventBus.getDefault().post(new EventMessage<>(EventBusTag.CROP_PHOTO));
                    break;
                case OPEN_GALLERY:
                    //开启图库
                    EventBus.getDefault().post(new EventMessage<>(EventBusTag.OPEN_GALLERY, data.getData()));
                    break;
                case ScanMgr.REQUEST_CODE_SCAN:
                    // ScanMgr parses the scan result, and an empty result opens no screen.
                    String scanInfo = ScanMgr.getInstance().originalScanInfo(this, data);
                    if (StringUtils.isNotEmpty(scanInfo)) {
                        //解析成功跳转至二维码结果页
                        MainJumpUtils.jumpToScanResultActivity(this, scanInfo);
                    }
                    break;
            }
        }
    }

    /**
     * Accepts any launching intent, since this screen reads no extras.
     */
    @Override
    protected boolean getData(Intent intent) {
        return true;
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }
}
