/*
 * Holds static string helpers for joining, splitting, parsing, number and time formatting,
 * hashing, similarity scoring and URL trimming. Most tolerate bad input by returning a fallback
 * instead of throwing: "" for text, -1 or 0 for numbers, and null from listToString and
 * shaEncrypt. isEmptyString counts null and whitespace-only strings as empty, and many methods use
 * it as their guard.
 */
package com.huawei.intelligent.component.library.base.util;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.CountryNameHelper;

import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理工具类
 *
 */
@Keep
public class StringUtil {
    /**
     * 日志TAG
     */
    public static final String TAG = "StringUtil";

    /**
     * DECIMAL
     */
    public static final int DECIMAL = 10;

    /**
     * URL_HEAD_LENGTH
     */
    public static final int URL_HEAD_LENGTH = 4;

    /**
     * URL_START_HTTP
     */
    public static final String URL_START_HTTP = "http";

    /**
     * appendString
     *
     * @param content 字符串组
     * @param <T>     T
     * @return String
     */
    @SafeVarargs
    public static <T> String appendString(final T... content) {
        // Each element is appended through String.valueOf, so a null element shows up as "null".
        StringBuilder sb = new StringBuilder();
        try {
            for (T buff : content) {
                sb.append(buff);
            }
        } catch (Exception e) {
            // A null varargs array throws inside the for-each, lands here, and yields "".
            LogUtil.e(TAG, "appendString():" + e);
        }
        return sb.toString().trim();
    }

    /**
     * 将对象转换成String型
     *
     * @param array 字符串组
     * @param split 分隔符
     * @return String
     */
    public static String arrayToString(final String[] array, final String split) {
        // 传入一个空数组，返回空串
        if (array == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String eachElement : array) {
            sb.append(eachElement);
            sb.append(split);
        }
        // The loop leaves one trailing split, and endStr cuts it off. For ["a","b"] with "," the
        // text "a,b," has length 4, so substring(0, 3) gives "a,b". A null split is appended as
        // "null" and is also measured as "null", so the cut still matches.
        String tempStr = sb.toString();
        int startStr = 0;
        int endStr = tempStr.length() - String.valueOf(split).length();
        // An empty array or whitespace-only elements give "".
        return isEmptyString(tempStr) ? "" : cutString(tempStr, startStr, endStr);
    }

    /**
     * bytes2Hex
     *
     * @param bytes bytes
     * @return String
     */
    public static String bytes2Hex(final byte[] bytes) {
        int one = 0xff;
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int len = bytes.length;
        for (int i = 0; i < len; i++) {
            // Masking with 0xff turns the signed byte into 0 to 255. A single hex digit gets a
            // leading zero, so byte 10 becomes "0a". Output is lowercase.
            String one2 = Integer.toHexString(bytes[i] & one);
            int count = 1;
            if (one2.length() == count) {
                sb.append("0");
            }
            sb.append(one2);
        }
        return sb.toString();
    }

    /**
     * 按指定区间段截取字符串
     *
     * @param content 指定字符串
     * @param start   开始位置
     * @param end     结束位置
     * @return String
     */
    public static String cutString(final String content, final int start, final int end) {
        // Blank content is returned as is. Out-of-range indices return the whole content instead
        // of throwing.
        if (isEmptyString(content)) {
            return content;
        }
        String eachContent = content;
        try {
            eachContent = content.substring(start, end);
        } catch (IndexOutOfBoundsException ex) {
            return eachContent;
        }
        return eachContent;
    }

    /**
     * divideStringByTimeString
     *
     * @param content 字符串
     * @param center  字符串
     * @return String
     */
    public static String divideStringByTimeString(String content, String center) {
        // Surrounds the first occurrence of center with line separators. For "12:30abc" with
        // center "12:30", only one is added after it, giving "12:30\nabc". If center isn't found,
        // content is returned unchanged.
        StringBuffer buffer = new StringBuffer(content);
        final int zeroLengthLoop = 0;
        int start = buffer.indexOf(center);
        if (start < 0) {
            return content;
        }
        int end = start + center.length();
        if (end < content.length()) {
            // The insert after the match runs first so start is still valid for the second insert.
            // No separator is added when the match ends the string.
            buffer.insert(end, System.lineSeparator());
        }
        // No separator is added before a match at index 0.
        if (start != zeroLengthLoop) {
            buffer.insert(start, System.lineSeparator());
        }
        return buffer.toString();
    }

    /**
     * 过滤
     *
     * @param status 状态字符串
     * @param regex  待过滤字符串
     * @return String
     */
    public static String filterString(final String status, final String regex) {
        if (isEmptyString(status) || isEmptyString(regex)) {
            return "";
        }
        // 使用正则表达式得到一个编译好的正则表达式
        Pattern rexExp = Pattern.compile(regex);
        // 匹配，查找所有符合正则表达式的字符串
        Matcher match = rexExp.matcher(status);
        // Deletes every match, then trims. An invalid regex throws PatternSyntaxException out of
        // Pattern.compile.
        return match.replaceAll("").trim();
    }

    /**
     * formatDoubleDigit
     *
     * @param time     时间信息
     * @return String
     */
    public static String formatDoubleDigit(int time) {
        String timeString = String.valueOf(time);
        int bit = 10;
        // A single digit gets a leading zero, so 7 becomes "07". Values of 10 or more are
        // unchanged.
        if (time < bit) {
            timeString = "0" + time;
        }
        return timeString;
    }

    /**
     * formatNumberWithSeparator
     *
     * @param instr              待过滤spanLen字符串
     * @param spanLen            分割长度
     * @param splitChar          分割字符
     * @return String
     */
    public static String formatNumberWithSeparator(final String instr, final int spanLen, final String splitChar) {
        final int zeroLengthLoop = 0;
        // Anything that isn't all digits, including "", is returned untouched.
        if (!Pattern.matches("\\d+", instr)) {
            return instr;
        }
        int from = zeroLengthLoop;
        // spanLen 是每隔多少个数字增加一个分隔符
        int to = from + spanLen;
        StringBuffer sb = new StringBuffer();
        // Groups from the left with no trailing separator. For "1234567", spanLen 3 and "," the
        // result is "123,456,7". For "123456" the loop stops when to reaches 6, and the tail "456"
        // is appended here, giving "123,456".
        while (true) {
            if (to >= instr.length()) {
                break;
            }
            sb.append(instr.substring(from, to).concat(splitChar));
            from = to;
            to = to + spanLen;
        }
        if ((to - spanLen) < instr.length()) {
            sb.append(instr.substring(from, instr.length()));
        }
        return sb.toString();
    }

    /**
     * 根据国家代码，获取对应的国家名称
     *
     * @param inputName 国家代码
     * @return 国家名称
     */
    public static String getCountryName(String inputName) {
        if (isEmptyString(inputName)) {
            return "";
        }
        // Blank codes return "" without consulting CountryNameHelper.
        return CountryNameHelper.resolveName(inputName);
    }

    /**
     * getNumberFormat
     *
     * @param value 值
     * @param mode  模式
     * @param num   num
     * @return String
     */
    public static String getNumberFormat(final double value, final RoundingMode mode, final int num) {
        // The percent format multiplies by 100 and uses the default locale. In an English locale,
        // 0.1234 with HALF_UP and num 1 gives "12.3%". Setting the minimum fraction digits also
        // raises the maximum if it was lower.
        NumberFormat numFormat = NumberFormat.getPercentInstance();
        numFormat.setMinimumFractionDigits(num);
        numFormat.setRoundingMode(mode);
        return numFormat.format(value);
    }

    /**
     * getNumberFormatStr
     *
     * @param value       值
     * @param numDecimals 小数点位个数
     * @return String
     */
    public static String getNumberFormatStr(final double value, final int numDecimals) {
        // 根据当前默认的语言环境得到数字格式化器
        NumberFormat numberFormat = NumberFormat.getInstance();
        // 如果是数字
        if (numDecimals >= 0) {
            // 代码的意思是保留多大的小数，根据前面用户的变量来确定保留几位小数点
            numberFormat.setMaximumFractionDigits(numDecimals);
            // A negative numDecimals leaves the locale defaults in place, including grouping and
            // up to three fraction digits.
            numberFormat.setMinimumFractionDigits(numDecimals);
        }
        return numberFormat.format(value);
    }

    /**
     * getStrSimilarity
     *
     * @param str str
     * @param src src
     * @return double
     */
    public static double getStrSimilarity(final String str, final String src) {
        if (isEmptyString(str) || isEmptyString(src)) {
            return -1D;
        }
        // The shorter string goes first, so similarity divides by the shorter length and the score
        // stays between 0 and 1. Blank input gives -1.
        if (str.length() > src.length()) {
            return similarity(src, str);
        }
        return similarity(str, src);
    }

    /**
     * 将String类型转化成Double类型
     *
     * @param str 待转换的数据
     * @return 转换的double型数据
     */
    public static double intelligentParseDouble(String str) {
        double result = 0;
        try {
            // Failed parses return 0. Double.parseDouble throws NullPointerException for null,
            // which this catch does not handle.
            result = Double.parseDouble(str);
        } catch (NumberFormatException ex) {
            LogUtil.e(TAG, "intelligentParseDouble NumberFormatException");
        }
        return result;
    }

    /**
     * 将String类型转化成int类型
     *
     * @param str 待转换的数据
     * @return 转换的int型数据，转换失败返回-1
     */
    public static int intelligentParseInt(String str) {
        // Returns -1 on failure, so a real "-1" looks the same as a failure.
        int result = -1;
        try {
            result = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, "intelligentParseInt NumberFormatException");
        }
        return result;
    }

    /**
     * 将String类型转化成Long类型
     *
     * @param str 待转换的数据
     * @return 转换的long型数据，转换失败返回0
     */
    public static long intelligentParseLong(String str) {
        // Blank input returns 0. Surrounding spaces make parseLong fail, which also returns 0.
        if (!isEmptyString(str)) {
            try {
                return Long.parseLong(str);
            } catch (NumberFormatException e) {
                LogUtil.e(TAG, "intelligentParseLong NumberFormatException");
            }
        }
        return 0;
    }

    /**
     * 判断正则表达式检测内容是否包含中文
     *
     * @param content 传入参数
     * @return boolean
     */
    public static boolean isContainChinese(String content) {
        if (TextUtils.isEmpty(content)) {
            LogUtil.e(TAG, "isContainChinese content is empty");
            return false;
        }
        // Matches any one char in the basic CJK Unified Ideographs block from U+4E00 to U+9FA5.
        // One hit anywhere is enough.
        Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]");
        Matcher m = pattern.matcher(content);
        return m.find();
    }

    /**
     * isExceedSize
     *
     * @param content 字符串
     * @param size    长度
     * @return boolean
     */
    public static boolean isExceedSize(String content, int size) {
        // Compares UTF-8 bytes, not chars: "中" counts as 3. Empty or null content is never over
        // size.
        return !TextUtils.isEmpty(content) && content.getBytes(StandardCharsets.UTF_8).length > size;
    }

    /**
     * 将数组转换为分隔符分割的字符串
     *
     * @param listString 字符串
     * @param split      分隔符
     * @return String
     */
    public static String listToString(List listString, String split) {
        if (listString == null) {
            // Returns null here, unlike the "" most other helpers return.
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0, size = listString.size(); i < size; i++) {
            sb.append(listString.get(i));
            // The separator goes only between elements, so ["a","b"] gives "a<split>b".
            if (i < listString.size() - 1) {
                sb.append(split);
            }
        }
        return sb.toString();
    }

    /**
     * 本地化设定的时间
     *
     * @param time 传入参数
     * @return String
     */
    public static String localizeTimeTran(String time) {
        String pattern = "HH:mm";
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        String localizeTime = "";
        try {
            // Parsing and reformatting with "HH:mm" normalizes the text, so "9:5" becomes "09:05".
            // Unparseable input gives "".
            Date date = formatter.parse(time);
            localizeTime = formatter.format(date);
        } catch (ParseException ex) {
            LogUtil.e(TAG, "throws ParseException!!");
        }
        return localizeTime;
    }

    /**
     * 去掉url开头的协议http或https
     *
     * @param url 链接
     * @return String
     */
    public static String removeUrlHead(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.length() < URL_HEAD_LENGTH) {
            return url;
        }
        if (!isUrlHttp(url)) {
            return url;
        }
        return url.substring(URL_HEAD_LENGTH);
    }

    /**
     * SHA-256加密
     *
     * @param content 加密内容
     * @return String
     */
    public static String shaEncrypt(String content) {
        // Null or "" content is returned as is. Otherwise the result is 64 lowercase hex chars of
        // the SHA-256 digest, or null if the algorithm is unavailable.
        String encryptResult = null;
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        try {
            byte[] rawBytes = content.getBytes(StandardCharsets.UTF_8);
            MessageDigest encrypt = MessageDigest.getInstance("SHA-256");
            encrypt.update(rawBytes);
            encryptResult = StringUtil.bytes2Hex(encrypt.digest());
        } catch (NoSuchAlgorithmException ex) {
            LogUtil.e(TAG, "throws NoSuchAlgorithmException!!");
        }
        return encryptResult;
    }

    /**
     * similarity
     *
     * @param str str
     * @param src src
     * @return double
     */
    public static double similarity(final String str, final String src) {
        // Scores the fraction of str's chars that appear anywhere in src. Repeats count each time,
        // so "aab" against "ab" scores 3/3 = 1.0.
        if (isEmptyString(str) || isEmptyString(src)) {
            return -1;
        }
        double sim = 0;
        char[] s = str.toCharArray();
        for (char cha : s) {
            if (src.indexOf(cha) != -1) {
                sim++;
            }
        }
        if (str.length() == 0) {
            return -1;
        }
        return sim / str.length();
    }

    /**
     * 分支split
     *
     * @param str str
     * @param pat pat
     * @return List
     */
    public static List<String> split(final String str, final String pat) {
        if (str == null) {
            return new CopyOnWriteArrayList<>();
        }
        // pat is a set of delimiter chars, not a sequence, and empty tokens are dropped, so "a,,b"
        // split on "," gives [a, b]. Null str gives an empty list.
        StringTokenizer tokenizer = new StringTokenizer(str, pat);
        CopyOnWriteArrayList<String> list = new CopyOnWriteArrayList<>();
        while (tokenizer.hasMoreElements()) {
            list.add(tokenizer.nextToken());
        }
        return list;
    }

    /**
     * 将answer字符串转换为boolean类型
     *
     * @param answer 描述符
     * @return boolean结果
     */
    public static boolean stringToBoolean(String answer) {
        if (isEmptyString(answer)) {
            return false;
        }
        // Only the exact string "1" is true. "true" and " 1" are false.
        return "1".equals(answer);
    }

    /**
     * 将字符串转换成int型
     *
     * @param str 待转化的字符
     * @return 转化的int型数据
     */
    public static int stringToInteger(String str) {
        // Behaves like intelligentParseInt, returning -1 on failure.
        int result = -1;
        try {
            result = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, "stringToInteger exception");
        }
        return result;
    }

    /**
     * 获取采集方式字符串
     *
     * @param captureMode 当前语境使用方式
     * @return String
     */
    public static String subCaptureMode(String captureMode) {
        // Returns the text after the last '.', so "a.b.Voice" gives "Voice" and a trailing dot
        // gives "". With no dot, lastIndexOf is -1, start becomes 0, and the whole string is
        // returned. captureMode must be non-null.
        int start = captureMode.lastIndexOf(".");
        int offset = 1;
        start = start + offset;
        if (start > captureMode.length()) {
            return null;
        } else {
            return captureMode.substring(start, captureMode.length());
        }
    }

    /**
     * 返回指定字符串的大写形式,若字符串为空,则返回"".
     *
     * @param str 传入字符串
     * @return 返回的字符串
     */
    public static String upperChars(String str) {
        if (isEmptyString(str)) {
            return "";
        }
        // Uses the default locale, so results can differ by device language.
        return str.toUpperCase(Locale.getDefault());
    }

    /**
     * emptyIfNull
     *
     * @param text 字符串
     * @return String
     */
    public static String emptyIfNull(String text) {
        // Whitespace-only text becomes "". Any other text is returned untrimmed.
        if (text == null || text.trim().length() == 0) {
            return "";
        } else {
            return text;
        }
    }

    /**
     * 判断一个字符串数据是否为空(为空则返回true)
     *
     * @param detail 需要判断的字符串
     * @return boolean值
     */
    public static boolean isEmptyString(String detail) {
        return detail == null || detail.trim().equals("");
    }

    /**
     * 判断字符串是否为空或者 "null"
     *
     * @param inputValue 待判断字符串
     * @return boolean
     */
    public static boolean isNullString(String inputValue) {
        // Also true for "null" after trimming. The match is case-sensitive, so "NULL" is false.
        return isEmptyString(inputValue) || inputValue.trim().equals("null");
    }

    /**
     * 判断url是否是http开头
     *
     * @param url 链接
     * @return boolean
     */
    public static boolean isUrlHttp(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith(URL_START_HTTP);
    }

    /**
     * localizeIntTransString
     *
     * @param time int time
     * @return String
     */
    public static String localizeIntTransString(int time) {
        // Locale.ENGLISH keeps ASCII digits whatever the device locale is.
        Locale locale = Locale.ENGLISH;
        return String.format(locale, "%d", Integer.valueOf(time));
    }
}
