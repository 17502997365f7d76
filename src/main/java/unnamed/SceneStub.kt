/*
 * Open subclass of SceneStubBase adding no members, so it can be extended.
 */
package unnamed

open class SceneStub : SceneStubBase()
