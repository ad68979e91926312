package tesla.lanrelor.com.teslapatch.zip;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks the upgrade's zip archives one at a time on a worker thread; the listener is told the
 * start, each entry written (step out of the entry count) and the end, on the main thread.
 */
public class ArchiverManager {

    private static ArchiverManager instance;
    /**
     * One worker thread: archives unpack one at a time, in call order; a second call waits until
     * the first ends.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Listener calls run on the main thread, in the order posted: start, each step, end.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ArchiverManager getInstance() {
        if (instance == null) {
            instance = new ArchiverManager();
        }
        return instance;
    }

    /**
     * Unpacks srcfile into the folder unrarPath (made when missing, files of the same name
     * replaced). The zip archives here carry no password: password is not used.
     */
    public void doUnArchiver(final String srcfile, final String unrarPath, final String password, final IArchiverListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Posted before the archive is opened, so a file that fails to open still reports
                // a start and nothing after it.
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStartArchiver();
                    }
                });
                try (ZipFile zip = new ZipFile(srcfile)) {
                    // Directory entries count too: an archive of one folder and three files
                    // reports steps 1 to 4 of 4.
                    final int total = zip.size();
                    int step = 0;
                    // Canonical paths resolve ".." and symbolic links, so the check below compares
                    // where files really land.
                    String base = new File(unrarPath).getCanonicalPath();
                    for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                        ZipEntry entry = entries.nextElement();
                        File out = new File(unrarPath, entry.getName());
                        String target = out.getCanonicalPath();
                        // Stops entries such as "../x"; the added separator keeps a sibling like
                        // "/data/app2" from passing as inside "/data/app". The throw ends the
                        // whole unpack, and entries already written stay on disk.
                        if (!target.equals(base) && !target.startsWith(base + File.separator)) {
                            throw new IOException("Entry outside target folder: " + entry.getName());
                        }
                        if (entry.isDirectory()) {
                            out.mkdirs();
                        } else {
                            // The mkdirs results go unchecked; a folder that cannot be made
                            // surfaces as an IOException from FileOutputStream.
                            out.getParentFile().mkdirs();
                            // FileOutputStream truncates an existing file of the same name.
                            try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                                byte[] buf = new byte[4096];
                                int len;
                                while ((len = in.read(buf)) != -1) {
                                    os.write(buf, 0, len);
                                }
                            }
                        }
                        // A final copy for the posted runnable, since step keeps changing.
                        final int current = ++step;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgressArchiver(current, total);
                            }
                        });
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onEndArchiver();
                        }
                    });
                } catch (IOException e) {
                    // A broken archive ends without onEndArchiver, so the new version is not taken.
                    e.printStackTrace();
                }
            }
        });
    }

    private void post(Runnable r) {
        handler.post(r);
    }
}
