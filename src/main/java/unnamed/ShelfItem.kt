package unnamed

/** An item of the card shelf, known by the service id it stands for (RangeCard). */
abstract class ShelfItem {
    abstract val serviceIdValue: String?
}
