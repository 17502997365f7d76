package unnamed

/**
 * One cell of an app grid or folder: the app it shows and whether it may still be shown (a
 * recommended app that is no longer recommended, or no longer installed, turns invalid).
 */
class CellData(var app: AppResource2, valid: Boolean = false) {
    var isValid: Boolean = valid
}
