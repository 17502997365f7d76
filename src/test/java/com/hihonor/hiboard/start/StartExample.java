package com.hihonor.hiboard.start;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.pluginapi.config.GlobalConfigProvider;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.Util;
import org.robolectric.util.inject.Injector;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start, as the launcher does it: Robolectric creates the application from the
 * manifest; then, with no argument, the example binds LauncherOverlayService and calls the overlay
 * that it returns (windowAttached, the launcher's swipe that opens it, the taps that -Dtap names,
 * closeOverlay); with the name of a declared activity, service, receiver or provider it opens that
 * instead. It prints what the screen then shows (the visible texts of the view tree) or what the
 * component returned.
 *
 * <pre>mvn -q test -Dtest=StartExample [-Dstart=com.hihonor.intelligent.LauncherActivity] [-Dtap="Agree,Next"]</pre>
 *
 * <p>A receiver takes the intent's action after the class name:
 * {@code -Dstart="com.x.Receiver android.intent.action.BOOT_COMPLETED"}; an activity also takes a
 * link (the intent's data) after the action, and the activity that it starts is printed.
 *
 * <p>As Android does, a component opens in the process that the manifest declares for it: one of
 * another process (android:process) opens in a sandbox kept for that process, where the application
 * starts under that process name and so loads that process's modules.
 */
@RunWith(StartExample.Runner.class)
public class StartExample {
    static final String APPLICATION = "com.hihonor.intelligent.IntelligentApplication";
    static final String OVERLAY_SERVICE = "com.hihonor.intelligent.remoteservice.LauncherOverlayService";

    @Test
    public void start() throws Exception {
        System.out.println(run(System.getProperty("start", "")));
    }

    /** Starts what {@code args} names (nothing: the launcher overlay) and returns what it shows. */
    public static String run(String args) throws Exception {
        String[] words = args.trim().isEmpty() ? new String[0] : args.trim().split("\\s+");
        String name = words.length > 0 ? words[0] : OVERLAY_SERVICE;
        Context app = RuntimeEnvironment.getApplication();
        StringBuilder out = new StringBuilder("application: " + app.getClass().getName() + "\n");
        Class<?> cls;
        try {
            cls = Class.forName(name);
        } catch (ClassNotFoundException e) {
            return out.append(name).append(": not in the build\n").toString();
        }
        Intent intent = new Intent().setComponent(new ComponentName(app, name));
        String process = processOf(app, intent.getComponent(), cls);
        if (!process.equals(Application.getProcessName())) {
            return "process: " + process + "\n" + Runner.inProcess(process, args);
        }
        if (words.length > 1) {
            intent.setAction(words[1]);
        }
        if (words.length > 2) {
            intent.setData(android.net.Uri.parse(words[2]));
        }
        if (Activity.class.isAssignableFrom(cls)) {
            ActivityController<? extends Activity> c =
                    Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup();
            idle();
            out.append(name).append(" shows:\n").append(texts(c.get().getWindow().getDecorView()));
            Intent next = org.robolectric.Shadows.shadowOf(c.get()).getNextStartedActivity();
            if (next != null) {
                android.content.pm.ResolveInfo target = app.getPackageManager().resolveActivity(next, 0);
                out.append(name).append(" started ").append(next.getComponent() != null ? next.getComponent().getClassName()
                        : target != null ? target.activityInfo.name : next.getAction()).append('\n');
            }
        } else if (Service.class.isAssignableFrom(cls)) {
            Service s = Robolectric.buildService(cls.asSubclass(Service.class), intent).create().get();
            boundService = s;
            IBinder binder = s.onBind(intent);
            out.append(name).append(" bound: ").append(binder == null ? "null" : binder.getClass().getName()).append('\n');
            if (binder != null && name.equals(OVERLAY_SERVICE) && words.length < 2) {
                out.append(overlay(binder));
            }
        } else if (BroadcastReceiver.class.isAssignableFrom(cls)) {
            BroadcastReceiver r = cls.asSubclass(BroadcastReceiver.class).getDeclaredConstructor().newInstance();
            r.onReceive(app, intent);
            idle();
            out.append(name).append(" received ").append(intent.getAction()).append('\n');
        } else if (ContentProvider.class.isAssignableFrom(cls)) {
            ContentProvider p = Robolectric.setupContentProvider(cls.asSubclass(ContentProvider.class));
            out.append(name).append(" created: ").append(p != null).append('\n');
        } else {
            out.append(name).append(": not an activity, service, receiver or provider\n");
        }
        return out.toString();
    }

    /** The overlay's stub holds its service weakly, as the system holds the service that it binds; kept here so that a collection can't end it mid-run. */
    private static Service boundService;

    /** The process that the manifest declares for the component: its android:process, else the application's. */
    private static String processOf(Context app, ComponentName component, Class<?> cls) throws Exception {
        PackageManager pm = app.getPackageManager();
        ComponentInfo info = Activity.class.isAssignableFrom(cls) ? pm.getActivityInfo(component, 0)
                : Service.class.isAssignableFrom(cls) ? pm.getServiceInfo(component, 0)
                : BroadcastReceiver.class.isAssignableFrom(cls) ? pm.getReceiverInfo(component, 0)
                : ContentProvider.class.isAssignableFrom(cls) ? pm.getProviderInfo(component, 0) : null;
        return info == null || info.processName == null ? Application.getProcessName() : info.processName;
    }

    /** Runs a test class in the named process (as its components do): the state that it sets up is that process's. */
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    public @interface InProcess {
        String value();
    }

    /** The application's process name: that of the runner's sandbox, else Robolectric's (the package's). */
    @Implements(Application.class)
    public static class ProcessShadow extends ShadowApplication {
        static String process;

        @Implementation
        protected static String getProcessName() {
            return process != null ? process : android.app.ActivityThread.currentProcessName();
        }
    }

    /** Calls the overlay as the launcher does, then reads the windows that it added. */
    private static String overlay(IBinder binder) throws Exception {
        StringBuilder out = new StringBuilder();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.token = new android.os.Binder();
        call(binder, out, "windowAttached", lp, null, 0);
        swipeIn(binder, out);
        for (View v : windows()) {
            out.append("window shows:\n").append(texts(v));
        }
        out.append(taps(System.getProperty("tap", "")));
        call(binder, out, "closeOverlay", 0);
        return out.toString();
    }

    /** The launcher's swipe that opens the board: a down, moves up to full progress, an up. */
    public static void swipeIn(IBinder binder, StringBuilder out) throws Exception {
        long down = android.os.SystemClock.uptimeMillis();
        call(binder, out, "startScroll", MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 500, 0));
        for (int i = 1; i <= 5; i++) {
            call(binder, out, "onScroll", MotionEvent.obtain(down, down + 16 * i, MotionEvent.ACTION_MOVE, 100 * i, 500, 0), i / 5f);
        }
        call(binder, out, "endScroll", MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 500, 500, 0));
        settle();
    }

    /**
     * Taps, in turn, the visible view that shows each text of {@code tap} (comma-separated), letting
     * the app settle after each, and returns what the windows show after each tap.
     */
    public static String taps(String tap) {
        StringBuilder out = new StringBuilder();
        for (String text : tap.split(",")) {
            if (text.trim().isEmpty()) {
                continue;
            }
            View v = null;
            List<View> ws = windows();
            for (int i = ws.size() - 1; i >= 0 && v == null; i--) {
                v = find(ws.get(i), text.trim());
            }
            if (v == null) {
                out.append("tap ").append(text.trim()).append(": nothing shows it\n");
                break;
            }
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            v.performClick();
            settle();
            out.append("tap ").append(text.trim()).append(":\n");
            for (View w : windows()) {
                out.append("window shows:\n").append(texts(w));
            }
        }
        return out.toString();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(String.valueOf(((TextView) v).getText()).trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs the main looper's tasks and animations for two seconds, giving background work time. At
     * each frame the windows' root views compute their scroll, as the platform's renderer has them
     * do before it draws (Robolectric draws nothing).
     */
    private static void settle() {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            for (View v : windows()) {
                v.computeScroll();
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void call(Object target, StringBuilder out, String method, Object... args) throws Exception {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.invoke(target, args);
                out.append(method).append(" done\n");
                idle();
                return;
            }
        }
        out.append(method).append(": the overlay has no such call\n");
    }

    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            return new ArrayList<>((List<View>) f.get(global));
        } catch (ReflectiveOperationException e) {
            return new ArrayList<>();
        }
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** The texts of the visible TextViews under root, a line each. */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                sb.append("  ").append(t).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    /**
     * Robolectric's runner; until the application class is in the build, a plain Application. The
     * sandboxes hold the runner itself (not acquired), which opens a component of another process in
     * a sandbox of that process, a process of its own kept for the run.
     */
    public static class Runner extends RobolectricTestRunner {
        private static final Injector INJECTOR = defaultInjector()
                .bind(GlobalConfigProvider.class, Runner::globalConfig).build();

        private String process;

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass, INJECTOR);
            InProcess in = testClass.getAnnotation(InProcess.class);
            process = in == null ? null : in.value();
        }

        /** Starts the application in {@code process}'s sandbox, runs {@code args} there and tears it down. */
        public static String inProcess(String process, String args) throws Exception {
            Runner runner = new Runner(StartExample.class);
            runner.process = process;
            FrameworkMethod method = runner.getChildren().get(0);
            Sandbox sandbox = runner.getSandbox(method);
            String[] out = new String[1];
            sandbox.runOnMainThreadWithClassLoader(() -> {
                try {
                    runner.configureSandbox(sandbox, method);
                    Method bootstrapped = getBootstrappedMethod(sandbox, method);
                    runner.beforeTest(sandbox, method, bootstrapped);
                    try {
                        out[0] = (String) sandbox.bootstrappedClass(StartExample.class)
                                .getMethod("run", String.class).invoke(null, args);
                    } finally {
                        runner.afterTest(method, bootstrapped);
                        runner.finallyAfterTest(method);
                    }
                } catch (InvocationTargetException e) {
                    throw Util.sneakyThrow(e.getCause());
                } catch (Throwable e) {
                    throw Util.sneakyThrow(e);
                }
            });
            return out[0];
        }

        /** The runner is shared with the sandboxes; a process's sandbox is keyed by its name (as a class that none is). */
        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquireClass(Runner.class);
            return (process == null ? b : b.doNotAcquireClass(process)).build();
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            java.lang.reflect.Field name = sandbox.bootstrappedClass(ProcessShadow.class).getDeclaredField("process");
            name.setAccessible(true);
            name.set(null, process);
            super.beforeTest(sandbox, method, bootstrappedMethod);
        }

        private static Config globalConfig() {
            Config.Builder b = new Config.Builder().setShadows(ProcessShadow.class);
            try {
                Class.forName(APPLICATION, false, Runner.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                b.setApplication(PlainApplication.class);
            }
            return b.build();
        }
    }

    /** What the runner creates while the manifest's application class is not in the build. */
    public static class PlainApplication extends Application {
    }
}
