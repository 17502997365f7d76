package unnamed

interface DialogHandler {
    /**
     * The listener gets a Boolean and a callback that takes a Boolean.
     */
    fun showDialog(listener: TwoArgFunction<Boolean, UnaryFunction<Boolean, UnitObject>, UnitObject>)
    fun dismiss()
}
