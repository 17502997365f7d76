/*
 * Holds the shared single, computation, io, new-thread and trampoline schedulers, each set once
 * when the class initializes. Every scheduler except trampoline goes through an RxJavaPlugins init
 * call that receives a Callable. Each Callable reads its scheduler from a nested holder class. The
 * holder builds that scheduler only when it is first read. computationScheduler runs the stored
 * scheduler through RxJavaPlugins.onComputationScheduler on every call, while trampolineScheduler
 * returns its field as it is.
 */
package unnamed;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.concurrent.Callable;

public final class Schedulers {

    public static final Scheduler single;

    public static Scheduler computationScheduler() {
        return RxJavaPlugins.onComputationScheduler(computation);
    }

    public static Scheduler trampolineScheduler() {
        return trampoline;
    }

    public static final Scheduler computation;

    public static final Scheduler io;

    public static final Scheduler newThread;

    public static final Scheduler trampoline;

    static {

        // initSingleScheduler receives a Callable rather than a Scheduler, so SingleHolder's
        // scheduler is built only if that callable is called.
        single = RxJavaPlugins.initSingleScheduler(new Callable<Scheduler>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Scheduler call() throws Exception {
                // preRunMethod and sufRunMethod wrap the read for instrumentation, and the
                // scheduler is returned unchanged; the other three callables follow the same
                // pattern.
                NBSRunnableInstrumentation.preRunMethod(this);
                Scheduler scheduler = SingleHolder.instance;
                NBSRunnableInstrumentation.sufRunMethod(this);
                return scheduler;
            }
        });

        computation = RxJavaPlugins.initComputationScheduler(new Callable<Scheduler>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Scheduler call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Scheduler scheduler = ComputationHolder.instance;
                NBSRunnableInstrumentation.sufRunMethod(this);
                return scheduler;
            }
        });

        io = RxJavaPlugins.initIoScheduler(new Callable<Scheduler>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Scheduler call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Scheduler scheduler = IoHolder.instance;
                NBSRunnableInstrumentation.sufRunMethod(this);
                return scheduler;
            }
        });

        // trampoline does not pass through any plugin init call and comes straight from
        // TrampolineFactory.
        trampoline = TrampolineFactory.create();

        newThread = RxJavaPlugins.initNewThreadScheduler(new Callable<Scheduler>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public Scheduler call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                Scheduler scheduler = NewThreadHolder.instance;
                NBSRunnableInstrumentation.sufRunMethod(this);
                return scheduler;
            }
        });
    }

    /**
     * By JVM class initialization rules, each holder builds its scheduler on the first access to
     * its instance field, and only once.
     */
    public static final class SingleHolder {
        public static final Scheduler instance = new SingleScheduler();
    }

    public static final class ComputationHolder {
        public static final Scheduler instance = new ComputationScheduler();
    }

    public static final class IoHolder {
        public static final Scheduler instance = new IoScheduler();
    }

    public static final class NewThreadHolder {
        public static final Scheduler instance = NewThreadSchedulerFactory.create();
    }
}
