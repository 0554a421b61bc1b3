/*
 * Looks up localized message text for a key. It picks the bundle named in MVCConfig, or the
 * built-in xxmvc_exception bundle, and reads the locale code from the session field that MVCConfig
 * names. Each lookup tries the locale-suffixed bundle first and then the plain one, returning null
 * when neither has the key.
 */
package xx.mvc.util;

import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import xx.mvc.config.MVCConfig;

/**
 *
 *
 * Locale util
 */
public class LocaleResourceUtil {      

    public static String getLocaleString(String strKey,HttpServletRequest request) {
        String strLocaleFieldInSession=MVCConfig.getStrLocaleFieldInSession();      
        String strResource=MVCConfig.getStrLocaleResource();   
        HttpSession session=request.getSession();
        // With no locale attribute, strLocale is null, so the first bundle name ends in "_null";
        // unless such a bundle exists, the plain bundle answers.
        String strLocale=null==session?"":(String)session.getAttribute(strLocaleFieldInSession); 
        
         if(null==strResource||strResource.isEmpty()) {
             return getLocaleStringByMVCDefault(strKey,strLocale);
         }else {
             try {
                return getLocaleString(strKey, strResource, strLocale);
             }catch(Exception e) {
                 return getLocaleStringByMVCDefault(strKey,strLocale);
             }
         }
    }
    private static String getLocaleStringByMVCDefault(String strKey,String strLocale) {
        return getLocaleString(strKey, "xxmvc_exception",strLocale);
    }
    public static String getLocaleString(String strKey,String strResource,String strLocale) {
        ResourceBundle rb=null;

        try {
            // For resource "msg" and locale "zh" this tries "msg_zh", then "msg"; a key missing
            // from the first bundle also falls through to the second.
            rb = ResourceBundle.getBundle(strResource+"_"+strLocale);      
            return rb.getString(strKey);
        }catch(java.util.MissingResourceException|java.lang.NullPointerException e) {
            // fall back to the bundle without locale suffix
        }catch(Exception e) {
            // fall back to the bundle without locale suffix
         }
         
        try{
            rb = ResourceBundle.getBundle(strResource);
            return rb.getString(strKey);
        }catch(java.util.MissingResourceException|java.lang.NullPointerException e) {
            return null;
        }catch(Exception e) {
            return null;
        }

          
      }
     public static void main(String[] args) {
         
         System.out.println(getLocaleString("ClassCastExcetion","xxmvc_exception",""));
     
     }
}
