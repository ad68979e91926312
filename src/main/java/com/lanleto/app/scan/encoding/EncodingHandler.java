/*
 * Turns a text string into a square QR code bitmap. ZXing encodes the text as UTF-8 into a bit
 * matrix, and each set module becomes a black pixel. The pixel array is then copied into an
 * ARGB_8888 bitmap sized to the matrix.
 */
package com.lanleto.app.scan.encoding;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * 二维码生成类
 */
public final class EncodingHandler {

    /**
     * Opaque black in ARGB; pixels for unset modules keep the array default 0, which is fully
     * transparent rather than white.
     */
    private static final int BLACK = 0xff000000;

    /**
     * 根据字符串和指定的宽度生成二维码位图实例
     * @param str 二维码中包含的信息
     * @param widthAndHeight 二维码的指定宽度
     * @return 返回新生成的位图实例
     * @throws WriterException
     */
    public static Bitmap createQRCode(String str,int widthAndHeight) throws WriterException
    {
        // 用于设置QR二维码参数
        Hashtable<EncodeHintType, Object> qrParam = new Hashtable<EncodeHintType, Object>();
        // 设置QR二维码的信息编码格式
        qrParam.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix = null;
        // Encoding failures reach the caller as WriterException, and no bitmap is built in that
        // case.
        MultiFormatWriter writer = new MultiFormatWriter();
        //使用写码器利用QR二维码格式类型类将二维码信息生成为位矩阵对象
        matrix = writer.encode(str,
                    BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, qrParam);

            //获得位矩阵中已经染色的宽度
            int width = matrix.getWidth();
            //获得位矩阵中已经染色的高度
            int height = matrix.getHeight();
            //创建一个宽*高的像素点数组，用于存放像素对象
            int[] pixels = new int[width * height];

            //遍历二维码每个像素的染色情况，并染色为指定颜色
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    //遍历所有x轴点，并根据y轴点和图形宽度换算成下标
                    if (matrix.get(x, y)) {
                        // Row-major index: with width 200, the module at x=5, y=2 lands at 2*200+5
                        // = 405.
                        pixels[y * width + x] = BLACK;
                    }
                }
            }
            //创建一个Bitmap位图对象，调用保存像素对象的方法setPixels将其加入
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            //调用Bitmap的setPixels()方法，为bitmap位图赋上像素
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            return bitmap;
    }

}
