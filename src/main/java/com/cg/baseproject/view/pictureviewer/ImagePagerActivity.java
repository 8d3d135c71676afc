/*
 * Shows a swipeable full-screen gallery built in code from a PictureConfig passed as a
 * Serializable intent extra. startActivity packs the config; onCreate reads it back, builds a
 * black FrameLayout holding a ViewPager plus an optional page counter and save button, then moves
 * to config.position. ImageAdapter makes one ImageView per page and loads it with Glide. The save
 * button fetches the current page's URL as a Glide file and copies it into the public Pictures
 * folder. The adapter, the counter and the save path all read config.
 */
package com.cg.baseproject.view.pictureviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Full-screen image viewer: swipe between the images of a PictureConfig, optionally with the page
 * number and a save button.
 */
public class ImagePagerActivity extends AppCompatActivity {

    /**
     * Key under which startActivity stores the config and onCreate reads it back.
     */
    private static final String EXTRA_CONFIG = "picture_config";

    private PictureConfig config;
    private ViewPager viewPager;

    public static void startActivity(Context context, PictureConfig config) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        // A non-Activity context such as the application has no task to join, so the activity
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (PictureConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        // 16dp in pixels, used as padding of the counter and the save button.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(this);
        viewPager.setAdapter(new ImageAdapter());
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (config.isShowNumber) {
            TextView tvNumber = new TextView(this);
            tvNumber.setTextColor(Color.WHITE);
            tvNumber.setPadding(pad, pad, pad, pad);
            root.addView(tvNumber, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Shows the page one-based, e.g. position 2 of a 5-image list reads "3/5".
                    tvNumber.setText((position + 1) + "/" + config.list.size());
                }
            });
            // Set once up front because with a start position of 0 the pager is already on that
            // page and no onPageSelected comes.
            tvNumber.setText((config.position + 1) + "/" + config.list.size());
        }
        if (config.needDownload) {
            TextView tvSave = new TextView(this);
            tvSave.setText("保存");
            tvSave.setTextColor(Color.WHITE);
            tvSave.setPadding(pad, pad, pad, pad);
            // Reads the current page at tap time, so it saves whichever image is showing then.
            tvSave.setOnClickListener(v -> saveImage(config.list.get(viewPager.getCurrentItem())));
            root.addView(tvSave, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        }
        setContentView(root);
        viewPager.setCurrentItem(config.position);
    }

    /**
     * Downloads the image through Glide and copies it to Pictures/<downloadPath>/.
     */
    private void saveImage(String url) {
        Glide.with(this).asFile().load(url).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                // downloadPath names a folder inside the public Pictures directory; the file name
                // takes the current milliseconds, so repeated saves make separate files.
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), config.downloadPath);
                File dest = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                try {
                    dir.mkdirs();
                    copy(resource, dest);
                    Toast.makeText(ImagePagerActivity.this, "图片已保存至" + dest.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(ImagePagerActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                Toast.makeText(ImagePagerActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    private static void copy(File from, File to) throws IOException {
        // try-with-resources closes both streams even when a read or write throws, and the
        // IOException goes on to the caller.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return config.list.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page is its ImageView, as instantiateItem returns it, so an identity check
            // pairs view and page.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // placeHolder is used as a drawable resource id, shown while the page image loads.
            Glide.with(ImagePagerActivity.this).load(config.list.get(position)).placeholder(config.placeHolder).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page the pager is discarding, the counterpart of the addView in
            // instantiateItem.
            container.removeView((View) object);
        }
    }
}
