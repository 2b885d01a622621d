// Stand-in for TwinklingRefreshLayout's footer contract.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();

    void startAnim();

    void reset();
}
