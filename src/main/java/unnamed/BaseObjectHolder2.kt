package unnamed

/**
 * Any 类型的 TypeToken
 */
class BaseObjectHolder2 : TypeToken<Any>()
