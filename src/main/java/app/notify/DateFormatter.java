/*
 * Formats the current time with a caller-given SimpleDateFormat pattern, using a fresh
 * default-locale formatter per call.
 */
package app.notify;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

    /**
     * 获取格式化后的日期
     *
     * @param format 格式化样式
     * @return String
     */
    public static String format(String format){
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(format);

        return formatter.format(date);
    }
}
