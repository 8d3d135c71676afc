/*
 * Checks four behaviours: a replaced token ends the session, other request failures show an error
 * layer that retries on tap, CustomSubscriber passes reply codes to its listener, and UserMgr and
 * UserHelper give defaults when nothing is stored. A replaced token sends MainActivity back to
 * LoginActivity. Any other failure keeps the screen open behind the error layer. Reply records
 * whatever a CustomSubscriber hands its listener, and run subscribes it through RequestBusiness.
 * run then waits until a code arrives, so a code of 0 means no reply yet.
 */
package com.qualenor.ydxs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cg.baseproject.interfaces.SubscriberOnNextListener;
import com.cg.baseproject.manager.UserMgr;
import com.cg.baseproject.model.AppConfig;
import com.cg.baseproject.model.UserInfo;
import com.cg.baseproject.request.data.BaseResponse;
import com.cg.baseproject.request.retrofit.subscriber.CustomSubscriber;
import com.qualenor.ydxs.app.main.help.QDGJUserInfo;
import com.qualenor.ydxs.app.main.help.QMYXInfo;
import com.qualenor.ydxs.app.main.help.Tenant;
import com.qualenor.ydxs.app.main.help.UserHelper;
import com.qualenor.ydxs.app.main.login.ImageCodeEntity;
import com.qualenor.ydxs.app.main.login.LoginActivity;
import com.qualenor.ydxs.app.main.login.SmsCodeParam;
import com.qualenor.ydxs.app.main.main.MainActivity;
import com.qualenor.ydxs.network.RequestApiInterface;
import com.qualenor.ydxs.network.RequestBusiness;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import io.reactivex.Observable;

/** Session end, the error layer and the rules under them: reply codes, stored user defaults. */
public class ErrorAndRulesTest extends AppTest {

    @Test
    public void replacedTokenEndsSession() {
        // The token from the first login is kept. Logging the same phone in again is expected to
        // make that token invalid at the server.
        String stale = login("13800000003", "T2");
        login("13800000003", "T2");
        UserInfo info = UserMgr.getInstance().getUserInfo();
        // Writing the old token back into the stored user makes the main screen's first requests
        // carry a token the server no longer accepts.
        info.token = stale;
        UserMgr.getInstance().setUserInfo(info);
        MainActivity main = startMain();
        // The refusal arrives asynchronously, so the test waits for the activity to finish itself
        // instead of asserting at once.
        waitFor(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Ending the session clears the login flag and leaves the token as an empty string, not
        // null.
        assertFalse(UserMgr.getInstance().isLogin());
        assertEquals("", UserMgr.getInstance().getToken());
        // Other requests of the screen may toast the server's message after this one.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .anyMatch(t -> t.getView() != null && texts(t.getView()).contains("登陆失效，请重新登陆~")));
        settle();
    }

    @Test
    public void otherFailureShowsErrorLayerWhoseTapRetries() throws IOException {
        login("13800000003", "T2");
        // At deadUrl the main screen's requests fail without a server reply. That is a different
        // path from the session refusal above, so the screen stays open.
        AppConfig.Network_Url = deadUrl();
        MainActivity main = startMain();
        View error = main.findViewById(R.id.errorLayout);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        String text = ((TextView) error.findViewById(R.id.reset_textView)).getText().toString();
        // Only the fixed prefix and suffix are checked, because the message between them depends
        // on how the connection failed.
        assertTrue(text, text.startsWith("错误信息（") && text.endsWith("），点击刷新"));
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The adapter from before the tap is kept so the retry can be shown to install a new one.
        Object pages = pager.getAdapter();
        // The working URL is restored before the tap so the retried requests can succeed.
        AppConfig.Network_Url = server.baseUrl();
        error.performClick();
        // The layer hides as soon as it is tapped, and the pager gets a different adapter, so its
        // pages are rebuilt.
        assertEquals(View.GONE, error.getVisibility());
        assertNotSame(pages, pager.getAdapter());
        assertFalse(main.isFinishing());
        settle();
    }

    @Test
    public void subscriberPassesReplyCodesOn() throws IOException {
        RequestApiInterface api = RequestBusiness.getInstance().getAPI();
        // onNext carries no code, so Reply records 200 for any success. Looking the key up at the
        // server shows it is one the server issued.
        Reply<ImageCodeEntity> ok = run(api.getLoginImageCode("2"));
        assertEquals(200, ok.code);
        assertNotNull(server.imageCode(ok.data.imageCodeKey));

        SmsCodeParam wrong = new SmsCodeParam();
        wrong.phone = "13800000001";
        wrong.imageCodeKey = ok.data.imageCodeKey;
        // A code the server did not issue for this key, so the request is refused.
        wrong.imageCode = "0000";
        Reply<Object> refused = run(api.getLoginSmsCode(wrong));
        // The server's refusal reaches onError with its own code and message, and a toast with the
        // same message is shown.
        assertEquals(500, refused.code);
        assertEquals("图片验证码错误", refused.error.getMessage());
        assertTrue(ShadowToast.showedToast("图片验证码错误"));

        UserInfo unknown = new UserInfo();
        unknown.token = "no-such-token";
        UserMgr.getInstance().setUserInfo(unknown);
        // refreshToken is called after the stored token changes, so the request sent next carries
        // the unknown token. The server's code then passes through unchanged.
        RequestBusiness.getInstance().refreshToken();
        assertEquals(3004, run(api.getUserInfo()).code);

        AppConfig.Network_Url = deadUrl();
        // When there is no reply at all, the listener gets -1 and the IOException itself, not a
        // server message.
        Reply<ImageCodeEntity> down = run(RequestBusiness.getInstance().getAPI().getLoginImageCode("2"));
        assertEquals(-1, down.code);
        assertTrue(down.error instanceof IOException);
    }

    @Test
    public void userMgrReadsAndDefaults() {
        UserMgr mgr = UserMgr.getInstance();
        // Before any user is stored, showCode reads as 1, every string getter returns "" rather
        // than null, and isLogin is false.
        assertEquals(1, mgr.getShowCode());
        assertEquals("", mgr.getToken());
        assertEquals("", mgr.getProjectId());
        assertEquals("", mgr.getUserPhone());
        assertEquals("", mgr.getHeadImage());
        assertFalse(mgr.isLogin());
        UserInfo info = new UserInfo();
        info.token = "t";
        info.showCode = 2;
        info.busProjectId = "P1";
        info.consultantPhone = "13800000001";
        info.consultantPortrait = "http://x/p.png";
        mgr.setUserInfo(info);
        // The login flag is set on its own; storing a UserInfo does not set it.
        mgr.setIsLogin(true);
        assertEquals("t", mgr.getToken());
        assertEquals(2, mgr.getShowCode());
        assertEquals("P1", mgr.getProjectId());
        assertEquals("13800000001", mgr.getUserPhone());
        assertEquals("http://x/p.png", mgr.getHeadImage());
        assertTrue(mgr.isLogin());
        // Storing null returns the getters to the same defaults as before any user was stored.
        mgr.setUserInfo(null);
        assertEquals("", mgr.getToken());
        assertEquals(1, mgr.getShowCode());
    }

    @Test
    public void userHelperDefaultsBeforeStoreAndAfterClear() {
        // INSTANCE is shared state, so the first assertDefaults expects nothing stored at the
        // start of this test.
        UserHelper helper = UserHelper.INSTANCE;
        assertDefaults(helper);
        helper.setTenantInfo(new Tenant("T1"));
        QDGJUserInfo qdgj = new QDGJUserInfo();
        qdgj.setMemeberPhone("13800000004");
        helper.setQDGJUserInfo(qdgj);
        helper.setQMYXInfo(new QMYXInfo(1, "qt", "13800000001"));
        assertEquals("T1", helper.getBusBusinessId());
        assertEquals("13800000004", helper.getQDGJPhone());
        assertEquals(1, helper.getQMYXStatus());
        assertEquals("qt", helper.getQMYXToken());
        // clear resets every value that assertDefaults checks, including the QMYX status back to
        // 0.
        helper.clear();
        assertDefaults(helper);
    }

    private static void assertDefaults(UserHelper helper) {
        assertEquals("", helper.getBusBusinessId());
        assertEquals("", helper.getQDGJPhone());
        assertEquals(0, helper.getQMYXStatus());
        assertEquals("", helper.getQMYXToken());
    }

    private static MainActivity startMain() {
        // The four permissions are granted before the activity is built, so it starts with them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES,
                Manifest.permission.ACCESS_NOTIFICATION_POLICY);
        // setup() drives the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** What a CustomSubscriber handed its listener. */
    private static class Reply<T> extends SubscriberOnNextListener<T> {
        /**
         * Stays 0 until onNext or onError runs; run polls for a non-zero value.
         */
        int code;
        T data;
        Throwable error;

        @Override
        public void onNext(T t) {
            code = 200;
            data = t;
        }

        @Override
        public void onError(int code, Throwable throwable) {
            this.code = code;
            error = throwable;
            // The base listener's handling still runs after the code and error are recorded.
            super.onError(code, throwable);
        }
    }

    private static <T> Reply<T> run(Observable<BaseResponse<T>> observable) {
        Reply<T> reply = new Reply<>();
        // The observable is subscribed through RequestBusiness with the reply wrapped in a
        // CustomSubscriber, the same route the app's requests take.
        RequestBusiness.getInstance().toSubscribe(observable, new CustomSubscriber<>(reply));
        // Returns only after onNext or onError has set a code. If neither ever runs, waitFor is
        // left to end the wait.
        waitFor(() -> reply.code != 0);
        return reply;
    }
}
