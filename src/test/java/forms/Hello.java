/*
 * Test form with one action for each result kind the renderer handles, plus actions that write
 * directly, fail or change the session. Each action takes the request and session Maps. A null
 * result renders the view itself.
 */
package forms;

import java.util.Map;

import xx.mvc.exception.Exception404;
import xx.mvc.extend.BaseForm;
import xx.mvc.util.MVCOUT;

/**
 * The form of /views/Hello.ftl: onLoad renders the page; the other actions run on
 * /views/Hello.ftl?__METHOD=name.
 */
public class Hello extends BaseForm {

    public String onLoad(Map request, Map session) {
        request.put("greeting", "Hello from forms.Hello");
        return null;
    }

    /**
     * Returns the parameter r as the result, e.g. json:{"a":1}, xml:&lt;a/&gt;, close, closereload,
     * nojs, redirect:Other.ftl, forward:/Other.ftl or any plain text.
     */
    public String result(Map request, Map session) {
        return gstr("r", request);
    }

    public String go(Map request, Map session) {
        // The tests get a 302 to /app/views/Hello.ftl, so a relative redirect is resolved against
        // the view directory.
        return redirect("Hello.ftl");
    }

    public String other(Map request, Map session) {
        // A path starting with / names another view, which is rendered in place of Hello's.
        return forward("/Other.ftl");
    }

    /**
     * Writes straight to the response; DefaultRender writes nothing for a result that is no String.
     */
    public Object out(Map request, Map session) {
        MVCOUT.responseOutput("written by MVCOUT");
        return Boolean.TRUE;
    }

    /**
     * gint fails on a parameter n that is no number; ExceptionHandle puts the message on the page.
     */
    public String number(Map request, Map session) {
        gint("n", request);
        return null;
    }

    public String missing(Map request, Map session) throws Exception404 {
        // The tests expect this exception to produce status 404 rather than a page.
        throw new Exception404();
    }

    /**
     * Sets the session's locale attribute (init-param LocaleFieldInSession, default "local").
     */
    public String locale(Map request, Map session) {
        // Goes into the session Map, so it reaches the real session only when execute writes the
        // Map back.
        session.put("local", gstr("to", request));
        return "locale " + session.get("local");
    }
}
