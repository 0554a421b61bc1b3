/*
 * One-method interface that returns a greeting text for a given name.
 */
package example;

public interface Greeter {

    String greet(String name);
}
