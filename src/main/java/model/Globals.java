/*
 * Holds process-wide state behind one lazily created instance: the entity and ignorable-text
 * tables, two boolean options, the document listeners, and a relay that passes progress and
 * exception calls on to handlers that can be replaced. The constructor makes this object the
 * default uncaught-exception handler and sends System.err to a log file. It then installs no-op
 * handlers and listeners and loads three tab-separated files, each falling back to a bundled
 * default that is then saved. Last, it starts a timer that pushes the current progress value at a
 * fixed rate. The progress methods record the message, value and maximum, and showException writes
 * them to the log with each exception.
 */
package model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.text.Position;

import model.doc.Entity;
import model.doc.HolderChangeListener;
import model.doc.IgnorableText;
import model.doc.IgnorableTextListener;
import model.doc.Instance;
import model.doc.InstanceHolder;
import model.doc.ReplacementListener;

/**
 * Implements the progress, exception and uncaught-exception interfaces so that callers, and
 * threads that fail, can route all three through this single object, which then forwards to the
 * handlers set later.
 */
public class Globals implements ProgressListener, ExceptionMessageHandler, Thread.UncaughtExceptionHandler {
	
	/**
	 * Static counters of lockFinishProgress and unlockFinishProgress calls; the finish lock clears
	 * only when the two totals are equal.
	 */
	private static int lockCount = 0;
	private static int keyCount = 0;
	
	/** The only instantiation of the Globals class
	 */
	private static Globals _instance = null;
	
	
	/** The holder change listener that is to be applied to doc.InstanceHolder objects
	 */
	private HolderChangeListener globalHolderChangeListener;
	
	/** The ReplacementListener that is to be applied to doc.StyledDocument for the tracking of entities and replacements
	 */
	private ReplacementListener   globalReplacementListener;
	
	/** The IgnorableTextListener that is to be applied to doc.IgnorableTexts
	 */
	private IgnorableTextListener globalIgnorableTextListener;
	
	/** The length used for soundex codes
	 */
	private static int soundexCodeLength = 4;
	
	
	
	/**
	 * Set only by the constructor from the train_from_xml option, and false when that option is
	 * absent.
	 */
	public boolean isTrainFromXML() {
		return trainFromXML;
	}

	private boolean trainFromXML = false;
	
	/**
	 * Set only by the constructor from the search_subfolders option, and false when that option is
	 * absent.
	 */
	public boolean isSearchSubfolders() {
		return searchSubfolders;
	}

	private boolean searchSubfolders = false;
	
	/** The TreeMap of entities; String key, String value
	 */
	private TreeMap<String, String> entities;
	
	/** The TreeSet of ignorable texts; Strings
	 */
	private TreeSet<String> ignored;
	
	/** The object to be informed of progress
	 */
	private volatile ProgressListener progressHandler;
	
	/**
	 * The message is kept for the exception log, the prefix goes in front of every non-empty
	 * message, and the maximum is non-zero only between startProgress and finishProgress.
	 */
	private String lastProgressMessage = ""; 
	private String progressMessagePrefix = "";
	private int lastProgressMax = 0;
	
	/** A boolean used to signal that the progressHandler should not finish its progress yet.
	 */
	private boolean finishProgressLocked = false;
	
	/** A boolean used to signal whether the progress is currently in a valued mode
	 */
	private volatile boolean inValuedProgress = false;
	
	/** A number representing the current progress value
	 */
	private volatile int currentProgress = 0;
	
	/** The number of milliseconds that elapse between progressHandler move calls during valued progress.
	 */
	public static int PROGRESS_DELAY = 250;
	/**
	 * Drives the periodic push of currentProgress to the handler; finalize cancels it.
	 */
	private Timer progressTimer;
	
	public static int getSoundexCodeLength() {
		return soundexCodeLength;
	}

	/** Sets the length of soundex codes. Can be anything between 4 and 6.
	 * @param length The new length to be used; 
	 * @throws IllegalArgumentException
	 */
	public static void setSoundexCodeLength(int length) throws IllegalArgumentException {
		// The accepted range is 4 to 6 inclusive, so 5 is stored, while 3 or 7 throws and leaves
		// the old length unchanged.
		if (length < 4)
			throw new IllegalArgumentException("Length below 4");
		else if (length > 6)
			throw new IllegalArgumentException("Length over 6");
		else
			soundexCodeLength = length;
	}

	/** The object to be notified when an exception occurs
	 */
	protected ExceptionMessageHandler exceptionHandler;
	
	/** A String representing the current system newline
	 */
	public static final String NEW_LINE = System.getProperty("line.separator");
	
	/**
	 * Runs once, from getInstance, and does file work in this order: error log, entities,
	 * ignorable texts, options, then the timer.
	 */
	protected Globals() {
		// Installed first so that a thread failing during the rest of startup is still reported
		// through showException.
		Thread.setDefaultUncaughtExceptionHandler(this);
		
		try {
			// The path is relative to the working directory; mkdirs creates the logs folder if
			// needed, and PrintStream truncates an existing log.
			File outFile = new File("logs/error_log.txt");
			outFile.getParentFile().mkdirs();
			PrintStream outStream = new PrintStream(outFile);
			System.setErr(outStream);
		} catch (IOException ex) {
			this.showException("Error occurred creating ouput.txt", ex);
		}
		
		// No-op handler so progress calls before setProgressHandler do nothing. It must be
		// non-null, because setProgressHandler calls finishProgress and terminateProgressDisplay
		// on the previous handler.
		progressHandler = new ProgressListener() {
			@Override
			public void startProgress(int max) {}
			@Override
			public void startIndeterminateProgress() {}
			@Override
			public void finishProgress() {}
			@Override
			public void terminateProgressDisplay() {}
			@Override
			public void writeProgressMessage(String message) {}
			@Override
			public void setProgressCurrent(int current) {}
		};
		// No-op until setExceptionHandler is called, so early exceptions reach only the error log.
		exceptionHandler = new ExceptionMessageHandler() {
			@Override
			public void showException(String message, Throwable e) {}
		};
		// Placeholder listeners that ignore every event until the matching setter replaces them.
		globalHolderChangeListener = new HolderChangeListener() {
			@Override
			public void instanceChanged(Instance changedInstance, int type) {}
			@Override
			public void instanceAboutToChange(Instance changingInstance, int type) {}
			@Override
			public void holderFilled(InstanceHolder<? extends Instance> changedHolder, Instance lastAdded, int type) {}
			@Override
			public void holderEmptied(InstanceHolder<? extends Instance> changedHolder, Instance lastRemoved, int type) {}
			@Override
			public void listChanged(InstanceHolder<? extends Instance> changedHolder, int type) {}
		};
		// The removal methods return null rather than an empty collection until a real listener is
		// set.
		globalReplacementListener = new ReplacementListener() {
			@Override
			public Collection<Entity> removeEntities(Position Start, Position End) {
				return null;
			}
			@Override
			public void restoreEntities(Collection<Entity> entitiesToRestore, int offset) {
				
			}
			@Override
			public Collection<IgnorableText> removeIgnored(Position start, Position end) {
				return null;
			}
			@Override
			public void restoreIgnored(Collection<IgnorableText> ignoredToRestore, int offset) {
				
			}
			
			@Override
			public Collection<Instance> removeInstances(Position start, Position end) {
				return null;
			}
			@Override
			public void restoreInstances(Collection<Instance> instancesToRestore,
					int offset) {
				
			}
		};
		globalIgnorableTextListener = new IgnorableTextListener() {
			@Override
			public void ignore(IgnorableText it) { }
			@Override
			public void unIgnore(IgnorableText it) { }
		};
		
		// Each line is key, tab, value. Lines with fewer than two fields are skipped, further
		// fields are ignored, and for a duplicate key the later line wins through TreeMap.put.
		entities = new TreeMap<String, String>();
		try {
			File entitiesSource = new File("saved data/entities.txt");
			entitiesSource.getParentFile().mkdirs();
			LineNumberReader entitiesIn;
			boolean saveEntities = false;
			if (entitiesSource.exists()) {
				entitiesIn = new LineNumberReader(new InputStreamReader(new FileInputStream(entitiesSource)));
			} else {
				// A relative resource name resolves against the model package. Because the saved
				// copy is missing, the flag makes the loaded defaults be written to the saved
				// file.
				entitiesIn = new LineNumberReader(new InputStreamReader(Globals.class.getResourceAsStream("predef/default_entities.txt")));
				saveEntities = true;
			}
			String currentLine; String[] currentLineArray;
			while ((currentLine = entitiesIn.readLine()) != null) {
				currentLineArray = currentLine.split("\t");
				if (currentLineArray.length > 1) {
					entities.put(currentLineArray[0], currentLineArray[1]);
				}
			}
			entitiesIn.close();
			if (saveEntities) {
				// Writes the defaults in key order, since TreeMap iterates sorted, so the saved
				// file can differ in order from the bundled one.
				PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(entitiesSource)));
				for (Map.Entry<String, String> pair: entities.entrySet()) {
					writer.println(pair.getKey() + "\t" + pair.getValue());
				}
				writer.close();
			}
		} catch (IOException ex) {
			this.showException("Error occurred reading/writing entities file", ex);
		}
		
		// Only the first tab-separated field of each line is kept, and repeated texts collapse
		// into one entry of the sorted set.
		ignored = new TreeSet<String>();
		try {
			File ignoredSource = new File("saved data/text_to_ignore.txt");
			ignoredSource.getParentFile().mkdirs();
			LineNumberReader ignoredIn;
			boolean saveIgnored = false;
			if (ignoredSource.exists()) {
				ignoredIn = new LineNumberReader(new InputStreamReader(new FileInputStream(ignoredSource)));
			} else {
				ignoredIn = new LineNumberReader(new InputStreamReader(Globals.class.getResourceAsStream("predef/default_ignore.txt")));
				saveIgnored = true;
			}
			String currentLine; String[] currentLineArray;
			while ((currentLine = ignoredIn.readLine()) != null) {
				currentLineArray = currentLine.split("\t");
				if (currentLineArray.length > 0)
					ignored.add(currentLineArray[0]);
			}
			ignoredIn.close();
			if (saveIgnored) {
				// Rewrites one text per line in sorted order, dropping any further fields that the
				// resource lines had.
				PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(ignoredSource)));
				for (String ignoredText: ignored) {
					writer.println(ignoredText);
				}
				writer.close();
			}
		} catch (IOException ex) {
			this.showException("Error occurred reading/writing text_to_ignore file", ex);
		}
		
		// Only the keys search_subfolders and train_from_xml are read; any value other than
		// exactly "true" gives false, and unknown keys are ignored.
		try {
			File optionsSource = new File("saved data/options.txt");
			optionsSource.getParentFile().mkdirs();
			LineNumberReader optionsIn;
			boolean saveOptions = false;
			if (optionsSource.exists()) {
				optionsIn = new LineNumberReader(new InputStreamReader(new FileInputStream(optionsSource)));
			} else {
				optionsIn = new LineNumberReader(new InputStreamReader(Globals.class.getResourceAsStream("predef/default_options.txt")));
				saveOptions = true;
			}
			String currentLine; String[] currentLineArray;
			while ((currentLine = optionsIn.readLine()) != null) {
				currentLineArray = currentLine.split("\t");
				if (currentLineArray.length > 1) {
					if (currentLineArray[0].equals("search_subfolders"))
						searchSubfolders = currentLineArray[1].equals("true");
					else if (currentLineArray[0].equals("train_from_xml")) {
						trainFromXML = currentLineArray[1].equals("true");
					}
				}
			}
			optionsIn.close();
			if (saveOptions) {
				PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(optionsSource)));
				// The saved options file is always written in this fixed two-line form, whatever
				// order the default resource used.
				writer.println("search_subfolders" + "\t" + (searchSubfolders ? "true" : "false"));
				writer.println("train_from_xml" + "\t" + (trainFromXML ? "true" : "false"));
				writer.close();
			}
		} catch (IOException ex) {
			this.showException("Error occurred reading/writing options file", ex);
		}
		
		// The Timer runs on a daemon thread, so it never keeps the JVM running once the
		// application's own threads end.
		progressTimer = new Timer(true);
		
		// Forwards the stored value only in valued mode, so many setProgressCurrent calls reach
		// the handler at most once per PROGRESS_DELAY milliseconds.
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				if (inValuedProgress) {
					progressHandler.setProgressCurrent(currentProgress);
				}
			}
		};
		// The first run happens one delay after construction, then repeats every PROGRESS_DELAY
		// milliseconds.
		progressTimer.schedule(task, PROGRESS_DELAY, PROGRESS_DELAY);
	}

	public static Globals getInstance() {
		if (_instance == null)
			_instance = new Globals();
		return _instance;
	}
	
	public void setExceptionHandler(ExceptionMessageHandler exceptionHandler) {
		this.exceptionHandler = exceptionHandler;
	}
	
	/**
	 * The old handler is finished and closed after the swap. The new one is not started, so a
	 * caller in mid-progress must call startProgress again.
	 */
	public void setProgressHandler(ProgressListener progressHandler) {
		ProgressListener previousPL = this.progressHandler;
		this.progressHandler = progressHandler;
		previousPL.finishProgress();
		previousPL.terminateProgressDisplay();
	}
	
	@Override
	public void finalize() {
		progressTimer.cancel();
	}
	
	/**
	 * Resets valued mode, sends 0 at once and clears the message. While the finish lock is held
	 * these resets still happen, but the handler's own finishProgress is skipped.
	 */
	public void finishProgress() {
		inValuedProgress = false;
		lastProgressMax = 0;
		setProgressCurrent(0);
		this.writeProgressMessage("");
		if (!finishProgressLocked)
			progressHandler.finishProgress();
	}
	
	/**
	 * Non-zero values are only stored and reach the handler through the timer task; zero is
	 * forwarded at once so that a reset shows without waiting.
	 */
	public void setProgressCurrent(int current) {
		currentProgress = current;
		if (current == 0)
			progressHandler.setProgressCurrent(current);
	}
	
	public void startIndeterminateProgress() {
		progressHandler.startIndeterminateProgress();
	}
	
	/**
	 * The handler receives 0 before startProgress(max). The stored maximum lets showException
	 * print a line such as "Progress: 30/120".
	 */
	public void startProgress(int max) {
		inValuedProgress = true;
		setProgressCurrent(0);
		lastProgressMax = max;
		progressHandler.startProgress(max);
	}
	
	/**
	 * The handler's terminateProgressDisplay is called even while the finish lock suppresses its
	 * finishProgress.
	 */
	public void terminateProgressDisplay() {
		this.finishProgress();
		progressHandler.terminateProgressDisplay();
	}

	/**
	 * With prefix "Load", message "a.txt" stores and sends "Load a.txt"; an empty message then
	 * stores "Load a.txt (cleared)" and sends "". A second empty message adds no further suffix.
	 */
	public void writeProgressMessage(String message) {
		if (message.length() == 0) {
			if (!this.lastProgressMessage.endsWith(" (cleared)"))
				this.lastProgressMessage += " (cleared)";
			progressHandler.writeProgressMessage("");
		} else {
			this.lastProgressMessage = this.progressMessagePrefix + " " + message;
			progressHandler.writeProgressMessage(this.lastProgressMessage);
		}
	}

	/**
	 * Writes a block to System.err, which is the error log once construction has redirected it,
	 * then the stack trace, then forwards to the handler.
	 */
	public void showException(String message, Throwable e) {
		System.err.println();
		System.err.println();
		System.err.println("Exception Occurred.");
		System.err.println();
		System.err.println("Last progress message: " + this.lastProgressMessage);
		// A zero maximum means no valued progress is running, so the progress line is left out.
		if (lastProgressMax != 0)
			System.err.println("Progress: " + currentProgress + "/" + lastProgressMax);
		System.err.println();
		System.err.println("Exception message:");
		System.err.println(message);
		System.err.println();
		e.printStackTrace();
		// the handler is not yet set while the constructor sets up the error log
		if (this.exceptionHandler != null)
			this.exceptionHandler.showException(message, e);
		
	}

	public void setProgressMessagePrefix(String progressMessagePrefix) {
		this.progressMessagePrefix = progressMessagePrefix;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		this.showException("Uncaught Exception occurred in thread " + t.getName(), e);
	}
	
	/**
	 * Every call counts, so nested sections must each call unlockFinishProgress.
	 */
	public void lockFinishProgress() {
		finishProgressLocked = true;
		lockCount++;
	}
	
	/**
	 * After lock, lock and unlock the counts are 2 and 1, so the lock holds; the second unlock
	 * makes them 2 and 2 and clears it.
	 */
	public void unlockFinishProgress() {
		keyCount++;
		if (keyCount == lockCount)
			finishProgressLocked = false;
	}

	public HolderChangeListener getGlobalHolderChangeListener() {
		return globalHolderChangeListener;
	}

	public void setGlobalHolderChangeListener(
			HolderChangeListener globalHolderChangeListener) {
		this.globalHolderChangeListener = globalHolderChangeListener;
	}

	public IgnorableTextListener getGlobalIgnorableTextListener() {
		return globalIgnorableTextListener;
	}

	public void setGlobalIgnorableTextListener(
			IgnorableTextListener globalIgnorableTextListener) {
		this.globalIgnorableTextListener = globalIgnorableTextListener;
	}

	public ReplacementListener getGlobalReplacementListener() {
		return globalReplacementListener;
	}

	public void setGlobalReplacementListener(
			ReplacementListener globalReplacementListener) {
		this.globalReplacementListener = globalReplacementListener;
	}

	/**
	 * Returns the live set, so changes made by callers affect every user of it; nothing in this
	 * class writes the set back to its file after startup.
	 */
	public TreeSet<String> getIgnored() {
		return ignored;
	}

	/**
	 * Returns the live map loaded at startup; as with the ignored set, later changes are not saved
	 * by this class.
	 */
	public TreeMap<String, String> getEntities() {
		return entities;
	}
}
