/*
 * Shows either message reminders or to-do items, chosen by a boolean intent extra read in getData;
 * initView and execute both branch on that flag, so getData must run first. Both modes share
 * listParam, whose type, busType and page number filter every list request, and readParam, whose
 * messageIdList is refilled before each mark-as-read call. Message mode fetches categories first,
 * then builds a category popup and loads the first category. To-do mode builds two tabs and loads
 * the DB type. Each successful mark-as-read reloads page 1 and posts a READ_MSG event.
 */
package com.qualenor.ydxs.app.main.home.message;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cg.baseproject.manager.UserMgr;
import com.cg.baseproject.utils.ListUtils;
import com.cg.baseproject.utils.StringUtils;
import com.cg.baseproject.view.RecyclerEmptyView;
import com.cg.baseproject.view.recyclerview.BaseRVAdapter;
import com.cg.baseproject.view.refreshview.RefreshListView;
import com.google.android.material.tabs.TabLayout;
import com.qualenor.ydxs.R;
import com.qualenor.ydxs.app.main.MainJumpUtils;
import com.qualenor.ydxs.app.main.help.ToastHelper;
import com.qualenor.ydxs.app.main.home.MessageParam;
import com.qualenor.ydxs.app.main.home.MessageTypeEnum;
import com.qualenor.ydxs.app.main.home.ReadParam;
import com.qualenor.ydxs.base.BaseActivity;
import com.qualenor.ydxs.common.model.EventBusTag;
import com.qualenor.ydxs.common.model.EventMessage;
import com.qualenor.ydxs.common.model.IntentCode;
import com.qualenor.ydxs.wigget.BaseCustomerDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageListActivity extends BaseActivity<MessageListPresenter> implements IMessageListView {

    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.ivArrow)
    ImageView ivArrow;
    @BindView(R.id.tvRead)
    TextView tvRead;
    @BindView(R.id.rlvContent)
    RefreshListView rlvContent;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.llMessageHead)
    LinearLayout llMessageHead;
    @BindView(R.id.llType)
    LinearLayout llType;

    private MessageAdapter adapter;
    /**
     * The request for every list load. Its type and busType filters and the page number, which the
     * presenter advances, persist between loads.
     */
    private MessageParam listParam;
    /**
     * Reused for every mark-as-read call. readState stays 1, and messageIdList is cleared and
     * refilled before each send.
     */
    private ReadParam readParam;
    /**
     * True for message reminders and false for to-do items. It decides the title, the type codes,
     * header versus tabs, and how the first load starts.
     */
    private boolean isMessage;
    /**
     * Null until a non-empty category list arrives, so tapping the type header does nothing before
     * then.
     */
    private PopupWindow popupWindow;
    /**
     * The activity window's attributes. They are dimmed to 0.85 alpha while the popup is open and
     * set back to 1 when it closes.
     */
    private WindowManager.LayoutParams windowlp;

    @Override
    protected MessageListPresenter createPresenter() {
        return new MessageListPresenter();
    }

    @Override
    protected boolean getData(Intent intent) {
        // A missing extra defaults to false, which selects the to-do mode.
        isMessage = intent.getBooleanExtra(IntentCode.IS_MESSAGE, false);
        return true;
    }

    @Override
    protected void initView() {
        if (isMessage) {
            setTitleString("消息提醒");
        } else {
            setTitleString("待办事项");
        }
        listParam = new MessageParam();
        listParam.busProjectId = UserMgr.getInstance().getProjectId();
        readParam = new ReadParam();
        readParam.readState = 1;
        // Message mode uses code 1 and the category header, and to-do mode uses code 3 and the
        // tabs. readParam.type holds the code as an int and listParam.type holds it as a string.
        if (isMessage) {
            readParam.type = 1;
            listParam.type = "1";
            llMessageHead.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
        } else {
            readParam.type = 3;
            listParam.type = "3";
            llMessageHead.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            initTab();
        }
        // Starts with no rows; rows arrive later through rlvContent.setList in
        // getMessageListResult.
        adapter = new MessageAdapter(this, null);
        rlvContent.setOnRefreshListenner(adapter, new RefreshListView.OnRefreshListViewListenner<MessageListEntity.ListBean>() {
            @Override
            public void onRefresh() {
                refreshList(true);
            }

            @Override
            public void onLoadMore() {
                refreshList(false);
            }

            @Override
            public void onItemClick(int position, MessageListEntity.ListBean item) {
                // There are three cases. An item with a redirect is marked read and its target
                // opens. An FP or HS message in message mode shows its content and is marked read
                // only on confirm. Anything else is marked read at once.
                if (StringUtils.isNotEmpty(item.androidRedirect)) {
                    readParam.messageIdList.clear();
                    readParam.messageIdList.add(item.msgId);
                    getPresenter().setReadStatus(readParam);
                    // Navigation starts right away, without waiting for the read-status request to
                    // finish.
                    MainJumpUtils.jumpToBridgeActivity(MessageListActivity.this, "", item.androidRedirect, 1);
                } else if (isMessage && (StringUtils.equalsStr(item.busCode, MessageTypeEnum.FP.getCode()) || StringUtils.equalsStr(item.busCode, MessageTypeEnum.HS.getCode()))) {
                    showReadDialog(item.content, item.msgId);
                } else {
                    readParam.messageIdList.clear();
                    readParam.messageIdList.add(item.msgId);
                    getPresenter().setReadStatus(readParam);
                }
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 filters by DB and position 1 by YQDB, and any other position would
                // leave busType empty. Every selection reloads from page 1.
                setTabTextColor(tab.getPosition());
                listParam.busType.clear();
                if (tab.getPosition() == 0) {
                    listParam.busType.add(MessageTypeEnum.DB.getCode());
                } else if (tab.getPosition() == 1) {
                    listParam.busType.add(MessageTypeEnum.YQDB.getCode());
                }
                refreshList(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Kept so that onClick, the item click and the dismiss listener all change the same
        // attributes object.
        windowlp = getWindow().getAttributes();
    }

    /**
     * The item is marked read only when tvConfirm is pressed. Closing the dialog any other way
     * sends no request.
     */
    private void showReadDialog(String content, final String messageId) {
        BaseCustomerDialog dialog = new BaseCustomerDialog(this);
        View contentView = dialog.createView(this, R.layout.dialog_read_message);
        TextView tvContent = contentView.findViewById(R.id.tvContent);
        TextView tvConfirm = contentView.findViewById(R.id.tvConfirm);
        tvContent.setText(content);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readParam.messageIdList.clear();
                readParam.messageIdList.add(messageId);
                getPresenter().setReadStatus(readParam);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds the two to-do tabs from the same layout. The first starts in the selected style
     * (textColor, 49px, bold, bar shown) and the second in the unselected style (textQianColor,
     * 43px, normal, bar hidden), matching what setTabTextColor applies.
     */
    private void initTab() {
        TabLayout.Tab tab1 = tabLayout.newTab();
        View view1 = LayoutInflater.from(this).inflate(R.layout.layout_todo_tab, null);
        TextView tvStatus1 = view1.findViewById(R.id.tvStatus);
        TextView tvBg1 = view1.findViewById(R.id.tvBg);

        tvStatus1.setTextColor(getResources().getColor(R.color.textColor));
        tvStatus1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 49);
        tvStatus1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvStatus1.invalidate();
        tvBg1.setVisibility(View.VISIBLE);

        tvStatus1.setText(MessageTypeEnum.DB.getName());
        tab1.setCustomView(view1);
        tabLayout.addTab(tab1);

        TabLayout.Tab tab2 = tabLayout.newTab();
        View view2 = LayoutInflater.from(this).inflate(R.layout.layout_todo_tab, null);
        TextView tvStatus2 = view2.findViewById(R.id.tvStatus);
        TextView tvBg2 = view2.findViewById(R.id.tvBg);

        tvStatus2.setTextColor(getResources().getColor(R.color.textQianColor));
        tvStatus2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 43);
        tvStatus2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvStatus2.invalidate();
        tvBg2.setVisibility(View.GONE);

        tvStatus2.setText(MessageTypeEnum.YQDB.getName());

        tab2.setCustomView(view2);
        tabLayout.addTab(tab2);
    }

    /**
     * Restyles every tab so that only the given position looks selected. It relies on each tab
     * having the custom view with tvStatus and tvBg that initTab set.
     */
    private void setTabTextColor(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tvStatus = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tvStatus);
            TextView tvBg = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tvBg);
            if (i == position) {
                tvStatus.setTextColor(getResources().getColor(R.color.textColor));
                tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, 49);
                tvStatus.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvStatus.invalidate();
                tvBg.setVisibility(View.VISIBLE);
            } else {
                tvStatus.setTextColor(getResources().getColor(R.color.textQianColor));
                tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, 43);
                tvStatus.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvStatus.invalidate();
                tvBg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the category popup once from the fetched list. Picking a category shows its name,
     * replaces busType with that category's typeVale codes and reloads from page 1. It then marks
     * only that entry chosen, restores the window alpha and closes the popup.
     */
    private void initPop(List<MessageTypeEntity> dataList) {
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_message_type, null, false);
        RecyclerEmptyView revContent = popView.findViewById(R.id.revContent);
        MessageTypeAdapter revAdapter = new MessageTypeAdapter(this, null);
        revContent.setAdapter(revAdapter);
        revContent.setList(dataList);
        revAdapter.setOnItemClickListner(new BaseRVAdapter.OnItemClickListner2<MessageTypeEntity>() {
            @Override
            public void onItemClickListner(View v, int position, MessageTypeEntity item) {
                tvType.setText(item.typeName);
                listParam.busType.clear();
                listParam.busType.addAll(item.typeVale);
                refreshList(true);
                // Every entry is rewritten, so exactly one stays chosen. For example, clicking
                // position 2 of 4 gives false, false, true, false.
                for (int i = 0; i < dataList.size(); i++) {
                    dataList.get(i).isChoose = position == i;
                }
                revContent.setList(dataList);

                windowlp.alpha = 1f;
                getWindow().setAttributes(windowlp);
                popupWindow.dismiss();
                ivArrow.setBackgroundResource(R.mipmap.arrow_choose_up);
            }
        });
        popupWindow = new PopupWindow(popView, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
        // Restores full window alpha and the up arrow however the popup closes, including
        // dismissals that do not come from an item click.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowlp.alpha = 1f;
                getWindow().setAttributes(windowlp);
                ivArrow.setBackgroundResource(R.mipmap.arrow_choose_up);
            }
        });
    }

    @Override
    protected void execute() {
        // Message mode waits for categories, because getMessageTypeResult sets busType and makes
        // the first request. To-do mode loads DB directly, which matches tab 0 that initTab styled
        // as selected.
        if (isMessage) {
            getPresenter().getMessageType(this);
        } else {
            listParam.busType.add(MessageTypeEnum.DB.getCode());
            refreshList(true);
        }
    }

    /**
     * true makes the presenter reset the page to 1, and false makes it request the next page.
     */
    private void refreshList(boolean isRefresh) {
        getPresenter().getMessageList(this, isRefresh, listParam);
    }

    @Override
    @OnClick({R.id.tvRead, R.id.llType})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llType:
                // Taps are ignored until categories have built the popup.
                if (popupWindow != null) {
                    ivArrow.setBackgroundResource(R.mipmap.arrow_choose_dowm);
                    // Dims the activity behind the popup. The dismiss listener or an item click
                    // sets the alpha back to 1.
                    windowlp.alpha = 0.85f;
                    getWindow().setAttributes(windowlp);
                    // Shown below llMessageHead with a 29 pixel horizontal offset.
                    popupWindow.showAsDropDown(llMessageHead, 29, 0);
                }
                break;
            case R.id.tvRead:
                // Collects only the unread ids among rows already loaded into the adapter, not
                // from pages that have not been fetched yet.
                List<String> readList = new ArrayList<>();
                for (int i = 0; i < adapter.datas.size(); i++) {
                    if (adapter.datas.get(i).readState == 0) {
                        readList.add(adapter.datas.get(i).msgId);
                    }
                }
                if (ListUtils.isNotEmpty(readList)) {
                    showBatchReadDialog(readList);
                } else {
                    ToastHelper.INSTANCE.showToast("暂无未读消息");
                }
                break;
        }
    }

    /**
     * Confirming sends every collected id in one read-status request. Cancel only closes the
     * dialog.
     */
    private void showBatchReadDialog(List<String> readList) {
        BaseCustomerDialog dialog = new BaseCustomerDialog(this);
        View contentView = dialog.createView(this, R.layout.dialog_content_public);
        TextView tvContent = contentView.findViewById(R.id.tvContent);
        TextView tvCancel = contentView.findViewById(R.id.tvCancel);
        TextView tvConfirm = contentView.findViewById(R.id.tvConfirm);
        tvContent.setText("是否一键已读所有消息");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readParam.messageIdList.clear();
                readParam.messageIdList.addAll(readList);
                getPresenter().setReadStatus(readParam);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void getMessageListResult(boolean isRefresh, MessageListEntity result) {
        // A null result leaves the list untouched. Otherwise isRefresh is passed through to the
        // list together with the rows.
        if (result != null) {
            rlvContent.setList(isRefresh, result.list);
        }
    }

    @Override
    public void setReadStatusResult() {
        // After any mark-as-read, single or batch, the list reloads from page 1 so that the read
        // styling updates. The READ_MSG event lets other subscribers react.
        refreshList(true);
        EventBus.getDefault().post(new EventMessage<>(EventBusTag.READ_MSG));
    }

    @Override
    public void getMessageTypeResult(List<MessageTypeEntity> data) {
        // A null or empty category list builds no popup and loads nothing. The list then stays
        // empty and the type header stays inert.
        if (ListUtils.isNotEmpty(data)) {
            data.get(0).isChoose = true;
            initPop(data);
            tvType.setText(data.get(0).typeName);
            listParam.busType.clear();
            listParam.busType.addAll(data.get(0).typeVale);
            refreshList(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_list;
    }
}
