/*
 * Abstract base for multipart request parsing: subclasses implement parseMultiRequest, while the
 * size and directory settings start at -1 and null.
 */
package xx.mvc.wrapper;

import javax.servlet.http.HttpServletRequest;

public abstract class MultiparInject {

	private int maxMemorySize;
	private String tempDirectory;
	private long maxFileSize;

	public MultiparInject() {
		super();
		maxMemorySize = -1;
		tempDirectory = null;
		maxFileSize = -1L;
	}

	//新的核心语句(框架二次开发这部分实现)
	public abstract void parseMultiRequest(HttpServletRequest request);
	public void ini(HttpServletRequest request) {
	}

}
