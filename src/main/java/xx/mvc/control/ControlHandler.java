/*
 * Runs one action of a form class for a request. It creates the instance, optionally fills its
 * setters from request parameters and injects resources. It then calls the action with the
 * parameter Map and a copy of the session as a Map. Afterwards it optionally publishes the getters
 * as request attributes and writes the session Map back. The order makes sure bound properties and
 * injected fields exist before the action runs, and that the getter values reflect what the action
 * changed. Reflection, conversion and action exceptions all propagate to the caller.
 */
package xx.mvc.control;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import xx.mvc.SimpleFactory;
import xx.mvc.config.MVCConfig;
import xx.mvc.extend.Inject;
import xx.mvc.util.MvcUtil;

public class ControlHandler {

    /**
     * clsForm needs a public no-argument constructor. The result is whatever the action returns,
     * or null when there is no action name and no onLoad.
     */
    public static Object execute(Class clsForm, String action, HttpServletRequestWrapper request) throws Exception {
        Object instance = clsForm.newInstance();
        if (MVCConfig.isReflectFields()) {
            applyRequestValue(clsForm, instance, request);
        }
        Object actionResult = null;
        // The same session Map object is passed to the action and later written back, so changes
        // the action makes to it are kept.
        Map mapRequest = request.getParameterMap();
        Map mapSession = ParamMapHandler.getSessionMap(request);
        Inject inject = SimpleFactory.getInject(MVCConfig.getStrInjectImplClass());
        // Runs after binding and before the action, so @Resource fields are ready when the action
        // method is called.
        inject.excute(instance, request);
        if (action != null && action.length() > 0) {

            // A named action must be public and take exactly (Map, Map). Otherwise getMethod
            // throws NoSuchMethodException, which is not caught here, unlike in the onLoad case.
            Method actionMethod = clsForm.getMethod(action, Map.class, Map.class);
            if (actionMethod != null) {
                actionResult = actionMethod.invoke(instance, mapRequest, mapSession);
            }
        } else {
            try {
                // Without a method name, onLoad is optional: a form lacking it runs no action and
                // yields null.
                Method indexMethod = clsForm.getMethod("onLoad", Map.class, Map.class);
                actionResult = indexMethod.invoke(instance, mapRequest, mapSession);
            } catch (NoSuchMethodException ex) {
                actionResult = null;
            }
        }
        if (MVCConfig.isReflectFields()) {
            addRequestAttribute(clsForm, instance, request);
        }
        ParamMapHandler.setMap2Session(request, mapSession);

        return actionResult;
    }

    /**
     * Only setters declared on the form class itself are used, not inherited ones. The property
     * name comes from the setter: setAge reads parameter age, setURL reads uRL.
     */
    private static void applyRequestValue(Class<?> cls, Object instance, HttpServletRequest request) throws Exception {
        Method[] ms = cls.getDeclaredMethods();
        for (int i = 0; i < ms.length; ++i) {
            String name = ms[i].getName();
            if (!name.startsWith("set")) {
                continue;
            }
            Class[] params = ms[i].getParameterTypes();
            // Skips multi-argument setters and setters taking an array or an interface, such as
            // Map.
            if (params.length != 1 || params[0].isArray() || params[0].isInterface()) {
                continue;
            }
            String type = params[0].getName();
            String propName = Character.toLowerCase(name.charAt(3)) + name.substring(4);
            String paramValue = request.getParameter(propName);
            // an empty field leaves a property that is no String unset
            if ("".equals(paramValue) && !type.equals("java.lang.String")) {
                paramValue = null;
            }

            // A String property receives an empty value as is. A missing parameter (null) leaves a
            // property of any type unset.
            if (type.equals("java.lang.String")) {
                if (paramValue != null) {
                    ms[i].invoke(instance, paramValue);
                }
            } else if (type.equals("java.lang.Integer") || type.equals("int")) {
                if (paramValue != null) {
                    // Text that is no number, such as abc, throws NumberFormatException and ends
                    // the whole execute call.
                    ms[i].invoke(instance, new Integer(paramValue));
                }
            } else if (type.equals("long") || type.equals("java.lang.Long")) {
                if (paramValue != null) {
                    ms[i].invoke(instance, new Long(paramValue));
                }
            } else if (type.equals("boolean") || type.equals("java.lang.Boolean")) {
                if (paramValue != null) {
                    // new Boolean yields true only for the text true, ignoring case; any other
                    // text sets false.
                    ms[i].invoke(instance, new Boolean(paramValue));
                }
            } else if (type.equals("java.util.Date")) {
                if (paramValue != null) {
                    ms[i].invoke(instance, MvcUtil.paraeDate(paramValue));
                }
            } else if (type.equals("float") || type.equals("java.lang.Float")) {
                if (paramValue != null) {
                    ms[i].invoke(instance, new Float(paramValue));
                }
            } else if (type.equals("short") || type.equals("java.lang.Short")) {
                if (paramValue != null) {
                    ms[i].invoke(instance, new Short(paramValue));
                }
            } else {
                // nested bean, filled from "prop.child" parameters; a type with no public default
                // constructor (double, char, ...) cannot be one and stays unset
                try {
                    params[0].getConstructor();
                } catch (NoSuchMethodException ex) {
                    continue;
                }
                applyComplexValue(cls, instance, request, propName, ms[i]);
            }
        }
    }

    /**
     * Looks up the declared field named like the property to learn the child type, so a setter
     * without a matching field throws NoSuchFieldException. Child values come from parameters
     * prefixed with the property name, e.g. address.city for the address field. The child is
     * created and set even when no such parameter exists, replacing any earlier value with a fresh
     * instance.
     */
    private static void applyComplexValue(Class<?> cls, Object instance, HttpServletRequest request, String propName, Method setMethod) throws Exception {
        Field field = cls.getDeclaredField(propName);
        String className = field.getType().getName();
        Class<?> childClass = Class.forName(className);
        Object childInstance = childClass.newInstance();
        Method[] ms = childClass.getDeclaredMethods();
        for (int i = 0; i < ms.length; ++i) {
            String name = ms[i].getName();
            if (!name.startsWith("set")) {
                continue;
            }
            Class[] params = ms[i].getParameterTypes();
            // Unlike the top level, arrays and interfaces are not filtered here. Their types
            // simply match no branch below, and no nested level is followed.
            if (params.length != 1) {
                continue;
            }
            String type = params[0].getName();
            String childPropName = Character.toLowerCase(name.charAt(3)) + name.substring(4);
            String paramValue = request.getParameter(propName + "." + childPropName);
            if ("".equals(paramValue) && !type.equals("java.lang.String")) {
                paramValue = null;
            }
            if (type.equals("java.lang.String")) {
                if (paramValue != null) {
                    ms[i].invoke(childInstance, paramValue);
                }
            } else if (type.equals("java.lang.Integer") || type.equals("int")) {
                if (paramValue != null) {
                    ms[i].invoke(childInstance, new Integer(paramValue));
                }
            } else if (type.equals("long") || type.equals("java.lang.Long")) {
                if (paramValue != null) {
                    ms[i].invoke(childInstance, new Long(paramValue));
                }
            } else if (type.equals("boolean") || type.equals("java.lang.Boolean")) {
                if (paramValue != null) {
                    ms[i].invoke(childInstance, new Boolean(paramValue));
                }
            } else if (type.equals("java.util.Date")) {
                if (paramValue != null) {
                    ms[i].invoke(childInstance, MvcUtil.paraeDate(paramValue));
                }
            } else if (type.equals("float") || type.equals("java.lang.Float")) {
                if (paramValue != null) {
                    ms[i].invoke(childInstance, new Float(paramValue));
                }
            } else if (type.equals("short") || type.equals("java.lang.Short")) {
                if (paramValue != null) {
                    ms[i].invoke(childInstance, new Short(paramValue));
                }
            }
        }
        setMethod.invoke(instance, childInstance);
    }

    /**
     * For each declared field, looks for a declared no-argument getter: isX for boolean fields,
     * getX otherwise. Its result is stored under the field name. A field without such a getter,
     * like Bind's rate, publishes nothing.
     */
    private static void addRequestAttribute(Class<?> cls, Object instance, HttpServletRequest request) throws Exception {
        Field[] fields = cls.getDeclaredFields();
        for (int i = 0; i < fields.length; ++i) {
            String name = fields[i].getName();
            String type = fields[i].getType().getName();
            String methodName = null;
            if (type.equals("boolean") || type.equals("java.lang.Boolean")) {
                methodName = "is" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            } else {
                methodName = "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            }
            Method getter = null;
            try {
                getter = cls.getDeclaredMethod(methodName);
            } catch (NoSuchMethodException exp) {
                exp.fillInStackTrace();
            }
            if (getter != null) {
                Object ret = getter.invoke(instance);
                request.setAttribute(name, ret);
            }
        }
    }
}
