package unnamed

/**
 * 卡片加载
 */
interface CardLoader {

    /**
     *  加载卡片数据
     */
    fun loadCards(extMap: ClassId): List<AnnotationClassLike>?
}
