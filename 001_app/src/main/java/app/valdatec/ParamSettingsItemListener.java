/*
 * Reacts to item events from the parameter settings frame by enabling or disabling every component
 * in nuComponents to match modifyNuCheck, then repainting the frame; events from the fluid buttons
 * and any other source are ignored.
 */
package app.valdatec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ParamSettingsItemListener
        implements ItemListener {

    private LicenseFrame2 dialog;

    ParamSettingsItemListener(LicenseFrame2 frame) {
        dialog = frame;
    }

    public final void itemStateChanged(ItemEvent itemevent) {
        Object obj = itemevent.getSource();

        // Only events whose source is modifyNuCheck pass this test.
        if ((obj != dialog.hotFluidButton)
            && (obj != dialog.coldFluidButton)
            && (obj != dialog.bothFluidsButton)
            && (obj == dialog.modifyNuCheck)) {
            LicenseFrame2 frame = dialog;

            // the Nusselt fields are editable only while the check box is selected
            for (int i = 0; i < frame.nuComponents.length;
                 i++) {
                frame.nuComponents[i].
                        setEnabled(
                                frame.modifyNuCheck.
                                isSelected());
            }

            frame.repaint();
        }
    }
}
