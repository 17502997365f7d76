package androidx.recyclerview.widget

/**
 * 默认空dispatcher
 *
 */
class EmptyDispatcher : IDragDispatcher
