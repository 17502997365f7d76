/*
 * Static no-op hooks for the begin, update and end of an event id.
 */
package unnamed;

public class EventHooks
{
    public static void onBeginEvent(int id)
    {
    }

    public static void onUpdateEvent(int id)
    {
    }

    public static void onEndEvent(int id)
    {
    }
}
