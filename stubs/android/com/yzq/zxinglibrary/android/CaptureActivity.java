// Stand-in for com.yzq.zxinglibrary.android.CaptureActivity (zxinglibrary, not served by Maven Central): decodes a QR code from a picked image with zxing core.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.io.InputStream;
import java.util.Collections;

/**
 * 扫码页：让用户选一张图片（ACTION_GET_CONTENT image/*），识别其中的码，
 * 以 extra "codedContent" 和 RESULT_OK 返回文字；取消或识别不出时 RESULT_CANCELED。
 * 可选 extra "zxingConfig"（ZxingConfig）：decodeBarCode 为 false 时只认二维码。
 */
public class CaptureActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // zxinglibrary's CaptureActivity scans live through a camera preview. This stub never
            // opens the camera and can only read a code from a picture chosen in the system
            // picker.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String text = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            text = decode(data.getData());
        }
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("codedContent", text));
        }
        finish();
    }

    /** 识别图片中的码，识别不出返回 null */
    private String decode(Uri uri) {
        ZxingConfig config = (ZxingConfig) getIntent().getSerializableExtra("zxingConfig");
        Reader reader = config == null || config.isDecodeBarCode() ? new MultiFormatReader() : new QRCodeReader();
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) return null;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return reader.decode(image, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
