/*
 * Runs the example app with web-spring.xml and checks that Greeting.ftl shows three greetings
 * taken from Spring beans.
 */
package xx.mvc;

import static org.junit.Assert.assertTrue;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * InjectImplClass=xx.mvc.extend.SpringInject on Spring's root context (WEB-INF/web-spring.xml).
 */
public class SpringInjectTest {

    @ClassRule
    public static final Host host = new Host("web-spring.xml");

    @Test
    public void beansByResourceNameFieldNameAndType() throws Exception {
        // The first and third greetings are expected to carry the same "Good day" text, and the
        // second "Hi".
        String body = host.get("/views/Greeting.ftl");
        assertTrue(body, body.contains("<body>Good day from Spring, Ann | Hi from Spring, Ann | Good day from Spring, Ann</body>"));
    }
}
