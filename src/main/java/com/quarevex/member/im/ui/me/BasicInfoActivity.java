package com.quarevex.member.im.ui.me;

import android.support.v7.app.AppCompatActivity;

/**
 * Provisional (owner i8): a member's profile page, opened with "userId", "memberId", "roomType", "groupid".
 */
public class BasicInfoActivity extends AppCompatActivity {
}
