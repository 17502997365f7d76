/*
 * Creates the AgCardDatabaseAndRetrofitComponent through AgCardComponentFactory on the first
 * request and hands back that same instance on every later call.
 */
package unnamed

object AgCardDatabaseHolder {

    private var agCardDatabaseComponent: AgCardDatabaseAndRetrofitComponent? = null

    fun getDatabaseComponent(): AgCardDatabaseAndRetrofitComponent {
        if (agCardDatabaseComponent == null) {
            agCardDatabaseComponent = AgCardComponentFactory.create()
        }
        return agCardDatabaseComponent as AgCardDatabaseAndRetrofitComponent
    }
}
