package unnamed

import com.hihonor.intelligent.feature.fastapp.data.database.model.RapidTimeEntity

class RapidTimeComparator(private val repository: RapidServiceRepositoryImpl) :
    Comparator<RapidTimeEntity> {
    /**
     * Returns 0 for equal click times; otherwise item1 sorts after item2 whenever the repository's isBeforeTime holds for their click
     * times.
     */
    override fun compare(item1: RapidTimeEntity, item2: RapidTimeEntity) =
        if (item1.clickTime == item2.clickTime) {
            0
        } else if (repository.isBeforeTime(item1.clickTime, item2.clickTime)) {
            1
        } else {
            -1
        }

}
