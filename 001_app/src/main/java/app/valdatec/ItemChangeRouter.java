/*
 * Passes item-state changes from a HeatExchanger's radio buttons back to that exchanger by
 * comparing the event source, by identity, with the owner's button fields. Each "set" radio calls
 * a sync method and each "calc" radio calls a clear method for the same stream value. The three
 * mode radios switch between single, pinch and effectiveness mode. The router holds no state but
 * its owner, so a button registered with a router built for another exchanger matches no branch
 * and is ignored.
 */
package app.valdatec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ItemChangeRouter implements ItemListener {
    private HeatExchanger owner;

    ItemChangeRouter(HeatExchanger owner) {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent evt) {
        Object src = evt.getSource();

        // The state change is not checked, so a branch runs both when its button becomes selected
        // and when it becomes deselected; an unmatched source falls through every branch and
        // nothing happens.
        if (src == owner.hotInletSetRadio) {
            owner.syncHotInletFixed();
        } else if (src == owner.hotInletCalcRadio) {
            owner.clearHotInletFixed();
        } else if (src == owner.hotOutletSetRadio) {
            owner.syncHotOutletFixed();
        } else if (src == owner.hotOutletCalcRadio) {
            owner.clearHotOutletFixed();
        } else if (src == owner.coldInletSetRadio) {
            owner.syncColdInletFixed();
        } else if (src == owner.coldInletCalcRadio) {
            owner.clearColdInletFixed();
        } else if (src == owner.hotFlowSetRadio) {
            owner.syncHotFlowFixed();
        } else if (src == owner.hotFlowCalcRadio) {
            owner.clearHotFlowFixed();
        } else if (src == owner.coldOutletSetRadio) {
            owner.syncColdOutletFixed();
        } else if (src == owner.coldOutletCalcRadio) {
            owner.clearColdOutletFixed();
        } else if (src == owner.coldFlowSetRadio) {
            owner.syncColdFlowFixed();
        } else if (src == owner.coldFlowCalcRadio) {
            owner.clearColdFlowFixed();
        } else if (src == owner.unconstrainedRadio) {
            owner.selectSingleMode();
        } else if (src == owner.pinchRadio) {
            owner.selectPinchMode();
        } else if (src == owner.efficiencyRadio) {
            owner.selectEffectivenessMode();
        } else if (src == owner.hxDesignRadio) {
            HeatExchanger hx = owner;
            hx.hxDesignRadio.isSelected();
        } else if (src == owner.nonNominalRadio) {
            HeatExchanger hx = owner;
            hx.nonNominalRadio.isSelected();
        }
    }
}
