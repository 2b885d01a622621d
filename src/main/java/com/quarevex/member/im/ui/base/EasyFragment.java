package com.quarevex.member.im.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldevo.util.android.fragment.BaseFragment;

/**
 * Fragment base of the IM tabs: inflates inflateLayoutId() once and keeps the view, then calls
 * onCreateView(savedInstanceState, createView) with createView true only for that first time. Registered
 * with EventBus as the project's fragments are (BaseFragment): the tabs subscribe without registering.
 */
public abstract class EasyFragment extends BaseFragment {
    private View mRootView;

    protected abstract int inflateLayoutId();

    protected abstract void onCreateView(Bundle savedInstanceState, boolean createView);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        boolean createView = mRootView == null;
        if (createView) {
            mRootView = inflater.inflate(inflateLayoutId(), container, false);
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        onCreateView(savedInstanceState, createView);
        return mRootView;
    }

    public View findViewById(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }
}
