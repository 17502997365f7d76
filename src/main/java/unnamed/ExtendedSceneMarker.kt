/*
 * Marker interface adding no members to BrainDataSource.
 */
package unnamed

interface ExtendedSceneMarker : BrainDataSource
