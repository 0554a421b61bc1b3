/*
 * Markers DefaultRender matches against action results: CLOSE and CLOSE_RELOAD must match exactly,
 * the others are matched as prefixes.
 */
package xx.mvc.render;

/**
 *接口：ActionResult引导常量接口
 *作用：定义常量，用于Action方法调用结果引导
 *
 */
public interface ActionResult {

    public static final String CLOSE = "close";
    public static final String CLOSE_RELOAD = "closereload";
    
    public static final String REDIRECT = "redirect:";//转向
    public static final String FORWARD = "forward:";//转发
    public static final String JSON = "json:";//输出JSON
    public static final String XML = "xml:";//输出XML
    public static final String NOJS = "nojs";
}
