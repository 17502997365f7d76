package unnamed;

/**
 * Makes (or reads back) the anonymous preload id off the main thread.
 */
public class TaaIdInitTask implements Runnable {
    private final TaaIdGenerator generator;

    public TaaIdInitTask(TaaIdGenerator generator) {
        this.generator = generator;
    }

    @Override
    public void run() {
        generator.init();
    }
}
