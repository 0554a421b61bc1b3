/*
 * Abstract base for renderers that write the response themselves; subclasses implement out, and
 * the content type defaults to text/html.
 */
package xx.mvc.extend;

import javax.servlet.http.HttpServletResponse;

/**
 *类：View抽象类
 *作用：所有渲染生成HTML的类（有可能用于生成Excel、PDF等），都必须继承此类，组成扩展包
 *
 */
abstract public class View {

    private String strContentType = "text/html";

    public void setContentype(String strContentType) {
        this.strContentType = strContentType;
    }

    public String getContentType() {
        return this.strContentType;
    }

    abstract public void out(HttpServletResponse response);
}
