/*
 * A fragment that only inflates its layout and returns it, with no state, listeners or data
 * loading.
 */
package com.quarevex.member.active.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarevex.member.R;

/**
 * 精彩活动
 */
public class ChatActiveFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_chat_active, container, false);


        return view;
    }
}
