package unnamed

// ----------------------- 数据结果 -----------------------
class CardDataResult : TypeToken2<Any>()
