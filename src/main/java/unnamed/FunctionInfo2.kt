/*
 * Holds an optional receiver SceneMap and a list of parameter SceneMaps, both empty by default.
 */
package unnamed

class FunctionInfo2(val receiver: SceneMap? = null, val parametersInfo: List<SceneMap> = emptyList())
