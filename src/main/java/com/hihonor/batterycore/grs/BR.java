/*
 * Integer ids that binding code passes to setVariable, notifyPropertyChanged and change callbacks
 * to name a bindable variable; _all, which is 0, stands for a change to every property at once.
 */
package com.hihonor.batterycore.grs;

public class BR {
    public static final int _all = 0;
    public static final int calenderCardBean = 1;
    public static final int calenderItemCardBean = 2;
    public static final int folderViewModel = 3;
    public static final int importantDayView3 = 4;
    public static final int isFirstPos = 8126464;
    public static final int position = 5;
    public static final int remindCardBean = 6;
    public static final int scheduleInitView = 7;
    public static final int taskCardBean = 8;
    public static final int taskItemCardBean = 9;
    public static final int viewData = 8126465;
    public static final int viewModel = 10;
    public static final int viewmodel = 8126466;
}
