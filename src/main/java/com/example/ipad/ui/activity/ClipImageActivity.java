/*
 * Decodes the image at the intent's data Uri and shows it. On confirm it crops the largest centred
 * square, writes it as a quality-90 JPEG in the cache directory and returns its file Uri with
 * RESULT_OK. Cancel, or an image that cannot be read, closes the screen without RESULT_OK.
 */
package com.example.ipad.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.blankj.utilcode.util.BarUtils;
import com.example.ipad.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 头像裁剪：显示传入 Uri 的图片，确定后裁出居中的正方形，存为 JPEG，以 file:// Uri 返回
 */
public class ClipImageActivity extends BaseActivity {

    private ImageView clipImage;
    private Bitmap bitmap;

    @Override
    public int intiLayout() {
        return R.layout.activity_clip_image;
    }

    @Override
    public void initView() {
        BarUtils.setStatusBarLightMode(this, true);
        clipImage = findViewById(R.id.clip_image);
    }

    @Override
    public void initData() {
        // Any failure while opening or decoding is caught here and leaves bitmap null, which the
        // check below turns into finish.
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            finish();
            return;
        }
        clipImage.setImageBitmap(bitmap);
    }

    @Override
    public void setListener() {
        findViewById(R.id.clip_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.clip_ok).setOnClickListener(v -> clip());
    }

    private void clip() {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Example: a 1200x800 picture gives side 800 and offsets (200, 0), keeping the middle
        // 800x800.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        // The timestamp gives each crop its own file.
        File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            // If writing fails, the activity stays open with no result set, so the user can
            // confirm again or cancel.
            return;
        }
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }
}
