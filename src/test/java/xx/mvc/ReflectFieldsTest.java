/*
 * Runs the example app with web-reflect.xml and checks that query parameters, including the nested
 * address.city and address.zip, fill the form and come back out through Bind.ftl.
 */
package xx.mvc;

import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * reflectFields=true (WEB-INF/web-reflect.xml): parameters fill forms.Bind, its getters fill Bind.ftl.
 */
public class ReflectFieldsTest {

    @ClassRule
    public static final Host host = new Host("web-reflect.xml");

    @Test
    public void parametersFillTheFormAndGettersTheView() throws Exception {
        // MvcUtil.paraeDate reads the default locale's pattern
        String when = new SimpleDateFormat().format(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-03-05 14:30"));
        // Simple, nested and numeric fields are shared by both requests; count and when are
        // appended separately, so the second request can send them blank.
        String query = "name=Ann&age=30&big=12345678901&active=true&ratio=1.5&level=3&address.city=Paris&address.zip=75001";
        // when is URL-encoded because the default pattern may contain spaces, commas or slashes.
        String body = host.get("/views/Bind.ftl?" + query + "&count=7&when=" + URLEncoder.encode(when, "UTF-8"));
        // The expected values follow the form's field order, with when rendered back as 2024-03-05
        // 14:30.
        assertTrue(body, body.contains("<body>Ann 30 7 12345678901 true 1.5 3 2024-03-05 14:30 Paris 75001</body>"));
        // empty fields stay unset, and a double is no nested bean
        body = host.get("/views/Bind.ftl?" + query + "&count=&when=&rate=2.5");
        // Blank count and when render as '-', and the extra rate=2.5 leaves every other value
        // unchanged.
        assertTrue(body, body.contains("<body>Ann 30 - 12345678901 true 1.5 3 - Paris 75001</body>"));
    }
}
