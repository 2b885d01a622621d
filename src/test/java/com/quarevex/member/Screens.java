package com.quarevex.member;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The screens a test opened, destroyed after it so none stays subscribed to the next test's events. */
public final class Screens {
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Screens() {
    }

    public static <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(screen);
        return screen;
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return controller(type, intent).get();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** A picture file of w x h pixels, as the gallery or the camera hands one over. */
    public static File picture(String name, int w, int h) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Lets the screens' requests end and runs what they and the clicks posted (ButterKnife re-enables clicks
     * through a post), then closes every screen.
     */
    public static void closeAll() throws Exception {
        TestServer.start();
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> screen : OPEN) {
            screen.pause().stop().destroy();
        }
        OPEN.clear();
    }
}
