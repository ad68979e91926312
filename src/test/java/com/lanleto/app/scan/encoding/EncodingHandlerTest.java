/*
 * Round-trips a text through EncodingHandler.createQRCode and the ZXing QRCodeReader. The test
 * checks that the bitmap has the requested 300 by 300 size and decodes back to the same text.
 * Transparent pixels are turned opaque white before decoding.
 */
package com.lanleto.app.scan.encoding;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncodingHandlerTest {

	/** The QR bitmap of a text decodes back to the same text. */
	@Test
	public void qrCodeBitmapDecodesBackToItsText() throws Exception {
		String text = "工号:13800000003 http://127.0.0.1/card?id=42";
		Bitmap bitmap = EncodingHandler.createQRCode(text, 300);
		assertEquals(300, bitmap.getWidth());
		assertEquals(300, bitmap.getHeight());

		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// The code is drawn black on transparent: read it as if laid on white paper.
		for (int i = 0; i < pixels.length; i++) {
			// Alpha is the top byte, and the unsigned shift gives 0 only for fully transparent
			// pixels. Those become 0xFFFFFFFF, opaque white.
			if ((pixels[i] >>> 24) == 0) {
				pixels[i] = 0xFFFFFFFF;
			}
		}
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		// The UTF-8 hint keeps the Chinese prefix intact through decoding.
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
		String decoded = new QRCodeReader().decode(
				new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints).getText();
		assertEquals(text, decoded);
	}
}
