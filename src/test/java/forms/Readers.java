/*
 * onLoad reads the first value and all values of parameters s, i and d, fills an Address from the
 * request map, and joins everything into one line of text.
 */
package forms;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Map;

import example.Address;
import xx.mvc.extend.BaseForm;

/**
 * BaseForm's readers on the request map, e.g.
 * /views/Readers.ftl?s=a&amp;s=b&amp;i=1&amp;i=2&amp;d=2024-01-02&amp;d=2024-03-04&amp;Address.city=Paris&amp;Address.zip=75001
 */
public class Readers extends BaseForm {

    public String onLoad(Map request, Map session) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Address address = new Address();
        // Reads parameters whose names start with Address., matching the Address.city and
        // Address.zip parameters the test sends.
        map2Bean(request, address);
        return gstr("s", request) + " " + Arrays.toString(glstr("s", request))
                + " " + gint("i", request) + " " + Arrays.toString(glint("i", request))
                + " " + format.format(gdate("d", request)) + " " + format.format(gldate("d", request)[1])
                + " " + address.getCity() + " " + address.getZip();
    }
}
