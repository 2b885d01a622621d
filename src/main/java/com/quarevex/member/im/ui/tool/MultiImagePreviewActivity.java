package com.quarevex.member.im.ui.tool;

import android.support.v7.app.AppCompatActivity;

/**
 * Provisional (owner i8): the image preview the lists open with "images", "position" and "change_selected".
 */
public class MultiImagePreviewActivity extends AppCompatActivity {
}
