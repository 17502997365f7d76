package unnamed

/**
 * One kind of data of a brain answer, told apart by its data type.
 */
interface TextProvider<D> {
    /**
     * @return 一个文本标签
     */
    val dataType: String
}
