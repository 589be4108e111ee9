/*
 * A tree node for a soundex code that gathers the words sharing that code in a sorted set. It
 * takes over the children of an existing node when one is given, and it reports duplicate words to
 * the caller.
 */
package model.lookup;

import java.util.TreeSet;

public class SoundexHolder extends Node {
	
	private static final long serialVersionUID = 7030014296928387061L;

	private TreeSet<Word> words;
	
	private String soundexString;

	public SoundexHolder (String soundex, Node node){
		// Keyed by the code's last character; an empty code throws.
		super(soundex.charAt(soundex.length()-1));
		if (node != null){
			this.next = node.next;
		}

		soundexString = soundex;
		words = new TreeSet<Word>();
	} 
	
	
	boolean isWord(){
		return true;
	}
	
	TreeSet<Word> getWords(){
		return words;
	}
	
	boolean addWord(Word word){
		// Duplicates are judged by Word.compareTo, which ignores case.
		if (words.contains(word)){
			return false;
		}
		words.add(word);
		return true;
	}
	
	String getSoundexString(){
		return soundexString;
	}

}
