/*
 * Bridges the host-side CardDebugController interface to a target object whose classes may come
 * from another class loader. Each method looks up the matching declared method on the target's
 * class once, caches it in a field and invokes it. setCardDebugHost also wraps the host in a
 * dynamic proxy of the target loader's CardDebugHost interface. The reflective exceptions named in
 * each catch are logged under TAG rather than rethrown.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.hapjs.card.api.debug.CardDebugController;
import org.hapjs.card.api.debug.CardDebugHost;

/**
 * Forwards debug calls by reflection to a controller object loaded elsewhere.
 */
public class ReflectiveCardDebugController implements CardDebugController {
    public static final String TAG = "xob";

    public final Class<?> targetClass;
    public final Object target;
    public Method handleDebugMessageMethod;
    public Method setCardDebugHostMethod;

    public ReflectiveCardDebugController(Object delegate) {
        targetClass = delegate.getClass();
        target = delegate;
    }

    @Override
    public void handleDebugMessage(Context context, Intent intent) {
        try {
            if (handleDebugMessageMethod == null) {
                // getDeclaredMethod only sees methods declared on the target's own class, not
                // inherited ones, and setAccessible allows a non-public method to be called.
                handleDebugMessageMethod =
                        targetClass.getDeclaredMethod(
                                "handleDebugMessage", Context.class, Intent.class);
                handleDebugMessageMethod.setAccessible(true);
            }
            handleDebugMessageMethod.invoke(target, context, intent);
        } catch (NoSuchMethodException
                | IllegalAccessException
                | InvocationTargetException e) {
            Log.e(TAG, "handleDebugMessage", e);
        }
    }

    @Override
    public void setCardDebugHost(CardDebugHost debugHost) {
        if (debugHost == null) {
            return;
        }
        try {
            ClassLoader loader = targetClass.getClassLoader();
            // The interface is loaded through the target's loader because the target's
            // setCardDebugHost signature refers to that loader's CardDebugHost, which is a
            // different Class from the local one when the loaders differ.
            Class delegateHostClass =
                    Class.forName("org.hapjs.card.api.debug.CardDebugHost", true, loader);

            if (setCardDebugHostMethod == null) {
                setCardDebugHostMethod =
                        targetClass.getDeclaredMethod("setCardDebugHost", delegateHostClass);
                setCardDebugHostMethod.setAccessible(true);
            }
            // The local debugHost cannot be passed directly, so a proxy that implements the
            // target-side interface routes calls to a CardDebugHostInvocationHandler built around
            // it.
            Object delegateFileDownloader =
                    Proxy.newProxyInstance(
                            loader,
                            new Class[] {delegateHostClass},
                            new CardDebugHostInvocationHandler(debugHost));
            setCardDebugHostMethod.invoke(target, delegateFileDownloader);
        } catch (NoSuchMethodException
                | IllegalAccessException
                | InvocationTargetException
                | ClassNotFoundException e) {
            Log.e(TAG, "setCardDebugHost", e);
        }
    }
}
