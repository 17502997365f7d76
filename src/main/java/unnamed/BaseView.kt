package unnamed

/**
 * A screen that a video list's adapter reports to (DetailListView extends it): the detail list
 * activity and the short-video page. Its callers reach every member through DetailListView.
 */
interface BaseView
