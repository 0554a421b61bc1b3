/*
 * Renders an action's return value onto the response. A null result goes to writeMVCHTML, which
 * includes the view into the XXMVCResponseWrapper and then copies the captured page to the
 * original response, with framework scripts inserted after <head>. String results are matched
 * against ActionResult markers to close the window, redirect, render a view, forward without
 * scripts, or write JSON, XML or plain text. initScript should run before rendering so script
 * holds the context path. Results that are neither null nor String produce no output.
 */
package xx.mvc.render;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import xx.mvc.URIHandler;
import xx.mvc.config.MVCConfig;
import xx.mvc.exception.Exception404;
import xx.mvc.wrapper.XXMVCResponseWrapper;

/**
 *
 * 默认view渲染类
 */
public class DefaultRender {

    /**
     * {0} is replaced in initScript by the context path, e.g. "/app" yields
     * src="/app/$xx/mvc/resource/js/XXMVC.js?..."; before that the placeholder is inserted
     * literally.
     */
    private static String script = "\r\n"
            + "        <script type=\"text/javascript\" src=\"{0}/$xx/mvc/resource/js/XXMVC.js?20081224-002\"></script>\r\n"
            + "        <script type=\"text/javascript\" src=\"{0}/$xx/mvc/resource/js/validate.js?20090311-002\"></script>";

    public static void renderView(Object actionResult, String strURI,
            HttpServletRequest request, XXMVCResponseWrapper response) throws IOException, ServletException,
            Exception404 {
        if (actionResult == null) {
            writeMVCHTML(strURI, request, response);
        } else if (actionResult instanceof String) {
            rendView4String((String) actionResult, strURI, request, response);
        }
    }

    public static void writeMVCHTML(String strURI, HttpServletRequest request,
            XXMVCResponseWrapper response) throws ServletException, IOException {
        //将分发响应的内容写到缓存中
        RequestDispatcher rd = request.getRequestDispatcher(strURI);
        // The included output is read back through getContent in writeAllHtml, which is what
        // allows scripts to be added before anything reaches the client.
        rd.include(request, response);
        //执行完JSP  
        //将内容写入真实响应流
        writeAllHtml(response);
    }

    private static void rendView4String(String actionResult, String strURI,
            HttpServletRequest request, XXMVCResponseWrapper wrappedResponse) throws IOException, ServletException,
            Exception404 {
        // Exact tests come before the prefix tests, so "closereload" is not mistaken for "close"
        // and neither reaches the plain text branch.
        if (actionResult.equals(ActionResult.CLOSE_RELOAD)) {
            closeReloadForm(wrappedResponse.getOriginalResponse());
            return;
        }
        if (actionResult.equals(ActionResult.CLOSE)) {
            closeForm(wrappedResponse.getOriginalResponse());
            return;
        }
        if (actionResult.startsWith(ActionResult.REDIRECT)) {
            // Example: "redirect:/list.do" redirects to "/list.do" as given, without the view path
            // prepended.
            String uri = actionResult.substring(ActionResult.REDIRECT.length());
            wrappedResponse.sendRedirect(uri);
            return;
        }
        if (actionResult.startsWith(ActionResult.FORWARD)) {
            // Example: if getViewPath returns P, "forward:/a.jsp" includes P + "/a.jsp" into the
            // buffer; no RequestDispatcher forward happens here.
            String uri = MVCConfig.getViewPath() + actionResult.substring(ActionResult.FORWARD.length());
            writeMVCHTML(uri, request, wrappedResponse);
            return;
        }
        // Any result starting with "nojs" ends here with the rest ignored; forwarding to the
        // original response skips the buffer, so no scripts are inserted.
        if (actionResult.startsWith(ActionResult.NOJS)) {
            //使用自引导
            String uri = URIHandler.getViewURI(request);

            RequestDispatcher rd = request.getRequestDispatcher(uri);
            rd.forward(request, wrappedResponse.getOriginalResponse());
            return;
        }
        if (actionResult.startsWith(ActionResult.JSON)) {
            String strJson = actionResult.substring(ActionResult.JSON.length());
            // Like CLOSE, CLOSE_RELOAD and NOJS, JSON and XML skip the wrapper's buffer and write to
            // the original response.
            writeJson(wrappedResponse.getOriginalResponse(), strJson);
            return;
        }
        if (actionResult.startsWith(ActionResult.XML)) {
            String strXML = actionResult.substring(ActionResult.XML.length());
            writeXML(wrappedResponse.getOriginalResponse(), strXML);
            return;
        }
        //字符串原样输出
        HttpServletResponse originalResponse = wrappedResponse.getOriginalResponse();
        // Any other string, including "json" without a colon, is sent as plain text.
        originalResponse.setContentType("text/plain");
        writeOutString(originalResponse, actionResult);
    }

    public static void initScript(String contextPath) {
        script = MessageFormat.format(script, contextPath);
    }

    public static void writeXML(HttpServletResponse response, String strXML) throws IOException {
        response.setContentType("text/xml");
        writeOutString(response, strXML);
    }

    public static void writeJson(HttpServletResponse response, String strJson) throws IOException {
        response.setContentType("text/javascript");
        writeOutString(response, strJson);
    }

    ////////////////////////本类相关工具方法///////////////////////////////////
    public static void writeAllHtml(XXMVCResponseWrapper wrappedResponse) throws IOException {
        CharArrayWriter charArrContent = wrappedResponse.getContent();
        if (null == charArrContent) {
            // No captured content is answered with 404, set through the wrapper.
            wrappedResponse.setStatus(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        HttpServletResponse originalResponse = wrappedResponse.getOriginalResponse();
        originalResponse.setContentType("text/html;charset=UTF-8");
        writeOutString(originalResponse, getAllHtml(charArrContent));
    }

    //在<head>标签后插入框架脚本
    private static String getAllHtml(CharArrayWriter writer) {
        String strHtml = writer.toString();
        // The index found in the lower-cased copy is used on the original, so "<HEAD>" at 6 puts
        // the scripts at 12; only the first bare tag counts, a <head> with attributes is not
        // matched.
        int index = strHtml.toLowerCase().indexOf("<head>");
        if (index == -1) {
            //没有<head>标签，原样返回
            return strHtml;
        }
        //添加必要的js
        index += "<head>".length();
        return strHtml.substring(0, index) + script + strHtml.substring(index);
    }

    private static void closeForm(HttpServletResponse response) throws IOException {
        String strOut = "<script>" + "if(window.opener){" + "window.opener=null;" + "}" + "window.close();" + "</script>";
        writeOutString(response, strOut);
    }

    private static void closeReloadForm(HttpServletResponse response) throws IOException {
        // The opener reloads by reassigning its own href before this window closes.
        String strOut = "<script>"
                + "if(window.opener){" + "window.opener.location.href=window.opener.location.href;" + "}"
                + "window.opener=null;" + "window.close();" + "</script>";
        writeOutString(response, strOut);
    }

    private static void writeOutString(HttpServletResponse response, String strOut) throws IOException {
        PrintWriter writer = response.getWriter();
        writer.write(strOut);
        // Closing the writer ends the response, so each render path writes once and nothing can
        // follow.
        writer.close();
    }
}
