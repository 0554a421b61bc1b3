/*
 * Fills @Resource-annotated fields of an object with newly created instances. excute scans the
 * object's own declared fields, not inherited ones. getBean chooses a class name, and getInstance
 * loads it and calls its no-argument constructor. Class names come from /inject.properties, which
 * each Inject loads once in its constructor.
 */
package xx.mvc.extend;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Resource;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;

/**
 *自定义的注入实现类
 *类描述：
 * 使用默认的“Action类@Resource注解属性名”查找/inject.properties文件
 * inject.properties文件的key对应/@Resource注解名或属性完全限定名
 *
 * 如果未找到/inject.properties文件或匹配的资源，则找和属性类型匹配的类实例
 * 如果接口，找接口名+“Impl”对应的类实例
 * 如果不是接口，直接找对应的类实例
 */
public class Inject {

    protected Properties props = null;

    public Inject() {
        props = new Properties();
        // If the file is absent, getResourceAsStream returns null and load throws
        // NullPointerException; each failure is only printed, leaving props empty so getBean falls
        // back to field types.
        try {
            InputStream is = this.getClass().getResourceAsStream("/inject.properties");
            props.load(is);
            is.close();
        } catch (IOException ex) {
            System.out.println("IOException异常，没有找到inject.properties文件，XingXingMVC将使用默认配置");
        } catch (java.lang.NullPointerException ne) {
            System.out.println("java.lang.NullPointerException异常，没有找到inject.properties文件，XingXingMVC将使用默认配置");
        } catch (Exception e) {
            System.out.println("Exception异常，没有找到inject.properties文件，XingXingMVC将使用默认配置");
        }
    }

    public void excute(Object objInstance, HttpServletRequest req) throws ClassNotFoundException, IOException, NamingException, InstantiationException, IllegalAccessException {
        Class c = objInstance.getClass();
        for (Field f : c.getDeclaredFields()) {
            if (f.isAnnotationPresent(Resource.class)) {
                Object bean = this.getBean(f);
                // setAccessible lets private fields be set; a value of the wrong type is logged
                // and the field keeps its old value.
                f.setAccessible(true);
                try {
                    f.set(objInstance, bean);
                } catch (IllegalArgumentException ex) {
                    Logger.getLogger(SpringInject.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(SpringInject.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    protected Object getBean(Field field) throws ClassNotFoundException, IOException, NamingException, InstantiationException, IllegalAccessException {
        String strResourceName = field.getAnnotation(Resource.class).name();
        // Keys are tried in turn: the annotation name, then the type's canonical name, then its
        // binary name, then the bare type name is used as the class itself.
        String strBeanClassName = props.getProperty(strResourceName);
        if (null == strBeanClassName) {
            strResourceName = field.getType().getCanonicalName();
            strBeanClassName = props.getProperty(strResourceName);
        }
        if (null == strBeanClassName) {
            // Canonical and binary names differ for nested types, e.g. Outer.Inner versus
            // Outer$Inner, so both spellings are looked up.
            strResourceName = field.getType().getName();
            strBeanClassName = props.getProperty(strResourceName);
        }
        if (null == strBeanClassName) {
            strBeanClassName = field.getType().getName();
        }
        return this.getInstance(strBeanClassName);
    }

    protected Object getInstance(String strClass) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        Class c = Class.forName(strClass);
        // Example: for interface com.a.UserDao the class com.a.UserDao Impl without the space,
        // i.e. com.a.UserDaoImpl, is created instead, so it must exist with a no-argument
        // constructor.
        if (c.isInterface()) {
            return Class.forName(strClass + "Impl").newInstance();
        } else {
            return c.newInstance();
        }
    }
}
