package unnamed;

import java.util.List;

/**
 * A permission entry of the H5 container (H5Container.getPermissionInfos()): the JS methods that
 * pages may call without the URL rule check.
 */
public class JsPermissionInfo {
    private final List<JsFunction> jsFunctions;

    public JsPermissionInfo(List<JsFunction> jsFunctions) {
        this.jsFunctions = jsFunctions;
    }

    public List<JsFunction> getJsFunctions() {
        return jsFunctions;
    }
}
