/*
 * Stores the role parameter under the current-role key of the session Map and answers with plain
 * text naming that role.
 */
package forms;

import java.util.Map;

import xx.mvc.extend.BaseForm;
import xx.mvc.security.CurrentRole;

/**
 * The login page's action: puts the role into the session, where FormAuthentication reads it.
 */
public class Login extends BaseForm {

    public String login(Map request, Map session) {
        session.put(CurrentRole.getCurrentRoleKey(), gstr("role", request));
        return "logged in as " + gstr("role", request);
    }
}
