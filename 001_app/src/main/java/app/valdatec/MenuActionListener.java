/*
 * Dispatches the demo frame's menu and button actions, either to a ProjetDemo method or by opening
 * a secondary window. The tests form three independent if-else chains, so each event is checked
 * against all three, and at most one branch per chain runs. Some windows are built once and kept
 * in ProjetDemo fields for reuse, while others are built anew on every selection and replace the
 * previous one.
 */
package app.valdatec;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.diag.DiagramState;
import app.struc.StrucState;

final class MenuActionListener implements ActionListener
{
    private ProjetDemo demo;

    MenuActionListener(ProjetDemo demo)
    {
        this.demo = demo;
    }

    public final void actionPerformed(ActionEvent event)
    {
        Object source;
        // Sources are compared by identity with the frame's component fields, so each must be the
        // same instance that was registered with this listener.
        if ((source = event.getSource()) == this.demo.balanceButton)
        {
            this.demo.refreshTotals();
        }
        else if (source == this.demo.openButton)
        {
            ProjetDemo frame;
            (frame = this.demo).recalculate();
        }
        else if (source == this.demo.nodeMenuItem)
        {
            this.demo.save();
        }
        else if (source == this.demo.saveMenuItem)
        {
            this.demo.showCopyUnavailable();
        }
        else if (source == this.demo.exportMenuItem)
        {
            this.demo.requestExit();
        }
        else if (source == this.demo.exportResultsItem)
        {
            this.demo.showPrintUnavailable();
        }
        else if (source == this.demo.exitMenuItem)
        {
            this.demo.showExportUnavailable();
        }
        else if (source == this.demo.adiabHumidItem)
        {
            this.demo.showImportUnavailable();
        }
        else if (source == this.demo.desiccationMenuItem)
        {
            this.demo.showHelpUnavailable();
        }
        else if (source == this.demo.newProjectItem)
        {
            this.demo.newProject();
        }
        else if (source == this.demo.saveAsItem)
        {
            this.demo.showPasteUnavailable();
        }
        // A second chain starts here, so an event already matched above is still tested against
        // these sources.
        if (source == this.demo.chartManagerItem)
        {
            this.demo.openHelp();
        }
        else if (source == this.demo.loadMenuItem)
        {
            ProjetDemo frame;
            (frame = this.demo).currentNode = new ProjectBrowser(frame, this.demo.author, true);
            frame.currentNode.setVisible(true);
        }
        else if (source == this.demo.exampleLibraryItem)
        {
            this.demo.openExamples();
        }
        else if (source == this.demo.quickReferenceItem)
        {
            this.demo.showReference();
        }
        else if (source == this.demo.aboutItem)
        {
            this.demo.showAbout();
        }
        else if (source == this.demo.licenseItem)
        {
            ProjetDemo frame;
            (frame = this.demo).helper = new app.util.LicenseFrame(frame.licence.licenseText, this.demo.licence.extraInfo, this.demo.licence.serial);
            frame.helper.setVisible(true);
        }
        else if (source == this.demo.coolingItem)
        {
            ProjetDemo frame;
            // The diagram schema is built on first use; later selections reshow the shared
            // DiagramState.editor instead of building again.
            if ((frame = this.demo).diagSchema == null)
                frame.diagSchema = new app.diag.Schema(this.demo);
            else
                DiagramState.editor.setVisible(true);
        }
        else if (source == this.demo.openMenuItem)
        {
            this.demo.showUnavailableMenuOne();
        }
        else if (source == this.demo.diagnosisToolsItem)
        {
            this.demo.showUnavailableMenuTwo();
        }
        else if (source == this.demo.heatingItem)
        {
            this.demo.showUnavailableMenuThree();
        }
        // Third independent chain; every event reaches these tests as well.
        if (source == this.demo.globalPropertiesItem)
        {
            ProjetDemo frame;
            (frame = this.demo).fileOptions = new app.util.SettingsFrame();
            frame.fileOptions.setVisible(true);
        }
        else if (source == this.demo.substanceItem)
        {
            this.demo.showUnavailableMenuFour();
        }
        else if (source == this.demo.importMenuItem)
        {
            ProjetDemo frame;
            (frame = this.demo).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if (frame.currentDiagram == null)
                frame.currentDiagram = new ProjectChooserDialog(this.demo);
            frame.currentDiagram.setVisible(true);
            frame.setCursor(Cursor.getDefaultCursor());
        }
        else if (source == this.demo.humidMixerMenuItem)
        {
            this.demo.editPilot();
        }
        else if (source == this.demo.externalViewerItem)
        {
            ProjetDemo frame;
            // The class viewer is created once and kept in currentFluid for later selections.
            if ((frame = this.demo).currentFluid == null)
                frame.currentFluid = new ClassViewerFrame(this.demo);
            if (frame.currentFluid != null)
                frame.currentFluid.setVisible(true);
        }
        else if (source == this.demo.externalManagerItem)
        {
            this.demo.showAccessDeniedDialog();
        }
        else if (source == this.demo.exportExergyItem)
        {
            this.demo.showAccessDenied();
        }
        else if (source == this.demo.referenceManualsItem)
        {
            ProjetDemo frame;
            // The reference manual window is likewise built once, on first request, and reused
            // afterwards.
            if ((frame = this.demo).controlBar == null)
                frame.controlBar = new ReferenceManualFrame(this.demo);
            if (frame.controlBar != null)
                frame.controlBar.setVisible(true);
        }
        else if (source == this.demo.humidVapItem)
        {
            this.demo.openConfigFrame();
        }
        else if (source == this.demo.importDataItem)
        {
            ProjetDemo frame;
            // The import/export, batch and license windows in this and the next two branches are
            // created on first use and kept in their fields.
            if ((frame = this.demo).diagramEditor == null)
                frame.diagramEditor = new app.valdatec.ImportExportFrame(this.demo);
            frame.diagramEditor.setVisible(true);
        }
        else if (source == this.demo.autoSimulationItem)
        {
            ProjetDemo frame;
            if ((frame = this.demo).mapPanel == null)
                frame.mapPanel = new ProjectBatchFrame(this.demo);
            frame.mapPanel.setVisible(true);
        }
        else if (source == this.demo.hxSettingsItem)
        {
            ProjetDemo frame;
            if ((frame = this.demo).chartManager == null)
                frame.chartManager = new app.valdatec.LicenseFrame2(this.demo);
            frame.chartManager.setVisible(true);
        }
        else if (source == this.demo.structureEditorItem)
        {
            ProjetDemo frame;
            // The structure schema follows the same first-build rule; afterwards
            // StrucState.mainFrame is cast to Window and shown.
            if ((frame = this.demo).schema == null)
                frame.schema = new app.struc.Schema(this.demo);
            else
                ((Window)StrucState.mainFrame).show();
        }
    }
}
