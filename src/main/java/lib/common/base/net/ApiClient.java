/*
 * Builds request urls from base_url, a path and a query, then fetches them with HttpURLConnection
 * on ServiceManager's threads: get reads the whole body and parses it with Gson, while download
 * streams it into a file. open and copy serve both paths, and every outcome, success or any
 * exception, reaches the callback exactly once through the main-thread handler.
 */
package lib.common.base.net;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.ralrivia.tool.R;
import com.ralrivia.tool.app.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import lib.app.base.data.entity.list.ResponseBean;
import lib.common.tool.manager.service.ServiceManager;

/**
 * The backend client: requests run on ServiceManager's workers and answer on the main thread.
 * The backend's address is the base_url setting.
 */
public class ApiClient {
    public interface Callback<T> {
        void onSuccess(T result);

        void onFail(String message);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();

    /**
     * Appends path to base_url as text and adds each query pair URL-encoded, skipping null values;
     * e.g. path /archive/file with id=42 gives base_url/archive/file?id=42.
     */
    public static String url(String path, Map<String, String> query) {
        Uri.Builder builder = Uri.parse(App.getInstance().getString(R.string.base_url) + path).buildUpon();
        if (query != null) {
            for (Map.Entry<String, String> entry : query.entrySet()) {
                if (entry.getValue() != null) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build().toString();
    }

    /**
     * GETs path and parses the answer as type, a ResponseBean; a code other than 0 fails.
     */
    public static <T extends ResponseBean<?>> void get(String path, Map<String, String> query, Type type, Callback<T> callback) {
        final String url = url(path, query);
        ServiceManager.getInstance().execute(() -> {
            try {
                // Any exception here, whether from HTTP, Gson or a null answer, falls to the catch
                // below, so the worker never throws.
                T response = GSON.fromJson(new String(read(url), StandardCharsets.UTF_8), type);
                // The IOException carries the backend's msg, which onFail then receives.
                if (response.code != 0) {
                    throw new IOException(response.msg);
                }
                MAIN.post(() -> callback.onSuccess(response));
            } catch (Exception e) {
                MAIN.post(() -> callback.onFail(String.valueOf(e.getMessage())));
            }
        });
    }

    /**
     * Saves what path answers into target (through a temporary file beside it).
     */
    public static void download(String path, Map<String, String> query, File target, Callback<File> callback) {
        final String url = url(path, query);
        ServiceManager.getInstance().execute(() -> {
            // The .part file keeps a half-written download from ever appearing under target's
            // name.
            File part = new File(target.getPath() + ".part");
            try {
                target.getParentFile().mkdirs();
                HttpURLConnection connection = open(url);
                // Both streams close before the rename, and the connection is dropped even when
                // copying fails.
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    copy(in, out);
                } finally {
                    connection.disconnect();
                }
                if (!part.renameTo(target)) {
                    throw new IOException("rename " + part);
                }
                MAIN.post(() -> callback.onSuccess(target));
            } catch (Exception e) {
                // Only the partial file is removed; the catch leaves target alone.
                part.delete();
                MAIN.post(() -> callback.onFail(String.valueOf(e.getMessage())));
            }
        });
    }

    /**
     * Connects with a 10 s connect and 20 s read timeout. getResponseCode sends the request, and
     * any status but 200, 206 included, disconnects and throws with the code and url.
     */
    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            int code = connection.getResponseCode();
            connection.disconnect();
            throw new IOException("HTTP " + code + " " + url);
        }
        return connection;
    }

    /**
     * Buffers the whole body in memory before returning it, and drops the connection even on
     * failure.
     */
    private static byte[] read(String url) throws IOException {
        HttpURLConnection connection = open(url);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1 at the end of the stream; the caller owns and
     * closes both streams.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
