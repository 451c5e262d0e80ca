/*
 * Modal dialog for the temperature and pressure bounds of a GasDiagram, plus three mutually
 * exclusive gas options. The constructor copies the diagram's bounds into minTemp, maxTemp,
 * minPressure and maxPressure, with temperatures shifted by tempOffset into display units.
 * storeValues writes them back, offset restored, into the diagram's new fields. The text fields
 * are parsed only by RangeDialogListener on OK, while check box clicks reach storeValues through
 * GasOptionListener.
 */
package thermo.chart;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import app.util.DoubleChamp;

/**
 * Defines the range extremes for temperature and pressure.
 */

public final class RangeDialog extends JDialog{
	
	/* i18n messages */
  private static ResourceBundle bundle = ResourceBundle.getBundle(
       app.util.NumericUtils.defaultBundleBaseName, app.util.NumericUtils.defaultLocale);

  /**
   * Package-private so GasOptionListener can read and clear them.
   */
  JCheckBox gasBaseCheck;
  JCheckBox newGasCheck;
  JCheckBox compositionCheck;
  DoubleChamp minTempField;
  DoubleChamp maxTempField;
  DoubleChamp minPressField;
  DoubleChamp maxPressField;
  private GasDiagram parameters;
  private JButton okButton;
  private JButton cancelButton;
  /**
   * Set only from the check boxes by GasOptionListener, then copied into the diagram by
   * storeValues.
   */
  boolean gasBaseSelected;
  boolean newGasSelected;
  boolean compositionSelected;
  /**
   * Temperatures are held in display units, tMin minus tempOffset: 293.15 with an offset of 273.15
   * gives 20.
   */
  double minTemp;
  double maxTemp;
  double minPressure;
  double maxPressure;
  /**
   * Copied from curveCount and never edited here, so storeValues passes it back unchanged.
   */
  private int pointCount;
  /**
   * Notified only after OK, once validation passes and the dialog is disposed.
   */
  protected ActionListener okListener = null;
  
  public RangeDialog(Frame f,String s,GasDiagram params,String ok,String cancel){
    super(f, s, true);
    parameters = params;
    setFont(params.menuFont);
    compositionSelected = false;
    Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
    // The cast truncates: a screen 1920 pixels wide gives 1920 / 66.66 = 28.8, so a size of 28.
    int fontSize = (int)(scrSize.width / 66.66);
    Font font = new Font("sansserif", Font.PLAIN, fontSize);
    setFont(font);
    GasOptionListener optionListener = new GasOptionListener(this);
    RangeDialogListener dialogListener = new RangeDialogListener(this);

    minTemp = params.tMin - params.tempOffset;
    maxTemp = params.tMax - params.tempOffset;
    minPressure = params.pMin;
    maxPressure = params.pMax;
    pointCount = params.curveCount;
    
    // Runs before any field exists, so the diagram's new fields mirror the current bounds even if
    // the user cancels; its check beeps at once if those bounds are already out of range.
    storeValues();
    getContentPane().setLayout(new BorderLayout(15, 15));
    JPanel buttonPanel = new JPanel();
    Container container = buttonPanel;
    buttonPanel.setFont(params.menuFont);
    container.setLayout(new FlowLayout(FlowLayout.CENTER, 25, 15));
    getContentPane().add(BorderLayout.SOUTH, container);
    okButton = new JButton(ok);
    okButton.setActionCommand("OK");
    okButton.addActionListener(dialogListener);
    container.add(okButton);
    // With a null cancel label, only the OK button is shown.
    if(cancel != null){
      cancelButton = new JButton(cancel);
      cancelButton.setActionCommand("Annuler");
      cancelButton.addActionListener(dialogListener);
      container.add(cancelButton);
    }
    
    JPanel panelCtr = new JPanel();
    Container centerContainer = panelCtr;
    panelCtr.setFont(params.menuFont);
    // Two columns pair each label with its field; the empty labels added below fill the left cell
    // so each check box sits in the right column.
    centerContainer.setLayout(new GridLayout(0, 2, 5, 5));
    getContentPane().add(BorderLayout.WEST, centerContainer);
    minTempField = new DoubleChamp(params.tMin - params.tempOffset, 8);
    maxTempField = new DoubleChamp(params.tMax - params.tempOffset, 8);
    minPressField = new DoubleChamp(params.pMin, 8);
    maxPressField = new DoubleChamp(params.pMax, 8);
    new DoubleChamp(params.curveCount, 0);
    centerContainer.add(new JLabel((new StringBuffer(
                 String.valueOf(bundle.getString("T_min")))).
                 append(params.tempUnit).toString()));
    centerContainer.add(minTempField);
    centerContainer.add(new JLabel((new StringBuffer(
                 String.valueOf(bundle.getString("T_max"))))
                 .append(params.tempUnit).toString()));
    centerContainer.add(maxTempField);
    centerContainer.add(new JLabel(bundle.getString("Pmin_(bar)")));
    centerContainer.add(minPressField);
    centerContainer.add(new JLabel(bundle.getString("Pmax_(bar)")));
    centerContainer.add(maxPressField);
    JLabel spacerLabel = new JLabel("");
    gasBaseCheck = new JCheckBox(bundle.getString("Charge_gaz_base"));
    gasBaseCheck.setSelected(false);
    gasBaseCheck.addActionListener(optionListener);
    centerContainer.add(new JLabel(""));
    centerContainer.add(gasBaseCheck);
    newGasCheck = new JCheckBox(bundle.getString("Definir_nouv_gaz"));
    newGasCheck.setSelected(false);
    newGasCheck.addActionListener(optionListener);
    centerContainer.add(spacerLabel);
    centerContainer.add(newGasCheck);
    compositionCheck = new JCheckBox(bundle.getString("Afficher_la_composition_du"));
    compositionCheck.setSelected(false);
    compositionCheck.addActionListener(optionListener);
    centerContainer.add(new JLabel(""));
    centerContainer.add(compositionCheck);
    pack();
    // Resets the diagram's cursor to the default once the dialog is built.
    params.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  public final void addOkListener(ActionListener actionlistener)
  {
    okListener = AWTEventMulticaster.add(okListener, actionlistener);
  }

	/**
	 * Stockage des valeurs et des choix dans les paramètres du diagramme.
	 */
 
  public final void storeValues()
  {
    // Adds the offset back: 20 with an offset of 273.15 becomes 293.15.
    parameters.newTMin = minTemp + parameters.tempOffset;
    parameters.newTMax = maxTemp + parameters.tempOffset;
    parameters.newPMin = minPressure;
    parameters.newPMax = maxPressure;
    parameters.newCurveCount = pointCount;
    parameters.reselectGas = gasBaseSelected;
    parameters.createGas = newGasSelected;
    // The composition request follows its box, as the other two requests do; applyDialogValues
    // clears it once the composition dialog opens.
    parameters.editComposition = compositionSelected;
    // Runs after the writes, so a failing check only beeps and leaves the values stored.
    validateInputs(false);
  }

  /**
   * Checks run in order and the first failure reports and returns false: a negative minimum or
   * maximum pressure, then minTemp not below maxTemp. Zero pressures pass; equal temperatures such
   * as 100 and 100 fail. With prompt set the message appears in a dialog, otherwise the toolkit
   * beeps.
   */
  private boolean validateInputs(boolean prompt)
  {
    String msg;
    if(minPressure < 0.0D){
      msg = bundle.getString("press<=0");
      if(prompt)
        JOptionPane.showMessageDialog(this, msg);
      else
        Toolkit.getDefaultToolkit().beep();
      return false;
    }
    if(maxPressure < 0.0D){
      msg = bundle.getString("press<=0");
      if(prompt)
        JOptionPane.showMessageDialog(this, msg);
      else
        Toolkit.getDefaultToolkit().beep();
      return false;
    }
    if(minTemp >= maxTemp){
      msg = bundle.getString("Tmin>Tmax");
      if(prompt)
        JOptionPane.showMessageDialog(this, msg);
      else
        Toolkit.getDefaultToolkit().beep();
      return false;
    }
    return true;
  }

  /**
   * The flag is not read; this check always shows its message in a dialog.
   */
  static boolean isValidFor(RangeDialog rangedialog, boolean flag)
  {
    return rangedialog.validateInputs(true);
  }
}

/* vim: set ts=8: */
