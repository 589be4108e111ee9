package model;

/**
 * Told of each exception that Globals reports, after it has been written to the error log.
 */
public interface ExceptionMessageHandler {
	
	/**
	 * Also gets uncaught exceptions of other threads, with a message naming the thread.
	 */
	public void showException(String message, Throwable e);
}
