package unnamed

/** Told of a match by [TextSearchUtil.matchString]; the app search passes none. */
interface MatchHandler
