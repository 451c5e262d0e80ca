/*
 * Routes each NodeFrame button click to the matching NodeFrame method by comparing the event
 * source with the owner's button fields. The checks form one else-if chain, so at most one action
 * runs per event, and a source that matches no button is ignored. The previous and next buttons
 * move between frames stored in project.nodes: the current frame is disposed, the neighbouring
 * frame gets its index set, and that frame is then shown.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NodeActionListener implements ActionListener
{
    private NodeFrame owner;


    NodeActionListener(NodeFrame nodeframe)
    {
        owner = nodeframe;
    }


    /**
     * Sources are compared by identity with the owner's fields, so a button replaced after
     * construction no longer matches.
     */
    public final void actionPerformed(ActionEvent e)
    {
        Object obj = e.getSource();

        if(obj == owner.calculateButton) {
            NodeFrame tmp = owner;
            tmp.Calculate();
        }

        else
            if(obj == owner.saveButton)
                owner.onSave();
            else
                if(obj == owner.duplicateButton)
                    owner.duplicate();
                else
                    if(obj == owner.addBranchButton)
                        owner.addBranch();
                    else
                        if(obj == owner.suppressBranchButton)
                            owner.suppressBranch();
                        else
                            if(obj == owner.flowSettingButton)
                                owner.openFlow();
                            else
                                if(obj == owner.suppressButton)
                                    owner.suppress();
                                else
                                    if(obj == owner.quitButton) {
                                        owner.dispose();
                                    }
                                    else
                                        if(obj == owner.displayButton)
                                            owner.showTransfo();
                                        else
                                            if(obj == owner.nextButton)
                                            {
                                                // Next acts only when a later node exists; on the
                                                // last node, where index equals size - 1, the click
                                                // does nothing.
                                                if(owner.index < owner.project.nodes.size() - 1)
                                                {
                                                    owner.dispose();
                                                    // The neighbour's index has to be set here because
                                                    // its own previous and next buttons rely on it; for
                                                    // example, from index 2 the frame at element 3
                                                    // receives index 3.
                                                    NodeFrame nf = (NodeFrame)owner.project.nodes.elementAt(owner.index + 1);
                                                    nf.index = owner.index + 1;
                                                    nf.setVisible(true);
                                                }
                                            }
                                            else
                                                if(obj == owner.previousButton)
                                                    if(owner.index > 0)
                                                    {
                                                        // Previous stops at index 0, and otherwise mirrors
                                                        // next: it disposes this frame, gives the earlier
                                                        // frame index - 1 and shows it.
                                                        owner.dispose();
                                                        NodeFrame nf = (NodeFrame)owner.project.nodes.elementAt(owner.index - 1);
                                                        nf.index = owner.index - 1;
                                                        nf.setVisible(true);
                                                    }
    }
}
