/*
 * Runs the example app with the web-locale.xml descriptor and checks the message text that its
 * exception handler puts into Hello.ftl, first in the default language and then after a locale
 * switch.
 */
package xx.mvc;

import static org.junit.Assert.assertTrue;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The example with its own ExceptionHandle and message bundle (WEB-INF/web-locale.xml).
 */
public class LocaleTest {

    @ClassRule
    public static final Host host = new Host("web-locale.xml");

    @Test
    public void configuredHandlerHandles() throws Exception {
        // The non-numeric n is expected to surface the NumberFormatException text 'For input
        // string: "abc"' behind the handler's [NoticeHandle] tag.
        String body = host.get("/views/Hello.ftl?__METHOD=number&n=abc");
        assertTrue(body, body.contains("message: [NoticeHandle] For input string: \"abc\""));
    }

    @Test
    public void textComesFromTheSessionLocalesBundle() throws Exception {
        // This request switches the session's locale. Host sends the kept cookie with the next
        // request, so that request is expected to show the Chinese prefix.
        host.get("/views/Hello.ftl?__METHOD=locale&to=zh");
        String body = host.get("/views/Hello.ftl?__METHOD=number&n=abc");
        assertTrue(body, body.contains("message: [NoticeHandle] 不是数字：For input string: \"abc\""));
    }
}
