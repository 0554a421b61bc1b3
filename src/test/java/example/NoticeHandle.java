/*
 * Lets the base handler run first, then prefixes the message attribute it stored under MVCConfig's
 * message field name with a tag. If nothing was stored there, the attribute becomes the tag
 * followed by null.
 */
package example;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import xx.mvc.config.MVCConfig;
import xx.mvc.extend.ExceptionHandle;

/**
 * The example's own exception handler (init-param ExceptionHandleClass): marks the message.
 */
public class NoticeHandle extends ExceptionHandle {

    @Override
    public void dealBusinessException(Throwable t, HttpServletRequest req, HttpServletResponse response) {
        super.dealBusinessException(t, req, response);
        req.setAttribute(MVCConfig.getStrMsgField(), "[NoticeHandle] " + req.getAttribute(MVCConfig.getStrMsgField()));
    }
}
