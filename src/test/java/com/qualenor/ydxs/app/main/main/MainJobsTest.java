/*
 * Robolectric tests of MainActivity that log in as different seeded users through openMain(). They
 * check which tabs, labels, start page and web page URLs each user gets, and that opening the
 * screen records the device on `server`. They also run the app update end to end: the dialog, the
 * download service, the saved APK and the install intent. page() and url() read the pager's
 * fragments and the URL each web tab last loaded.
 */
package com.qualenor.ydxs.app.main.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.cg.baseproject.manager.UserMgr;
import com.qualenor.ydxs.AppTest;
import com.qualenor.ydxs.R;
import com.qualenor.ydxs.app.main.mine.MineFragment;
import com.qualenor.ydxs.network.RequestBusiness;
import com.qualenor.ydxs.updata.MyIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import java.util.Map;

/** The main screen by role and the app update. */
public class MainJobsTest extends AppTest {
    private static Object page(MainActivity a, int i) {
        // Returns the pager adapter's item at position i, which is the fragment shown on that tab.
        return ((MainPagerAdapter) a.viewPager.getAdapter()).getItem(i);
    }

    private static String url(MainActivity a, int i) {
        // A web tab's WebView is the first child of its bridgeView; the shadow reports the URL it
        // last loaded.
        WebView web = (WebView) ((WebFragment) page(a, i)).bridgeView.getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void mainScreenByRole() {
        // The wait below compares by reference, so any newly returned record object counts as the
        // device record written by this start.
        Map<String, String> before = server.deviceRecord("13800000001");
        MainActivity a = openMain("13800000001", "T1", "张一");
        waitFor(() -> server.deviceRecord("13800000001") != before);
        assertEquals("1042011", server.deviceRecord("13800000001").get("systemCode"));
        // The first user has signFlag 1, which goes with the full layout: home and customer tabs,
        // the "统计分析" label, page 0 first, and the adviser and consultant URLs.
        assertEquals(1, UserMgr.getInstance().getUserInfo().signFlag);
        assertEquals(View.VISIBLE, a.llHome.getVisibility());
        assertEquals(View.VISIBLE, a.llKh.getVisibility());
        assertEquals("统计分析", a.tvSjfx.getText().toString());
        assertEquals(0, a.viewPager.getCurrentItem());
        assertTrue(url(a, 1).endsWith("/sale/adviserCustomer"));
        assertTrue(url(a, 2).endsWith("/sale/propertyConsultant"));

        // The second user in the same tenant gets the home tab hidden, the "数据分析" label, page 1
        // first, and the customer and statistics URLs.
        a = openMain("13800000002", "T1", "李二");
        assertEquals(View.GONE, a.llHome.getVisibility());
        assertEquals("数据分析", a.tvSjfx.getText().toString());
        assertEquals(1, a.viewPager.getCurrentItem());
        assertTrue(url(a, 1).endsWith("/sale/customer"));
        assertTrue(url(a, 2).endsWith("/sale/statisticalAnalysis"));

        // A user in tenant T2 gets the same hidden home tab and label as the second user.
        a = openMain("13800000003", "T2", "王三");
        assertEquals(View.GONE, a.llHome.getVisibility());
        assertEquals("数据分析", a.tvSjfx.getText().toString());

        a = openMain("13800000004", "T1", "赵四");
        // The fourth user's page 3 is MineFragment, with the customer and data tabs hidden and the
        // home tab shown.
        assertTrue(page(a, 3) instanceof MineFragment);
        assertEquals(View.VISIBLE, a.llHome.getVisibility());
        assertEquals(View.GONE, a.llKh.getVisibility());
        assertEquals(View.GONE, a.llSjfx.getVisibility());
    }

    @Test
    public void appUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The download needs storage permission, so it is granted before the update starts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // As on a phone, Download lies under the external storage root (FileProvider's external-path);
        // FileProvider caches its roots statically, and they may hold another test's temp dirs.
        File root = Environment.getExternalStorageDirectory();
        // Points the public Download directory at the external root, so the saved file lies under
        // the path that FileProvider maps.
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is static and private, so it is cleared by reflection to force FileProvider to
        // rebuild its roots from the current directories.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();

        installedVersion("1.0.9"); // 1.0.10 is newer, though it sorts first as text
        MainActivity a = openMain("13800000001", "T1", "张一");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("修复已知问题"));
        // Accepting the update asks for the APK download through a started service.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // One-element arrays let the polling lambdas store the intents they find.
        Intent[] download = new Intent[1], install = new Intent[1];
        waitFor(() -> (download[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(MyIntentService.class.getName(), download[0].getComponent().getClassName());
        // Robolectric records started services without running them, so the test builds
        // MyIntentService itself from the recorded intent and delivers one start command with
        // start id 1.
        Robolectric.buildService(MyIntentService.class, download[0]).create().startCommand(0, 1);
        // Other activities may be started before the installer, so the wait skips them until an
        // ACTION_VIEW intent appears.
        waitFor(() -> (install[0] = shadowOf(a).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is handed over through the app's FileProvider authority, not as a plain file
        // URI.
        assertEquals("com.qualenor.ydxs.fileprovider", install[0].getData().getAuthority());
        // 1.0.10 is the version offered; the downloaded file must exist and be non-empty.
        assertTrue(new File(root, "Download/ydxs-1.0.10.apk").length() > 0);
    }
}
