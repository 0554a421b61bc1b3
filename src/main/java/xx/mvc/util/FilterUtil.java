/*
 * Stores two static arrays of file types, one to skip and one to filter, which stay null until
 * their setters run; isFilter returns true and isNotFilter false for every request without reading
 * either array.
 */
package xx.mvc.util;

import javax.servlet.http.HttpServletRequest;

/**
 *
 *
 * 过滤器工具
 */
public class FilterUtil {

    public static boolean isNotFilter(HttpServletRequest hreq) {
        return false;
    }

    /**
     * 此url是否需要被过滤
     */
    public static boolean isFilter(HttpServletRequest hreq) {
        return true;
    }
    private static String[] strNotFilterArr = null;  //无需过滤的文件类型
    private static String[] strFilterArr = null;  //需要过滤的文件类型

    public static String[] getStrFilterArr() {
        return strFilterArr;
    }

    public static void setStrFilterArr(String[] strFilterArr) {
        FilterUtil.strFilterArr = strFilterArr;
    }

    public static String[] getStrNotFilterArr() {
        return strNotFilterArr;
    }

    public static void setStrNotFilterArr(String[] strNotFilterArr) {
        FilterUtil.strNotFilterArr = strNotFilterArr;
    }
}
