package unnamed;

/**
 * The ids of the data-binding variables that the unnamed bindings and their models name (the
 * data-binding compiler's BR of the app module). The express screens' variables keep the values
 * of their BindingVariableIds, so a binding set through either class gets the same id; 0 means
 * that every property changed, as the data-binding runtime has it.
 */
public class BR {
    public static final int _all = BindingVariableIds._all;
    public static final int bar = BindingVariableIds.bar;
    public static final int bindViewModel = BindingVariableIds.bindViewModel;
    public static final int click = BindingVariableIds.click;
    public static final int clickListener = BindingVariableIds.clickListener;
    public static final int itemModel = BindingVariableIds.itemModel;
    public static final int myPhoneViewModel = BindingVariableIds.myPhoneViewModel;
    public static final int phoneInfo = BindingVariableIds.phoneInfo;
    public static final int quickBindViewModel = BindingVariableIds.quickBindViewModel;
    public static final int unbindViewModel = BindingVariableIds.unbindViewModel;
    public static final int view = BindingVariableIds.view;
    public static final int viewModel = BindingVariableIds.viewModel;
    public static final int adItem = 12;
    public static final int count = 13;
    public static final int handler = 14;
    public static final int index = 15;
    public static final int item = 16;
    public static final int listener = 17;
    public static final int localPath = 18;
    public static final int playing = 19;
    public static final int position = 20;
    public static final int progress = 21;
    public static final int scheduleData = 22;
    public static final int searchKey = 23;
    public static final int state = 24;
    public static final int statusText = 25;
    public static final int viewState = 26;
}
