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
import app.util.NumericUtils;

/**
 * A dialog box used to enter the parameters of a chart
 */	  
public final class ChartParameterDialog extends JDialog   
{     
	/**
	 * The bundle used for the creation of the chart
	 */
	 private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.defaultBundleBaseName,
		NumericUtils.defaultLocale);	
		
    /**
     *  The    check boxes available in the dialog box
     */
    JCheckBox gasChargeCheckBox,defineGasCheckBox,showCompositionCheckBox;
    
    /**
     * The text fields for entering the dialog box values
     */
    DoubleChamp minTemperatureField,maxTemperatureField,pressureField,intValueField;
    
    /**
     * The chart whose parameters are edited
     */
    private PsychroChart chart;
    
    /**
     * The buttons OK and cancel
     */
    private JButton okButton,cancelButton;
    
    /**
     * The current setting of the dialog box
     */
    boolean chargeGas,defineNewGas,showComposition;
    
    /**
     * The temperature and pressure values
     */
    double minTemperature,maxTemperature,pressure;
    
    /**
     * The integer parameter of the chart
     */
    int intValue;
    
    /**
    * The action listener for the dialog box 
    */
    protected ActionListener okListener=null;
   
 /**
  * Parameter dialog constructor
  * <p>Creates a <code>ChartParameterDialog</code> object with the
  * given parameters
  * @param owner the calling frame window
  * @param title the dialog title 
  * @param thisChart the current diagram  and its parameters
  * @param okTitle the text of the OK button
  * @param closeTitle the text of the Cancel button
  */
	 public ChartParameterDialog(Frame owner,String title,PsychroChart thisChart,String okTitle,
                              String closeTitle)
	{
         // Modal dialog: showing it blocks the caller until DialogButtonListener disposes of it.
         super(owner,title,true); 
         chart= thisChart;
         setFont(thisChart.menuFont);
         showComposition=false;
     
         Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
         // Font size scales with screen width, e.g. 1280 / 66.66 = 19.2, truncated to 19 points;
         // this replaces the chart font set just above.
         int fontSize=(int)(screenSize.width/66.66);
       
         setFont(new Font("sansserif",Font.PLAIN,fontSize));
         
         // 1) Creates the listener for the check boxes for values entered
         
         ChargeOptionListener chargeOptionListener=new ChargeOptionListener(this);
         DialogButtonListener dialogButtonListener=new DialogButtonListener(this);
         // Seed the working values from the chart first, so the applyToChart call below copies the
         // chart's current settings into its saved fields.
         minTemperature = thisChart.tMinValue;
	 	 	 maxTemperature = thisChart.tMaxValue;
	 	 	 pressure = thisChart.pressure;
	 	 	 intValue = thisChart.gridSize;
				 
	 	 	 // Runs the check without a dialog, so invalid starting values only beep.
	 	 	 applyToChart();	          
         
         // 3) Creates the button panel and two buttons
		 // ----------------------------------------- 
		 
		 getContentPane().setLayout(new BorderLayout(15,15));
		 Container panel = new JPanel();
		 panel.setFont(thisChart.menuFont);	
		 panel.setLayout(new FlowLayout(FlowLayout.CENTER,25,15 ));
		 getContentPane().add("South",panel);
		 okButton = new JButton(okTitle);
		 // DialogButtonListener applies values only for the command "OK"; any other command just
		 // closes.
		 okButton.setActionCommand("OK");
		 okButton.addActionListener(dialogButtonListener);
		 panel.add(okButton);
		 // With a null closeTitle the dialog has an OK button only.
		 if (closeTitle!=null)
		 {
            cancelButton= new JButton(closeTitle);
            cancelButton.setActionCommand("Annuler");
            cancelButton.addActionListener(dialogButtonListener);
	        panel.add(cancelButton);
	     } // fin if closeTitle	
		        
         // 4) Arranges the layout
         // --------------------
         
         Container centerpanel=new JPanel();
         centerpanel.setFont(thisChart.menuFont);
         // Zero rows means any number of rows in two columns: each label is followed by its field.
         centerpanel.setLayout(new GridLayout(0,2,5,5));
         getContentPane().add("West", centerpanel);
         
         minTemperatureField = new DoubleChamp(thisChart.tMinValue,8);
         maxTemperatureField = new DoubleChamp(thisChart.tMaxValue,8);
         pressureField = new DoubleChamp(thisChart.pressure,8);
         intValueField= new DoubleChamp(thisChart.gridSize,0);
         centerpanel.add(new JLabel (bundle.getString("Temperature_minimale_(C)")) );
         centerpanel.add(minTemperatureField);
         centerpanel.add(new JLabel(bundle.getString("Temperature_maximale_(C)") ));
         centerpanel.add(maxTemperatureField);
         centerpanel.add(new JLabel( bundle.getString("Pression_(bar)")));
         centerpanel.add(pressureField);
         
         
         JLabel spacePanel= new JLabel("");
         gasChargeCheckBox = new JCheckBox(bundle.getString("Charge_gaz_base"));
         gasChargeCheckBox.setSelected(false);
         gasChargeCheckBox.addActionListener(chargeOptionListener);
         // Empty labels fill the left cell so each check box lands in the right column.
         centerpanel.add(new JLabel (""));
		 centerpanel.add(gasChargeCheckBox);
		 
		 defineGasCheckBox = new JCheckBox(bundle.getString("Definir_nouv_gaz"));
         defineGasCheckBox.setSelected(false);
         defineGasCheckBox.addActionListener(chargeOptionListener);
         centerpanel.add(spacePanel); 
		 centerpanel.add(defineGasCheckBox);
		 
		 showCompositionCheckBox= new JCheckBox(bundle.getString("Afficher_la_composition_du"));
         showCompositionCheckBox.setSelected(false);
         showCompositionCheckBox.addActionListener(chargeOptionListener);
         centerpanel.add(new JLabel (""));
		 centerpanel.add(showCompositionCheckBox);
         
          
         pack();
         thisChart.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));			        
      }

/**
 *  Adds a new listener to the button panel
 *  @param listener the new listener
 */
 public final void addDialogListener(ActionListener listener)
 {
  // The multicaster chains listeners: adding to a null okListener yields the listener itself, and
  // every listener added is called once per accepted OK.
  okListener=AWTEventMulticaster.add(okListener,listener);
 }

/**
 * Makes up the new set of parameters of the chart
 */
 public final void applyToChart()
 {
  // The values are copied before checkValues runs, so the chart receives them whether or not they
  // pass.
  chart.savedTMin = minTemperature;
  chart.savedTMax = maxTemperature;
  chart.savedPressure = pressure ;
  chart.savedGridSize = intValue;
  chart.showGasDialog= chargeGas;
  chart.showNewGasDialog= defineNewGas;
  chart.showExistingGas= showComposition;
 
  // The composition request is handed to the chart once, then cleared.
  if (showComposition)
	showComposition=false;   
  
  checkValues(false);
 }

/**
 * Checks the consistency of the values for passing on to the drawing routines.
 * <p>Values of the pressure less than 0 or a pair of Tmin and Tmax such that Tmin>=Tmax are refused
 * @param showDialog if true displays the invalid parammeters in a dialog box 
 * @return <code>true</code> if the values are correct
 */
 private boolean checkValues(boolean showDialog)
  {
   // Only a negative pressure is refused; zero passes.
   if (pressure < 0)
	{
	String errorMessage= bundle.getString("press<=0");	
	if (showDialog)			
		JOptionPane.showMessageDialog(this,errorMessage);
	else
		Toolkit.getDefaultToolkit().beep();	
		return false;
	}
           	 
   // Equal bounds are refused as well, e.g. Tmin = Tmax = 20.
   if (minTemperature >= maxTemperature ) 
	{
	String errorMessage= bundle.getString("Tmin>Tmax");	
	if (showDialog)			
		JOptionPane.showMessageDialog(this,errorMessage);
	else
		Toolkit.getDefaultToolkit().beep();	
	return false;
	}
	return true;
	}

/**
 *  Checks the values of the given dialog, always displaying errors in a dialog box
 */
  static boolean checkValuesOf(ChartParameterDialog me,boolean showDialog)
     {
      return me.checkValues(true); 	
     } // end checkValuesOf
 
}
