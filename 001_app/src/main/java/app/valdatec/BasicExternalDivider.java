/*
 * A component type with a power value and a text reference, read from and written to key=value
 * text. readCaract sets each field only when its key is found, so absent keys leave the field as
 * it was. saveCaract writes Power_value and then compRef, each followed by the inherited tab
 * separator. The char and byte constructors ignore their argument and run the same setup as the
 * no-argument one.
 */
package app.valdatec;

import javax.swing.JPanel;
import javax.swing.JTextField;

import app.util.DoubleChamp;
import app.util.NumericUtils;

public final class BasicExternalDivider extends ComponentType
{
    public BasicExternalDivider()
    {
        setLayout(null);
        setSize(521, 427);
        setVisible(false);
        panel.setLayout(null);
    }

    
    public BasicExternalDivider(char c)
    {
        this();
    }
    
    public BasicExternalDivider(byte b)
    {
        this();
    }


    public final String getType()
    {
        return "Basic External Divider";
    }


    public final void calcProcess()
    {
    }


    /**
     * Uses the same key names that saveCaract writes, so text produced by saveCaract can be read
     * back into the two fields.
     */
    public final void readCaract(String s)
    {
        String power;
        if((power = NumericUtils.findValueForKey(s, "Power_value")) != null)
            powerField.setValue((NumericUtils.parseDouble(power)));

        String ref;
        if((ref = NumericUtils.findValueForKey(s, "compRef")) != null)
            refField.setText(ref);

    }


    public final String saveCaract()
    {
        StringBuffer res = new StringBuffer("");

        // The power is written through NumericUtils.doubleToString, so readCaract must parse it
        // with the matching NumericUtils.parseDouble.
        res.append("Power_value=" + NumericUtils.doubleToString(powerField.parseValue()) + tab);
        res.append("compRef=" + refField.getText() + tab);

        return res.toString();
    }

    
	private JPanel panel = new JPanel();
    private DoubleChamp powerField = new DoubleChamp();
    private JTextField refField = new JTextField();
}
