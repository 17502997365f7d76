/*
 * Checks ContentValues rows against VerifyEntity rules (a name, a maximum length and an INT or STR
 * type), and also offers text helpers: emoji code point tests, float comparison and truncation to
 * a UTF-8 byte limit. A single shared instance comes from getInstance. initVerifyData fills its
 * rule list, getDbVerify hands the list out, and checkValue applies it to one row. checkValue
 * needs the keys of the first two rules to be present before every rule is checked by
 * isValueVerify. For STR rules the check goes through addSinaPkg, which can rewrite the Title
 * value in place instead of rejecting it.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import android.content.ContentValues;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.contentservice.inner.common.bean.VerifyEntity;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

@Keep
public class VerifyUtil {
    public static final String TAG = "VerifyUtil";

    /**
     * Only the initial capacity of mDbVerify; the list can still grow beyond it.
     */
    public static final int CUM_NUM = 20;

    /**
     * checkValue rejects shorter rule lists because it reads entries 0 and 1 directly and requires
     * both of their keys to be present.
     */
    public static final int VERIFY_MIN_VALUE = 2;

    public static final int BYTE_512_LENGTH = 512;

    public static final int BYTE_128_LENGTH = 128;

    /**
     * Tolerance for isFloatEqual: 1.0f and 1.0000005f differ by about 5e-7 and compare equal,
     * while 1.0f and 1.00001f do not.
     */
    public static final float FLOAT_EPSINON = 0.000001f;

    /**
     * Accepts digits only, and also matches the empty string; isValueVerify only calls isNumeric
     * after rejecting empty values.
     */
    public static final Pattern NUMBER_PATTERN = Pattern.compile("[0-9]*");

    /**
     * Instance-level rule list of the shared instance; getDbVerify returns this same list object,
     * so changes made through it are seen by every caller.
     */
    public List<VerifyEntity> mDbVerify = new ArrayList<>(CUM_NUM);

    /**
     * The instance is built when InstanceHolder is first initialized, which the JVM does once, so
     * every call returns the same object.
     */
    public static VerifyUtil getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Any code point at or above 0x10000 counts, and so does the UTF-16 surrogate range. A full
     * code point and a lone surrogate char taken with charAt therefore both match. Values outside
     * every listed range return false.
     */
    public static boolean isEmojiCharacter(int codePoint) {
        if (codePoint >= 0x2600 && codePoint <= 0x27BF) {
            return true;
        } else if (codePoint == 0x303D) {
            return true;
        } else if (codePoint == 0x2049) {
            return true;
        } else if (codePoint == 0x203C) {
            return true;
        } else if (codePoint == 0x205F) {
            return true;
        } else if (codePoint >= 0x2000 && codePoint <= 0x200F) {
            return true;
        } else if (codePoint >= 0x2028 && codePoint <= 0x202F) {
            return true;
        } else if (codePoint >= 0x2065 && codePoint <= 0x206F) {
            return true;
        } else if (codePoint >= 0x2100 && codePoint <= 0x214F) {
            return true;
        } else if (codePoint >= 0x2300 && codePoint <= 0x23FF) {
            return true;
        } else if (codePoint >= 0x2B00 && codePoint <= 0x2BFF) {
            return true;
        } else if (codePoint >= 0x2900 && codePoint <= 0x297F) {
            return true;
        } else if (codePoint >= 0x3200 && codePoint <= 0x32FF) {
            return true;
        } else if (codePoint >= 0xD800 && codePoint <= 0xDFFF) {
            return true;
        } else if (codePoint >= 0xE000 && codePoint <= 0xF8FF) {
            return true;
        } else if (codePoint >= 0xFE00 && codePoint <= 0xFE0F) {
            return true;
        } else if (codePoint >= 0x10000) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isFloatEqual(float fA, float fB) {
        // Compares the absolute difference against the tolerance with a strict less-than, so a
        // difference exactly equal to FLOAT_EPSINON counts as unequal.
        return Math.abs(fA - fB) < FLOAT_EPSINON;
    }

    /**
     * A null title gives null, which is logged, instead of an exception; any other title is cut by
     * handleTitleLen to at most length UTF-8 bytes.
     */
    public static String subTitleByteLen(String title, int length) {
        String resultTitle = null;
        if (title != null) {
            resultTitle = handleTitleLen(title, length);
        }
        LogUtil.d(TAG, "get weibo title is " + resultTitle);
        return resultTitle;
    }

    /**
     * Cuts data to at most length UTF-8 bytes without splitting a character. Example with three
     * 3-byte CJK chars (9 bytes) and a limit of 7: decoding 7 bytes gives two chars plus one
     * replacement char, so length2 is 3. substring keeps all 9 bytes, which is still over the
     * limit, so one code point is dropped, leaving the first two chars (6 bytes). Strings within
     * the limit come back unchanged.
     */
    public static String handleTitleLen(String data, int length) {
        String resultTitle = data;
        byte[] array = data.getBytes(StandardCharsets.UTF_8);
        if (array.length > length) {
            //substring(0,length)会按char字节截取 超出情况会比 欲截取的数量少 并不会报错
            //new String 按getBytes的charsetname截取，超出的会用替换字符来代替
            String subData = new String(array, 0, length, StandardCharsets.UTF_8);
            int length2 = subData.length();
            // length2 counts chars of the decoded prefix. If it would end right after a high
            // surrogate of data, step back one char so no surrogate pair is split.
            if (length2 > 0 && Character.isHighSurrogate(data.charAt(length2 - 1))) {
                length2--;
            }
            resultTitle = data.substring(0, length2); //subdata的字节数应该是最接近的 所以再次check一次
            array = resultTitle.getBytes(StandardCharsets.UTF_8);
            // The approximate cut can still be too long when replacement chars stand in for a
            // partly cut character, so one whole code point is removed from the end.
            if (array.length > length) { //如果超出，则再减去一个字符
                resultTitle = data.substring(0, data.offsetByCodePoints(length2, -1));
            }
        }
        return resultTitle;
    }

    /**
     * Fails on null values, on a rule list that is null or shorter than two, on a null first or
     * second rule, or when either of their keys is missing from values. After that, every rule
     * must pass isValueVerify, and the method returns false at the first failure. It can also
     * rewrite the Title entry in values as a side effect.
     */
    public boolean checkValue(ContentValues values, List<VerifyEntity> verifyList) {
        if (values == null) {
            return false;
        }
        if (verifyList == null) {
            return false;
        }
        if (verifyList.size() < VERIFY_MIN_VALUE) {
            return false;
        }
        if (verifyList.get(0) == null) {
            return false;
        }
        if (verifyList.get(1) == null) {
            return false;
        }
        if (!values.containsKey(verifyList.get(0).getName())) {
            return false;
        }
        if (!values.containsKey(verifyList.get(1).getName())) {
            return false;
        }
        for (VerifyEntity item : verifyList) {
            if (!isValueVerify(values, item)) {
                return false;
            }
        }
        return true;
    }

    private boolean isValueVerify(ContentValues values, VerifyEntity item) {
        boolean result = true;
        String name = item.getName();
        String valueStr = values.getAsString(name);
        // A key that is absent, or a value that is null or empty, passes without any type or
        // length check.
        if (values.containsKey(name) && !TextUtils.isEmpty(valueStr)) {
            LogUtil.d(TAG, " item[name] is " + name + " values.getAsString(item.getName()) is "
                    + valueStr + " values.getAsString(item.getName()).length() is "
                    + valueStr.length());
            // 对ContentType是VerifyEntity.ContentType.INT的校验
            if (item.getType() == VerifyEntity.ContentType.INT) {
                // INT rules compare character count, not bytes: "12345" against a length of 4
                // fails, and so does "12a".
                if (!isNumeric(valueStr) || valueStr.length() > item.getLength()) {
                    // 判断字符串数据库表中的长度
                    LogUtil.d(TAG, " INT verifyList.get(0).getName()");
                    result = false;
                }
            } else {
                // 对ContentType是VerifyEntity.ContentType.STR的校验
                result = addSinaPkg(valueStr, values, name, item, result);
            }
        }
        return result;
    }

    /**
     * The caller always passes result as true. When the name is Title and PkgName is non-empty,
     * the value is cut to 512 bytes, written back into values and accepted whatever the rule's
     * length is. In every other case the UTF-8 byte length must not exceed the rule's length: two
     * 3-byte chars count as 6.
     */
    private boolean addSinaPkg(String valueStr, ContentValues values, String name,
            VerifyEntity item, boolean result) {
        boolean resultStatus = result;
        int len = valueStr.getBytes(StandardCharsets.UTF_8).length;
        String pkgName = values.getAsString("PkgName");
        if (name.equals("Title")
                && !TextUtils.isEmpty(pkgName)) {
            String subResult = subTitleByteLen(valueStr, BYTE_512_LENGTH);
            values.put("Title", subResult);
            resultStatus = true;
        } else {
            if (len > item.getLength()) {
                LogUtil.d(TAG, " verifyList.get(0).getName() is too long");
                resultStatus = false;
            }
        }
        return resultStatus;
    }

    /**
     * Appends two STR rules, Title first and ComeFrom second, and checkValue requires both keys to
     * be present. Each call appends again, so a second call leaves four entries.
     */
    public void initVerifyData() {
        mDbVerify.add(new VerifyEntity("Title",
                BYTE_512_LENGTH, VerifyEntity.ContentType.STR));
        mDbVerify.add(new VerifyEntity("ComeFrom",
                BYTE_128_LENGTH, VerifyEntity.ContentType.STR));
    }

    public List<VerifyEntity> getDbVerify() {
        return mDbVerify;
    }

    /**
     * 校验表中每项是否为数字
     *
     * @param item table item
     * @return check结果
     */
    public boolean isNumeric(String item) {
        return NUMBER_PATTERN.matcher(item).matches();
    }

    public static class InstanceHolder {
        public static final VerifyUtil INSTANCE = new VerifyUtil();

        public static VerifyUtil getInstance() {
            return INSTANCE;
        }
    }
}
