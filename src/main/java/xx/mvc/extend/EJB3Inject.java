/*
 * Assigns JNDI objects to the @Resource fields declared on the instance's own class, including
 * private fields. Fields inherited from superclasses are not looked at. A failed lookup throws
 * NamingException and stops injection of the remaining fields.
 */
package xx.mvc.extend;

import java.lang.reflect.Field;

import javax.annotation.Resource;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;

/**
 *类描述：
 * 把JNDI中的对象注入到Action类的@Resource属性上
 * 先按@Resource注解名查找，未指定时按属性类型的完全限定名查找
 * InitialContext由MVCConfig.setConfig存放在ServletContext的"InitialContext"属性中
 */
public class EJB3Inject extends Inject {

    @Override
    public void excute(Object objInstance, HttpServletRequest req) throws NamingException, IllegalAccessException {
        InitialContext ctx = (InitialContext) req.getServletContext().getAttribute("InitialContext");
        for (Field f : objInstance.getClass().getDeclaredFields()) {
            if (f.isAnnotationPresent(Resource.class)) {
                String strResourceName = f.getAnnotation(Resource.class).name();
                f.setAccessible(true);
                // Example: @Resource without a name on a field of type example.Greeter is looked
                // up as example.Greeter.
                f.set(objInstance, ctx.lookup(strResourceName.isEmpty() ? f.getType().getName() : strResourceName));
            }
        }
    }
}
