/*
 * Checks that a VariantInstance is written plain until it is user-changed and is then wrapped in
 * variant tags. It also checks that adding and removing it reports to the global
 * HolderChangeListener.
 */
package model.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import model.Globals;

import org.junit.Test;

public class VariantInstanceTest {

	@Test
	public void userChangedVariantIsTaggedAndKeptInItsHolder() {
		VariantInstance first = new VariantInstance(null, new WordHolder(), null, "vertue");
		assertFalse(first.isXMLRequired());
		assertEquals("vertue", first.getXMLTaggedVersion());
		first.setUserChanged(true);
		assertTrue(first.isXMLRequired());
		assertEquals("<variant>vertue</variant>", first.getXMLTaggedVersion());
		assertEquals(101, first.getType());
		
		final Vector<String> events = new Vector<String>();
		// The listener is installed before the adds, since InstanceHolder fetches the global
		// listener on each add and remove.
		Globals.getInstance().setGlobalHolderChangeListener(new HolderChangeListener() {
			public void instanceChanged(Instance changedInstance, int type) {}
			public void instanceAboutToChange(Instance changingInstance, int type) {}
			public void holderFilled(InstanceHolder<? extends Instance> changedHolder, Instance lastAdded, int type) {
				events.add("filled " + type);
			}
			public void holderEmptied(InstanceHolder<? extends Instance> changedHolder, Instance lastRemoved, int type) {
				events.add("emptied " + type);
			}
			public void listChanged(InstanceHolder<? extends Instance> changedHolder, int type) {
				events.add("changed " + type);
			}
		});
		// The copy shares first's WordHolder, so both go to one holder: the first add fills it,
		// the second add changes it, each removal changes it until the last empties it, and a
		// repeat removal returns false and reports nothing.
		VariantInstance second = new VariantInstance(first);
		first.addSelfToHolder();
		second.addSelfToHolder();
		assertTrue(first.removeSelfFromHolder());
		assertTrue(second.removeSelfFromHolder());
		assertFalse(first.removeSelfFromHolder());
		assertEquals("[filled 101, changed 101, changed 101, emptied 101]", events.toString());
	}
}
