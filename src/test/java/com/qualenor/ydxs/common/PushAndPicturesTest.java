/*
 * Runs Robolectric checks on two things: the privacy agreement on the login screen starting the
 * Umeng SDK and push, and the picture tools. The picture tools covered are the big-image pager,
 * the picker and camera screen, and the GIF size filter. Each test builds its own activities. The
 * picture tests launch from a BridgeActivity made by host(). They read what the activity tried to
 * start from its shadow and, for CameraActivity, hand a picker result back through the shadow.
 * Files written under the app files dir stand in for picked images and GIFs.
 */
package com.qualenor.ydxs.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.cg.baseproject.view.pictureviewer.ImagePagerActivity;
import com.qualenor.ydxs.AppTest;
import com.qualenor.ydxs.R;
import com.qualenor.ydxs.app.main.login.LoginActivity;
import com.qualenor.ydxs.app.main.web.BridgeActivity;
import com.qualenor.ydxs.common.activity.CameraActivity;
import com.qualenor.ydxs.common.controler.PicMgr;
import com.qualenor.ydxs.common.model.IntentCode;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.zhihu.matisse.internal.entity.Item;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Push start after the privacy agreement; picture tools (PicMgr, ImagePagerActivity, CameraActivity, GifSizeFilter). */
public class PushAndPicturesTest extends AppTest {

    @Test
    public void agreeStartsUmengAndPushKeepsDeviceToken() {
        Robolectric.buildActivity(LoginActivity.class).setup();
        // latestDialog() finds the agreement dialog that setup() showed. Clicking agree is the
        // step the following asserts expect to have initialized Umeng and push.
        latestDialog().findViewById(R.id.agree_agreement).performClick();
        PushAgent push = PushAgent.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(UMConfigure.getInitStatus());
        assertEquals("Umeng", push.getMessageChannel());
        // the callback registered by this app's init() keeps the token push delivers
        push.getRegisterCallback().onSuccess("device-token-1");
        // The token pushed through the callback is expected to land on the application's umToken
        // field.
        assertEquals("device-token-1", MyApplication.getInstance().umToken);
    }

    /**
     * Grants camera and both storage permissions on the shadow application before the activity
     * exists, so runtime checks made later in the test find them granted instead of asking.
     */
    private BridgeActivity host() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The page URL points at the test server, so the web screen loads something that exists.
        Intent intent = new Intent().putExtra(IntentCode.WEBVIEW_URL, server.baseUrl() + "sale/app/page");
        return Robolectric.buildActivity(BridgeActivity.class, intent).setup().get();
    }

    @Test
    public void bigImageViewerShowsPageNumberAndSave() {
        BridgeActivity activity = host();
        PicMgr.getInstance().showBigImage(activity, 1, Arrays.asList(server.baseUrl() + "files/a.jpg", server.baseUrl() + "files/b.jpg", server.baseUrl() + "files/c.jpg"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), intent.getComponent().getClassName());
        Activity pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        List<String> texts = texts(pager.getWindow().getDecorView());
        // Index 1 is the second of three URLs, so the counter reads "2/3". 保存 is the save label.
        // Passing texts.toString() as the message shows every text found when the assert fails.
        assertTrue(texts.toString(), texts.contains("2/3") && texts.contains("保存"));
    }

    @Test
    public void pickerAndCameraScreen() throws Exception {
        BridgeActivity activity = host();
        ShadowActivity shadow = shadowOf(activity);
        // The 3 is expected to turn on multiple selection, and 321 must come back unchanged as the
        // request code.
        PicMgr.getInstance().takePic(activity, 3, 321);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(321, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertTrue(pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // The arguments are expected as extras: true as is_ablum, 2 as ablum_count and 7 as
        // service_code, which the camera screen later copies into its result.
        PicMgr.getInstance().takePicNew(activity, true, 2, 7);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertTrue(camera.getBooleanExtra("is_ablum", false));
        assertEquals(7, camera.getIntExtra("service_code", 0));
        assertEquals(2, camera.getIntExtra("ablum_count", 0));

        // album mode: system picker, then the picked images come back as files (at most ablum_count)
        CameraActivity cam = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        ShadowActivity camShadow = shadowOf(cam);
        // In album mode the camera screen opens the system picker as soon as it is set up, so that
        // is the first thing it starts.
        Intent album = camShadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        ClipData clip = null;
        // Writes three one-byte files whose contents are their names ("a", "b", "c"), so a
        // returned path can be matched to its source by reading it. The first item creates the
        // ClipData and the rest are added.
        for (String name : new String[]{"a", "b", "c"}) {
            File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".jpg");
            Files.write(f.toPath(), name.getBytes());
            ClipData.Item item = new ClipData.Item(Uri.fromFile(f));
            if (clip == null) clip = new ClipData("images", new String[]{"image/jpeg"}, item);
            else clip.addItem(item);
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        // Delivers the picker result to the camera screen's onActivityResult as if the user picked
        // three images.
        camShadow.receiveResult(album, Activity.RESULT_OK, picked);
        assertTrue(cam.isFinishing());
        assertEquals(Activity.RESULT_OK, camShadow.getResultCode());
        Intent result = camShadow.getResultIntent();
        assertEquals(7, result.getIntExtra("service_code", 0));
        List<String> paths = result.getStringArrayListExtra(CameraActivity.PATHS);
        // Three images were picked but ablum_count is 2, so only two paths may come back.
        assertEquals(2, paths.size());
        // The second path reads "b", so picks keep their clip order and the third one, "c", is the
        // one dropped.
        assertEquals("b", new String(Files.readAllBytes(new File(paths.get(1)).toPath())));
    }

    @Test
    public void gifSizeFilter() throws Exception {
        // Non-null from filter() means rejected and null means accepted. 5 * 1024 * 1024 is
        // 5,242,880 bytes.
        GifSizeFilter filter = new GifSizeFilter(320, 320, 5 * 1024 * 1024);
        Uri small = gif(100, 100), big = gif(400, 400);
        // 100×100 is below the 320 minimum. 400×400 at 6 MiB is over the size limit. 400×400 at
        // 1000 bytes passes. A JPEG is not judged by this filter at all.
        assertNotNull(filter.filter(RuntimeEnvironment.getApplication(), new Item(small, "image/gif", 1000)));
        assertNotNull(filter.filter(RuntimeEnvironment.getApplication(), new Item(big, "image/gif", 6 * 1024 * 1024)));
        assertNull(filter.filter(RuntimeEnvironment.getApplication(), new Item(big, "image/gif", 1000)));
        assertNull(filter.filter(RuntimeEnvironment.getApplication(), new Item(small, "image/jpeg", 1000)));
    }

    /**
     * Writes a blank RGB image of the given size as a real GIF, so the Item's URI has those
     * dimensions. The file name uses the width, so the 100 and 400 images don't overwrite each
     * other.
     */
    private static Uri gif(int w, int h) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), w + ".gif");
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "gif", f);
        return Uri.fromFile(f);
    }
}
