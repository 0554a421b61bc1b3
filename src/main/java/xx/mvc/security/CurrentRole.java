/*
 * Reads the user's role from a String session attribute under one fixed key, and exposes that key
 * to other code.
 */
package xx.mvc.security;

import javax.servlet.http.HttpServletRequest;

/**
 *
 *
 * 当前角色
 */
public class CurrentRole {
    private static String currentRoleKey = "FormAuthenticate_Role";

    public static String getCurrentRoleKey() {
        return currentRoleKey;
    }
    public static String getRole(HttpServletRequest request){
       return  (String)request.getSession().getAttribute(currentRoleKey);
    }
}
