/*
 * Encodes text as a QR code with ZXing and paints it into an opaque black-and-white ARGB bitmap of
 * the requested size.
 */
package com.brivotro.digitization.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class ZxingUtils {

	/**
	 * 生成二维码图片
	 * @param text 二维码内容
	 * @param width 宽（像素）
	 * @param height 高（像素）
	 * @return 黑白二维码图片；内容为空或无法编码时返回null
	 */
	public static Bitmap createBitmap(String text, int width, int height) {
		if (text == null || text.length() == 0) {
			return null;
		}
		Map<EncodeHintType, Object> hints = new HashMap<>();
		// UTF-8 keeps non-ASCII content such as Chinese text decodable, and MARGIN 1 narrows the
		// quiet border around the code to one module.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
		// The pixels are filled row by row, so pixel (x, y) goes to index y * width + x. For
		// example, (3, 2) in a 100-wide image lands at 203. Set cells become opaque black and
		// clear ones opaque white.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		// ARGB_8888 matches the packed int colors, which setPixels copies with a stride of width.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
