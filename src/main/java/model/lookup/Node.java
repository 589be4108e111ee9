package model.lookup;

import java.util.TreeMap;

/**
 * 
 * The Node class forms each node in the tree that stores all the Words, Variants and Soundex encodings.
 * It contains a treeMap to all the Nodes with items below and the key of this Node.
 *
 */
class Node {
	
	/**
	 * A map of all Nodes with a key one character longer than this Node's key and
	 * starting with this Node's key.
	 */
	TreeMap<Character, Node> next;
	
	/**
	 * The character or combination of characters that starts this Node. 
	 */
	Character key;
	

	private static final long serialVersionUID = 5702969176308599245L;
	
	/**
	 * Starts with an empty child map; subclasses replace it to take over an existing node's
	 * children.
	 */
	Node(Character key){
		next = new TreeMap<Character, Node>();
		this.key = key;
	}
	
	/**
	 * Shares, not copies, the child map of the given node.
	 */
	Node(Node node){
		this.next = node.next;
		this.key = node.key;
	}

	boolean isWord(){
		return false;
	}
	
}
