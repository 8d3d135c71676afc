/*
 * Robolectric tests of scanning: the home tab's scan button, the result from the CaptureActivity
 * scanner, the ScanResultActivity sign-in screen, and ScanMgr's rules for accepting and parsing
 * scanned text. Scan results are built as intents that carry the scanned text under
 * "codedContent". Events records the codes of events posted on the EventBus, so the test can check
 * that signing in posts EventBusTag.SIGN. storeProject() changes the current project in the stored
 * user info, which decides where a code may be signed.
 */
package com.qualenor.ydxs.app.main.scanresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.cg.baseproject.manager.UserMgr;
import com.cg.baseproject.model.UserInfo;
import com.qualenor.ydxs.AppTest;
import com.qualenor.ydxs.R;
import com.qualenor.ydxs.app.main.main.MainActivity;
import com.qualenor.ydxs.common.controler.ScanMgr;
import com.qualenor.ydxs.common.model.EventBusTag;
import com.qualenor.ydxs.common.model.EventMessage;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Scan from the home tab, the scan result screen, and ScanMgr's parsing rules. */
public class ScanJobsTest extends AppTest {

    /** Records the codes of the events posted on the app's bus. */
    public static class Events {
        /**
         * Filled on the bus's posting thread; read only after the test has waited for sign-in.
         */
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void on(EventMessage<?> e) {
            // Subscribes to every EventMessage whatever its payload and records only its code.
            codes.add(e.code);
        }
    }

    private static Intent scanned(String content) {
        // Shapes an intent like the scanner's result, with the scanned text under "codedContent".
        return new Intent().putExtra("codedContent", content);
    }

    private static ScanResultActivity openResult(String qr) {
        // Builds a QR URL on `server`'s base, so ScanResultActivity loads its sign data from
        // `server`.
        Intent intent = new Intent().putExtra("scan_url", server.baseUrl() + "delivery.portal.example/qrcode/" + qr);
        return Robolectric.buildActivity(ScanResultActivity.class, intent).setup().get();
    }

    private static void storeProject(String projectId) {
        // Changes the current project in the stored user info; ScanResultActivity compares it with
        // the project of the scanned code.
        UserInfo info = UserMgr.getInstance().getUserInfo();
        info.busProjectId = projectId;
        UserMgr.getInstance().setUserInfo(info);
    }

    @Test
    public void scanFromHome_startsScannerAndOpensResultForOurCodesOnly() {
        login("13800000001", "T1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.ivScan) != null);
        // The scan button starts CaptureActivity for result with request code 600.
        main.findViewById(R.id.ivScan).performClick();
        idle();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(600, scan.requestCode);
        shadowOf(main).clearNextStartedActivities();

        String url = server.baseUrl() + "delivery.portal.example/qrcode/Q1";
        // A URL with the expected path opens ScanResultActivity, passing the same URL as
        // "scan_url".
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, scanned(url));
        Intent result = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(url, result.getStringExtra("scan_url"));

        // A URL on another host is rejected with a toast, and no activity starts.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, scanned("https://example.com/qrcode/Q1"));
        assertEquals("请扫描正确的二维码~", lastToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void scanResult_signsInOnceAtTheCurrentProjectOnly() {
        login("13800000002", "T1");
        Events listener = new Events();
        EventBus.getDefault().register(listener);
        try {
            // a tap before the sign data has arrived does nothing
            Intent intent = new Intent().putExtra("scan_url", server.baseUrl() + "delivery.portal.example/qrcode/Q1");
            // create() without setup() leaves the sign data unloaded, so a tap shows no toast.
            Robolectric.buildActivity(ScanResultActivity.class, intent).create().get().rlBg.performClick();
            assertNull(lastToast());

            // current project P2: Q1 (P1) can't be signed here
            storeProject("P2");
            ScanResultActivity other = openResult("Q1");
            waitFor(() -> "青岚·云栖府".equals(other.tvProject.getText().toString()));
            other.rlBg.performClick();
            assertEquals("请先切换项目至青岚·云栖府", lastToast());

            storeProject("P1");
            ScanResultActivity a = openResult("Q1");
            waitFor(() -> "青岚·云栖府".equals(a.tvProject.getText().toString()));
            assertEquals("未签到", a.tvSignStatus.getText().toString());
            waitFor(() -> a.tvTime.getText().toString().matches("\\d\\d:\\d\\d"));
            a.rlBg.performClick();
            // A tap at the matching project signs in on `server`, which then reports status
            // 1202502.
            waitFor(() -> "1201502".equals(server.signStatus("13800000002", "P1")));
            waitFor(() -> "签到成功".equals(a.tvSignResult.getText().toString()));
            assertTrue(listener.codes.contains(EventBusTag.SIGN));
            // A second tap after success only toasts that the user has already signed in.
            a.rlBg.performClick();
            assertEquals("您已签到", lastToast());
        } finally {
            EventBus.getDefault().unregister(listener);
        }

        ScanResultActivity q2 = openResult("Q2");
        // Q2 has no valid sign data, so the screen toasts and finishes itself.
        waitFor(q2::isFinishing);
        assertEquals("请扫描正确的二维码", lastToast());
    }

    @Test
    public void scanMgr_originalScanInfoAndParseScanInfo() {
        Activity ctx = Robolectric.buildActivity(Activity.class).get();
        ScanMgr mgr = ScanMgr.getInstance();
        // A null intent or empty text yields "" with a no-info toast; text without the expected
        // path yields "" with a wrong-code toast; a valid URL is returned as is.
        assertEquals("", mgr.originalScanInfo(ctx, null));
        assertEquals("未识别到有效信息~", lastToast());
        assertEquals("", mgr.originalScanInfo(ctx, scanned("")));
        assertEquals("未识别到有效信息~", lastToast());
        assertEquals("", mgr.originalScanInfo(ctx, scanned("http://other.example/qrcode/Q1")));
        assertEquals("请扫描正确的二维码~", lastToast());
        String ours = "http://h/delivery.portal.example/qrcode/Q1";
        assertEquals(ours, mgr.originalScanInfo(ctx, scanned(ours)));

        // Only "7.abc" yields "abc" for type 7: a null intent, empty text, an http URL, an extra
        // dot and another number before the dot all yield "".
        assertEquals("", mgr.parseScanInfo(ctx, 7, null));
        assertEquals("", mgr.parseScanInfo(ctx, 7, scanned("")));
        assertEquals("", mgr.parseScanInfo(ctx, 7, scanned("http://7.x")));
        assertEquals("", mgr.parseScanInfo(ctx, 7, scanned("7.a.b")));
        assertEquals("", mgr.parseScanInfo(ctx, 7, scanned("8.abc")));
        assertEquals("abc", mgr.parseScanInfo(ctx, 7, scanned("7.abc")));
    }
}
