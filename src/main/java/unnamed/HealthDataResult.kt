package unnamed

// ----------------------- 数据结果 -----------------------
class HealthDataResult : TypeToken2<Any>()
