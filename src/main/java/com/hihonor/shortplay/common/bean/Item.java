/*
 * Lets implementing objects report their type as one of the integer codes grouped in DataType.
 */
package com.hihonor.shortplay.common.bean;

public interface Item {


    class DataType {
        public static final int AD_DATA = 0;
        public static final int VIDEO_DATA = 1;
        public static final int SHORT_DATA = 2;
    }

    int getItemType();

}
