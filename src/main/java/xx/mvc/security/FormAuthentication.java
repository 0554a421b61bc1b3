/*
 * Decides whether a request may see its view, using role rules loaded from filter init-params into
 * static maps shared by all requests. setConfig must run first: until then both maps are null and
 * IsValid admits everything. IsValid resolves the view URI and finds the rule's role list, trying
 * exact page rules first and then path prefixes. It compares that list with the role held in the
 * session and answers 0 for allowed, 1 for no logged-in role and 2 for a role not listed. The
 * login and permission URLs are only stored here for callers to read.
 */
package xx.mvc.security;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.FilterConfig;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import xx.mvc.URIHandler;

/**
 * 基于页面的及路径权限
 *
 */
public class FormAuthentication {
	private static Map mapPage = null;
	private static Map mapPath = null;
    private static String m_strLoginUrl = null;
    private static String m_PermissionUrl=null;
    
	/**
	 * Reads the filter's init-params LoginUrl, PermissionUrl, and AuthPages and AuthPaths: url=roles
	 * entries separated by ";", the roles separated by ",".
	 */
	public static void setConfig(FilterConfig config) {
		if (config.getInitParameter("LoginUrl") != null) {
			m_strLoginUrl = config.getInitParameter("LoginUrl");
		}
		if (config.getInitParameter("PermissionUrl") != null) {
			m_PermissionUrl = config.getInitParameter("PermissionUrl");
		}
		for (String strRule : getRules(config.getInitParameter("AuthPages"))) {
			// lastIndexOf keeps any "=" in the URL part, so "/a=b=admin" gives URL "/a=b" and
			// roles "admin"; an entry with no "=" makes substring(0, -1) throw.
			int pos = strRule.lastIndexOf("=");
			addPage(strRule.substring(0, pos), strRule.substring(pos + 1));
		}
		for (String strRule : getRules(config.getInitParameter("AuthPaths"))) {
			int pos = strRule.lastIndexOf("=");
			addPath(strRule.substring(0, pos), strRule.substring(pos + 1));
		}
	}

	private static String[] getRules(String strRules) {
		return null == strRules || strRules.isEmpty() ? new String[0] : strRules.split(";");
	}

	private static void addPath(String url, Object role) {

		if (mapPath == null) {
			mapPath = new HashMap();
		}

		mapPath.put(url, role);
	}

	private static void addPage(String url, Object role) {
		if (mapPage == null) {
			mapPage = new HashMap();
		}

		mapPage.put(url, role);
	}

	// 此处没有支持正则表达式
	public static int IsValid(ServletRequest request) {

		if (mapPage == null && mapPath == null)
			return 0;// 验证成功

		String url = getUrl(request);

		String urlRole = getRoleByUrl(url);
                
		if (urlRole == null)
			return 0;// 验证成功

		String strRole = CurrentRole.getRole((HttpServletRequest)request);

		if (strRole == null)
			return 1;// 用户没有登陆

		// A rule containing "*" admits any logged-in role. Otherwise the current role must be one
		// of the rule's roles.
		if (urlRole.indexOf("*") == -1 && !Arrays.asList(urlRole.split("\\s*,\\s*")).contains(strRole))
			return 2;// 用户当前角色无权访问此页
		return 0;
	}

	private static String getRoleByUrl(String url) {
		if (mapPage != null && mapPage.containsKey(url)) {// 基于文件
			return mapPage.get(url).toString();
		}

		if (mapPath == null) {
			return null;
		}
		Iterator iter = mapPath.entrySet().iterator(); // 获得map的Iterator
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			// 映射实体Entry包括关键字和值
			String strPath = (String) entry.getKey();
			String strAllowRole = (String) entry.getValue();

			// A path rule matches only a URL that is strictly longer and starts with it: "/admin/"
			// matches "/admin/list" but not "/admin/" itself. If several paths match, HashMap
			// iteration order decides which one is used.
			if (url.length() > strPath.length() 
                                &&url.substring(0, strPath.length()).equals(strPath)) {
                            return strAllowRole;
                        }

		}
		return null;
	}

	private static String getUrl(ServletRequest request) {
		return URIHandler.getViewURI((HttpServletRequest)request);
	}

    public static String getLoginUrl() {
        return m_strLoginUrl;
    }

    public static String getPermissionUrl() {
        return m_PermissionUrl;
    }
}
