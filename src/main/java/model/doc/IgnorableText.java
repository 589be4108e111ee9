package model.doc;

/**
 * A text in a document that is ignored; here it only names the type that the listeners pass.
 */
public class IgnorableText {

}
