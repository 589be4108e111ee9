package model.doc;

import javax.swing.text.Position;

/**
 * A token of a document, kept by the WordHolder of its word and by an InstanceHolder.
 */
public abstract class Instance {
	
	protected Position start;
	protected WordHolder holder;
	protected InstanceHolder<? extends Instance> instanceHolder;
	protected String original;
	protected boolean userChanged;
	
	/**
	 * Start and instanceHolder may be null, as VariantInstanceTest passes them.
	 */
	Instance(Position start, WordHolder holder,
			InstanceHolder<? extends Instance> instanceHolder, String original) {
		this.start = start;
		this.holder = holder;
		this.instanceHolder = instanceHolder;
		this.original = original;
	}
	
	/**
	 * Copies every field, userChanged included, but adds the copy to no holder. Start and holder
	 * are the same objects as the original's.
	 */
	Instance(Instance instance) {
		this(instance.start, instance.holder, instance.instanceHolder, instance.original);
		this.userChanged = instance.userChanged;
	}
	
	/**
	 * Leaves every field null or false.
	 */
	public Instance() {
		
	}
	
	public void setUserChanged(boolean userChanged) {
		this.userChanged = userChanged;
	}
	
	/**
	 * A plain token is written as it stands.
	 */
	public boolean isXMLRequired() {
		return false;
	}
	
	/**
	 * Ignores userChanged here; VariantInstance wraps the text in tags once it is user-changed.
	 */
	public String getXMLTaggedVersion() {
		return original;
	}
	
	public String getXMLTaggedVersion(String openTag, String closeTag) {
		// E.g. "<variant>" and "</variant>" around "vertue" give "<variant>vertue</variant>".
		return openTag + original + closeTag;
	}
	
	public abstract int getType();
	
	public abstract void addSelfToHolder();
	
	public abstract boolean removeSelfFromHolder();
}
