/*
 * Defines event command keys and a ProjectEvent type that pairs such a key with an optional
 * payload. Each command constant is a random UUID string created when the class initializes, so
 * the values are unique within a run but different on every run. Code must compare commands
 * through these constants, never against stored or literal strings.
 */
package com.quarevex.member.util;

import com.taldevo.util.project.util.BaseProjectEvent;

import java.util.UUID;

public class ProjectEvent extends BaseProjectEvent {

    /**
     * Generated anew in each process, so a value saved in one run will not match this constant in
     * the next. A collision between two constants here is possible only with negligible
     * probability.
     */
    public static final String COMMAND_ORDER_LIST = UUID.randomUUID().toString();

    public static final String BASE_GUIDE_LAST_ITEM_CLICK = UUID.randomUUID().toString();

    /**
     * 用户注册命令
     */
    public static final String COMMAND_USER_REGISTER = UUID.randomUUID().toString();

    /**
     * 用户登录命令
     */
    public static final String COMMAND_USER_LOGIN = UUID.randomUUID().toString();

    /**
     * 点击订单
     */
    public static final String COMMAND_REQUEST_ORDER_LIST = UUID.randomUUID().toString();

    /**
     * 查看最近七天的订单完成情况
     */
    public static final String COMMAND_ORDER_FINISH_LIST = UUID.randomUUID().toString();

    /**
     * 点击最近七天订单情况
     */
    public static final String COMMAND_REQUEST_ORDER_FINISH_LIST = UUID.randomUUID().toString();

    /**
     * 接单
     */
    public static final String COMMAND_ORDER_ROB = UUID.randomUUID().toString();
    /**
     * 切换到其他店铺
     */
    public static final String COMMAND_ORDER_ADDR = UUID.randomUUID().toString();
    /**
     * 获取几条其他店铺
     */
    public static final String COMMAND_ORDER_ADDR_LIST = UUID.randomUUID().toString();

    /**
     * 消息列表
     */
    public static final String COMMAND_MESSAGE_LIST = UUID.randomUUID().toString();

    /**
     * 用户中心
     */
    public static final String COMMAND_USER_CENTER = UUID.randomUUID().toString();

    /**
     * 取消最新订单
     */
    public static final String COMMAND_ORDER_CANCEL = UUID.randomUUID().toString();

    /**
     * 公司信息刷新
     */
    public static final String COMMAND_USER_COMPANYINFO = UUID.randomUUID().toString();

    /**
     * 信息完善界面最下面的保存按钮
     */
    public static final String COMMAND_USER_FILLOUTINFO = UUID.randomUUID().toString();

    /**
     * 商户提供的服务
     */
    public static final String COMMAND_VENDORSERVERS = UUID.randomUUID().toString();

    /**
     * 获取行业类别
     */
    public static final String COMMAND_OCCUPATION_LIST = UUID.randomUUID().toString();

    /**
     * Pairs a command string, normally one of the constants above, with a payload object; both go
     * straight to the superclass constructor.
     */
    public ProjectEvent(String command, Object message) {
        super(command, message);
    }

    /**
     * For commands that carry no payload; only the command string reaches the superclass.
     */
    public ProjectEvent(String command) {
        super(command);
    }
}
