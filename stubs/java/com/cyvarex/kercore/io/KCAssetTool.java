// Stand-in for kerkee's com.cyvarex.kercore.io.KCAssetTool: copies a folder of the app's assets,
// with its subfolders, to a folder on disk.
package com.cyvarex.kercore.io;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class KCAssetTool {
    private final AssetManager mAssets;

    public KCAssetTool(Context context) {
        mAssets = context.getAssets();
    }

    public void copyDir(String assetDir, String destDir) throws IOException {
        String[] names = mAssets.list(assetDir);
        File dest = new File(destDir);
        dest.mkdirs();
        for (String name : names) {
            String path = assetDir + "/" + name;
            String[] children = mAssets.list(path);
            if (children != null && children.length > 0) {
                copyDir(path, new File(dest, name).getAbsolutePath());
                continue;
            }
            try (InputStream in = mAssets.open(path); OutputStream out = new FileOutputStream(new File(dest, name))) {
                byte[] buf = new byte[4096];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            }
        }
    }
}
