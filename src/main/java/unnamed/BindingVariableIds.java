package unnamed;

/**
 * The ids of the express screens' data-binding variables (the data-binding compiler's BR): each
 * binding's setVariable takes one, and its change callbacks compare a field id with them. 0 means
 * that every property changed, as the data-binding runtime has it.
 */
public class BindingVariableIds {
    public static final int _all = 0;
    public static final int all = _all;
    public static final int itemModelChanged = _all;
    public static final int itemModelField = _all;
    public static final int bar = 1;
    public static final int bindViewModel = 2;
    public static final int click = 3;
    public static final int clickListener = 4;
    public static final int itemModel = 5;
    public static final int myPhoneViewModel = 6;
    public static final int phoneInfo = 7;
    public static final int quickBindViewModel = 8;
    public static final int unbindViewModel = 9;
    public static final int view = 10;
    public static final int viewModel = 11;
    public static final int searchKey = 12;
    public static final int VIEW_MODEL = viewModel;
    public static final int bindingVariableId = viewModel;
}
