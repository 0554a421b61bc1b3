/*
 * Wraps a servlet response so text written through getWriter goes into an in-memory Buffer instead
 * of the real response, letting the caller read it back with getContent afterwards. The Buffer
 * creates its writer lazily, so getContent returns null until getWriter has run. Status codes set
 * here are remembered and also passed to the wrapped response.
 */
package xx.mvc.wrapper;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class XXMVCResponseWrapper extends HttpServletResponseWrapper {

	private int intStatus;
	private Buffer buffer;
	private HttpServletResponse originalResponse;

	public XXMVCResponseWrapper(HttpServletResponse response) {
		super(response);
		this.originalResponse = response;
		buffer = new Buffer();
	}

	@Override
	public PrintWriter getWriter() throws IOException {
		return buffer.getWriter();
	}

	public CharArrayWriter getContent() {
		return buffer.getBufferedWriter();
	}

	public void close() throws IOException {
		buffer.getWriter().close();
	}

	@Override
	public void finalize() throws Throwable {
		super.finalize();
		buffer.getWriter().close();
	}

	public HttpServletResponse getOriginalResponse() {
		return originalResponse;
	}

	public Buffer getBuffer() {
		return buffer;
	}

	public void setBuffer(Buffer buffer) {
		this.buffer = buffer;
	}

	/**
	 * Stays 0 until setStatus is called on this wrapper.
	 */
	public int getStatus() {
		return intStatus;
	}

	/**
	 * Overrides HttpServletResponse.setStatus()
	 */
	@Override
	public void setStatus(int intStatus) {
		this.intStatus = intStatus;
		// Set the status on the underlying response.
		getOriginalResponse().setStatus(intStatus);
	}

}
