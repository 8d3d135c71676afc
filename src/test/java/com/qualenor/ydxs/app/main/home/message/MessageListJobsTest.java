/*
 * Tests MessageListActivity in its two modes and MessageListPresenter's paging. The message mode
 * shows remind messages with a type filter popup, paging, a row tap that opens a web page and a
 * read-all action. The to-do mode splits rows over two tabs. open logs in, sets project P1 and
 * resets read state before building the activity, so rows start unread. The activity's adapter,
 * list param and inner list are private, so they are read through field, which searches up the
 * class chain.
 */
package com.qualenor.ydxs.app.main.home.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.cg.baseproject.manager.UserMgr;
import com.cg.baseproject.model.AppConfig;
import com.cg.baseproject.model.UserInfo;
import com.cg.baseproject.view.refreshview.RefreshListView;
import com.google.android.material.tabs.TabLayout;
import com.qualenor.ydxs.AppTest;
import com.qualenor.ydxs.R;
import com.qualenor.ydxs.app.main.home.MessageParam;
import com.qualenor.ydxs.app.main.home.ReadParam;
import com.qualenor.ydxs.app.main.web.BridgeActivity;
import com.qualenor.ydxs.network.RequestBusiness;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

/** The message list, the to-do list, and the list presenter's paging. */
public class MessageListJobsTest extends AppTest {

    /**
     * Logs in 13800000001 with P1 as the stored project, marks the messages unread at the
     * stand-in (other tests may have read them) and opens the list in the mode.
     */
    private MessageListActivity open(boolean isMessage, String... unread) {
        login("13800000001", "T1");
        UserInfo info = UserMgr.getInstance().getUserInfo();
        info.busProjectId = "P1";
        UserMgr.getInstance().setUserInfo(info);
        ReadParam param = new ReadParam();
        param.messageIdList.addAll(List.of(unread));
        // The read-state request is sent only when ids were given, and blockingFirst holds until
        // the server has applied it.
        if (unread.length > 0) RequestBusiness.getInstance().getAPI().setReadStatus(param).blockingFirst();
        // The mode is passed under the literal key "is_message".
        Intent intent = new Intent().putExtra("is_message", isMessage);
        return Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
    }

    private static List<String> ids(MessageListActivity a) {
        try {
            // Any reflection failure becomes an AssertionError, so ids can be called inside
            // waitFor lambdas without a checked exception.
            List<MessageListEntity.ListBean> rows = ((MessageAdapter) field(a, "adapter")).datas;
            return rows.stream().map(r -> r.msgId).collect(Collectors.toList());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Object o, String name) throws Exception {
        // The loop has no exit condition. It climbs from the runtime class until the field is
        // found, and rethrows NoSuchFieldException once the class searched has no superclass.
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw e;
            }
        }
    }

    /** Taps row position of the RecyclerView (laid out first when it is in a popup). */
    private static void tapRow(RecyclerView rv, int position) {
        // A popup's list is not laid out by the activity, so it is measured 480 wide and at most
        // 1200 tall, then laid out, so that view holders exist. A position outside the laid-out
        // rows gives a null holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void messageList_typeFilterPagingItemTapAndReadAll() throws Exception {
        // R01, R02 and R04 are reset to unread; R03 and R05 keep whatever state other tests left
        // them in.
        MessageListActivity a = open(true, "R01", "R02", "R04");
        waitFor(() -> ids(a).size() == 5);
        assertTrue(texts(a.getWindow().getDecorView()).contains("消息提醒"));
        assertEquals("全部", a.tvType.getText().toString());
        assertEquals(List.of("R01", "R02", "R03", "R04", "R05"), ids(a));

        // paging: two rows a page, load more appends the next pages
        ((MessageParam) field(a, "listParam")).page.pageSize = 2;
        RefreshListView.OnRefreshListViewListenner<?> list =
                (RefreshListView.OnRefreshListViewListenner<?>) field(a.rlvContent, "listener");
        list.onRefresh();
        waitFor(() -> ids(a).size() == 2);
        list.onLoadMore();
        waitFor(() -> ids(a).size() == 4);
        list.onLoadMore();
        waitFor(() -> ids(a).size() == 5);
        assertEquals(List.of("R01", "R02", "R03", "R04", "R05"), ids(a));
        ((MessageParam) field(a, "listParam")).page.pageSize = 10;

        // type popup: 失效提醒 leaves R04, whose redirect opens the web page and marks it read
        a.llType.performClick();
        PopupWindow pop = shadowOf(a.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        RecyclerView types = pop.getContentView().findViewById(R.id.revContent);
        // Five entries, with "全部" at position 0 and "失效提醒" at position 4.
        assertEquals(5, types.getAdapter().getItemCount());
        tapRow(types, 4);
        assertEquals("失效提醒", a.tvType.getText().toString());
        waitFor(() -> ids(a).equals(List.of("R04")));
        // The rows sit in RefreshListView's private recyclerView, which is fetched by reflection.
        tapRow((RecyclerView) field(a.rlvContent, "recyclerView"), 0);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(BridgeActivity.class.getName(), web.getComponent().getClassName());
        // The URL is read under the literal key "webview_url".
        assertTrue(web.getStringExtra("webview_url").endsWith("sale/detail/2"));
        waitFor(() -> server.isRead("R04"));

        // read-all over the rows of 全部
        idle();
        a.llType.performClick();
        tapRow(types, 0);
        waitFor(() -> ids(a).size() == 5);
        a.tvRead.performClick();
        Dialog confirm = latestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("是否一键已读所有消息"));
        confirm.findViewById(R.id.tvConfirm).performClick();
        // Read-all covers all five rows, whether or not each was unread, and the server then
        // reports every one read.
        waitFor(() -> List.of("R01", "R02", "R03", "R04", "R05").stream().allMatch(server::isRead));
    }

    @Test
    public void todoList_tabsAndItemTap() throws Exception {
        // Only T03 is reset to unread here.
        MessageListActivity a = open(false, "T03");
        assertTrue(texts(a.getWindow().getDecorView()).contains("待办事项"));
        TabLayout tabs = a.tabLayout;
        assertEquals(List.of("今日待办", "逾期待办"), List.of(texts(tabs).get(0), texts(tabs).get(1)));
        // The today tab shows T02 before T01, and the order is part of the check.
        waitFor(() -> ids(a).equals(List.of("T02", "T01")));
        tabs.getTabAt(1).select();
        // Selecting the second tab reloads the list with the overdue rows.
        waitFor(() -> ids(a).equals(List.of("T03", "T04")));
        // Tapping the first overdue row (T03) marks it read at the server.
        tapRow((RecyclerView) field(a.rlvContent, "recyclerView"), 0);
        waitFor(() -> server.isRead("T03"));
    }

    @Test
    public void presenterPaging_writesPageNumIntoCallersParam() throws Exception {
        MessageListActivity a = open(false);
        // This is a separate presenter, not the activity's own; the activity only serves as the
        // context for its requests.
        MessageListPresenter presenter = new MessageListPresenter();
        MessageParam param = new MessageParam();
        param.page.pageNum = 3;
        presenter.getMessageList(a, false, param);
        // Each load more adds 1 to pageNum (3 to 4 to 5), and a refresh sets it back to 1, all
        // before any reply arrives.
        assertEquals(4, param.page.pageNum);
        presenter.getMessageList(a, false, param);
        assertEquals(5, param.page.pageNum);
        presenter.getMessageList(a, true, param);
        assertEquals(1, param.page.pageNum);
        settle();

        // a failed load more steps back, so the retry asks for the same page
        AppConfig.Network_Url = deadUrl();
        presenter.getMessageList(a, false, param);
        // Starting from 1, the load more raises pageNum to 2, and the failure brings it back to 1
        // so a retry asks for the same page.
        waitFor(() -> param.page.pageNum == 1);
    }
}
