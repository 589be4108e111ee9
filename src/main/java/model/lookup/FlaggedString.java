/*
 * Holds a string together with one flag per letter marking letters that a rule has already
 * produced or used. Rules are applied by building rewritten copies, never by changing the
 * receiver. applyRule finds the rule's text in letters that are not flagged, makes each rewrite
 * with replace, flags the new letters, and raises a count of rules applied. Once a string has had
 * three rules applied, it yields nothing. The private helpers (substring, concat, indexOf,
 * startsWith, endsWith) all carry the flags along with the letters, so later rules never match
 * text that an earlier rule wrote.
 */
package model.lookup;

import java.util.Vector;

class FlaggedString implements Cloneable{
	private String string;
	private boolean[] dirty; // parallels string in which points are true if those letters have been dealt with
	private int stringLength;
	private int rulesApplied;
	
	/**
	 * Leaves every field null or zero, so the other methods need the setters called first.
	 */
	public FlaggedString(){
		
	}
	
	public FlaggedString(String s){
		string = s;
		stringLength = string.length();
		dirty = new boolean[stringLength];
		rulesApplied = 0;
	}
	
	/**
	 * Copies the flags into a new array, so flagging the copy leaves the original untouched;
	 * applyRule depends on this when it seeds its work list.
	 */
	public FlaggedString(FlaggedString original){
		string = original.toString();
		stringLength = string.length();
		dirty = new boolean[stringLength];
		for (int i = 0; i < stringLength; i++){
			if (original.isDirty(i)){
				dirty[i] = true;
			}
		}
		rulesApplied = original.getRulesApplied();
	}

	private void setRulesApplied(int rulesApplied) {
		this.rulesApplied = rulesApplied;
	}

	private void addRuleApplied() {
		this.rulesApplied++;
	}	
	
	private int getRulesApplied() {
		return rulesApplied;
	}		
	
	public String toString(){
		return string;
	}
	
	private int length(){
		return stringLength;
	}

	private void setCharDirty(int i, boolean value) throws IndexOutOfBoundsException{
		if (i < 0 || i > stringLength - 1){
			throw new IndexOutOfBoundsException();
		}
		dirty[i] = value;
	}
	
	/**
	 * Letters past the end are skipped silently rather than rejected. This lets replace flag the
	 * range after an insert at the very end.
	 */
	private void dirtyRange(int start, int end) throws IndexOutOfBoundsException{
		if (end < start || start < 0){
			throw new IndexOutOfBoundsException();
		}
		for (int i = start; i < end && i < stringLength; i++){
			dirty[i] = true;
		}
	}
	
	
	// end is not inclusive
	private boolean isDirty(int start, int end) throws IndexOutOfBoundsException{
		if (end < start || start < 0 || end > stringLength){
			throw new IndexOutOfBoundsException();
		}
		for (int i = start; i < end; i++){
			if (dirty[i]){
				return true;
			}
		}
		return false;
	}


	private boolean isDirty(int i) throws IndexOutOfBoundsException{
		if (i < 0 || i > stringLength - 1){
			throw new IndexOutOfBoundsException();
		}
		return dirty[i];
	}
	
	private boolean startsWith(String prefix){
		if (prefix.length() > stringLength){
			return false;
		}
		// The match is refused if any letter it would cover is flagged.
		if (isDirty(0, prefix.length())){
			return false;
		}
		return string.startsWith(prefix);
	}
	
	private boolean endsWith(String suffix){
		if (suffix.length() > stringLength){
			return false;
		}
		if (isDirty(stringLength - suffix.length(), stringLength)){
			return false;
		}
		return string.endsWith(suffix);
	}
	
	
	// start from 0; return start of string if found
	// never finds string which includes a dirty letter; an empty string is found before the first
	// unflagged letter
	private int indexOf(String toCheck){
		int currentStart = 0;
		int currentEnd;
		// An empty search string is treated as one letter long, so an insert is placed before a
		// letter that must be unflagged. For example, in "abc" with 'a' flagged, indexOf("")
		// returns 1.
		int toCheckLength = Math.max(toCheck.length(), 1);
		if (toCheckLength > stringLength){
			return -1;
		}
		int result = -1;
		for (currentEnd = currentStart + toCheckLength; currentEnd < stringLength + 1; currentEnd++){
			 result = string.indexOf(toCheck, currentStart);
			 if (result == -1){
				 return -1;
			 } else {
				 currentStart = result;
				 currentEnd = currentStart + toCheckLength;
				 // If a match touches a flagged letter, the search starts again one place later.
				 // For example, in "abab" with letters 0 and 1 flagged, "ab" is found at 0,
				 // rejected, and then found at 2, which is returned.
				 if (!isDirty(currentStart, currentEnd)){
					 return currentStart;
				 }
				 else{
					 currentStart++;
				 }
			 }
		}
		return -1;
	}
	
	
	
	public Vector<FlaggedString> applyRule(Rule rule){
		Rule.Position where = rule.getWhereToApply();
		String original = rule.getOriginal();
		String replacement = rule.getReplacement();
		Vector<FlaggedString> toReturn = new Vector<FlaggedString>(10,5);
		// Strings shorter than two letters are never rewritten.
		if (stringLength < 2){
			return toReturn;
		}
			
		// Caps the rewrite depth: a string that has already had three rules applied gets no more.
		if (rulesApplied > 2){
			return toReturn;
		}
		switch (where){
		 case Start:
			// For an insert, startsWith checks no letters, so the explicit test on the first
			// letter is what stops an insert from landing before a letter that is already flagged.
			if (startsWith(original) && !dirty[0]){
				toReturn.add(replace(original, replacement, 0));
			}
			return toReturn;
		 case End:
			// For an insert at the end, the start position equals the length, so replace appends
			// the replacement and then flags it.
			if (endsWith(original) && !dirty[stringLength - 1]){
				toReturn.add(replace(original, replacement, stringLength-original.length()));
			}
			return toReturn;
		 case Anywhere:
			// first time, do on this word
			// next pass, do on all words returned by this word, until all words only apply those rules once
			int start;
			
			start = indexOf(original);
			if (start > -1){
				Vector<FlaggedString> toCheck = new Vector<FlaggedString>(20, 5);
				
				// The work list is breadth-first: each rewrite is queued so it can take further
				// occurrences. A source leaves the list only when no unflagged occurrence is left
				// in it.
				toCheck.add(new FlaggedString(this));
				while (!toCheck.isEmpty()){
					FlaggedString current = toCheck.firstElement();
					start = current.indexOf(original);
					if (start == -1){
						toCheck.remove(0);
					} else {
						// Flagging the used occurrence in the source makes the next indexOf skip
						// it; without this the loop would never empty. An insert flags the letter
						// after it, which the rewrite keeps, so no place takes the insert twice.
						current.dirtyRange(start, start + Math.max(original.length(), 1));
						FlaggedString toAdd = current.replace(original, replacement, start);
						toCheck.add(toAdd);
						toReturn.add(toAdd);
					}
				}
				return toReturn;
			} else {
				return toReturn;
			}
		}
		return toReturn;
	}

	// end is not inclusive
	private FlaggedString substring(int start, int end){
		FlaggedString toReturn = new FlaggedString(string.substring(start, end));
		int trPlace = 0;
		for (int i = start; i < end; i++){
			toReturn.setCharDirty(trPlace, dirty[i]);
			trPlace++;
		}
			
		return toReturn;
	}
	
	private FlaggedString concat(FlaggedString newFS){
		FlaggedString toReturn = new FlaggedString(string + newFS.toString());
		for (int i = 0; i < stringLength; i++){
			toReturn.setCharDirty(i, dirty[i]);
		}
		int toReturnLength = toReturn.length();
		int nfsPlace = 0;
		for (int i = stringLength; i < toReturnLength; i++){
			toReturn.setCharDirty(i, newFS.isDirty(nfsPlace));
			nfsPlace++;
		}
		return toReturn;
	}
	
	private FlaggedString concat (String newS){
		FlaggedString toReturn = new FlaggedString(string + newS);
		for (int i = 0; i < stringLength; i++){
			toReturn.setCharDirty(i, dirty[i]);
		}
		return toReturn;
	}

	private FlaggedString replace(String original, String replacement, int start){
		FlaggedString toReturn;
		FlaggedString before = substring(0, start);
		// For example, with "abcd", "bc" replaced by "x" at 1: before is "a", after is "d", and
		// the result is "axd" with position 1 flagged and a rule count one higher than the source.
		FlaggedString after = substring(start + original.length(), stringLength);
		toReturn  = before.concat(replacement);
		toReturn = toReturn.concat(after);
		// Flagging the replacement keeps later rules off the letters it produced; concat(String)
		// itself leaves those letters unflagged.
		toReturn.dirtyRange(start, start+replacement.length());
		toReturn.setRulesApplied(this.rulesApplied);
		toReturn.addRuleApplied();
		return toReturn;
	}

	/**
	 * Returns the live flag array, so changes made by the caller show in this object.
	 */
	public boolean[] getDirty() {
		return dirty;
	}

	public void setDirty(boolean[] dirty) {
		this.dirty = dirty;
	}

	public String getString() {
		return string;
	}

	/**
	 * The length and flags are not updated, so callers must keep the string, the length and the
	 * flag array the same size.
	 */
	public void setString(String string) {
		this.string = string;
	}

	public int getStringLength() {
		return stringLength;
	}

	public void setStringLength(int stringLength) {
		this.stringLength = stringLength;
	}

}
