/*
 * Binds three objects in JNDI, requests the Greeting view and checks that each @Resource field got
 * the object bound under its resource name or type name. The class rule starts the app with the
 * EJB3 web.xml before any test runs.
 */
package xx.mvc;

import static org.junit.Assert.assertTrue;

import javax.naming.InitialContext;

import org.junit.ClassRule;
import org.junit.Test;

import example.Greeter;
import example.PoliteGreeter;

/**
 * InjectImplClass=xx.mvc.extend.EJB3Inject (WEB-INF/web-ejb3.xml) on Jetty's in-memory JNDI, the
 * InitialContextFactory that jetty-jndi's jndi.properties names.
 */
public class EJB3InjectTest {

    @ClassRule
    public static final Host host = new Host("web-ejb3.xml");

    @Test
    public void objectsBoundUnderTheResourceName() throws Exception {
        InitialContext ctx = new InitialContext();
        // A lambda fits because Greeter has one abstract method. The page text matches only if the
        // lookups return these exact instances.
        ctx.bind("polite", (Greeter) name -> "Bound polite, " + name);
        ctx.bind("example.Greeter", (Greeter) name -> "Bound, " + name);
        ctx.bind("example.PoliteGreeter", new PoliteGreeter());
        String body = host.get("/views/Greeting.ftl");
        assertTrue(body, body.contains("<body>Bound polite, Ann | Bound, Ann | Good day, Ann</body>"));
    }
}
