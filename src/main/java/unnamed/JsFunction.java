package unnamed;

import java.lang.reflect.Method;

/**
 * A JS method that a permission entry grants (JsPermissionInfo).
 */
public class JsFunction {
    private final Method method;

    public JsFunction(Method method) {
        this.method = method;
    }

    public Method getMethod() {
        return method;
    }
}
