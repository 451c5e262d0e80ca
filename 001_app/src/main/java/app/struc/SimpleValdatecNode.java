package app.struc;

import java.io.Serializable;

/**
 * Basic node for structure flow
 */
public abstract  class SimpleValdatecNode extends ValdatecNode implements Serializable {
    /**
     * @param name  The node name
     */
	public SimpleValdatecNode(String name){
	    super(name);
	}


    /**
     * Creates a node with an empty name
     */
    public SimpleValdatecNode(){
            // Without arguments the node starts with an empty name.
            super("");
    }


}
