package xx.mvc.wrapper;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
  *包装request.
 */
public class XXMVCRequestWrapper extends HttpServletRequestWrapper {
	
	/**
	 * When true, every parameter access below prints the table, values included, to standard output.
	 */
	private static final boolean debug = false;

	private HttpServletRequest request;

	private int maxMemorySize;
	private String tempDirectory;

	/**
	 * The local set of parameters for this request, which contains the values
	 * set by any call to setParameter() that we have intercepted.
	 */
	protected Hashtable localParams = null;

	/**
	 * Construct a new wrapper.
	 *
	 * @param request
	 *          Request we are wrapping
	 * @exception UnsupportedEncodingException
	 *              Invalid encoding
	 */
	public XXMVCRequestWrapper(HttpServletRequest request)
			throws UnsupportedEncodingException {
		super(request);

		this.request = request;
		maxMemorySize = -1;
		tempDirectory = null;

		if(localParams==null){
		localParams = new Hashtable();
	}
		// Copies parameters first, then attributes. An attribute whose name matches a parameter
		// replaces that parameter's String[] in the table.
		setLocalParams();
	}

	/**
	 * This is a snapshot taken at construction. Later changes to the wrapped request's parameters
	 * or attributes are not reflected here.
	 */
	private void setLocalParams(){
		//原始request请求的参数
		Map mapRequestParams = getRequest().getParameterMap();
		Set keySet = mapRequestParams.keySet();
		Iterator it = keySet.iterator();
		while (it.hasNext()) {
			Object key = it.next();
			Object value = mapRequestParams.get(key);
			localParams.put(key,value);
		}
		//存放request的attribute
		Enumeration<String> e = getRequest().getAttributeNames();
		while(e.hasMoreElements()){
			String strName=e.nextElement();
			localParams.put(strName,getRequest().getAttribute(strName));
		}
	}

	/**
	 * Exposes a <code>setParameter()</code> method on the wrapped
	 * request object.
	 *
	 * @param name
	 *          Name of the parameter to set
	 * @param values
	 *          Values of this parameter
	 */
	public void setParameter(String name, String[] values) {
		if (debug) {
			System.out.print("NewFilter::setParameter(" + name + "=" + values + ")");
			System.out.println(" localParams = " + localParams);
		}
		if(localParams==null){
				localParams = new Hashtable();
				setLocalParams();
		}
		// Replaces any existing entry, including an attribute of the same name.
		localParams.put(name, values);
	}

	/**
	 * Override the <code>getParameter()</code> method of <code>ServletRequestWrapper</code>
	 * to expose this function on the wrapped request object.
	 *
	 * @param name Name of the desired request parameter
	 */
	@Override
	public String getParameter(String name) {
		if (debug) {
			System.out.println("NewFilter::getParameter(" + name + ")" +
					" localParams = " + localParams);
		}
		if (localParams == null) {
			return getRequest().getParameter(name);
		}

		// An entry may be a parameter's String[], a plain String or any attribute object. For an
		// array only the first element is returned.
		Object val = localParams.get(name);
		if (val instanceof String) {
			return (String) val;
		} else if (val instanceof String[]) {
			String values[] = (String[])val;
			return values[0];
		} else if(val==null){
			// A name with no entry in the table falls back to the wrapped request.
			return getRequest().getParameter(name);
		}else{
			return val.toString();
		}
	}

	/**
	 * Override the <code>getParameterValues()</code> method of <code>ServletRequestWrapper</code>
	 * to expose this function on the wrapped request object.
	 *
	 * @param name Name of the desired request parameter
	 */
	@Override
	public String[] getParameterValues(String name) {
		if (debug) {
			System.out.println("NewFilter::getParameterValues(" + name + ")" +
					" localParams = " + localParams);
		}
		if (localParams == null) {
			return getRequest().getParameterValues(name);
		}

		Object values = localParams.get(name);
		if (values == null) {
			return getRequest().getParameterValues(name);
		} else if (values instanceof String[]) {
			return (String[]) values;
		} else {
			// an attribute or a single value, as getParameter gives it
			return new String[] {values.toString()};
		}
	}

	/**
	 * Override the <code>getParameterNames()</code> method of <code>ServletRequestWrapper</code>
	 * to expose this function on the wrapped request object.
	 */
	@Override
	public Enumeration getParameterNames() {
		if (debug) {
			System.out.println("NewFilter::getParameterNames()" +
					" localParams = " + localParams);
		}
		if (localParams == null) {
			return getRequest().getParameterNames();
		} else {
			// Parameters and attributes share one table, so the names include attribute names and
			// anything set through setParameter or setAttribute.
			return localParams.keys();
		}
	}

	/**
	 * Override the <code>getParameterMap()</code> method of <code>ServletRequestWrapper</code>
	 * to expose this function on the wrapped request object.
	 */
	@Override
	public Map getParameterMap() {
		if (debug) {
			System.out.println("NewFilter::getParameterMap()" +
					" localParams = " + localParams);
		}
		if (localParams == null) {
			return getRequest().getParameterMap();
		} else {
			// Returns the live table, so changes made through the map show up in later
			// getParameter and getAttribute calls.
			return localParams;
		}
	}

	/**
	 * Stores an attribute in this request
	 * @param strName
	 * @param object
	 */
	@Override
	public void setAttribute(String strName,Object object){
		if(localParams==null){
			setLocalParams();
		}else{
			// Also stored on the wrapped request, so code holding the original request sees the
			// attribute.
			getRequest().setAttribute(strName, object);
		}
		// A null value removes the attribute, as on the wrapped request.
		if (null == object) {
			localParams.remove(strName);
		} else {
			localParams.put(strName, object);
		}
	}

	/**
	  * Return the value of the specified request attribute
	  * if it is exist, null otherwise.
	  *
	  * @param name Name of the requested attribute
	  */
	@Override
	public Object getAttribute(String name) {
		Object oLocalRet=null;

		if(localParams!=null){
			oLocalRet = localParams.get(name);
		}

		// A local entry wins, so a parameter shadows a wrapped-request attribute of the same name.
		if(null==oLocalRet){
			return getRequest().getAttribute(name);
		}else{
			return oLocalRet;
		}
	}

	/**
	 * Removes the attribute from the local table too, so getAttribute no longer finds it.
	 */
	@Override
	public void removeAttribute(String name) {
		if (localParams != null) {
			localParams.remove(name);
		}
		super.removeAttribute(name);
	}

	/**
	 * @see javax.servlet.ServletRequest#getAttributeNames()
	 */
	@Override
	public Enumeration<String> getAttributeNames() {
		if(localParams==null){
			return getRequest().getAttributeNames();
		}
		// Parameter names are included too, because attributes and parameters share localParams.
		return localParams.keys();
	}

}
