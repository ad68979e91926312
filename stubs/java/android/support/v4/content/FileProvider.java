// Stand-in for android.support.v4.content.FileProvider, which support-v4 r7 lacks (Google's
// repository is not reachable). getUriForFile gives the content URI of a file under the given
// authority: content://AUTHORITY/root/<absolute path>. No paths file is read, and the app declares
// no provider, so nothing serves these URIs here.
package android.support.v4.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {

    /**
     * Never throws; the library rejects files outside configured paths.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        Uri.Builder builder = new Uri.Builder().scheme("content").authority(authority).appendPath("root");
        for (String segment : file.getAbsolutePath().split("/")) {
            if (segment.length() > 0) {
                builder.appendPath(segment);
            }
        }
        return builder.build();
    }
}
