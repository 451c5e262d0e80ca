/*
 * Round-trips the global settings through the file data/globprop.txt. The settings window saves
 * values set on its fields, and the main window's private loader reads them back into the static
 * NumericUtils fields. The file's bytes and every static non-final NumericUtils field are recorded
 * first and restored in finally, so other tests see them unchanged.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.objenesis.ObjenesisStd;

import app.valdatec.ProjetDemo;

/** The global properties written by the settings window and read back by the main window. */
class SettingsFrameTest {

    @Test
    void settingsWrittenAndReadBack() throws Exception {
        // The path is relative, so the test must run with the module directory as its working
        // directory.
        Path file = Paths.get("data", "globprop.txt");
        byte[] shipped = Files.readAllBytes(file);
        Map<Field, Object> settings = new HashMap<>();
        // Final statics are left out because Field.set cannot write a static final field.
        for (Field f : NumericUtils.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                settings.put(f, f.get(null));
            }
        }
        try {
            NumericUtils.temperatureUnit = "K";
            NumericUtils.temperatureOffset = 0.0;
            NumericUtils.displayDetails = false;
            SettingsFrame frame = new SettingsFrame();
            frame.exergyField.setValue(300.0);
            frame.volumicCheck.setSelected(true);
            frame.energyAccuracyCombo.setSelectedIndex(3);
            frame.saveGlobalProperties();
            // Combo index 3 is written to the file as DisplayAccuracy=3.
            assertTrue(new String(Files.readAllBytes(file)).contains("DisplayAccuracy=3"));

            // Blanked so that the assertions after the load can only pass on values read from the
            // file.
            NumericUtils.referenceTemperature = 0.0;
            NumericUtils.displayVolumicFlows = false;
            NumericUtils.displayAccuracy = 0;
            NumericUtils.userDir = "";
            // the main window reads the file at start; made here without its licence check
            ProjetDemo main = new ObjenesisStd().newInstance(ProjetDemo.class);
            // Each listed field's declared type needs a no-argument constructor, since newInstance
            // is called with no arguments.
            for (String name : new String[] {"contentPanel", "densityField", "densityLabel",
                    "calculableTypesField", "calculableTypesLabel", "autoCheckBox",
                    "autoFlowCheckBox", "openButton", "openMenuItem"}) {
                Field f = ProjetDemo.class.getDeclaredField(name);
                f.setAccessible(true);
                f.set(main, f.getType().getDeclaredConstructor().newInstance());
            }
            // The loader is private, so it is reached by reflection.
            Method load = ProjetDemo.class.getDeclaredMethod("loadGlobalProperties");
            load.setAccessible(true);
            load.invoke(main);

            assertEquals(300.0, NumericUtils.referenceTemperature, 1e-9);
            assertTrue(NumericUtils.displayVolumicFlows);
            assertEquals(3, NumericUtils.displayAccuracy);
            // userDir was blanked above, so equality shows that the load set it.
            assertEquals(NumericUtils.userDirPath, NumericUtils.userDir); // "system"
        } finally {
            // Restored even when an assertion fails.
            Files.write(file, shipped);
            for (Map.Entry<Field, Object> e : settings.entrySet()) {
                e.getKey().set(null, e.getValue()); // the program-wide settings as they were
            }
        }
    }
}
