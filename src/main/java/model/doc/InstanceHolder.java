package model.doc;

import java.util.Vector;

import model.Globals;

/**
 * Keeps instances in the order added and tells the global HolderChangeListener of each change.
 */
public class InstanceHolder<T extends Instance> {
	
	/**
	 * Kept in add order. Add takes duplicates, and remove drops the first equal one.
	 */
	private Vector<T> instances = new Vector<T>();
	
	public void add(T instance) {
		instances.add(instance);
		// Looked up on each call, so a listener set later takes effect at once. The instance is
		// already listed when the listener is told.
		HolderChangeListener listener = Globals.getInstance().getGlobalHolderChangeListener();
		// Size 1 after adding means the holder was empty, so holderFilled is sent instead of
		// listChanged.
		if (instances.size() == 1)
			listener.holderFilled(this, instance, instance.getType());
		else
			listener.listChanged(this, instance.getType());
	}
	
	/**
	 * Returns false, and tells nobody, when the instance is not held.
	 */
	public boolean remove(T instance) {
		if (!instances.remove(instance))
			return false;
		HolderChangeListener listener = Globals.getInstance().getGlobalHolderChangeListener();
		// Empty after removing, so holderEmptied is sent instead of listChanged.
		if (instances.isEmpty())
			listener.holderEmptied(this, instance, instance.getType());
		else
			listener.listChanged(this, instance.getType());
		return true;
	}
}
