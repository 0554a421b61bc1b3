/*
 * Extends FreeMarker's servlet so that every template gets an XXMVC map holding the request's
 * context path, readable as XXMVC.contextPath.
 */
package xx.mvc.view;

import freemarker.ext.servlet.FreemarkerServlet;
import freemarker.template.SimpleHash;
import freemarker.template.Template;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *
 * 扩展servlet ,加入mvc context
 */
public class FreemarkerServlet4XXMVC extends FreemarkerServlet {

    @Override
    protected boolean preTemplateProcess(HttpServletRequest request,
            HttpServletResponse response,
            Template template, TemplateModel data) throws
            ServletException, IOException {
            Map mapXXMVC=new HashMap();
            mapXXMVC.put("contextPath", request.getContextPath());
            
            ((SimpleHash)data).put("XXMVC", mapXXMVC);
            
        // Returning true lets FreeMarker go on to render the template.
        return true;
    }
}
