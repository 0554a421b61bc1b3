/*
 * Parses dates through one shared formatter and re-decodes request parameters that the container
 * read as ISO-8859-1.
 */
package xx.mvc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

/**
 *
 * MVC 常用操作
 */
public class MvcUtil {
    /**
     * Built with no pattern, so it uses the default locale's short date-time pattern.
     */
    private static SimpleDateFormat dateFormat=new SimpleDateFormat();

    // synchronized: the shared SimpleDateFormat is not safe for concurrent use
    public static synchronized Date paraeDate(String date) throws ParseException {
        return dateFormat.parse(date);
    }

    public static String getUTFParam(HttpServletRequest r,String paramName){
        String result=null;
        try {
            // The parameter's ISO-8859-1 bytes are the raw bytes that were sent, which are then
            // reread as UTF-8; a missing parameter throws inside the try, so null is returned.
            byte[] temp = r.getParameter(paramName).getBytes("iso-8859-1");
            result = new String(temp, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
    public static String getGBKParam(HttpServletRequest r,String paramName){
        String result=null;
        try {
            byte[] temp = r.getParameter(paramName).getBytes("iso-8859-1");
            result = new String(temp, "GBK");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
    
}
