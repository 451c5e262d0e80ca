/*
 * Modal dialog that edits a color through three scroll bars, one per channel, under three colored
 * labels. Moving a bar stores its value in the matching red, green or blue field and repaints the
 * dialog. OK and Cancel share one ForwardingActionListener. Callers register their own listeners
 * through addListener, which chains them in actionListener. All texts come from one ResourceBundle
 * shared by every instance.
 */
package thermo.chart;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;

/**
 * A dialog for choosing a color with red, green and blue sliders.
 */

public final class ColorDialog extends JDialog implements AdjustmentListener{
  /* Internationalization */
  private static ResourceBundle bundle = ResourceBundle.getBundle(
       app.util.NumericUtils.defaultBundleBaseName, app.util.NumericUtils.defaultLocale);

  /**
   * Resolved from the shared bundle as each instance is built; a missing key makes
   * ResourceBundle.getString throw MissingResourceException.
   */
  private String okText = bundle.getString("OK");
  private String cancelText = bundle.getString("Annuler");
  private SizedScrollBar redSlider;
  private SizedScrollBar blueSlider;
  private SizedScrollBar greenSlider;

  /**
   * Null until addListener is first called; then holds one listener or an AWTEventMulticaster
   * chain of them.
   */
  protected ActionListener actionListener;
  Color color;
  int red;
  int green;
  int blue;
  private ColorSwatchPanel pickerPanel;

  public ColorDialog(JFrame fr,Color col,String s){
    // Modal, so showing the dialog blocks the caller until it is hidden or disposed.
    super(fr, s, true);
    actionListener = null;
    // col is kept in color, and ColorSwatchPanel below copies it into red, green and blue. The
    // sliders below therefore start from the current color.
    color = col;
    ForwardingActionListener listener = new ForwardingActionListener(this);
    addWindowListener(new WindowCloser(this));
    pickerPanel = new ColorSwatchPanel(this);
    getContentPane().add(pickerPanel, "Center");
    Container buttonPanel;
    (buttonPanel = new JPanel()).setLayout(new FlowLayout(FlowLayout.CENTER, 25, 15));
    pickerPanel.add("South", buttonPanel);
    JButton okButton = new JButton(okText);
    // The action command stays fixed while the button text follows the bundle.
    okButton.setActionCommand("yes");
    okButton.addActionListener(listener);
    buttonPanel.add(okButton);
    AbstractButton cancelButton;
    (cancelButton = new JButton(cancelText)).setActionCommand("cancel");
    cancelButton.addActionListener(listener);
    buttonPanel.add(cancelButton);
    Container sliderPanel;
    (sliderPanel = new JPanel()).setLayout(new GridLayout(0, 3, 25, 15));
    pickerPanel.add("North", sliderPanel);
    Font labelFont = new Font("Times New Roman", Font.BOLD, 12);
    JComponent redLabel = new JLabel(bundle.getString("Rouge"), SwingConstants.CENTER);
    sliderPanel.add(redLabel);
    redLabel.setForeground(Color.red);
    redLabel.setFont(labelFont);
    JComponent greenLabel = new JLabel(bundle.getString("Vert"), SwingConstants.CENTER);
    sliderPanel.add(greenLabel);
    greenLabel.setForeground(Color.green);
    greenLabel.setFont(labelFont);
    JComponent blueLabel = new JLabel(bundle.getString("Bleu"), SwingConstants.CENTER);
    blueLabel.setForeground(Color.blue);
    blueLabel.setFont(labelFont);
    sliderPanel.add(blueLabel);
    redSlider = new SizedScrollBar(this, 0, red, 20, 0, 275);
    redSlider.addAdjustmentListener(this);
    redSlider.setBackground(Color.red);
    sliderPanel.add(redSlider);
    greenSlider = new SizedScrollBar(this, 0, green, 20, 0, 275);
    greenSlider.addAdjustmentListener(this);
    greenSlider.setBackground(Color.green);
    sliderPanel.add(greenSlider);
    blueSlider = new SizedScrollBar(this, 0, blue, 20, 0, 275);
    blueSlider.addAdjustmentListener(this);
    blueSlider.setBackground(Color.blue);
    sliderPanel.add(blueSlider);

    JRootPane rootPane = getRootPane();
    // Pressing Enter in the dialog triggers OK.
    rootPane.setDefaultButton(okButton);
    pack();
  }

  /**
   * Compares the event source by identity, so only the branch of the moved slider runs and the
   * other two channels keep their values.
   */
  public final void adjustmentValueChanged(AdjustmentEvent e){
    if(e.getAdjustable() == redSlider)
      red = redSlider.getValue();
    if(e.getAdjustable() == greenSlider)
      green = greenSlider.getValue();
    if(e.getAdjustable() == blueSlider)
      blue = blueSlider.getValue();
    repaint();
  }

	/**
	 * Adds an action listener.
	 */
 
  public final void addListener(ActionListener listener){
    // AWTEventMulticaster.add returns the new listener alone when actionListener is null and a
    // chain otherwise, so every registered listener is called in turn.
    actionListener = AWTEventMulticaster.add(actionListener, listener);
  }

  /**
   * Gives classes in the package the same bundle instance the dialog uses for its labels.
   */
  static ResourceBundle getResourceBundle(){ return bundle; }

}
