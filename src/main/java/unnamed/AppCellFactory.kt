/*
 * Supplies a new CardFreqCtrlRepositoryImpl, exposed only as PermanentCardStore, on each call.
 */
package unnamed

class AppCellFactory {

    public fun create(): PermanentCardStore {
        return CardFreqCtrlRepositoryImpl()
    }

}
