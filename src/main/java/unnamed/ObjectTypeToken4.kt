package unnamed

// `Any` 的类型引用
class ObjectTypeToken4 : TypeToken2<Any>()
