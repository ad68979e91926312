/*
 * Opens an asset or a file path as a stream and reads all of it into a UTF-8 string. Any
 * IOException, including a missing file, turns into null.
 */
package tesla.ucmed.com.teslaui.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a page bundle as text from the packaged assets or from a file; null when it is missing.
 */
public class FileUtil {

    public static String loadAsset(String path, Context context) {
        try {
            return read(context.getAssets().open(path));
        } catch (IOException e) {
            return null;
        }
    }

    public static String loadFile(String path, Context context) {
        try {
            return read(new FileInputStream(path));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The stream is closed in finally, even when a read fails.
     */
    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding happens once, after all bytes are collected, so a multi-byte character
            // split across two 8192-byte reads still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
