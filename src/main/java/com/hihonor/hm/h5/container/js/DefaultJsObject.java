/*
 * Dispatches calls from page script to native method classes by reflection and answers through a
 * named script callback. nativeMethod splits "namespace.operation" and finds the class, either
 * from an explicit name, from a per-instance cache, or from the static list found by
 * ServiceLoader. It then checks access and may park the call while runtime permissions are
 * requested, replaying it from onPermissionsGranted. Finally it instantiates the class, invokes
 * the method with the parsed JSON and keeps the instance in runningMethods. Activity results,
 * permission results and teardown are later routed to those kept instances, and each dispatch
 * outcome is reported as a success or failure event.
 */
package com.hihonor.hm.h5.container.js;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.hihonor.hm.h5.container.WebViewWrapper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsPermission;
import unnamed.EventReporter;
import unnamed.JsCallbackResult;
import unnamed.ActivityResultReceiver;
import unnamed.JsMethodBase;
import unnamed.JsObject;
import unnamed.AppUtils;
import unnamed.RequiresActivityResult;
import unnamed.H5Container;
import unnamed.JsPermissionInfo;
import unnamed.JsFunction;
import unnamed.ResourceLogger;
import unnamed.JsUrlRule;

/**
 * Default JavaScript Object
 * <p>
 * Default implementation class for JS interface object,
 * used to store JS callback parameters.
 */
public class DefaultJsObject extends JsObject {
    private static final String TAG = "DefaultJsObject";

    // Core Method
    @JavascriptInterface
    @Keep
    public void nativeMethod(String clazz, String operationName, String params, String requestId, String callbackName) {
        ResourceLogger.debug(TAG,
                "nativeMethod: clazz:" + clazz + ",operationName:" + operationName + ",params:" + params
                        + ",:requestId:" + requestId + ",callback:" + callbackName);
        // A name like "device.getAppDeviceInfo" splits into namespace "device" and operation
        // "getAppDeviceInfo". With no dot the namespace stays empty, and with more dots, as in
        // "a.b.c", everything after the second part is dropped.
        String namespace = "";
        if (!TextUtils.isEmpty(operationName)) {
            String[] methodInfo = operationName.split("\\.");
            if (methodInfo.length > 1) {
                namespace = methodInfo[0];
                operationName = methodInfo[1];
            } else {
                operationName = methodInfo[0];
            }
        }
        // This is checked after the split, so "getHnrJsApiList" with any namespace prefix also
        // answers with the static namespaceMethods map instead of dispatching.
        if ("getHnrJsApiList".equals(operationName)) {
            sendHnrJsApiList(requestId, callbackName);
            return;
        }

        try {
            Class methodClass = null;
            Method method;

            // With no class name given, the class is looked up by namespace and operation.
            // resolveMethodClass reads the cache map without creating it, so the map must exist
            // first and is created here on first use.
            if (TextUtils.isEmpty(clazz)) {
                if (methodClassCache == null) {
                    methodClassCache = new HashMap<>();
                }
                methodClass = resolveMethodClass(namespace, operationName);
                if (methodClass == null) {
                    sendError(callbackName, requestId, "find method " + operationName + " fail.", -5);
                    reportCallResult(false, operationName, "find class or method error.");
                    return;
                }
            }
            // An explicit class name skips the lookup. A Class.forName failure is not one of the
            // two exceptions caught first, so it lands in the generic catch as a -1 failure.
            if (methodClass == null && !TextUtils.isEmpty(clazz)) {
                methodClass = Class.forName(clazz);
            }
            if (methodClass == null) {
                sendError(callbackName, requestId, "find class or method error.", -5);
                reportCallResult(false, operationName, "find class or method error.");
                return;
            }

            // Only a public method taking exactly one JSONObject is callable. A missing one throws
            // NoSuchMethodException and is answered with code -5.
            method = methodClass.getMethod(operationName, JSONObject.class);

            // The call is rejected with -7 only when both gates fail: the method is not listed in
            // the container's permission infos and its JsUrlRule check returns false.
            if (!checkPermission(method) && !checkUrlRule(methodClass, method)) {
                sendError(callbackName, requestId,
                        "jsapi permission verification failed: " + operationName, -7);
                return;
            }

            // Check permission requirements
            JsPermission permission = method.getAnnotation(JsPermission.class);
            String[] permissions = permission != null ? AppUtils.toStringArray(permission.value()) : new String[0];
            // When the method declares Android permissions and shouldIntercept returns false, the
            // call is parked in the five public fields and permissions are requested;
            // onPermissionsGranted later replays it through this method. A second parked call
            // before that overwrites the first.
            if (permissions.length > 0 && !shouldIntercept(permissions)) {
                this.clazz = clazz;
                this.operationName = operationName;
                this.params = params;
                this.requestId = requestId;
                this.callbackName = callbackName;
                requestPermissions(permissions);
                return;
            }

            // Validate method class
            if (!JsMethodBase.class.isAssignableFrom(methodClass)) {
                // This exception is thrown into the generic catch below, so a class outside the
                // JsMethodBase hierarchy is answered as a -1 failure.
                throw new InstantiationException("AbsJsMethod.class is not assignableFrom " + clazz);
            }

            // Instantiate method object
            JsMethodBase jsMethod;
            try {
                // Classes with a Context constructor receive the web view's context. Any failure
                // there, including a missing constructor, falls back to the no-arg constructor.
                jsMethod = (JsMethodBase) methodClass.getConstructor(Context.class).newInstance(getContext());
            } catch (Exception e) {
                jsMethod = (JsMethodBase) methodClass.newInstance();
            }

            // Set method parameters
            jsMethod.setJsObject(this);
            // These are set before invoke because the target method returns nothing and can only
            // answer the page through the instance it runs on.
            jsMethod.setCallbackApi(callbackName);
            jsMethod.setRequestId(requestId);
            JSONObject jsonParams = new JSONObject();
            // Empty or null input and the literal text "null" or "undefined" become an empty
            // JSONObject. Malformed JSON is answered with -1 before anything is invoked.
            if (!isParamEmpty(params)) {
                try {
                    jsonParams = new JSONObject(params);
                } catch (JSONException e) {
                    ResourceLogger.error(TAG, "ContainerBridgeParams parse Error, the JSON is -> " + params);
                    sendFailure(callbackName, requestId, e.getMessage());
                    reportCallResult(false, operationName, e.getMessage());
                    return;
                }
            }

            // This is set before invoke so that permission results arriving while the method runs
            // reach this instance through onRequestPermissionsResult.
            currentMethod = jsMethod;
            method.invoke(jsMethod, jsonParams);
            // Exceptions thrown by the target method arrive wrapped and end in the generic catch.
            // The instance is stored only after a normal return, keyed by operation name, so a
            // later call with the same name replaces the earlier instance.
            runningMethods.put(operationName, jsMethod);
        } catch (NoSuchMethodException | SecurityException e) {
            sendError(callbackName, requestId, e.getMessage(), -5); // Add interface not found error code
            reportCallResult(false, operationName, e.getMessage());
            return;
        } catch (Exception e) {
            ResourceLogger.warnWithCause(TAG, "callNative: " + e.getMessage(), e);
            sendFailure(callbackName, requestId, e.getMessage());
            reportCallResult(false, operationName, e.getMessage());
            return;
        }

        // Success here means the dispatch completed, not that the method has already answered the
        // page.
        reportCallResult(true, operationName, null);
    }

    /**
     * Failures without a specific code use -1.
     */
    public void sendFailure(String callbackApi, String requestId, String message) {
        sendError(callbackApi, requestId, message, -1);
    }

    /**
     * The answer is silently dropped when there is no callback name or no web view, so such calls
     * never receive an error.
     */
    public void sendError(String callbackApi, String requestId, String message, int code) {
        if (TextUtils.isEmpty(callbackApi)) {
            return;
        }

        if (getWebView() == null) {
            return;
        }
        new JsCallbackResult(message, code, requestId, null).sendTo(getWebView(), callbackApi);
    }

    public final boolean isParamEmpty(String param) {
        // The literal text "null" and "undefined" is treated the same as an empty or null string.
        return TextUtils.isEmpty(param) || "null".equals(param) || "undefined".equals(param);
    }


    /**
     * Answers with every namespace and the method names gathered by loadJsMethodClasses, and
     * follows the same callback-name and web-view rules as sendError.
     */
    public final void sendHnrJsApiList(String requestId, String callbackApi) {
        if (TextUtils.isEmpty(callbackApi)) {
            return;
        }

        if (getWebView() == null) {
            return;
        }
        JsCallbackResult result = JsCallbackResult.apiList(requestId, namespaceMethods);
        result.sendTo(getWebView(), callbackApi);
    }

    /**
     * Runs once, from the static initializer of methodClasses. ServiceLoader creates each
     * registered JsMethodBase through its no-arg constructor. Its class is recorded in discovery
     * order and its callable names are merged under its namespace, so two classes sharing a
     * namespace pool their names.
     */
    public static List<Class<? extends JsMethodBase>> loadJsMethodClasses() {
        ServiceLoader<JsMethodBase> methods = ServiceLoader.load(JsMethodBase.class);

        List<Class<? extends JsMethodBase>> classes = new ArrayList<>();
        for (JsMethodBase jsMethod : methods) {
            Class<? extends JsMethodBase> classCla = jsMethod.getClass();
            classes.add(classCla);
            Set<String> methodSet = collectJsMethodNames(jsMethod.getClass());
            String namespace = jsMethod.getNamespace();
            if (namespaceMethods.containsKey(namespace)) {
                namespaceMethods.get(namespace).addAll(methodSet);
            } else {
                namespaceMethods.put(namespace, methodSet);
            }
        }
        return classes;
    }

    /**
     * Keeps names of public methods declared on the class itself, not inherited ones, whose only
     * parameter is a JSONObject or subclass. For AppMethods this yields getRiskControlInfo and
     * getApiVersion but not getNamespace, which has no parameter.
     */
    public static Set<String> collectJsMethodNames(Class<?> clazz) {
        Set<String> methodNames = new HashSet<>();
        for (Method method : clazz.getDeclaredMethods()) {
            boolean isPublic = Modifier.isPublic(method.getModifiers()); // 检查方法是否是 public 类型
            if (!method.getName().equals(clazz.getSimpleName()) // 忽略构造函数
                    && isPublic) {                                           // 只添加 public 方法
                Class<?>[] paramTypes = method.getParameterTypes();

                // 检查是否只有一个 JSONObject 类型参数
                if (paramTypes.length == 1 && JSONObject.class.isAssignableFrom(paramTypes[0])) {
                    methodNames.add(method.getName());
                }
            }
        }
        return methodNames;
    }


    /**
     * Resolve the class declaring the method, using the cache.
     *
     * @param namespace     Namespace of the method
     * @param operationName Name of the method
     * @return Class of the method
     */
    @Nullable
    public final Class<? extends JsMethodBase> resolveMethodClass(String namespace, String operationName) {
        Class<? extends JsMethodBase> methodClass;
        // Namespaced lookups are cached as "namespace.operation" and plain ones under the
        // operation alone, so "cache.getStorage" and "getStorage" are separate entries. A failed
        // lookup stores null, which reads back as a miss, so it is retried on every call.
        if (!TextUtils.isEmpty(namespace)) {
            String nameSpaceKey = namespace + "." + operationName;
            methodClass = methodClassCache.get(nameSpaceKey);
            if (methodClass == null) {
                methodClass = findMethodClass(namespace, operationName);
                methodClassCache.put(nameSpaceKey, methodClass);
            }
        } else {
            methodClass = methodClassCache.get(operationName);
            if (methodClass == null) {
                methodClass = findMethodClass(null, operationName);
                methodClassCache.put(operationName, methodClass);
            }
        }
        return methodClass;
    }

    /**
     * Invokes the methods of the JS method object that are annotated to receive the given request code.
     *
     * @param jsMethod    the jsmethod
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     * @return true if called, else false
     */
    public final boolean invokeActivityResultMethods(JsMethodBase jsMethod, int requestCode, int resultCode,
                                                Intent data) {
        // Scans all public methods, inherited ones included, and calls each one whose
        // ActivityResultReceiver codes contain requestCode, passing (requestCode, resultCode,
        // data). A receiver with any other signature throws, which stops the scan and leaves the
        // result as earlier calls set it.
        boolean isInvoke = false;

        try {
            for (Method method : jsMethod.getClass().getMethods()) {
                ActivityResultReceiver receiver = method.getAnnotation(ActivityResultReceiver.class);

                if ((receiver != null) && (receiver.requestCode().length != 0)
                        && Arrays.stream(receiver.requestCode()).anyMatch(code -> code == requestCode)) {
                    method.invoke(jsMethod, requestCode, resultCode, data);
                    isInvoke = true;
                }
            }
        } catch (Exception e) {
            ResourceLogger.errorWithCause(TAG, "invokeJsMethodResult: " + e.getMessage(), e);
        }

        return isInvoke;
    }

    public final Class<? extends JsMethodBase> findMethodClass(String namespace, String operationName) {
        // Walks methodClasses in ServiceLoader order and returns the first class with a public
        // method of that name taking a JSONObject; for example, "getStorage" resolves to
        // CacheMethods when no earlier class has it. With a namespace, each candidate is
        // instantiated through its no-arg constructor to read getNamespace, and skipped only when
        // that returns a different non-null value.
        for (Class aClass : methodClasses) {
            Class<? extends JsMethodBase> methodClass = aClass;
            try {
                if (!TextUtils.isEmpty(namespace)) {
                    Object clazzNamespace = methodClass.getMethod("getNamespace").invoke(methodClass.newInstance());
                    if (clazzNamespace != null && !clazzNamespace.toString().equals(namespace)) {
                        continue;
                    }
                }

                methodClass.getMethod(operationName, JSONObject.class);
                return methodClass;
            } catch (Exception e) {
                // A class without the method, or one that cannot be instantiated, lands here and
                // the loop moves on to the next class.
                ResourceLogger.error(TAG, "not find method " + operationName + " in " + methodClass.getName());
            }
        }
        return null;
    }

    /**
     * Clear all running methods (release resources)
     */
    @Override
    public void onDestroy() {
        // Holding the map's own lock is what Collections.synchronizedMap requires for iteration.
        // Iterating a copy means an onDestroy that touches runningMethods cannot break the loop.
        synchronized (runningMethods) {
            Map<String, JsMethodBase> cloneMap = new HashMap<>(runningMethods);
            for (Map.Entry<String, JsMethodBase> entry : cloneMap.entrySet()) {
                JsMethodBase jsMethod = entry.getValue();
                if (jsMethod != null) {
                    jsMethod.onDestroy();
                }
            }
            runningMethods.clear();
        }
    }


    /**
     * Handle activity result
     *
     * @param requestCode request code
     * @param resultCode  result code
     * @param data        data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        synchronized (runningMethods) {
        Iterator<Map.Entry<String, JsMethodBase>> it = runningMethods.entrySet().iterator();

        try {
            // Entries are visited in insertion order. For each kept instance whose entry method,
            // found again by its operation name, carries RequiresActivityResult, the result is
            // offered through invokeActivityResultMethods. The first instance that handles it is
            // destroyed and removed, and the scan stops, so each result reaches at most one
            // instance; any exception also ends the scan.
            while (it.hasNext()) {
                Map.Entry<String, JsMethodBase> next = it.next();
                JsMethodBase jsMethod = next.getValue();
                Method method = jsMethod.getClass().getMethod(next.getKey(), JSONObject.class);
                RequiresActivityResult annotation = method.getAnnotation(RequiresActivityResult.class);
                if (annotation != null) {
                    boolean isActivityResult = invokeActivityResultMethods(jsMethod, requestCode, resultCode, data);
                    if (isActivityResult) {
                        jsMethod.onDestroy();
                        it.remove();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            ResourceLogger.errorWithCause(TAG, "onActivityResult: " + e.getMessage(), e);
        }
        }
    }

    @Override
    public String getInterfaceName() {
        return "Native";
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onPermissionsGranted() {
        // Replays the parked call with the stored arguments, then clears them. The replay passes
        // through every check again, including the permission gate.
        nativeMethod(clazz, operationName, params, requestId, callbackName);
        this.clazz = null;
        this.operationName = null;
        this.params = null;
        this.requestId = null;
        this.callbackName = null;
    }

    /**
     * Permission callback handling
     *
     * @param requestCode  request code
     * @param shouldIntercept permission list
     * @param grantResults permission results
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] shouldIntercept, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, shouldIntercept, grantResults);

        // The result is forwarded to the most recently invoked instance, whichever call that was,
        // and to nothing before the first invocation.
        if (currentMethod != null) {
            currentMethod.onPermissionResult(requestCode, shouldIntercept, grantResults);
        }
    }

    public final boolean checkUrlRule(Class<? extends JsMethodBase> methodClass, Method methodName) {
        // A method-level JsUrlRule takes precedence over one on the class, and with neither the
        // check passes. With one present, the result is true unless casting the web view to
        // WebViewWrapper or fetching its rule manager throws.
        JsUrlRule jsUrlRule = methodName.getAnnotation(JsUrlRule.class);
        if (jsUrlRule == null) {
            jsUrlRule = methodClass.getAnnotation(JsUrlRule.class);
        }
        if (jsUrlRule == null) {
            return true;
        }
        try {
            ((WebViewWrapper) getWebView()).getJsRuleManager();
            ResourceLogger.debug(TAG, "JsRuleManager is null");
            return true;
        } catch (Exception e) {
            ResourceLogger.errorWithCause(TAG, "isUrlInvalid: " + e.getMessage(), e);
            return false;
        }
    }

    public final boolean checkPermission(Method method) {
        // Passes only when some entry in the container's permission infos lists a JsFunction whose
        // reflective Method equals this one. A null or empty list fails.
        List<JsPermissionInfo> permissionInfoList = H5Container.getInstance().getPermissionInfos();
        if (permissionInfoList == null || permissionInfoList.isEmpty()) {
            return false;
        }
        for (JsPermissionInfo permissionInfo : permissionInfoList) {
            List<JsFunction> jsFunctions = permissionInfo.getJsFunctions();
            if (jsFunctions != null && !jsFunctions.isEmpty()) {
                for (JsFunction jsFunction : jsFunctions) {
                    if (method.equals(jsFunction.getMethod())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final void reportCallResult(boolean result, String operationName, String error) {
        // The event always carries the operation name. The error text is added only when
        // non-empty, so success events carry just js_name.
        Map<String, Object> extra = new HashMap<>();
        extra.put("js_name", operationName);
        if (!TextUtils.isEmpty(error)) {
            extra.put("exception_msg", error);
        }
        String callJsSuccess = "885601011010";
        String callJsAPIFail = "885601011011";
        EventReporter.report(result ? callJsSuccess : callJsAPIFail, result ? "CALL_JS_SUCCESS" : "CALL_JSAPI_FAIL", extra);
    }

    /**
     * These five fields hold a call parked in nativeMethod while permissions are requested;
     * onPermissionsGranted reads them back and nulls them after the replay.
     */
    public String clazz;

    public String operationName;

    public String params;

    public String requestId;

    public String callbackName;

    /**
     * Shared by all instances and filled during class initialization. It must stay declared before
     * methodClasses, because static fields initialize in textual order and loadJsMethodClasses
     * writes to this map.
     */
    public static final Map<String, Set<String>> namespaceMethods = new ConcurrentHashMap<>();

    /**
     * Computed once when the class initializes, and read by findMethodClass on every uncached
     * lookup.
     */
    public static final List<Class<? extends JsMethodBase>> methodClasses = loadJsMethodClasses();


    /**
     * Per instance and created lazily in nativeMethod. It maps lookup keys to classes, including
     * null for failed lookups.
     */
    public Map<String, Class<? extends JsMethodBase>> methodClassCache;

    /**
     * The last instance handed to invoke, which receives forwarded permission results.
     */
    public JsMethodBase currentMethod;

    /**
     * Instances kept after a successful invoke, keyed by operation name. Insertion order decides
     * which instance sees an activity result first, and the map's own lock guards iteration.
     */
    public final Map<String, JsMethodBase> runningMethods = Collections.synchronizedMap(new LinkedHashMap<>());
}
