/*
 * A dictionary word that is also a node in the lookup tree. It stores the lowercased, trimmed
 * text, the text's soundex code, three key letters padded with '~', a frequency, and a flag for
 * frequencies under ten. Each construction takes the next serial number from a shared static
 * counter. Words sort and compare by text ignoring case, and SoundexComparator orders them by code
 * instead. readFile feeds parsed lines to a callback, and writeToFile writes the same layout back.
 */
package model.lookup;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.Comparator;

public class Word extends Node implements Comparable<Word> {

	private static final long serialVersionUID = -8257792226836584638L;
	
	private static final int LOW_FREQ = 10;
	
	/**
	 * Words with the same soundex code compare as equal here.
	 */
	public static class SoundexComparator implements Comparator<Word>{
		public int compare(Word w1, Word w2){
			return w1.getSoundexCode().compareTo(w2.getSoundexCode());
		}
	}

	interface WordAction{
		void process(String word, int freq, boolean userAdded);
	}

	private String word;
	private String soundexCode;
	private int wordLength;
	
	private char[] letters = new char[3]; // the first three characters of word used to store in the tree

	static int num = 0;
	public int thisNum;
	
	private int freq;
	boolean userAdded;
	boolean real;
	boolean lowFreq;


	public Word(String text, Node node, boolean userAdded, boolean real, int freq){
		// The node key is the last character of the text as passed, before trimming and
		// lowercasing; an empty text throws.
		super(text.charAt(text.length()-1));
		if (node != null){
			// Takes over the children of the node being replaced so the subtree below stays
			// reachable.
			this.next = node.next;
		}

		word = text.toLowerCase().trim();
		wordLength = word.length();
		soundexCode = WordUtilities.getSoundexCode(word);
		
		for (int i = 0; i < 3; i++){
			if (wordLength < i+1){
				letters[i] = '~'; 
			}
			else {
				letters[i] = word.charAt(i);
			}
		}

		// Numbers follow the order of construction across all words; setNum can reset or move the
		// counter.
		thisNum = num++;
		
		this.userAdded = userAdded;
		this.real = real;
		this.freq = freq;
		// For example, frequency 9 is low and frequency 10 is not.
		lowFreq = (freq < LOW_FREQ);
	} 



	public void writeToFile(PrintWriter writer){
		// Writes the word, its frequency and an optional "#", the fields readFile reads back.
		writer.println(word + "\t" + freq + (userAdded ? "\t#" : ""));
	}
	
	public String toString(){
		return word;
	}
	
	
	boolean isWord(){
		return true;
	}
	
	
	public String getSoundexCode() {
		return soundexCode;
	}


	public char getChar(int i){
		return letters[i];
	}

	
	public int compareTo(Word other){
		return this.toString().compareToIgnoreCase(other.toString());
	}
	
	public boolean equals(Word other){
		return this.toString().equalsIgnoreCase(other.toString());
	}
	
	public boolean equals(String other){
		return this.toString().equalsIgnoreCase(other);
	}
	
	public boolean isUserAdded(){
		return userAdded;
	}
	
	public boolean isReal(){
		return real;
	}

	public static int getNum() {
		return num;
	}

	public static void setNum(int num) {
		Word.num = num;
	}



	public char[] getLetters() {
		return letters;
	}



	public void setLetters(char[] letters) {
		this.letters = letters;
	}



	public int getThisNum() {
		return thisNum;
	}



	public void setThisNum(int thisNum) {
		this.thisNum = thisNum;
	}



	public String getWord() {
		return word;
	}



	/**
	 * Only the text changes; the length, soundex code and key letters keep their old values.
	 */
	public void setWord(String word) {
		this.word = word;
	}



	public int getWordLength() {
		return wordLength;
	}



	public void setWordLength(int wordLength) {
		this.wordLength = wordLength;
	}



	public void setReal(boolean real) {
		this.real = real;
	}



	public void setSoundexCode(String soundexCode) {
		this.soundexCode = soundexCode;
	}



	public void setUserAdded(boolean userAdded) {
		this.userAdded = userAdded;
	}



	public int getFreq() {
		return freq;
	}


	public boolean isLowFreq() {
		return lowFreq;
	}


	public void setFreq(int freq) {
		this.freq = freq;
		// Updates the low-frequency flag together with the frequency, so it stays accurate after
		// the count changes.
		this.lowFreq = (freq < LOW_FREQ);
	}


	/**
	 * Each UTF-16 line is word and frequency separated by a tab, with an optional "#" for
	 * user-added. A bad number throws and stops the read.
	 */
	static void readFile(File file, WordAction todo) throws IOException{
		LineNumberReader textIn = new LineNumberReader(new InputStreamReader(new FileInputStream(file), "UTF-16"));
		String currentLine = "file not ready";
		try{
			while ((currentLine = textIn.readLine()) != null){
				String[] currentLineArray = currentLine.split("\t");
				// A line with fewer than two fields throws ArrayIndexOutOfBoundsException.
				todo.process(
						currentLineArray[0], 
						Integer.parseInt(currentLineArray[1]), 
						(currentLineArray.length > 2) && currentLineArray[2].equals("#"));
			}
		} finally {
			// The reader is closed even when a line fails to parse or the callback throws.
			textIn.close();
		}
	}
}
