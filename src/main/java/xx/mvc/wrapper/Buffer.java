package xx.mvc.wrapper;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class Buffer
{
	private final String encoding = "UTF-8";

	private PrintWriter exposedWriter ; //提供给用户使用的writer
	private CharArrayWriter bufferedWriter ; //内容被直接放到这里

	public char[] getContents() throws IOException
	{
		// Returns null until getWriter has been called, because the buffer is only created there.
		if (getBufferedWriter() != null)
		{
			return getBufferedWriter().toCharArray();
		}
		return null;
	}

	/**
	 * Gets the writer we hand out to a servlet being filtered.
	 *
	 * @return The writer we hand out to the next servlet in the filter chain.
	 */
	public PrintWriter getWriter()
	{
		// The buffer and its PrintWriter are created together on the first call. Later calls
		// return the same writer over the same buffer.
		if (getBufferedWriter() == null)
		{
			 bufferedWriter = new CharArrayWriter();
			exposedWriter = new PrintWriter(getBufferedWriter());
		}
		return exposedWriter;
	}

	public CharArrayWriter getBufferedWriter()
	{
		return bufferedWriter;
	}
}
