/*
 * Wraps a read-only map from Int keys to SceneData entries.
 */
package unnamed

class SceneMap(val map: Map<Int, SceneData>)
