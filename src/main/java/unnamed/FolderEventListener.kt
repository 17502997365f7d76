package unnamed

/**
 * Listener of the main view's folder events, which MainViewManager keeps through
 * PanelController.setListener.
 */
interface FolderEventListener
