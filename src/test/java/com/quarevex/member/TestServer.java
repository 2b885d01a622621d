package com.quarevex.member;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in (stubs/server/server.py) once per JVM and points ApiUtil at it
 * through the system property api.root; gives each test's device its ANDROID_ID. The server's output
 * goes to a file named in the system property api.root.log, so every sandbox class loader finds the
 * same server.
 */
public final class TestServer {
    private TestServer() {
    }

    public static synchronized String start() throws Exception {
        armClicks();
        // the device's id, which a phone always has (the IM login sends it); Robolectric's device has none
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5f3e9a2c71d04b86");
        if (System.getProperty("api.root") != null) {
            settle();
            return System.getProperty("api.root");
        }
        File log = File.createTempFile("stand-in-server", ".log");
        log.deleteOnExit();
        final Process process = new ProcessBuilder("python3", "stubs/server/server.py")
                .redirectErrorStream(true).redirectOutput(log).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        String port = null;
        for (int i = 0; i < 200 && port == null; i++) {
            List<String> lines = lines(log);
            if (!lines.isEmpty() && lines.get(0).startsWith("PORT ")) {
                port = lines.get(0).substring(5).trim();
            } else {
                Thread.sleep(50);
            }
        }
        if (port == null) {
            throw new IllegalStateException("stand-in server did not start: " + lines(log));
        }
        System.setProperty("api.root.log", log.getPath());
        System.setProperty("api.root", "http://127.0.0.1:" + port);
        return System.getProperty("api.root");
    }

    /**
     * Lets the requests of an earlier test end and delivers their callbacks now, so that none of them
     * (a sign-out on a stale token, say) lands in the middle of the next test.
     */
    private static void settle() throws Exception {
        okhttp3.Dispatcher calls = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        for (int i = 0; i < 200 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) {
            Thread.sleep(50);
        }
        while (true) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            } catch (RuntimeException stale) {
                // a callback of an earlier test's screen, which is gone; the ones queued after it run next
            }
        }
    }

    /**
     * Lets ButterKnife take clicks again: after each click it ignores clicks until a runnable it posts has run, and one
     * posted at the end of an earlier test died with that test's looper.
     */
    public static void armClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** The server's whole answer to a JSON post, straight to the server. */
    public static JSONObject post(String path, String json) throws IOException {
        Request request = new Request.Builder().url(System.getProperty("api.root") + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    /** The last SMS code the server logged for this mobile. */
    public static String smsCode(String mobile) throws IOException {
        String code = null;
        for (String line : lines(new File(System.getProperty("api.root.log")))) {
            if (line.startsWith("SMS " + mobile + " ")) {
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    /** The respInfo of a call made through the app's provider (its callback lands on the main looper). */
    public static JSONObject answer(java.util.function.Consumer<StringCallback> call) throws Exception {
        final String[] body = new String[1];
        call.accept(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                body[0] = response.body();
            }
        });
        idleUntil(() -> body[0] != null);
        return JSON.parseObject(body[0]).getJSONObject("respInfo");
    }

    /** A request model from key, value, key, value... */
    public static java.util.HashMap<String, Object> model(String... pairs) {
        java.util.HashMap<String, Object> model = new java.util.HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            model.put(pairs[i], pairs[i + 1]);
        }
        return model;
    }

    /** Runs the main looper until done returns true (callbacks of background requests land there). */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<String> lines(File file) throws IOException {
        return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
    }
}
