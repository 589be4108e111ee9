package model.doc;

/**
 * Holds the variant tokens of one word.
 */
public class WordHolder {
	
	private InstanceHolder<VariantInstance> variants = new InstanceHolder<VariantInstance>();
	
	public void addVariant(VariantInstance variant) {
		variants.add(variant);
	}
	
	/**
	 * Returns false, and no listener is told, when the variant is not held.
	 */
	public boolean removeVariant(VariantInstance variant) {
		return variants.remove(variant);
	}
}
