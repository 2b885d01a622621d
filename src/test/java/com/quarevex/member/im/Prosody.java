/*
 * Starts a local Prosody process at most once per JVM and sets the xmpp system properties on every
 * call, including calls where the server is already listening.
 */
package com.quarevex.member.im;

import java.io.File;
import java.net.Socket;

/**
 * Starts prosody (stubs/prosody/prosody.cfg.lua, 127.0.0.1:15222, domain localhost) once per JVM unless it
 * already runs, and points the app's XMPP setting at it; the stand-in server makes the accounts.
 */
public class Prosody {
    public static final int PORT = 15222;
    /**
     * The config path is resolved against the working directory of the test run.
     */
    private static final String CONFIG = new File("stubs/prosody/prosody.cfg.lua").getAbsolutePath();

    public static synchronized void start() throws Exception {
        System.setProperty("xmpp.host", "127.0.0.1");
        System.setProperty("xmpp.port", String.valueOf(PORT));
        System.setProperty("xmpp.domain", "localhost");
        if (listening()) {
            return;
        }
        new File("/tmp/fx-prosody").mkdirs();
        // Runs Prosody in the foreground with its output written to a file, which the failure
        // message points to.
        final Process p = new ProcessBuilder("prosody", "-F", "--config", CONFIG).redirectErrorStream(true)
                .redirectOutput(new File("/tmp/fx-prosody/out.txt")).start();
        // The shutdown hook stops the process when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        // Waits up to 100 × 100 ms, about 10 s, for the port to accept connections.
        for (int i = 0; i < 100 && !listening(); i++) {
            Thread.sleep(100);
        }
        if (!listening()) {
            throw new IllegalStateException("prosody did not start, see /tmp/fx-prosody/out.txt");
        }
    }

    private static boolean listening() {
        // A successful connect only shows that something accepts connections on the port.
        try (Socket s = new Socket("127.0.0.1", PORT)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
