package model;

/**
 * Receives progress reports; Globals relays its own progress calls to the installed one.
 */
public interface ProgressListener {
	
	public void startProgress(int max);
	
	public void startIndeterminateProgress();
	
	public void finishProgress();
	
	public void terminateProgressDisplay();
	
	public void writeProgressMessage(String message);
	
	/**
	 * Can be called from a thread other than the one that started the progress.
	 */
	public void setProgressCurrent(int current);
}
