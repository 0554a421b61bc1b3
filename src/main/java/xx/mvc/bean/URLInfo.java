/*
 * Carries the routing result of URIHandler.getControl: the dotted form class name, the method from
 * the __METHOD parameter (which may be null), and the request path with its extension parameters
 * removed.
 */
package xx.mvc.bean;

public class URLInfo {

    private String strFormClassFullName;
    private String strMethod;
    private String strURI;

    public String getStrFormClassFullName() {
        return strFormClassFullName;
    }

    public void setStrFormClassFullName(String strFormClassFullName) {
        this.strFormClassFullName = strFormClassFullName;
    }

    public String getStrMethod() {
        return strMethod;
    }

    public void setStrMethod(String strMethod) {
        this.strMethod = strMethod;
    }

    public String getStrURI() {
        return strURI;
    }

    public void setStrURI(String strURI) {
        this.strURI = strURI;
    }
}
