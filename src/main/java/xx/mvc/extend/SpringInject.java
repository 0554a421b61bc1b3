/*
 * Replaces Inject's object creation with lookups in the Spring web application context of the
 * request's servlet context. excute fetches that context on each call and, for each @Resource
 * field declared by the object's class, asks getBean(Field, ctx) for a bean. Beans are matched by
 * the annotation name when one is given, otherwise by field name, type simple name, type binary
 * name and finally by type.
 */
package xx.mvc.extend;

import java.lang.reflect.Field;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Resource;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 *类描述：
 * 把Spring的Bean注入到Action类的属性上
 * 按名称匹配注入对象
 * 先找@Resource注解名或属性名一样名称的bean
 * 然后找属性类型简单名的bean
 * 然后找属性类型的完全限定名的bean
 * 最后按属性类型查找bean
 */
public class SpringInject extends Inject {

    /**
     * A missing bean definition is printed and turned into null, so the caller can try the next
     * name.
     */
    private Object getBean(String strResourceName, ApplicationContext ctx) {
        Object bean = null;
        try {
            bean = ctx.getBean(strResourceName);
        } catch (NoSuchBeanDefinitionException nsbde) {
            System.out.println(nsbde.getMessage());
        }
        return bean;
    }

    private Object getBean(Field field, ApplicationContext ctx) {
        Object bean = null;
        String strResourceName = field.getAnnotation(Resource.class).name();
        // A non-empty annotation name is final: if no bean has that name the field is set to null,
        // with no further lookup.
        if (null != strResourceName && !strResourceName.isEmpty()) {
            bean = this.getBean(strResourceName, ctx);
        } else {
            //强制用属性名匹配
            strResourceName = field.getName();
            bean = this.getBean(strResourceName, ctx);
            if (null == bean) {
                //强制用属性类型简单名匹配
                strResourceName = field.getType().getSimpleName();
                bean = this.getBean(strResourceName, ctx);
                if (null == bean) {
                    //强制用属性类型名匹配
                    strResourceName = field.getType().getName();
                    bean = this.getBean(strResourceName, ctx);
                    if (null == bean) {
                        //用属性类型匹配
                        bean = ctx.getBean(field.getType());
                    }
                }
            }
        }
        return bean;
    }

    public void excute(Object objInstance, HttpServletRequest req) {
        Class c = objInstance.getClass();
        // getSession creates a session when the request has none.
        ServletContext sc = req.getSession().getServletContext();

        // Throws IllegalStateException when no Spring context is registered for this web
        // application.
        WebApplicationContext requiredWebApplicationContext = WebApplicationContextUtils.getRequiredWebApplicationContext(sc);
        for (Field f : c.getDeclaredFields()) {
            if (f.isAnnotationPresent(Resource.class)) {
                Object bean = this.getBean(f, requiredWebApplicationContext);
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
}
