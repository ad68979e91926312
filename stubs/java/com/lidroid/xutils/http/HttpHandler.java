// Stand-in for xUtils 2 (com.lidroid.xutils.http.HttpHandler): one running request. The work is done
// over HttpURLConnection on a background thread; the callbacks are posted to the main looper.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpHandler<T> implements Runnable {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "xutils-http");
        thread.setDaemon(true);
        return thread;
    });
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final String target;
    private final boolean autoResume;
    private final boolean autoRename;
    private final int connectTimeout;
    private final int readTimeout;
    private final RequestCallBack<T> callback;
    private long lastTime;
    private long lastCurrent;

    /**
     * Starts the request at once. With a target the body is saved to that file and the result is
     * the File, otherwise the result is the body text.
     */
    public HttpHandler(HttpMethod method, String url, RequestParams params, String target,
            boolean autoResume, boolean autoRename, int connectTimeout, int readTimeout,
            RequestCallBack<T> callback) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.target = target;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.callback = callback;
        // The request starts here in the constructor, and this stub gives no way to stop or cancel
        // it, unlike xUtils 2, whose HttpHandler can be stopped after it has started.
        EXECUTOR.execute(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        main.post(callback::onStart);
        try {
            final T result = (T) (target == null ? fetchText() : download());
            main.post(() -> callback.onSuccess(new ResponseInfo<T>(result)));
        } catch (HttpException e) {
            fail(e);
        } catch (IOException e) {
            fail(new HttpException(e));
        }
    }

    private void fail(final HttpException error) {
        main.post(() -> callback.onFailure(error, error.getMessage()));
    }

    private String fetchText() throws IOException, HttpException {
        HttpURLConnection conn = connect(0);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            long length = conn.getContentLengthLong();
            try (InputStream in = conn.getInputStream()) {
                copy(in, out, length, 0);
            }
            return new String(out.toByteArray(), charsetOf(conn.getContentType()));
        } finally {
            conn.disconnect();
        }
    }

    private File download() throws IOException, HttpException {
        File file = new File(target);
        long existing = autoResume && file.isFile() ? file.length() : 0;
        HttpURLConnection conn = connect(existing);
        try {
            boolean append = existing > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
            long start = append ? existing : 0;
            long length = conn.getContentLengthLong();
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null && !dir.isDirectory()) {
                dir.mkdirs();
            }
            try (InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file, append)) {
                copy(in, out, length < 0 ? -1 : start + length, start);
            }
            if (autoRename) {
                String name = fileNameOf(conn.getHeaderField("Content-Disposition"));
                if (name != null && !name.equals(file.getName())) {
                    File renamed = new File(file.getAbsoluteFile().getParentFile(), name);
                    if (file.renameTo(renamed)) {
                        file = renamed;
                    }
                }
            }
            return file;
        } finally {
            conn.disconnect();
        }
    }

    /** Opens the connection, sends the body and fails on a status of 300 or above. */
    private HttpURLConnection connect(long rangeFrom) throws IOException, HttpException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setRequestMethod(method.name());
        if (rangeFrom > 0) {
            conn.setRequestProperty("Range", "bytes=" + rangeFrom + "-");
        }
        if (method == HttpMethod.POST) {
            writeBody(conn);
        }
        int code = conn.getResponseCode();
        if (code >= 300) {
            String message = conn.getResponseMessage();
            conn.disconnect();
            throw new HttpException(code, message);
        }
        return conn;
    }

    private void writeBody(HttpURLConnection conn) throws IOException {
        conn.setDoOutput(true);
        List<Object> pieces = new ArrayList<Object>();
        if (params != null && params.hasFiles()) {
            String boundary = "xutils" + UUID.randomUUID().toString().replace("-", "");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            for (RequestParams.Part part : params.parts) {
                StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(part.name).append('"');
                if (part.file != null) {
                    head.append("; filename=\"").append(part.file.getName()).append("\"\r\n")
                            .append("Content-Type: ")
                            .append(part.mimeType != null ? part.mimeType : "application/octet-stream")
                            .append("\r\n\r\n");
                    pieces.add(head.toString().getBytes(StandardCharsets.UTF_8));
                    pieces.add(part.file);
                    pieces.add("\r\n".getBytes(StandardCharsets.UTF_8));
                } else {
                    head.append("\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n")
                            .append(part.value != null ? part.value : "").append("\r\n");
                    pieces.add(head.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            pieces.add(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } else {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            StringBuilder form = new StringBuilder();
            if (params != null) {
                for (RequestParams.Part part : params.parts) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(part.name, "UTF-8")).append('=')
                            .append(URLEncoder.encode(part.value != null ? part.value : "", "UTF-8"));
                }
            }
            pieces.add(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        long total = 0;
        for (Object piece : pieces) {
            total += piece instanceof File ? ((File) piece).length() : ((byte[]) piece).length;
        }
        conn.setFixedLengthStreamingMode(total);
        long sent = 0;
        lastCurrent = -1;
        try (OutputStream out = conn.getOutputStream()) {
            for (Object piece : pieces) {
                if (piece instanceof File) {
                    try (InputStream in = new FileInputStream((File) piece)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            sent += n;
                            progress(total, sent, true, false);
                        }
                    }
                } else {
                    out.write((byte[]) piece);
                    sent += ((byte[]) piece).length;
                }
            }
        }
        progress(total, total, true, true);
    }

    private void copy(InputStream in, OutputStream out, long total, long start) throws IOException {
        byte[] buffer = new byte[8192];
        long current = start;
        lastTime = 0;
        lastCurrent = -1;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            current += n;
            progress(total, current, false, false);
        }
        progress(total, current, false, true);
    }

    /** Passes progress on at most every PROGRESS_INTERVAL_MS, and the last count once. */
    private void progress(final long total, final long current, final boolean uploading, boolean last) {
        long now = System.currentTimeMillis();
        if (last ? current != lastCurrent : now - lastTime >= PROGRESS_INTERVAL_MS) {
            lastTime = now;
            lastCurrent = current;
            main.post(() -> callback.onLoading(total, current, uploading));
        }
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String field : contentType.split(";")) {
                field = field.trim();
                if (field.regionMatches(true, 0, "charset=", 0, 8)) {
                    try {
                        return Charset.forName(field.substring(8).replace("\"", "").trim());
                    } catch (IllegalArgumentException e) {
                        break;
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    /** The bare file name in a Content-Disposition header, or null. */
    private static String fileNameOf(String disposition) {
        if (disposition == null) {
            return null;
        }
        int at = disposition.toLowerCase().indexOf("filename=");
        if (at < 0) {
            return null;
        }
        String name = disposition.substring(at + 9);
        int end = name.indexOf(';');
        if (end >= 0) {
            name = name.substring(0, end);
        }
        name = name.replace("\"", "").trim();
        name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        return name.isEmpty() || name.equals("..") || name.equals(".") ? null : name;
    }
}
