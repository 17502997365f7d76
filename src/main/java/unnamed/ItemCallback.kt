package unnamed

/**
 * The library's async app-data callback: a function that takes FolderAsyncAppData (its decompiled
 * form extended the copies of Kotlin's function type and Unit, UnaryFunction and UnitObject).
 */
interface ItemCallback : (FolderAsyncAppData) -> Unit
