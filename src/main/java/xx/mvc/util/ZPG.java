/*
 * Declares a class whose only member is an empty main method.
 */
package xx.mvc.util;

public class ZPG {
    public static void main(String[] args) {
    }
}
