/*
 * Goods and exchange-order event with seven UUID keys made at class load, each paired with an
 * optional message passed to BaseProjectEvent.
 */
package com.quarevex.member.event;

import com.taldevo.util.project.util.BaseProjectEvent;

import java.util.UUID;

public class GoodsEvent extends BaseProjectEvent {
    public static final String GOODS_LIST=UUID.randomUUID().toString();  /*商品列表*/
    public static final String GOODS_ORDER_LIST=UUID.randomUUID().toString();  /*商品兑换 订单*/
    public static final String GOODS_ORDER_GET_ADDR=UUID.randomUUID().toString();  /*获取地址*/
    /**
     * Payment success and cancel are separate keys, so a handler must match both to react to
     * either outcome.
     */
    public static final String GOODS_ORDER_PAY_SUCCESS=UUID.randomUUID().toString();  /*支付成功*/
    public static final String GOODS_ORDER_PAY_CANCEL=UUID.randomUUID().toString();  /*支付取消*/

    public static final String GOODS_LIST_DETAIL=UUID.randomUUID().toString();  /*商品列表详情*/
    public static final String GOODS_LIST_DETAIL_CONTENT=UUID.randomUUID().toString();  /*商品列表详情*/

    public GoodsEvent(String command, Object message) {
        super(command, message);
    }

    public GoodsEvent(String command) {
        super(command);
    }

}
