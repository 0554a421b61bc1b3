/*
 * Turns a throwable raised while handling a request into a response status or a message attribute
 * on the request. dealBusinessException first walks the cause chain to its deepest throwable. A
 * framework exception then goes to dealXXMVCException, which sets 404 only for Exception404. Any
 * other throwable stores a locale text found by its class name, followed by its own localized
 * message.
 */
package xx.mvc.extend;

import java.lang.reflect.InvocationTargetException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import xx.mvc.config.MVCConfig;
import xx.mvc.exception.Exception404;
import xx.mvc.exception.XXMVCException;
import xx.mvc.util.LocaleResourceUtil;

public class ExceptionHandle {

    public void dealBusinessException(Throwable t, HttpServletRequest req, HttpServletResponse response) {
        // Taking the deepest cause first means an Exception404 wrapped in other exceptions is
        // still answered with 404.
        t = this.getLastThrowable(t);
        if (t instanceof XXMVCException) {
            dealXXMVCException(t, req, response);
            return;
        }
        if (t instanceof ServletException) {
        }
        if (null != t && t instanceof InvocationTargetException) {
            t = t.getCause();
        }
        if (null == t) {
            //一般不会运行到这里
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            return;
        }
        String strMsg = LocaleResourceUtil.getLocaleString(t.getClass().getName(), req);
        // Missing locale text becomes empty, so the stored message is never prefixed with "null".
        if (null == strMsg) {
            strMsg = "";
        }

        req.setAttribute(MVCConfig.getStrMsgField(), strMsg + (null == t.getLocalizedMessage() ? "" : t.getLocalizedMessage()));
    }

    public void dealXXMVCException(Throwable t, HttpServletRequest req, HttpServletResponse response) {
        if (t instanceof Exception404) {
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
        }
    }

    // 返回异常链中最底层的异常
    private Throwable getLastThrowable(Throwable preT) {
        // Example: A caused by B caused by C returns C; a null argument returns null.
        if (null != preT) {
            Throwable retT = preT.getCause();
            if (null == retT) {
                return preT;
            }
            return getLastThrowable(retT);
        }
        return null;
    }
}
