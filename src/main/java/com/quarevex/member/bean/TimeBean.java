/*
 * Serializable tree of picker choices: each TimeBean has a name, a data string and a list of
 * hours. Each HourBean in turn has a name and a list of minute strings.
 */
package com.quarevex.member.bean;

import com.bigkoo.pickerview.model.IPickerViewData;
import java.io.Serializable;
import java.util.List;

public class TimeBean implements Serializable, IPickerViewData {
    private String name;
    private String data;
    /**
     * Null until set. Readers walking the levels day, then hour, then minute must check it.
     */
    private List<HourBean> hour;

    /**
     * The label the pickerview library shows for this entry is the name field, so a null name
     * gives a null label.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public List<HourBean> getHour() {
        return hour;
    }

    public void setHour(List<HourBean> hour) {
        this.hour = hour;
    }

    /**
     * Second level of the tree: one hour name and the list of minute strings offered under it.
     */
    public static class HourBean implements Serializable {
        private String name;
        private List<String> min;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getMin() {
            return min;
        }

        public void setMin(List<String> min) {
            this.min = min;
        }
    }
}
