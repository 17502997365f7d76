package unnamed

/** 对象映射二 */
class ObjectHolderTwo2 : TypeToken2<Any>()
