package rg.valdatec.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import app.valdatec.AbstractUnit;
import app.valdatec.ComponentDialog;
import app.valdatec.ComponentProperties;
import app.valdatec.ThermoCoupler;
import app.valdatec.ValueEvent;
import app.valdatec.ValueListener;
import app.util.DoubleChamp;
import app.util.NumericUtils;

/**  GUI for display of the pinch method heat balnce fluids
 */
public final class PinchFrame2 extends JFrame implements ValueListener {

  /** localized texts of the window */
  private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);

  /** fluid name to fill the list with */
  String fluidName;

  /** mode to tell thermocoupler or exchange */
  String mode;

  /** the min temperature.*/
  double minTemp;

  /** the max temperature. */
  double maxTemp;

  /** the absolute DeltaH. */
  double absDeltaH;

  /** the mCp. */
  double  slope; 

  /** the type. */
  double  sign;// 1 (cold) / -1(hot)

  /** the minimum pinch. */
  double  cp;

  /** position of this window in the owner's list.*/
  int index;

  /** the pinch frame holding the list of fluid windows.*/
  PinchFrame  owner; 

 /** the exchange shown, if any.*/
  ComponentDialog  source;

  /** the fluid data of a thermo-coupler, if any.*/
  private ComponentProperties dataSource;

  /** the unit opened by the display button.*/
  AbstractUnit  provider;

  /** Build the Pinch Method Cp and deltaH GUI.
*/

  public PinchFrame2(){

    // Null layout: every component is placed by absolute bounds, and 605x336 is the content size
    // that addNotify later grows by the insets.
    getContentPane().setLayout(null);
    setSize(605,336);
    setVisible(false);
    // These literal texts are placeholders; the ones with bundle keys are replaced below, while
    // the mCp, m ΔH, type, < and > texts keep them.
    fluidLabel.setText("fluid");
    getContentPane().add(fluidLabel);
    fluidLabel.setBounds(0,0,60,24);
    fluidField.setEditable(false);
    getContentPane().add(fluidField);
    fluidField.setBounds(48,0,120,24);
    tsupLabel.setText("Tsup");
    getContentPane().add(tsupLabel);
    tsupLabel.setBounds(24,36,60,24);
    tsupField.setEditable(false);
    getContentPane().add(tsupField);
    tsupField.setBounds(84,36,120,24);
    tinfLabel.setText("Tinf");
    getContentPane().add(tinfLabel);
    tinfLabel.setBounds(24,72,60,24);
    tinfField.setEditable(false);
    getContentPane().add(tinfField);
    tinfField.setBounds(84,72,120,24);
    mdhField.setEditable(false);
    getContentPane().add(mdhField);
    mdhField.setBounds(276,72,120,24);
    mdhLabel.setText("m \u0394H");
    getContentPane().add(mdhLabel);
    mdhLabel.setBounds(216,72,60,24);
    mCpLabel.setText("mCp");
    getContentPane().add(mCpLabel);
    mCpLabel.setBounds(216,36,60,24);
    mCpField.setEditable(false);
    getContentPane().add(mCpField);
    mCpField.setBounds(276,36,120,24);
    prevButton.setText("<");
    prevButton.setActionCommand("<");
    getContentPane().add(prevButton);
    prevButton.setBounds(444,12,48,24);
    nextButton.setText(">");
    nextButton.setActionCommand(">");
    getContentPane().add(nextButton);
    nextButton.setBounds(492,12,48,24);
    quitButton.setText("Quit");
    quitButton.setActionCommand("connexions");
    getContentPane().add(quitButton);
    quitButton.setForeground(Color.black);
    quitButton.setBounds(492,72,96,24);
    typeLabel.setText("type");
    getContentPane().add(typeLabel);
    typeLabel.setBounds(24,120,60,24);
    typeField.setEditable(false);
    getContentPane().add(typeField);
    typeField.setBounds(84,120,120,24);
    minPinchLabel.setText("minimum pinch");
    getContentPane().add(minPinchLabel);
    minPinchLabel.setBounds(276,120,132,24);
    minPinchField.setEditable(false);
    getContentPane().add(minPinchField);
    minPinchField.setForeground(Color.blue);
    minPinchField.setBounds(408,120,120,24);
    displayButton.setText("display");
    displayButton.setActionCommand("Calculer");
    getContentPane().add(displayButton);
    displayButton.setForeground(Color.red);
    displayButton.setFont(new Font("Dialog", Font.BOLD, 10));
    displayButton.setBounds(180,0,72,24);
    setTitle("Pinch method fluid");


    // The listeners match sources by identity with these button fields, so they must be the same
    // buttons added to the content pane.
    addWindowListener(new PinchFrameWindowCloseHandler(this));
    PinchFrameActionListener pinchFrameActionListener = new PinchFrameActionListener(this);
    quitButton.addActionListener(pinchFrameActionListener);
    nextButton.addActionListener(pinchFrameActionListener);
    prevButton.addActionListener(pinchFrameActionListener);
    displayButton.addActionListener(pinchFrameActionListener);
    // Each key must exist in the bundle, or getString throws MissingResourceException and
    // construction fails.
    fluidLabel.setText(bundle.getString("fluide"));
    quitButton.setText(bundle.getString("Fermer"));
    minPinchLabel.setText(bundle.getString("pinct_min"));
    displayButton.setText(bundle.getString("afficher"));
    setTitle(bundle.getString("fluide_pinct"));
    tsupLabel.setText("Tsup (" + NumericUtils.temperatureUnit + ")");
    tinfLabel.setText("Tinf (" + NumericUtils.temperatureUnit + ")");
  }


  private JLabel fluidLabel = new JLabel();
  private JTextField fluidField = new JTextField();
  private JLabel tsupLabel = new JLabel();
  private DoubleChamp tsupField = new DoubleChamp();
  private JLabel tinfLabel = new JLabel();
  private DoubleChamp tinfField = new DoubleChamp();
  private DoubleChamp mdhField = new DoubleChamp();
  private JLabel mdhLabel = new JLabel();
  private JLabel mCpLabel = new JLabel();
  private DoubleChamp mCpField = new DoubleChamp();
  JButton prevButton = new JButton();
  JButton nextButton = new JButton();
  JButton quitButton = new JButton();
  private JLabel typeLabel = new JLabel();
  private DoubleChamp typeField = new DoubleChamp();
  private JLabel minPinchLabel = new JLabel();
  private DoubleChamp minPinchField = new DoubleChamp();
  JButton displayButton = new JButton();
	
  /** Set the Pinch Method Cp and deltaH GUI onto an exchange and initialize it.
    @param parent the pinch frame holding this window.
    @param xs a cdlg to get data from.
*/

  public PinchFrame2(PinchFrame parent,ComponentDialog xs){

    this();
    owner = parent;
    source = xs;
    // The exchange itself is the unit opened by the display button.
    provider = source;
    fluidName = source.unitName;
    // Attaches this window to both ports of the exchange.
    xs.outlet.addConnection(this, "HX");
    xs.inlet.addConnection(this, "HX");
    setFromExchange();
  }

  /** Set the Pinch Method Cp and deltaH GUI onto a thermo-coupler and initialize it.
    @param parent the pinch frame holding this window.
    @param xs the thermo-coupler to feed on.
*/

  public PinchFrame2(PinchFrame parent,ThermoCoupler xs){

    this();
    owner = parent;
    dataSource = xs.fluid;
    // The fluid provider must also be an AbstractUnit, or this cast throws ClassCastException.
    provider = (AbstractUnit)dataSource;
    fluidName = xs.thermocoupleType;
    setFromThermocouple(xs);
  }

  /** set window datas from a thermo-coupler
   * @param thermocoupler the unit to show.
   */
  public final void setFromThermocouple(ThermoCoupler thermocoupler){
    double t1,t3,pp;
    mode = "thermocoupler";
    cp = thermocoupler.dtMinField.parseValue();
    t1 = dataSource.getTemperature(thermocoupler.thermocoupleType);
    t3 = dataSource.getPressure(thermocoupler.thermocoupleType);
    pp = dataSource.getExergy(thermocoupler.thermocoupleType);
    dataSource.getFlow(thermocoupler.thermocoupleType);
    // The larger of t1 and t3 becomes maxTemp; t1 above t3 marks a hot stream (sign -1), t1 below
    // t3 a cold one (sign +1).
    if (t1 > t3) {
      minTemp = t3;
      maxTemp = t1;
      // On this branch the slope is negative; only its absolute value is shown. Example: pp 500,
      // t1 400, t3 300 gives slope -5, shown as 5.000.
      slope = Math.abs(pp) / (t3 - t1);
      absDeltaH = Math.abs(pp);
      sign = -1.0;
    } else if (t1 < t3) {
      maxTemp = t3;
      minTemp = t1;
      slope = Math.abs(pp) / (t3 - t1);
      absDeltaH = Math.abs(pp);
      sign = 1.0;
    } else {
      // Equal ends would divide by zero, so a 0.1 degree span is used: pp*10 equals pp/0.1, e.g.
      // pp 20 gives 200. A pp of zero takes the hot branch.
      slope = pp*10.0;
      absDeltaH = Math.abs(pp);
      if (pp > 0.0) {
        minTemp = t3;
        maxTemp = t1+0.1;
        sign = +1.0;
      } else {
        minTemp = t3-0.1;
        maxTemp = t1;
        sign = -1.0;
      }
    }
    fluidField.setText(fluidName);
    // Temperatures are shown offset by NumericUtils.temperatureOffset with two decimals; ΔH and mCp use
    // three decimals.
    tsupField.setValueChecked((maxTemp-NumericUtils.temperatureOffset),2);
    tinfField.setValueChecked((minTemp-NumericUtils.temperatureOffset),2);
    mdhField.setValueChecked(absDeltaH,3);
    mCpField.setValueChecked(Math.abs(slope),3) ;
    // The type field holds the sign: 1 for cold, -1 for hot.
    typeField.setValue(sign);
    minPinchField.setValueChecked(cp,2);

  }

  /** set window datas from the exchange block
   */
  public final void setFromExchange(){
  
    mode = "exchange";
    cp = source.deltaTmin;
    // Same rules as setFromThermocouple, with inlet and outlet temperatures and power: an inlet
    // hotter than the outlet is a hot stream.
    if (source.inlet.temperature > source.outlet.temperature) {
      minTemp = source.outlet.temperature;
      maxTemp = source.inlet.temperature;
      slope = Math.abs(source.power) / (source.outlet.temperature -source.inlet.temperature);
      absDeltaH = Math.abs(source.power);
      sign = -1.0;
    } else if (source.inlet.temperature < source.outlet.temperature) {
      maxTemp = source.outlet.temperature;
      minTemp = source.inlet.temperature;
      slope = Math.abs(source.power) / (source.outlet.temperature -source.inlet.temperature);
      absDeltaH = Math.abs(source.power);
      sign = 1.0;
    } else {
      // Isothermal exchange: power*10 is power over the 0.1 degree span added to the temperature
      // range.
      slope = source.power*10.0;
      absDeltaH = Math.abs(source.power);
      if (source.power > 0.0) {
        minTemp = source.outlet.temperature;
        maxTemp = source.inlet.temperature+0.1;
        sign = +1.0;
      } else {
        minTemp = source.outlet.temperature-0.1;
        maxTemp = source.inlet.temperature;
        sign = -1.0;
      }
    }
    fluidField.setText(fluidName);
    tsupField.setValueChecked((maxTemp-NumericUtils.temperatureOffset),2);
    tinfField.setValueChecked((minTemp-NumericUtils.temperatureOffset),2);
    mdhField.setValueChecked(absDeltaH,3);
    mCpField.setValueChecked(Math.abs(slope),3) ;
    typeField.setValue(sign);
    minPinchField.setValueChecked(cp,2);

  }
  

  /**  Things to do when an exchange changes its power*/

  public final void valueChanged(ValueEvent v){
    // Whatever the event carries, the whole display is recomputed from the exchange.
    setFromExchange();

  }

  /** return the massflow value of the exchange.
    */
    
  public final double getValue(){
  return(source.massFlow);
  }

 /** show or hide the window; when shown, it is placed at (50,50).
  * @param b true to show.
  */

  public final void setVisible(boolean b){
    if (b) {
      // Every show moves the window back to (50,50) on screen.
      setLocation(50,50);
    }
    super.setVisible(b);
  }


 /** Added to keep into working size. (notify to parents)
  */

  public final void addNotify() {
 
	  // The size is read before the peer exists, so it is still the content size set in the
	  // constructor.
	  Dimension size = getSize();
	  
	  super.addNotify();
	
	    // The insets are added only once; addNotify runs again when a disposed window is shown
	    // anew.
	    if (insetsApplied) {
	      return;
	    }
	    Insets insets = getInsets();
	    // The frame grows by its insets so the content keeps 605x336; e.g. insets left 8, right 8,
	    // top 31, bottom 8 give 621x375.
	    setSize(insets.left + insets.right + size.width,
	            insets.top + insets.bottom + size.height);
	    Component components[] = getContentPane().getComponents();
	    // Each child is shifted by the top-left inset, keeping its absolute bounds relative to the
	    // inner area.
	    for (int i = 0; i < components.length; i++) {
	      Point p = components[i].getLocation();
	      p.translate(insets.left, insets.top);
	      components[i].setLocation(p);
	    }
	    insetsApplied = true;
  }

  /** to tell whether it's done.  */
  private boolean insetsApplied = false;
}
