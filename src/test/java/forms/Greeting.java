/*
 * Form whose onLoad puts the three greetings, joined with " | ", into the request value text.
 * byName is looked up under its @Resource name, and the other two fields by the configured Inject
 * class's rule for unnamed resources.
 */
package forms;

import java.util.Map;

import javax.annotation.Resource;

import example.Greeter;
import example.PoliteGreeter;

/**
 * @Resource injection: the page shows what the injected greeters say.
 */
public class Greeting {

    @Resource(name = "polite")
    private Greeter byName;
    @Resource
    private Greeter greeter;
    @Resource
    private PoliteGreeter byType;

    public String onLoad(Map request, Map session) {
        request.put("text", byName.greet("Ann") + " | " + greeter.greet("Ann") + " | " + byType.greet("Ann"));
        return null;
    }
}
