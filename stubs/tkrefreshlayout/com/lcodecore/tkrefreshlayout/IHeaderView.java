// Stand-in for TwinklingRefreshLayout's header contract.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    /** fraction: 0 at rest, 1 when a release would refresh. */
    void onPullingDown(float fraction);

    void startAnim();

    void reset();
}
