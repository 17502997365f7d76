/*
 * Type token subclass for Any, used as a concrete generic type marker.
 */
package unnamed

class PlaceholderObjectItem : TypeToken2<Any>()
