package model.doc;

import java.util.Collection;

import javax.swing.text.Position;

/**
 * Tracks the entities, ignored texts and instances of a document while its text is replaced.
 */
public interface ReplacementListener {
	
	/**
	 * Each remove returns the collection type that its restore takes, so the result can be handed
	 * back together with an offset.
	 */
	public Collection<Entity> removeEntities(Position start, Position end);
	
	public void restoreEntities(Collection<Entity> entitiesToRestore, int offset);
	
	public Collection<IgnorableText> removeIgnored(Position start, Position end);
	
	public void restoreIgnored(Collection<IgnorableText> ignoredToRestore, int offset);
	
	public Collection<Instance> removeInstances(Position start, Position end);
	
	public void restoreInstances(Collection<Instance> instancesToRestore, int offset);
}
