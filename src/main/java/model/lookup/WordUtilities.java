package model.lookup;

import model.Globals;

/**
 * Helpers for the words of the lookup tree.
 */
class WordUtilities {
	
	/** The soundex digit of each letter a to z; 0 for vowels, h, w and y */
	private static final String SOUNDEX_DIGITS = "01230120022455012623010202";
	
	/**
	 * The American Soundex of word: its first letter, upper-case, then the digits of the letters
	 * after it, padded with 0 and cut to Globals.getSoundexCodeLength(). Letters with the same
	 * digit count once when side by side or with only h or w between them; characters other than
	 * a to z are skipped. A word with no letter gives "".
	 */
	static String getSoundexCode(String word) {
		StringBuilder code = new StringBuilder();
		// After the first letter, last holds that letter's digit, so a next letter with the same
		// digit is dropped: pfister gives P236.
		char last = '0';
		for (char c : word.toLowerCase().toCharArray()) {
			if (c < 'a' || c > 'z')
				continue;
			// c - 'a' is 0 to 25 after the check above.
			char digit = SOUNDEX_DIGITS.charAt(c - 'a');
			if (code.length() == 0) {
				code.append(Character.toUpperCase(c));
			} else if (digit != '0' && digit != last) {
				code.append(digit);
			}
			// h and w keep the last digit, so the same digit on both sides of them counts once
			if (c != 'h' && c != 'w')
				last = digit;
		}
		// Checked before padding, so a word without letters gives "" rather than a padded code.
		if (code.length() == 0)
			return "";
		// Read on each call, so a changed length applies to the codes made after it: robert gives
		// R163 at 4 and R16300 at 6.
		int length = Globals.getSoundexCodeLength();
		while (code.length() < length)
			code.append('0');
		// Cuts codes longer than the length; the padding above brings shorter ones up to it.
		return code.substring(0, length);
	}
}
