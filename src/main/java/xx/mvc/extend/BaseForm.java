/*
 * Base class whose helpers read typed values by key from a Map through FormUtil and build the
 * result strings that DefaultRender interprets. The g methods return one value for a key, the gl
 * methods an array. redirect and forward prefix a URL with ActionResult markers.
 */
package xx.mvc.extend;

import java.util.Date;
import java.util.Map;

import xx.mvc.render.ActionResult;
import xx.mvc.util.FormUtil;

public abstract class BaseForm {

    public String gstr(String strKey, Map map) {
        return FormUtil.getStr(strKey, map);
    }

    public String[] glstr(String strKey, Map map) {
        return FormUtil.getStrArr(strKey, map);
    }

    public Integer gint(String strKey, Map map) {
        return FormUtil.getInteger(strKey, map);
    }

    public Integer[] glint(String strKey, Map map) {
        return FormUtil.getIntegerArr(strKey, map);
    }

    public Date gdate(String strKey, Map map) {
        return FormUtil.getUtilDate(strKey, map);
    }

    public Date[] gldate(String strKey, Map map) {
        return FormUtil.getUtilDateArr(strKey, map);
    }

    public static void map2Bean(Map map, Object[] objArr) {
        FormUtil.map2Bean(map, objArr);
    }

    public static void map2Bean(Map map, Object o) {
        FormUtil.map2Bean(map, o);
    }

    /**
     * Returns its argument unchanged, adding no json: prefix, so the string alone decides how
     * DefaultRender treats it.
     */
    protected String returnJson(String strJson) {
        return strJson;
    }

    protected String returnXML(String strXML) {
        return strXML;
    }

    protected String redirect(String strURL) {
        // Example: redirect("/list.do") gives "redirect:/list.do", which DefaultRender strips and
        // passes to sendRedirect.
        return ActionResult.REDIRECT + strURL;
    }

    protected String forward(String strURL) {
        return ActionResult.FORWARD + strURL;
    }
}
