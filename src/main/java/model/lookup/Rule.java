/*
 * Holds one spelling rule: replace original with replacement at the start, at the end, or anywhere
 * in a word. The rule also records whether the user added it. Its readable text form is the basis
 * for ordering, equality and hashing, so two rules differing only in case or in the user flag are
 * the same rule. readFile turns each tab-separated UTF-16 line into the arguments a callback needs
 * to build rules; writeToFile writes the same layout back.
 */
package model.lookup;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;

public class Rule  implements Comparable<Rule>{
	private static final long serialVersionUID = 6117641007894822767L;
	
	private String original;
	private String replacement;
	private Position pos;
	
	private boolean userAdded;
	
	public enum Position{
		Start, End, Anywhere
	}
	
	
	interface RuleAction{
		void process(String original, String replacement, Position pos, boolean userAdded);
	}
	
	
	public Rule(){
		
	}
	
	public Rule(String original, String replacement, Position pos, boolean userAdded){

		
		this.original = original;
		this.replacement = replacement;
		this.pos = pos;
		this.userAdded = userAdded;
		// An empty original means an insert and an empty replacement means a delete, but one of
		// the two must have text.
		if (original == null || replacement == null) {
			throw new NullPointerException(			
				"Original and replacement must not be null");
		} else {
			if (original.equals("") && replacement.equals("")){
				throw new IllegalArgumentException(			
				"Original and replacement must not both be empty");
			}
		}
	}
	
	public void writeToFile(PrintWriter fileWriter){
		// Writes original, replacement, position and an optional "#", tab-separated, the same
		// fields readFile reads back.
		fileWriter.println(original + "\t" + replacement + "\t" + pos + (userAdded ? "\t#" : ""));
	}
	
	Position getWhereToApply(){
		return pos;
	}

	public String getOriginal() {
		return original;
	}

	public String getReplacement() {
		return replacement;
	}
	
	/**
	 * For example, original "ph" with replacement "f" reads "Substitute ph > f"; toString then
	 * adds " -- Anywhere".
	 */
	private String getRuleString(){
		if (original.equals("")){
			return ("Insert " + replacement);
		} else if (replacement.equals("")){
			return ("Delete " + original);
		} else {
			return ("Substitute " + original + " > " + replacement);
		}
	}
	
	public String toString(){ 
		return (getRuleString() + " -- " + pos);
	}

	public boolean equals(Object other){
		// Compares by readable text, ignoring case and the user flag.
		if (other instanceof Rule && compareTo((Rule) other) == 0){
			return true;
		}
		return false;
	}
	
	// hashes the readable form letter by letter as compareToIgnoreCase compares it, so equal
	// rules hash alike
	public int hashCode(){
		String ruleString = toString();
		int hash = 0;
		for (int i = 0; i < ruleString.length(); i++){
			hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(ruleString.charAt(i)));
		}
		return hash;
	}
	
	public int compareTo(Rule other){
		return this.toString().compareToIgnoreCase(other.toString());
	}
	
	public boolean isUserAdded(){
		return userAdded;
	}
	
	static void readFile(File file, RuleAction todo) throws IOException{
		// The "UTF-16" charset uses a byte-order mark to pick the byte order.
		LineNumberReader textIn = new LineNumberReader(new InputStreamReader(new FileInputStream(file), "UTF-16"));
		String currentLine = "file not ready";
		try{
			while ((currentLine = textIn.readLine()) != null){
				// Leading and middle empty fields are kept by split, so an insert line such as
				// "\tx\tStart" still yields an empty original.
				String[] currentLineArray = currentLine.split("\t");
				todo.process(
						currentLineArray[0], 
						currentLineArray[1], 
						Position.valueOf(currentLineArray[2]), 
						(currentLineArray.length > 3) && currentLineArray[3].equals("#"));
			}
		} finally {
			// The reader is closed even when parsing or the callback throws.
			textIn.close();
		}
	}
	
}
