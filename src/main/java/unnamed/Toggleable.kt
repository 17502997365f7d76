/*
 * A Component that also exposes a read-only enabled flag.
 */
package unnamed

/**
 * 表示启用状态的接口。
 */
public interface Toggleable : Component {
    public val isEnabled: Boolean
}
