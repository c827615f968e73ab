/*
 * Captures the activity window into a bitmap, stacks a second image under it, and writes a bitmap
 * as a JPEG to the external storage root. The three steps chain: the capture can be the screen
 * argument of addBitmap, and that result can be passed to saveMyBitmap.
 */
package com.zy.tqapp.bean;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 截屏、拼接水印、保存到sd卡
 */
public class JiePing {

    public static Bitmap takeScreenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // The decor view must already be laid out; a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    //截屏在上，水印图标在下
    public static Bitmap addBitmap(Bitmap screen, Bitmap mark) {
        // Width is the wider of the two and height is their sum; for example, a 1080x1920 capture
        // and a 600x200 mark give 1080x2120, with the mark drawn at x 240 and y 1920.
        int width = Math.max(screen.getWidth(), mark.getWidth());
        Bitmap result = Bitmap.createBitmap(width, screen.getHeight() + mark.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The white fill covers the empty strip beside whichever image is narrower.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(screen, 0, 0, null);
        canvas.drawBitmap(mark, (width - mark.getWidth()) / 2, screen.getHeight(), null);
        return result;
    }

    public static void saveMyBitmap(String name, Bitmap bitmap) {
        try {
            // The file name is name + ".jpg" at the storage root, replacing any existing file.
            // Errors are only printed, so the caller gets no sign of failure.
            FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), name + ".jpg"));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
