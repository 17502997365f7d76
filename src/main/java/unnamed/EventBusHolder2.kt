package unnamed

object EventBusHolder2 {
    /**
     * The permanent cards' manager that the card event managers register with (the lost
     * permanent-manager component's injection is its register).
     */
    val manager: PermanentManagerHolder
        get() = PermanentManagerHolder.getManager()
}
