/*
 * Drives the feedback screen through the Me rule: a click on btnLogout with the text field empty
 * must only toast a prompt and leave the screen open, while a click after text is entered goes to
 * the server and must finish the screen with a thanks toast.
 */
package com.quarevex.member.activity.my;

import android.os.Looper;
import android.widget.EditText;

import com.quarevex.member.R;
import com.quarevex.member.Shown;
import com.quarevex.member.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback is refused when empty, sent when written, and the screen closes with thanks. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * Signs member 20001 in before the test and closes every screen opened through it afterwards.
     */
    @Rule
    public final Me me = new Me();

    @Test
    public void emptyFeedbackIsRefusedAndWrittenFeedbackIsSent() throws Exception {
        FeedbackActivity screen = me.open(FeedbackActivity.class, null);
        screen.findViewById(R.id.btnLogout).performClick();
        assertEquals("请输入你的意见", Shown.toast());
        assertTrue(!screen.isFinishing());

        // Runs what the first click posted, so the second click is not ignored (see Me.after).
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.etFeedback)).setText("电梯经常停在顶楼");
        screen.findViewById(R.id.btnLogout).performClick();
        // Sending needs a server answer, so the test polls until the screen finishes instead of
        // checking at once.
        TestServer.idleUntil(screen::isFinishing);
        assertEquals("我们重视您的每一个反馈，感谢您对示例应用团队的支持。", Shown.toast());
    }
}
