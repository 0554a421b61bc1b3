/*
 * Checked framework exception for which ExceptionHandle sets no response status of its own.
 */
package xx.mvc.exception;

public class Exception500 extends XXMVCException {

    public Exception500() {
    }

    public Exception500(String msg) {
        super(msg);
    }
}
