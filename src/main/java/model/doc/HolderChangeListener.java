package model.doc;

/**
 * Told of changes to instances and to the InstanceHolder objects that keep them.
 */
public interface HolderChangeListener {
	
	public void instanceChanged(Instance changedInstance, int type);
	
	/**
	 * In the holder calls, type is the instance's getType(), e.g. 101 for a VariantInstance.
	 * InstanceHolder sends one of the three for each add or remove.
	 */
	public void instanceAboutToChange(Instance changingInstance, int type);
	
	/** The holder has received its first instance. */
	public void holderFilled(InstanceHolder<? extends Instance> changedHolder, Instance lastAdded, int type);
	
	/** The holder's last instance has left it. */
	public void holderEmptied(InstanceHolder<? extends Instance> changedHolder, Instance lastRemoved, int type);
	
	/** Any other change to the holder's list. */
	public void listChanged(InstanceHolder<? extends Instance> changedHolder, int type);
}
