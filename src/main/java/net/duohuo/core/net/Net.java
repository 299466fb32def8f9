/*
 * Builds a GET URL step by step and fetches it on a new thread: Net.url comes first, then param
 * calls, then get. The body text, or null on any failure, becomes a Result that reaches the Task
 * on the main looper, so a callback may touch views directly.
 */
package net.duohuo.core.net;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * An HTTP GET of the API host (system property api.host) + path + params, off the main thread;
 * the Task gets the Result on the main thread.
 */
public class Net {
    static final Handler main = new Handler(Looper.getMainLooper());
    StringBuilder url;

    public static Net url(String path) {
        Net net = new Net();
        // The URL ends in '?' so each param can append key=value&; for example,
        // url("tvList").param("group_id", 3) gives host + "tvList?group_id=3&".
        net.url = new StringBuilder(System.getProperty("api.host", "http://127.0.0.1:8090/")).append(path).append('?');
        return net;
    }

    /**
     * Ignores its argument and changes nothing.
     */
    public Net showProgress(boolean show) {
        return this;
    }

    public Net param(String key, Object value) {
        url.append(key).append('=').append(URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8)).append('&');
        return this;
    }

    public void get(Task<Result> task) {
        new Thread(() -> {
            String text = null;
            try (InputStream in = new URL(url.toString()).openStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (Exception e) {
            }
            // A failed request still reaches the task, as an empty Result whose success() is
            // false.
            Result result = new Result(text);
            main.post(() -> {
                // Set before onResult so getResult already works inside the callback.
                task.result = result;
                task.onResult(result);
            });
        }).start();
    }
}
