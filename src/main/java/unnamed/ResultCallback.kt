package unnamed

/**
 * Delivers requestCode, resultCode and the grantResults array together.
 */
interface ResultCallback {
    fun onResult(
        requestCode: Int,
        resultCode: Int,
        grantResults: IntArray,
        dummy: Int
    )
}
