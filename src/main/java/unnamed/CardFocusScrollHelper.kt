package unnamed

/** The focus animators reach the card list's scroll-and-focus base, [CardListHelper], under this name too. */
typealias CardFocusScrollHelper = CardListHelper
