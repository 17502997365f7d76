package unnamed

/**
 * The rest states of the scene stack's first three cards, as its animations leave them: the top
 * card whole (A), the next one behind it shrunk to 0.9 and dimmed to 0.6 (B), and the third
 * at the same size behind them, hidden (C).
 */
object CardTransformState {
    val A = TransformState()
    val B = TransformState(scaleX = 0.9f, scaleY = 0.9f, alpha = 0.6f)
    val C = TransformState(scaleX = 0.9f, scaleY = 0.9f, alpha = 0f)
}
