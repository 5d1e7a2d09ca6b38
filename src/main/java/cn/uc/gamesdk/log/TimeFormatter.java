/*
 * Formats a date with Android's DateFormat, then replaces each run of the character 'f' in the
 * result with the date's milliseconds, zero-padded to the length of the run. The scan walks the
 * formatted text run by run and adjusts its bounds after each replacement, and padNumber supplies
 * the padded digits.
 */
package cn.uc.gamesdk.log;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeFormatter {
    public static final char MILLIS_TOKEN = 'f';

    /**
     * 重写格式化函数，添加了对毫秒的支持
     * 
     * @param inFormat
     *            日期格式
     * @param inDate
     *            待格式化日期
     * @return 格式化后的字符串
     */
    public static final CharSequence formatDate(CharSequence inFormat, Date inDate) {
        Calendar c = new GregorianCalendar();
        c.setTime(inDate);

        CharSequence s = DateFormat.format(inFormat, c);
        SpannableStringBuilder format = new SpannableStringBuilder(s);

        int count;
        // 扫描长度取自格式化后的结果，替换后随之更新
        int len = format.length();

        // Each step covers one run of equal characters; count is the run's length, so i jumps to
        // the next different character.
        for (int i = 0; i < len; i += count) {
            count = 1;
            String text = null;
            char c2 = format.charAt(i);

            while (i + count < len && format.charAt(i + count) == c2) {
                count++;
            }

            switch (c2) {
                case MILLIS_TOKEN:
                    // For millisecond 7 and "fff", padNumber(7, 3) gives "007". A value longer
                    // than the run, such as 123 for "f", is written in full rather than cut.
                    text = padNumber(c.get(Calendar.MILLISECOND), count);
                    break;
            }

            if (text != null) {
                format.replace(i, i + count, text);
                // Moving i past the replacement and refreshing len keeps the scan aligned when the
                // replacement is longer than the run it replaced.
                count = text.length();
                len = format.length();
            }
        }

        // A Spanned format yields a SpannedString; any other input, such as the String that
        // LogUtils.formatNow passes, yields a plain String.
        if (inFormat instanceof Spanned) {
            return new SpannedString(format);
        } else {
            return format.toString();
        }
    }

    /**
     * 毫秒数字位数不足时，在前面补0至指定位数
     * 
     * @param field
     *            毫秒字段
     * @param minSize
     *            指定的毫秒固定位数
     * @return 填充后的毫秒字段
     */
    private static final String padNumber(int field, int minSize) {
        String text = String.valueOf(field);
        if (text.length() < minSize) {
            char[] padZero = new char[minSize];
            for (int i = 0; i < minSize; i++)
                padZero[i] = '0';
            // The digits are copied right-aligned into a zero-filled array: 7 with minSize 3
            // starts from "000" and writes '7' at index 2, giving "007".
            text.getChars(0, text.length(), padZero, minSize - text.length());

            text = new String(padZero);
        }
        return text;
    }
}
