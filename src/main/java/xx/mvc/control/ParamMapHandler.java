/*
 * Copies the session attributes into a plain HashMap before an action and mirrors the map back
 * into the session afterwards, so actions work on a Map instead of the HttpSession. Both methods
 * call getSession(), which creates a session if none exists.
 */
package xx.mvc.control;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The session Map handed to an action: a copy of the session's attributes, written back after the
 * action.
 */
public class ParamMapHandler {

    public static Map getSessionMap(HttpServletRequest request) {
        HttpSession session = request.getSession();
        Map map = new HashMap();
        for (Object name : Collections.list(session.getAttributeNames())) {
            map.put(name, session.getAttribute((String) name));
        }
        return map;
    }

    /**
     * What the action put is stored in the session, what it removed is removed.
     */
    public static void setMap2Session(HttpServletRequest request, Map map) {
        HttpSession session = request.getSession();
        // Iterates a snapshot taken by Collections.list, so removing attributes inside the loop
        // does not disturb it.
        for (Object name : Collections.list(session.getAttributeNames())) {
            if (!map.containsKey(name)) {
                session.removeAttribute((String) name);
            }
        }
        for (Object key : map.keySet()) {
            // Every key is set again, unchanged ones too. A key that is not a String fails the
            // cast.
            session.setAttribute((String) key, map.get(key));
        }
    }
}
