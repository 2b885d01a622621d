package com.quarevex.member;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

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
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException stale) {
            // a callback of an earlier test's screen, which is gone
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
