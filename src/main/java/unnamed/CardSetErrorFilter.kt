/*
 * One link in a chain of filters. A card with a setting error is rejected here as "CardSetError";
 * otherwise the decision goes to the next evaluator.
 */
package unnamed

/**
 * 卡片设置错误的过滤器，过滤掉设置错误的卡片类型
 */
class CardSetErrorFilter : ChainedFilter() {

    override fun evaluate(isServiceCard: Boolean, isHonorOneMode: Boolean, hasCardSetError: Boolean, allowRecommendCard: Boolean, isTopCard: Boolean): String =
            if (hasCardSetError) {
                "CardSetError"
            } else {
                // All five flags pass on unchanged, and without a next evaluator the card passes
                // as "filter_success".
                nextEvaluator?.evaluate(isServiceCard, isHonorOneMode, hasCardSetError, allowRecommendCard, isTopCard) ?: "filter_success"
            }
}
