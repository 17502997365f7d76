/*
 * Forwards each CardService call to a wrapped implementation object whose class may come from
 * another ClassLoader, so each target method is found by name and exact parameter types with
 * getDeclaredMethod, cached in a public Method field on first use, and run with Method.invoke.
 * Objects the target returns are handed back inside local wrappers such as CardProxy. Caller
 * listeners are wrapped in java.lang.reflect.Proxy instances built in the target's loader, and the
 * nested InvocationHandlers check the callback arguments before passing them to the caller's
 * listener. destroyForUpgrade clears targetObject on success, after which calls reaching the null
 * check log and return a default. Caught reflection exceptions are logged, not rethrown.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hapjs.card.api.AppInfo;
import org.hapjs.card.api.Card;
import org.hapjs.card.api.CardConfig;
import org.hapjs.card.api.CardInfo;
import org.hapjs.card.api.CardService;
import org.hapjs.card.api.DownloadListener;
import org.hapjs.card.api.GetAllAppsListener;
import org.hapjs.card.api.IMonitorJsThreadCallback;
import org.hapjs.card.api.IStartActivityCallback;
import org.hapjs.card.api.Inset;
import org.hapjs.card.api.InstallListener;
import org.hapjs.card.api.RuntimeErrorListener;
import org.hapjs.card.api.StatisticsListener;
import org.hapjs.card.api.UninstallListener;
import org.hapjs.card.api.debug.CardDebugController;
import org.hapjs.card.api.debug.CardDebugService;
import org.json.JSONObject;

//通过反射把调用转发给另一个ClassLoader中的CardService实现
public class ReflectCardService implements CardService {
    /**
     * Runtime class of the wrapped object. Its ClassLoader resolves the listener interfaces and
     * CardConfig as the target sees them. getDeclaredMethod on it finds only methods declared by
     * this exact class, not ones it inherits, so a method defined only in a superclass ends in
     * NoSuchMethodException and the default result.
     */
    public Class<?> targetClass;
    /**
     * Receiver for every reflective call, and each forwarding method tests it for null first.
     * destroyForUpgrade sets it to null, and because the field is public, any outside write of
     * null has the same effect.
     */
    public Object targetObject;

    /**
     * The argument must not be null, because getClass() on it would throw NullPointerException
     * here. The null checks in the methods only cover a targetObject that is cleared later.
     */
    public ReflectCardService(Object cardServiceImplObject) {
        this.targetClass = cardServiceImplObject.getClass();
        this.targetObject = cardServiceImplObject;
    }

    /**
     * Looks up createCard(Activity) once, calls it, and wraps a non-null result in CardProxy. A
     * null result, a cleared target or any caught exception all give null.
     */
    @Override
    public Card createCard(Activity activity) {
        if (targetObject == null) {
            Log.e("CardServiceImplClass","createCard: cardServiceImplObject is null");
            return null;
        }
        try {
            // A NoSuchMethodException leaves the cache null, so the lookup is tried again on the
            // next call. setAccessible lets a non-public declared method be invoked.
            if (createCardMethod == null) {
                createCardMethod = targetClass.getDeclaredMethod("createCard", Activity.class);
                createCardMethod.setAccessible(true);
            }
            // An exception thrown inside the target arrives as InvocationTargetException, which
            // the catch below logs before returning null.
            Object res = createCardMethod.invoke(targetObject, activity);
            if (res == null) {
                return null;
            }
            // The result is only known as Object here, so it is handed back through CardProxy
            // instead of being cast to this loader's Card.
            return new CardProxy(res);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardServiceImplClass","createCard",e);
        }
        return null;
    }
    /**
     * Cache for the one-argument createCard. The two-argument overloads keep separate fields
     * because each Method matches only one signature.
     */
    public Method createCardMethod;

    /**
     * Same pattern as createCard(Activity), with the target's inset wrapped in InsetAdapter.
     */
    @Override
    public Inset createInset(Activity activity) {
        if (targetObject == null) {
            Log.e("CardServiceImplClass","createInset: cardServiceImplObject is null");
            return null;
        }
        try {
            if (createInsetMethod == null) {
                createInsetMethod = targetClass.getDeclaredMethod("createInset", Activity.class);
                createInsetMethod.setAccessible(true);
            }
            Object res = createInsetMethod.invoke(targetObject, activity);
            if (res == null) {
                return null;
            }
            return new InsetAdapter(res);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardServiceImplClass","createInset",e);
        }
        return null;
    }
    public Method createInsetMethod;

    /**
     * Calls the target's destroyForUpgrade and then drops the reference, so later calls hit the
     * null check instead of reaching the destroyed object.
     */
    @Override
    public void destroyForUpgrade() {
        if (targetObject == null) {
            Log.e("CardServiceImplClass","destroyForUpgrade: cardServiceImplObject is null");
            return;
        }
        try {
            if (destroyForUpgradeMethod == null) {
                destroyForUpgradeMethod = targetClass.getDeclaredMethod("destroyForUpgrade");
                destroyForUpgradeMethod.setAccessible(true);
            }
            destroyForUpgradeMethod.invoke(targetObject);
            // Reached only when invoke returned normally. If the target threw, the exception is
            // logged and targetObject is kept, so later calls still reach the same instance.
            targetObject = null;
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardServiceImplClass","destroyForUpgrade",e);
        }
    }
    public Method destroyForUpgradeMethod;

    /**
     * Forwards a download request, translating the caller's DownloadListener into the target
     * loader's version of that interface.
     */
    @Override
    public void download(String packageName, int versionCode, DownloadListener listener) {
        if (targetObject == null) {
            Log.e("CardServiceImplClass","download: cardServiceImplObject is null");
            return;
        }
        try {
            // The interface is resolved by name through the target's loader, with initialization,
            // on every call; only the Method is cached. It is needed twice: as the exact parameter
            // type for getDeclaredMethod and as the interface the proxy implements.
            final ClassLoader classLoader = targetClass.getClassLoader();
            Class<?> downloadListenerClass = Class.forName("org.hapjs.card.api.DownloadListener", true, classLoader);
            if (downloadMethod == null) {
                downloadMethod = targetClass.getDeclaredMethod("download", String.class, int.class, downloadListenerClass);
                downloadMethod.setAccessible(true);
            }
            // A null listener is passed through as a null argument, and no proxy is created.
            if (listener == null) {
                downloadMethod.invoke(targetObject, packageName, versionCode, null);
            } else {
                // A fresh proxy is built on each call. The target calls it as its own
                // DownloadListener, and DownloadHandler passes onDownloadResult on to the caller's
                // listener.
                Object downloadListener = Proxy.newProxyInstance(
                        classLoader,
                        new Class[] {downloadListenerClass},
                        new DownloadHandler(listener));
                downloadMethod.invoke(targetObject, packageName, versionCode, downloadListener);
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            Log.e("CardServiceImplClass","download",e);
        }
    }
    public Method downloadMethod;

    /**
     * Unlike download, a null listener ends the call silently, before the target check, so the
     * target is never asked when there is nowhere to send the result.
     */
    @Override
    public void getAllApps(GetAllAppsListener listener) {
        if (listener == null) {
            return;
        }
        if (targetObject == null) {
            Log.e("CardServiceImplClass","getAllApps: cardServiceImplObject is null");
            return;
        }
        try {
            final ClassLoader classLoader = targetClass.getClassLoader();
            Class<?> getAllAppsListenerClass = Class.forName("org.hapjs.card.api.GetAllAppsListener", true, classLoader);
            if (getAllAppsMethod == null) {
                getAllAppsMethod = targetClass.getDeclaredMethod("getAllApps", getAllAppsListenerClass);
                getAllAppsMethod.setAccessible(true);
            }

            // Each call builds a proxy whose AllAppsHandler converts the target's app list into
            // this loader's AppInfo objects before calling the listener.
            Object getAllAppsListener = Proxy.newProxyInstance(
                    classLoader,
                    new Class[] {getAllAppsListenerClass},
                    new AllAppsHandler(listener));
            getAllAppsMethod.invoke(targetObject, getAllAppsListener);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            Log.e("CardServiceImplClass","getAllApps",e);
        }
    }
    public Method getAllAppsMethod;

    /**
     * Returns the target's app info for pkg, converted by AppInfoConverter. Gives null when the
     * target returns null, when it is cleared, or when a caught exception occurs.
     */
    @Override
    public AppInfo getAppInfo(String pkg) {
        if (targetObject == null) {
            Log.e("CardServiceImplClass","getAppInfo: cardServiceImplObject is null");
            return null;
        }
        try {
            if (getAppInfoMethod == null) {
                getAppInfoMethod = targetClass.getDeclaredMethod("getAppInfo", String.class);
                getAppInfoMethod.setAccessible(true);
            }
            Object res = getAppInfoMethod.invoke(targetObject, pkg);
            if (res == null) {
                return null;
            }
            return AppInfoConverter.convert(res);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardServiceImplClass","getAppInfo",e);
        }
        return null;
    }
    public Method getAppInfoMethod;

    /**
     * Wraps the target's debug controller in ReflectiveCardDebugController and returns null in
     * every failure case.
     */
    @Override
    public CardDebugController getCardDebugController() {
        if (targetObject == null) {
            Log.e("CardServiceImplClass","getCardDebugController: cardServiceImplObject is null");
            return null;
        }
        try {
            if (getCardDebugControllerMethod == null) {
                getCardDebugControllerMethod = targetClass.getDeclaredMethod("getCardDebugController");
                getCardDebugControllerMethod.setAccessible(true);
            }
            Object res = getCardDebugControllerMethod.invoke(targetObject);
            if (res == null) {
                return null;
            }
            return new ReflectiveCardDebugController(res);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardServiceImplClass","getCardDebugController",e);
        }
        return null;
    }
    public Method getCardDebugControllerMethod;

    /**
     * Wraps the target's debug service in CardDebugServiceAdapter and returns null in every
     * failure case.
     */
    @Override
    public CardDebugService getCardDebugService() {
        if (targetObject == null) {
            Log.e("CardServiceImplClass","getCardDebugService: cardServiceImplObject is null");
            return null;
        }
        try {
            if (getCardDebugServiceMethod == null) {
                getCardDebugServiceMethod = targetClass.getDeclaredMethod("getCardDebugService");
                getCardDebugServiceMethod.setAccessible(true);
            }
            Object res = getCardDebugServiceMethod.invoke(targetObject);
            if (res == null) {
                return null;
            }
            return new CardDebugServiceAdapter(res);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardServiceImplClass","getCardDebugService",e);
        }
        return null;
    }
    public Method getCardDebugServiceMethod;

    /**
     * Wraps the card info for source in CardInfoAdapter and returns null in every failure case.
     */
    @Override
    public CardInfo getCardInfo(String source) {
        if (targetObject == null) {
            Log.e("CardServiceImplClass","getCardInfo: cardServiceImplObject is null");
            return null;
        }
        try {
            if (getCardInfoMethod == null) {
                getCardInfoMethod = targetClass.getDeclaredMethod("getCardInfo", String.class);
                getCardInfoMethod.setAccessible(true);
            }
            Object res = getCardInfoMethod.invoke(targetObject, source);
            if (res == null) {
                return null;
            }
            return new CardInfoAdapter(res);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardServiceImplClass","getCardInfo",e);
        }
        return null;
    }
    public Method getCardInfoMethod;

    @Override
    public int getPlatformVersion() {
        if (targetObject == null) {
            Log.e("CardServiceImplClass", "getPlatformVersion: cardServiceImplObject is null");
            return 0;
        }
        try {
            if (getPlatformVersionMethod == null) {
                getPlatformVersionMethod = targetClass.getDeclaredMethod("getPlatformVersion");
                getPlatformVersionMethod.setAccessible(true);
            }
            // invoke boxes the target's int result, and the cast below unboxes it, so a target
            // value of 1070 comes back as Integer 1070 and leaves as int 1070. A cleared target or
            // a caught exception returns 0 instead, which callers cannot tell apart from a real 0.
            Object res = getPlatformVersionMethod.invoke(targetObject);
            return (int) res;
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardServiceImplClass", "getPlatformVersion", e);
        }
        return 0;
    }
    public Method getPlatformVersionMethod;

    @Override
    public boolean grantPermissions(String pkg) {
        if (targetObject == null) {
            Log.e("CardServiceImplClass","grantPermissions: cardServiceImplObject is null");
            return false;
        }
        try {
            if (grantPermissionsMethod == null) {
                grantPermissionsMethod = targetClass.getDeclaredMethod("grantPermissions", String.class);
                grantPermissionsMethod.setAccessible(true);
            }
            // Same boxing route as getPlatformVersion, but with Boolean. false is also the result
            // for a cleared target or a caught exception.
            Object res = grantPermissionsMethod.invoke(targetObject, pkg);
            return (boolean) res;
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardServiceImplClass","grantPermissions",e);
        }
        return false;
    }
    public Method grantPermissionsMethod;

    /**
     * Passes context and deviceId straight through. Context.class and String.class are used
     * directly as the lookup types, so the target must declare init with exactly these classes as
     * this loader sees them.
     */
    @Override
    public void init(Context context, String deviceId) {
        if (targetObject == null) {
            Log.e("CardServiceImplClass","init: cardServiceImplObject is null");
            return;
        }
        try {
            if (initMethod == null) {
                initMethod = targetClass.getDeclaredMethod("init", Context.class, String.class);
                initMethod.setAccessible(true);
            }
            initMethod.invoke(targetObject, context, deviceId);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardServiceImplClass","init", e);
        }
    }
    public Method initMethod;

    /**
     * Install by path. installByNameMethod is keyed on (String, String, InstallListener), while
     * the overload taking a version code has its own field, installByCodeMethod, so the two never
     * share a cached Method.
     */
    @Override
    public void install(String packageName, String path, InstallListener listener) {
        if (targetObject == null) {
            Log.e("CardServiceImplClass","install: cardServiceImplObject is null");
            return;
        }
        try {
            final ClassLoader classLoader = targetClass.getClassLoader();
            Class<?> installListenerClass = Class.forName("org.hapjs.card.api.InstallListener", true, classLoader);
            if (installByNameMethod == null) {
                installByNameMethod = targetClass.getDeclaredMethod("install", String.class, String.class, installListenerClass);
                installByNameMethod.setAccessible(true);
            }
            // A null listener goes through as null. Otherwise InstallHandler routes whichever
            // onInstallResult overload the target calls.
            if (listener == null) {
                installByNameMethod.invoke(targetObject, packageName, path, null);
            } else {
                Object installListener = Proxy.newProxyInstance(
                        classLoader,
                        new Class[] {installListenerClass},
                        new InstallHandler(listener));
                installByNameMethod.invoke(targetObject, packageName, path, installListener);
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            Log.e("CardServiceImplClass", "install",e);
        }
    }
    public Method installByNameMethod;

    /**
     * Forwards onPauseV8 with no arguments.
     */
    @Override
    public void onPauseV8() {
        if (targetObject == null) {
            Log.e("CardServiceImplClass","onPauseV8: cardServiceImplObject is null");
            return;
        }
        try {
            if (onPauseV8Method == null) {
                onPauseV8Method = targetClass.getDeclaredMethod("onPauseV8");
                onPauseV8Method.setAccessible(true);
            }
            onPauseV8Method.invoke(targetObject);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // Only the message is logged, not the stack trace. For an InvocationTargetException
            // the target's own exception sits in getCause, which this line does not print.
            Log.e("CardServiceImplClass","onPauseV8 e is "+e.getMessage());
        }
    }
    public Method onPauseV8Method;

    /**
     * Mirror of onPauseV8 for onResumeV8, with the same message-only logging.
     */
    @Override
    public void onResumeV8() {
        if (targetObject == null) {
            Log.e("CardServiceImplClass","onResumeV8: cardServiceImplObject is null");
            return;
        }
        try {
            if (onResumeV8Method == null) {
                onResumeV8Method = targetClass.getDeclaredMethod("onResumeV8");
                onResumeV8Method.setAccessible(true);
            }
            onResumeV8Method.invoke(targetObject);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardServiceImplClass","onResumeV8 e is "+e.getMessage());
        }
    }
    public Method onResumeV8Method;

    /**
     * Registers a JS thread monitor on the target. retryForOOM is autoboxed for invoke and unboxed
     * again to match the boolean parameter.
     */
    @Override
    public void registerMonitor(Context context, boolean retryForOOM, IMonitorJsThreadCallback listener) {
        if (targetObject == null) {
            Log.e("CardServiceImplClass","registerMonitor: cardServiceImplObject is null");
            return;
        }
        try {
            final ClassLoader classLoader = targetClass.getClassLoader();
            Class<?> monitorJsThreadCallbackClass = Class.forName("org.hapjs.card.api.IMonitorJsThreadCallback", true, classLoader);
            if (registerMonitorMethod == null) {
                registerMonitorMethod = targetClass.getDeclaredMethod("registerMonitor", Context.class, boolean.class, monitorJsThreadCallbackClass);
                registerMonitorMethod.setAccessible(true);
            }
            // Unlike getAllApps, a null listener is still forwarded here, as a null third
            // argument.
            if (listener != null) {
                Object monitorJsThreadCallback = Proxy.newProxyInstance(
                        classLoader,
                        new Class[] {monitorJsThreadCallbackClass},
                        new MonitorHandler(listener));
                registerMonitorMethod.invoke(targetObject, context, retryForOOM, monitorJsThreadCallback);
            } else {
                registerMonitorMethod.invoke(targetObject, context, retryForOOM, null);
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            Log.e("CardServiceImplClass","registerMonitor", e);
        }
    }
    public Method registerMonitorMethod;

    /**
     * Forwards the callback, wrapped so the target can ask the caller to start an activity.
     */
    @Override
    public void registerStartActivityCallback(IStartActivityCallback callback) {
        if (targetObject == null) {
            Log.e("CardServiceImplClass","registerStartActivityCallback: cardServiceImplObject is null");
            return;
        }
        try {
            final ClassLoader classLoader = targetClass.getClassLoader();
            Class<?> startActivityCallbackClass = Class.forName("org.hapjs.card.api.IStartActivityCallback", true, classLoader);
            if (registerStartActivityCallbackMethod == null) {
                registerStartActivityCallbackMethod = targetClass.getDeclaredMethod("registerStartActivityCallback", startActivityCallbackClass);
                registerStartActivityCallbackMethod.setAccessible(true);
            }
            if (callback != null) {
                Object registerStartActivityCallback = Proxy.newProxyInstance(
                        classLoader,
                        new Class[] {startActivityCallbackClass},
                        new StartActivityHandler(callback));
                registerStartActivityCallbackMethod.invoke(targetObject, registerStartActivityCallback);
            } else {
                // The null is wrapped in an array on purpose. invoke(targetObject, null) would
                // pass a null argument array, which Method.invoke treats as no arguments and
                // rejects for this one-parameter method with IllegalArgumentException. The other
                // methods pass null alongside other arguments, so there it is already one element
                // of the array.
                registerStartActivityCallbackMethod.invoke(targetObject, new Object[]{null});
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            Log.e("CardServiceImplClass","registerStartActivityCallback",e);
        }
    }
    public Method registerStartActivityCallbackMethod;

    /**
     * supported is autoboxed to Boolean for invoke and unboxed to match the boolean parameter.
     */
    @Override
    public void setAnimationSupported(boolean supported) {
        if (targetObject == null) {
            Log.e("CardServiceImplClass","setAnimationSupported: cardServiceImplObject is null");
            return;
        }
        try {
            if (setAnimationSupportedMethod == null) {
                setAnimationSupportedMethod = targetClass.getDeclaredMethod("setAnimationSupported", boolean.class);
                setAnimationSupportedMethod.setAccessible(true);
            }
            setAnimationSupportedMethod.invoke(targetObject, supported);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardServiceImplClass","setAnimationSupportedMethod e is "+e.getMessage());
        }
    }
    public Method setAnimationSupportedMethod;

    /**
     * Rebuilds the caller's CardConfig as an instance of the target loader's CardConfig class,
     * copying entries one by one, and passes that copy to the target's setConfig.
     */
    @Override
    public void setConfig(CardConfig config) {
        // A null config returns at once, with no log, before the target check.
        if (config == null) {
            return;
        }
        if (targetObject == null) {
            Log.e("CardServiceImplClass","setConfig: cardServiceImplObject is null");
            return;
        }

        try {
            //取得CardConfig中mConfigs变量的引用
            Field mConfigField = config.getClass().getDeclaredField("mConfigs");
            // getDeclaredField only searches config's runtime class, so a subclass that does not
            // itself declare mConfigs throws NoSuchFieldException; it is logged and nothing is
            // forwarded. setAccessible allows the read whatever the field's access modifier.
            mConfigField.setAccessible(true);
            // The map is read from the caller's object through an unchecked cast, assuming String
            // keys and Object values. It is iterated here but never modified.
            Map<String, Object> configMap = (Map<String, Object>) mConfigField.get(config);

            //调用目标ClassLoader中CardConfig的set方法，生成对应的CardConfig对象
            Class<?> cardConfigClazz = Class.forName("org.hapjs.card.api.CardConfig",true,targetClass.getClassLoader());
            // setInt holds the target class's set(String, Object) despite its name. Every copied
            // value, of any accepted type, goes through this one method.
            Method setInt = cardConfigClazz.getDeclaredMethod("set",String.class,Object.class);
            setInt.setAccessible(true);
            // Needs a no-argument constructor that this code can reach. Otherwise
            // InstantiationException or IllegalAccessException is logged and setConfig is not
            // forwarded.
            Object newObject = cardConfigClazz.newInstance();
            // Example: entries {"a": 3, "b": "x", "c": a List} give a target config holding only
            // "a" and "b", since the List fails the type test below.
            for (Map.Entry<String, Object> entry : configMap.entrySet()) {
                String key = entry.getKey();
                // Only boxed primitives, String and JSONObject are copied, and entries of any other
                // type are left out without a log. These types come from java.lang and
                // the platform's org.json, so both loaders share the same classes for them.
                if (entry.getValue() instanceof Boolean || entry.getValue() instanceof Byte
                        || entry.getValue() instanceof String
                        || entry.getValue() instanceof Character || entry.getValue() instanceof Short ||
                        entry.getValue() instanceof Integer || entry.getValue() instanceof Long ||
                        entry.getValue() instanceof Float|| entry.getValue() instanceof Double
                        || entry.getValue() instanceof JSONObject) {
                    // The same value instance is passed on; no copy is made here.
                    setInt.invoke(newObject,key,entry.getValue());
                }
            }

            // Looked up after the copy is built, keyed on the target's CardConfig class rather
            // than this loader's, so the copied object matches the parameter type.
            if (setConfigMethod == null) {
                setConfigMethod = targetClass.getDeclaredMethod("setConfig", cardConfigClazz);
                setConfigMethod.setAccessible(true);
            }
            setConfigMethod.invoke(targetObject, newObject);
        } catch (IllegalAccessException | ClassNotFoundException | InstantiationException | NoSuchFieldException
                | NoSuchMethodException| InvocationTargetException e) {
            Log.e("CardServiceImplClass","setConfig",e);
        }
    }
    public Method setConfigMethod;

    /**
     * Both ints are boxed for invoke and unboxed to the int parameters. The catch logs only the
     * message.
     */
    @Override
    public void setFrequencyDuration(int duration, int type) {
        if (targetObject == null) {
            Log.e("CardServiceImplClass","setFrequencyDuration: cardServiceImplObject is null");
            return;
        }
        try {
            if (setFrequencyDurationMethod == null) {
                setFrequencyDurationMethod = targetClass.getDeclaredMethod("setFrequencyDuration", int.class, int.class);
                setFrequencyDurationMethod.setAccessible(true);
            }
            setFrequencyDurationMethod.invoke(targetObject, duration, type);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardServiceImplClass","setFrequencyDurationMethod e is "+e.getMessage());
        }
    }
    public Method setFrequencyDurationMethod;

    /**
     * A null listener returns silently before the target check, so this wrapper never forwards a
     * null runtime error listener.
     */
    @Override
    public void setRuntimeErrorListener(RuntimeErrorListener listener) {
        if (listener == null) {
            return;
        }
        if (targetObject == null) {
            Log.e("CardServiceImplClass","setRuntimeErrorListener: cardServiceImplObject is null");
            return;
        }
        try {
            final ClassLoader classLoader = targetClass.getClassLoader();
            Class<?> runtimeErrorListenerClass = Class.forName("org.hapjs.card.api.RuntimeErrorListener", true, classLoader);
            if (setRuntimeErrorListenerMethod == null) {
                setRuntimeErrorListenerMethod = targetClass.getDeclaredMethod("setRuntimeErrorListener", runtimeErrorListenerClass);
                setRuntimeErrorListenerMethod.setAccessible(true);
            }
            // The proxy's RuntimeErrorHandler returns the listener's onError result back to the
            // target.
            Object runtimeErrorListener = Proxy.newProxyInstance(
                    classLoader,
                    new Class[] {runtimeErrorListenerClass},
                    new RuntimeErrorHandler(listener));
            setRuntimeErrorListenerMethod.invoke(targetObject, runtimeErrorListener);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            Log.e("CardServiceImplClass","setRuntimeErrorListener",e);
        }
    }
    public Method setRuntimeErrorListenerMethod;

    /**
     * Forwards the SDK version code as an int.
     */
    @Override
    public void setSdkVersionCode(int code) {
        if (targetObject == null) {
            Log.e("CardServiceImplClass","setSdkVersionCodeMethod: cardServiceImplObject is null");
            return;
        }
        try {
            if (setSdkVersionCodeMethod == null) {
                setSdkVersionCodeMethod = targetClass.getDeclaredMethod("setSdkVersionCode", int.class);
                setSdkVersionCodeMethod.setAccessible(true);
            }
            setSdkVersionCodeMethod.invoke(targetObject, code);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardServiceImplClass","setSdkVersionCodeMethod e is "+e.getMessage());
        }
    }
    public Method setSdkVersionCodeMethod;

    /**
     * As with setRuntimeErrorListener, a null listener returns before the target check and is
     * never forwarded.
     */
    @Override
    public void setStatisticsListener(StatisticsListener listener) {
        if (listener == null) {
            return;
        }
        if (targetObject == null) {
            Log.e("CardServiceImplClass","setStatisticsListener: cardServiceImplObject is null");
            return;
        }
        try {
            final ClassLoader classLoader = targetClass.getClassLoader();
            Class<?> statisticsListenerClass = Class.forName("org.hapjs.card.api.StatisticsListener", true, classLoader);
            if (setStatisticsListenerMethod == null) {
                setStatisticsListenerMethod = targetClass.getDeclaredMethod("setStatisticsListener", statisticsListenerClass);
                setStatisticsListenerMethod.setAccessible(true);
            }
            Object statisticsListener = Proxy.newProxyInstance(
                    classLoader,
                    new Class[] {statisticsListenerClass},
                    new StatisticsHandler(listener));
            setStatisticsListenerMethod.invoke(targetObject, statisticsListener);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            Log.e("CardServiceImplClass","setStatisticsListener",e);
        }
    }
    public Method setStatisticsListenerMethod;

    /**
     * Forwards context and theme unchanged.
     */
    @Override
    public void setTheme(Context context, String theme) {
        if (targetObject == null) {
            Log.e("CardServiceImplClass","setTheme: cardServiceImplObject is null");
            return;
        }
        try {
            if (setThemeMethod == null) {
                setThemeMethod = targetClass.getDeclaredMethod("setTheme", Context.class, String.class);
                setThemeMethod.setAccessible(true);
            }
            setThemeMethod.invoke(targetObject, context, theme);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardServiceImplClass","setTheme",e);
        }
    }
    public Method setThemeMethod;

    /**
     * Same shape as download: resolves the target's UninstallListener, passes a null listener
     * through as null, and otherwise wraps it in UninstallHandler.
     */
    @Override
    public void uninstall(String packageName, UninstallListener listener) {
        if (targetObject == null) {
            Log.e("CardServiceImplClass","uninstall: cardServiceImplObject is null");
            return;
        }
        try {
            final ClassLoader classLoader = targetClass.getClassLoader();
            Class<?> uninstallListenerClass = Class.forName("org.hapjs.card.api.UninstallListener", true, classLoader);
            if (uninstallMethod == null) {
                uninstallMethod = targetClass.getDeclaredMethod("uninstall", String.class, uninstallListenerClass);
                uninstallMethod.setAccessible(true);
            }
            if (listener == null) {
                uninstallMethod.invoke(targetObject, packageName, null);
            } else {
                Object uninstallListener = Proxy.newProxyInstance(
                        classLoader,
                        new Class[] {uninstallListenerClass},
                        new UninstallHandler(listener));
                uninstallMethod.invoke(targetObject, packageName, uninstallListener);
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            Log.e("CardServiceImplClass","uninstall",e);
        }
    }
    public Method uninstallMethod;

    /**
     * Two-argument overload cached in createCardWithStringMethod. Its result handling matches
     * createCard(Activity).
     */
    @Override
    public Card createCard(Activity activity, String event) {
        if (targetObject == null) {
            Log.e("CardServiceImplClass","createCard: cardServiceImplObject is null");
            return null;
        }
        try {
            if (createCardWithStringMethod == null) {
                createCardWithStringMethod = targetClass.getDeclaredMethod("createCard", Activity.class, String.class);
                createCardWithStringMethod.setAccessible(true);
            }
            Object res = createCardWithStringMethod.invoke(targetObject, activity, event);
            if (res == null) {
                return null;
            }
            return new CardProxy(res);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardServiceImplClass","createCard",e);
        }
        return null;
    }
    public Method createCardWithStringMethod;

    /**
     * Like createInset(Activity), but cached separately as createInsetWithStringMethod.
     */
    @Override
    public Inset createInset(Activity activity, String event) {
        if (targetObject == null) {
            Log.e("CardServiceImplClass","createInset: cardServiceImplObject is null");
            return null;
        }
        try {
            if (createInsetWithStringMethod == null) {
                createInsetWithStringMethod = targetClass.getDeclaredMethod("createInset", Activity.class, String.class);
                createInsetWithStringMethod.setAccessible(true);
            }
            Object res = createInsetWithStringMethod.invoke(targetObject, activity, event);
            if (res == null) {
                return null;
            }
            return new InsetAdapter(res);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardServiceImplClass","createInset",e);
        }
        return null;
    }
    public Method createInsetWithStringMethod;

    /**
     * Install by version code. It shares InstallHandler with the path-based install, but its
     * Method lives in installByCodeMethod because the second parameter is int, not String.
     */
    @Override
    public void install(String packageName, int versionCode, InstallListener listener) {
        if (targetObject == null) {
            Log.e("CardServiceImplClass","install: cardServiceImplObject is null");
            return;
        }
        try {
            final ClassLoader classLoader = targetClass.getClassLoader();
            Class<?> installListenerCallbackClass = Class.forName("org.hapjs.card.api.InstallListener", true, classLoader);
            if (installByCodeMethod == null) {
                installByCodeMethod = targetClass.getDeclaredMethod("install", String.class, int.class, installListenerCallbackClass);
                installByCodeMethod.setAccessible(true);
            }
            if (listener == null) {
                installByCodeMethod.invoke(targetObject, packageName, versionCode, null);
            } else {
                Object installListener = Proxy.newProxyInstance(
                        classLoader,
                        new Class[] {installListenerCallbackClass},
                        new InstallHandler(listener));
                installByCodeMethod.invoke(targetObject, packageName, versionCode, installListener);
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            Log.e("CardServiceImplClass","install",e);
        }
    }
    public Method installByCodeMethod;

    /**
     * Unlike the other methods, a caught exception does not end in null: the call falls back to
     * createCard(activity) and drops cardModel. A target without createCard(Activity, int) leaves
     * createCardWithIntMethod null, so each call retries the lookup and then falls back. A target
     * that throws inside the int overload also gets its one-argument version called.
     */
    @Override
    public Card createCard(Activity activity, int cardModel) {
        if (targetObject == null) {
            Log.e("CardServiceImplClass","createCard cardModel : cardServiceImplObject is null");
            return null;
        }
        try {
            if (createCardWithIntMethod == null) {
                createCardWithIntMethod = targetClass.getDeclaredMethod("createCard",Activity.class, int.class);
                createCardWithIntMethod.setAccessible(true);
            }
            Object res = createCardWithIntMethod.invoke(targetObject, activity,cardModel);
            if (res == null) {
                return null;
            }
            return new CardProxy(res);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardServiceImplClass","createCard cardModel ",e);
            // The fallback runs the full createCard(Activity) path, including its own null check
            // and error handling. Its result, possibly null, is returned as is.
            return createCard(activity);
        }
    }
    public Method createCardWithIntMethod;


    /**
     * InvocationHandler behind the target-side DownloadListener proxy. Every method called on the
     * proxy arrives here, and any method other than onDownloadResult returns null without reaching
     * the listener.
     */
    public static final class DownloadHandler implements InvocationHandler {
        public final DownloadListener listener;
        public DownloadHandler(
                final DownloadListener listener) {
            this.listener = listener;
        }
        @Override
        public Object invoke(final Object proxy, Method method, final Object[] params) throws Throwable {
            if (listener == null || !"onDownloadResult".equals(method.getName())) {
                return null;
            }
            // Arguments are checked by count and type before casting. The String may be null, but
            // each Integer must be present, since instanceof is false for null. Example: ("pkg",
            // 1, 0) reaches the listener, while ("pkg", null, 0) is dropped without a log.
            if (params == null || params.length != 3) {
                return null;
            }
            if ((params[0] == null || params[0] instanceof String) &&
                    params[1] instanceof Integer && params[2] instanceof Integer) {
                listener.onDownloadResult((String) params[0], (Integer) params[1], (Integer) params[2]);
            }
            return null;
        }
    }

    /**
     * Handler for InstallListener proxies. It picks the onInstallResult overload by argument
     * count, so one handler serves targets that call the two-, three- or four-argument form.
     */
    public static final class InstallHandler implements InvocationHandler {
        public final InstallListener listener;
        public InstallHandler(
                final InstallListener listener) {
            this.listener = listener;
        }
        @Override
        public Object invoke(final Object proxy, Method method, final Object[] params)
                throws Throwable {
            if (listener == null || !"onInstallResult".equals(method.getName())) {
                return null;
            }

            // Example: ("pkg", 0) goes to the two-argument overload and ("pkg", 0, 2, "msg") to
            // the four-argument one. Any other count, a null Integer, or a null fourth String is
            // ignored.
            if (params != null && params.length == 2) {
                if ((params[0] == null || params[0] instanceof String) &&
                        params[1] instanceof Integer) {
                    listener.onInstallResult((String) params[0], ((Integer) params[1]).intValue());
                }
            } else if (params != null && params.length == 3) {
                if ((params[0] == null || params[0] instanceof String) &&
                        params[1] instanceof Integer && params[2] instanceof Integer) {
                    listener.onInstallResult(
                            (String) params[0], ((Integer) params[1]).intValue(),
                            ((Integer) params[2]).intValue());
                }
            } else if (params != null && params.length == 4) {
                if ((params[0] == null || params[0] instanceof String) &&
                        params[1] instanceof Integer && params[2] instanceof Integer && params[3] instanceof String) {
                    listener.onInstallResult(
                            (String) params[0], ((Integer) params[1]).intValue(),
                            ((Integer) params[2]).intValue(), (String) params[3]);
                }
            }

            return null;
        }
    }

    /**
     * Handler for StatisticsListener proxies. Only onClickEvent with exactly three arguments
     * reaches the listener.
     */
    public static final class StatisticsHandler implements InvocationHandler {
        public final StatisticsListener listener;
        public StatisticsHandler(
                final StatisticsListener listener) {
            this.listener = listener;
        }
        @Override
        public Object invoke(final Object proxy, Method method, final Object[] params) throws Throwable {
            if (listener == null || !"onClickEvent".equals(method.getName())) {
                return null;
            }
            if (params == null || params.length != 3) {
                return null;
            }
            // All three strings may be null, but a non-String value in any position drops the
            // event.
            if ((params[0] == null || params[0] instanceof String)
                    && (params[1] == null || params[1] instanceof String)
                    && (params[2] == null || params[2] instanceof String)) {
                listener.onClickEvent((String) params[0], (String) params[1], (String) params[2]);
            }
            return null;
        }
    }

    /**
     * Handler for RuntimeErrorListener proxies, and the only handler here that returns the
     * listener's result to the target.
     */
    public static final class RuntimeErrorHandler implements InvocationHandler {
        public final RuntimeErrorListener listener;
        public RuntimeErrorHandler(
                final RuntimeErrorListener listener) {
            this.listener = listener;
        }
        @Override
        public Object invoke(final Object proxy, Method method, final Object[] params) throws Throwable {
            if (listener == null || !"onError".equals(method.getName())) {
                return null;
            }
            if (params == null || params.length != 2) {
                return null;
            }
            // The Throwable must be non-null, while the String may be null. Otherwise null is
            // returned to the target in place of the listener's answer.
            if ((params[0] == null || params[0] instanceof String)
                    && params[1] instanceof Throwable) {
                return listener.onError((String) params[0], (Throwable) params[1]);
            }
            return null;
        }
    }

    /**
     * Handler for UninstallListener proxies. It checks arguments the same way as DownloadHandler.
     */
    public static final class UninstallHandler implements InvocationHandler {
        public final UninstallListener listener;
        public UninstallHandler(
                final UninstallListener listener) {
            this.listener = listener;
        }
        @Override
        public Object invoke(final Object proxy, Method method, final Object[] params) throws Throwable {
            if (listener == null || !"onUninstallResult".equals(method.getName())) {
                return null;
            }
            if (params == null || params.length != 3) {
                return null;
            }
            // Example: ("pkg", 0, 1) is forwarded, while a null or non-Integer second or third
            // argument drops the result.
            if ((params[0] == null || params[0] instanceof String)
                    && params[1] instanceof Integer && params[2] instanceof Integer) {
                listener.onUninstallResult((String) params[0], (Integer) params[1], (Integer) params[2]);
            }
            return null;
        }
    }

    /**
     * Handler for GetAllAppsListener proxies. It rebuilds the target's list in this loader's
     * AppInfo type.
     */
    public static final class AllAppsHandler implements InvocationHandler {
        public final GetAllAppsListener listener;
        public AllAppsHandler(
                final GetAllAppsListener listener) {
            this.listener = listener;
        }
        @SuppressWarnings("unchecked")
        @Override
        public Object invoke(final Object proxy, Method method, final Object[] params) throws Throwable {
            if (listener == null || !"onAllApps".equals(method.getName())) {
                return null;
            }
            if (params == null || params.length != 1) {
                return null;
            }
            // A null or non-List argument means the listener is never called. Each non-null
            // element is converted with AppInfoConverter into a new list and null elements are
            // dropped, so [a, null, b] arrives as a two-item list. An empty list is still
            // delivered, as an empty list.
            if (params[0] instanceof List) {
                List<AppInfo> data = new ArrayList<>();
                for (Object info : (List<Object>) params[0]) {
                    if (info != null) {
                        data.add(AppInfoConverter.convert(info));
                    }
                }
                listener.onAllApps(data);
            }
            return null;
        }
    }

    /**
     * Handler for IMonitorJsThreadCallback proxies. It forwards onMonitorException when it gets a
     * String, possibly null, and a non-null Integer.
     */
    public static final class MonitorHandler implements InvocationHandler {
        public final IMonitorJsThreadCallback listener;
        public MonitorHandler(
                final IMonitorJsThreadCallback listener) {
            this.listener = listener;
        }
        @Override
        public Object invoke(final Object proxy, Method method, final Object[] params) throws Throwable {
            if (listener == null || !"onMonitorException".equals(method.getName())) {
                return null;
            }
            if (params == null || params.length != 2) {
                return null;
            }
            if ((params[0] == null || params[0] instanceof String) && params[1] instanceof Integer) {
                listener.onMonitorException((String) params[0], (Integer) params[1]);
            }
            return null;
        }
    }

    /**
     * Handler for IStartActivityCallback proxies. Both the View and the Intent must be non-null,
     * since instanceof rejects null; otherwise the request is dropped.
     */
    public static final class StartActivityHandler implements InvocationHandler {
        public final IStartActivityCallback callback;
        public StartActivityHandler(
                final IStartActivityCallback callback) {
            this.callback = callback;
        }
        @Override
        public Object invoke(final Object proxy, Method method, final Object[] params) throws Throwable {
            if (callback == null || !"startActivity".equals(method.getName())) {
                return null;
            }
            if (params == null || params.length != 2) {
                return null;
            }
            if (params[0] instanceof View && params[1] instanceof Intent) {
                callback.startActivity((View) params[0], (Intent) params[1]);
            }
            return null;
        }
    }
}
