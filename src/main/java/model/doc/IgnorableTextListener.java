package model.doc;

/**
 * Told when a text is ignored or no longer ignored.
 */
public interface IgnorableTextListener {
	
	public void ignore(IgnorableText it);
	
	public void unIgnore(IgnorableText it);
}
