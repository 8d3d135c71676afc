/*
 * A screen with no layout that starts either the system camera or a content picker from onCreate,
 * turns the result into file paths, sets its result and finishes. Camera shots are written
 * straight to a file in the app's pictures folder. Picked items are copied into the cache folder
 * so callers get plain paths. Only a non-empty path list yields RESULT_OK.
 */
package com.qualenor.ydxs.common.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.cg.baseproject.utils.FileUtils;
import com.qualenor.ydxs.common.model.IntentCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照 / 相册选图页（无界面）。
 * 传入：is_ablum（true 相册，false 拍照）、ablum_count（最多选几张）、service_code（原样带回）。
 * 返回：RESULT_OK，extra "paths"（ArrayList&lt;String&gt; 图片文件路径）和 "service_code"；取消时 RESULT_CANCELED。
 */
public class CameraActivity extends Activity {

    public static final String PATHS = "paths";

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;

    /**
     * Not used here; it is only handed back so the caller can tell which request the photos belong
     * to.
     */
    private int serviceCode;
    private int count;
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        serviceCode = intent.getIntExtra(IntentCode.Service_Code, 0);
        // Without this extra one image is allowed and the picker stays single-choice.
        count = intent.getIntExtra(IntentCode.ABLUM_COUNT, 1);
        if (intent.getBooleanExtra(IntentCode.IS_ABLUM, false)) {
            openAlbum();
        } else {
            takePhoto();
        }
    }

    private void openAlbum() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        if (count > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        startActivityForResult(pick, REQUEST_ALBUM);
    }

    private void takePhoto() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The current time in milliseconds names the file, so successive shots do not overwrite
        // each other.
        photo = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriForFile(this, photo));
        // The grant flags let the camera app write to the file through the content URI.
        capture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(capture, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            // The file's existence marks success, not data, because the camera writes to
            // EXTRA_OUTPUT instead of returning the image.
            if (requestCode == REQUEST_CAMERA && photo.exists()) {
                paths.add(photo.getAbsolutePath());
            } else if (requestCode == REQUEST_ALBUM && data != null) {
                for (Uri uri : pickedUris(data)) {
                    // paths.size() counts only successful copies, which gives the kept copies from
                    // one pass distinct suffixes.
                    File file = copyToCache(uri, paths.size());
                    if (file != null) paths.add(file.getAbsolutePath());
                }
            }
        }
        // A cancel, a missing camera file, or every copy failing all end as RESULT_CANCELED.
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putStringArrayListExtra(PATHS, paths);
            result.putExtra(IntentCode.Service_Code, serviceCode);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /** 多选在 ClipData 里，单选在 getData()；最多取 count 张 */
    private List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            // Stops at count items; for example, count 3 with five items picked keeps the first
            // three.
            for (int i = 0; i < clip.getItemCount() && uris.size() < count; i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** 把选中的内容复制到缓存目录的文件里，读不了返回 null */
    private File copyToCache(Uri uri, int index) {
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        // The extension comes from the item's MIME type, with jpg when none maps; for example,
        // image/png as the first copy gives <millis>_0.png.
        File file = new File(getCacheDir(), System.currentTimeMillis() + "_" + index + "." + (ext == null ? "jpg" : ext));
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
