/*
 * Exercises the framework's helpers directly on Fake servlet objects, without a server. Each test
 * builds its request through request(), whose session is a separate Fake, and passes the proxy to
 * the class under test. It then reads Fake's maps to see what that code stored.
 * FormAuthentication.setConfig is a static call, so the authentication test calls it again after
 * changing answers and before checking the new rule.
 */
package xx.mvc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.FilterConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Test;

import example.Address;
import forms.Bind;
import xx.mvc.bean.URLInfo;
import xx.mvc.exception.KopRuntimeException;
import xx.mvc.extend.ExceptionHandle;
import xx.mvc.security.CurrentRole;
import xx.mvc.security.FormAuthentication;
import xx.mvc.util.FormUtil;
import xx.mvc.util.LocaleResourceUtil;
import xx.mvc.wrapper.ParamMapWrapper;
import xx.mvc.wrapper.XXMVCRequestWrapper;

/**
 * The rules that the jobs rest on, each part's cases together; MVCConfig keeps its defaults.
 */
public class RulesTest {

    /**
     * The request answers getServletPath with the given path and getSession with one fixed session
     * proxy; every other unseeded method answers null.
     */
    private static Fake request(String servletPath) {
        Fake request = new Fake();
        request.answers.put("getServletPath", servletPath);
        request.answers.put("getSession", new Fake().as(HttpSession.class));
        return request;
    }

    @Test
    public void uriHandlerMapsViewsToFormClasses() {
        Fake fake = request("/views/user/List.ftl");
        fake.parameters.put("__METHOD", new String[] {"save"});
        // From /views/user/List.ftl the expected form class is forms.user.List, and the URI drops
        // the /views prefix. __METHOD supplies the method name.
        URLInfo info = URIHandler.getControl(fake.as(HttpServletRequest.class));
        assertEquals("forms.user.List", info.getStrFormClassFullName());
        assertEquals("save", info.getStrMethod());
        assertEquals("/user/List.ftl", info.getStrURI());

        fake = request("/views/Hello.ftl");
        // Path-info segments of the form key=value become request attributes, with the value
        // trimmed (" x " gives "x"). The bare "flag" segment adds none, so exactly two attributes
        // result.
        fake.answers.put("getPathInfo", "/id=5/flag/name= x ");
        info = URIHandler.getControl(fake.as(HttpServletRequest.class));
        assertEquals("forms.Hello", info.getStrFormClassFullName());
        assertEquals("/Hello.ftl", info.getStrURI());
        assertEquals("5", fake.attributes.get("id"));
        assertEquals("x", fake.attributes.get("name"));
        assertEquals(2, fake.attributes.size());

        // A path without .ftl maps to the same class. Paths outside /views, or under WEB-INF, give
        // null.
        assertEquals("forms.user.List", URIHandler.getControl(request("/views/user/List").as(HttpServletRequest.class)).getStrFormClassFullName());
        assertNull(URIHandler.getControl(request("/other/List.ftl").as(HttpServletRequest.class)));
        assertNull(URIHandler.getControl(request("/views/WEB-INF/List.ftl").as(HttpServletRequest.class)));
    }

    @Test
    public void requestWrapperSharesOneTableForParametersAndAttributes() throws Exception {
        Fake fake = request("/views/Hello.ftl");
        fake.parameters.put("a", new String[] {"1", "2"});
        fake.parameters.put("b", new String[] {"p"});
        fake.attributes.put("b", "attribute");
        fake.attributes.put("n", 7);
        XXMVCRequestWrapper wrapper = new XXMVCRequestWrapper(fake.as(HttpServletRequest.class));
        assertEquals("1", wrapper.getParameter("a"));
        // When a name is both a parameter and an attribute, the attribute is expected to win.
        // Non-string attributes come back in string form, so 7 becomes "7".
        assertEquals("attribute", wrapper.getParameter("b"));
        assertEquals("7", wrapper.getParameter("n"));
        assertArrayEquals(new String[] {"1", "2"}, wrapper.getParameterValues("a"));
        assertArrayEquals(new String[] {"7"}, wrapper.getParameterValues("n"));
        // System.out is redirected around the lookup to check that getParameter prints nothing,
        // and it is restored in finally even if the call throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            wrapper.getParameter("b");
        } finally {
            System.setOut(out);
        }
        assertEquals("", printed.toString());

        fake.parameters.put("late", new String[] {"x"});
        // A parameter added to the Fake after the wrapper was built is still seen, so the wrapper
        // must read through to the request rather than work from a snapshot.
        assertEquals("x", wrapper.getParameter("late"));
        wrapper.setAttribute("c", "set");
        assertEquals("set", fake.attributes.get("c"));
        wrapper.removeAttribute("c");
        assertNull(wrapper.getAttribute("c"));
        // Setting an attribute to null is expected to clear it.
        wrapper.setAttribute("n", null);
        assertNull(wrapper.getAttribute("n"));
        // A put into the wrapper's parameter map is expected to appear as both an attribute and a
        // parameter.
        wrapper.getParameterMap().put("d", "put");
        assertEquals("put", wrapper.getAttribute("d"));
        assertEquals("put", wrapper.getParameter("d"));

        ParamMapWrapper map = new ParamMapWrapper(fake.as(HttpServletRequest.class));
        // Putting an existing name must not add an entry, so the entry set still holds as many
        // entries as the Fake has parameters.
        map.put("a", "over");
        assertEquals(fake.parameters.size(), map.entrySet().size());
    }

    @Test
    public void formUtilConversions() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The time part is dropped: "2024-01-02 10:30" gives midnight of 2024-01-02. A dotted
        // date, or an Integer instead of a date, gives null.
        assertEquals(format.parse("2024-01-02"), FormUtil.str2UtilDate("2024-01-02 10:30"));
        assertNull(FormUtil.str2UtilDate("02.01.2024"));
        assertNull(FormUtil.Convert2UtilDate(20240102));
        Map map = new HashMap();
        map.put("n", new String[] {"x1"});
        try {
            // "x1" isn't a number, so getInteger is expected to throw rather than return null.
            FormUtil.getInteger("n", map);
            throw new AssertionError("no NumberFormatException");
        } catch (NumberFormatException expected) {
        }
        assertNull(FormUtil.getStr("none", map));

        map.clear();
        // Keys take the form SimpleClassName.field: Bind.when and Bind.age fill bind, and
        // Address.city fills address. A key with no class part or with three parts leaves name
        // unset.
        map.put("Bind.when", new String[] {"2024-01-02"});
        map.put("Bind.age", new String[] {"30"});
        map.put("Address.city", new String[] {"Paris"});
        map.put("name", new String[] {"no class"});
        map.put("a.Bind.name", new String[] {"three parts"});
        Bind bind = new Bind();
        Address address = new Address();
        FormUtil.map2Bean(map, new Object[] {bind, address});
        assertEquals(format.parse("2024-01-02"), bind.getWhen());
        assertEquals(30, bind.getAge());
        assertNull(bind.getName());
        assertEquals("Paris", address.getCity());
    }

    @Test
    public void localeBundleFallsBackFromLocaleToBaseToNull() {
        // "messages" has zh text for the key, while "xxmvc_exception" answers zh with its base
        // English text. With a null locale, "messages" gives null, and so does an unknown key.
        assertEquals("不是数字：", LocaleResourceUtil.getLocaleString("java.lang.NumberFormatException", "messages", "zh"));
        assertEquals("Not a number: ", LocaleResourceUtil.getLocaleString("java.lang.NumberFormatException", "xxmvc_exception", "zh"));
        assertNull(LocaleResourceUtil.getLocaleString("java.lang.NumberFormatException", "messages", null));
        assertNull(LocaleResourceUtil.getLocaleString("no.such.Key", "xxmvc_exception", null));
    }

    @Test
    public void kopRuntimeExceptionMessage() {
        // The expected texts match taking what follows the first colon of the cause's toString:
        // "java.lang.NullPointerException: a:b" gives " a", leading space included. A cause
        // without a message gives its class name, and an explicit message is kept whole.
        assertEquals(" null point!", new KopRuntimeException(new NullPointerException("null point!")).getMessage());
        assertEquals(" a", new KopRuntimeException(new NullPointerException("a:b")).getMessage());
        assertEquals("java.lang.NullPointerException", new KopRuntimeException(new NullPointerException()).getMessage());
        assertEquals("x: y", new KopRuntimeException("x: y", new NullPointerException("z")).getMessage());
    }

    @Test
    public void unknownExceptionHandleClassFallsBackToExceptionHandle() {
        // An unknown class name is expected to fall back to a plain ExceptionHandle instead of
        // failing.
        assertSame(ExceptionHandle.class, SimpleFactory.getExceptionHandle("no.such.Handle").getClass());
    }

    @Test
    public void formAuthenticationPagesOverPathsAndStrictPrefixes() {
        Fake config = new Fake();
        // AuthPaths holds prefix=role pairs separated by ';', with * as a role. A/A.ftl returns 1
        // under /views/adm while /views/adm itself returns 0, so the prefix must be strictly
        // shorter than the path. A path that matches no prefix returns 0.
        config.answers.put("AuthPaths", "/views/adm=admin;/views/open/=*");
        FormAuthentication.setConfig(config.as(FilterConfig.class));
        Fake user = request("/views/admin/A.ftl");
        HttpServletRequest request = user.as(HttpServletRequest.class);
        assertEquals(1, FormAuthentication.IsValid(request));
        assertEquals(0, FormAuthentication.IsValid(request("/views/adm").as(HttpServletRequest.class)));
        assertEquals(0, FormAuthentication.IsValid(request("/views/Free.ftl").as(HttpServletRequest.class)));

        // AuthPages names an exact page with its allowed roles, and it is expected to take
        // precedence over the path rule for that page.
        config.answers.put("AuthPages", "/views/admin/A.ftl=guest,clerk");
        FormAuthentication.setConfig(config.as(FilterConfig.class));
        // The role lives in the session under CurrentRole's key. The request Fake returns the same
        // session proxy on every call, so the role persists across checks.
        request.getSession().setAttribute(CurrentRole.getCurrentRoleKey(), "guest");
        assertEquals(0, FormAuthentication.IsValid(request));
        // Changing the answer changes the path seen by the same request proxy, because invoke
        // reads answers on every call.
        user.answers.put("getServletPath", "/views/admin/B.ftl");
        // B.ftl isn't listed in AuthPages, so the /views/adm rule applies, and guest, adm and an
        // empty role are all expected to return 2.
        assertEquals(2, FormAuthentication.IsValid(request));
        request.getSession().setAttribute(CurrentRole.getCurrentRoleKey(), "adm");
        assertEquals(2, FormAuthentication.IsValid(request));
        request.getSession().setAttribute(CurrentRole.getCurrentRoleKey(), "");
        assertEquals(2, FormAuthentication.IsValid(request));
        user.answers.put("getServletPath", "/views/open/B.ftl");
        // The * rule under /views/open/ returns 0 even with an empty role.
        assertEquals(0, FormAuthentication.IsValid(request));
    }
}
