package unnamed

/**
 * Transformer
 */
abstract class Transformer {

    /**
     * 转换方法
     */
    abstract fun transform(input: TransformInput): TransformInput
}
