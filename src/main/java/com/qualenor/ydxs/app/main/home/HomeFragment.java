package com.qualenor.ydxs.app.main.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.cg.baseproject.manager.UserMgr;
import com.cg.baseproject.model.AppConfig;
import com.cg.baseproject.model.UserInfo;
import com.cg.baseproject.refreshview.MaterialRefreshLayout;
import com.cg.baseproject.refreshview.MaterialRefreshListener;
import com.cg.baseproject.utils.ListUtils;
import com.cg.baseproject.utils.StringUtils;
import com.cg.baseproject.utils.android.StatusBarUtil;
import com.cg.baseproject.view.RecyclerEmptyView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.qualenor.ydxs.R;
import com.qualenor.ydxs.app.main.MainJumpUtils;
import com.qualenor.ydxs.app.main.help.QMYXInfo;
import com.qualenor.ydxs.app.main.help.ToastHelper;
import com.qualenor.ydxs.app.main.help.UserHelper;
import com.qualenor.ydxs.base.BaseFragment;
import com.qualenor.ydxs.common.controler.ScanMgr;
import com.qualenor.ydxs.common.model.EventBusTag;
import com.qualenor.ydxs.common.model.EventMessage;
import com.qualenor.ydxs.wigget.BaseCustomerDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment<HomePresenter> implements IHomeView {
    @BindView(R.id.llTitle)
    LinearLayout llTitle;
    @BindView(R.id.ivScan)
    ImageView ivScan;
    @BindView(R.id.llMessage)
    LinearLayout llMessage;
    @BindView(R.id.ll_qmyx)
    LinearLayout mLLQmyx;
    @BindView(R.id.ll_qdgj)
    LinearLayout mLLQdgj;
    @BindView(R.id.ll_xxtk)
    LinearLayout mLLXxtk;
    @BindView(R.id.tvMessageNum)
    TextView tvMessageNum;//消息数量
    @BindView(R.id.llCustomer)
    LinearLayout llCustomer;//登记客户
    @BindView(R.id.llTodo)
    LinearLayout llTodo;
    @BindView(R.id.tvTodoNum)
    TextView tvTodoNum;//待办数量
    @BindView(R.id.revContent)
    RecyclerEmptyView revContent;//内容
    @BindView(R.id.emptyLayout)
    RelativeLayout emptyLayout;
    @BindView(R.id.mrlRefresh)
    MaterialRefreshLayout mrlRefresh;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvSignStatus)
    TextView tvSignStatus;
    @BindView(R.id.tvRead)
    TextView tvRead;

    /**
     * 弹窗类型
     */
    private static final int BATCH_READ = 111;
    private static final int NOTIFICATION = 222;

    private HomeMessageAdapter messageAdapter;
    private MessageParam listParam;
    private MessageParam countParam;
    private ReadParam readParam;

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            llTitle.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

        setUserInfo();
        setCanUseFunction();

        listParam = new MessageParam();

        countParam = new MessageParam();
        countParam.busProjectId = UserMgr.getInstance().getProjectId();

        readParam = new ReadParam();
        readParam.readState = 1;
        readParam.type = 1;

        messageAdapter = new HomeMessageAdapter(getContext(), null);
        revContent.setAdapter(messageAdapter);

        messageAdapter.setListener(new HomeMessageAdapter.itemClick() {
            @Override
            public void childClick(MessageEntity.ListBean.TodoListBean todoListBean) {
                if (StringUtils.equalsStr(todoListBean.busCode, MessageTypeEnum.FP.getCode()) ||
                        StringUtils.equalsStr(todoListBean.busCode, MessageTypeEnum.HS.getCode())) {
                    showReadDialog(todoListBean.content, todoListBean.msgId);
                } else {
                    if (StringUtils.isNotEmpty(todoListBean.androidRedirect)) {
                        readParam.messageIdList.clear();
                        readParam.messageIdList.add(todoListBean.msgId);
                        getPresenter().setReadStatus(readParam);
                        MainJumpUtils.jumpToBridgeActivity(getContext(), "", todoListBean.androidRedirect, 1);
                    } else {
                        readParam.messageIdList.clear();
                        readParam.messageIdList.add(todoListBean.msgId);
                        getPresenter().setReadStatus(readParam);
                    }
                }
            }
        });

        NotificationManagerCompat manager = NotificationManagerCompat.from(getContext());
        boolean isOpened = manager.areNotificationsEnabled();
        if (!isOpened) {
            showBatchReadDialog(null, NOTIFICATION);
        }

        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mrlRefresh.setLoadMore(true);
                mrlRefresh.finishRefresh();
                refreshList(true);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                refreshList(false);
            }
        });
    }

    private void showReadDialog(String content, String msgId) {
        BaseCustomerDialog dialog = new BaseCustomerDialog(getContext());
        View view = dialog.createView(getContext(), R.layout.dialog_read_message);
        TextView tvContent = view.findViewById(R.id.tvContent);
        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
        tvContent.setText(content);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                readParam.messageIdList.clear();
                readParam.messageIdList.add(msgId);
                getPresenter().setReadStatus(readParam);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void requestData() {
        listParam.busProjectId = UserMgr.getInstance().getProjectId();
        refreshList(true);
    }

    private void refreshList(boolean isRefresh) {
        String roleCode = UserMgr.getInstance().getUserInfo().consultantRoleCode;
        if (StringUtils.equalsStr(roleCode, UserMgr.ROLE_ZYGW)) {
            listParam.busProjectId = UserMgr.getInstance().getProjectId();
            countParam.busProjectId = listParam.busProjectId;
            getPresenter().getMessageList(getContext(), isRefresh, listParam);
            getPresenter().getMessageCount(countParam);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage message) {
        if (message.code == EventBusTag.REFRESH_USER_INFO) {
            setUserInfo();
            refreshList(true);
        } else if (message.code == EventBusTag.READ_MSG) {
            refreshList(true);
        } else if (message.code == EventBusTag.JSBridge.REFRESH_WEB) {
            refreshList(true);
        }
    }

    /**
     * 设置用户信息
     */
    private void setUserInfo() {
        if (UserHelper.INSTANCE.getShowCode() == 3) {
            tvName.setText(UserHelper.INSTANCE.getQDGJUserInfo().getMemberName());
        } else {
            UserInfo userInfo = UserMgr.getInstance().getUserInfo();
            tvName.setText(StringUtils.nullToBar(userInfo.consultantName));
            if (UserHelper.INSTANCE.getShowCode() == 1 || UserHelper.INSTANCE.getShowCode() == 2) {
                tvSignStatus.setVisibility(userInfo.signFlag == 1 ? View.VISIBLE : View.GONE);
                tvSignStatus.setText(SignStatusEnum.getName(userInfo.signCode));
            }
        }
    }

    @OnClick({R.id.ivScan, R.id.llMessage, R.id.llTodo, R.id.ll_xxtk, R.id.llCustomer, R.id.ll_qmyx, R.id.ll_qdgj, R.id.tvRead})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivScan:
                //跳转扫一扫
                ScanMgr.getInstance().startScan(getActivity());
                break;
            case R.id.llCustomer:
                if (UserHelper.INSTANCE.getShowCode() == 3) {
                    ToastHelper.INSTANCE.showToast(getResources().getString(R.string.construction));
                } else {
                    MainJumpUtils.jumpToBridgeActivity(getContext(), "登记客户", AppConfig.Network_Url + "sale/adviserCustomer/register", 1);
                }
                break;
            case R.id.ll_qmyx:
                QMYXLoginParam param = new QMYXLoginParam();
                if (UserHelper.INSTANCE.getShowCode() == 3) {
                    param.phone = UserHelper.INSTANCE.getQDGJPhone();
                } else {
                    param.phone = UserMgr.getInstance().getUserPhone();
                }
                param.busBusinessId = UserHelper.INSTANCE.getBusBusinessId();
                getPresenter().loginQMYX(getActivity(), param);
                break;
            case R.id.ll_qdgj:
                getPresenter().queryQDGJAppletsInfo(getActivity());
                break;
            case R.id.ll_xxtk:
                ToastHelper.INSTANCE.showToast(getResources().getString(R.string.construction));
                break;
            case R.id.llMessage:
                if (UserHelper.INSTANCE.getShowCode() == 3) {
                    ToastHelper.INSTANCE.showToast(getResources().getString(R.string.construction));
                } else {
                    MainJumpUtils.jumpToMessageListActivity(getContext(), true);
                }
                break;
            case R.id.llTodo:
                if (UserHelper.INSTANCE.getShowCode() == 3) {
                    ToastHelper.INSTANCE.showToast(getResources().getString(R.string.construction));
                } else {
                    MainJumpUtils.jumpToMessageListActivity(getContext(), false);
                }
                break;
            case R.id.tvRead:
                List<String> idList = new ArrayList<>();
                if (messageAdapter.datas != null) {
                    for (int i = 0; i < messageAdapter.datas.size(); i++) {
                        for (int j = 0; j < messageAdapter.datas.get(i).todoList.size(); j++) {
                            if (messageAdapter.datas.get(i).todoList.get(j).readState == 0) {
                                idList.add(messageAdapter.datas.get(i).todoList.get(j).msgId);
                            }
                        }
                    }
                }
                if (ListUtils.isNotEmpty(idList)) {
                    showBatchReadDialog(idList, BATCH_READ);
                } else {
                    ToastHelper.INSTANCE.showToast("暂无未读消息");
                }
                break;
        }
    }

    private void showBatchReadDialog(List<String> idList, int type) {
        BaseCustomerDialog dialog = new BaseCustomerDialog(getContext());
        View view = dialog.createView(getContext(), R.layout.dialog_content_public);
        TextView tvContent = view.findViewById(R.id.tvContent);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
        if (type == BATCH_READ) {
            tvContent.setText("是否一键已读所有消息");
        } else if (type == NOTIFICATION) {
            tvContent.setText("开启推送通知，及时处理工作动态。");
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
                if (type == BATCH_READ) {
                    readParam.messageIdList.clear();
                    readParam.messageIdList.addAll(idList);
                    getPresenter().setReadStatus(readParam);
                } else if (type == NOTIFICATION) {
                    jumpToNotify();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void jumpToNotify() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", getContext().getPackageName());
            intent.putExtra("app_uid", getContext().getApplicationInfo().uid);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getContext().getPackageName()));
        }
        startActivity(intent);
    }

    @Override
    public void getMessageListResult(boolean isRefresh, MessageEntity messageEntity) {
        mrlRefresh.setLoadMore(false);
        mrlRefresh.finishRefresh();
        mrlRefresh.finishRefreshLoadMore();
        if (messageEntity != null && messageEntity.page != null) {
            if (messageEntity.page.total == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                revContent.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                revContent.setVisibility(View.VISIBLE);
                revContent.showContentView();
                messageAdapter.setList(isRefresh, messageEntity.list);
                List<MessageEntity.ListBean> data = messageAdapter.datas;
                int num = 0;
                for (int i = 0; i < data.size(); i++) {
                    num += data.get(i).todoList.size();
                }
                mrlRefresh.setLoadMore(num < messageEntity.page.total);
            }
        }
    }

    @Override
    public void getMessageCountResult(MessageCountEntity messageCountEntity) {
        if (messageCountEntity != null) {
            tvMessageNum.setVisibility(View.VISIBLE);
            tvTodoNum.setVisibility(View.VISIBLE);

            if (messageCountEntity.remindCount == 0) {
                tvMessageNum.setVisibility(View.GONE);
            } else if (messageCountEntity.remindCount < 10) {
                tvMessageNum.setBackgroundResource(R.mipmap.icon_message_num_9);
            } else if (messageCountEntity.remindCount < 100) {
                tvMessageNum.setBackgroundResource(R.mipmap.icon_message_num_99);
            } else {
                tvMessageNum.setBackgroundResource(R.mipmap.icon_message_num_999);
            }

            if (messageCountEntity.todoCount == 0) {
                tvTodoNum.setVisibility(View.GONE);
            } else if (messageCountEntity.todoCount < 10) {
                tvTodoNum.setBackgroundResource(R.mipmap.icon_message_num_9);
            } else if (messageCountEntity.todoCount < 100) {
                tvTodoNum.setBackgroundResource(R.mipmap.icon_message_num_99);
            } else {
                tvTodoNum.setBackgroundResource(R.mipmap.icon_message_num_999);
            }

            tvMessageNum.setText(messageCountEntity.remindCount > 99 ? "99+" : "" + messageCountEntity.remindCount);
            tvTodoNum.setText(messageCountEntity.todoCount > 99 ? "99+" : "" + messageCountEntity.todoCount);
        }
    }

    @Override
    public void setReadStatusResult() {
        refreshList(true);
    }

    @Override
    public void onQMYXLoginResult(QMYXLoginResult result) {
        if (result != null) {
            String phone;
            if (UserHelper.INSTANCE.getShowCode() == 3) {
                phone = UserHelper.INSTANCE.getQDGJPhone();
            } else {
                phone = UserMgr.getInstance().getUserPhone();
            }
            UserHelper.INSTANCE.setQMYXInfo(new QMYXInfo(result.status, result.token, phone));
            if (result.status == 1) {
                MainJumpUtils.jumpToBridgeActivity(getContext(), "", AppConfig.Network_Url + "imk/app/homePage", 1);
            } else {
                MainJumpUtils.jumpToBridgeActivity(getContext(), "", AppConfig.Network_Url + "imk/app/register", 1);
            }
        }
    }

    @Override
    public void onQDGJAppletsInfo(AppletsInfo info) {
        if (info != null) {
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(Objects.requireNonNull(getActivity()), "YOUR_WX_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = info.appId;
            req.path = info.appUrl;
            req.miniprogramType = info.getAppletType();
            iwxapi.sendReq(req);
        } else {
            ToastHelper.INSTANCE.showToast(getResources().getString(R.string.construction));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_copy;
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    private void setCanUseFunction() {
        int showCode = UserHelper.INSTANCE.getShowCode();
        switch (showCode) {
            case 1:
                ivScan.setVisibility(View.VISIBLE);
                mLLQdgj.setVisibility(View.VISIBLE);
                mLLQdgj.setEnabled(true);
                break;
            case 2:
                ivScan.setVisibility(View.VISIBLE);
                mLLQdgj.setVisibility(View.INVISIBLE);
                mLLQdgj.setEnabled(false);
                break;
            case 3:
                ivScan.setVisibility(View.GONE);
                mLLQdgj.setVisibility(View.VISIBLE);
                mLLQdgj.setEnabled(true);
                break;
            case 4:
                ivScan.setVisibility(View.GONE);
                mLLQdgj.setVisibility(View.INVISIBLE);
                mLLQdgj.setEnabled(false);
                break;
            default:
                break;
        }
    }
}
