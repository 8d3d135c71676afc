/*
 * Drives the web page screen through its JavaScript interface without running any page script.
 * open() builds a BridgeActivity with a title and URL. It keeps the activity and the WebView
 * shadow in fields for the test methods. It returns the object registered under "android". Tests
 * call its methods directly with JSON strings as a page would. They call idle() before asserting,
 * so work queued by a call has run, then check the title bar, reloads, toasts, started intents and
 * downloaded files.
 */
package com.qualenor.ydxs.wigget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cg.baseproject.view.pictureviewer.ImagePagerActivity;
import com.qualenor.ydxs.AppTest;
import com.qualenor.ydxs.R;
import com.qualenor.ydxs.app.main.web.BridgeActivity;
import com.qualenor.ydxs.common.model.EventBusTag;
import com.qualenor.ydxs.common.model.EventMessage;
import com.qualenor.ydxs.common.model.IntentCode;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The JS object "android" of the web page screen and the H5 calls it serves. */
public class BridgeJobTest extends AppTest {
    private BridgeActivity activity;
    private ShadowWebView web;

    private BaseBridgeView.JsBridge open(String url) {
        Intent intent = new Intent().putExtra(IntentCode.WEBVIEW_TITLE, "页面").putExtra(IntentCode.WEBVIEW_URL, url);
        activity = Robolectric.buildActivity(BridgeActivity.class, intent).setup().get();
        // The WebView is taken as child 0 of the bridge view, so the layout must keep it first.
        WebView webView = (WebView) ((BaseBridgeView) activity.findViewById(R.id.bridgeView)).getChildAt(0);
        web = shadowOf(webView);
        // The cast fails if whatever is registered as "android" is not a JsBridge.
        return (BaseBridgeView.JsBridge) web.getJavascriptInterface("android");
    }

    @Test
    public void tokenTitleNavBackAndRefresh() {
        // login() returns the token the bridge is then expected to hand to the page through
        // getToken().
        String token = login("13800000001", "T1");
        String url = server.baseUrl() + "sale/app/page";
        BaseBridgeView.JsBridge js = open(url);
        TextView title = activity.findViewById(R.id.tv_tab_title);
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals("页面", title.getText().toString());
        assertEquals(token, js.getToken());

        js.setTitle(false, "新标题");
        idle();
        assertEquals("新标题", title.getText().toString());
        js.setNav("{\"title\":\"导航\",\"titleColor\":\"#FF0000\",\"hiddenNavBar\":0}");
        idle();
        assertEquals("导航", title.getText().toString());
        // "#FF0000" must give exactly Color.RED (0xFFFF0000), so the colour is expected with full
        // opacity.
        assertEquals(Color.RED, title.getCurrentTextColor());
        js.setNav("{\"title\":\"导航\",\"hiddenNavBar\":1}");
        idle();
        // hiddenNavBar 1 hides the whole header frame, not just the title.
        assertEquals(View.GONE, activity.findViewById(R.id.fraLayoutHeadView).getVisibility());

        js.toast("{\"toastMsg\":\"操作成功\"}");
        idle();
        assertEquals("操作成功", lastToast());
        js.refresh("{}");
        idle();
        // Reload count is cumulative. refresh() makes it 1.
        assertEquals(1, web.getReloadInvocations());
        // The screen also reloads on the REFRESH_WEB bus event, taking the count to 2.
        EventBus.getDefault().post(new EventMessage(EventBusTag.JSBridge.REFRESH_WEB));
        idle();
        assertEquals(2, web.getReloadInvocations());
        // no page history: back closes the screen, isRefresh 1 posts REFRESH_WEB (this page reloads too)
        js.back("{\"step\":1,\"isRefresh\":1}");
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(3, web.getReloadInvocations());
    }

    @Test
    public void callsThatStartScreens() {
        BaseBridgeView.JsBridge js = open(server.baseUrl() + "sale/app/page");
        ShadowActivity shadow = shadowOf(activity);
        // hiddenNavBar 1 in the JSON is expected to become WEBVIEW_HIDDEN_TITLE on the new
        // screen's intent.
        js.newPage("{\"title\":\"新页\",\"url\":\"http://h5/x\",\"hiddenNavBar\":1}");
        idle();
        Intent next = shadow.getNextStartedActivity();
        assertEquals(BridgeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://h5/x", next.getStringExtra(IntentCode.WEBVIEW_URL));
        assertTrue(next.getBooleanExtra(IntentCode.WEBVIEW_HIDDEN_TITLE, false));

        js.call("{\"phone\":\"10086\"}");
        idle();
        next = shadow.getNextStartedActivity();
        // ACTION_DIAL only fills in the dialer, so no call-phone permission is involved.
        assertEquals(Intent.ACTION_DIAL, next.getAction());
        assertEquals("tel:10086", next.getDataString());
        js.sendSms("{\"phoneNumber\":\"10010\"}");
        idle();
        next = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, next.getAction());
        assertEquals("smsto:10010", next.getDataString());
        js.saveContacts("{\"mobile\":\"13900000000\"}");
        idle();
        next = shadow.getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, next.getAction());
        assertEquals("13900000000", next.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        // The two calls use different keys ("imgs" and "urls") for their lists. Both are queued
        // before one idle(), and their pager launches are read back in call order.
        js.previewImage("{\"index\":1,\"imgs\":[\"http://h5/a.jpg\",\"http://h5/b.jpg\"]}");
        js.showPhotos("{\"index\":0,\"urls\":[\"http://h5/c.jpg\"]}");
        idle();
        assertEquals(ImagePagerActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(ImagePagerActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveFileDownloadsIntoDownloads() throws Exception {
        BaseBridgeView.JsBridge js = open(server.baseUrl() + "sale/app/page");
        String url = server.baseUrl() + "download/ydxs-1.0.10.apk";
        // The saved name comes from fileName, not from the URL's last path part.
        js.saveFile("{\"fileUrl\":\"" + url + "\",\"fileName\":\"合同.apk\"}");
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "合同.apk");
        // The end of the download is seen only through its toast, so the test polls for one
        // instead of asserting right away.
        waitFor(() -> lastToast() != null);
        assertEquals("文件已保存到" + file.getAbsolutePath(), lastToast());
        // Fetches the same URL again to compare bytes, so the check doesn't depend on knowing the
        // file's contents.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
    }
}
