/*
 * Declares fixed integer ids for named properties such as viewModel, position and taskCardBean, as
 * compile-time constants that callers can pass in place of the property name.
 */
package com.hihonor.batterycard;

/**
 * 映射表
 */
public class BR {
    /**
     * Id 0 is kept for _all; the other ids are distinct: 1 to 10 and the three values 8126464 to
     * 8126466.
     */
    public static final int _all = 0;
    public static final int isFirstPos = 8126464;
    public static final int viewData = 8126465;
    public static final int viewModel = 10;
    public static final int viewmodel = 8126466;
    public static final int calenderCardBean = 1;
    public static final int calenderItemCardBean = 2;
    public static final int folderViewModel = 3;
    public static final int importantDayView3 = 4;
    public static final int position = 5;
    public static final int remindCardBean = 6;
    public static final int scheduleInitView = 7;
    public static final int taskCardBean = 8;
    public static final int taskItemCardBean = 9;

}
