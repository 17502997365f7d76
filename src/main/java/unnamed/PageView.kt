package unnamed

/**
 * A page that a video list's adapter drives (DetailListView extends it, beside BaseView); its
 * callers reach every member through DetailListView.
 */
interface PageView
