/*
 * Checks the candidate spellings that applying a Rule to a FlaggedString gives, and the cases
 * where it gives none.
 */
package model.lookup;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FlaggedStringTest {
	
	private static String apply(FlaggedString string, String original, String replacement, Rule.Position pos) {
		return string.applyRule(new Rule(original, replacement, pos, false)).toString();
	}

	@Test(timeout = 10000)
	public void rulesMakeCandidateSpellings() {
		assertEquals("[vpon]", apply(new FlaggedString("upon"), "u", "v", Rule.Position.Start));
		assertEquals("[old]", apply(new FlaggedString("olde"), "e", "", Rule.Position.End));
		// Each "e" is replaced alone and then both are replaced together.
		assertEquals("[virtue, vertui, virtui]", apply(new FlaggedString("vertue"), "e", "i", Rule.Position.Anywhere));
		// Inserting anywhere gives the front, the middle and both, but no spelling with "e" after
		// the last letter.
		assertEquals("[elo, leo, eleo]", apply(new FlaggedString("lo"), "", "e", Rule.Position.Anywhere));
	}
	
	@Test
	public void rulesLeaveShortWordsRewrittenLettersAndThriceRewrittenStringsAlone() {
		assertEquals("[]", apply(new FlaggedString("u"), "u", "v", Rule.Position.Start));
		
		// once is "vpon", and its rule-made "v" is not rewritten again.
		FlaggedString once = new FlaggedString("upon").applyRule(new Rule("u", "v", Rule.Position.Start, false)).get(0);
		assertEquals("[]", apply(once, "v", "w", Rule.Position.Start));
		
		FlaggedString twice = once.applyRule(new Rule("n", "m", Rule.Position.End, false)).get(0);
		// After three rules, taking "vpon" to "vpom" to "vpoom", no further rule applies.
		FlaggedString thrice = twice.applyRule(new Rule("o", "oo", Rule.Position.Anywhere, false)).get(0);
		assertEquals("vpoom", thrice.toString());
		assertEquals("[]", apply(thrice, "p", "pp", Rule.Position.Anywhere));
	}
}
