import javax.swing.tree.DefaultMutableTreeNode;

/**
 * auf einem treemodel sind die Zertifikte, Fragenkategorien und die einzelnen Fragen in einem Treemodel angelegt
 */

class nodeWithId extends DefaultMutableTreeNode {
	private String nodeID = "";
	private int nodeType = 0;
	/**
	 * These type codes decide which edit form question.valueChanged opens.
	 */
	public final static int TYPE = 1;        //  Zertifikatsbezeichnung und ID
	public final static int CATEGORY = 2;
	public final static int QUESTION = 3;
	public final static String EMPTY = "<empty>";

	public nodeWithId(Object text) {
		super(text);
	}

	/**
	 * The other node becomes this node's user object, and its id and type are copied.
	 */
	public nodeWithId(nodeWithId aNode){
		super(aNode);
		nodeID = aNode.getNodeId();
		nodeType = aNode.getNodeType();
	}

	public nodeWithId(Object text, int nodeType, String nodeID) {
		super(text);
		this.nodeID = nodeID;
		this.nodeType = nodeType;
	}

	public void setNodeID(String nodeID) {
		this.nodeID = nodeID;
	}

	public String getNodeId() {
		return nodeID;
	}

	/**
	 * Throws NumberFormatException for a non-numeric id, including the default empty one.
	 */
	public int getNodeIdInt(){
		return Integer.parseInt(nodeID);
	}
	/**
	 * types = 1
	 * categories = 2
	 * question = 3
	 *
	 */
	public int getNodeType() {
		return nodeType;
	}

}
