/*
 * Writes a string as the body of the current response, taken from ActionContext, and closes its
 * writer; I/O errors are printed, not thrown.
 */
package xx.mvc.util;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

import xx.mvc.context.ActionContext;

/**
 *
 *  输出相关方法
 */
public class MVCOUT {
    
    public static void responseOutput(String ret) {
        HttpServletResponse res=ActionContext.getResponse();
        PrintWriter w=null;
        try {
            w=res.getWriter();
            w.write(ret);
            w.flush();
            w.close();
        } catch (IOException ex) {ex.printStackTrace();}
    }
}
