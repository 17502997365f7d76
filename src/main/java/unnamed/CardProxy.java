/*
 * Adapts a card object that is reachable only through reflection to the Card interface. Each
 * interface method finds the same-named method on targetClass on first use, caches the Method in a
 * field and invokes it on target. A failed lookup or call is logged and becomes a no-op, null or
 * false. Listener setters work in the other direction: they load the listener interface through
 * the target's class loader and wrap the caller's listener in a java.lang.reflect.Proxy. That
 * proxy's handler forwards matching calls back and wraps any card object they carry in a new
 * CardProxy.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.hapjs.card.api.Card;
import org.hapjs.card.api.CardLifecycleCallback;
import org.hapjs.card.api.CardMessageCallback;
import org.hapjs.card.api.ICardListener;
import org.hapjs.card.api.IRenderListener;
import org.hapjs.card.api.PackageListener;

/**
 * Each Method field starts null and is filled on its first use, one field per distinct target
 * signature. After that it is reused for every later call on this instance, so the lookup cost is
 * paid once per method per proxy.
 */
public class CardProxy implements Card{
    /**
     * getDeclaredMethod searches only methods declared directly on this class, not inherited ones,
     * so this must be the class that declares the card methods.
     */
    public final Class<?> targetClass;
    /**
     * Receiver of every reflective call. If it is not an instance of targetClass, invoke throws
     * IllegalArgumentException, which the blocks that catch only the three reflective exceptions
     * let through.
     */
    public final Object target;
    /**
     * These fields are public and mutable, so a Method assigned from outside is used instead of
     * the lazy lookup.
     */
    public Method applyEditInfosMethod;
    public Method changeVisibilityManuallyMethod;
    public Method destroyMethod;
    public Method foldMethod;
    public Method getEditableInfosMethod;
    public Method getJsThreadIdMethod;
    public Method getUriMethod;
    public Method getViewMethod;
    public Method isDestroyedMethod;
    public Method isEditableMethod;
    /**
     * The load overloads need three separate caches because getDeclaredMethod matches the exact
     * parameter list, so load(), load(String) and load(String, String) are distinct Methods.
     */
    public Method loadMethod;
    public Method loadUriMethod;
    public Method loadUriParamsMethod;
    public Method onCardScrollChangedMethod;
    public Method onHideMethod;
    public Method onShowMethod;
    public Method reloadMethod;
    public Method reloadCurrentPageMethod;
    public Method refreshStylesMethod;
    public Method sendMessageMethod;
    public Method setAutoDestroyMethod;
    public Method setCardListenerMethod;
    public Method setLifecycleCallbackMethod;
    public Method setMessageCallbackMethod;
    public Method setPackageListenerMethod;
    public Method setRenderListenerMethod;
    public Method setVisibleMethod;
    public Method startEditActivityMethod;
    public Method updateAutoScrollConfigMethod;
    public Method updateElementEditValueMethod;

    /**
     * Uses the runtime class of object, so object must not be null and that exact class must
     * declare the card methods.
     */
    public CardProxy(Object object) {
        this(object.getClass(), object);
    }

    /**
     * Looks up the two-String overload once, then forwards both strings. If the result is not a
     * Boolean, it is absent, or the call fails, false is returned.
     */
    @Override
    public boolean applyEditInfos(String targetPackage, String targetAction) {
        boolean result;
        // Both arguments are logged before any lookup, so the line appears even when the call
        // later fails.
        Log.i("CardImplClass", "applyEditInfos targetPackage:" + targetPackage + "----targetAction: " + targetAction);
        try {
            // setAccessible lets the call reach target methods that are private or
            // package-private.
            if (this.applyEditInfosMethod == null) {
                Class<?> cls = this.targetClass;
                Class<?> stringClass = String.class;
                Method declaredMethod = cls.getDeclaredMethod("applyEditInfos", stringClass, stringClass);
                this.applyEditInfosMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            // A null result fails when unboxed into result and is caught below as false.
            result = (Boolean) this.applyEditInfosMethod.invoke(this.target, targetPackage, targetAction);
        } catch (Exception e) {
            // Catching every Exception also covers a ClassCastException from a non-Boolean return.
            Log.e("CardImplClass", "applyEditInfosMethod", e);
            result = false;
        }
        return result;
    }

    /**
     * Boolean.TYPE is the primitive boolean class, so the target must declare a boolean parameter;
     * a boxed Boolean parameter would not be found.
     */
    @Override
    public void changeVisibilityManually(boolean visible) {
        try {
            if (this.changeVisibilityManuallyMethod == null) {
                Method declaredMethod = this.targetClass.getDeclaredMethod("changeVisibilityManually", Boolean.TYPE);
                this.changeVisibilityManuallyMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            // Reflection takes boxed arguments, and invoke unboxes the value back to boolean for
            // the target.
            this.changeVisibilityManuallyMethod.invoke(this.target, Boolean.valueOf(visible));
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardImplClass", "changeVisibilityManually", e);
        }
    }

    @Override
    public void destroy() {
        try {
            if (this.destroyMethod == null) {
                // An empty parameter array selects the no-argument overload.
                Method declaredMethod = this.targetClass.getDeclaredMethod("destroy", new Class[0]);
                this.destroyMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            this.destroyMethod.invoke(this.target, new Object[0]);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardImplClass", "destroy", e);
        }
    }

    @Override
    public void fold(boolean fold) {
        try {
            if (this.foldMethod == null) {
                Method declaredMethod = this.targetClass.getDeclaredMethod("fold", Boolean.TYPE);
                this.foldMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            this.foldMethod.invoke(this.target, Boolean.valueOf(fold));
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardImplClass", "fold", e);
        }
    }

    @Override
    public String getEditableInfos() {
        try {
            if (this.getEditableInfosMethod == null) {
                Method declaredMethod = this.targetClass.getDeclaredMethod("getEditableInfos", new Class[0]);
                this.getEditableInfosMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            // The broad catch turns any failure, including a return value that is not a String,
            // into null.
            return (String) this.getEditableInfosMethod.invoke(this.target, new Object[0]);
        } catch (Exception e) {
            Log.e("CardImplClass", "getEditableInfos", e);
            return null;
        }
    }

    @Override
    public String getJsThreadId() {
        try {
            if (this.getJsThreadIdMethod == null) {
                Method declaredMethod = this.targetClass.getDeclaredMethod("getJsThreadId", new Class[0]);
                this.getJsThreadIdMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            // Only the reflective exceptions are caught here, so a ClassCastException from a
            // non-String return reaches the caller, unlike getEditableInfos.
            return (String) this.getJsThreadIdMethod.invoke(this.target, new Object[0]);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardImplClass", "getJsThreadId", e);
            return null;
        }
    }

    @Override
    public String getUri() {
        try {
            if (this.getUriMethod == null) {
                Method declaredMethod = this.targetClass.getDeclaredMethod("getUri", new Class[0]);
                this.getUriMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            return (String) this.getUriMethod.invoke(this.target, new Object[0]);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardImplClass", "getUri", e);
            return null;
        }
    }

    @Override
    public View getView() {
        try {
            if (this.getViewMethod == null) {
                Method declaredMethod = this.targetClass.getDeclaredMethod("getView", new Class[0]);
                this.getViewMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            // A null from the target passes through the cast unchanged, so callers can get null
            // both on success and on failure.
            return (View) this.getViewMethod.invoke(this.target, new Object[0]);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardImplClass", "getView", e);
            return null;
        }
    }

    @Override
    public boolean isDestroyed() {
        try {
            if (this.isDestroyedMethod == null) {
                Method declaredMethod = this.targetClass.getDeclaredMethod("isDestroyed", new Class[0]);
                this.isDestroyedMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            // A null return makes the unboxing throw NullPointerException, which this narrower
            // catch does not handle. isEditable catches every Exception and returns false instead.
            return ((Boolean) this.isDestroyedMethod.invoke(this.target, new Object[0])).booleanValue();
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardImplClass", "isDestroyed", e);
            return false;
        }
    }

    @Override
    public boolean isEditable() {
        boolean editable;
        try {
            if (this.isEditableMethod == null) {
                Method declaredMethod = this.targetClass.getDeclaredMethod("isEditable", new Class[0]);
                this.isEditableMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            // Unboxing a null or non-Boolean return throws, and the broad catch maps that to
            // false.
            editable = ((Boolean) this.isEditableMethod.invoke(this.target, new Object[0])).booleanValue();
        } catch (Exception e) {
            editable = false;
            Log.e("CardImplClass", "isEditable", e);
        }
        return editable;
    }

    @Override
    public void load() {
        try {
            if (this.loadMethod == null) {
                Method declaredMethod = this.targetClass.getDeclaredMethod("load", new Class[0]);
                this.loadMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            this.loadMethod.invoke(this.target, new Object[0]);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardImplClass", "load", e);
        }
    }

    /**
     * Only scrollState is logged; i2 is passed unchanged as the second int.
     */
    @Override
    public void onCardScrollChanged(int scrollState, int i2) {
        Log.i("CardImplClass", "onCardScrollChanged--scrollState: " + scrollState);
        try {
            if (this.onCardScrollChangedMethod == null) {
                Method declaredMethod = this.targetClass.getDeclaredMethod("onCardScrollChanged", Integer.TYPE, Integer.TYPE);
                this.onCardScrollChangedMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            this.onCardScrollChangedMethod.invoke(this.target, Integer.valueOf(scrollState), Integer.valueOf(i2));
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // Logs only the exception message, without the stack trace that most methods here
            // record.
            Log.e("CardImplClass", "onCardScrollChanged, e: " + e.getMessage());
        }
    }

    @Override
    public void onHide() {
        try {
            if (this.onHideMethod == null) {
                Method declaredMethod = this.targetClass.getDeclaredMethod("onHide", new Class[0]);
                this.onHideMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            this.onHideMethod.invoke(this.target, new Object[0]);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardImplClass", "onHide", e);
        }
    }

    @Override
    public void onShow() {
        try {
            if (this.onShowMethod == null) {
                Method declaredMethod = this.targetClass.getDeclaredMethod("onShow", new Class[0]);
                this.onShowMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            this.onShowMethod.invoke(this.target, new Object[0]);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardImplClass", "onShow", e);
        }
    }

    @Override
    public void refreshStyles() {
        try {
            if (this.refreshStylesMethod == null) {
                Method declaredMethod = this.targetClass.getDeclaredMethod("refreshStyles", new Class[0]);
                this.refreshStylesMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            this.refreshStylesMethod.invoke(this.target, new Object[0]);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardImplClass", "refreshStyles", e);
        }
    }

    @Override
    public void reload() {
        try {
            if (this.reloadMethod == null) {
                Method declaredMethod = this.targetClass.getDeclaredMethod("reload", new Class[0]);
                this.reloadMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            this.reloadMethod.invoke(this.target, new Object[0]);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardImplClass", "reload", e);
        }
    }

    @Override
    public void reloadCurrentPage() {
        try {
            if (this.reloadCurrentPageMethod == null) {
                Method declaredMethod = this.targetClass.getDeclaredMethod("reloadCurrentPage", new Class[0]);
                this.reloadCurrentPageMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            this.reloadCurrentPageMethod.invoke(this.target, new Object[0]);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardImplClass", "reloadCurrentPageMethod", e);
        }
    }

    @Override
    public void sendMessage(int code, String data) {
        try {
            if (this.sendMessageMethod == null) {
                Method declaredMethod = this.targetClass.getDeclaredMethod("sendMessage", Integer.TYPE, String.class);
                this.sendMessageMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            // data may be null, and invoke passes a null reference argument through as is.
            this.sendMessageMethod.invoke(this.target, Integer.valueOf(code), data);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardImplClass", "sendMessage", e);
        }
    }

    @Override
    public void setAutoDestroy(boolean autoDestroy) {
        try {
            if (this.setAutoDestroyMethod == null) {
                Method declaredMethod = this.targetClass.getDeclaredMethod("setAutoDestroy", Boolean.TYPE);
                this.setAutoDestroyMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            this.setAutoDestroyMethod.invoke(this.target, Boolean.valueOf(autoDestroy));
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardImplClass", "setAutoDestroy", e);
        }
    }

    /**
     * A null listener returns before the target is touched, so whatever listener the target
     * already holds stays in place.
     */
    @Override
    public void setCardListener(org.hapjs.card.api.ICardListener iCardListener) {
        if (iCardListener == null) {
            return;
        }
        try {
            ClassLoader classLoader = this.targetClass.getClassLoader();
            // The interface is resolved through the target's class loader because the target's
            // setter expects that loader's copy of the type, which may not be the same Class this
            // file compiles against. Passing true runs its static initialisers.
            Class<?> clsForName = Class.forName("org.hapjs.card.api.ICardListener", true, classLoader);
            if (this.setCardListenerMethod == null) {
                // The Method is cached, but the interface Class is looked up again on every call.
                Method declaredMethod = this.targetClass.getDeclaredMethod("setCardListener", clsForName);
                this.setCardListenerMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            // A fresh Proxy is built on each call, and calls the target makes on it run
            // CardListenerHandler.invoke.
            this.setCardListenerMethod.invoke(this.target, Proxy.newProxyInstance(classLoader, new Class[]{clsForName}, new CardListenerHandler(iCardListener)));
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            Log.e("CardImplClass", "setCardListener", e);
        }
    }

    @Override
    public void setLifecycleCallback(CardLifecycleCallback cardLifecycleCallback) {
        // Same bridging as setCardListener, with LifecycleHandler forwarding to the caller's
        // callback.
        if (cardLifecycleCallback == null) {
            return;
        }
        try {
            ClassLoader classLoader = this.targetClass.getClassLoader();
            Class<?> clsForName = Class.forName("org.hapjs.card.api.CardLifecycleCallback", true, classLoader);
            if (this.setLifecycleCallbackMethod == null) {
                Method declaredMethod = this.targetClass.getDeclaredMethod("setLifecycleCallback", clsForName);
                this.setLifecycleCallbackMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            this.setLifecycleCallbackMethod.invoke(this.target, Proxy.newProxyInstance(classLoader, new Class[]{clsForName}, new LifecycleHandler(cardLifecycleCallback)));
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            Log.e("CardImplClass", "setLifecycleCallback", e);
        }
    }

    @Override
    public void setMessageCallback(CardMessageCallback cardMessageCallback) {
        // Same bridging as setCardListener, with MessageHandler forwarding to the caller's
        // callback.
        if (cardMessageCallback == null) {
            return;
        }
        try {
            ClassLoader classLoader = this.targetClass.getClassLoader();
            Class<?> clsForName = Class.forName("org.hapjs.card.api.CardMessageCallback", true, classLoader);
            if (this.setMessageCallbackMethod == null) {
                Method declaredMethod = this.targetClass.getDeclaredMethod("setMessageCallback", clsForName);
                this.setMessageCallbackMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            this.setMessageCallbackMethod.invoke(this.target, Proxy.newProxyInstance(classLoader, new Class[]{clsForName}, new MessageHandler(cardMessageCallback)));
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            Log.e("CardImplClass", "setMessageCallback", e);
        }
    }

    @Override
    public void setPackageListener(PackageListener packageListener) {
        // Same bridging as setCardListener, with PackageListenerHandler forwarding to the caller's
        // listener.
        if (packageListener == null) {
            return;
        }
        try {
            ClassLoader classLoader = this.targetClass.getClassLoader();
            Class<?> clsForName = Class.forName("org.hapjs.card.api.PackageListener", true, classLoader);
            if (this.setPackageListenerMethod == null) {
                Method declaredMethod = this.targetClass.getDeclaredMethod("setPackageListener", clsForName);
                this.setPackageListenerMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            this.setPackageListenerMethod.invoke(this.target, Proxy.newProxyInstance(classLoader, new Class[]{clsForName}, new PackageListenerHandler(packageListener)));
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            Log.e("CardImplClass", "setPackageListener", e);
        }
    }

    @Override
    public void setRenderListener(org.hapjs.card.api.IRenderListener iRenderListener) {
        // Same bridging as setCardListener, with RenderListenerHandler forwarding to the caller's
        // listener.
        if (iRenderListener == null) {
            return;
        }
        try {
            ClassLoader classLoader = this.targetClass.getClassLoader();
            Class<?> clsForName = Class.forName("org.hapjs.card.api.IRenderListener", true, classLoader);
            if (this.setRenderListenerMethod == null) {
                Method declaredMethod = this.targetClass.getDeclaredMethod("setRenderListener", clsForName);
                this.setRenderListenerMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            this.setRenderListenerMethod.invoke(this.target, Proxy.newProxyInstance(classLoader, new Class[]{clsForName}, new RenderListenerHandler(iRenderListener)));
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            Log.e("CardImplClass", "setRenderListener", e);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        try {
            if (this.setVisibleMethod == null) {
                Method declaredMethod = this.targetClass.getDeclaredMethod("setVisible", Boolean.TYPE);
                this.setVisibleMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            this.setVisibleMethod.invoke(this.target, Boolean.valueOf(visible));
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardImplClass", "setVisible", e);
        }
    }

    @Override
    public boolean startEditActivity(String uri, String data) {
        try {
            if (this.startEditActivityMethod == null) {
                Class<?> cls = this.targetClass;
                Class<?> stringClass = String.class;
                Method declaredMethod = cls.getDeclaredMethod("startEditActivity", stringClass, stringClass);
                this.startEditActivityMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            // Catches every Exception, so a null or non-Boolean return yields false, just as a
            // lookup or invocation failure does.
            return ((Boolean) this.startEditActivityMethod.invoke(this.target, uri, data)).booleanValue();
        } catch (Exception e) {
            Log.e("CardImplClass", "startEditActivity", e);
            return false;
        }
    }

    @Override
    public void updateAutoScrollConfig(int scrollConfig) {
        // The value is logged before the lookup, so it is recorded even if the call fails.
        Log.i("CardImplClass", "updateAutoScrollConfig--scrollConfig: " + scrollConfig);
        try {
            if (this.updateAutoScrollConfigMethod == null) {
                Method declaredMethod = this.targetClass.getDeclaredMethod("updateAutoScrollConfig", Integer.TYPE);
                this.updateAutoScrollConfigMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            this.updateAutoScrollConfigMethod.invoke(this.target, Integer.valueOf(scrollConfig));
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // Logs only the exception message, without the stack trace.
            Log.e("CardImplClass", "updateAutoScrollConfig, e: " + e.getMessage());
        }
    }

    @Override
    public boolean updateElementEditValue(String value) {
        boolean result;
        try {
            if (this.updateElementEditValueMethod == null) {
                Class<?> cls = this.targetClass;
                Class<?> stringClass = String.class;
                Method declaredMethod = cls.getDeclaredMethod("updateElementEditValue", stringClass);
                this.updateElementEditValueMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            // A null or non-Boolean return throws here and is mapped to false below, just as a
            // lookup or invocation failure is.
            result = ((Boolean) this.updateElementEditValueMethod.invoke(this.target, value)).booleanValue();
        } catch (Exception e) {
            result = false;
            Log.e("CardImplClass", "updateEditValue", e);
        }
        return result;
    }

    /**
     * Forwards onCardInvalid from the target's listener interface to the caller's ICardListener.
     * Every other method, including Object methods such as toString, falls through and returns
     * null.
     */
    public static final class CardListenerHandler implements InvocationHandler {
        public final ICardListener listener;

        public CardListenerHandler(ICardListener iCardListener) {
            this.listener = iCardListener;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // The card argument is an object of the target's own types, so it is wrapped in a new
            // CardProxy built on its runtime class. A call with no argument, with more than one,
            // or with a null card is dropped.
            if (this.listener != null && "onCardInvalid".equals(method.getName()) && args != null && args.length == 1 && args[0] != null) {
                this.listener.onCardInvalid(new CardProxy(args[0]));
            }
            return null;
        }
    }

    public static final class LifecycleHandler implements InvocationHandler {
        public final CardLifecycleCallback callback;

        public LifecycleHandler(CardLifecycleCallback cardLifecycleCallback) {
            this.callback = cardLifecycleCallback;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Both lifecycle calls take no arguments, so only the method name is matched and args
            // is ignored.
            if (this.callback != null) {
                if ("onCreateFinish".equals(method.getName())) {
                    this.callback.onCreateFinish();
                } else if ("onDestroy".equals(method.getName())) {
                    this.callback.onDestroy();
                }
            }
            return null;
        }
    }

    public static final class MessageHandler implements InvocationHandler {
        public final CardMessageCallback callback;

        public MessageHandler(CardMessageCallback cardMessageCallback) {
            this.callback = cardMessageCallback;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            CardMessageCallback cardMessageCallback = this.callback;
            // args[0] must be a boxed Integer and args[1] may be null or a String. For example,
            // onMessage arriving as {Integer 7, "ok"} is forwarded as onMessage(7, "ok"), while a
            // call whose code is not an Integer is dropped.
            if (cardMessageCallback != null && "onMessage".equals(method.getName()) && args != null && args.length == 2 && (args[0] instanceof Integer) && (args[1] == null || (args[1] instanceof String))) {
                cardMessageCallback.onMessage(((Integer) args[0]).intValue(), (String) args[1]);
            }
            return null;
        }
    }

    public static final class PackageListenerHandler implements InvocationHandler {
        public final PackageListener listener;

        public PackageListenerHandler(PackageListener packageListener) {
            this.listener = packageListener;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (this.listener != null) {
                // Both package events have the same shape: a package name that may be null and a
                // non-null card object, which is wrapped in a new CardProxy before it reaches the
                // listener.
                if ("onPackageUpdated".equals(method.getName()) && args != null && args.length == 2 && (args[0] == null || (args[0] instanceof String)) && args[1] != null) {
                    this.listener.onPackageUpdated((String) args[0], new CardProxy(args[1]));
                } else if ("onPackageRemoved".equals(method.getName()) && args != null && args.length == 2 && (args[0] == null || (args[0] instanceof String)) && args[1] != null) {
                    this.listener.onPackageRemoved((String) args[0], new CardProxy(args[1]));
                }
            }
            return null;
        }
    }

    public static final class RenderListenerHandler implements InvocationHandler {
        public final org.hapjs.card.api.IRenderListener listener;

        public RenderListenerHandler(org.hapjs.card.api.IRenderListener iRenderListener) {
            this.listener = iRenderListener;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // onRenderFailed, onRenderFailedEx and onRenderProgress return the listener's boolean,
            // boxed, back to the target. onRenderSuccess, onRenderException and any unmatched call
            // return null.
            if (this.listener != null) {
                // Matched by name alone, without looking at args.
                if ("onRenderSuccess".equals(method.getName())) {
                    this.listener.onRenderSuccess();
                } else if ("onRenderException".equals(method.getName()) && args != null && args.length == 2 && (args[0] instanceof Integer) && (args[1] == null || (args[1] instanceof String))) {
                    this.listener.onRenderException(((Integer) args[0]).intValue(), (String) args[1]);
                } else if ("onRenderFailed".equals(method.getName()) && args != null && args.length == 2 && (args[0] instanceof Integer) && (args[1] == null || (args[1] instanceof String))) {
                    return Boolean.valueOf(this.listener.onRenderFailed(((Integer) args[0]).intValue(), (String) args[1]));
                } else if ("onRenderFailedEx".equals(method.getName()) && args != null && args.length == 2 && (args[0] instanceof Integer) && (args[1] == null || (args[1] instanceof String))) {
                    return Boolean.valueOf(this.listener.onRenderFailedEx(((Integer) args[0]).intValue(), (String) args[1]));
                } else if ("onRenderProgress".equals(method.getName())) {
                    return Boolean.valueOf(this.listener.onRenderProgress());
                }
            }
            return null;
        }
    }

    /**
     * Single-String overload, cached in loadUriMethod; a null uri is passed through.
     */
    @Override
    public void load(String uri) {
        try {
            if (this.loadUriMethod == null) {
                Method declaredMethod = this.targetClass.getDeclaredMethod("load", String.class);
                this.loadUriMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            this.loadUriMethod.invoke(this.target, uri);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardImplClass", "load", e);
        }
    }

    /**
     * Two-String overload, cached in loadUriParamsMethod, separate from the other load caches.
     */
    @Override
    public void load(String uri, String params) {
        try {
            if (this.loadUriParamsMethod == null) {
                Method declaredMethod = this.targetClass.getDeclaredMethod("load", String.class, String.class);
                this.loadUriParamsMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            this.loadUriParamsMethod.invoke(this.target, uri, params);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e("CardImplClass", "load", e);
        }
    }


    /**
     * Lets the caller choose the class whose declared methods are searched, for example a
     * superclass of object's runtime class that declares the card methods. object must be an
     * instance of cls for invoke to succeed.
     */
    public CardProxy(Class<?> cls, Object object) {
        this.targetClass = cls;
        this.target = object;
    }
}
