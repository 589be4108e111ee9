/*
 * Installs console handlers for errors and progress on the Globals singleton and prints its loaded
 * settings. It then codes each argument as a Word and prints the sorted words with their soundex
 * codes, first at the default length and then at length 6. With two or more arguments it also
 * writes a variant record, and a last, refused length change shows the error path.
 */
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Vector;

import model.ExceptionMessageHandler;
import model.Globals;
import model.ProgressListener;
import model.lookup.Variant;
import model.lookup.Word;

/**
 * Loads the saved data, codes the words given with soundex and shows progress and errors on
 * standard output.
 */
public class Example {

	public static void main(String[] args) {
		Globals globals = Globals.getInstance();
		globals.setExceptionHandler(new ExceptionMessageHandler() {
			public void showException(String message, Throwable e) {
				System.out.println("Error: " + message + ": " + e.getMessage());
			}
		});
		globals.setProgressHandler(new ProgressListener() {
			public void startProgress(int max) { System.out.println("progress: start " + max); }
			public void startIndeterminateProgress() { System.out.println("progress: start"); }
			public void finishProgress() { System.out.println("progress: finish"); }
			public void terminateProgressDisplay() { System.out.println("progress: terminate"); }
			public void writeProgressMessage(String message) { System.out.println("progress: message \"" + message + "\""); }
			public void setProgressCurrent(int current) { System.out.println("progress: value " + current); }
		});
		
		System.out.println("entities: " + globals.getEntities());
		System.out.println("ignored: " + globals.getIgnored());
		System.out.println("search subfolders: " + globals.isSearchSubfolders()
				+ ", train from XML: " + globals.isTrainFromXML());
		if (args.length == 0) {
			System.out.println("usage: java -cp target/classes example/Example.java word...");
			return;
		}
		
		globals.setProgressMessagePrefix("Coding");
		// Each message shows as "Coding <word>", and the last value set equals the maximum,
		// args.length.
		globals.startProgress(args.length);
		Vector<Word> words = new Vector<Word>();
		for (int i = 0; i < args.length; i++) {
			globals.writeProgressMessage(args[i]);
			globals.setProgressCurrent(i + 1);
			words.add(new Word(args[i], null, false, true, 1));
		}
		globals.finishProgress();
		
		Collections.sort(words, new Word.SoundexComparator());
		for (Word word : words)
			System.out.println(word.getSoundexCode() + "\t" + word);
		// Lengths 4 to 6 are accepted, so "robert" would now code as R16300, its R163 padded with
		// zeros.
		Globals.setSoundexCodeLength(6);
		for (Word word : words)
			System.out.println(new Word(word.getWord(), null, false, true, 1).getSoundexCode() + "\t" + word);
		
		if (args.length > 1) {
			PrintWriter out = new PrintWriter(System.out);
			new Variant(args[0], new Word(args[1], null, false, true, 1), false).writeToFile(out);
			// The writer is flushed but not closed, since closing it would also close System.out.
			out.flush();
		}
		
		try {
			// 7 is outside 4 to 6, so an IllegalArgumentException is thrown and reaches the
			// handler, which prints "Error: Soundex length refused: ...".
			Globals.setSoundexCodeLength(7);
		} catch (IllegalArgumentException e) {
			globals.showException("Soundex length refused", e);
		}
	}
}
