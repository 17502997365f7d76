package com.huawei.intelligent.component.contentservice.inner.common.utils;

import androidx.annotation.Keep;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 集合处理
 *
 */
@Keep
public class CollectionUtil {
    /**
     * 判断集合是否为空
     *
     * @param list 集合
     * @param <T>  类型
     * @return true ：为空
     */
    public static <T extends Collection<?>> boolean isEmptyCollection(T list) {
        // Null and size 0 both count as empty.
        if (list == null || list.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 判断集合是否为空
     *
     * @param map 集合
     * @param <T> 类型
     * @return true ：为空
     */
    public static <T extends Map<?, ?>> boolean isEmptyCollection(T map) {
        if (map == null || map.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 判断集合是否为空
     *
     * @param t_array 集合
     * @param <T>     类型
     * @return true ：为空
     */
    public static <T> boolean isEmptyCollection(T[] t_array) {
        if (t_array == null || t_array.length == 0) {
            return true;
        }
        return false;
    }

    /**
     * 判断数组是否为空
     *
     * @param bytes 数组
     * @return true ：为空
     */
    public static boolean isEmptyCollection(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return true;
        }
        return false;
    }

    /**
     * 数组是否包含
     *
     * @param t_array 集合
     * @param t       数据元素
     * @param <T>     类型
     * @return true ：包含
     */
    public static <T> boolean contains(T[] t_array, T t) {
        // t_array must not be null. A null t matches a null element through ==; otherwise t.equals
        // decides.
        for (Object i : t_array) {
            if (i == t || (t != null && t.equals(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 装换数组
     *
     * @param set 集合
     * @return int型数组
     */
    @SuppressWarnings("PMD.LinguisticNaming")
    public static int[] setToArray(Collection<Integer> set) {
        // set must not be null or hold a null element, because intValue would throw. The output
        // order follows iteration order.
        int[] index = new int[set.size()];
        int i = 0;
        for (Integer t : set) {
            index[i++] = t.intValue();
        }
        return index;
    }

    /**
     * set 是否包含
     *
     * @param set  集合
     * @param t    元素
     * @param <T>  类型
     * @return true ：包含
     */
    public static <T extends Collection<?>> boolean contains(T set, Object t) {
        // A null set gives false rather than throwing.
        return set != null && set.contains(t);
    }

    /**
     * 判断List是否相同
     *
     * @param firList 第一个list
     * @param secList 第二个list
     * @param <T>     类型
     * @return true ：相同  false：不相同
     */
    public static <T extends List<?>> boolean checkListEquals(T firList, T secList) {
        // 当两个list都为null时，笼统的认为这两个list是相等的
        if (firList == null && secList == null) {
            return true;
        }
        if (firList == null || secList == null) {
            return false;
        } else {
            // Equal only with the same elements in the same order under each element's equals. A
            // single null list is unequal.
            return firList.equals(secList);
        }
    }
}
