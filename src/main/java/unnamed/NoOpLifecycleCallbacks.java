/*
 * LifecycleCallbacks implementation whose start, stop and destroy callbacks do nothing.
 */
package unnamed;

public class NoOpLifecycleCallbacks implements LifecycleCallbacks {

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {
    }
}
