package com.quarevex.member.activity.neighbours;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the list fragments: once the view exists, initView builds the list and setUpView attaches its listeners.
 */
public abstract class EaseBaseFragment extends Fragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
    }

    protected abstract void initView();

    protected abstract void setUpView();
}
