package unnamed

//任务类型及对应数量
data class TaskSummaryBean(val type: Int = 0, var number: Int = 0)
