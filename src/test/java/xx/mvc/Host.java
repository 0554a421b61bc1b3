/*
 * Runs the test web app in an embedded Jetty server for the life of a JUnit class rule: before()
 * starts it, get() sends requests to it and after() stops it. Each get() records the status,
 * content type and Location header of its response in public fields, which tests read after the
 * call. It also keeps the first part of any Set-Cookie header, so later requests from the same
 * test class share one session. Calls therefore depend on their order: a request that changes
 * session state affects every request after it.
 */
package xx.mvc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.rules.ExternalResource;

/**
 * Test helper, a class rule: the example web app (src/test/webapp) in an embedded Jetty at /app,
 * with a web.xml variant from WEB-INF laid over its web.xml, and HTTP requests that keep the
 * session's cookie.
 */
public class Host extends ExternalResource {

    /**
     * Port 0 lets Jetty pick a free port. get() reads the actual port from the first connector on
     * every call.
     */
    private final Server server = new Server(0);
    private final String overrideDescriptor;
    private String cookie;
    /**
     * status, type and location describe only the most recent get() and are overwritten by the
     * next one.
     */
    public int status;
    public String type;
    public String location;

    public Host(String overrideDescriptor) {
        this.overrideDescriptor = overrideDescriptor;
    }

    @Override
    protected void before() throws Exception {
        WebAppContext context = new WebAppContext("src/test/webapp", "/app");
        if (overrideDescriptor != null) {
            context.setOverrideDescriptor("src/test/webapp/WEB-INF/" + overrideDescriptor);
        }
        server.setHandler(context);
        server.start();
    }

    /**
     * Requests the path under /app, follows no redirect and returns the body as UTF-8.
     */
    public String get(String path) throws IOException {
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/app" + path).openConnection();
        // Redirects aren't followed, so tests can check the 3xx status and location themselves.
        c.setInstanceFollowRedirects(false);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        status = c.getResponseCode();
        type = c.getContentType();
        location = c.getHeaderField("Location");
        if (c.getHeaderField("Set-Cookie") != null) {
            // Only the name=value pair before the first ';' is kept, which drops attributes such
            // as Path. A response without Set-Cookie leaves the previous cookie in place.
            cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        }
        // HttpURLConnection throws from getInputStream for 4xx and 5xx codes, so those bodies are
        // read from the error stream, which can be null when there is no body.
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // A null stream gives an empty body instead of a NullPointerException.
        for (int n = in == null ? -1 : in.read(buf); n != -1; n = in.read(buf)) {
            body.write(buf, 0, n);
        }
        return body.toString("UTF-8");
    }

    @Override
    protected void after() {
        try {
            server.stop();
        } catch (Exception ex) {
            // after() can't throw checked exceptions, so a failure to stop is rethrown unchecked.
            throw new IllegalStateException(ex);
        }
    }
}
