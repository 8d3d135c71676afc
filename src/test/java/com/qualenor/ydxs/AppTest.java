package com.qualenor.ydxs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.cg.baseproject.manager.ActivityStackManager;
import com.cg.baseproject.manager.UserMgr;
import com.cg.baseproject.model.AppConfig;
import com.cg.baseproject.model.UserInfo;
import com.qmuiteam.qmui.util.QMUIPackageHelper;
import com.qualenor.ydxs.app.main.help.Tenant;
import com.qualenor.ydxs.app.main.help.UserHelper;
import com.qualenor.ydxs.app.main.login.LoginEntity;
import com.qualenor.ydxs.app.main.login.LoginParam;
import com.qualenor.ydxs.app.main.login.SmsCodeParam;
import com.qualenor.ydxs.app.main.main.MainActivity;
import com.qualenor.ydxs.app.main.mine.SwitchProjectParam;
import com.qualenor.ydxs.network.RequestApiInterface;
import com.qualenor.ydxs.network.RequestBusiness;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the app's tests: the backend stand-in runs in-process on a free port and
 * AppConfig.Network_Url points at it; helpers wait for replies on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        AppConfig.Network_Url = server.baseUrl();
        // Screens of earlier tests are never destroyed: a fresh default EventBus keeps them from
        // handling this test's events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Finishes this test's screens, so late replies can't show their progress dialogs in the next test. */
    @After
    public void finishScreens() throws Exception {
        ActivityStackManager.getActivityStackManager().popAllActivity();
        installedVersion(null);
    }

    /** Sets the version QMUIPackageHelper reports as installed (it caches it); null reads the manifest's again. */
    protected static void installedVersion(String versionName) throws Exception {
        Field cached = QMUIPackageHelper.class.getDeclaredField("appVersionName");
        cached.setAccessible(true);
        cached.set(null, versionName);
    }

    /** A URL on this machine where nothing listens: requests to it fail as without a network. */
    protected static String deadUrl() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://localhost:" + socket.getLocalPort() + "/";
        }
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view and runs what the tap posted. */
    public static void click(View v) {
        v.performClick();
        idle();
    }

    /** Lets pending requests finish: runs the main looper for a while. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The text of the latest toast (ToastHelper's own view or a plain one). */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        return toast.getView() != null ? String.join("", texts(toast.getView())) : ShadowToast.getTextOfLatestToast();
    }

    /** Logs the phone in at the stand-in through the app's API and stores the user as LoginActivity does. */
    protected static String login(String phone, String busBusinessId) {
        RequestApiInterface api = RequestBusiness.getInstance().getAPI();
        String key = api.getLoginImageCode("2").blockingFirst().data.imageCodeKey;
        SmsCodeParam sms = new SmsCodeParam();
        sms.phone = phone;
        sms.imageCode = server.imageCode(key);
        sms.imageCodeKey = key;
        api.getLoginSmsCode(sms).blockingFirst();
        LoginParam param = new LoginParam();
        param.phone = phone;
        param.msgCode = server.lastSmsCode(phone);
        param.busBusinessId = busBusinessId;
        LoginEntity entity = api.login(param).blockingFirst().data;
        UserInfo info = new UserInfo();
        info.token = entity.token;
        info.showCode = entity.showCode;
        UserMgr.getInstance().setUserInfo(info);
        UserMgr.getInstance().setIsLogin(true);
        UserHelper.INSTANCE.setTenantInfo(new Tenant(busBusinessId));
        RequestBusiness.getInstance().refreshToken();
        return entity.token;
    }

    /**
     * Logs in (13800000001 back at its seeded role and project P1) and opens MainActivity until it
     * has laid out the user (the home tab's tvName shows name; updateUserInfo has run).
     */
    protected static MainActivity openMain(String phone, String tenant, String name) {
        login(phone, tenant);
        RequestApiInterface api = RequestBusiness.getInstance().getAPI();
        if (phone.equals("13800000001") && !"1202521".equals(server.roleCode(phone))) api.switchRole().blockingFirst();
        if (phone.equals("13800000001") && !"P1".equals(server.currentProject(phone))) {
            SwitchProjectParam p = new SwitchProjectParam();
            p.busProjectId = "P1";
            api.switchProject(p).blockingFirst();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView tvName = main.findViewById(R.id.tvName);
        ViewPager pager = main.findViewById(R.id.viewpager);
        // updateUserInfo raises the offscreen page limit in every branch.
        waitFor(() -> name.equals(tvName.getText().toString()) && pager.getOffscreenPageLimit() > 1);
        return main;
    }

    /** The texts of the visible TextViews under the view (hints of empty fields in brackets). */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString();
            if (text.isEmpty() && tv instanceof EditText && tv.getHint() != null) text = "[" + tv.getHint() + "]";
            if (!text.trim().isEmpty()) out.add(text.trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** The latest dialog still showing. */
    public static Dialog latestDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }
}
