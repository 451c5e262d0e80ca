/*
 * Turns item-state changes from a TransferFrame's calculation-mode radios and option checkboxes
 * into updates on that same frame. It finds the source by identity against the frame's fields and
 * ignores events from any other control. It writes the frame's directProcess and pinchMethod flags
 * directly, and passes flow-checkbox changes to the frame's update methods.
 */
package app.valdatec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.util.NumericUtils;

final class ItemHandler implements ItemListener
{
    private TransferFrame owner;
    
    ItemHandler(final TransferFrame owner) {
        this.owner = owner;
    }
    
    @Override
    public final void itemStateChanged(final ItemEvent itemEvent) {
        final Object source = itemEvent.getSource();
        // Both radios act only when selected, because deselecting one also fires an event here and
        // must not flip the flag back.
        if (source == this.owner.directCalcButton) {
            if (this.owner.directCalcButton.isSelected()) {
                this.owner.inverseCalcButton.setSelected(false);
                // False is the mode in which postCalculate derives power from a known outlet
                // state.
                this.owner.directProcess = false;
                this.owner.attachNode(this.owner.outlet, this.owner.directProcess);
            }
        }
        else if (source == this.owner.inverseCalcButton) {
            if (this.owner.inverseCalcButton.isSelected()) {
                this.owner.directCalcButton.setSelected(false);
                // True makes postCalculate move the outlet point to match the entered Delta H.
                this.owner.directProcess = true;
                this.owner.attachNode(this.owner.outlet, this.owner.directProcess);
            }
        }
        else if (source == this.owner.pinchFluidBox) {
            if (!this.owner.pinchFluidBox.isSelected()) {
                this.owner.pinchMethod = false;
            }
            else {
                this.owner.pinchMethod = true;
            }
        }
        else if (source == this.owner.volumeFlowBox) {
            this.owner.updateVolumeFlowState();
        }
        else if (source == this.owner.molarFlowBox) {
            this.owner.updateMolarFlowState();
        }
        else if (source == this.owner.isobaricBox) {
            final TransferFrame frame = this.owner;
            final TransfoWindow connectorNode = frame;
            // Mirrors the isobaric step in postCalculate: when the box and the global flag are
            // both on, the outlet takes the inlet pressure and is recalculated at once.
            if (frame.isobaricBox.isSelected() && NumericUtils.isobaricExchanges) {
                connectorNode.outlet.setPressure(connectorNode.inlet.pressure);
                connectorNode.outlet.Calculate();
            }
        }
    }
}
