/*
 * Declares two parameterless callbacks, onOpen and onClose, which every implementer must supply.
 */
package unnamed

interface ActionListener {
    fun onOpen()

    fun onClose()
}
