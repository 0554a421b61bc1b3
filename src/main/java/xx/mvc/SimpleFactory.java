/*
 * Creates instances of Inject and ExceptionHandle classes by reflection from their fully qualified
 * names and caches one instance per name in a single shared Hashtable, so each later lookup
 * returns the same object. Inject creation passes loading errors to the caller, while
 * ExceptionHandle creation logs them and falls back to the default handler.
 */
package xx.mvc;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import xx.mvc.extend.ExceptionHandle;
import xx.mvc.extend.Inject;

public class SimpleFactory {

    /**
     * Keys are class names and values are the cached instances, shared by both kinds of lookup.
     */
    private static Hashtable mapInstance = new Hashtable();

    public static Inject getInject(String strInjectClass) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        Class cls = Class.forName(strInjectClass);
        return getInject(cls);
    }

    /**
     * Only the first call for a class creates an instance, through its no-arg constructor; later
     * calls return the cached object.
     */
    private static Inject getInject(Class cls) throws InstantiationException, IllegalAccessException {
        Object cached = mapInstance.get(cls.getName());
        if (null != cached) {
            return (Inject) cached;
        }
        Inject inject = (Inject) cls.newInstance();
        mapInstance.put(cls.getName(), inject);
        return inject;
    }

    /**
     * Never throws a checked exception; when the class cannot be loaded or created, the failure is
     * logged and a default ExceptionHandle is returned instead.
     */
    public static ExceptionHandle getExceptionHandle(String strClassFullName) {
        Object cached = mapInstance.get(strClassFullName);

        if (null == cached) {
            try {
                Class cls = Class.forName(strClassFullName);
                ExceptionHandle eh = (ExceptionHandle) cls.newInstance();
                mapInstance.put(strClassFullName, eh);
                return eh;
            } catch (InstantiationException ex) {
                Logger.getLogger(SimpleFactory.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalAccessException ex) {
                Logger.getLogger(SimpleFactory.class.getName()).log(Level.SEVERE, null, ex);
            } catch (ClassNotFoundException ex) {
                Logger.getLogger(SimpleFactory.class.getName()).log(Level.SEVERE, null, ex);
            }

            // fall back to the default handler when the configured one cannot be created
            ExceptionHandle eh = new ExceptionHandle();
            // The fallback is cached under the configured name, so later calls do not retry
            // loading and always get this default instance.
            mapInstance.put(strClassFullName, eh);
            return eh;

        } else {

            return (ExceptionHandle) cached;
        }

    }
}
