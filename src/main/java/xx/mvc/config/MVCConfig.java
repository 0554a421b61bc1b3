/*
 * Holds framework settings in static fields that start with defaults, and setConfig overwrites
 * them from filter init parameters. The getters are read during request handling, for example by
 * URIHandler, so setConfig must run before requests are routed for its values to apply.
 */
package xx.mvc.config;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.FilterConfig;

public class MVCConfig {

    /**
     * Concatenated directly with the request path, so "forms" plus "/user/Edit" becomes
     * "forms/user/Edit" before the slashes turn into dots.
     */
    private static String formPackage = "forms";
    private static String viewPath = "/views";
    private static boolean reflectFields = false;

    private static String strMsgField = "message";
    private static String strExceptionHandleClass = "xx.mvc.extend.ExceptionHandle";
    private static String strInjectImplClass = "xx.mvc.extend.Inject";
    private static String strLocaleResource = "";
    private static String strLocaleFieldInSession="local";
    private static String strLocal4Consle = "";

    public static void setConfig(FilterConfig config) throws NamingException {
        if (config.getInitParameter("viewPath") != null) {
            viewPath = config.getInitParameter("viewPath");
            // Only one trailing slash is removed, so "/views/" becomes "/views" and "/" becomes
            // "". An empty value makes URIHandler accept every path.
            if (viewPath.endsWith("/")) {
                viewPath = viewPath.substring(0, viewPath.length() - 1);
            }
        }
        if (config.getInitParameter("formPackage") != null) {
            formPackage = config.getInitParameter("formPackage");
        }
        if (config.getInitParameter("reflectFields") != null) {
            // parseBoolean gives true only for "true", ignoring case; any other value sets the
            // flag to false.
            reflectFields = Boolean.parseBoolean(config.getInitParameter("reflectFields"));
        }

        if (config.getInitParameter("InjectImplClass") != null) {
            strInjectImplClass = config.getInitParameter("InjectImplClass");
        }
        // For the EJB3Inject implementation, an InitialContext is stored in the servlet context
        // under "InitialContext"; a NamingException here propagates out of setConfig.
        if (strInjectImplClass.equals("xx.mvc.extend.EJB3Inject")) {
            InitialContext ctx = new InitialContext();
            config.getServletContext().setAttribute("InitialContext", ctx);
        }

        // Unlike viewPath and formPackage, this parameter and the next three ignore empty values
        // and keep their defaults.
        if (null != config.getInitParameter("msgField")&&!config.getInitParameter("msgField").isEmpty()) {
            strMsgField = config.getInitParameter("msgField");
        }

        if (null != config.getInitParameter("ExceptionHandleClass")&&!config.getInitParameter("ExceptionHandleClass").isEmpty()) {
            strExceptionHandleClass = config.getInitParameter("ExceptionHandleClass");
        }
        
        
        if (null != config.getInitParameter("LocalePropertiesFileName")&&!config.getInitParameter("LocalePropertiesFileName").isEmpty()) {
            strLocaleResource = config.getInitParameter("LocalePropertiesFileName");
        }
        if (null != config.getInitParameter("LocaleFieldInSession")&&!config.getInitParameter("LocaleFieldInSession").isEmpty()) {
            strLocaleFieldInSession = config.getInitParameter("LocaleFieldInSession");
        }
    }

    public static String getViewPath() {
        return viewPath;
    }

    public static boolean isReflectFields() {
        return reflectFields;
    }

    public static String getFormPackage() {
        return formPackage;
    }

    public static String getStrInjectImplClass() {
        return strInjectImplClass;
    }

    public static String getStrMsgField() {
        return strMsgField;
    }

    public static String getStrExceptionHandleClass() {
        return strExceptionHandleClass;
    }

    public static String getStrLocaleFieldInSession() {
        return strLocaleFieldInSession;
    }

    public static String getStrLocaleResource() {
        return strLocaleResource;
    }
}
