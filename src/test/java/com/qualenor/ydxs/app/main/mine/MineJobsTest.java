/*
 * Robolectric tests of the "mine" tab for both user kinds. MyFragment is driven through profile,
 * project picker, role switch, about page, version check and logout; the avatar flow runs through
 * gallery pick, crop, upload, a failed upload and refused camera permissions. MineFragment, shown
 * to the fourth seeded user, is checked for its profile, about page and logout. mineTab() opens
 * the tab and waits for its fragment's view. The first test changes the shared user's project and
 * role on `server`, so its finally block logs in again and switches both back.
 */
package com.qualenor.ydxs.app.main.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cg.baseproject.manager.UserMgr;
import com.qualenor.ydxs.AppTest;
import com.qualenor.ydxs.R;
import com.qualenor.ydxs.app.main.help.UserHelper;
import com.qualenor.ydxs.app.main.login.LoginActivity;
import com.qualenor.ydxs.app.main.main.MainActivity;
import com.qualenor.ydxs.network.RequestApiInterface;
import com.qualenor.ydxs.network.RequestBusiness;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** MyFragment, the avatar change, and MineFragment (show code 3). */
public class MineJobsTest extends AppTest {

    /** Opens MainActivity and its mine tab; returns the tab's fragment once its view exists. */
    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F mineTab(MainActivity main, Class<F> type) {
        // Opening the tab creates its fragment asynchronously, so wait until a fragment of the
        // wanted type has a view, then return the first one of that type.
        click(main.findViewById(R.id.llMine));
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> type.isInstance(f) && f.getView() != null));
        return (F) main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    /** Taps the view and lets ButterKnife's click debounce reset. */
    private static void confirmAlert() {
        // Accepts whichever alert dialog was shown last; callers open the dialog just before
        // calling this.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private static String started(Activity a) {
        // Consumes the next entry in the shadow's started-activity queue, so callers clear the
        // queue first when earlier starts could come before the one they check.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void myFragment_profileProjectRoleAboutVersionAndLogout() throws Exception {
        String phone = "13800000001";
        login(phone, "T1");
        String project0 = server.currentProject(phone);
        // The shared user starts in either P1 or P2; the test picks the other one so that the
        // switch is always a real change.
        String other = "P1".equals(project0) ? "P2" : "P1";
        String otherName = "P1".equals(other) ? "青岚·云栖府" : "青岚·望江苑";
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            MyFragment my = mineTab(main, MyFragment.class);
            waitFor(() -> "张一".equals(my.tvName.getText().toString()));
            assertEquals("手机号：" + phone, my.tvPhone.getText().toString());
            assertEquals("P1".equals(project0) ? "青岚·云栖府" : "青岚·望江苑", my.tvProject.getText().toString());
            // The role label's background must come from icon_id_label2.
            assertEquals(R.drawable.icon_id_label2, shadowOf(my.tvRole.getBackground()).getCreatedFromResId());

            // project picker: choose the other project and confirm
            waitFor(() -> { // the picker opens once the project list has arrived
                // A tap before the project list has arrived opens nothing, so the tap is repeated
                // inside the wait until a popup shows.
                click(my.getView().findViewById(R.id.llProject));
                return shadowOf(main.getApplication()).getLatestPopupWindow() != null;
            });
            PopupWindow pop = shadowOf(main.getApplication()).getLatestPopupWindow();
            assertTrue(texts(pop.getContentView()).contains("选择项目"));
            RecyclerView rows = pop.getContentView().findViewById(R.id.revContent);
            // Rows get view holders only after a layout pass; 480 wide and at most 1200 tall is
            // enough to bind every row here.
            layout(rows);
            for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
                View row = rows.findViewHolderForAdapterPosition(i).itemView;
                // Clicks only the row whose text names the other project, which selects it.
                if (texts(row).contains(otherName)) click(row);
            }
            // confirm, then reopen the picker before the server answers
            pop.getContentView().findViewById(R.id.tvConfirm).performClick();
            // performClick, not click(), so the picker reopens without idling, before the switch
            // reply has arrived; the test still expects the new project on `server` and on screen.
            my.getView().findViewById(R.id.llProject).performClick();
            waitFor(() -> other.equals(server.currentProject(phone)));
            waitFor(() -> otherName.equals(my.tvProject.getText().toString()));
            // Cancelling closes the picker that was reopened before the reply.
            click(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvCancel));

            // role switch dialog
            click(my.llRole);
            Dialog role = latestDialog();
            assertTrue(texts(role.getWindow().getDecorView()).contains("是否确认切换至销售经理"));
            // Confirming the dialog switches the user on `server` to role 1202522.
            click(role.findViewById(R.id.tvConfirm));
            waitFor(() -> "1202522".equals(server.roleCode(phone)));

            // Earlier steps may have started activities, so the queue is cleared before the about
            // page check.
            shadowOf(main).clearNextStartedActivities();
            click(main.findViewById(R.id.tvAbout));
            assertEquals(AboutUsActivity.class.getName(), started(main));

            // 1.0.10 is newer than an installed 1.0.9: the update dialog
            installedVersion("1.0.9");
            // The version row compares the installed 1.0.9 with the offered 1.0.10 and shows the
            // update prompt.
            click(my.llVersion);
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("更新提示"));

            click(my.tvQuit);
            assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("确定退出吗？"));
            // Confirming logout clears the login state and opens LoginActivity.
            confirmAlert();
            waitFor(() -> !UserMgr.getInstance().isLogin());
            assertEquals(LoginActivity.class.getName(), started(main));
        } finally {
            // put the shared user back as the seed has it
            login(phone, "T1");
            RequestApiInterface api = RequestBusiness.getInstance().getAPI();
            // The role switch toggles, so it is called back only when the role is not the seeded
            // 1202521.
            if (!"1202521".equals(server.roleCode(phone))) api.switchRole().blockingFirst();
            SwitchProjectParam param = new SwitchProjectParam();
            param.busProjectId = project0;
            // Restores the project read at the start.
            api.switchProject(param).blockingFirst();
        }
    }

    private static void layout(RecyclerView rv) {
        // Exact width and bounded height give the RecyclerView a real size, so it lays out rows
        // that can be found by adapter position.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
    }

    @Test
    public void avatar_galleryCropUploadAndSwitchPortrait() throws Exception {
        String phone = "13800000001";
        login(phone, "T1");
        // Storage and camera permissions are granted so the avatar sheet can start both the
        // gallery and the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyFragment my = mineTab(main, MyFragment.class);
        waitFor(() -> "张一".equals(my.tvName.getText().toString()));
        // Clears earlier starts so the next started-for-result activity is the picker.
        shadowOf(main).clearNextStartedActivities();

        click(my.nivHead);
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[]{"拍照", "相册"}, shadowOf(sheet).getItems());
        // Item 1 is the gallery; it starts ACTION_PICK with request code 2.
        shadowOf(sheet).clickOnItem(1);
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(2, pick.requestCode);

        // Returning a picked image URI leads to the crop intent with request code 1.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        idle();
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(1, crop.requestCode);

        // the cropper writes its output; the app uploads it and stores its URL as the portrait
        File out = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream os = new FileOutputStream(out)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        String before = server.portrait(phone);
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The upload ends with a new portrait URL stored on `server`, so wait for it to differ
        // from the old one.
        waitFor(() -> server.portrait(phone) != null && !server.portrait(phone).equals(before));
        String url = server.portrait(phone);
        assertTrue(url, url.startsWith(server.baseUrl() + "files/"));
        try (InputStream in = new URL(url).openStream()) {
            // The uploaded URL is served under `server`'s files path and holds the same bytes as
            // the cropped file.
            assertArrayEquals(Files.readAllBytes(out.toPath()), in.readAllBytes());
        }

        // the cropper returns without writing its output: the upload fails and the portrait stays
        assertTrue(out.delete());
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> lastToast() != null && lastToast().contains(out.getName()));
        // settle() lets pending work finish, so a late portrait change would show up in the check
        // below.
        settle();
        assertEquals(url, server.portrait(phone));

        // storage granted but camera denied, or the request cancelled: no camera is started
        shadowOf(main).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // Two permission results for request 100: camera denied after storage granted, and an
        // empty array for a cancelled request; each one must toast a failure and start no camera.
        for (int[] results : new int[][]{{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}, {}}) {
            my.onRequestPermissionsResult(100, new String[0], results);
            assertEquals("权限授予失败！", lastToast());
            click(my.nivHead);
            // Item 0 is the camera, which must not start while the camera permission is denied.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            idle();
            assertNull(shadowOf(main).getNextStartedActivityForResult());
        }
    }

    @Test
    public void mineFragment_qdgjProfileAboutAndLogout() {
        // The fourth seeded user is shown MineFragment instead of MyFragment.
        login("13800000004", "T1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MineFragment mine = mineTab(main, MineFragment.class);
        View v = mine.getView();
        waitFor(() -> texts(v).contains("赵四"));
        assertTrue(texts(v).contains("手机号：13800000004"));
        // This user's phone is stored as the QDGJ phone; logout resets it to "".
        assertEquals("13800000004", UserHelper.INSTANCE.getQDGJPhone());

        shadowOf(main).clearNextStartedActivities();
        click(v.findViewById(R.id.llAbout));
        assertEquals(AboutUsActivity.class.getName(), started(main));

        click(v.findViewById(R.id.tvQuit));
        confirmAlert();
        waitFor(() -> !UserMgr.getInstance().isLogin());
        assertEquals("", UserHelper.INSTANCE.getQDGJPhone());
        assertEquals(LoginActivity.class.getName(), started(main));
    }
}
