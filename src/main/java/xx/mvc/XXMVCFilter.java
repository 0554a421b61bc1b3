/*
 * Entry filter for every request. Paths beginning with /$ are streamed from the classpath.
 * Requests that FilterUtil and URIHandler map to a form class are authenticated, run through
 * ControlHandler and rendered by DefaultRender. All others go on down the chain. init must run
 * first, because it loads MVCConfig, the forbidden-file list, FormAuthentication's settings and
 * the script tags DefaultRender puts into pages. A dispatched request is wrapped on both sides,
 * and its unwrapped response is stored in ActionContext for the thread before the action runs.
 */
package xx.mvc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.naming.NamingException;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import xx.mvc.bean.URLInfo;
import xx.mvc.config.MVCConfig;
import xx.mvc.config.ResourceConfig;
import xx.mvc.context.ActionContext;
import xx.mvc.control.ControlHandler;
import xx.mvc.render.DefaultRender;
import xx.mvc.security.FormAuthentication;
import xx.mvc.util.FilterUtil;
import xx.mvc.wrapper.XXMVCRequestWrapper;
import xx.mvc.wrapper.XXMVCResponseWrapper;

/**
 * 框架入口：web.xml中映射到/*的过滤器
 * A request for a view under the view path runs the form class named after it, then renders the
 * result; everything else passes down the chain untouched.
 */
public class XXMVCFilter implements Filter {

    /**
     * Loads the settings that doFilter relies on. A naming failure from MVCConfig is wrapped as a
     * ServletException, so the filter does not start.
     */
    public void init(FilterConfig config) throws ServletException {
        try {
            MVCConfig.setConfig(config);
        } catch (NamingException ex) {
            throw new ServletException(ex);
        }
        ResourceConfig.setFobiddenFiles(config.getInitParameter("FobiddenFiles"));
        FormAuthentication.setConfig(config);
        // Given the context path so the script tags it builds point at /$ URLs of this
        // application, e.g. /app/$xx/mvc/resource/js/XXMVC.js for context path /app.
        DefaultRender.initScript(config.getServletContext().getContextPath());
    }

    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) req;
        HttpServletResponse response = (HttpServletResponse) res;
        // Path relative to the context: for URI /app/views/Hello.ftl and context /app this is
        // /views/Hello.ftl.
        String strPath = request.getRequestURI().substring(request.getContextPath().length());
        if (strPath.startsWith("/$")) {
            // Drops the leading /$, so /$xx/mvc/resource/js/XXMVC.js reads resource
            // xx/mvc/resource/js/XXMVC.js. Neither authentication nor dispatch applies to these
            // paths.
            writeResource(strPath.substring(2), request, response);
            return;
        }
        URLInfo urlInfo = FilterUtil.isFilter(request) ? URIHandler.getControl(request) : null;
        // Authentication is asked only when urlInfo is not null, so undispatched requests always
        // count as allowed (0).
        int intValid = null == urlInfo ? 0 : FormAuthentication.IsValid(request);
        if (intValid != 0) {
            // 1: not logged in, 2: the current role may not see this page
            String strUrl = intValid == 1 ? FormAuthentication.getLoginUrl() : FormAuthentication.getPermissionUrl();
            response.sendRedirect(request.getContextPath() + strUrl);
            return;
        }
        // A view with no matching class, e.g. /views/Other.ftl, leaves clsForm null, and the
        // container then serves the file itself.
        Class clsForm = null == urlInfo ? null : getFormClass(urlInfo.getStrFormClassFullName());
        if (null == clsForm) {
            chain.doFilter(req, res);
            return;
        }
        XXMVCRequestWrapper wrappedRequest = new XXMVCRequestWrapper(request);
        XXMVCResponseWrapper wrappedResponse = new XXMVCResponseWrapper(response);
        // Set before the action runs so code it calls can reach the real response through
        // ActionContext.
        ActionContext.setResponse(response);
        // The same view is rendered after the action and again after a handled exception.
        String strView = MVCConfig.getViewPath() + urlInfo.getStrURI();
        try {
            Object actionResult = ControlHandler.execute(clsForm, urlInfo.getStrMethod(), wrappedRequest);
            DefaultRender.renderView(actionResult, strView, wrappedRequest, wrappedResponse);
        } catch (Exception ex) {
            // Exceptions from both the action and the rendering go to the handler class named in
            // MVCConfig.
            SimpleFactory.getExceptionHandle(MVCConfig.getStrExceptionHandleClass()).dealBusinessException(ex, wrappedRequest, wrappedResponse);
            // No error status: the page's own view shows the message
            if (wrappedResponse.getStatus() == 0) {
                DefaultRender.writeMVCHTML(strView, wrappedRequest, wrappedResponse);
            }
        }
    }

    /**
     * Serves /$name from the classpath resource name, e.g. the framework's own scripts.
     */
    private static void writeResource(String strName, HttpServletRequest request, HttpServletResponse response) throws IOException {
        // A forbidden name is answered exactly like a missing one, with 404.
        InputStream is = ResourceConfig.isFobidden(strName) ? null : Thread.currentThread().getContextClassLoader().getResourceAsStream(strName);
        if (null == is) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        // Type comes from the container's MIME mapping for the name, e.g. application/javascript
        // for a .js file.
        response.setContentType(request.getServletContext().getMimeType(strName));
        OutputStream os = response.getOutputStream();
        byte[] buf = new byte[4096];
        // Copies in chunks of up to 4096 bytes until read returns -1 at the end of the stream.
        for (int n = is.read(buf); n != -1; n = is.read(buf)) {
            os.write(buf, 0, n);
        }
        is.close();
    }

    /**
     * Returns null for an unknown class name, which doFilter treats as a view without a form.
     */
    private static Class getFormClass(String strClassFullName) {
        try {
            return Class.forName(strClassFullName);
        } catch (ClassNotFoundException ex) {
            return null;
        }
    }

    public void destroy() {
    }
}
