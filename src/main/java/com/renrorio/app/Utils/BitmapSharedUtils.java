/*
 * Builds shareable invitation images. It downloads logos and QR-code frames, renders a QR code
 * with ZXing, and paints a shop header and invitation-code text onto a background or onto a fixed
 * 750×260 footer canvas. It can also write a result as a JPEG into the device's DCIM folder and
 * ask the media scanner to index it. drawTopBitmap, drawTopBitmapAll and drawBottomBitmap take
 * their text paint from myTextPaint and fetch remote images through getBitmap, so they block on
 * network I/O and must run off the main thread. The merge helpers combine two finished bitmaps by
 * stacking, placing side by side or overlaying, and return null when either input is null or
 * recycled.
 */
package com.renrorio.app.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renrorio.app.R;
import com.renrorio.app.model.TaskShare;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

/**
 * Bitmap 工具类
 *
 */
public class BitmapSharedUtils {
    //获取网络图片
    public static Bitmap getBitmap(String path) {
        // Any failure is caught and yields null: a malformed URL, a connection that is not HTTP(S)
        // and so fails the cast, or an I/O error. decodeStream also returns null for bytes it
        // cannot decode.
        Bitmap bmp = null;
        try {
            URL url = null;
            url = new URL(path);
            URLConnection conn = url.openConnection();
            // getContentLength is -1 when the server sends no length. A positive length sizes the
            // buffer to hold the whole body; for example, a 48000-byte image gets a 48000-byte
            // buffer.
            int blength = ((HttpURLConnection) conn).getContentLength();
            conn.connect();
            //取得inputstream
            InputStream is = conn.getInputStream();
            // 长度未知时使用默认缓冲区大小
            BufferedInputStream bis = blength > 0 ? new BufferedInputStream(is, blength) : new BufferedInputStream(is);
            bmp = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }



    /**
     *
     * @param content   二维码内容
     * @param width 二维码的宽
     * @param height 二维码的高
     * @return 二维码图像
     */
    public static Bitmap createQRImage(String content, int width, int height) {
        try {
            // Null or empty content returns null before ZXing is called, so callers must
            // null-check the result.
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // Forces UTF-8, so non-ASCII content is encoded as UTF-8 bytes in the code.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);

            // Row-major ARGB array: module (x, y) lands at index y*width + x, so in a 200-wide
            // image, (3, 2) is index 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Set modules become opaque black and unset modules opaque white, so the
                        // result has no transparent pixels.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap mFinalBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // A stride equal to width means each row of the array maps onto exactly one bitmap
            // row.
            mFinalBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return mFinalBitmap;
        } catch (WriterException e) {
            // An encoding failure also returns null, the same result as empty content.
            e.printStackTrace();
            return null;
        }
    }


    /**
     *
     * @param context
     * @param bitmap
     * @param fileName *.jpg
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String fileName) {
        //确定保存路径
        String saveFilePath = null;
        // Builds the path directly under external storage. A Build.BRAND that is exactly "Xiaomi"
        // (case-sensitive) writes into DCIM/Camera, and any other brand writes into DCIM itself.
        saveFilePath = "";
        if (Build.BRAND.equals("Xiaomi")) { // 小米手机
            saveFilePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName;
        } else {
            saveFilePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + fileName;
        }
        //创建文件
        File saveFile = new File(saveFilePath);
        // Deletes an existing file first, so saving again under the same name replaces the earlier
        // image.
        if (saveFile.exists()) {
            saveFile.delete();
        }

        try {
            FileOutputStream fos = new FileOutputStream(saveFile);
            // JPEG at quality 90 on the 0–100 scale. The stream is flushed and closed only inside
            // the success branch.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                fos.flush();
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //通知更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + saveFilePath)));
    }
    /**
     * Draws only the header: the background copied 1:1, the shop name in white and the shop logo
     * cropped to a circle. The qrcode and blank arguments are not drawn here.
     */
    public static Bitmap drawTopBitmap(Context context,TaskShare data,Bitmap background,Bitmap qrcode,Bitmap blank){
        int srcWidth = background.getWidth();
        int srcHeight = background.getHeight();
        L.e("drawNewBitmap",srcWidth+"   "+srcHeight);

        // The output has the background's exact size, so every coordinate below is in background
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图

        Canvas cv = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        cv.drawBitmap(background,new Rect(0,0,background.getWidth(),background.getHeight()),
                new Rect(0, 0, srcWidth,srcHeight), paint);// 在 0，0坐标开始画入src
        TextPaint tp = myTextPaint();
        tp.setColor(context.getResources().getColor(R.color.white));
        // Size 24 replaces the 26 set by myTextPaint for all text drawn with tp in this method.
        tp.setTextSize((float) 24);
        // The name is drawn only when it is non-empty, with its baseline at y=70 and its left edge
        // at x=108, to the right of the logo.
        if (data.getShopname()!=null&&!data.getShopname().equals(""))
            cv.drawText(data.getShopname(), 108, 70, tp);
        if (data.getShoplogo()!=null&&!data.getShoplogo().equals("")) {
            // Downloads the logo synchronously, and a failed download simply leaves the logo out.
            // toRoundBitmap yields a 70-pixel circle, so at (30, 20) the logo covers x 30–100 and
            // y 20–90.
            Bitmap logo = getBitmap(data.getShoplogo());
            if (logo != null)
                cv.drawBitmap(toRoundBitmap(logo),30,20,new Paint());
        }

        cv.save();// 保存
        cv.restore();

        return  bitmap;
    }
    /**
     * Draws the same header as drawTopBitmap, then lays out the invitation footer along the bottom
     * of the background, saves the result to DCIM, and returns it.
     */
    public static Bitmap drawTopBitmapAll(Context context,TaskShare data,Bitmap background,Bitmap qrcode,Bitmap blank ){
        int srcWidth = background.getWidth();
        int srcHeight = background.getHeight();
        L.e("drawNewBitmap",srcWidth+"   "+srcHeight);

        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图

        Canvas cv = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        cv.drawBitmap(background,new Rect(0,0,background.getWidth(),background.getHeight()),
                new Rect(0, 0, srcWidth,srcHeight), paint);// 在 0，0坐标开始画入src
        TextPaint tp = myTextPaint();
        tp.setColor(context.getResources().getColor(R.color.white));
        tp.setTextSize((float) 24);
        if (data.getShopname()!=null&&!data.getShopname().equals(""))
            cv.drawText(data.getShopname(), 108, 70, tp);
        if (data.getShoplogo()!=null&&!data.getShoplogo().equals("")) {
            Bitmap logo = getBitmap(data.getShoplogo());
            if (logo != null)
                cv.drawBitmap(toRoundBitmap(logo),30,20,new Paint());
        }
        // h is the top of the bottom 260-pixel band, so every footer offset matches
        // drawBottomBitmap shifted down by h. For a 1334-high background, h=1074 and the
        // invitation-code line sits at y=1154.
        int h =srcHeight-260;

        tp.setColor(context.getResources().getColor(R.color.black));
        cv.drawText("开店邀请码:", 30, h+80, tp);
        tp.setColor(context.getResources().getColor(R.color.new_title_bg));
        // The code is drawn at x=185, just after its black label, in the R.color.new_title_bg
        // color.
        cv.drawText(data.getSelfCode(), 185, h+80, tp);
        tp.setColor(context.getResources().getColor(R.color.black));
        cv.drawText("已有", 30, h+115, tp);
        tp.setColor(context.getResources().getColor(R.color.new_title_number));
        // The shop count sits between the two black text fragments on the y=h+115 line. drawText
        // never wraps, so a count wider than about 100 pixels overlaps the text after it.
        cv.drawText(data.getCountShop(), 80, h+115, tp);
        tp.setColor(context.getResources().getColor(R.color.black));
        cv.drawText("位用户成功开店", 180, h+115, tp);
        tp.setColor(context.getResources().getColor(R.color.black));
        // The description is drawn as a single unwrapped line. Anything past the right edge is
        // clipped.
        cv.drawText(data.getDescription(), 30, h+220, tp);
        if (blank != null)
            cv.drawBitmap(blank,30, h+130, new Paint());
        // The frame is drawn after the QR code, so it sits on top, offset 4 pixels right and 2
        // pixels down. With a 750-wide background, the QR code starts at x=536 and the frame at
        // x=540.
        Bitmap border = getBitmap(data.getQrCodeBorder());
        if (qrcode != null)
            cv.drawBitmap(qrcode,srcWidth-214,h+38,new Paint());
        if (border != null)
            cv.drawBitmap(border,srcWidth-210,h+40,new Paint());



        cv.save();// 保存
        cv.restore();


        // The file name is the current time in milliseconds plus ".JPG". The same bitmap is then
        // returned to the caller.
        saveBitmap(context,bitmap,System.currentTimeMillis()+".JPG");
        return  bitmap;
    }
    public static Bitmap drawBottomBitmap(Context context,TaskShare data,Bitmap qrcode,Bitmap blank){

        Bitmap background = BitmapFactory.decodeResource(context.getResources(), R.drawable.blank);
        // The canvas is a fixed 750×260, and R.drawable.blank is stretched to fill it whatever its
        // own size.
        int screenWidth = 750;
        int screenHeight = 260;
        int srcWidth = background.getWidth();
        int srcHeight = background.getHeight();
        L.e("drawNewBitmap",screenWidth+"   "+screenHeight);

        Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);

        Canvas cv = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        cv.drawBitmap(background,new Rect(0,0,background.getWidth(),background.getHeight()),
                new Rect(0, 0, screenWidth,screenHeight), paint);// 在 0，0坐标开始画入src
        // No setTextSize call follows, so all text here uses myTextPaint's 26, slightly larger
        // than the 24 used in the header methods.
        TextPaint tp = myTextPaint();

        tp.setColor(context.getResources().getColor(R.color.black));
        cv.drawText("开店邀请码:", 30, 80, tp);
        tp.setColor(context.getResources().getColor(R.color.new_title_bg));
        cv.drawText(data.getSelfCode(), 185, 80, tp);

        tp.setColor(context.getResources().getColor(R.color.black));
        cv.drawText("已有", 30, 115, tp);
        tp.setColor(context.getResources().getColor(R.color.new_title_number));
        cv.drawText(data.getCountShop(), 80, 115, tp);
        tp.setColor(context.getResources().getColor(R.color.black));
        cv.drawText("位用户成功开店", 180, 115, tp);
        tp.setColor(context.getResources().getColor(R.color.black));
        cv.drawText(data.getDescription(), 30, 220, tp);
        if (blank != null)
            cv.drawBitmap(blank,30, 130, new Paint());
        Bitmap border = getBitmap(data.getQrCodeBorder());
        // With the fixed 750 width, the QR code lands at x=535 and the frame at x=537, 2 pixels to
        // the right and 2 down.
        if (qrcode != null)
            cv.drawBitmap(qrcode,screenWidth-215,38,new Paint());
        if (border != null)
            cv.drawBitmap(border,screenWidth-213,40,new Paint());



        cv.save();// 保存
        cv.restore();


        return  bitmap;
    }
    /**
     * Anti-aliased, kerned, bold 26-pixel paint in an opaque default color. Every caller here sets
     * its own color before drawing.
     */
    public static TextPaint myTextPaint() {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        paint.setTextSize(26);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setColor(Color.argb(0xFF, 94, 38, 18));
        return paint;
    }
    public static void drawText(Canvas canvas, TextPaint paint, String text,
                                int x, int y, int marginRight) {
        // The layout's wrap width is marginRight minus twice x; for example, x=30 and
        // marginRight=700 give a 640-pixel column. Lines are spaced at 1.5 times the font height.
        int left = Math.round(x), top = Math.round(y);
        // 由于StaticLayout本身是没有画的方法,只有调用StaticLayout.draw(Canvas canvas)来实现绘图；
        StaticLayout layout = new StaticLayout(text, paint, marginRight - left
                * 2, Layout.Alignment.ALIGN_NORMAL, 1.5F, 0.0f, false);
        // The translation stays on the canvas after this method returns, so later drawing on it is
        // shifted by (x, y) unless the caller saves and restores around the call.
        canvas.translate(left, top);// 使用Canvas.translate(x, y)让坐标系平移到指定位置(x,y);
        layout.draw(canvas);
    }
    /**
     * Opens the raw resource only to learn its density in value, then closes it. Setting
     * inTargetDensity to that same density lets BitmapFactory skip scaling to the screen density.
     */
    public static Bitmap decodeResource(Resources resources, int id) {
        TypedValue value = new TypedValue();
        InputStream is = resources.openRawResource(id, value);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(resources, id, opts);
    }
    /**
     * Returns a bitmap the size of the input, with only a 70-pixel circle in its top-left corner
     * painted and the rest transparent.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        Bitmap bg = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(),true);
        Bitmap output = Bitmap.createBitmap(bg.getWidth(),bg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        BitmapShader mBitmapShader = new BitmapShader(bg, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // exclude bitmap outside circle
        paint.setShader(mBitmapShader);
        BitmapShader shader;
        shader=new BitmapShader(bg,Shader.TileMode.CLAMP,Shader.TileMode.CLAMP);
        Matrix matrix=new Matrix();
        // The shader is scaled so the shorter side becomes 70 pixels. A 140×200 logo gets scale
        // 0.5 and becomes 70×100, so the circle shows its top 70×70 area.
        float scale=70.0f/Math.min(bg.getHeight(), bg.getWidth());
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // draw your circle bitmap
        canvas.drawCircle(35,35,35, paint);
        return output;
    }

    /**
     * 合并两张bitmap为一张,从上到下合并
     *
     * @param first
     * @param second
     * @param fromTop true 取两张中较大的宽度, false 取较小的宽度
     * @return
     */
    public static Bitmap mergeBitmap_TB(Bitmap first, Bitmap second, boolean fromTop) {
        // Stacks first above second at a common width, with the other image scaled to keep its
        // aspect ratio.
        if (first == null || first.isRecycled()
                || second == null || second.isRecycled()) {
            return null;
        }
        int width = 0;
        if (fromTop) {
            width = first.getWidth() > second.getWidth() ? first.getWidth() : second.getWidth();
        } else {
            width = first.getWidth() < second.getWidth() ? first.getWidth() : second.getWidth();
        }
        // The width is the larger or smaller of the two widths, so one image already matches it
        // and at most one needs scaling. w reduces to width, and h is height*width/originalWidth.
        // For example, with first 500×300, second 750×400 and fromTop true, first becomes 750×450
        // and the result is 750×850.
        if (first.getWidth() != width) {
            float w = 1.0f * first.getWidth() / first.getWidth() * width;
            float h = first.getHeight() * 1.0f / first.getWidth() * width;
            first = Bitmap.createScaledBitmap(first,(int) w, (int) h, false);
        } else if (second.getWidth() != width) {
            float w = 1.0f * second.getWidth() / second.getWidth() * width;
            float h = second.getHeight() * 1.0f / second.getWidth() * width;
            second = Bitmap.createScaledBitmap(second,(int) w,(int) h, false);
        }
        int height = first.getHeight() + second.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Rect rect1 = new Rect(0,0,first.getWidth(),first.getHeight());
        Rect rect = new Rect(0, 0, first.getWidth(), first.getHeight());
        Rect rect2 = new Rect(0, 0, second.getWidth(), second.getHeight());
        // Second fills the band just below first, across the full width.
        Rect rect3 = new Rect(0, first.getHeight(), width, height);
        canvas.drawBitmap(first, rect1, rect, null);
        canvas.drawBitmap(second, rect2, rect3, null);
        return result;
    }
    /**
     * Overlays second onto a mutable ARGB_8888 copy of first, leaving first itself untouched.
     */
    public static Bitmap mergeBitmap(Bitmap first, Bitmap second) {
        if (first == null || first.isRecycled()
                || second == null || second.isRecycled()) {
            return null;
        }
        Bitmap result = first.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Rect rect = new Rect(0, 0,first.getWidth(), first.getHeight());
        Rect rect2 = new Rect(0, 0, second.getWidth(), second.getHeight());
        // Second is stretched to first's full size whatever its own aspect ratio, so a 100×100
        // image covers all of a 750×1334 base.
        canvas.drawBitmap(second, rect2, rect, null);
        return result;
    }

    /**
     * 合并两张bitmap为一张,从左到右合并
     *
     * @param first
     * @param second
     * @param fromLeft  true 取两张中较大的高度, false 取较小的高度
     * @return
     */
    public static Bitmap mergeBitmap_LR(Bitmap first, Bitmap second, boolean fromLeft) {
        // Places first left of second at a common height, with the other image scaled to keep its
        // aspect ratio.
        if (first == null || first.isRecycled()
                || second == null || second.isRecycled()) {
            return null;
        }
        int height = 0;
        if (fromLeft) {
            height = first.getHeight() > second.getHeight() ? first.getHeight() : second.getHeight();
        } else {
            height = first.getHeight() < second.getHeight() ? first.getHeight() : second.getHeight();
        }
        // As in the vertical merge, only one image can differ from the chosen height. For example,
        // with first 200×100, second 300×150 and fromLeft true, first becomes 300×150 and the
        // result is 600×150.
        if (first.getHeight() != height) {
            float w2 = 1.0f * first.getWidth() / first.getHeight() * height;
            float h2 = first.getHeight() * 1.0f / first.getHeight() * height;
            first = Bitmap.createScaledBitmap(first,(int) w2,(int) h2, false);
        } else if (second.getHeight() != height) {
            float w2 = 1.0f * second.getWidth() / second.getHeight() * height;
            float h2 = second.getHeight() * 1.0f / second.getHeight() * height;
            second = Bitmap.createScaledBitmap(second, (int)w2,(int) h2, false);
        }
        int width = first.getWidth() + second.getWidth();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Rect rect1 = new Rect(0,0,first.getWidth(),first.getHeight());
        Rect rect = new Rect(0, 0, first.getWidth(), first.getHeight());
        Rect rect2 = new Rect(0, 0, second.getWidth(), second.getHeight());
        // Second fills the column to the right of first, across the full height.
        Rect rect3 = new Rect(first.getWidth(), 0, width, height);
        canvas.drawBitmap(first, rect1, rect, null);
        canvas.drawBitmap(second, rect2, rect3, null);
        return result;
    }
}
