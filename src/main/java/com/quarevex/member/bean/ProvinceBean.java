package com.quarevex.member.bean;

import java.io.Serializable;
import java.util.List;

public class ProvinceBean implements Serializable {
    private String id;
    private String name;
    private List<CityBean> lowList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getLowList() {
        return lowList;
    }

    public void setLowList(List<CityBean> lowList) {
        this.lowList = lowList;
    }

    public static class CityBean implements Serializable {
        private String id;
        private String name;
        private double fee;
        private List<DistrictBean> lowList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getFee() {
            return fee;
        }

        public void setFee(double fee) {
            this.fee = fee;
        }

        public List<DistrictBean> getLowList() {
            return lowList;
        }

        public void setLowList(List<DistrictBean> lowList) {
            this.lowList = lowList;
        }

        public static class DistrictBean implements Serializable {
            private String addrId;
            private String name;

            public String getAddrId() {
                return addrId;
            }

            public void setAddrId(String addrId) {
                this.addrId = addrId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
