/*
 * Shows that session Map changes persist across requests: a later onLoad reads what keep put, and
 * after drop, or before any keep, it shows note: null.
 */
package forms;

import java.util.Map;

import xx.mvc.extend.BaseForm;

/**
 * The session Map: keep puts a note into it, drop removes it, onLoad shows it.
 */
public class Notes extends BaseForm {

    public String onLoad(Map request, Map session) {
        return "note: " + session.get("note");
    }

    public String keep(Map request, Map session) {
        session.put("note", gstr("text", request));
        return "kept";
    }

    public String drop(Map request, Map session) {
        session.remove("note");
        return "dropped";
    }
}
