package app.valdatec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Routes the checkbox and radio-button events of a HeatExchanger by the identity of the source
 * component. Each fixed/free pair maps to a sync or clear method, and the three mode buttons map
 * to their mode setters.
 */
final class ItemChangeRouter implements ItemListener {
    private HeatExchanger owner;

    ItemChangeRouter(HeatExchanger owner) {
        this.owner = owner;
    }

    /**
     * An ItemEvent fires on deselection as well as selection, so a mode setter also runs when its
     * button is deselected within a group.
     */
    public final void itemStateChanged(ItemEvent evt) {
        Object src = evt.getSource();

        if (src == owner.hotInletFixedBox) {
            owner.syncHotInletFixed();
        } else if (src == owner.hotInletFreeBox) {
            owner.clearHotInletFixed();
        } else if (src == owner.hotOutletFixedBox) {
            owner.syncHotOutletFixed();
        } else if (src == owner.hotOutletFreeBox) {
            owner.clearHotOutletFixed();
        } else if (src == owner.coldInletFixedBox) {
            owner.syncColdInletFixed();
        } else if (src == owner.coldInletFreeBox) {
            owner.clearColdInletFixed();
        } else if (src == owner.hotFlowFixedBox) {
            owner.syncHotFlowFixed();
        } else if (src == owner.hotFlowFreeBox) {
            owner.clearHotFlowFixed();
        } else if (src == owner.coldOutletFixedBox) {
            owner.syncColdOutletFixed();
        } else if (src == owner.coldOutletFreeBox) {
            owner.clearColdOutletFixed();
        } else if (src == owner.coldFlowFixedBox) {
            owner.syncColdFlowFixed();
        } else if (src == owner.coldFlowFreeBox) {
            owner.clearColdFlowFixed();
        } else if (src == owner.singleModeButton) {
            owner.selectSingleMode();
        } else if (src == owner.pinchModeButton) {
            owner.selectPinchMode();
        } else if (src == owner.effectivenessModeButton) {
            owner.selectEffectivenessMode();
        } else if (src == owner.firstOptionBox) {
            HeatExchanger hx = owner;
            hx.firstOptionBox.isSelected();
        } else if (src == owner.secondOptionBox) {
            HeatExchanger hx = owner;
            hx.secondOptionBox.isSelected();
        }
    }
}
