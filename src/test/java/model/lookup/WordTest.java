/*
 * Tests soundex coding of Word at the default and changed lengths, the refusal of lengths outside
 * 4 to 6, and sorting and grouping by code. It also tests the write and read-back of Word, Variant
 * and Rule records, and the refusal of bad rules, records and variants.
 */
package model.lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import model.Globals;

import org.junit.Test;

public class WordTest {
	
	private static String code(String text) {
		return new Word(text, null, false, true, 1).getSoundexCode();
	}
	
	/**
	 * The records are written in UTF-16 and read back through each type's readFile.
	 */
	private static PrintWriter utf16Writer(File file) throws IOException {
		return new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-16"));
	}
	
	private static File tempFile() throws IOException {
		File file = File.createTempFile("records", ".txt");
		file.deleteOnExit();
		return file;
	}

	@Test
	public void wordsGetSoundexCodesOfTheSetLength() {
		// Traced by American Soundex, "ashcraft" gives A, s is 2, h keeps the 2 so c counts once,
		// r is 6, f is 1, and the result is cut to A261. In "pfister" f shares p's 1 and is
		// skipped, and in "honeyman" the y between n and m lets both 5s count.
		assertEquals("R163", code("robert"));
		assertEquals("R163", code("Rupert"));
		assertEquals("A261", code("ashcraft"));
		assertEquals("T522", code("tymczak"));
		assertEquals("P236", code("pfister"));
		assertEquals("H555", code("honeyman"));
		assertEquals("", code("--"));
		// Codes shorter than the length are padded with zeros; the finally block restores 4, the
		// length the other assertions expect.
		Globals.setSoundexCodeLength(6);
		try {
			assertEquals("R16300", code("robert"));
		} finally {
			Globals.setSoundexCodeLength(4);
		}
	}
	
	@Test
	public void soundexLengthOutsideFourToSixIsRefused() {
		// Starting from 5 rather than 4 shows that a refused length leaves the value unchanged
		// instead of resetting it.
		Globals.setSoundexCodeLength(5);
		try {
			for (int length : new int[] {3, 7}) {
				try {
					Globals.setSoundexCodeLength(length);
					fail("length " + length + " accepted");
				} catch (IllegalArgumentException expected) {
				}
				assertEquals(5, Globals.getSoundexCodeLength());
			}
		} finally {
			Globals.setSoundexCodeLength(4);
		}
	}
	
	@Test
	public void wordsAreOrderedAndGroupedBySoundex() {
		List<Word> words = new Vector<Word>();
		for (String text : new String[] {"vertue", "honour", "loue"})
			words.add(new Word(text, null, false, true, 1));
		// honour, loue and vertue code as H560, L000 and V630.
		Collections.sort(words, new Word.SoundexComparator());
		assertEquals("[honour, loue, vertue]", words.toString());
		
		SoundexHolder holder = new SoundexHolder("R163", null);
		assertTrue(holder.addWord(new Word("robert", null, false, true, 1)));
		assertTrue(holder.addWord(new Word("rupert", null, false, true, 1)));
		// A word that differs from a held one only in case is refused and not added.
		assertFalse(holder.addWord(new Word("Robert", null, false, true, 1)));
		assertEquals("[robert, rupert]", holder.getWords().toString());
	}
	
	@Test
	public void recordsAreWrittenAndReadBack() throws IOException {
		final List<String> read = new Vector<String>();
		
		File words = tempFile();
		PrintWriter writer = utf16Writer(words);
		// It is read back lower-cased, as "vertue", with frequency 12 and the user-added flag set.
		Word vertue = new Word("Vertue", null, true, true, 12);
		vertue.writeToFile(writer);
		new Word("loue", null, false, true, 3).writeToFile(writer);
		writer.close();
		// Each readFile passes its fields to the callback, which appends them to one list, so the
		// final assertion also checks their order.
		Word.readFile(words, new Word.WordAction() {
			public void process(String word, int freq, boolean userAdded) {
				read.add(word + " " + freq + " " + userAdded);
			}
		});
		
		File variants = tempFile();
		writer = utf16Writer(variants);
		new Variant("Virtue", vertue, true).writeToFile(writer);
		new Variant("vertu", vertue, false).writeToFile(writer);
		writer.close();
		Variant.readFile(variants, new Variant.VariantAction() {
			public void process(String variant, String word, boolean userAdded) {
				read.add(variant + " " + word + " " + userAdded);
			}
		});
		
		File rules = tempFile();
		writer = utf16Writer(rules);
		new Rule("u", "v", Rule.Position.Start, true).writeToFile(writer);
		// An empty replacement is kept and read back as empty.
		new Rule("e", "", Rule.Position.End, false).writeToFile(writer);
		writer.close();
		Rule.readFile(rules, new Rule.RuleAction() {
			public void process(String original, String replacement, Rule.Position pos, boolean userAdded) {
				read.add(original + ">" + replacement + " " + pos + " " + userAdded);
			}
		});
		
		assertEquals(Arrays.asList("vertue 12 true", "loue 3 false",
				"virtue vertue true", "vertu vertue false",
				"u>v Start true", "e> End false"), read);
	}
	
	@Test
	public void rulesDescribeThemselvesAndBadRecordsAreRefused() throws IOException {
		// The description names an insertion when the original is empty, a deletion when the
		// replacement is empty, and a substitution otherwise.
		assertEquals("Insert x -- Start", new Rule("", "x", Rule.Position.Start, false).toString());
		assertEquals("Delete x -- End", new Rule("x", "", Rule.Position.End, false).toString());
		assertEquals("Substitute a > b -- Anywhere", new Rule("a", "b", Rule.Position.Anywhere, false).toString());
		try {
			new Rule("", "", Rule.Position.Anywhere, false);
			fail("empty rule accepted");
		} catch (IllegalArgumentException expected) {
		}
		
		File rules = tempFile();
		PrintWriter writer = utf16Writer(rules);
		// A record whose position is not a Rule.Position name makes readFile throw
		// IllegalArgumentException.
		writer.println("a\tb\tMiddle");
		writer.close();
		try {
			Rule.readFile(rules, new Rule.RuleAction() {
				public void process(String original, String replacement, Rule.Position pos, boolean userAdded) {
				}
			});
			fail("unknown position read");
		} catch (IllegalArgumentException expected) {
		}
		
		try {
			new Variant("vertue", null, false);
			fail("variant of no word accepted");
		} catch (NullPointerException expected) {
		}
	}
}
