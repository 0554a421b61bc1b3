/*
 * Unchecked exception that can wrap another throwable and, when built from a cause alone, shortens
 * its message to the text after the first colon.
 */
package xx.mvc.exception;

/**
 *运行时异常的父类
 */
public class KopRuntimeException extends RuntimeException {

    private Throwable rootCause;

    public KopRuntimeException(Throwable cause) {
        super(cause);

        // Only this constructor records rootCause, so getMessage shortens the message only for
        // exceptions built here.
        rootCause = cause;
    }

    public KopRuntimeException(String message, Throwable cause) {

        super(message, cause);
    }

    public KopRuntimeException(String message) {
        super(message);
    }

    public KopRuntimeException() {
        super();
    }

    public Throwable getRootCause() {
        return rootCause;
    }

    public String getMessage() {
        if (rootCause == null) {
            return super.getMessage();
        } else {
            // super(cause) gives the message "class: text", so in main
            // "java.lang.NullPointerException: null point!" splits to return " null point!",
            // leading space kept; a cause without a message has no colon and its full name is
            // returned.
            String[] messageArray = super.getMessage().split(":");

            if (messageArray.length < 2) {
                return super.getMessage();
            }
            return messageArray[1];
        }
    }

    public static void main(String... args) {
        KopRuntimeException kr = new KopRuntimeException(new NullPointerException("null point!"));

        System.out.println(kr.getRootCause());
        System.out.println(kr.getMessage());
    }
}
