package unnamed

/** Whether an app widget on the board holds the input focus (cards are not dragged meanwhile). */
object DeviceStateBox {

    @Volatile
    private var widgetGetFocus = false

    fun isWidgetGetFocus(): Boolean = widgetGetFocus

    fun setWidgetGetFocus(focused: Boolean) {
        widgetGetFocus = focused
    }
}
