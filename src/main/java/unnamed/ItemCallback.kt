package unnamed

/**
 * A named form of UnaryFunction that takes FolderAsyncAppData and returns UnitObject.
 */
interface ItemCallback : UnaryFunction<FolderAsyncAppData, UnitObject>
