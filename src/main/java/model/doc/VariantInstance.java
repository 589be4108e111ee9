/*
 * Marks a document instance as a variant, emitted as variant-tagged XML once the user has changed
 * it. Registration and removal go through the holder's variant methods.
 */
package model.doc;

import javax.swing.text.Position;

public class VariantInstance extends Instance{

	VariantInstance(Position start, WordHolder holder,
			InstanceHolder<? extends Instance> instanceHolder, String original) {
		super(start, holder, instanceHolder, original);
	}
	
	VariantInstance(Instance instance){
		super(instance);
	}
	
	public VariantInstance() {
		super();
	}




	@Override
	public boolean isXMLRequired(){
		// A user change always needs XML; otherwise the superclass decides.
		if (userChanged){
			return true;
		} else {
			return super.isXMLRequired();
		}
	}
	
	
	@Override
	public String getXMLTaggedVersion(){

		if (userChanged){
			// After a user change, the text is wrapped in variant tags rather than the
			// superclass's default tags.
			return super.getXMLTaggedVersion("<variant>","</variant>");
		} else {
			return super.getXMLTaggedVersion();
		}
	}	
	
	@Override
	public int getType(){
		return 101;
	}


	@Override
	public boolean removeSelfFromHolder() {
		// Returns the holder's result, which reports whether the removal happened.
		return holder.removeVariant(this);
	}


	@Override
	public void addSelfToHolder() {
		holder.addVariant(this);
	}
}
