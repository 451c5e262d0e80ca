package app.struc;

import java.io.Serializable;

import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.graph.presentation.NetNode;
import org.tigris.gef.graph.presentation.NetPort;

/**
 * The different ports used for each node
 */
public class ValdatecPort extends NetPort implements Serializable {
    
        /**
         * New ports are sources. ValdatecGraphModel.canConnect needs a source start port and a
         * non-source end port unless the start is an HxPort, so one end must have isSource
         * cleared.
         */
        public boolean isSource = true ;
        public boolean isSink = false;
        public boolean isOpen = false;
        /**
         * ValdatecGraphModel.connectInternal clears this when both owner nodes are active, and
         * nothing here sets it back.
         */
        public boolean isFree = true ;
        /** set on divider outlets and on the separator's liquid outlet */
        public boolean divider = false;
        public boolean noRepercussion = false;

        private String label = "";
        private String description = "";
        private String multiplicity = "1";
    
        private static Class pipeEdgeClass;

        /**
         * @param owner  The parent node
        */
        public ValdatecPort(NetNode owner) {
    
            super(owner);
        }
        public final String getLabel() {
            return label;
        }
    
        public final void setLabel(String l) {
            label = l;
        }
    
        public final String getMultiplicity(){
            return multiplicity;
        }
        
        public final void setMultiplicity (String m){
            multiplicity = m;
        }
        public final String getDescription() {
            return description;
        }
    
        public final void setDescription(String d) {
            description = d;
        }
    
        public final String getLabelIn() {
            // The owning node must be a ValdatecNode, since it supplies the name.
            return ((ValdatecNode) getParentNode()).portName( this);
        }

        // Returns the node that owns this port
        public final ValdatecNode getOwnerNode() {
            
            ValdatecNode parentNode; 
            return  parentNode = (ValdatecNode)getParentNode();
        }
    
        // A port is complete when both its label and its description are set
        public boolean isComplete() {
            // A null or empty label or description makes the port incomplete.
            boolean complete =
            (label != null) && (!label.equals("")) &&
            (description != null) && (!description.equals(""));
    
            return complete;
        }
    
        @Override
        protected Class defaultEdgeClass(NetPort otherEnd) {
    
            // The class is looked up once and cached for all ports.
            Class tmp = pipeEdgeClass;
            if (tmp == null) {
                try {
                    tmp = Class.forName("app.struc.PipeEdge");
                } catch (ClassNotFoundException ex) {
                    throw new java.lang.NoClassDefFoundError(ex.getMessage()); 
                }	 
                pipeEdgeClass = tmp ;
            }     
               
            
            return  tmp;
        }
    
        @Override
        public boolean canConnectTo(GraphModel gm, Object toPort) {
    
            // Both ports must have exactly the same runtime class, so a subclass port does not
            // match a port of its parent class.
            return super.canConnectTo(gm, toPort) && (toPort.getClass() == this.getClass());
        }
        
        
    }
