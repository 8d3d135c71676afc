// Stand-in for com.zhihu.matisse.Matisse (Matisse, not served by Maven Central): hands picking on to the system picker.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.util.Set;

/**
 * 选图入口：Matisse.from(activity).choose(...)...forResult(requestCode)。
 * 选图交给系统选择器（ACTION_GET_CONTENT），结果回到 activity 的 onActivityResult；
 * 系统选择器没有网格、主题、过滤器、拍照等选项，这些设置接受后不起作用。
 */
public class Matisse {

    private final Activity activity;
    private Set<MimeType> mimeTypes;
    private int maxSelectable = 1;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public Matisse choose(Set<MimeType> mimeTypes) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    public Matisse maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public Matisse capture(boolean enable) {
        return this;
    }

    public Matisse countable(boolean countable) {
        return this;
    }

    public Matisse addFilter(Filter filter) {
        return this;
    }

    public Matisse gridExpectedSize(int size) {
        return this;
    }

    public Matisse restrictOrientation(int orientation) {
        return this;
    }

    public Matisse captureStrategy(CaptureStrategy captureStrategy) {
        return this;
    }

    public Matisse thumbnailScale(float scale) {
        return this;
    }

    public Matisse theme(int themeId) {
        return this;
    }

    public Matisse imageEngine(ImageEngine imageEngine) {
        return this;
    }

    public Matisse setOnSelectedListener(OnSelectedListener listener) {
        return this;
    }

    public Matisse originalEnable(boolean enable) {
        return this;
    }

    public Matisse maxOriginalSize(int size) {
        return this;
    }

    /** 打开系统选择器：全是图片时只列图片，否则不限类型；可多选时带 EXTRA_ALLOW_MULTIPLE */
    public void forResult(int requestCode) {
        boolean onlyImages = true;
        for (MimeType type : mimeTypes) {
            onlyImages &= type.toString().startsWith("image/");
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(onlyImages ? "image/*" : "*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The system picker takes no count. maxSelectable only switches multi-select on, so
        // callers may get back more items than asked, while Matisse itself stops the user at the
        // limit.
        if (maxSelectable > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
