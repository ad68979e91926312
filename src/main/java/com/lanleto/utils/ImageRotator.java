/*
 * Loads or re-encodes image files so their pixels stand upright according to the EXIF orientation
 * tag. loadRotatedBitmap decodes a file in full and passes the result to rotateBitmapByExif. That
 * method asks readExifRotation for 0, 90, 180 or 270 degrees and draws a rotated copy.
 * compressImageFile first decodes bounds only to choose a sample size, then applies the same
 * rotation and compressBitmapToLimit's JPEG loop, and writes the bytes to the target path.
 */
package com.lanleto.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.welvilio.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.welvilio.agent.android.instrumentation.Instrumented;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@Instrumented
public final class ImageRotator {
    static {
        new ArrayList<>();
    }

    /**
     * Returns null when the path can't be opened. It also returns null when decoding yields null,
     * because rotateBitmapByExif hands a null origin straight back.
     */
    public static Bitmap loadRotatedBitmap(String imagePath) {
        Bitmap resultBitmap = null;
        try {
            resultBitmap = rotateBitmapByExif(BitmapFactoryInstrumentation.decodeStream(new FileInputStream(imagePath)), imagePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return resultBitmap;
    }

    /**
     * readExifRotation returns only 0, 90, 180 or 270, so for a non-null origin one of the cases
     * always runs createBitmap. With 90 or 270 the result's width and height swap, so 480x640
     * becomes 640x480.
     */
    private static Bitmap rotateBitmapByExif(Bitmap origin, String path) {
        Matrix matrix = new Matrix();
        if (origin != null) {
            switch (readExifRotation(path)) {
                case 0:
                    matrix.reset();
                    matrix.postRotate(0.0f);
                    return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
                case 90:
                    matrix.reset();
                    matrix.postRotate(90.0f);
                    return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
                case 180:
                    matrix.reset();
                    matrix.postRotate(180.0f);
                    return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
                case 270:
                    matrix.reset();
                    matrix.postRotate(270.0f);
                    return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
            }
        }
        return origin;
    }

    /**
     * Maps the orientation tag to clockwise degrees. A missing tag defaults to ORIENTATION_NORMAL;
     * normal, mirrored or transposed values and any read error all give 0.
     */
    private static int readExifRotation(String filePath) {
        try {
            int orientation = new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            }
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            }
            if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    // Re-encodes as JPEG with falling quality until the data is at most 100 KB.
    private static byte[] compressBitmapToLimit(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        int quality = 100;
        // Integer division by 1024 ends the loop once the size drops below 101 KB: 103,423 bytes
        // gives 100 and stops, while 150,000 bytes gives 146 and continues. Each pass encodes at
        // the current quality before lowering it by 10, so the passes run at 100, 90, 80 and so
        // on.
        while (stream.toByteArray().length / 1024 > 100) {
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            quality -= 10;
        }
        return stream.toByteArray();
    }

    /**
     * Samples the source down, applies EXIF rotation, compresses it to about 100 KB and writes the
     * JPEG to targetPath.
     */
    public static void compressImageFile(String targetPath, String sourcePath) throws IOException {
        File targetFile = new File(targetPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decode returns no pixels and only fills outWidth and
        // outHeight, so the flag has to be cleared before the real decode. If the bounds can't be
        // read, neither size branch matches, the sample size becomes 1, and the second decode's
        // null leads to the IOException.
        options.inJustDecodeBounds = true;
        BitmapFactoryInstrumentation.decodeFile(sourcePath, options);
        options.inJustDecodeBounds = false;
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        int sampleSize;
        // Landscape images wider than 480 are scaled by width and portrait ones taller than 800 by
        // height, with truncation: 4000x3000 gives 8, 3000x4000 gives 5 and 500x400 gives 1.
        // Square images always get 1, whatever their size.
        if (outWidth > outHeight && outWidth > 480.0F) {
            sampleSize = (int) (options.outWidth / 480.0F);
        } else if (outWidth < outHeight && outHeight > 800.0F) {
            sampleSize = (int) (options.outHeight / 800.0F);
        } else {
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        Bitmap decodedBitmap = BitmapFactoryInstrumentation.decodeFile(sourcePath, options);
        if (decodedBitmap == null) {
            throw new IOException("Unable to decode image: " + sourcePath);
        }
        // The EXIF tag is read from the source file, because the decoded bitmap carries no
        // orientation.
        Bitmap resultBitmap = rotateBitmapByExif(decodedBitmap, sourcePath);
        // createNewFile leaves an existing file in place, and the FileOutputStream then truncates
        // it, so the old content is replaced.
        targetFile.createNewFile();
        FileOutputStream stream = new FileOutputStream(targetFile);
        stream.write(compressBitmapToLimit(resultBitmap));
        stream.flush();
        stream.close();
        resultBitmap.recycle();
    }
}
