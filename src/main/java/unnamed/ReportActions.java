package unnamed;

/**
 * The actions that the short plays' button clicks report (see AnalyticsUtil.reportClick).
 */
public final class ReportActions {
    /** The history page's delete dialog: kept the history. */
    public static final String CANCEL_DELETE = "cancel_delete";

    /** The history page's delete dialog: deleted the history. */
    public static final String CONFIRM_DELETE = "confirm_delete";

    /** The binge-watch page's dialog on a short play no longer offered: kept it. */
    public static final String BINGE_WATCH_INvali_CANCEL = "invalid_cancel";

    /** The binge-watch page's dialog on a short play no longer offered: took it off the list. */
    public static final String BINGE_WATCH_INvali_DELETE = "invalid_delete";

    private ReportActions() {
    }
}
