/*
 * Robolectric tests of the launcher login screen, run against the `server` that AppTest provides.
 * They cover the privacy popup and its stored agreement flag, the image code and its expiry
 * marker, the checks and countdown for the SMS code, and login with one tenant or through a tenant
 * picker. Most tests start with open(), which stores the agreement first so no popup covers the
 * screen, then waits until the first image code key has arrived; key() reads that key by
 * reflection. smsCode() bypasses the UI: it calls the app's API directly and reads the codes back
 * from `server`.
 */
package com.qualenor.ydxs.app.main.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cg.baseproject.manager.UserMgr;
import com.cg.baseproject.utils.android.SharedPreferencesUtils;
import com.qualenor.ydxs.AppTest;
import com.qualenor.ydxs.R;
import com.qualenor.ydxs.app.main.help.UserHelper;
import com.qualenor.ydxs.app.main.main.MainActivity;
import com.qualenor.ydxs.app.main.web.BridgeActivity;
import com.qualenor.ydxs.common.model.IntentCode;
import com.qualenor.ydxs.network.RequestApiInterface;
import com.qualenor.ydxs.network.RequestBusiness;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

/** The privacy popup, image code, SMS code and login on the launcher screen. */
public class LoginJobsTest extends AppTest {
    /**
     * Preference key for whether the privacy agreement was accepted; the tests write and read it
     * directly through SharedPreferencesUtils.
     */
    private static final String AGREED = "SP_IS_AGREE_AGREEMENT_KEY";

    /** The privacy popups shown so far (late replies of earlier tests may show other dialogs). */
    private static List<Dialog> popups() {
        // Shown dialogs are recorded across every activity built in the test, so this list only
        // grows; a dialog counts as a privacy popup only when it contains the agreement view.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.agreement) != null).collect(Collectors.toList());
    }

    @Test
    public void privacyPopupOnFirstStartOnly() {
        // The agreement flag is unset on the first start, so setup() shows exactly one popup.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(1, popups().size());
        Dialog pop = popups().get(0);
        assertTrue(pop.isShowing());
        TextView text = pop.findViewById(R.id.agreement);
        Spanned span = (Spanned) text.getText();
        // The first clickable span in the agreement text opens the personal information guide in
        // BridgeActivity, passing its title and URL as extras.
        span.getSpans(0, span.length(), ClickableSpan.class)[0].onClick(text);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(BridgeActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("个人信息指引", web.getStringExtra(IntentCode.WEBVIEW_TITLE));
        assertEquals("https://privacy.example/docs/privacyapp.html", web.getStringExtra(IntentCode.WEBVIEW_URL));

        // Disagreeing finishes the activity and leaves the flag false, so the next start has to
        // ask again.
        pop.findViewById(R.id.disagree_agreement).performClick();
        assertTrue(a.isFinishing());
        assertFalse((boolean) SharedPreferencesUtils.getParam(AGREED, false));

        Robolectric.buildActivity(LoginActivity.class).setup();
        // A fresh start with the flag still false adds a second popup, which makes the count 2.
        assertEquals(2, popups().size());
        Dialog second = popups().get(1);
        // Agreeing stores true and dismisses the popup.
        second.findViewById(R.id.agree_agreement).performClick();
        assertTrue((boolean) SharedPreferencesUtils.getParam(AGREED, false));
        assertFalse(second.isShowing());

        Robolectric.buildActivity(LoginActivity.class).setup();
        // With the flag now true, a third start shows no popup, so the count stays at 2.
        assertEquals(2, popups().size());
    }

    @Test
    public void imageCodeLoadsReloadsAndExpires() throws Exception {
        LoginActivity a = open();
        String first = key(a);
        assertNotNull(server.imageCode(first));
        // A freshly loaded code is not overdue, so the overdue marker starts hidden.
        assertEquals(View.GONE, a.ivImageCodeOverdue.getVisibility());
        a.ivImageCode.performClick();
        // Tapping the image requests a new code; the key changes only once the reply arrives, so
        // the test polls for it.
        waitFor(() -> !first.equals(key(a)));
        assertNotNull(server.imageCode(key(a)));

        ImageCodeEntity expired = new ImageCodeEntity();
        expired.imageCodeKey = key(a);
        // An overdue time in the past must mark the code as expired.
        expired.overdueTime = "2020-01-01 00:00:00";
        a.getImageCodeSuccess(expired);
        // The marker is still hidden right after the callback and becomes visible only after
        // idle(), so the expiry check is posted to the looper rather than applied inline.
        assertEquals(View.GONE, a.ivImageCodeOverdue.getVisibility());
        idle();
        assertEquals(View.VISIBLE, a.ivImageCodeOverdue.getVisibility());
    }

    @Test
    public void smsCodeChecksAndCountdown() {
        LoginActivity a = open();
        // Checks run in order: mobile number, then image code, then the server's verdict on the
        // image code.
        click(a.tvGetCode);
        assertEquals("请先输入手机号", lastToast());
        a.etMobile.setText("13800000001");
        click(a.tvGetCode);
        assertEquals("请先输入图形验证码", lastToast());
        a.etImageCode.setText("0000");
        click(a.tvGetCode);
        waitFor(() -> "图片验证码错误".equals(lastToast()));
        // After the server rejects the image code, the button is enabled again for another try.
        assertTrue(a.tvGetCode.isEnabled());

        a.etImageCode.setText(server.imageCode(key(a)));
        click(a.tvGetCode);
        waitFor(() -> "短信验证码已发送".equals(lastToast()));
        // On success the button shows a seconds countdown such as "59秒后重试" and stays disabled
        // while it runs.
        assertTrue(a.tvGetCode.getText().toString().matches("\\d+秒后重试"));
        assertFalse(a.tvGetCode.isEnabled());
    }

    @Test
    public void loginWithOneTenantOrThePicker() {
        LoginActivity a = open();
        View login = a.findViewById(R.id.tvLogin);
        // Login checks run in order: mobile number, then SMS code, then the ticked agreement box;
        // each failure only toasts.
        click(login);
        assertEquals("请先输入手机号", lastToast());
        a.etMobile.setText("13800000001");
        click(login);
        assertEquals("请先输入短信验证码", lastToast());
        a.etSmsCode.setText(smsCode("13800000001"));
        click(login);
        assertEquals("请阅读并同意《移动销售隐私政策》", lastToast());
        a.treatyBox.setChecked(true);
        click(login);
        // The first phone has a single tenant, so login finishes the screen directly, opens
        // MainActivity and stores tenant T1 with a non-empty token.
        waitFor(a::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        String token = UserMgr.getInstance().getToken();
        assertFalse(token.isEmpty());
        assertTrue(UserMgr.getInstance().isLogin());
        assertEquals("T1", UserHelper.INSTANCE.getBusBusinessId());

        LoginActivity b = open();
        // The second phone belongs to two tenants, so login opens a picker popup instead of
        // finishing.
        b.etMobile.setText("13800000002");
        b.etSmsCode.setText(smsCode("13800000002"));
        b.treatyBox.setChecked(true);
        click(b.findViewById(R.id.tvLogin));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = picker.getContentView();
        // Confirming before any row is chosen only toasts and leaves the picker open.
        click(content.findViewById(R.id.tvConfirm));
        assertEquals("请选择租户", lastToast());
        RecyclerView list = content.findViewById(R.id.revContent);
        BusinessAdapter adapter = (BusinessAdapter) list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        // Choosing row 1 and confirming closes the picker and completes login with that tenant.
        click(list.findViewHolderForAdapterPosition(1).itemView);
        click(content.findViewById(R.id.tvConfirm));
        assertFalse(picker.isShowing());
        waitFor(b::isFinishing);
        // The chosen row's tenant id is stored, and the new session gets a different token from
        // the first login.
        assertEquals(adapter.datas.get(1).busBusinessId, UserHelper.INSTANCE.getBusBusinessId());
        assertNotEquals(token, UserMgr.getInstance().getToken());
    }

    /** Opens the login screen after the privacy agreement and waits for its image code. */
    private static LoginActivity open() {
        // Storing the agreement first keeps the privacy popup from showing on this start.
        SharedPreferencesUtils.setParam(AGREED, true);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Callers read the image code key straight away, so wait until the first code has arrived.
        waitFor(() -> key(a) != null);
        return a;
    }

    private static String key(LoginActivity a) {
        try {
            // imageCodeKey is private to LoginActivity, so it is read by reflection; any
            // reflection failure becomes an AssertionError that fails the test.
            java.lang.reflect.Field f = LoginActivity.class.getDeclaredField("imageCodeKey");
            f.setAccessible(true);
            return (String) f.get(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** An SMS code for the phone, requested through the app's API. */
    private static String smsCode(String phone) {
        RequestApiInterface api = RequestBusiness.getInstance().getAPI();
        SmsCodeParam p = new SmsCodeParam();
        p.phone = phone;
        // Fetches a fresh image code through the API and answers it with the solution `server`
        // reports for its key, so the SMS request passes the image check.
        p.imageCodeKey = api.getLoginImageCode("2").blockingFirst().data.imageCodeKey;
        p.imageCode = server.imageCode(p.imageCodeKey);
        api.getLoginSmsCode(p).blockingFirst();
        // The SMS code is never returned to the app; it is read from what `server` recorded as
        // last sent to this phone.
        return server.lastSmsCode(phone);
    }

    /** Idles first: ButterKnife ignores a second click before the looper has run. */}
