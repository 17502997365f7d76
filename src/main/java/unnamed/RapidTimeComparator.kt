package unnamed

import com.hihonor.intelligent.feature.fastapp.data.database.model.RapidTimeEntity

class RapidTimeComparator(private val repository: RapidServiceRepositoryImpl) :
    Comparator<RapidTimeEntity> {
    /**
     * Never returns 0: item1 sorts after item2 whenever the repository's isBeforeTime holds for their click
     * times.
     */
    override fun compare(item1: RapidTimeEntity, item2: RapidTimeEntity) =
        if (repository.isBeforeTime(item1.clickTime, item2.clickTime)) {
            1
        } else {
            -1
        }

}
