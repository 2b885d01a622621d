package com.quarevex.member.activity.neighbours;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the neighbours/activity screens. Unlike BaseActivity it registers nothing with EventBus:
 * the subclasses that subscribe (DetailsActivty, EstablishActivity) register themselves.
 */
public class EaseBaseActivity extends AppCompatActivity {
    /** This base shows no loading dialog of its own, so there is none to close. */
    protected void dimssLoadingDialog() {
    }
}
