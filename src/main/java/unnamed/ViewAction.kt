package unnamed

/**
 * An action that a screen sends to its view model, which reduces it into the next view state
 * (BaseViewModel2.dispatch); view models tell their actions apart by type.
 */
interface ViewAction
