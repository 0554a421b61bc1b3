/*
 * Stands in for servlet interfaces in unit tests. as() wraps this handler in a JDK dynamic proxy
 * for the given interface, and every call on that proxy lands in invoke, which dispatches on the
 * method name alone. Attribute and parameter calls read and write the public maps, so a test can
 * seed them before a call and inspect them afterwards. Every other method, whatever its arguments,
 * returns answers' entry for its name, or null.
 */
package xx.mvc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Test helper: a servlet request, session, context or filter config over plain maps. Attribute
 * and parameter calls use the maps; getInitParameter(name) and any other call answer what answers
 * holds under the name or the method's name.
 */
public class Fake implements InvocationHandler {

    public final Map<String, Object> attributes = new HashMap<String, Object>();
    public final Map<String, String[]> parameters = new HashMap<String, String[]>();
    public final Map<String, Object> answers = new HashMap<String, Object>();

    public <T> T as(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {type}, this));
    }

    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "getAttribute":
                return attributes.get(args[0]);
            case "setAttribute":
                return attributes.put((String) args[0], args[1]);
            case "removeAttribute":
                return attributes.remove(args[0]);
            case "getAttributeNames":
                // The key set is copied first, so the enumeration isn't affected by later changes
                // to attributes.
                return Collections.enumeration(new ArrayList<String>(attributes.keySet()));
            case "getParameter":
                // Only the first value of a parameter's array is returned. A missing name gives
                // null instead of failing on get(...)[0].
                return parameters.containsKey(args[0]) ? parameters.get(args[0])[0] : null;
            case "getParameterMap":
                // The live map is returned, so callers and the test see and change the same
                // entries.
                return parameters;
            case "getInitParameter":
                // Here the lookup key is the argument, not the method name, so a FilterConfig fake
                // answers an init parameter such as "AuthPaths" from answers by that name.
                return answers.get(args[0]);
            default:
                // Each call reads answers afresh, so a test can change an answer between calls on
                // the same proxy.
                return answers.get(method.getName());
        }
    }
}
