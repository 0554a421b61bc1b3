/*
 * Checks how Inject and SpringInject resolve @Resource fields. Fields and NoBean are the targets,
 * and each field carries the name or type that a lookup keys on. Inject is asked for single
 * fields, and the tests check the class of what it returns. SpringInject runs over whole objects
 * through a Fake request whose session leads to a Fake servlet context, first without a Spring
 * root context and then with one stored under the standard attribute.
 */
package xx.mvc.extend;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.annotation.Resource;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Test;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;

import example.Address;
import example.Greeter;
import example.GreeterImpl;
import example.PoliteGreeter;
import xx.mvc.Fake;

/**
 * Inject's lookup order in /inject.properties, and SpringInject's answers when no bean matches.
 */
public class InjectRulesTest {

    /**
     * The assertions expect impl to resolve by its interface to GreeterImpl, byTypeKey by its type
     * to PoliteGreeter, and byNameKey by the name "plain" to GreeterImpl.
     */
    static class Fields {
        @Resource
        Greeter impl;
        @Resource
        GreeterImpl byTypeKey;
        @Resource(name = "plain")
        GreeterImpl byNameKey;
        /**
         * unknownName starts non-null, so the test can see SpringInject replace it with null when
         * no bean is named "nobody".
         */
        @Resource(name = "nobody")
        Greeter unknownName = new GreeterImpl();
    }

    /**
     * address has no name, and no Address bean is registered, so SpringInject is expected to throw
     * NoSuchBeanDefinitionException.
     */
    static class NoBean {
        @Resource
        Address address;
    }

    @Test
    public void injectLooksUpNameThenTypeThenInterfaceImpl() throws Exception {
        Inject inject = new Inject();
        assertSame(GreeterImpl.class, inject.getBean(Fields.class.getDeclaredField("impl")).getClass());
        assertSame(PoliteGreeter.class, inject.getBean(Fields.class.getDeclaredField("byTypeKey")).getClass());
        assertSame(GreeterImpl.class, inject.getBean(Fields.class.getDeclaredField("byNameKey")).getClass());
    }

    @Test
    public void springInjectWithoutMatchingBean() throws Exception {
        // SpringInject reaches the servlet context through getSession().getServletContext(). The
        // context Fake's attributes start empty.
        Fake context = new Fake();
        Fake session = new Fake();
        session.answers.put("getServletContext", context.as(ServletContext.class));
        Fake request = new Fake();
        request.answers.put("getSession", session.as(HttpSession.class));
        SpringInject inject = new SpringInject();
        // With no root-context attribute present, excute is expected to throw
        // IllegalStateException.
        try {
            inject.excute(new Fields(), request.as(HttpServletRequest.class));
            throw new AssertionError("no IllegalStateException without a root context");
        } catch (IllegalStateException expected) {
        }

        // Only byNameKey is registered, and refresh() must run before the context hands out beans.
        StaticWebApplicationContext spring = new StaticWebApplicationContext();
        spring.registerSingleton("byNameKey", GreeterImpl.class);
        spring.refresh();
        // Spring looks for the root web application context under
        // ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE in the servlet context.
        context.attributes.put(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, spring);
        Fields fields = new Fields();
        inject.excute(fields, request.as(HttpServletRequest.class));
        // A named resource with no matching bean ends up null instead of keeping its initial
        // GreeterImpl.
        assertNull(fields.unknownName);
        try {
            inject.excute(new NoBean(), request.as(HttpServletRequest.class));
            throw new AssertionError("no NoSuchBeanDefinitionException");
        } catch (NoSuchBeanDefinitionException expected) {
        }
    }
}
