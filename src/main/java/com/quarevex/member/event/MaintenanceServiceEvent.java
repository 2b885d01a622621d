/*
 * Maintenance-service event with two UUID keys drawn at class load, each sent with an optional
 * message through BaseProjectEvent. Because the keys change on every run, they must be matched
 * through these fields.
 */
package com.quarevex.member.event;

import com.taldevo.util.project.util.BaseProjectEvent;

import java.util.UUID;

public class MaintenanceServiceEvent extends BaseProjectEvent {

    public static final String COMM_CLOSE = UUID.randomUUID().toString();  /*关闭*/

    public static final String COMM_GOTO_ORDER = UUID.randomUUID().toString();  /*设置地址后 接受跳转*/


    public MaintenanceServiceEvent(String command, Object message) {
        super(command, message);
    }

    public MaintenanceServiceEvent(String command) {
        super(command);
    }

}
