/*
 * Checks that a LoadingDialog, once shown on an activity built by Robolectric, displays the hint
 * it was given and runs the animation set as its im_load image's background.
 */
package com.quarevex.member.util.recyclerinterface.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarevex.member.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void showsItsHintAndRunsItsAnimation() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog(activity, "加载中");
        dialog.show();
        assertEquals("加载中", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        ImageView image = dialog.findViewById(R.id.im_load);
        // The cast fails unless that background is an AnimationDrawable, so the test also fixes
        // the drawable type.
        assertTrue(((AnimationDrawable) image.getBackground()).isRunning());
        dialog.dismiss();
    }
}
