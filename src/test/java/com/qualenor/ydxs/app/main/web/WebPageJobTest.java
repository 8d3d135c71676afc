/*
 * A Robolectric test that opens BridgeActivity through MainJumpUtils.jumpToBridgeActivity and
 * checks that the page shows the passed title, loads the passed URL in its WebView and exposes
 * AndroidtoJsInterface under the name "android".
 */
package com.qualenor.ydxs.app.main.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.qualenor.ydxs.AppTest;
import com.qualenor.ydxs.R;
import com.qualenor.ydxs.app.main.MainJumpUtils;
import com.qualenor.ydxs.common.model.AndroidtoJsInterface;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The web page screen opened by MainJumpUtils.jumpToBridgeActivity. */
public class WebPageJobTest extends AppTest {

    @Test
    public void showsTitleLoadsUrlWithJsObject() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String url = server.baseUrl() + "sale/customer";
        // Passes the title, a URL on `server` and 0; the test then checks that the started intent
        // targets BridgeActivity.
        MainJumpUtils.jumpToBridgeActivity(from, "客户", url, 0);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(BridgeActivity.class.getName(), intent.getComponent().getClassName());

        BridgeActivity page = Robolectric.buildActivity(BridgeActivity.class, intent).setup().get();
        assertEquals("客户", ((TextView) page.findViewById(R.id.tv_tab_title)).getText().toString());
        // The page puts its WebView as the first child of bridgeView, the same layout MainJobsTest
        // reads for web tabs.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.bridgeView)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("android") instanceof AndroidtoJsInterface);
    }
}
