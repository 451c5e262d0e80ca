/*
 * Provides the shared window for moist-gas processes: mode radios, heat-ratio and SHR outputs, and
 * a process-type display. loadState parses the fixed leading part of a tab-separated saved state
 * and leaves tokenizer positioned for subclasses to read their own trailing fields. The refVapour,
 * refHumidity and outletHumidity fields carry the inputs that f_dicho reads while a temperature is
 * searched by bisection, so callers set them before solving. setInlet and setOutlet warn when the
 * two points use dry gases of different molar mass.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import app.corps.Water;
import app.util.DoubleChamp;
import app.util.Inversable;
import app.util.NumericUtils;

/**
 * Window for a moist-gas process from an inlet PointWindow to an outlet PointWindow. Subclasses pass it
 * to NumericUtils.solveBisection through Inversable, evaluating f_dicho.
 */
public class MoistProcessFrame extends TransfoWindow implements Inversable {

    //~ Instance fields --------------------------------------------------------

    // Process type and members for inversion
    String typeName = "";
    /**
     * Set by a subclass before each bisection and read by f_dicho: inlet q', inlet humidity, and
     * the fixed outlet humidity of the qprime2 branch.
     */
    double refVapour, refHumidity, outletHumidity;

    private ButtonGroup modeGroup = new ButtonGroup();
    JRadioButton directRadio = new JRadioButton();
    JRadioButton inverseRadio = new JRadioButton();
    private JLabel ratioLabel = new JLabel();
    private JLabel shrLabel = new JLabel();
    DoubleChamp ratioField = new DoubleChamp();
    DoubleChamp shrField = new DoubleChamp();
    private JLabel moistTypeLabel = new JLabel();
    JTextField moistTypeField = new JTextField();

    //~ Constructors -----------------------------------------------------------

    public MoistProcessFrame() {
        getContentPane().setLayout(null);
        setSize(720, 580);
        setVisible(false);

        directRadio.setHorizontalTextPosition(SwingConstants.LEFT);
        directRadio.setHorizontalAlignment(SwingConstants.RIGHT);
        directRadio.setText("calculate the outlet point");
        directRadio.setActionCommand("direct calculation");
        // Direct mode is the default. The ButtonGroup joined at the end of the constructor keeps
        // only one radio selected.
        directRadio.setSelected(true);
        contentPanel.add(directRadio);
        directRadio.setBounds(180, 372, 492, 24);

        inverseRadio.setHorizontalTextPosition(SwingConstants.LEFT);
        inverseRadio.setHorizontalAlignment(SwingConstants.RIGHT);
        inverseRadio.setText("inverse calculation, the outlet point being known");
        inverseRadio.setActionCommand("inverse calculation");
        contentPanel.add(inverseRadio);
        inverseRadio.setBounds(180, 396, 492, 24);

        ratioLabel.setText("sensible/total heat ratio");
        contentPanel.add(ratioLabel);
        ratioLabel.setBounds(276, 168, 192, 24);

        ratioField.setSelectionColor(new Color(204, 204, 255));
        ratioField.setSelectedTextColor(Color.black);
        ratioField.setCaretColor(Color.black);
        ratioField.setDisabledTextColor(new Color(153, 153, 153));
        ratioField.setEditable(false);
        contentPanel.add(ratioField);
        ratioField.setForeground(Color.red);
        ratioField.setBounds(480, 168, 120, 24);

        contentPanel.add(shrLabel);
        shrLabel.setBounds(276, 192, 192, 24);

        shrField.setSelectionColor(new Color(204, 204, 255));
        shrField.setSelectedTextColor(Color.black);
        shrField.setCaretColor(Color.black);
        shrField.setDisabledTextColor(new Color(153, 153, 153));
        shrField.setEditable(false);
        contentPanel.add(shrField);
        shrField.setForeground(Color.red);
        shrField.setBounds(480, 192, 120, 24);

        moistTypeLabel.setText("type");
        contentPanel.add(moistTypeLabel);
        moistTypeLabel.setBounds(312, 132, 36, 24);

        moistTypeField.setEditable(false);
        contentPanel.add(moistTypeField);
        moistTypeField.setBounds(348, 132, 192, 24);

        setTitle("moist gas process");
        this.addWindowListener(new MoistProcessCloser(this));

        // One listener serves both radios and tells them apart by event source.
        ModeItemListener modeListener = new ModeItemListener(this);
        directRadio.addItemListener(modeListener);
        inverseRadio.addItemListener(modeListener);

	typeLabel = AbstractUnit.labels.getString("humides");
	typeField.setText(typeLabel);
	primaryType = "MoistProcess";
	massFlowLabel.setText(AbstractUnit.labels.getString("debit_gaz_sec"));
	ratioLabel.setText(AbstractUnit.labels.getString("rapport_pente"));
	shrLabel.setText("SHR");
	moistTypeLabel.setText(AbstractUnit.labels.getString("type"));
	setTitle(AbstractUnit.labels.getString("Transfo_hum"));
	modeGroup.add(directRadio);
	modeGroup.add(inverseRadio);

    }

    //~ Methods ----------------------------------------------------------------

    public void loadState(String s) {
        // Fields are tab-separated, and StringTokenizer skips empty tokens, so every field must be
        // non-empty for the positions below to line up. A string with fewer tokens than are read
        // here throws NoSuchElementException.
        tokenizer = new StringTokenizer(s, "\t");
        // The first four fields are skipped; the fifth holds the power and the seventh the mass
        // flow.
        tokenizer.nextToken();
        tokenizer.nextToken();
        tokenizer.nextToken();
        tokenizer.nextToken();
        power = NumericUtils.parseNumber(tokenizer.nextToken(), NumericUtils.locale);
        deltaHChamp.setValueChecked(power, 2);
        tokenizer.nextToken();
        massFlow = NumericUtils.parseNumber(tokenizer.nextToken(), NumericUtils.locale);
        massFlowChamp.setValueChecked(massFlow, 5);

        // The eighth field is a stored English keyword, compared case-sensitively and mapped to
        // its localized label; any other text is shown unchanged.
        String trans = tokenizer.nextToken();

        if (trans.equals("Heating")) {
            trans = AbstractUnit.labels.getString("chauffage");
	} else
            if (trans.equals("Cooling")) {
                trans = AbstractUnit.labels.getString("refroidissement");
	    } else
                if (trans.equals("Supply")) {
                    trans = AbstractUnit.labels.getString("soufflage");
		} else
                    if (trans.equals("WatHumid")) {
                        trans = AbstractUnit.labels.getString("humid_eau_vap");
		    } else
                        if (trans.equals("AdiabHumid")) {
                            trans = AbstractUnit.labels.getString("humid_adiab");
			} else
                            if (trans.equals("Dessiccation")) {
                                trans = AbstractUnit.labels.getString("dessication");
			    }

        moistTypeField.setText(trans);
        // The next three fields are key=value booleans for open system, set-flow flag and direct
        // mode.
        boolean ouvert = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
        openSystemRadio.setSelected(ouvert);
        closedSystemRadio.setSelected(!ouvert);
        setFlowCheck.setSelected(NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken())));
        boolean direct = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
        // When the selection changes, ModeItemListener updates directProcess and reattaches the
        // outlet. An unchanged selection fires no event.
        inverseRadio.setSelected(!direct);
        directRadio.setSelected(direct);


    }

    final public void refreshInletDisplay() {
        inletField.setText(inlet.unitName);
        inletEnthalpyChamp.setValueChecked(inlet.enthalpy, 2);
        inletPressureChamp.setValueChecked(inlet.pressure, 4);
        inletQualityChamp.setValueChecked(inlet.humidity, 6);
        // Temperatures are held absolute and shown after subtracting
        // NumericUtils.temperatureOffset. The quality field shows humidity w, so its label is
        // replaced.
        inletTempChamp.setValueChecked(inlet.temperature-NumericUtils.temperatureOffset, 2);
	qualityLabel.setText("w (kg/kg)");
    }

    final public void refreshOutletDisplay() {
        outletField.setText(outlet.unitName);
        outletEnthalpyChamp.setValueChecked(outlet.enthalpy, 2);
        outletPressureChamp.setValueChecked(outlet.pressure, 4);
        outletQualityChamp.setValueChecked(outlet.humidity, 6);
        outletTempChamp.setValueChecked(outlet.temperature-NumericUtils.temperatureOffset, 2);
	outletQualityLabel.setText("w (kg/kg)");
    }

    final public void setInlet(PointWindow n) {
        super.setInlet(n);

        // The dry-gas molar masses are compared exactly. On a mismatch the user is only warned,
        // and the inlet stays attached because super.setInlet has already run.
        if ((outlet != null) && (n != null)
                && (n.humidCorps.M_sec != outlet.humidCorps.M_sec)) {
            JOptionPane.showMessageDialog(this,
                                          AbstractUnit.labels.getString("mess_114"));
        }
    }

    final public void setOutlet(PointWindow n) {
        super.setOutlet(n);

        if ((n != null) && (inlet != null)
                && (inlet.humidCorps.M_sec != n.humidCorps.M_sec)) {
            JOptionPane.showMessageDialog(this,
                                          AbstractUnit.labels.getString("mess_114"));
        }
    }

    /**
     * Returns 1 - 2501/d, so d = 5002 gives 0.5 and d = 0 gives negative infinity. The getCountry
     * result is dropped, but a null locale still throws NullPointerException.
     */
    protected static double latentHeatFraction(double d, Locale l) {
        l.getCountry();

        return 1.-2501./d;
    }


    public String getNom() {
        return unitName;
    }


    /**
     * Residual for the bisection, selected by s. s is compared with ==, so callers must pass the
     * same literal strings used here; any other string returns 0. Both outlet branches add the
     * outlet gas and vapour enthalpy, then subtract refVapour and mixedHumidity times the humidity
     * rise from refHumidity. qprime2 uses the fixed outletHumidity, while qprimesat uses the
     * saturation humidity at the trial temperature x.
     */
    public double f_dicho(double x, double mixedHumidity, String s) {
        if (s=="qprime2") {
          MoistProcessFrame mpf = this;
          return mpf.outlet.humidCorps.mixMassEnthalpy(x) - mpf.outlet.refEnthalpy
	  + mpf.outletHumidity * (Water.idealEnthalpy(x) - Water.enthalpyOffset+mpf.outlet.latentHeat )
	  - mpf.refVapour - mixedHumidity * (mpf.outletHumidity-mpf.refHumidity);
        }
        if(s=="qprimesat") { // temperature-dependant saturation humidity
          MoistProcessFrame mpf = this;
          double outletHumiditySat = outlet.psatRatio(x);
          return mpf.outlet.humidCorps.mixMassEnthalpy(x) - mpf.outlet.refEnthalpy
	  + outletHumiditySat * (Water.idealEnthalpy(x) - Water.enthalpyOffset+mpf.outlet.latentHeat )
	  - mpf.refVapour - mixedHumidity * (outletHumiditySat-mpf.refHumidity);
        }
        // Unlike the two branches above, this one uses the inlet gas together with outletHumidity.
        if(s=="adsorbant") {
          return inlet.humidCorps.mixMassEnthalpy(x)+outletHumidity*Water.enthalpyOffset+mixedHumidity;
        }
        return 0.;
    }



    /**
     * Sets the project's compactMode after the parent has added the unit.
     */
    public final void addToProject() {
        super.addToProject();
        project.compactMode = true;
    }

    /**
     * Blends the saturated state at t with the inlet by saturationRate, then solves the outlet's
     * qprime equation for the temperature matching the blended q'. The search runs between 149.3
     * and the saturation temperature at the given pressure. For example, rate 0.5 with inlet
     * humidity 0.004 and saturation 0.010 gives a blended humidity of 0.007.
     */
    public final double computeQprime(double t, double pressure, double saturationRate) {
        double outletHumiditySat = outlet.psatRatio(t);

        double mixedHumidity = saturationRate*outletHumiditySat+(1-saturationRate)*inlet.humidity;
        double qprimeMixed = saturationRate*outlet.qPrimeEquation(t,outletHumiditySat)+(1-saturationRate)*inlet.qPrimeField.parseValue();

        double Tsat= project.corpsHandler.Tsat_exact(pressure);

        return(NumericUtils.solveBisection(this.outlet, qprimeMixed, mixedHumidity, "qprime", 149.3, Tsat,
			    0.00001));
    }

    /**
     * Moves the window to (50, 50) each time it becomes visible.
     */
    public void setVisible(boolean b) {
        if (b) {
            setLocation(50, 50);
        }

        super.setVisible(b);
    }



    public void addNotify() {
        // The size is read before super.addNotify because insets are only known once the peer
        // exists. The window then grows by the insets so the content area keeps its 720×580, and
        // each child moves by the same amount. layoutDone stops a second pass when the peer is
        // recreated.
        Dimension size = getSize();
        super.addNotify();

        if (layoutDone) {
            return;
        }

        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width,
                insets.top + insets.bottom + size.height);

        Component[] components = getContentPane().getComponents();

        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        }

        layoutDone = true;
    }

    //~ Instance fields --------------------------------------------------------

    private boolean layoutDone = false;
}
