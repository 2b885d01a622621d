// Stand-in for AndroidPicker's DateTimePicker (cn.addapp.pickers): a dialog of year/month/day/hour/
// minute wheels within the set ranges; 确定 hands the chosen values to the listener.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Locale;

public class DateTimePicker {
    private final Activity activity;
    private final NumberPicker[] wheel = new NumberPicker[5];
    private OnYearMonthDayTimePickListener listener;

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    /**
     * timeMode is ignored here and the hour and minute wheels always show, unlike the library,
     * where the mode picks the time wheels.
     */
    public DateTimePicker(Activity activity, int timeMode) {
        this.activity = activity;
        int[][] ranges = {{2000, 2050}, {1, 12}, {1, 31}, {0, 23}, {0, 59}};
        for (int i = 0; i < 5; i++) {
            wheel[i] = new NumberPicker(activity);
            wheel[i].setMinValue(ranges[i][0]);
            wheel[i].setMaxValue(ranges[i][1]);
        }
    }

    public void setDateRangeStart(int startYear, int startMonth, int startDay) {
        wheel[0].setMinValue(startYear);
        wheel[0].setValue(startYear);
        wheel[1].setValue(startMonth);
        wheel[2].setValue(startDay);
    }

    /**
     * endMonth and endDay are ignored in this stub; the library ends the range at that full date.
     */
    public void setDateRangeEnd(int endYear, int endMonth, int endDay) {
        wheel[0].setMaxValue(endYear);
    }

    public void setTimeRangeStart(int startHour, int startMinute) {
        wheel[3].setMinValue(startHour);
        wheel[3].setValue(startHour);
        wheel[4].setValue(startMinute);
    }

    /**
     * endMinute is ignored too, unlike the library, which bounds the minutes of the last hour by
     * it.
     */
    public void setTimeRangeEnd(int endHour, int endMinute) {
        wheel[3].setMaxValue(endHour);
    }

    /** Wheel layout options of the library's own wheel view: the platform NumberPicker keeps its look. */
    public void setWeightEnable(boolean weightEnable) {
    }

    public void setWheelModeEnable(boolean wheelModeEnable) {
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout row = new LinearLayout(activity);
        for (NumberPicker w : wheel) {
            row.addView(w, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        new AlertDialog.Builder(activity).setView(row).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onDateTimePicked(String.valueOf(wheel[0].getValue()), two(wheel[1].getValue()),
                                    two(wheel[2].getValue()), two(wheel[3].getValue()), two(wheel[4].getValue()));
                        }
                    }
                }).show();
    }

    private static String two(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
