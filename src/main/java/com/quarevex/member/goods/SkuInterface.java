/*
 * Single callback that passes a number view, a count and a stock.
 */
package com.quarevex.member.goods;

import android.widget.TextView;

public interface SkuInterface {
    void goodsNum(TextView tvNum, int num, int stock);
}
