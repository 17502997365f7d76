/*
 * Wraps a RequirementTable's requirements in a list holder, sharing one empty instance.
 */
package unnamed

/**
 * 需求列表，由RequirementTable创建
 *
 * @property requirements 需求数据
 *
 */
class RequirementList(val requirements: List<Requirement>) {

    companion object {
        private val EMPTY = RequirementList(listOf())

        /**
         * Get empty
         */
        fun getEmpty(): RequirementList {
            return EMPTY
        }

        /**
         * From table
         *
         * @param table 需求表
         */
        fun fromTable( table: RequirementTable): RequirementList {
            // A zero count returns the shared EMPTY instance without reading requirementList, so
            // empty results are the same object by reference.
            return if (table.requirementCount==0) {
                getEmpty()
            } else {
                RequirementList(
                    table.requirementList
                )
            }
        }
    }
}
