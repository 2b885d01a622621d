// Stand-in for Android-PickerView 3.x TimePickerView: wheels for the fields setType turns on, within
// setRangDate, starting at setDate; submitting hands the chosen Date to the OnTimeSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final OnTimeSelectListener timeSelectListener;
    private final NumberPicker[] wheel = new NumberPicker[6];
    private final Calendar start;
    private final Calendar end;

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private TimePickerView(Builder b) {
        super(b.context, 0, null, b.title, b.titleBgColor, false, b.decorView, b.backgroundId);
        timeSelectListener = b.listener;
        start = b.start;
        end = b.end;
        Calendar date = b.date != null ? b.date : Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            wheel[i] = addWheel();
            wheel[i].setVisibility(b.type[i] ? View.VISIBLE : View.GONE);
            final int field = FIELDS[i];
            int offset = field == Calendar.MONTH ? 1 : 0;
            // Only the year wheel takes the range in this stub; month, day and time wheels keep
            // their full span and returnData moves a date outside the range to its nearer end,
            // whereas the library narrows those wheels in the range's first and last year.
            wheel[i].setMinValue(field == Calendar.YEAR ? (start != null ? start.get(Calendar.YEAR) : 1900)
                    : date.getActualMinimum(field) + offset);
            wheel[i].setMaxValue(field == Calendar.YEAR ? (end != null ? end.get(Calendar.YEAR) : 2100)
                    : date.getActualMaximum(field) + offset);
            wheel[i].setValue(date.get(field) + offset);
        }
        NumberPicker.OnValueChangeListener days = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(wheel[0].getValue(), wheel[1].getValue() - 1, 1);
                wheel[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        wheel[0].setOnValueChangedListener(days);
        wheel[1].setOnValueChangedListener(days);
    }

    @Override
    public void returnData() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(wheel[0].getValue(), wheel[1].getValue() - 1, Math.min(wheel[2].getValue(), wheel[2].getMaxValue()),
                wheel[3].getValue(), wheel[4].getValue(), wheel[5].getValue());
        if (start != null && c.before(start)) c.setTimeInMillis(start.getTimeInMillis());
        if (end != null && c.after(end)) c.setTimeInMillis(end.getTimeInMillis());
        if (timeSelectListener != null) timeSelectListener.onTimeSelect(c.getTime(), clickView);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private Calendar date;
        private Calendar start;
        private Calendar end;
        private ViewGroup decorView;
        private String title = "";
        private int titleBgColor = 0xFFf5f5f5;
        private int backgroundId = 0x80000000;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.start = startDate;
            this.end = endDate;
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public Builder setBackgroundId(int color) {
            this.backgroundId = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            this.titleBgColor = color;
            return this;
        }

        /** Labels, colours and text size of the wheel drawing: the platform NumberPicker keeps its own look. */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        /**
         * Ignored in this stub, as are the colour and size setters below; the library applies each
         * to its wheels or to the title bar's buttons.
         */
        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        public Builder setTextColorCenter(int color) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setContentSize(int size) {
            return this;
        }

        public Builder setSubmitColor(int color) {
            return this;
        }

        public Builder setCancelColor(int color) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
