/*
 * Lazily creates one shared Store2 through a holder object on first getInstance().
 */
package unnamed

class StoreHolder2 private constructor() {

    val store = Store2()

    companion object {
        fun getInstance() = SingletonHolder.instance
    }

    private object SingletonHolder {
        val instance = StoreHolder2()
    }
}
