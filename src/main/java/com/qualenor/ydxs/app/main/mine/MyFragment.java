/*
 * Shows the signed-in user's profile page, with avatar, name, role badge, phone, current project
 * and app version, and lets the user change the avatar, switch project or role, check for updates
 * and log out. Requests go to MyPresenter, and its results come back through the IMyView callbacks
 * getProjectListResult, switchProjectResult, switchRoleResult, logOutResult and updateUserInfo.
 * Changing the avatar runs as a chain: the camera, gallery and crop screens are started from the
 * host activity, and this fragment then reacts to the EventBus codes TAKE_PHOTO, OPEN_GALLERY and
 * CROP_PHOTO in that order. The fields takeFile, imgUri, mCutUri, chooseProject and
 * switchingProject carry state between these asynchronous steps, so each step relies on the
 * earlier one having run in the same fragment instance.
 */
package com.qualenor.ydxs.app.main.mine;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cg.baseproject.dialog.DialogUIUtils;
import com.cg.baseproject.dialog.bean.TieBean;
import com.cg.baseproject.dialog.listener.DialogUIItemListener;
import com.cg.baseproject.dialog.listener.DialogUIListener;
import com.cg.baseproject.interfaces.SubscriberOnNextListener;
import com.cg.baseproject.manager.UserMgr;
import com.cg.baseproject.model.AppConfig;
import com.cg.baseproject.model.UserInfo;
import com.cg.baseproject.request.retrofit.subscriber.CustomSubscriber;
import com.cg.baseproject.utils.FileUtils;
import com.cg.baseproject.utils.GlideUtil;
import com.cg.baseproject.utils.ListUtils;
import com.cg.baseproject.utils.StringUtils;
import com.cg.baseproject.utils.android.StatusBarUtil;
import com.cg.baseproject.view.RecyclerEmptyView;
import com.cg.baseproject.view.recyclerview.BaseRVAdapter;
import com.qmuiteam.qmui.util.QMUIPackageHelper;
import com.qualenor.ydxs.R;
import com.qualenor.ydxs.app.main.MainJumpUtils;
import com.qualenor.ydxs.app.main.help.ToastHelper;
import com.qualenor.ydxs.app.main.main.MainActivity;
import com.qualenor.ydxs.app.main.web.entity.H5RefreshEntity;
import com.qualenor.ydxs.base.BaseFragment;
import com.qualenor.ydxs.common.controler.VersionMgr;
import com.qualenor.ydxs.common.model.EventBusTag;
import com.qualenor.ydxs.common.model.EventMessage;
import com.qualenor.ydxs.common.model.EventTagBean;
import com.qualenor.ydxs.common.model.Version;
import com.qualenor.ydxs.network.RequestBusiness;
import com.qualenor.ydxs.utils.EventUtils;
import com.qualenor.ydxs.wigget.BaseCustomerDialog;
import com.qualenor.ydxs.wigget.NiceImageView;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseFragment<MyPresenter> implements IMyView {

    @BindView(R.id.nivHead)
    NiceImageView nivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvRole)
    TextView tvRole;
    @BindView(R.id.tvReport)
    TextView tvReport;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.llRole)
    LinearLayout llRole;
    @BindView(R.id.tvProject)
    TextView tvProject;
    @BindView(R.id.llVersion)
    LinearLayout llVersion;
    @BindView(R.id.rlHead)
    RelativeLayout rlHead;
    @BindView(R.id.tvQuit)
    TextView tvQuit;
    @BindView(R.id.tvVersion)
    TextView tvVersion;

    /**
     * File the camera writes to. When the picture comes from the camera, the crop also writes its
     * result back over this file.
     */
    private File takeFile;

    /**
     * URI for takeFile from FileUtils.getUriForFile. It is given to the camera and later passed to
     * cropPhoto when TAKE_PHOTO arrives.
     */
    private Uri imgUri;

    /**
     * New timestamped file that a gallery crop writes to, under the same Pictures/Doodle folder
     * the camera uses.
     */
    private File imgFile;
    private Uri mCutUri;

    /**
     * Upload parameter kept for the whole fragment. Only portraitPath is set here before each
     * saveHeadImage call.
     */
    private ChangeHeadParam headParam;
    /**
     * Snapshot from UserMgr, refreshed on each setUserInfo call.
     */
    private UserInfo userInfo;


    private String headImageUrl;

    /**
     * The same list object is filled in place by getProjectListResult and passed to the project
     * popup. The llProject click checks it is not empty before opening the popup.
     */
    private List<ProjectEntity> projectList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected MyPresenter createPresenter() {
        return new MyPresenter();
    }

    @Override
    protected void initView(View mRootView, Bundle savedInstanceState) {
        projectList = new ArrayList<>();
        headParam = new ChangeHeadParam();
        // Pads the header down by the status bar height, because the window then draws under a
        // transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rlHead.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // LAYOUT_FULLSCREEN lets content extend under the status bar. LIGHT_STATUS_BAR
                // draws dark status bar icons, which suits a light header.
                getActivity().getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

    }

    @Override
    protected void requestData() {
        getPresenter().getUserInfo();
        getPresenter().getProjectList(getContext());
        // ROLE_YXZ always hides role switching. Any other code shows it only when
        // canSwitchRole is 1.
        if (StringUtils.equalsStr(UserMgr.getInstance().getUserInfo().consultantRoleCode, UserMgr.ROLE_YXZ)) {
            llRole.setVisibility(View.GONE);
        } else {
            llRole.setVisibility(UserMgr.getInstance().getUserInfo().canSwitchRole == 1 ? View.VISIBLE : View.GONE);
        }
        // nullToEmpty keeps the label from showing "null". In debug builds the network base URL is
        // appended after "-测:", so a version of 1.2.0 shows as 1.2.0-测: followed by the URL.
        String appVersion = StringUtils.nullToEmpty(QMUIPackageHelper.getAppVersion(getContext()));
        String text = AppConfig.isDebug ? appVersion + "-测:" + AppConfig.Network_Url : appVersion;
        tvVersion.setText(text);
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @OnClick({R.id.nivHead, R.id.llProject, R.id.llRole, R.id.llVersion, R.id.tvAbout, R.id.tvQuit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nivHead:
                // The order of the entries matters: showHeadDialog maps position 0 to the camera
                // and position 1 to the gallery.
                ArrayList<TieBean> headList = new ArrayList<>();
                TieBean take = new TieBean("拍照");
                TieBean photo = new TieBean("相册");
                headList.add(take);
                headList.add(photo);
                showHeadDialog(headList, "");
                break;
            case R.id.llProject:
                if (ListUtils.isNotEmpty(projectList)) {
                    //获取屏幕的高度
                    DisplayMetrics metric = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
                    int height = metric.heightPixels;

                    View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_common, null, false);
                    View layoutView = LayoutInflater.from(getContext()).inflate(R.layout.activity_login, null, false);
                    // The popup takes a third of the screen height. For example, 1920 px gives 640
                    // px. layoutView is used only as the parent argument to showAtLocation.
                    setPopupWindow(height / 3, contentView, layoutView, projectList);
                } else {
                    ToastHelper.INSTANCE.showToast("未获取到项目数据");
                }
                break;
            case R.id.llRole:
                showChangeRoleDialog();
                break;
            case R.id.tvAbout:
                MainJumpUtils.jumpToAboutUsActivity(getContext());
                break;
            case R.id.llVersion:
                checkVersion();
                break;
            case R.id.tvQuit:
                // Logging out happens only after the user confirms. The presenter's result arrives
                // in logOutResult.
                showDialog("提示", "确定退出吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getPresenter().logOut(getContext());
                    }
                });
                break;
        }
    }

    /**
     * Sends the installed version name to getVersion. An update dialog is shown only when the
     * server reports a newer version.
     */
    private void checkVersion() {
        String versionName = QMUIPackageHelper.getAppVersion(getContext());
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAPI().getVersion(versionName),
                new CustomSubscriber<Version>(new SubscriberOnNextListener<Version>() {
                    @Override
                    public void onNext(Version version) {
                        // Versions are compared part by part as numbers.
                        if (VersionMgr.isNewer(version.versionName, versionName)) {
                            // When currentVersionUseFlag is false, the alert's negative choice
                            // ends the whole process with System.exit, so the app cannot go on
                            // without the download. When it is true, the plain showDialog is used,
                            // and its listener only starts the download.
                            if (!version.currentVersionUseFlag)
                                DialogUIUtils.showMdAlert(getActivity(), "更新提示",
                                        StringUtils.nullToEmpty(version.versionContent),
                                        false, false, new DialogUIListener() {
                                            @Override
                                            public void onPositive() {
                                                if (version == null) {
                                                    ToastHelper.INSTANCE.showToast("很抱歉对你产生困扰，请关闭打开重试，不行后联系我们~");
                                                    return;
                                                }
                                                ToastHelper.INSTANCE.showToast("开始下载~");
                                                VersionMgr.downloadAPK(getContext(), version);
                                            }

                                            @Override
                                            public void onNegative() {
                                                System.exit(0);
                                            }
                                        }).show();
                            else {
                                showDialog("更新提示", StringUtils.nullToEmpty(version.versionContent), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        if (version == null) {
                                            ToastHelper.INSTANCE.showToast("很抱歉对你产生困扰，请关闭打开重试，不行后联系我们~");
                                            return;
                                        }
                                        ToastHelper.INSTANCE.showToast("开始下载~");
                                        VersionMgr.downloadAPK(getContext(), version);
                                    }
                                });
                            }
                        } else {
                            // Reached when the server version is equal to or older than the
                            // installed one.
                            ToastHelper.INSTANCE.showToast("已是最新版本");
                        }
                    }
                }));
    }

    private void showHeadDialog(List<TieBean> dataList, String name) {
        DialogUIUtils.showSheet(getContext(), dataList, "取消",
                Gravity.BOTTOM, true, true, new DialogUIItemListener() {
                    @Override
                    public void onItemClick(CharSequence text, int position) {
                        switch (position) {
                            case 0:
                                // If permissions are still missing, checkPermissions only starts
                                // the request and returns with hasPermission false, so this tap
                                // opens nothing. A tap made after the grant goes on to the camera
                                // or gallery.
                                checkPermissions();

                                if (hasPermission) {
                                    takePhoto();
                                }
                                break;
                            case 1:
                                checkPermissions();
                                if (hasPermission) {
                                    openGallery();
                                }
                                break;
                        }
                    }

                    @Override
                    public void onBottomBtnClick() {

                    }
                }).show();
    }

    /**
     * Set to true once both permissions are known to be granted. Only a refused permission result
     * sets it back to false.
     */
    private boolean hasPermission = false;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION = 100;

    /**
     * Works asynchronously on Marshmallow and later: when a permission is missing, the answer
     * arrives later in onRequestPermissionsResult, not in this call.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            } else {
                // Called on the fragment rather than the activity, so the result returns to this
                // fragment's onRequestPermissionsResult.
                this.requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_PERMISSION);
            }
        } else {
            // Before Marshmallow both are granted at install.
            hasPermission = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            // Both WRITE_EXTERNAL_STORAGE and CAMERA must be granted. A cancelled request
            // returns no results.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            } else {
                ToastHelper.INSTANCE.showToast("权限授予失败！");
                hasPermission = false;
            }
        }
    }

    private void takePhoto() {
        // Builds a path like <external storage>/Pictures/Doodle/<millis>.jpg. The millisecond
        // timestamp gives each capture its own file name.
        File imgPath = new File(Environment.getExternalStorageDirectory(), "Pictures");
        File img = new File(imgPath, "Doodle");
        takeFile = new File(img, System.currentTimeMillis() + ".jpg");
        // The folder must exist before the camera writes into it. The boolean result of mkdirs is
        // not checked.
        img.mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        // Kept in a field because TAKE_PHOTO crops this same capture later.
        imgUri = FileUtils.getUriForFile(getContext(), takeFile);

        // With EXTRA_OUTPUT set, the camera writes the full image to takeFile. return-data false
        // asks for no bitmap in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        intent.putExtra("return-data", false);
        // Started from the activity, so the result reaches the activity's onActivityResult, not
        // this fragment's.
        getActivity().startActivityForResult(intent, MainActivity.REQUEST_TAKE_PHOTO);
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // The picked image's Uri comes back to this fragment as the Uri in event.data of an
        // OPEN_GALLERY message.
        getActivity().startActivityForResult(intent, MainActivity.OPEN_GALLERY);
    }


    /**
     * 调用系统裁剪方法
     */
    private void cropPhoto(Uri fileUri, boolean isTake) {
        // Sends the image to the system crop action, fixed to a 1:1 ratio with a 150 x 150 JPEG
        // output.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(fileUri, "image/*");
        intent.putExtra("crop", "true");
        // Lets the crop app read fileUri and write the output file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // aspectX , aspectY :宽高的比例
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("noFaceDetection", true); //no face detection
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        // isTake is true only for the TAKE_PHOTO path. The camera crop then overwrites takeFile,
        // while a gallery crop gets a fresh timestamped file.
        if (isTake) {
            mCutUri = Uri.fromFile(takeFile);
        } else {
            File imgPath = new File(Environment.getExternalStorageDirectory(), "Pictures");
            File img = new File(imgPath, "Doodle");
            imgFile = new File(img, System.currentTimeMillis() + ".jpg");

            img.mkdirs();
            mCutUri = Uri.fromFile(imgFile);
        }
        // mCutUri must be set before the crop result comes back, because CROP_PHOTO reads it to
        // find the file to upload.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCutUri);
        // When the crop ends, the fragment expects a CROP_PHOTO message, which uploads the file at
        // mCutUri.
        getActivity().startActivityForResult(intent, MainActivity.REQUEST_CROP);


    }

    private void showChangeRoleDialog() {
        BaseCustomerDialog dialog = new BaseCustomerDialog(getContext());
        View view = dialog.createView(getContext(), R.layout.dialog_content_public);
        TextView tvContent = view.findViewById(R.id.tvContent);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tvConfirm = view.findViewById(R.id.tvConfirm);

        UserInfo userInfo = UserMgr.getInstance().getUserInfo();
        // Text is set only for ROLE_ZYGW and ROLE_XSJL. Any other code keeps the layout's default
        // content text.
        if (StringUtils.equalsStr(userInfo.consultantRoleCode, UserMgr.ROLE_ZYGW)) {
            tvContent.setText("是否确认切换至销售经理");
        } else if (StringUtils.equalsStr(userInfo.consultantRoleCode, UserMgr.ROLE_XSJL)) {
            tvContent.setText("是否确认切换至置业顾问");
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The presenter's answer arrives in switchRoleResult. The dialog closes without
                // waiting for it.
                getPresenter().switchRole(getContext());
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onReceiveEvent(EventMessage event) {
        // REFRESH_USER_INFO reloads the header and the project list. TAKE_PHOTO crops the camera
        // shot, OPEN_GALLERY crops a picked image passed in event.data, and CROP_PHOTO uploads
        // the cropped file.
        if (event.code == EventBusTag.REFRESH_USER_INFO) {
            setUserInfo();
            getPresenter().getProjectList(getContext());
        } else if (event.code == EventBusTag.TAKE_PHOTO) {
            cropPhoto(imgUri, true);
        } else if (event.code == EventBusTag.OPEN_GALLERY) {
            // event.data must be a Uri here, or the cast throws ClassCastException.
            Uri cropUri = (Uri) event.data;
            cropPhoto(cropUri, false);
        } else if (event.code == EventBusTag.CROP_PHOTO) {
            try {
                headParam.portraitPath = new File(new URI(mCutUri.toString())).getAbsolutePath();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            getPresenter().saveHeadImage(getContext(), headParam);
        }
    }

    private void setUserInfo() {
        userInfo = UserMgr.getInstance().getUserInfo();
        // Everything shown here comes from UserMgr's cached user info, not from a new request.
        GlideUtil.loadHead(getContext(), userInfo.consultantPortrait, nivHead);
        tvName.setText(StringUtils.nullToBar(userInfo.consultantName));
        tvRole.setText(StringUtils.nullToBar(userInfo.consultantRole));
        int roleId;
        // A switch on a String calls hashCode, so a null role code throws here. ROLE_YXZ maps to
        // 2, which takes the default branch below along with unknown codes.
        switch (userInfo.consultantRoleCode) {
            case UserMgr.ROLE_ZYGW:
                roleId = 0;
                break;
            case UserMgr.ROLE_YXZ:
                roleId = 2;
                break;
            case UserMgr.ROLE_XSJL:
                roleId = 1;
                break;
            default:
                roleId = -1;
        }
        // ROLE_ZYGW shows the label2 badge with no text and hides tvReport. ROLE_XSJL shows the
        // label1 badge and shows tvReport. Every other code, including ROLE_YXZ, keeps the role
        // name as text on the generic background.
        switch (roleId) {
            case 0:
                tvReport.setVisibility(View.GONE);
                tvRole.setText("");
                tvRole.setBackgroundResource(R.drawable.icon_id_label2);
                break;
            case 1:
                tvReport.setVisibility(View.VISIBLE);
                tvRole.setText("");
                tvRole.setBackgroundResource(R.drawable.icon_id_label1);
                break;
            default:
                tvReport.setVisibility(View.GONE);
                tvRole.setBackgroundResource(R.drawable.shape_my_role_bg);
                break;
        }
        tvPhone.setText("手机号：" + StringUtils.nullToBar(userInfo.consultantPhone));
        tvProject.setText(StringUtils.nullToBar(userInfo.busProjectName));
    }

    /**
     * Project tapped in the currently open popup. It is reset to null each time the popup opens,
     * so Confirm without a tap switches nothing.
     */
    private ProjectEntity chooseProject;
    /**
     * Project sent with the last switchProject request. switchProjectResult reads it to update the
     * cached user info and the label.
     */
    private ProjectEntity switchingProject;

    /**
     * Clears and refills the list instead of reassigning it, so the reference held in projectList
     * stays current. A null list throws in addAll.
     */
    @Override
    public void getProjectListResult(List<ProjectEntity> list) {
        projectList.clear();
        projectList.addAll(list);
    }

    private void setPopupWindow(int height, View popView, View layoutView, List<ProjectEntity> projectList) {
        PopupWindow window = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
        // Dims the activity by setting the window alpha to 0.85. Cancel, Confirm and the dismiss
        // listener each set it back to 1.
        final WindowManager.LayoutParams windowlp = getActivity().getWindow().getAttributes();
        windowlp.alpha = 0.85F;
        getActivity().getWindow().setAttributes(windowlp);

        RecyclerEmptyView rvContent = popView.findViewById(R.id.revContent);
        TextView tvTitle = popView.findViewById(R.id.tvTitle);
        TextView tvCancel = popView.findViewById(R.id.tvCancel);
        TextView tvConfirm = popView.findViewById(R.id.tvConfirm);

        ProjectAdapter adapter = new ProjectAdapter(getContext(), projectList);
        rvContent.setAdapter(adapter);
        // Preselects the project the user is on now. Tapping an item moves the highlight to that
        // item.
        adapter.setChooseId(UserMgr.getInstance().getProjectId());
        tvTitle.setText("选择项目");
        chooseProject = null;
        adapter.setOnItemClickListner(new BaseRVAdapter.OnItemClickListner2<ProjectEntity>() {
            @Override
            public void onItemClickListner(View v, int position, ProjectEntity data) {
                chooseProject = data;
                adapter.setChooseId(data.busProjectId);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowlp.alpha = 1f;
                getActivity().getWindow().setAttributes(windowlp);
                window.dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseProject != null) {
                    // Picking the current project sends no request, and the popup just closes.
                    if (!StringUtils.equalsStr(UserMgr.getInstance().getProjectId(), chooseProject.busProjectId)) {
                        SwitchProjectParam param = new SwitchProjectParam();
                        param.busProjectId = chooseProject.busProjectId;
                        // Recorded before the request so that switchProjectResult knows which
                        // project the request was for.
                        switchingProject = chooseProject;
                        getPresenter().switchProject(getContext(), param);
                    }
                }
                windowlp.alpha = 1f;
                getActivity().getWindow().setAttributes(windowlp);
                window.dismiss();
            }
        });

        // Also covers dismissals that skip both buttons, such as touches outside the focusable
        // popup, so the dimming never stays on.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowlp.alpha = 1f;
                getActivity().getWindow().setAttributes(windowlp);
            }
        });

        window.showAtLocation(layoutView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void switchProjectResult() {
        UserInfo info = UserMgr.getInstance().getUserInfo();
        // switchingProject is the project confirmed in the popup when switchProject was
        // requested; reopening the popup clears only chooseProject.
        info.busProjectId = switchingProject.busProjectId;
        info.busProjectName = switchingProject.busProjectName;
        // The cached user info and the label change only if saving succeeds. Only then is
        // REFRESH_WEB posted to refresh the web pages.
        if (UserMgr.getInstance().setUserInfo(info)) {
            EventUtils.setEvent(getContext(), EventTagBean.Change_Project);
            ToastHelper.INSTANCE.showToast("切换成功");
            tvProject.setText(switchingProject.busProjectName);
            EventBus.getDefault().post(new EventMessage<>(EventBusTag.JSBridge.REFRESH_WEB, new H5RefreshEntity()));
        } else {
            ToastHelper.INSTANCE.showToast("切换失败");
        }
    }

    @Override
    public void switchRoleResult() {
        // Only broadcasts. CHANGE_ROLE is not handled in this fragment.
        EventBus.getDefault().post(new EventMessage(EventBusTag.CHANGE_ROLE));
    }

    @Override
    public void logOutResult() {
        // Records the logout event, clears the login flag and opens the login screen. It then
        // finishes the host activity, so going back does not return to this page.
        EventUtils.setEvent(getContext(), EventTagBean.outLogin);
        UserMgr.getInstance().setIsLogin(false);
        MainJumpUtils.jumpTLoginActivity(getContext());
        getActivity().finish();
    }

    @Override
    public void updateUserInfo() {
        // Redraws the header from UserMgr's cached user info.
        setUserInfo();
    }

}
