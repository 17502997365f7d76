/*
 * Empty subclass of BaseViewModel with NetworkModel as its type argument.
 */
package unnamed

class NetworkTypeToken : BaseViewModel<NetworkModel>()
