/*
 * Maps a spelling variant to the dictionary Word it stands for. The variant text is stored
 * lowercased and trimmed, with its first three letters kept as tree keys. Variants sort by their
 * text and then by their word. readFile parses tab-separated UTF-16 lines into arguments for a
 * callback, and writeToFile writes the same layout back.
 */
package model.lookup;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;

public class Variant implements Comparable<Variant>{

	private static final long serialVersionUID = -6390838429688584138L;
	
	private String variant;
	private int variantLength;
	
	private Word actual;
	private char[] letters = new char[3]; // the first three characters used to store the Variants in the tree

	private boolean userAdded;

	public Variant(String variantText, Word actualWord, boolean userAdded) throws NullPointerException{
		// Lowercasing and trimming happen before the null check on the word, so a null text throws
		// here first.
		this.variant = variantText.toLowerCase().trim();
		this.variantLength = variant.length();
		this.actual= actualWord;
		this.userAdded = userAdded;

		if (actual == null){
			throw new NullPointerException("Word not found for " + variantText);
		}
		
		// Short variants are padded with '~'; for example, "ab" gives the keys 'a', 'b', '~'.
		for (int i = 0; i < 3; i++){
			if (variantLength < i+1){
				letters[i] = '~'; 
			}
			else {
				letters[i] = variant.charAt(i);
			}
		}

	}
	
	public void writeToFile(PrintWriter writer){
		// Writes the variant, its word's text and an optional "#", the fields readFile reads back.
		writer.println(variant + "\t" + actual.getWord() + (userAdded ?"\t#" : ""));
	}
	
	public String getVariant(){
		return variant;
	}
	
	public Word getActual(){
		return actual;
	}
	
	public char getChar(int i){
		return letters[i];
	}


	public int compareTo (Variant other){
		int c;
		// Ties on variant text are broken by the word, ignoring case, so one spelling can map to
		// several words.
		if ((c = this.getVariant().compareTo(other.getVariant()))==0){
			return this.getActual().compareTo(other.getActual());
		}
		return c;
	}
	
	public boolean equals(Variant other){
		if (this.getVariant().equals(other.getVariant())){
			return this.getActual().equals(other.getActual());
		}
		return false;
	}


	/**
	 * Compares exactly against the stored lowercase text, so mixed-case input will not match.
	 */
	public boolean equals(String other){
		return (this.getVariant().equals(other));
	}
	
	public boolean isUserAdded(){
		return userAdded;
	}
	
	
	interface VariantAction{
		void process(String variant, String word, boolean userAdded);
	}
	
	static void readFile(File file, VariantAction todo) throws IOException{
		LineNumberReader textIn = new LineNumberReader(new InputStreamReader(new FileInputStream(file), "UTF-16"));
		String currentLine = "file not ready";
		
		try{
			while ((currentLine = textIn.readLine()) != null){
				String[] currentLineArray = currentLine.split("\t");
				// A line with fewer than two fields throws ArrayIndexOutOfBoundsException; a third
				// field marks the variant as user-added only when it is exactly "#".
				todo.process(
						currentLineArray[0], 
						currentLineArray[1], 
						(currentLineArray.length > 2) && currentLineArray[2].equals("#"));
			}
		} finally {
			textIn.close();
		}
	}

	public char[] getLetters() {
		return letters;
	}

	public void setLetters(char[] letters) {
		this.letters = letters;
	}

	public int getVariantLength() {
		return variantLength;
	}

	public void setVariantLength(int variantLength) {
		this.variantLength = variantLength;
	}

	public void setActual(Word actual) {
		this.actual = actual;
	}

	public void setUserAdded(boolean userAdded) {
		this.userAdded = userAdded;
	}


	/**
	 * Only the text changes; the length and the three key letters keep their old values.
	 */
	public void setVariant(String variant) {
		this.variant = variant;
	}
	
}
