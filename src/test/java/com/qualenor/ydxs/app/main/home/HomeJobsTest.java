/*
 * Tests the home tab that MainActivity shows and the rules behind it. The tab shows the sign
 * status, unread counts and a paged message list for the stored project. Tapping a row opens a web
 * page or a dialog and marks the message read, and the read-all button marks every message read
 * after a confirmation. The shortcut tiles act differently for each user, and the tab also covers
 * the notification prompt, the QMYX login and the WeChat applet launch. Read state at the server
 * is shared between tests, so unread resets it first. next() drains started activities one at a
 * time, and WeChatProvider captures the query the WeChat SDK makes.
 */
package com.qualenor.ydxs.app.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cg.baseproject.manager.UserMgr;
import com.cg.baseproject.model.AppConfig;
import com.cg.baseproject.model.UserInfo;
import com.qualenor.ydxs.AppTest;
import com.qualenor.ydxs.R;
import com.qualenor.ydxs.app.main.help.UserHelper;
import com.qualenor.ydxs.app.main.home.message.MessageListActivity;
import com.qualenor.ydxs.app.main.main.MainActivity;
import com.qualenor.ydxs.app.main.web.BridgeActivity;
import com.qualenor.ydxs.common.model.EventBusTag;
import com.qualenor.ydxs.common.model.EventMessage;
import com.qualenor.ydxs.common.model.IntentCode;
import com.qualenor.ydxs.network.RequestBusiness;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The home tab and the rules it rests on. */
public class HomeJobsTest extends AppTest {
    /**
     * The phone of the user whose shortcuts open screens; 13800000004 is the user who gets the
     * "功能建设中" toast instead.
     */
    private static final String U1 = "13800000001";

    /** Opens MainActivity for the user and returns its home tab. */
    private HomeFragment open(String phone, String tenant, String name) {
        MainActivity main = openMain(phone, tenant, name);
        while (next() != null) ; // the permission request on opening
        // get() fails the test if MainActivity did not add a HomeFragment.
        return (HomeFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();
    }

    /** Marks the messages unread (readState 0) at the stand-in. */
    private static void unread(String... ids) {
        ReadParam p = new ReadParam();
        p.messageIdList.addAll(Arrays.asList(ids));
        // blockingFirst waits for the server's reply, so the messages are unread before the screen
        // loads its list.
        RequestBusiness.getInstance().getAPI().setReadStatus(p).blockingFirst();
    }

    private static List<MessageEntity.ListBean.TodoListBean> rows(HomeFragment home) {
        return ((HomeMessageAdapter) home.revContent.getAdapter()).datas.stream().flatMap(b -> b.todoList.stream())
                .collect(Collectors.toList());
    }

    /** The read state the list shows for the message. */
    private static int state(HomeFragment home, String msgId) {
        // get() fails the test when no shown row has the id.
        return rows(home).stream().filter(r -> r.msgId.equals(msgId)).findFirst().get().readState;
    }

    /** Waits until no progress dialog (a list request) is showing. */
    private static void listLoaded() {
        // Every shown dialog counts, not only progress dialogs, so this also waits while any other
        // dialog is showing.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /** The view showing exactly the text, or null. */
    private static View find(View v, String text) {
        // Searches depth first in child order and returns the first match, so repeated text
        // resolves to the earliest view.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the list row showing the text. */
    private static void tapRow(HomeFragment home, String text) {
        View v = find(home.revContent, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
    }

    /** The shown dialog whose texts include the text. */
    private static Dialog dialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dialogs that were shown and then dismissed stay in ShadowDialog's list, so only the
            // ones still showing are searched.
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) return d;
        }
        return null;
    }

    private static Intent next() {
        // Each call removes one intent from the queue, and it returns null once the queue is
        // empty.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void homeTab() {
        login(U1, "T1");
        // The four ids are reset before the screen opens, so the list and the counts start from
        // unread.
        unread("N01", "N02", "N03", "R01");
        HomeFragment home = open(U1, "T1", "张一");
        listLoaded();
        // The label is SignStatusEnum's name for the status the server holds for this user in
        // project P1.
        assertEquals(SignStatusEnum.getName(server.signStatus(U1, "P1")), home.tvSignStatus.getText().toString());
        assertEquals(View.VISIBLE, home.tvSignStatus.getVisibility());
        MessageParam all = new MessageParam();
        // The expected counts are fetched from the same API with an empty MessageParam, not fixed
        // in the test, so they follow the server's data.
        MessageCountEntity counts = RequestBusiness.getInstance().getAPI().getUnreadMessageCount(all).blockingFirst().data;
        assertEquals("" + counts.remindCount, home.tvMessageNum.getText().toString());
        assertEquals("" + counts.todoCount, home.tvTodoNum.getText().toString());
        // The first page holds 10 rows.
        assertEquals(10, rows(home).size());

        // switching project (REFRESH_USER_INFO) reloads the list and the counts of the new one: P2 has no messages
        for (String project : new String[]{"P2", "P1"}) {
            UserInfo info = UserMgr.getInstance().getUserInfo();
            info.busProjectId = project;
            UserMgr.getInstance().setUserInfo(info);
            EventBus.getDefault().post(new EventMessage<>(EventBusTag.REFRESH_USER_INFO));
            listLoaded();
            // The badge is hidden when the project has no messages (P2) and shown again once P1 is
            // back. Waiting on that tells when each reload has finished.
            waitFor(() -> home.tvMessageNum.getVisibility() == (project.equals("P2") ? View.GONE : View.VISIBLE));
        }
        assertEquals(10, rows(home).size());
        // Scrolling far past the end triggers load more. The total then reaches 12, so the second
        // page adds 2 rows.
        home.revContent.scrollBy(0, 100000);
        waitFor(() -> rows(home).size() == 12);
        // Returns to the top so the rows tapped next are laid out again.
        home.revContent.scrollToPosition(0);
        idle();

        tapRow(home, "客户周先生的报备即将失效");
        Intent web = next();
        assertEquals(BridgeActivity.class.getName(), web.getComponent().getClassName());
        // This row opens BridgeActivity directly with a detail URL, and the list and the server
        // both mark N03 read (readState 1).
        assertTrue(web.getStringExtra(IntentCode.WEBVIEW_URL).endsWith("/sale/detail/1"));
        waitFor(() -> state(home, "N03") == 1);
        assertTrue(server.isRead("N03"));

        // This row opens a dialog instead. N02 stays unread until the dialog's confirm button is
        // pressed.
        tapRow(home, "客户陈女士已分配给您，请尽快跟进");
        Dialog read = dialog("客户陈女士已分配给您，请尽快跟进");
        assertFalse(server.isRead("N02"));
        click(read.findViewById(R.id.tvConfirm));
        waitFor(() -> state(home, "N02") == 1);
        assertTrue(server.isRead("N02"));

        // Read-all asks for confirmation first. After confirming, N01 (the one still unread) is
        // marked read.
        click(home.tvRead);
        click(dialog("是否一键已读所有消息").findViewById(R.id.tvConfirm));
        waitFor(() -> state(home, "N01") == 1);
        assertTrue(server.isRead("N01"));
        // With nothing unread, a second tap shows a toast instead of the confirmation dialog.
        click(home.tvRead);
        assertEquals("暂无未读消息", lastToast());
    }

    @Test
    public void notificationsOffAsksToEnable() {
        Application app = RuntimeEnvironment.getApplication();
        // With notifications off, opening the tab shows a prompt. Confirming it opens the
        // app-details settings page for this package.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        open(U1, "T1", "张一");
        click(dialog("开启推送通知，及时处理工作动态。").findViewById(R.id.tvConfirm));
        Intent settings = next();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());
    }

    @Test
    public void shortcuts() {
        // The toast shown by tiles that do not open anything for the user.
        String construction = "功能建设中，敬请期待";
        HomeFragment home = open(U1, "T1", "张一");
        click(home.llCustomer);
        Intent web = next();
        assertEquals(BridgeActivity.class.getName(), web.getComponent().getClassName());
        // The customer tile opens the web register page with its own title.
        assertEquals("登记客户", web.getStringExtra(IntentCode.WEBVIEW_TITLE));
        assertTrue(web.getStringExtra(IntentCode.WEBVIEW_URL).endsWith("/sale/adviserCustomer/register"));
        click(home.llMessage);
        Intent list = next();
        assertEquals(MessageListActivity.class.getName(), list.getComponent().getClassName());
        // The message and to-do tiles open the same list activity, which tells the two modes apart
        // by IS_MESSAGE.
        assertTrue(list.getBooleanExtra(IntentCode.IS_MESSAGE, false));
        click(home.llTodo);
        assertFalse(next().getBooleanExtra(IntentCode.IS_MESSAGE, true));
        click(home.mLLXxtk);
        assertEquals(construction, lastToast());

        home = open("13800000004", "T1", "赵四");
        for (View v : new View[]{home.llCustomer, home.llMessage, home.llTodo}) {
            // Resetting the toasts before each tap makes each assertion prove that this tap showed
            // the toast.
            ShadowToast.reset();
            click(v);
            assertEquals(construction, lastToast());
        }
        // None of the three taps started an activity for this user.
        assertNull(next());
    }

    @Test
    public void qmyxLogin() {
        HomeFragment home = open(U1, "T1", "张一");
        click(home.mLLQmyx);
        // A one-element array lets the waitFor lambda store the intent, because a lambda cannot
        // assign a local variable.
        Intent[] web = new Intent[1];
        waitFor(() -> (web[0] = next()) != null);
        // For U1 the login sets status 1 and a token and opens the home page. For the other user
        // status stays 0 and the register page opens.
        assertTrue(web[0].getStringExtra(IntentCode.WEBVIEW_URL).endsWith("/imk/app/homePage"));
        assertEquals(1, UserHelper.INSTANCE.getQMYXStatus());
        assertFalse(UserHelper.INSTANCE.getQMYXToken().isEmpty());

        home = open("13800000004", "T1", "赵四");
        click(home.mLLQmyx);
        waitFor(() -> (web[0] = next()) != null);
        assertTrue(web[0].getStringExtra(IntentCode.WEBVIEW_URL).endsWith("/imk/app/register"));
        assertEquals(0, UserHelper.INSTANCE.getQMYXStatus());
    }

    /** WeChat's provider that the SDK queries to launch a mini program; keeps the query's arguments. */
    public static class WeChatProvider extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider instance itself. The test resets the
         * field to null before each run and reads it through the class.
         */
        static String[] launched;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the mini-program launch query is recorded. The null cursor is all this provider
            // ever returns.
            if (uri.getPath().endsWith("launchWXMiniprogram")) launched = args;
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void qdgjApplet() throws Exception {
        // WeChat installed, signed with the certificate the SDK checks for.
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) cert.get(null))};
        Application app = RuntimeEnvironment.getApplication();
        // Registers the fake package with Robolectric's package manager so the SDK's lookup finds
        // it.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        WeChatProvider.launched = null;
        // The provider is registered under the authority the SDK queries.
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");

        HomeFragment home = open(U1, "T1", "张一");
        click(home.mLLQdgj);
        waitFor(() -> WeChatProvider.launched != null);
        // Only elements 1 to 3 of the selection args are compared; element 0 is left unchecked.
        assertEquals(Arrays.asList("gh_00000000a001", "pages/index/index", "0"),
                Arrays.asList(WeChatProvider.launched).subList(1, 4));

        // Tenant T2 has no applet.
        home = open("13800000003", "T2", "王三");
        click(home.mLLQdgj);
        // The toast is waited for rather than asserted straight after the tap.
        waitFor(() -> "功能建设中，敬请期待".equals(lastToast()));
    }

    @Test
    public void signStatusAndAppletTypeRules() {
        assertEquals("未签到", SignStatusEnum.getName("1201501"));
        assertEquals("已签到", SignStatusEnum.getName("1201502"));
        assertEquals("已签退", SignStatusEnum.getName("1201503"));
        // A null status and an unknown code both fall back to the same name as 1201501.
        assertEquals("未签到", SignStatusEnum.getName(null));
        assertEquals("未签到", SignStatusEnum.getName("1201599"));
        AppletsInfo info = new AppletsInfo();
        // Each pair is {appType, expected}: 0, 1 and 2 are kept, while 3 and -1 both give 0.
        for (int[] c : new int[][]{{0, 0}, {1, 1}, {2, 2}, {3, 0}, {-1, 0}}) {
            info.appType = c[0];
            assertEquals(c[1], info.getAppletType());
        }
    }

    @Test
    public void presenterPaging() throws Exception {
        HomeFragment home = open(U1, "T1", "张一");
        listLoaded();
        MessageParam param = new MessageParam();
        // Starting from 5 shows that a refresh resets the page whatever it was.
        param.page.pageNum = 5;
        // {refresh?, pageNum sent, rows shown}: refresh resets to 1, load more advances and appends.
        for (int[] step : new int[][]{{1, 1, 10}, {0, 2, 12}, {0, 3, 12}, {1, 1, 10}}) {
            // The presenter writes the page number into the caller's param before the reply
            // arrives, so it can be asserted at once. Step three still shows 12 rows, so the third
            // page adds none.
            home.getPresenter().getMessageList(home.getContext(), step[0] == 1, param);
            assertEquals(step[1], param.page.pageNum);
            listLoaded();
            assertEquals(step[2], rows(home).size());
        }

        // a failed load more steps back, so the retry asks for the same page
        AppConfig.Network_Url = deadUrl();
        home.getPresenter().getMessageList(home.getContext(), false, param);
        // After the last refresh pageNum is 1. The load more raises it to 2, and when the request
        // fails it goes back to 1.
        waitFor(() -> param.page.pageNum == 1);
    }
}
