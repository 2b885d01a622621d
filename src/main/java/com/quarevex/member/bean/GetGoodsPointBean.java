/*
 * Groups a list of ItemListBean entries under one districtName, with a select flag for the group.
 * Each entry carries an id, an address and a contact name and phone number. Both levels are
 * Serializable, so a whole group with its entries can be serialized together.
 */
package com.quarevex.member.bean;

import java.io.Serializable;
import java.util.List;

public class GetGoodsPointBean implements Serializable {
    private String districtName;
    private boolean select;
    /**
     * Stored and returned as the same reference; changes to the returned list show in this object,
     * and the list is null until set.
     */
    private List<ItemListBean> addrModelList;

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<ItemListBean> getAddrModelList() {
        return addrModelList;
    }

    public void setAddrModelList(List<ItemListBean> addrModelList) {
        this.addrModelList = addrModelList;
    }

    /**
     * Static, so entries can be created and serialized without an enclosing GetGoodsPointBean
     * instance.
     */
    public static class ItemListBean implements Serializable {
        private String id;
        private String addr;
        private String contacts;
        private String contactsTel;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getContacts() {
            return contacts;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public String getContactsTel() {
            return contactsTel;
        }

        public void setContactsTel(String contactsTel) {
            this.contactsTel = contactsTel;
        }
    }
}
