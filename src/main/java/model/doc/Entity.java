package model.doc;

/**
 * An entity in a document; here it only names the type that ReplacementListener passes.
 */
public class Entity {

}
