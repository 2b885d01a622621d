/*
 * Serializable wrapper around a nested respInfo object whose single field is a list of lists of
 * strings, for example [["a","b"],["c"]].
 */
package com.quarevex.member.bean;

import java.io.Serializable;
import java.util.List;

public class StringBean implements Serializable {
    private RespInfoBean respInfo;

    public RespInfoBean getRespInfo() {
        return respInfo;
    }

    public void setRespInfo(RespInfoBean respInfo) {
        this.respInfo = respInfo;
    }

    public static class RespInfoBean implements Serializable {
        /**
         * This list and respInfo above both stay null until set, so a reader must null-check both
         * levels before indexing rows.
         */
        private List<List<String>> memberReserveList;

        public List<List<String>> getMemberReserveList() {
            return memberReserveList;
        }

        public void setMemberReserveList(List<List<String>> memberReserveList) {
            this.memberReserveList = memberReserveList;
        }
    }
}
