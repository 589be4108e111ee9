/*
 * Tests Globals against the files it seeds under "saved data", its relaying of progress calls to
 * the installed ProgressListener, and its reporting of exceptions to "logs/error_log.txt" and to
 * the installed handler. Each test builds its own Globals and calls finalize on it when done.
 */
package model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class GlobalsTest {
	
	/** Records each progress call; values set from another thread than its creator's are marked "timer". */
	static class RecordingProgress implements ProgressListener {
		final Vector<String> calls = new Vector<String>();
		/**
		 * Captured on the creating thread, so a value delivered from any other thread is recorded
		 * as "timer".
		 */
		final Thread owner = Thread.currentThread();
		public void startProgress(int max) { calls.add("start " + max); }
		public void startIndeterminateProgress() { calls.add("indeterminate"); }
		public void finishProgress() { calls.add("finish"); }
		public void terminateProgressDisplay() { calls.add("terminate"); }
		public void writeProgressMessage(String message) { calls.add("message " + message); }
		public void setProgressCurrent(int current) {
			calls.add((Thread.currentThread() == owner ? "current " : "timer ") + current);
		}
	}
	
	private static void write(File file, String text) throws IOException {
		Files.write(file.toPath(), text.getBytes());
	}

	/**
	 * Deleting the three files first makes Globals seed them from its defaults: five entities, one
	 * ignored pattern matching tags, and both options false.
	 */
	@Test
	public void savedDataIsSeededFromTheDefaultsAndReadBackEdited() throws Exception {
		File entities = new File("saved data/entities.txt");
		File ignored = new File("saved data/text_to_ignore.txt");
		File options = new File("saved data/options.txt");
		for (File file : new File[] {entities, ignored, options})
			file.delete();
		
		Globals seeded = new Globals();
		seeded.finalize();
		assertEquals(5, seeded.getEntities().size());
		assertEquals("&", seeded.getEntities().get("&amp;"));
		assertEquals("'", seeded.getEntities().get("&apos;"));
		assertEquals("[<[^>]*>]", seeded.getIgnored().toString());
		assertFalse(seeded.isSearchSubfolders());
		assertFalse(seeded.isTrainFromXML());
		assertTrue(entities.exists() && ignored.exists() && options.exists());
		
		// The line without a tab is dropped, and the later "&amp;" line replaces the earlier one,
		// leaving only {&amp;=and}; the ignored file stays as seeded.
		write(entities, "&amp;\t&\nshort\n&amp;\tand\n");
		// Only "true" turns an option on, so "yes" leaves search_subfolders false.
		write(options, "train_from_xml\ttrue\nsearch_subfolders\tyes\n");
		Globals edited = new Globals();
		edited.finalize();
		assertEquals("{&amp;=and}", edited.getEntities().toString());
		assertEquals("[<[^>]*>]", edited.getIgnored().toString());
		assertTrue(edited.isTrainFromXML());
		assertFalse(edited.isSearchSubfolders());
	}
	
	@Test
	public void progressIsRelayedToTheInstalledHandler() throws Exception {
		Globals globals = new Globals();
		try {
			RecordingProgress first = new RecordingProgress();
			globals.setProgressHandler(first);
			globals.setProgressMessagePrefix("Loading");
			globals.startProgress(10);
			assertTrue(first.calls.contains("start 10"));
			
			// This value reaches the listener on another thread, so the test polls every 10 ms for
			// up to five seconds and then checks that it never came on the test thread.
			globals.setProgressCurrent(4);
			long deadline = System.currentTimeMillis() + 5000;
			while (!first.calls.contains("timer 4") && System.currentTimeMillis() < deadline)
				Thread.sleep(10);
			assertTrue(first.calls.contains("timer 4"));
			assertFalse(first.calls.contains("current 4"));
			
			// The prefix set earlier is joined to the message with a space, giving "Loading
			// a.txt".
			globals.writeProgressMessage("a.txt");
			assertTrue(first.calls.contains("message Loading a.txt"));
			
			// Locks are counted: after two locks, finishProgress is ignored until both are
			// released.
			globals.lockFinishProgress();
			globals.lockFinishProgress();
			globals.finishProgress();
			globals.unlockFinishProgress();
			globals.finishProgress();
			assertFalse(first.calls.contains("finish"));
			globals.unlockFinishProgress();
			globals.finishProgress();
			assertTrue(first.calls.contains("finish"));
			
			first.calls.clear();
			// Replacing the handler makes the old one finish and then terminate; clearing its
			// calls first leaves only those two.
			RecordingProgress second = new RecordingProgress();
			globals.setProgressHandler(second);
			assertEquals(Arrays.asList("finish", "terminate"), first.calls);
		} finally {
			globals.finalize();
		}
	}
	
	@Test
	public void exceptionsReachTheLogAndTheHandler() throws Exception {
		Globals globals = new Globals();
		try {
			final Vector<String> shown = new Vector<String>();
			globals.setExceptionHandler(new ExceptionMessageHandler() {
				public void showException(String message, Throwable e) {
					shown.add(message + ": " + e.getMessage());
				}
			});
			// The log must hold the message, the exception line and a stack frame of this test
			// method.
			globals.showException("Reading failed", new IOException("disk gone"));
			String log = new String(Files.readAllBytes(new File("logs/error_log.txt").toPath()));
			assertTrue(log.contains("Reading failed"));
			assertTrue(log.contains("java.io.IOException: disk gone"));
			assertTrue(log.contains("at model.GlobalsTest.exceptionsReachTheLogAndTheHandler"));
			
			// An uncaught exception in any thread is expected to reach the handler too; join makes
			// sure the dying thread has run the handler before the list is checked.
			Thread worker = new Thread(new Runnable() {
				public void run() {
					throw new IllegalStateException("lost");
				}
			}, "worker");
			worker.start();
			worker.join();
			assertEquals(Arrays.asList("Reading failed: disk gone",
					"Uncaught Exception occurred in thread worker: lost"), shown);
		} finally {
			globals.finalize();
		}
	}
}
