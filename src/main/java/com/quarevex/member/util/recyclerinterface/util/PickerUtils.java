/*
 * Opens a date-and-time wheel picker whose earliest selectable moment is a given timestamp moved
 * forward by a number of hours. addDateMinut shifts the timestamp and returns it as text, then
 * addDateMinuts parses that text into static year, month, day, hour and minute fields, which the
 * show methods read right after to set the range start, so those two calls must run in this order.
 * Both show methods build the same picker and hand the picked value to the caller's listener.
 */
package com.quarevex.member.util.recyclerinterface.util;

import android.app.Activity;

import cn.addapp.pickers.picker.DateTimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PickerUtils {


    private static Calendar cal = Calendar.getInstance();
    /**
     * Written only by addDateMinuts and read by the show methods right after; every show call
     * overwrites them.
     */
    private static int year;//获取当前的年份
    private static int months;//获取当前的月
    private static int day_of_months;//获取当前的日
    private static int hours;//获取当前小时数
    private static int minutes;//获取当前的分钟



    public static void ShowDatePick(Activity activity, long timestamp, int fiveMinute, DateTimePicker.OnYearMonthDayTimePickListener onItemPickListener) {

        //时间建议做预处理
        String str = addDateMinut(timestamp, fiveMinute);

        // If the shifted text is empty, parsing fails and the fields keep the values from the
        // previous call, or zero on the first call.
        addDateMinuts(str);

        DateTimePicker picker = new DateTimePicker(activity, 3);
        picker.setDateRangeStart(year, months, day_of_months);
        // The range ends on month 11, day 11 of whichever is later: a fixed year or the year after
        // the start.
        picker.setDateRangeEnd(Math.max(2025, year + 1), 11, 11);
        // Start time is the shifted hour and minute, while the end time is fixed at 23:30.
        picker.setTimeRangeStart(hours, minutes);
        picker.setTimeRangeEnd(23, 30);
        picker.setWeightEnable(true);
        picker.setWheelModeEnable(true);
        picker.setOnDateTimePickListener(onItemPickListener);


        picker.show();
    }

    public static void ShowEndDatePick(Activity activity, long timestamp, int fiveMinute, DateTimePicker.OnYearMonthDayTimePickListener onItemPickListener) {

        //时间建议做预处理
        String str = addDateMinut(timestamp, fiveMinute);
        addDateMinuts(str);

        DateTimePicker picker = new DateTimePicker(activity, 3);
        picker.setDateRangeStart(year, months, day_of_months);
        picker.setDateRangeEnd(Math.max(2025, year + 1), 11, 11);
        picker.setTimeRangeStart(hours, minutes);
        picker.setTimeRangeEnd(23, 30);
        picker.setWeightEnable(true);
        picker.setWheelModeEnable(true);
        picker.setOnDateTimePickListener(onItemPickListener);
        picker.show();
    }

    /**
     * Adds the given number of hours to the timestamp and returns the result as yyyy-MM-dd
     * HH:mm:ss text, or an empty string when the formatted text can't be parsed back.
     */
    public static String addDateMinut(long timestamp, int hour) {
        String day = DateUtils.getStringByFormat(timestamp, DateUtils.dateFormatYMDHMS);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(day);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (date == null)
            return "";
        System.out.println("front:" + format.format(date)); //显示输入的日期
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.add carries into the date, so 22:40 plus 2 hours gives 00:40 on the next day.
        cal.add(Calendar.HOUR, hour);// 加上小时数
        date = cal.getTime();
        System.out.println("after:" + format.format(date));  //显示更新后的日期

        return format.format(date);
    }

    /* 字符串转换为时间 */
    private static void addDateMinuts(String data) {
        // Splits the text into numbers by reformatting the parsed date: MM gives 1 to 12 and HH
        // gives 0 to 23; seconds are not stored.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.util.Date d1 = null;
        try {
            d1 = df.parse(data);
            SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy");
            SimpleDateFormat sdf1 = new SimpleDateFormat("MM");
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd");
            SimpleDateFormat sdf3 = new SimpleDateFormat("HH");
            SimpleDateFormat sdf4 = new SimpleDateFormat("mm");
            SimpleDateFormat sdf5 = new SimpleDateFormat("ss");
            //设置日期
            year = Integer.valueOf(sdf0.format(d1));
            months = Integer.valueOf(sdf1.format(d1));
            day_of_months = Integer.valueOf(sdf2.format(d1));

            hours = Integer.valueOf(sdf3.format(d1));
            minutes = Integer.valueOf(sdf4.format(d1));


        } catch (ParseException e) {
            e.printStackTrace();

        }
    }


}
