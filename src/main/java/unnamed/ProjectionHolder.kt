/*
 * Click action and page-card marker that also exposes a data projection.
 */
package unnamed

public interface ProjectionHolder : ClickAction, PageCardMarker {
    /**
     * 数据实体投影
     */
    public val projection: Projection
}
