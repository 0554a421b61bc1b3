/*
 * Greets with a prefix, a comma and the name. The prefix starts as Hello and can be changed by the
 * setter or by a subclass.
 */
package example;

/**
 * What Inject gives an @Resource field of type Greeter: the interface's name plus "Impl".
 */
public class GreeterImpl implements Greeter {

    protected String greeting = "Hello";

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    public String greet(String name) {
        return greeting + ", " + name;
    }
}
