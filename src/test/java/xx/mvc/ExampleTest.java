/*
 * Starts the example app once for the class and checks its behaviour end to end through HTTP. It
 * covers page rendering with injected script tags, each kind of action result, path parameters and
 * session write-back. It also covers resource serving and its 404s, exception handling and form
 * authentication. After each get, host holds the last response's status, content type and Location
 * header.
 */
package xx.mvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The example web app with its own web.xml, through real HTTP requests.
 */
public class ExampleTest {

    /**
     * null selects the app's default web.xml. The expected URLs show the app mounted under /app.
     */
    @ClassRule
    public static final Host host = new Host(null);

    @Test
    public void viewGetsScriptsAfterHeadAndKeepsChinese() throws Exception {
        String body = host.get("/views/Hello.ftl");
        // no authentication rule names Hello.ftl: it is served without login
        assertEquals(200, host.status);
        assertEquals("text/html;charset=utf-8", host.type.toLowerCase().replace(" ", ""));
        // The script tags must come right after <head>, before the page's own title.
        assertTrue(body, body.startsWith("<html>\n<head>\r\n        <script type=\"text/javascript\" src=\"/app/$xx/mvc/resource/js/XXMVC.js?20081224-002\"></script>\r\n"
                + "        <script type=\"text/javascript\" src=\"/app/$xx/mvc/resource/js/validate.js?20090311-002\"></script><title>Hello</title>"));
        assertTrue(body, body.contains("<h1>你好，XingXingMVC</h1>"));
        assertTrue(body, body.contains("Hello from forms.Hello"));
        assertTrue(body, body.contains("context path: /app"));
    }

    @Test
    public void eachResultKind() throws Exception {
        // redirect: with a relative name becomes a 302 to the view directory.
        host.get("/views/Hello.ftl?__METHOD=result&r=redirect:Other.ftl");
        assertEquals(302, host.status);
        assertTrue(host.location, host.location.endsWith("/app/views/Other.ftl"));
        host.get("/views/Hello.ftl?__METHOD=go");
        assertTrue(host.location, host.location.endsWith("/app/views/Hello.ftl"));
        assertTrue(host.get("/views/Hello.ftl?__METHOD=other").contains("</script><title>Other</title>"));
        assertTrue(host.get("/views/Hello.ftl?__METHOD=result&r=forward:/Other.ftl").contains("The other page"));
        // The text is URL-encoded because it holds quotes and braces. The body is exactly the text
        // after json:, typed text/javascript.
        assertEquals("{\"a\":1}", host.get("/views/Hello.ftl?__METHOD=result&r=" + URLEncoder.encode("json:{\"a\":1}", "UTF-8")));
        assertTrue(host.type, host.type.startsWith("text/javascript"));
        assertEquals("<a/>", host.get("/views/Hello.ftl?__METHOD=result&r=xml:%3Ca/%3E"));
        assertTrue(host.type, host.type.startsWith("text/xml"));
        assertTrue(host.get("/views/Hello.ftl?__METHOD=result&r=close").endsWith("window.close();</script>"));
        assertTrue(host.get("/views/Hello.ftl?__METHOD=result&r=closereload").contains("window.opener.location.href=window.opener.location.href;"));
        // nojs renders the view without the inserted script tags.
        String body = host.get("/views/Hello.ftl?__METHOD=result&r=nojs");
        assertTrue(body, body.startsWith("<html>\n<head><title>Hello</title>") && body.contains("你好"));
        // + decodes to a space, and plain text comes back as the whole body, typed text/plain.
        assertEquals("just text", host.get("/views/Hello.ftl?__METHOD=result&r=just+text"));
        assertTrue(host.type, host.type.startsWith("text/plain"));
    }

    @Test
    public void extendedParametersBecomeAttributes() throws Exception {
        // Path segments after the view name, one name=value each, reach the page; a dot inside a
        // value is kept.
        assertTrue(host.get("/views/Hello.ftl/id=5/name=x").contains("id: 5 name: x"));
        assertTrue(host.get("/views/Hello.ftl/id=5/name=a.b").contains("id: 5 name: a.b"));
    }

    @Test
    public void sessionMapIsWrittenBack() throws Exception {
        // The requests share a session, so the next request sees keep's note, and after drop it is
        // gone.
        host.get("/views/Notes.ftl?__METHOD=keep&text=remember");
        assertEquals("note: remember", host.get("/views/Notes.ftl"));
        host.get("/views/Notes.ftl?__METHOD=drop");
        assertEquals("note: null", host.get("/views/Notes.ftl"));
    }

    @Test
    public void mvcoutReachesTheClient() throws Exception {
        // The Boolean result makes the renderer write nothing, so the body is only MVCOUT's text.
        assertEquals("written by MVCOUT", host.get("/views/Hello.ftl?__METHOD=out"));
    }

    @Test
    public void baseFormReaders() throws Exception {
        // With repeated parameters, the single-value readers take the first value and the list
        // readers take all of them.
        assertEquals("a [a, b] 1 [1, 2] 2024-01-02 2024-03-04 Paris 75001",
                host.get("/views/Readers.ftl?s=a&s=b&i=1&i=2&d=2024-01-02&d=2024-03-04&Address.city=Paris&Address.zip=75001"));
    }

    @Test
    public void viewsWithoutFormAndOtherFilesPassThrough() throws Exception {
        // Other.ftl has no form class and is served by the container. Nothing.ftl has neither a
        // class nor a file, so the answer is 404.
        assertTrue(host.get("/views/Other.ftl").startsWith("<html>\n<head><title>Other</title>"));
        host.get("/views/Nothing.ftl");
        assertEquals(404, host.status);
    }

    @Test
    public void frameworkScriptsAreServed() throws Exception {
        assertTrue(host.get("/$xx/mvc/resource/js/XXMVC.js?20081224-002").startsWith("/* XingXingMVC"));
        assertEquals("application/javascript", host.type);
        host.get("/$xx/mvc/resource/js/validate.js?20090311-002");
        assertEquals(200, host.status);
        assertEquals("application/javascript", host.type);
    }

    @Test
    public void forbiddenAndMissingResourcesAre404() throws Exception {
        // A class file, a forbidden properties file and a missing script all give 404, so a
        // forbidden name cannot be told apart from a missing one.
        for (String path : new String[] {"/$xx/mvc/config/MVCConfig.class", "/$xxmvc_exception.properties", "/$xx/mvc/resource/js/none.js"}) {
            host.get(path);
            assertEquals(path, 404, host.status);
        }
    }

    @Test
    public void exceptionMessageShowsOnThePage() throws Exception {
        String body = host.get("/views/Hello.ftl?__METHOD=number&n=abc");
        // The page still renders and shows the message, because the handler set no error status.
        assertTrue(body, body.contains("message: Not a number: For input string: \"abc\"") && body.contains("你好"));
    }

    @Test
    public void unknownMethodShowsOnThePage() throws Exception {
        // An unknown action's NoSuchMethodException ends up as a message on the page.
        assertTrue(host.get("/views/Hello.ftl?__METHOD=noSuchMethod").contains("message: No such action: forms.Hello.noSuchMethod("));
    }

    @Test
    public void exception404IsAnswered404() throws Exception {
        host.get("/views/Hello.ftl?__METHOD=missing");
        assertEquals(404, host.status);
    }

    @Test
    public void formAuthentication() throws Exception {
        // Without a role in the session, the admin page redirects to login. With role guest it
        // redirects to the permission page, though Report.ftl is open to a guest. With role admin
        // it renders.
        host.get("/views/admin/Panel.ftl");
        assertTrue(host.location, host.location.endsWith("/app/views/Login.ftl"));
        assertTrue(host.get("/views/Login.ftl").contains("name=\"__METHOD\" value=\"login\""));
        assertEquals("logged in as guest", host.get("/views/Login.ftl?__METHOD=login&role=guest"));
        host.get("/views/admin/Panel.ftl");
        assertTrue(host.location, host.location.endsWith("/app/views/Denied.ftl"));
        assertTrue(host.get("/views/Report.ftl").contains("The report"));
        host.get("/views/Login.ftl?__METHOD=login&role=admin");
        assertTrue(host.get("/views/admin/Panel.ftl").contains("The admin panel"));
        assertEquals(200, host.status);
    }

    @Test
    public void injectGivesImplAndPropertiesClasses() throws Exception {
        // With the default Inject, byName and byType get a PoliteGreeter and greeter gets a
        // GreeterImpl.
        assertTrue(host.get("/views/Greeting.ftl").contains("<body>Good day, Ann | Hello, Ann | Good day, Ann</body>"));
    }
}
