/*
 * Edits the seven correlation constants of an exchanger side's flow configuration, one labelled
 * text field per name in a null-layout frame. loadSettings fills the fields from the
 * configuration's tab-separated saved parameters, and the apply button sends them back as a
 * name=value line to readCompParameters. The configuration starts as the exchanger's and is
 * replaced through setFlowConfig.
 */
package cyveVia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import app.util.NumericUtils;

//------------------------------------------------------------------------
/**
 * The correlation settings of an exchanger side (the "correlation settings" button of TechnoExch):
 * shows the constants of its flow configuration and applies the edited ones.
 */
public class SettingsFrame extends JFrame {
    TechnoExch te;
    FlowConfig fc;
    public JLabel correlLabel = new JLabel();
    /**
     * loadSettings puts entry i of the saved string into field i, so these names must follow the
     * order saveCompParameters writes.
     */
    static final String[] NAMES = {"C1", "a_Re", "b_Pr", "c_Visc", "C2", "d_Re", "RR"};
    JTextField[] fields = new JTextField[NAMES.length];
    JButton bApply = new JButton("apply");

    public SettingsFrame(TechnoExch te) {
        this.te = te;
        this.fc = te.fc;
        setTitle("correlation settings");
        getContentPane().setLayout(null);
        // 26 px per row plus margins: for seven names the frame is 282 px high.
        setSize(420, 60 + 26 * NAMES.length + 40);
        getContentPane().add(correlLabel);
        correlLabel.setBounds(8, 8, 400, 24);
        for (int i = 0; i < NAMES.length; i++) {
            JLabel label = new JLabel(NAMES[i]);
            getContentPane().add(label);
            label.setBounds(8, 40 + 26 * i, 100, 24);
            fields[i] = new JTextField();
            getContentPane().add(fields[i]);
            fields[i].setBounds(110, 40 + 26 * i, 120, 24);
        }
        getContentPane().add(bApply);
        bApply.setBounds(110, 40 + 26 * NAMES.length, 120, 24);
        bApply.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                applySettings();
            }
        });
    }

    public void setFlowConfig(FlowConfig fc) {
        this.fc = fc;
    }

    /** Shows the constants of the flow configuration. */
    public void loadSettings() {
        // Only the text after each "=" is shown; the keys in the saved string are not checked
        // against NAMES.
        String[] values = fc.saveCompParameters().split("\t");
        for (int i = 0; i < NAMES.length; i++)
            fields[i].setText(NumericUtils.parseValueAfterEquals(values[i]));
    }

    /** Gives the flow configuration the constants shown. */
    void applySettings() {
        String line = "";
        // Each pair ends with a tab, for example "C1=0.023\ta_Re=0.8\t", matching the saved
        // format.
        for (int i = 0; i < NAMES.length; i++)
            line += NAMES[i] + "=" + fields[i].getText() + "\t";
        fc.readCompParameters(line);
    }
}
