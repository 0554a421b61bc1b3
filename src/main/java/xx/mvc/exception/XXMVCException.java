/*
 * Root checked exception of the framework; ExceptionHandle passes it to dealXXMVCException.
 */
package xx.mvc.exception;

/**
 * 框架级exception
 */
@SuppressWarnings("serial")
public class XXMVCException extends Exception {

    public XXMVCException() {
    }

    public XXMVCException(String msg) {
        super(msg);
    }
}
