package com.brivonex.marriage.platform.helper;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /** 是否与当前时间同一天（本地时区） */
    public static boolean isToday(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar now = Calendar.getInstance();
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
