/*
 * Handles the controls of the parameter settings frame: cancel closes it, run hands over to the
 * frame's saveSimulation, and the simulate item toggles the frame's modified flag and its label.
 * Load and save copy the frame's widget values from and to a text file, each starting an AWT file
 * dialog in a param_settings folder under NumericUtils.userDir. The file is a header line followed
 * by three lines of key=value entries, and load searches each line for its keys with
 * NumericUtils.findValueForKey. The save and load branches must stay in step, key by key and line
 * by line, for a saved file to load back.
 */
package app.valdatec;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import app.util.NumericUtils;

/**
 * actionPerformed tells controls apart by comparing the event source with fields of the frame, so
 * a newly added control needs its own branch here; a source that matches none of them is ignored.
 */
final class ParamSettingsButtonListener
        implements ActionListener {

    /**
     * The frame whose widgets are read and written; it is set once in the constructor and never
     * replaced.
     */
    private LicenseFrame2 dialog;

    ParamSettingsButtonListener(LicenseFrame2 frame) {
        dialog = frame;
    }

    /**
     * Branches are tested in the order cancel, run, load, save, simulate, and only the first match
     * runs.
     */
    public final void actionPerformed(ActionEvent actionevent) {
        Object obj = actionevent.getSource();
        // frame is set to dialog only in the load and save branches, where it parents the dialogs
        // and gives access to the widgets.
        LicenseFrame2 frame = null;

        // Cancel disposes the frame without writing any widget values to a file.
        if (obj == dialog.cancelButton) {
            dialog.dispose();
        } else {
            if (obj == dialog.runButton) {
                // Run delegates entirely to the frame; no settings file is read or written in this
                // branch.
                dialog.saveSimulation();
            } else {
                if (obj == dialog.loadItem) {
                    frame = dialog;

                    // The start folder is userDir, then the platform file separator, then
                    // param_settings; for example a userDir of /opt/app gives
                    // /opt/app/param_settings. The save branch builds the same path.
                    String settingsDir = new StringBuffer(String.valueOf(
                            NumericUtils.userDir)).append(
                            File.separator).append("param_settings").toString();
                    // Mode 0 is FileDialog.LOAD, so the dialog asks for an existing file.
                    FileDialog fileDialog = new FileDialog(frame,
                            "Open a parameter settings file", 0);

                    fileDialog.setDirectory(settingsDir);
                    // show() on the modal file dialog blocks until the user picks a file or
                    // cancels, so the directory and name below are read only after that choice.
                    fileDialog.show();

                    String directory = fileDialog.getDirectory();
                    String fileName = fileDialog.getFile();

                    // The directory and name are copied out before dispose, and only those strings
                    // are used afterwards.
                    fileDialog.dispose();

                    // getFile returns null when the user cancels, in which case nothing is read
                    // and no widget changes.
                    if (fileName != null) {
                        // The title is set before the file is opened, so it shows the chosen path
                        // even if reading then fails; for example directory
                        // /opt/app/param_settings/ and file hx.txt give a title ending in
                        // /opt/app/param_settings/hx.txt.
                        frame.setTitle(new StringBuffer(
                                "Parameter settings search screen  /  ")
                                               .append(directory).append(fileName).
                                               toString());

                        // File(directory, fileName) joins the two parts whether or not directory
                        // ends with a separator.
                        File paramFile = new File(directory, fileName);

                        InputStreamReader inputstreamreader = null;
                        try {
                            // FileReader decodes with the platform default charset, the same
                            // default that FileWriter uses in the save branch.
                            inputstreamreader = new
                                    FileReader(paramFile);
                            // BufferedReader supplies readLine; the first call below skips the
                            // header line without checking its text.
                            BufferedReader r =
                                    new BufferedReader(
                                    inputstreamreader);
                            // the first line is the file header
                            r.readLine();

                            // The second line holds the coefficients, lengths, fluid flags and
                            // other_ values, all of which save writes on one line.
                            String line = r.readLine();
                            String value;

                            new StringTokenizer(line, "\t");

                            // Each key is looked up in this line only; when findValueForKey
                            // returns null the matching widget keeps its current value, so a file
                            // that lacks a key still loads the rest.
                            if ((value = NumericUtils.findValueForKey(
                                    line, "C1")) !=
                                null) {
                                // Numeric values go through NumericUtils.parseDouble before
                                // setValue; an exception there ends the load in the catch block,
                                // and widgets already set by earlier keys keep their new values.
                                frame.c1.setValue(
                                        NumericUtils.parseDouble(
                                        value));
                            }

                            if ((value = NumericUtils.findValueForKey(
                                    line, "a_Re")) !=
                                null) {
                                frame.aRe.setValue(
                                        NumericUtils.parseDouble(
                                        value));
                            }

                            if ((value = NumericUtils.findValueForKey(
                                    line, "b_Pr")) !=
                                null) {
                                frame.bPr.setValue(
                                        NumericUtils.parseDouble(
                                        value));
                            }

                            if ((value = NumericUtils.findValueForKey(
                                    line,
                                    "c_visc")) !=
                                null) {
                                frame.cVisc.setValue(
                                        NumericUtils.parseDouble(
                                        value));
                            }

                            if ((value = NumericUtils.findValueForKey(
                                    line,
                                    "Hx_length")) !=
                                null) {
                                frame.length.setValue(
                                        NumericUtils.parseDouble(
                                        value));
                            }

                            if ((value = NumericUtils.findValueForKey(
                                    line,
                                    "surface_factor")) !=
                                null) {
                                frame.surfaceFactor.setValue(
                                        NumericUtils.parseDouble(
                                        value));
                            }

                            if ((value = NumericUtils.findValueForKey(
                                    line,
                                    "fin_efficiency")) !=
                                null) {
                                frame.finEff.setValue(
                                        NumericUtils.parseDouble(
                                        value));
                            }

                            if ((value = NumericUtils.findValueForKey(
                                    line,
                                    "transfer_vapo")) !=
                                null) {
                                // Boolean entries are read with NumericUtils.parseBoolean, the
                                // counterpart of the booleanToString used when saving, so changing
                                // one format means changing the other.
                                frame.refrigerantCheck.setSelected(
                                        NumericUtils.parseBoolean(
                                        value));
                            }

                            if ((value = NumericUtils.findValueForKey(
                                    line,
                                    "hot_fluid")) !=
                                null) {
                                // hot_fluid, cold_fluid and both_fluids are applied in that order,
                                // each through its own setSelected call.
                                frame.hotFluidButton.setSelected(
                                        NumericUtils.parseBoolean(
                                        value));
                            }

                            if ((value = NumericUtils.findValueForKey(
                                    line,
                                    "cold_fluid")) !=
                                null) {
                                frame.coldFluidButton.setSelected(
                                        NumericUtils.parseBoolean(
                                        value));
                            }

                            if ((value = NumericUtils.findValueForKey(
                                    line,
                                    "both_fluids")) !=
                                null) {
                                frame.bothFluidsButton.setSelected(
                                        NumericUtils.parseBoolean(
                                        value));
                            }

                            // update_Nusselt sets only the check box here; this branch does not
                            // change the enabled state of nuComponents.
                            if ((value = NumericUtils.findValueForKey(
                                    line,
                                    "update_Nusselt")) !=
                                null) {
                                frame.modifyNuCheck.setSelected(
                                        NumericUtils.parseBoolean(
                                        value));
                            }

                            if ((value = NumericUtils.findValueForKey(
                                    line,
                                    "other_Ac")) !=
                                null) {
                                // The other_ keys fill the second set of geometry fields, taken
                                // from the same second line.
                                frame.otherAc.setValue(
                                        NumericUtils.parseDouble(
                                        value));
                            }

                            if ((value = NumericUtils.findValueForKey(
                                    line, "other_dh")) !=
                                null) {
                                frame.otherDh.setValue(
                                        NumericUtils.parseDouble(
                                        value));
                            }

                            if ((value = NumericUtils.findValueForKey(
                                    line,
                                    "other_Hx_length")) !=
                                null) {
                                frame.otherLength.setValue(
                                        NumericUtils.parseDouble(
                                        value));
                            }

                            if ((value = NumericUtils.findValueForKey(
                                    line,
                                    "other_surf_factor")) !=
                                null) {
                                frame.otherSurfaceFactor.setValue(
                                        NumericUtils.parseDouble(
                                        value));
                            }

                            if ((value = NumericUtils.findValueForKey(
                                    line,
                                    "other_fin_eff")) !=
                                null) {
                                frame.otherFinEff.setValue(
                                        NumericUtils.parseDouble(
                                        value));
                            }

                            // The third line holds only the three Ac entries; readLine moves to it
                            // whether or not the second line contained any known key.
                            line = r.readLine();
                            new StringTokenizer(line, "\t");

                            if ((value = NumericUtils.findValueForKey(
                                    line, "Ac_min")) !=
                                null) {
                                frame.acMax.setValue(
                                        NumericUtils.parseDouble(
                                        value));
                            }

                            if ((value = NumericUtils.findValueForKey(
                                    line,
                                    "Ac_max")) !=
                                null) {
                                frame.acMin.setValue(
                                        NumericUtils.parseDouble(
                                        value));
                            }

                            if ((value = NumericUtils.findValueForKey(
                                    line,
                                    "Ac_nb")) !=
                                null) {
                                // Ac_nb is parsed as a double, like the two other Ac entries,
                                // before it goes to acSteps.
                                frame.acSteps.setValue(
                                        NumericUtils.parseDouble(
                                        value));
                            }

                            // The fourth line holds the dh entries, the laminar flow flag, the
                            // laminar Nusselt value and the comment.
                            line = r.readLine();
                            new StringTokenizer(line, "\t");

                            if ((value = NumericUtils.findValueForKey(
                                    line,
                                    "dh_min")) !=
                                null) {
                                frame.dhMin.setValue(
                                        NumericUtils.parseDouble(
                                        value));
                            }

                            if ((value = NumericUtils.findValueForKey(
                                    line,
                                    "dh_max")) !=
                                null) {
                                frame.dhMax.setValue(
                                        NumericUtils.parseDouble(
                                        value));
                            }

                            if ((value = NumericUtils.findValueForKey(
                                    line,
                                    "dh_nb")) !=
                                null) {
                                frame.dhSteps.setValue(
                                        NumericUtils.parseDouble(
                                        value));
                            }

                            if ((value = NumericUtils.findValueForKey(
                                    line,
                                    "laminarFlow")) !=
                                null) {
                                // laminarFlow is the only Boolean entry on the fourth line, and it
                                // sets laminarCheck.
                                frame.laminarCheck.setSelected(
                                        NumericUtils.parseBoolean(
                                        value));
                            }

                            if ((value = NumericUtils.findValueForKey(
                                    line,
                                    "laminar_Nu")) !=
                                null) {
                                frame.nuLaminar.setValue(
                                        NumericUtils.parseDouble(
                                        value));
                            }

                            // The comment is the last entry of the fourth line; its text goes into
                            // infoField as found, with no number parsing.
                            if ((value = NumericUtils.findValueForKey(
                                    line, "comment")) !=
                                null) {
                                frame.infoField.setText(value);
                            }

                            // Closing the BufferedReader also closes the FileReader it wraps; the
                            // finally block closes the reader again and discards any exception
                            // from that call.
                            r.close();
                            inputstreamreader.close();
                        } catch (Exception exception1) {
                            // Any exception while opening, reading or parsing is reported with the
                            // file name in a message dialog, and its toString is printed to the
                            // console; the load stops at the step that failed.
                            JOptionPane.showMessageDialog(
                                    frame,
                                    "problem loading file:".
                                    concat(
                                    String.valueOf(fileName)));
                            System.out.println(exception1);
                        } finally {
                            if (inputstreamreader != null) {
                                try {
                                    inputstreamreader.close();
                                } catch (Exception closeException) {
                                }
                            }
                        }
                    }
                } else {
                    // The save branch mirrors load: it uses the same start folder and writes the
                    // widget values in the order in which load reads them.
                    if (obj == dialog.saveItem) {
                        frame = dialog;

                        String settingsDir = new StringBuffer(String.valueOf(
                                NumericUtils.userDir)).append(
                                File.separator).append("param_settings").toString();
                        // Mode 1 is FileDialog.SAVE, so the dialog lets the user name a new file
                        // or pick an existing one to replace.
                        FileDialog fileDialog = new FileDialog(frame,
                                "Save a parameter settings file", 1);

                        fileDialog.setDirectory(settingsDir);
                        fileDialog.show();

                        // The chosen name is used exactly as typed, with no extension added.
                        StringBuffer nameBuffer = new StringBuffer();
                        String fileName = fileDialog.getFile();
                        String directory = fileDialog.getDirectory();

                        fileDialog.dispose();

                        // A cancelled dialog leaves fileName null, and then nothing is written.
                        if (fileName != null) {
                            nameBuffer.append(fileName);

                            File paramFile = new File(directory,
                                    nameBuffer.toString());

                            // FileWriter creates the file, or empties an existing one, as soon as
                            // it is constructed below, before the text is built.
                            OutputStreamWriter outputstreamwriter = null;
                            try {
                                // Write the param_settings.
                                outputstreamwriter =
                                        new FileWriter(paramFile);
                                // The text is a fixed header line, then line two with C1 through
                                // other_fin_eff, line three with the Ac entries and line four with
                                // the dh entries, the laminar settings and the comment. Each entry
                                // is written as key=value, entries are separated by frame.tabChar
                                // and each line ends with frame.newlineChar. Load expects every
                                // key on the same line where it is written here.
                                String content = new StringBuffer(
                                        "Thermoptim heat exchanger parameter settings")
                                     .append(frame.newlineChar)
                                     .append("C1=").
                                     append(frame.c1.parseValue())
                                     .append(frame.tabChar).
                                     append("a_Re=")
                                     .append(frame.aRe.parseValue())
                                     .append(frame.tabChar).
                                     append("b_Pr=")
                                     .append(frame.bPr.parseValue())
                                     .append(frame.tabChar).
                                     append("c_visc=")
                                     .append(frame.cVisc.parseValue())
                                     .append(frame.tabChar).
                                     append("Hx_length=")
                                     .append(frame.length.parseValue())
                                     .append(frame.tabChar).
                                     append("surface_factor=").append(
                                        frame.surfaceFactor.parseValue())
                                     .append(frame.tabChar).
                                     append("fin_efficiency=").append(
                                        frame.finEff.parseValue())
                                     .append(frame.tabChar).
                                     append("transfer_vapo=").append(
                                        NumericUtils.booleanToString(
                                        frame.refrigerantCheck.isSelected()))
                                     .append(frame.tabChar).
                                     append("hot_fluid=").append(
                                        NumericUtils.booleanToString(
                                        frame.hotFluidButton.isSelected()))
                                     .append(frame.tabChar).
                                     append("cold_fluid=").append(
                                        NumericUtils.booleanToString(
                                        frame.coldFluidButton.isSelected()))
                                     .append(frame.tabChar).
                                     append("both_fluids=").append(
                                        NumericUtils.booleanToString(
                                        frame.bothFluidsButton.isSelected()))
                                     .append(frame.tabChar).
                                     append("update_Nusselt=").append(
                                        NumericUtils.booleanToString(frame.modifyNuCheck.isSelected()))
                                     .append(frame.tabChar).
                                     append("other_Ac=").append(
                                        frame.otherAc.parseValue())
                                     .append(frame.tabChar).
                                     append("other_dh=").append(
                                        frame.otherDh.parseValue())
                                     .append(frame.tabChar).
                                     append("other_Hx_length=").append(
                                        frame.otherLength.parseValue())
                                     .append(frame.tabChar).
                                     append("other_surf_factor=").append(
                                        frame.otherSurfaceFactor.parseValue())
                                     .append(frame.tabChar).
                                     append("other_fin_eff=").append(
                                        frame.otherFinEff.parseValue())
                                     .append(frame.newlineChar).
                                     append(
                                        "Ac_min=")
                                     .append(frame.acMax.parseValue())
                                     .
                                     append(frame.tabChar)
                                     .append("Ac_max=").
                                     append(frame.acMin.parseValue())
                                     .append(frame.tabChar).
                                     append("Ac_nb=").
                                     append(frame.acSteps.parseValue())
                                     .append(frame.newlineChar).
                                     append(
                                        "dh_min=").append(
                                        frame.dhMin.parseValue())
                                     .
                                     append(frame.tabChar)
                                     .append("dh_max=").
                                     append(frame.dhMax.parseValue())
                                     .append(frame.tabChar).
                                     append("dh_nb=").
                                     append(frame.dhSteps.parseValue())
                                     .append(frame.tabChar).
                                     append("laminarFlow=").
                                     append(
                                        NumericUtils.booleanToString(
                        frame.laminarCheck.isSelected()))
                                     .append(frame.tabChar).
                                     append("laminar_Nu=").append(
                                        frame.nuLaminar.parseValue())
                                     .append(frame.tabChar).
                                     append("comment=").
                                     append(frame.infoField.getText())
                                     .append(frame.newlineChar).
                                     toString();
                                // The whole text is built before this single write, so the file
                                // receives it in one call.
                                outputstreamwriter.write(content.toCharArray(),
                                        0,
                                        content.length());
                                // flush and close push the characters to the file; the finally
                                // block closes the writer again and ignores failures from that.
                                outputstreamwriter.flush();
                                outputstreamwriter.close();
                            } catch (Exception exception) {
                                // Save errors go to the console and are shown in a message, as
                                // for load.
                                JOptionPane.showMessageDialog(
                                        frame,
                                        "problem saving file:".
                                        concat(
                                        String.valueOf(fileName)));
                                System.out.println(
                                        new StringBuffer().append(
                                        exception).append(" saving ").append(
                                        "sauvCycle").
                                        toString());
                            } finally {
                                if (outputstreamwriter != null) {
                                    try {
                                        outputstreamwriter.close();
                                    } catch (Exception closeException) {
                                    }
                                }
                            }
                        }
                    } else {
                        // This branch only flips the flag and relabels the item; no simulation
                        // runs here.
                        if (obj == dialog.simulateItem) {
                            // Each click flips modified. False shows "Simulate and save"; true
                            // shows "Simulate without saving".
                            dialog.modified = !dialog.
                                                 modified;

                            if (!dialog.modified) {
                                dialog.simulateItem.setText(
                                      "Simulate and save");
                            } else {
                                dialog.simulateItem.setText(
                                        "Simulate without saving");
                            }
                        }
                    }
                }
            }
        }
    }
}
