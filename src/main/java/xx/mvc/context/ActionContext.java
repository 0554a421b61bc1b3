/*
 * Holds one response per thread in a static ThreadLocal. getResponse returns null on a thread
 * where setResponse was never called.
 */
package xx.mvc.context;

import javax.servlet.http.HttpServletResponse;

/**
 * The current request's real, unwrapped response, per thread; XXMVCFilter sets it for each request
 * it dispatches.
 */
public class ActionContext {

    private static final ThreadLocal<HttpServletResponse> response = new ThreadLocal<HttpServletResponse>();

    public static HttpServletResponse getResponse() {
        return response.get();
    }

    public static void setResponse(HttpServletResponse res) {
        response.set(res);
    }
}
