/*
 * Composes bitmaps: stamping fixed text onto a bundled drawable, drawing given text onto a mutable
 * copy of a bitmap, and tiling two downloaded images side by side on a canvas sized from a bundled
 * background. Remote images come through getBitmapFromUri, which blocks on network I/O and returns
 * null on any failure.
 */
package com.renrorio.app.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;

import com.renrorio.app.R;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class BitmapUtils
{
	public static Bitmap drawTextToBitmap(Context ctx)
	{
		Resources resources = ctx.getResources();
		float scale = resources.getDisplayMetrics().density;
		Bitmap bitmap ;
		bitmap = BitmapFactory.decodeResource(resources, R.drawable.ceshi);

		// Decoded resources are immutable, and Canvas needs a mutable bitmap, so the decoded image
		// is copied.
		bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.RED); // 画笔的颜色
		// The 24 is scaled by screen density: at density 2.0 the text is 48 pixels. The text is
		// drawn with its baseline at (340, 340) in bitmap pixels.
		int textSize = (int) (24 * scale); // 字体的大小
		p.setTextSize(textSize);
		p.setFilterBitmap(true);
		p.setAntiAlias(true);
		p.setDither(true);

		Canvas canvas = new Canvas(bitmap);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));

		// 测量文字的边界
		Rect mBounds = new Rect();
		p.getTextBounds("158元".toString(), 0,
				"158元".toString().length(), mBounds);

		canvas.drawText("158元", 340, 340, p); // 画入字体
		return bitmap;
	}

	private static Bitmap drawTextToBitmap(Context gContext, Bitmap bitmap,
			String gText, Paint paint, Rect bounds, int bx, int by) {
		android.graphics.Bitmap.Config bitmapConfig = bitmap.getConfig();
		paint.setDither(true); // 获取跟清晰的图像采样
		paint.setFilterBitmap(true);// 过滤一些
		// getConfig can return null for pixel formats with no matching Config. ARGB_8888 is used
		// then so that copy still gets a valid config.
		if (bitmapConfig == null) {
			bitmapConfig = android.graphics.Bitmap.Config.ARGB_8888;
		}
		// Draws on a mutable copy and returns it, leaving the input bitmap untouched.
		bitmap = bitmap.copy(bitmapConfig, true);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawText(gText, bx, by, paint);
		return bitmap;
	}

	public static Bitmap mergeBitmap(Context context) {
		Bitmap back = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.blank_bg);
		Bitmap front1 = getBitmapFromUri(
				"http://cdn.example//images//goods//2018-10-17//5bc6981b7887c.png");
		Bitmap front2 = getBitmapFromUri(
				"http://cdn.example//images//goods//2018-10-17//5bc6981b7887c.png");
		getBitmapFromUri(
				"http://cdn.example//images//goods//2018-10-17//5bc6981b7887c.png");
		getBitmapFromUri(
				"http://cdn.example//images//goods//2018-10-17//5bc6981b7887c.png");

		// The background supplies only the dimensions and is never drawn. RGB_565 stores no alpha,
		// so any transparency in the images is lost.
		Bitmap newBit = Bitmap.createBitmap(back.getWidth(), back.getHeight(),
				Bitmap.Config.RGB_565);

		Canvas canvas = new Canvas(newBit);
		// Each image is stretched into one half: for a 720-wide background, front1 fills x 0–360
		// and front2 fills x 360–720 at full height. A failed download leaves its half undrawn.
		if (front1 != null) {
			canvas.drawBitmap(front1, new Rect(0, 0, front1.getWidth(),
					front1.getHeight()), new Rect(0, 0, back.getWidth() / 2,
					back.getHeight()), null);
		}

		if (front2 != null) {
			canvas.drawBitmap(front2, new Rect(0, 0, front2.getWidth(),
					front2.getHeight()), new Rect(back.getWidth() / 2, 0,
					back.getWidth(), back.getHeight()), null);
		}
		return newBit;
	}

	public static Bitmap getBitmapFromUri(String uri) {
		InputStream is = null;
		try {
			URL url = new URL(uri);
			URLConnection conn = url.openConnection();
			conn.connect();
			is = conn.getInputStream();
			// Returns whatever decodeStream produces, which is null for data it cannot decode. Any
			// exception is printed and also yields null.
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			return bitmap;
		} catch (Exception e) {
			System.out.println("eeeeeeeeeee:=" + e);
			e.printStackTrace();
			return null;
		} finally {
			// The finally block closes the stream after decoding, on both the return and the
			// exception paths. A failure to close is ignored.
			if (is != null) {
				try {
					is.close();
				} catch (Exception ignored) {
				}
			}
		}
	}
}
