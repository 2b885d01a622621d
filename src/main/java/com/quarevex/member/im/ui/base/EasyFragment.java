package com.quarevex.member.im.ui.base;

import android.support.v4.app.Fragment;

public abstract class EasyFragment extends Fragment {
}
