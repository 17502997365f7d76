/*
 * Reflection helpers for dynamic proxies that forward interface calls to a target object.
 * createHandler wraps a target in DelegatingHandler, and newProxy turns a handler into an
 * interface proxy. On each call, DelegatingHandler re-resolves the called method by class name,
 * method name and parameter types under the target's class loader, then invokes it on the target.
 * isAllowed checks method names against a list and accepts ":dev"-tagged entries only on eng or
 * userdebug builds.
 */
package unnamed;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;

public class ReflectionProxies {

    @Nullable
    public static <T> T newProxy(@NonNull Class<T> cls, @Nullable InvocationHandler handler) {
        if (handler == null) {
            return null;
        }
        return cls.cast(Proxy.newProxyInstance(ReflectionProxies.class.getClassLoader(), new Class[]{cls}, handler));
    }

    public static boolean isAllowed(Collection<String> whitelist, String methodName) {
        // Example: for "open", an entry "open" always allows it, while an entry "open:dev" allows
        // it only on eng or userdebug builds.
        if (whitelist.contains(methodName)) {
            return true;
        }
        return isDebuggable() && whitelist.contains(methodName + ":dev");
    }

    public static Method findMethod(Method baseMethod, ClassLoader classLoader) throws ClassNotFoundException, NoSuchMethodException {
        // Loads and initializes the declaring class by name in the given loader. The original
        // parameter Class objects are reused, so the lookup only matches if those types resolve to
        // the same classes there.
        return Class.forName(baseMethod.getDeclaringClass().getName(), true, classLoader).getDeclaredMethod(baseMethod.getName(), baseMethod.getParameterTypes());
    }

    @Nullable
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public static Object unwrapTarget(@Nullable InvocationHandler invocationHandler) {
        if (invocationHandler == null) {
            return null;
        }
        // The handler must be a DelegatingHandler; any other non-null handler throws
        // ClassCastException.
        return ((DelegatingHandler) invocationHandler).getTarget();
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    @Nullable
    public static InvocationHandler createHandler(@Nullable Object target) {
        if (target == null) {
            return null;
        }
        return new DelegatingHandler(target);
    }

    public static boolean isDebuggable() {
        String buildType = Build.TYPE;
        return "eng".equals(buildType) || "userdebug".equals(buildType);
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public static class DelegatingHandler implements InvocationHandler {
        public final Object target;

        public DelegatingHandler(@NonNull Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object object, Method method, Object[] args) throws Throwable {
            // Exceptions thrown by the target are rethrown unwrapped, so callers see the original
            // exception. Other reflection failures become a RuntimeException.
            ClassLoader classLoader = this.target.getClass().getClassLoader();
            try {
                return findMethod(method, classLoader).invoke(this.target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Reflection failed for method " + method, e);
            }
        }

        @NonNull
        public Object getTarget() {
            return this.target;
        }
    }
}
