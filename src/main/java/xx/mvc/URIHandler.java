/*
 * Turns a servlet request path into routing data and view paths. getRequestPath rejects WEB-INF
 * paths and strips the configured view prefix. getControl maps the remaining path to a dotted form
 * class name under the form package, reads the method from the __METHOD parameter, and turns
 * "/name=value" segments after the extension into request attributes. getViewURI puts the view
 * prefix back in front of the path.
 */
package xx.mvc;

import javax.servlet.http.HttpServletRequest;

import xx.mvc.bean.URLInfo;
import xx.mvc.config.MVCConfig;

public class URIHandler {

    /**
     * Example: servlet path "/views/user/Edit.do/id=5/mode=x" with view path "/views" and package
     * "forms" gives class "forms.user.Edit", URI "/user/Edit.do", and attributes id=5 and mode=x.
     */
    public static URLInfo getControl(HttpServletRequest request) {
        URLInfo urlinfo = new URLInfo();
        String path = getRequestPath(request);
        if (path == null) {
            // A null path means the request was rejected or lies outside the view path, so callers
            // get null instead of a URLInfo.
            return null;
        }
        String controller = null;
        String action = null;
        // the first dot: values in the extended parameters after the extension may hold dots
        int pos = path.indexOf(".");
        if (pos != -1) {
            controller = MVCConfig.getFormPackage() + path.substring(0, pos);
            // segments after the extension carry name=value parameters
            int intXieGan = path.indexOf("/", pos);
            if (intXieGan > -1) {
                String strParas = path.substring(intXieGan);
                setExtendParas(strParas, request);
                path = path.substring(0, intXieGan);
            }
        } else {
            // With no dot, the whole path becomes the class name, so "/user/List" maps to
            // "forms.user.List".
            controller = MVCConfig.getFormPackage() + path;
        }

        controller = controller.replaceAll("/", "\\.");
        // The method is null when the request has no __METHOD parameter.
        action = request.getParameter("__METHOD");
        urlinfo.setStrFormClassFullName(controller);
        urlinfo.setStrMethod(action);
        urlinfo.setStrURI(path);
        return urlinfo;
    }

    /**
     * strParas starts with "/", so everything after the first slash is split into segments.
     * Segments with no "=" or an empty name are skipped, names and values are trimmed, and a
     * repeated name keeps the last value.
     */
    private static void setExtendParas(String strParas, HttpServletRequest request) {
        int intP = strParas.indexOf("/");
        String strTmp = "";
        if (intP > -1) {
            strTmp = strParas.substring(intP + 1);
        }
        String[] strArr = strTmp.split("/");
        for (String segment : strArr) {
            int intE = segment.indexOf("=");
            if (intE > 0) {
                String strParaName = segment.substring(0, intE).trim();
                String strParaValue = segment.substring(intE + 1).trim();
                request.setAttribute(strParaName, strParaValue);
            }
        }
    }

    public static String getViewURI(HttpServletRequest request) {
        String path = getRequestPath(request);
        // When the path is rejected or ends in "/", the path is rebuilt from the request URI minus
        // the context path. A trailing slash there yields the servlet path without its leading
        // "/", and anything else yields null.
        if (path == null || path.endsWith("/")) {
            String contextPath = request.getContextPath();
            path = request.getRequestURI().substring(contextPath.length());
            if (path.endsWith("/")) {
                return request.getServletPath().substring(1);
            } else {
                return null;
            }
        }
       
        if (path != null) {
            return MVCConfig.getViewPath() + path;
        } else {
            return null;
        }
    }

    private static String getRequestPath(HttpServletRequest request) {
        String path = request.getServletPath();
        if (path.indexOf("WEB-INF") != -1) {
            return null;
        }
        String strPathinfo = request.getPathInfo();
        if(null!=strPathinfo){
            path+=strPathinfo;
        }
        String viewPath = MVCConfig.getViewPath();
        // An empty view path accepts every path; otherwise the path must begin with the view path.
        if (viewPath.length() != 0 && path.indexOf(viewPath) != 0) {
            return null;
        }
        path = path.substring(viewPath.length());
        return path;
    }

    /**
     * Builds the path from the request URI minus the context path, and falls back to the servlet
     * path when the URI ends in "/". It applies the same WEB-INF and view-prefix rules.
     */
    private static String getRequestPath_bak(HttpServletRequest request) {
        String contextPath = request.getContextPath();
        String path = request.getRequestURI().substring(contextPath.length());
        if (path.indexOf("WEB-INF") != -1) {
            return null;
        }
        if (path.endsWith("/")) {
            path = request.getServletPath();
        }
        String viewPath = MVCConfig.getViewPath();
        if (viewPath.length() != 0 && path.indexOf(viewPath) != 0) {
            return null;
        }
        path = path.substring(viewPath.length());
        return path;
    }
}
