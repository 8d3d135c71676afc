/*
 * Hosts a WebView for H5 pages and exposes a JsBridge object through which page scripts call
 * native actions. The constructor creates the WebView with JavaScript and DOM storage on. init
 * must run before a page uses the bridge, because it stores the activity that every bridge method
 * uses and registers the object. Each bridge method parses its JSON argument with Gson on the
 * calling thread, then does UI work through activity.runOnUiThread. saveImg and saveFile fetch or
 * decode on the io scheduler, write through saveToGallery or saveToDownloads, and toast the result
 * on the main thread.
 */
package com.qualenor.ydxs.wigget;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.cg.baseproject.model.AppConfig;
import com.google.gson.Gson;
import com.qualenor.ydxs.app.main.help.ToastHelper;
import com.qualenor.ydxs.app.main.web.BridgeActivity;
import com.qualenor.ydxs.app.main.web.entity.H5BackEntity;
import com.qualenor.ydxs.app.main.web.entity.H5CallEntity;
import com.qualenor.ydxs.app.main.web.entity.H5NewPageEntity;
import com.qualenor.ydxs.app.main.web.entity.H5PreviewImageEntity;
import com.qualenor.ydxs.app.main.web.entity.H5SaveContactsEntity;
import com.qualenor.ydxs.app.main.web.entity.H5SaveFileEntity;
import com.qualenor.ydxs.app.main.web.entity.H5SaveImgEntity;
import com.qualenor.ydxs.app.main.web.entity.H5SendSmsEntity;
import com.qualenor.ydxs.app.main.web.entity.H5SetNavEntity;
import com.qualenor.ydxs.app.main.web.entity.H5ShowPhotosEntity;
import com.qualenor.ydxs.app.main.web.entity.H5ToastEntity;
import com.qualenor.ydxs.base.BaseActivity;
import com.qualenor.ydxs.common.controler.PicMgr;
import com.qualenor.ydxs.common.model.AndroidtoJsInterface;
import com.qualenor.ydxs.common.model.EventBusTag;
import com.qualenor.ydxs.common.model.EventMessage;
import com.qualenor.ydxs.common.model.IntentCode;
import com.qualenor.ydxs.network.progressdownload.NetWork;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * WebView host for the H5 pages. The page gets one JS object named "android" ({@link JsBridge})
 * whose methods take the entity as a JSON string.
 */
public class BaseBridgeView extends FrameLayout {

    /**
     * The global name page scripts use, as in window.android.toast(json).
     */
    public static final String JS_NAME = "android";

    private final WebView webView;
    private final Gson gson = new Gson();
    /**
     * Null until init runs; every bridge method dereferences it.
     */
    private BaseActivity activity;

    public BaseBridgeView(Context context) {
        this(context, null);
    }

    public BaseBridgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        // JavaScript is required for the bridge to be called at all; DOM storage lets pages keep
        // localStorage and sessionStorage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /**
     * Keeps the hosting screen and wires the JS object. A null client keeps navigation inside the
     * WebView; a null chrome client uses the default one.
     */
    public void init(BaseActivity activity, WebViewClient client, WebChromeClient chromeClient) {
        this.activity = activity;
        webView.setWebViewClient(client != null ? client : new WebViewClient());
        webView.setWebChromeClient(chromeClient != null ? chromeClient : new WebChromeClient());
        // An injected object becomes visible to pages loaded after this call, so init has to come
        // before setUrl.
        webView.addJavascriptInterface(new JsBridge(), JS_NAME);
    }

    public void setUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Goes one page back in the WebView history; false when there is none.
     */
    public boolean goBack() {
        if (!webView.canGoBack()) return false;
        webView.goBack();
        return true;
    }

    /**
     * WEBVIEW_SET_TITLE sets the host's title, REFRESH_WEB reloads the page.
     */
    public void onReceiveEvent(EventMessage message) {
        // For WEBVIEW_SET_TITLE the data is cast to String, so the sender must put a String there.
        if (message.code == EventBusTag.WEBVIEW_SET_TITLE && activity != null) {
            activity.setTitleString((String) message.data);
        } else if (message.code == EventBusTag.JSBridge.REFRESH_WEB) {
            webView.reload();
        }
    }

    /**
     * Writes the image into the gallery (Pictures) and returns its uri.
     */
    private Uri saveToGallery(byte[] bytes) throws IOException {
        // Whatever format the source bytes have, the image is re-encoded as JPEG at quality 100.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        ContentValues values = new ContentValues();
        // The millisecond timestamp gives each save its own display name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH exists only from Android Q; before that the resolver picks the folder
        // itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        ContentResolver resolver = getContext().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Closing the stream finishes the write, and it happens before the uri is returned.
        try (OutputStream out = resolver.openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return uri;
    }

    /**
     * Writes the body into Downloads/fileName and returns the file.
     */
    private File saveToDownloads(ResponseBody body, String fileName) throws IOException {
        // This is the shared public Downloads folder; a file of the same name is overwritten by
        // the FileOutputStream.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            // bytes() loads the whole download into memory and writes it in one call.
            out.write(body.bytes());
        }
        return file;
    }

    /**
     * The JS object: getToken and setTitle come from AndroidtoJsInterface. Calls arrive on the
     * WebView's bridge thread, so every action runs on the main thread.
     */
    public class JsBridge extends AndroidtoJsInterface {

        @JavascriptInterface
        public void setNav(String json) {
            // Parsing happens on the bridge thread; only the view changes go to the main thread,
            // applied together in one pass.
            H5SetNavEntity e = gson.fromJson(json, H5SetNavEntity.class);
            activity.runOnUiThread(() -> {
                activity.setTitleString(e.title);
                activity.setTitleBgImg(e.backgroundImage);
                activity.setTitleBgColor(e.backgroundColor);
                activity.setTitleColor(e.titleColor);
                activity.setTitleSize(e.fontSize);
                // hiddenNavBar 1 hides the title bar, and any other value shows it.
                activity.setTitleVisible(e.hiddenNavBar == 1 ? View.GONE : View.VISIBLE);
            });
        }

        /**
         * Goes back |step| pages (0 means 1); finishes the screen when there is no page to go back
         * to. isRefresh 1 reloads the other web pages.
         */
        @JavascriptInterface
        public void back(String json) {
            H5BackEntity e = gson.fromJson(json, H5BackEntity.class);
            activity.runOnUiThread(() -> {
                // The index within the WebView history; 0 means the current page is the first one.
                int index = webView.copyBackForwardList().getCurrentIndex();
                if (index > 0) {
                    // The sign of step is ignored and the jump is capped at the pages available.
                    // With index 3, step -2 goes back 2 pages; step 5 goes back 3, to the first
                    // page.
                    webView.goBackOrForward(-Math.min(index, e.step == 0 ? 1 : Math.abs(e.step)));
                } else {
                    activity.finish();
                }
                // Posted after going back or finishing, on the default EventBus, so other
                // listening screens can reload.
                if (e.isRefresh == 1)
                    EventBus.getDefault().post(new EventMessage(EventBusTag.JSBridge.REFRESH_WEB));
            });
        }

        @JavascriptInterface
        public void newPage(String json) {
            H5NewPageEntity e = gson.fromJson(json, H5NewPageEntity.class);
            // The intent is built on the bridge thread; only startActivity is posted to the main
            // thread.
            Intent intent = new Intent(activity, BridgeActivity.class);
            intent.putExtra(IntentCode.WEBVIEW_TITLE, e.title);
            intent.putExtra(IntentCode.WEBVIEW_URL, e.url);
            intent.putExtra(IntentCode.WEBVIEW_TYPE, 1);
            // True only when hiddenNavBar is exactly 1.
            intent.putExtra(IntentCode.WEBVIEW_HIDDEN_TITLE, e.hiddenNavBar == 1);
            activity.runOnUiThread(() -> activity.startActivity(intent));
        }

        @JavascriptInterface
        public void refresh(String json) {
            // The JSON argument is not read; any call reloads the current page.
            activity.runOnUiThread(webView::reload);
        }

        @JavascriptInterface
        public void toast(String json) {
            H5ToastEntity e = gson.fromJson(json, H5ToastEntity.class);
            activity.runOnUiThread(() -> ToastHelper.INSTANCE.showToast(e.toastMsg));
        }

        @JavascriptInterface
        public void call(String json) {
            H5CallEntity e = gson.fromJson(json, H5CallEntity.class);
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + e.phone));
            activity.runOnUiThread(() -> activity.startActivity(intent));
        }

        @JavascriptInterface
        public void sendSms(String json) {
            H5SendSmsEntity e = gson.fromJson(json, H5SendSmsEntity.class);
            // The smsto uri opens a messaging app to compose to that number.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + e.phoneNumber));
            activity.runOnUiThread(() -> activity.startActivity(intent));
        }

        @JavascriptInterface
        public void saveContacts(String json) {
            H5SaveContactsEntity e = gson.fromJson(json, H5SaveContactsEntity.class);
            // Opens the contacts editor prefilled with the phone number, for the user to confirm.
            Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
            intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, e.mobile);
            activity.runOnUiThread(() -> activity.startActivity(intent));
        }

        @JavascriptInterface
        public void previewImage(String json) {
            H5PreviewImageEntity e = gson.fromJson(json, H5PreviewImageEntity.class);
            activity.runOnUiThread(() -> PicMgr.getInstance().showBigImage(activity, e.index, e.imgs));
        }

        @JavascriptInterface
        public void showPhotos(String json) {
            H5ShowPhotosEntity e = gson.fromJson(json, H5ShowPhotosEntity.class);
            // Same viewer as previewImage, but the list comes from the entity's urls field instead
            // of imgs.
            activity.runOnUiThread(() -> PicMgr.getInstance().showBigImage(activity, e.index, e.urls));
        }

        /**
         * image is an http(s) URL (downloaded) or base64, with or without a "data:...," prefix.
         */
        @JavascriptInterface
        public void saveImg(String json) {
            String image = gson.fromJson(json, H5SaveImgEntity.class).image;
            // startsWith("http") covers both http and https. Otherwise the text after the first
            // comma is decoded, so "data:image/png;base64,AAAA" yields "AAAA"; with no comma,
            // indexOf gives -1 and the whole string is decoded.
            Observable<byte[]> bytes = image.startsWith("http")
                    ? NetWork.getInstance().down(AppConfig.Network_Url, image).map(ResponseBody::bytes)
                    : Observable.fromCallable(() -> Base64.decode(image.substring(image.indexOf(',') + 1), Base64.DEFAULT));
            // subscribeOn(io) moves the download or the deferred fromCallable decode, and the
            // gallery write, off the main thread. Any error, including a failed decode or write,
            // ends in the failure toast.
            bytes.map(BaseBridgeView.this::saveToGallery)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(uri -> ToastHelper.INSTANCE.showToast("图片已保存到相册"),
                            t -> ToastHelper.INSTANCE.showToast("图片保存失败"));
        }

        @JavascriptInterface
        public void saveFile(String json) {
            H5SaveFileEntity e = gson.fromJson(json, H5SaveFileEntity.class);
            // fileName from the page is used as given, inside the Downloads folder.
            NetWork.getInstance().down(AppConfig.Network_Url, e.fileUrl)
                    .map(body -> saveToDownloads(body, e.fileName))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(file -> ToastHelper.INSTANCE.showToast("文件已保存到" + file.getAbsolutePath()),
                            t -> ToastHelper.INSTANCE.showToast("文件下载失败"));
        }
    }
}
