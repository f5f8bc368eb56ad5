package com.brivotro.digitization.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class RL_TimeUtil {

    //DateWheel 写入日期文字的格式
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * 秒数转为 "分:秒"，如 65 -> "1:05"
     */
    public static String getTime(int seconds) {
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 毫秒时间转为 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getDateTimeFromMilliseconds(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /**
     * DateWheel 写的日期文字转为秒数；空文字或读不出的文字为 0
     */
    public static long timeStrToSecond(String time) {
        if (time == null || time.trim().equals("")) {
            return 0;
        }
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(time.trim()).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
