/*
 * Checked framework exception that ExceptionHandle answers with an HTTP 404 status.
 */
package xx.mvc.exception;

public class Exception404 extends XXMVCException {

    public Exception404() {
    }

    public Exception404(String msg) {
        super(msg);
    }
}
