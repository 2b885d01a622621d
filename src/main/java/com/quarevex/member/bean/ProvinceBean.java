/*
 * Builds a province, city and district hierarchy for a picker: each level implements
 * IPickerViewData and returns its name from getPickerViewText, so the picker shows names while the
 * objects keep their ids. ProvinceBean holds CityBean entries in lowList, and each CityBean holds
 * DistrictBean entries in its own lowList. Lists are stored and returned by reference and are null
 * until set.
 */
package com.quarevex.member.bean;

import com.bigkoo.pickerview.model.IPickerViewData;
import java.io.Serializable;
import java.util.List;

public class ProvinceBean implements Serializable, IPickerViewData {
    private String id;
    private String name;
    private List<CityBean> lowList;

    /**
     * Returns name unchanged, so a province whose name was never set yields null text.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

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

    public static class CityBean implements Serializable, IPickerViewData {
        private String id;
        private String name;
        /**
         * fee is kept only at city level, with no province or district value, and reads 0.0 when
         * unset.
         */
        private double fee;
        private List<DistrictBean> lowList;

        @Override
        public String getPickerViewText() {
            return name;
        }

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

        public static class DistrictBean implements Serializable, IPickerViewData {
            /**
             * Districts carry addrId rather than id, so code reading identifiers across levels
             * must call getAddrId here.
             */
            private String addrId;
            private String name;

            @Override
            public String getPickerViewText() {
                return name;
            }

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
