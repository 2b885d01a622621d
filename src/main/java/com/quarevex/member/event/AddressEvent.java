/*
 * Carries address-selection commands between screens as a BaseProjectEvent holding a command
 * string and an optional message object. Each command constant is a random UUID string made when
 * the class loads, so the values change on every app start. Commands can therefore be sent or
 * matched only through these fields, not through literal strings or stored copies. Both
 * constructors pass their arguments straight to BaseProjectEvent.
 */
package com.quarevex.member.event;

import com.taldevo.util.project.util.BaseProjectEvent;

import java.util.UUID;

public class AddressEvent extends BaseProjectEvent {
    public static final String COMM_ADDRESS_INFORMATION = UUID.randomUUID().toString();  /*提交*/
    public static final String COMM_ADDRESS_INFORMATION_COUNTY = UUID.randomUUID().toString();  /*区县列表*/
    /**
     * Shares its label with the constant above but has its own value, so handlers must tell them
     * apart by field.
     */
    public static final String COMM_ADDRESS_INFORMATION_SELECT = UUID.randomUUID().toString();  /*区县列表*/
    public static final String COMM_ADDRESS_INFORMATION_IMG = UUID.randomUUID().toString();  /*上传图片*/
    public static final String COMM_ADDRESS_INFORMATION_SAVE = UUID.randomUUID().toString();

    public static final String COMM_ADDRESS_PROVINCE = UUID.randomUUID().toString();  /*省列表*/
    public static final String COMM_ADDRESS_PROVINCE_CLOSE = UUID.randomUUID().toString();  /*关闭省列表*/

    public static final String COMM_ADDRESS_CITY = UUID.randomUUID().toString();  /*城市列表*/
    /**
     * A value distinct from COMM_ADDRESS_CITY despite the shared label.
     */
    public static final String COMM_SERVER_ADDRESS_CITY = UUID.randomUUID().toString();  /*城市列表*/

    public static final String COMM_ADDRESS_CITY_CLOSE = UUID.randomUUID().toString();  /*关闭城市列表*/

    public static final String COMM_ADDRESS_COUNTY = UUID.randomUUID().toString();  /*区县列表*/
    public static final String COMM_ADDRESS_COUNTY_CLOSE = UUID.randomUUID().toString();  /*关闭区县列表*/

    public static final String COMM_ADDRESS_COMMUNITY = UUID.randomUUID().toString();  /*社区列表*/

    public static final String COMM_ADDRESS_COMMUNITY_SAVE = UUID.randomUUID().toString();

    public static final String COMM_ADDRESS_COMMUNITY_SEARCH = UUID.randomUUID().toString();
    public static final String COMM_ADDRESS_COMMUNITY_CLOSE = UUID.randomUUID().toString();  /*关闭社区列表*/

    /**
     * A value distinct from COMM_ADDRESS_COMMUNITY_CLOSE; a handler matching one will not react to
     * the other.
     */
    public static final String COMM_ADDRESS_COMMUNITY_CLOSE_1 = UUID.randomUUID().toString();  /*关闭社区列表*/

    public static final String COMM_ADDRESS_SAVE = UUID.randomUUID().toString();

    public AddressEvent(String command, Object message) {
        super(command, message);
    }

    public AddressEvent(String command) {
        super(command);
    }

}
