package com.quarevex.member.scanqr;

import org.robolectric.shadows.ShadowLooper;

/** Types a code into the scanner stand-in and confirms it, as a scan hands it over. */
public final class Scan {
    private Scan() {
    }

    public static void code(CaptureActivity scanner, String code) {
        scanner.etCode.setText(code);
        scanner.btnOk.performClick();
        ShadowLooper.idleMainLooper();
    }
}
