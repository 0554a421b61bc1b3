/*
 * GreeterImpl whose constructor changes the prefix to Good day.
 */
package example;

public class PoliteGreeter extends GreeterImpl {

    public PoliteGreeter() {
        greeting = "Good day";
    }
}
