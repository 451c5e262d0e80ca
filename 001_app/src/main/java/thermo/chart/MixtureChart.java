/*
 * Draws temperature–entropy (Ts) and enthalpy–pressure (Hp) charts for a gas mixture, on top of
 * the drawing, table and cycle machinery inherited from AboutDiagram. The constructor reads the
 * axis and colour settings with loadParameters, copies the curve buffers with drawDiagram and
 * reads the list of chart names with initHelper. The load action in actionPerformed then reads a
 * chart's composition and builds its substance. computeXRange and updateXStep fill separate Ts and
 * Hp buffers; convertData reads them back from data files and updateYStep writes them out.
 * drawDiagram copies whichever set matches currentMode into the arrays GraphFrame draws. numCurves
 * is shared by both sets, and tempOffset is used for every Celsius/Kelvin conversion.
 */
package thermo.chart;


import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import app.corps.Corps;
import app.corps.ExternalMixture;
import app.corps.CorpsLibrary;
import app.corps.SubstanceNotFoundException;
import app.valdatec.MixtureEditor;
import app.valdatec.ProjetDemo;
import app.util.ListChoiceDialog;
import app.util.Inversable;
import app.util.NumericUtils;
import app.util.FontMenu;
import app.util.FontMenuItem;

public final class MixtureChart extends AboutDiagram implements ActionListener, Inversable
{
    /**
     * Localised OK and cancel labels, in that order, for option dialogs.
     */
    Object[] dialogOptions = {labelBundle.getString("OK"), labelBundle.getString("Annuler")};
    /**
     * actionPerformed tells these items apart by comparing the event source, so each item must be
     * a distinct instance.
     */
    private FontMenuItem readChartItem,
            saveDataItem,
            createDataItem,
            exportItem,
            chargeItem,
            displayCompItem;
    /**
     * Created only in addMenus; loadParameters sets their checked state only when they already
     * exist.
     */
    CheckboxMenuItem kelvinItem,
            celsiusItem;
    int selectedIndex;
    /**
     * The pressure and temperature limits are read from the third to sixth lines of the parameter
     * file and written back in the same order by saveParameters.
     */
    private double tMin;
    private double tMax;
    private double pMin;
    private double pMax;
    String warningTitle;
    String editorClosedMessage;
    private char quoteChar = '\"';
    /**
     * Built from gasName when a chart is loaded and cleared when that mixture is not found;
     * isReady reads its nom once gasFilter is no longer the initial empty literal.
     */
    private ExternalMixture gasFile;
    private ProjetDemo project;

    /**
     * Mixture whose properties are charted; it stays null until a chart is loaded, and
     * updateReadout, computeXRange and updateXStep do nothing while it is null.
     */
    private Corps substance;
    /**
     * Ts curve buffers indexed [curve][coordinate][point], where coordinate 0 is entropy and 1 is
     * temperature; the constructor sizes them at 40 curves of 1000 points.
     */
    private double[][][] entropyPoints;
    /**
     * Hp curve buffers with the same layout, where coordinate 0 is enthalpy and 1 is pressure.
     */
    private double[][][] enthalpyPoints;
    private String tsCurveNames[] = new String[60];
    protected String hpCurveTexts[] = new String[60];
    protected String hpCurveNames[] = new String[60];
    /**
     * Each count holds the index of the last point, not the number of points: a 101-point curve
     * stores 100, which is why every copy loop runs with <=.
     */
    private int tsPointCounts[] = new int[60];
    private int hpPointCounts[] = new int[60];
    /**
     * Index 0 is the Ts data file and index 1 the Hp data file; loading a chart replaces both with
     * the chart name plus "Ts.txt" or "Hp.txt".
     */
    private String dataFileNames[] = {"fondEcranTs.txt", "fondEcranHp.txt"};
    private String hpTitle;
    private String tsTitle;
    /**
     * Chart names read by initHelper, offered in the load dialog.
     */
    private Vector chartNames;

    /**
     * Composition read from the second line of the chart's Ts data file; convertData builds both
     * chart titles from these fields.
     */
    private String gasClassType = "";
    private String systemType = "";
    private int componentCount;
    private double[] componentFractions = new double[0];
    private String[] componentNames = new String[0];
    String separator = "\t";
    /**
     * 2 until curves are computed (12) or read from a data file, in which case it takes the count
     * of the file read last.
     */
    int numCurves = 2;
    int modeCount;
    /**
     * Target of parseTableRow; parseCycleRow points it at cycle2 before each call.
     */
    ChartData importedCycle;
    /**
     * Alias of the inherited table array; fillRow and loadCycleRows rebind it before each use.
     */
    Object[][] tableData = data;
    JTable pointTable;
    double[][][] curvePoints;
    double[][][] referencePoints;
    /**
     * Sizes of the two curve families: isolines first, then the bubble and dew curves; buildColors
     * sets them and segmentOf reads them.
     */
    int[] segmentSizes;
    String[] curveNames = new String[60];
    /**
     * Alias of the inherited palette, so the ten colours loadParameters reads replace palette
     * entries in place.
     */
    Color[] lineColors = palette;
    String chartTitle = "";
    String diagramInfo = "";
    CheckboxMenuItem[] curveItems;
    Menu editMenu;
    Menu displayMenu;
    Menu chartMenu = viewMenu;
    MenuItem substanceItem = helpItem;
    File dataDirectory = dataDir;
    /**
     * Cycle files are opened in a subfolder of the cycle directory, because the constructor
     * appends "vap" and a separator.
     */
    String workDirectory = cycleDir;
    String lastDirectory = cycleDir;
    String helpKey = "";
    File defaultParamFile;
    int majorDivisions;
    int minorDivisions;
    int labelInterval;
    boolean reloadNeeded;
    Corps chartSubstance;
    String gasName = "";
    String displayedGas = "";
    String gasFilter = "";
    String xAxisLabel = "";
    String xAxisUnit = "";
    String yAxisLabel = "";
    String readoutTop = "";
    String readoutMiddle = "";
    String readoutBottom = "";
    /**
     * Axis settings kept between the parameter file and GraphFrame: loadParameters copies them
     * into GraphFrame's fields, and saveParameters copies them back before writing.
     */
    boolean xAutoScale, xShowGrid, xShowLabels, xShowTicks, xLogScale, xShowAxis;
    boolean yAutoScale, yShowGrid, yShowLabels, yShowTicks, yLogScale, yShowAxis;
    double xStep, xSubStep, xOrigin, yStep, ySubStep, yOrigin;

    public MixtureChart(ProjetDemo project)
    {
        this.project = project;
        warningTitle = labelBundle.getString("ATTENTION");
        editorClosedMessage = labelBundle.getString("Editeur_ferme");
        quoteChar = '\"';
        new Character(quoteChar);
        // Four buffers of 40 curves × 2 coordinates × 1000 points, so up to 40 curves of up to
        // 1000 points each fit.
        referencePoints = new double[40][2][1000];
        curvePoints = new double[40][2][1000];
        entropyPoints = new double[40][2][1000];
        enthalpyPoints = new double[40][2][1000];
        helpKey = "quickrefgaz";
        workDirectory += "vap" + File.separator;


        setTitle(labelBundle.getString("ExtMixtChart") + labelBundle.getString("Copyright_N._Durand_1999"));


        modeCount = 2;
        segmentSizes = new int[2];
        // The column order set here (name, enthalpy, pressure, temperature, entropy, volume,
        // quality) is the order fillTableRow and readTableRows use for the table.
        columnNames[0] = labelBundle.getString("nom_point");
        columnNames[1] = labelBundle.getString("enthalpie");
        columnNames[2] = labelBundle.getString("pression");
        columnNames[3] = labelBundle.getString("temperature") + " (" + tempUnit + ")";
        columnNames[4] = labelBundle.getString("entropie");
        columnNames[5] = labelBundle.getString("volume");
        columnNames[6] = labelBundle.getString("titre");
        chartMenu.remove(substanceItem);
        // Start-up axis captions are for the Ts view: entropy along one axis, temperature along
        // the other.
        xAxisLabel = columnNames[4];
        xAxisUnit = "(kJ/kg/K)";
        yAxisLabel = columnNames[3];

        // The Ts parameter file supplies the start-up settings and also serves as the default
        // parameter file.
        paramFile = new File(dataDirectory, "paramExtMixTs.txt");
        defaultParamFile = new File(dataDirectory, "paramExtMixTs.txt");
        new CorpsLibrary();
        // Settings must be loaded before drawDiagram, so that tempOffset, the axis flags and the
        // colours are in place; drawDiagram then copies the still-empty Ts buffers for numCurves =
        // 2.
        loadParameters(paramFile);
        drawDiagram(paramFile);
        // Fills chartNames, which the load action turns into its dialog list.
        initHelper();
    }

    public final void loadResources()
    {
        super.loadResources();

    }

    /**
     * Gives the header column order for cycle files (name, T, p, h, s, v, x), matching the row
     * order saveCycle writes and parseTableRow reads. The temperature title is rebuilt first so it
     * shows the current unit.
     */
    protected final String buildHeaderLine()
    {
        columnNames[3] = labelBundle.getString("temperature") + " (" + tempUnit + ")";
        return columnNames[0] + separator + columnNames[3] + separator + columnNames[2] + " (bar)" + separator + columnNames[1] + " (kJ/kg)" + separator + columnNames[4] + " (kJ/kg/K)" + separator + columnNames[5] + " (m3/kg)" + separator + columnNames[6];
    }

    /**
     * Keeps the base range but raises a negative lower bound to zero.
     */
    public final void computeYRange()
    {
        super.computeYRange();

        if (yMin < 0.0)
            yMin = 0.0;

    }

    public final String getNom()
    {
        return "ExtMixChart";
    }

    public final String getClassType()
    {
        return "ExtMixChart";
    }

    /**
     * Builds the Ts and Hp modes, each with its own parameter file. It adds a check item per mode
     * to the view menu, starting on the mode whose suffix is "Ts". It also adds the mixture edit
     * menu, the K/°C menu and two curve check items. The mode items and the temperature items
     * share one DegreeCelsiusListener; the curve items report to itemStateChanged.
     */
    public final void addMenus(MenuBar menuBar)
    {
        displayMenu = viewMenu;

        modes = new DiagramBase[2];
        modes[0] = new TsDiagram(this);
        modes[1] = new HpDiagram(this);
        modes[0].paramFileName = "paramExtMixTs.txt";
        modes[1].paramFileName = "paramExtMixHp.txt";
        modeItems = new CheckboxMenuItem[modes.length];
        curveItems = new CheckboxMenuItem[2];
        DegreeCelsiusListener modeListener = new DegreeCelsiusListener(this);

        displayMenu.insertSeparator(3);
        for (int i = 0; i < modes.length; i++)
        {
            if (modes[i].getFileSuffix().equals("Ts"))
            {
                modeItems[i] = new CheckboxMenuItem(modes[i].getCoordLabel(), true);
                currentMode = modes[i];
            }
            else
            {
                modeItems[i] = new CheckboxMenuItem(modes[i].getCoordLabel(), false);
            }
            modes[i].refreshLabels();
            modeItems[i].addItemListener(modeListener);
            displayMenu.add(modeItems[i]);
        }

        editMenu = new FontMenu(labelBundle.getString("Mix_Edit"), menuFont);
        menuBar.add(editMenu);
        chargeItem = new FontMenuItem(labelBundle.getString("Charge_mel"), menuFont);
        chargeItem.setActionCommand("charge_mel");
        chargeItem.addActionListener(this);
        editMenu.add(chargeItem);

        readChartItem = new FontMenuItem(labelBundle.getString("ReadMixtChartData"), menuFont);
        readChartItem.setActionCommand("read_ChartData");
        readChartItem.addActionListener(this);
        editMenu.add(readChartItem);
        editMenu.insertSeparator(2);
        displayCompItem = new FontMenuItem(labelBundle.getString("DisplayMixtComp"), menuFont);
        displayCompItem.setActionCommand("aff_mel");
        displayCompItem.addActionListener(this);
        editMenu.add(displayCompItem);
        // The save and create items are built and listened to here, and actionPerformed handles
        // them by source.
        saveDataItem = new FontMenuItem(labelBundle.getString("SaveMixtChartData"), menuFont);
        saveDataItem.setActionCommand("save_ChartData");
        saveDataItem.addActionListener(this);

        createDataItem = new FontMenuItem(labelBundle.getString("CreateMixtChartData"), menuFont);
        createDataItem.setActionCommand("create_ChartData");
        createDataItem.addActionListener(this);
        exportItem = new FontMenuItem(labelBundle.getString("exporter"), menuFont);
        exportItem.setActionCommand("exp_gaz");
        exportItem.addActionListener(this);
        if (currentMode != null)
        {
            currentMode.refreshLabels();

        }
        // The unit is set to °C with a 273.15 offset here, whatever loadParameters read, so the °C
        // item starts checked and the K item unchecked.
        tempUnit = "°C";
        if (tempUnit.equals("°C"))
            tempOffset = 273.15;

        temperatureMenu = new FontMenu(labelBundle.getString("Temperature"), menuFont);
        if (tempUnit.equals("K"))
            kelvinItem = new CheckboxMenuItem("K", true);
        else
            kelvinItem = new CheckboxMenuItem("K", false);
        kelvinItem.addItemListener(modeListener);
        temperatureMenu.add(kelvinItem);
        if (tempUnit.equals("K"))
            celsiusItem = new CheckboxMenuItem("°C", false);
        else
            celsiusItem = new CheckboxMenuItem("°C", true);
        celsiusItem.addItemListener(modeListener);
        temperatureMenu.add(celsiusItem);
        menuBar.add(temperatureMenu);

        // Each curve item is labelled with the current mode's curve title; itemStateChanged finds
        // the curve by comparing against these labels, so the two titles must differ.
        for (int i = 0; i < 2; i++)
        {
            curveItems[i] = new CheckboxMenuItem(currentMode.curveTitles[i], true);
            curveItems[i].setFont(menuFont);
            curveItems[i].addItemListener(this);
            curvesMenu.add(curveItems[i]);
        }
    }

    /**
     * Relabels the curve items after a mode change, so the item text keeps matching the new mode's
     * curveTitles, which itemStateChanged compares against.
     */
    public final void updateLabels()
    {
        for (int i = 0; i < 2; i++)
        {
            if (curveItems[i] != null)
                curveItems[i].setLabel(currentMode.curveTitles[i]);
        }
    }

    /**
     * Maps the toggled item to a curve index by its label. If no title matches, the index stays 0
     * and the first curve is toggled.
     */
    public final void itemStateChanged(ItemEvent event)
    {

        int i = 0;
        for (int j = 0; j < 2; j++)
        {
            if (event.getItem().toString().equals(currentMode.curveTitles[j]))
            {
                i = j;
            }
        }


        // Checking the item shows the curve and unchecking hides it.
        curveVisible[i] = event.getStateChange() == ItemEvent.SELECTED;
        repaint();
    }

    public final void actionPerformed(ActionEvent event)
    {
        // The base class handles its own commands first; each branch here returns after handling
        // its item.
        super.actionPerformed(event);
        event.getActionCommand();
        Object source;
        if ((source = event.getSource()) == chargeItem)
        {
            // The cursor restored at the end is the crosshair cursor, not the default one.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            MixtureChart chart = this;
            // The Vector of chart names is copied into an array for the choice dialog; a null
            // return (cancel) skips the whole load.
            String[] ss = new String[chartNames.size()];
            for (int i = 0; i < chart.chartNames.size(); i++)
            {
                ss[i]=(String)chart.chartNames.elementAt(i);
            }
            String s;
            if ((s = ListChoiceDialog.choose(chart, "Select the chart", ss)) != null)
            {
                // For a chosen name such as "MixA", the data files become "MixATs.txt" and
                // "MixAHp.txt" and the parameter files "paramMixATs.txt" and "paramMixAHp.txt".
                chart.dataFileNames[0] = s+"Ts.txt";
                chart.dataFileNames[1] = s+"Hp.txt";

                String tsParamFile = "param"+s + "Ts.txt";
                String hpParamFile = "param"+s + "Hp.txt";


                chart.modes[0].paramFileName = tsParamFile;
                chart.modes[1].paramFileName = hpParamFile;

                chart.reloadNeeded = true;

                File file = new File(chart.dataDirectory, chart.dataFileNames[0]);
                BufferedReader reader;
                try
                {
                    FileReader fr = new FileReader(file);
                    reader = new BufferedReader(fr);
                    String str = reader.readLine();
                    str = reader.readLine();
                    StringTokenizer st = new StringTokenizer(str, "\t");
                    chart.gasName = st.nextToken();
                    chart.gasClassType = st.nextToken();
                    chart.systemType = st.nextToken();
                    chart.componentCount = NumericUtils.parseInt(st.nextToken());
                    chart.componentNames = new String[chart.componentCount];
                    chart.componentFractions = new double[chart.componentCount];
                    System.out.println("nomcorps: " + chart.gasName + " classType: " + chart.gasClassType + " systType: " + chart.systemType
                            + " nb_comp: " + chart.componentCount);
                    for (int i1 = 0; i1 < chart.componentCount; i1++)
                    {
                        chart.componentNames[i1] = st.nextToken();
                        chart.componentFractions[i1] = NumericUtils.parseDouble(st.nextToken());
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    // A mixture name that cannot be resolved raises SubstanceNotFoundException,
                    // which is handled below with a message naming gasName.
                    chart.gasFile = new ExternalMixture(chart.gasName);
                    chart.reloadNeeded = true;
                    // The substance is looked up or created under the chart name chosen in the
                    // dialog, not under gasName, and also becomes the inherited corps.
                    chart.substance = chart.project.getOrCreateCorps(s, true, chart.gasClassType, chart.systemType);
                    chart.corps = chart.substance;
                    if (chart.substance != null)
                    {
                        double[] qmas = chart.substance.getMolarWeights();
                        double[] qmol = new double[chart.componentCount];
                        for (int i1 = 0; i1 < chart.componentCount; i1++)
                        {
                            // Each qmol entry is fraction × component weight / first weight: with
                            // fraction 0.5, qmas[0] = 50 and qmas[1] = 40, this gives 0.5 / 50 ×
                            // 40 = 0.4. Weight index i + 1 belongs to component i.
                            qmol[i1] = chart.componentFractions[i1] / qmas[0] * qmas[i1 + 1];
                        }
                        chart.substance.updateSubstComp(chart.componentNames, chart.componentFractions, qmol);
                        // start with a dummy calculation
                        chart.substance.CalcPropCorps(300, 1, 0);
                         // After the calculation at T = 300, p = 1, phase 0, the weights are read
                         // again and qmol is recomputed and passed again, so the composition sent
                         // last uses the post-calculation weights.
                         qmas = chart.substance.getMolarWeights();
                        for (int i1 = 0; i1 < chart.componentCount; i1++)
                        {
                            qmol[i1] = chart.componentFractions[i1] / qmas[0] * qmas[i1 + 1];
                        }

                        chart.substance.updateSubstComp(chart.componentNames, chart.componentFractions, qmol);


                    }

                    chart.displayedGas = s;
                }
                catch (SubstanceNotFoundException e)
                {
                    // gasFile is cleared here, and isReady dereferences it.
                    chart.gasFile = null;
                    chart.editorClosedMessage = labelBundle.getString("Le_gaz") + chart.gasName + labelBundle.getString("existe_pas");
                    JOptionPane.showMessageDialog(chart, chart.editorClosedMessage);
                }
            }

            // The crosshair is restored on every path through this branch, including a cancelled
            // dialog.
            setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            return;
        }
        else if (source == displayCompItem)
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            System.out.println("aff gaz : " + substance);
            // The substance is cast to ExternalMixture and handed to the editor, which is opened
            // with this chart as its owner.
            MixtureEditor mixtureEditor = new MixtureEditor(this, (ExternalMixture) substance);
            setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            return;
        }
        else if (source == readChartItem)
        {
            Toolkit toolkit;
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Reads both data files into the Ts and Hp buffers, then copies the set for the
            // current mode; the frame is then sized to the screen minus 10 × 40 pixels.
            convertData();
            drawDiagram(null);
            repaint();
            toolkit = Toolkit.getDefaultToolkit();
            Dimension screenSize = toolkit.getScreenSize();
            setSize(screenSize.width - 10, screenSize.height - 40);

            repaint();
            setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            return;
        }
        else if (source == createDataItem)
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            // Ts curves are computed first and Hp curves second; both set numCurves to 12, and
            // only then does drawDiagram copy the set for the current mode.
            computeXRange();
            updateXStep();
            drawDiagram(null);
            return;
        }

        else if (source == saveDataItem)
        {
            // Writes the curves currently shown to the data file that matches the current mode.
            updateYStep();
            setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            return;
        }
    }

    /**
     * Written as its own line in each cycle file by saveCycle.
     */
    public final String getExtraInfo()
    {
        return (labelBundle.getString("Gaz_selectionne___") + gasName + separator + tempUnit);

    }

    /**
     * Asks the current mode to solve the state at cursor (x, y), completes it with the quality
     * reported by the substance, and formats three readout lines. The readout labels show
     * secondInput as temperature in kelvin (shown minus tempOffset) and computedValue as pressure
     * in bar. A zero secondInput shows the out-of-range message instead, and the readout lines
     * keep their earlier text.
     */
    public final void updateReadout(double x, double y)
    {
        // Before a mixture is chosen there is no state to show.
        if (substance == null)
            return;
        currentMode.solveState(substance, x, y);

        double xx = substance.getQuality()[0];

        double TT = currentMode.computedValue;
        double PP = currentMode.secondInput;



        System.out.println("\n x : " + x + "  y : " + y + "  T : " + PP + "  p : " + TT + "  xx : " + xx);
        if (PP != 0.0)
        {

            substance.etat_complet(PP, TT, xx);

            // Example: secondInput 300 K with tempOffset 273.15 is shown as 26.85 °C with two
            // decimals.
            readoutTop = labelBundle.getString("enthalpie___h___") + NumericUtils.formatGrouped(substance.H, 2, NumericUtils.displayLocale) + " " + labelBundle.getString("_kJ/kg,_____") + labelBundle.getString("pression___p___") + NumericUtils.formatGrouped(TT, 4, NumericUtils.displayLocale) + " " + labelBundle.getString("_bar,_____") + labelBundle.getString("temperature___T___") + NumericUtils.formatGrouped(PP - tempOffset, 2, NumericUtils.displayLocale) + " " + tempUnit + ",";
            readoutMiddle = labelBundle.getString("entropie___s___") + NumericUtils.formatGrouped(substance.S, 3, NumericUtils.displayLocale) + " " + labelBundle.getString("_kJ/kg/K,_____") + labelBundle.getString("volume___v___") + NumericUtils.formatGrouped(substance.V, 3, NumericUtils.displayLocale) + " " + labelBundle.getString("_m3/kg,_____") + labelBundle.getString("titre___x___") + NumericUtils.formatGrouped(xx, 3, NumericUtils.displayLocale);
            readoutBottom = "";
        }
        else
        {
            JOptionPane.showMessageDialog(this, labelBundle.getString("press_hors_lim"));
        }

    }

    /**
     * Always 0, whatever the arguments.
     */
    public final double f_dicho(double x, double y, String name)
    {
        return 0.0D;
    }

    /**
     * In the Ts mode, kelvin values become display units: 300 becomes 26.85 under °C and stays 300
     * under K, where the offset is 0. Other modes return the value unchanged.
     */
    public final double transformX(double value)
    {
        if ((currentMode instanceof TsDiagram))
            return (value - tempOffset);

        return (value);
    }

    public final void redraw()
    {
        drawDiagram(null);
    }

    /**
     * Fills the Ts buffers. Curves 0–9 are isobars; curves 10 and 11 are the bubble and dew
     * curves, computed with phase 0 and 1. Each curve has 101 temperatures spread evenly over the
     * substance's Tmini–Tmaxi range. Each point stores entropy and temperature from CalcPropCorps.
     */
    private void computeXRange()
    {
        if (substance != null)
        {
            chartSubstance = substance;
            System.out.println("selectedSubstance : " + substance);
            double t0 = substance.Tmini;
            double tmax = substance.Tmaxi;

            System.out.println("t0 : " + t0 + " tmax : " + tmax);
            // With Tmini 200 and Tmaxi 400, the step is 2, so the points run 200, 202, …, 400 and
            // include both ends.
            double tempStep = (tmax - t0) / 100f;

            String name = substance.getNom();

            // drawDiagram later replaces chartTitle with tsTitle, so this value lasts only until
            // the next copy.
            if (currentMode != null)
                chartTitle = labelBundle.getString("titre_diag_Ts");

            else
                chartTitle = labelBundle.getString("ExtMixtChart") + name;

            double p = substance.getSatPressure(t0, 0f);
            // Ten isobars are spaced geometrically from the saturation pressure at Tmini. Curve n
            // sits at p * pressureStep^n for n = 0..9, so the top curve is at p * (Pmaxi/p)^0.9 and Pmaxi
            // itself gets no curve. With p = 1 and Pmaxi = 1e10, pressureStep = 10 and the curves run 1, 10,
            // ..., 1e9.
            double pressureStep = Math.pow((substance.Pmaxi / p), 0.1);

            // calcul des points des iso P
            for (int j = -1; j < 9; j++)
            {
                double q = Math.pow(pressureStep, j + 1) * p;// on cree les noms

                tsCurveNames[j + 1] = ("p = " + NumericUtils.formatFixedNoGrouping(q, 2));
                int cpt = 0;
                for (int k = 0; k < 101; k++)
                { // on a 101 points par courbe ...
                    double t = t0 + tempStep * k;

                    substance.CalcPropCorps(t, q, 0);

                    System.out.println("P 0: " + q + " T : " + t + " S : " + substance.S);
                    entropyPoints[j + 1][0][k] = substance.S;
                    entropyPoints[j + 1][1][k] = t;
                    cpt++;
                }

                // 101 points are stored as last index 100.
                tsPointCounts[j + 1] = (cpt - 1);
            }
            // calcul des points du Liquide+Vap haut et bas
            for (int j = 0; j < 2; j++)
                {
                    tsCurveNames[10] = ("bulle ");
                    tsCurveNames[11] = ("rosée ");
                    int cpt = 0;
                    for (int k = 0; k < 101; k++)
                    { // on a 101 points par courbe ...
                        double t = t0 + tempStep * k;
                        // p is reused here for the saturation pressure at each temperature and
                        // phase j, so the isobar base computed above is not available after this
                        // loop.
                        p = substance.getSatPressure(t, j);
                        substance.CalcPropCorps(t, p, j);

                        System.out.println("P: " + p + " T : " + t + " S : " + substance.S);
                        entropyPoints[j + 10][0][k] = substance.S;
                        entropyPoints[j + 10][1][k] = t;
                        cpt++;
                    }

                    tsPointCounts[j + 10] = (cpt - 1);
                }

                // Ten isolines plus two saturation curves; buildColors then gives the first ten
                // one colour and the last two another.
                numCurves = 12;
                majorDivisions = 5;
                minorDivisions = 4;
                labelInterval = 10;

                buildColors();
        }
    }
    public final void refreshView()
    {
        drawDiagram(null);

    }

    /**
     * Fills the Hp buffers. Curves 0–9 are isotherms along 101 pressures; curves 10 and 11 are the
     * bubble and dew curves. Each point stores enthalpy and pressure.
     */
    private void updateXStep()
    {

        if (substance != null)
        {
            chartSubstance = substance;


            double t0 = substance.Tmini;

            double tmax = substance.Tmaxi;
            System.out.println("t0 : " + t0 + " tmax : " + tmax);
            // Isotherms use tenths of the range and start at Tmini: with 200 to 400 K they are
            // 200, 220, …, 380, so Tmaxi itself gets no isotherm.
            double tempStep = (tmax - t0) / 10f;
            double p = substance.getSatPressure(t0, 0f);
            // Pressures grow geometrically from the saturation pressure at Tmini: point k is p ×
            // (Pmaxi/p)^(k/100), so point 100 lands exactly on Pmaxi. With p = 1 and Pmaxi = 100
            // the ratio is about 1.047.
            double pressureStep = Math.pow((substance.Pmaxi / p), 0.01);
            double q;

            String name = substance.getNom();

            if (currentMode != null)
                chartTitle = labelBundle.getString("titre_diag_hp");

            else
                chartTitle = labelBundle.getString("ExtMixtChart") + name;

            //calcul des points des iso T
            for (int j = -1; j < 9; j++)
            {
                double t = tempStep * (j + 1) + t0;
                // Isotherm names carry the temperature in kelvin; convertData later rewrites names
                // that start with "T = " in display units.
                hpCurveTexts[j + 1] = ("T = " + NumericUtils.formatFixedNoGrouping(t, 2));// on cree les noms


                int cpt = 0;


                for (int k = 0; k < 101; k++)
                {

                    q = Math.pow(pressureStep, k) * p;
                    substance.CalcPropCorps(t, q, 0);

                    System.out.println("P 1: " + q + " T : " + t + " H : " + substance.H);

                    enthalpyPoints[j + 1][0][k] = substance.H; //101 points par courbe
                    enthalpyPoints[j + 1][1][k] = q;
                    cpt++;
                }

                hpPointCounts[j + 1] = (cpt - 1);
            }
            // calcul des points du Liquide+Vap haut et bas
            for (int j = 0; j < 2; j++)
            {
                hpCurveTexts[10] = ("bulle ");
                hpCurveTexts[11] = ("rosée ");
                int cpt = 0;
                // The saturation curves return to 100 steps over the full range, and q now carries
                // the temperature rather than a pressure.
                tempStep = (tmax - t0) / 100f;
                for (int k = 0; k < 101; k++)
                {
                    q = t0 + tempStep * k;

                    p = substance.getSatPressure(q, j);
                    substance.CalcPropCorps(q, p, j);

                    System.out.println("P 2: " + p + " T : " + q + " H : " + substance.H);
                    enthalpyPoints[j + 10][0][k] = substance.H;
                    enthalpyPoints[j + 10][1][k] = p;
                    cpt++;
                }

                hpPointCounts[j + 10] = (cpt - 1);
            }

            numCurves = 12;
            majorDivisions = 5;
            minorDivisions = 4;
            labelInterval = 10;
        }
    }

    /**
     * Copies the current mode's curve set into curvePoints, curveNames and pointCounts. HpDiagram
     * takes the enthalpy buffers and hpTitle. Any other mode, including no mode yet, takes the
     * entropy buffers and tsTitle. numCurves is shared by both sets, so it reflects whichever set
     * was computed or read last.
     */
    public final void drawDiagram(File file)
    {

        if ((currentMode instanceof HpDiagram))
        {
            chartTitle = hpTitle;
            // Names and counts are copied for indices below numCurves only, so entries beyond it
            // keep whatever an earlier copy left.
            for (int j = 0; j < numCurves; j++)
            {
                curveNames[j] = hpCurveTexts[j];
            }

            for (int j = 0; j < numCurves; j++)
            {
                pointCounts[j] = hpPointCounts[j];

                // Uses <= because pointCounts holds the last index.
                for (int i = 0; i <= pointCounts[j]; i++)
                {

                    curvePoints[j][0][i] = enthalpyPoints[j][0][i];
                    curvePoints[j][1][i] = enthalpyPoints[j][1][i];
                }
            }
        }
        else
        {
            chartTitle = tsTitle;
            for (int j = 0; j < numCurves; j++)
            {
                curveNames[j] = tsCurveNames[j];

            }

            for (int j = 0; j < numCurves; j++)
            {
                pointCounts[j] = tsPointCounts[j];
                for (int i = 0; i <= pointCounts[j]; i++)
                {

                    curvePoints[j][0][i] = entropyPoints[j][0][i];
                    curvePoints[j][1][i] = entropyPoints[j][1][i];
                }
            }
        }
        // Scale divisions are reset to 5 major, 4 minor and a label every 10.
        majorDivisions = 5;
        minorDivisions = 4;
        labelInterval = 10;
        // the curves of the mode become the ones GraphFrame draws
        rawDataA = curvePoints;
        rawDataB = referencePoints;
        dataCount = numCurves;
        dataLabels = curveNames;
        curveSegment = segmentSizes;
        title = chartTitle;
        secondLabel = xAxisLabel;
        yLabel = xAxisUnit;
        xLabel = yAxisLabel;

        // Colours must be rebuilt for the new numCurves before refreshScale redraws.
        buildColors();
        refreshScale();
    }

    /**
     * Writes the curves now in curvePoints to the current mode's data file. The layout is: a
     * marker line, then title and diagramInfo, then the curve count, then four lines per curve
     * (name, last index, tab-terminated x row, tab-terminated y row). This is the layout
     * convertData reads. With 12 curves the file has 3 + 48 lines. On an IOException it shows the
     * misconfiguration message and returns.
     */
    private void updateYStep()
    {

        // Index 0 (the Ts file) is taken when the mode showing is a TsDiagram, index 1 otherwise,
        // as convertData reads them back.
        int i = 1;
        if ((currentMode instanceof TsDiagram))
            i = 0;

        File file = new File(dataDirectory, this.dataFileNames[i]);

        try
        {
            OutputStreamWriter writer = new FileWriter(file);
            new String(labelBundle.getString("Diag_copyr"));
            String text = "mixture data file" + lineSeparator + chartTitle + separator + diagramInfo + lineSeparator;
            text = text + NumericUtils.intToString(numCurves) + lineSeparator;
            for (int i1 = 0; i1 < numCurves; i1++)
            {
                text = text + curveNames[i1] + lineSeparator;
                text = text + NumericUtils.intToString(pointCounts[i1]) + lineSeparator;
                for (int i2 = 0; i2 <= pointCounts[i1]; i2++)
                    text = text + NumericUtils.doubleToString(curvePoints[i1][0][i2]) + separator;
                text = text + lineSeparator;
                for (int i2 = 0; i2 <= pointCounts[i1]; i2++)
                    text = text + NumericUtils.doubleToString(curvePoints[i1][1][i2]) + separator;
                text = text + lineSeparator;
            }
            writer.write(text.toCharArray(), 0, text.length());
            writer.flush();
            writer.close();
        }
        catch (IOException e)
        {
            JOptionPane.showMessageDialog(this, labelBundle.getString("fich_data_mal_conf"));
            e.printStackTrace();
            return;
        }
    }

    private void convertData()
    {
        //read data

        String s = "";

        // Reads one data file per mode: TsDiagram uses dataFileNames[0] and any other mode
        // dataFileNames[1]. Each file skips its first line and takes the title from the second and
        // the curve count from the third. Then come four lines per curve: name, last point index,
        // x row, y row.
        for (int i = 0; i < this.modes.length; i++)
        {
            int j;
            if ((modes[i] instanceof TsDiagram))
                j = 0;
            else
                j = 1;

            File file = new File(dataDirectory, this.dataFileNames[j]);

            BufferedReader reader;
            FileReader fr = null;
            try
            {
                fr = new FileReader(file);
                reader = new BufferedReader(fr);
                s = reader.readLine();
                s = reader.readLine();

                StringTokenizer st = new StringTokenizer(s, "\t");
                // The title read from the file is overwritten once all curves are read, by one
                // built from the composition fields.
                if (j == 0)
                {
                    tsTitle = st.nextToken();
                    s = reader.readLine();
                    st = new StringTokenizer(s, "\t");

                    numCurves = NumericUtils.parseInt(st.nextToken());
                    for (int i1 = 0; i1 < numCurves; i1++)
                    {
                        s = reader.readLine();
                        st = new StringTokenizer(s, "\t");
                        tsCurveNames[i1] = st.nextToken();
                        s = reader.readLine();

                        st = new StringTokenizer(s, "\t");
                        tsPointCounts[i1] = NumericUtils.parseInt(st.nextToken());
                        s = reader.readLine();
                        st = new StringTokenizer(s, "\t");
                        for (int i2 = 0; i2 <= tsPointCounts[i1]; i2++)
                            entropyPoints[i1][0][i2] = NumericUtils.parseDouble(st.nextToken());
                        s = reader.readLine();
                        st = new StringTokenizer(s, "\t");
                        for (int i2 = 0; i2 <= tsPointCounts[i1]; i2++)
                            entropyPoints[i1][1][i2] = NumericUtils.parseDouble(st.nextToken());
                    }
                    // Builds a title such as "A B (a - 0.4…, b - 0.6…)" from the class type,
                    // system type and each name/fraction pair, with fractions formatted by
                    // formatFixed at precision 3. With componentCount 0 the last-component index
                    // is -1; the exception that follows is reported by the generic handler, and
                    // the curves already read stay in the buffers.
                    tsTitle =
                            gasClassType + " " + systemType + " (";
                    for (int i1 = 0; i1 < componentCount - 1; i1++)
                    {
                        tsTitle = tsTitle
                                + componentNames[i1] + " - " + NumericUtils.formatFixed(componentFractions[i1], 3) + ", ";
                    }
                    tsTitle = tsTitle + componentNames[componentCount - 1]
                            + " - " + NumericUtils.formatFixed(componentFractions[componentCount - 1], 3) + ")";
                }
                else
                {
                    hpTitle = st.nextToken();
                    s = reader.readLine();
                    st = new StringTokenizer(s, "\t");
                    // Overwrites the count from the Ts file; because modes[0] is the Ts mode,
                    // numCurves ends as the Hp file's count.
                    numCurves = NumericUtils.parseInt(st.nextToken());
                    for (int i1 = 0; i1 < numCurves; i1++)
                    {
                        s = reader.readLine();
                        st = new StringTokenizer(s, "\t");
                        hpCurveNames[i1] = st.nextToken();
                        // The raw name is kept in hpCurveNames. Only names starting with "T = "
                        // get a new display text: "T = 473.15" becomes 200 under °C, formatted in
                        // US locale with two decimals. Other names leave hpCurveTexts as it was. A
                        // name shorter than four characters throws and ends up in the generic
                        // handler.
                        String prefix = (hpCurveNames[i1]).substring(0, 4);
                        if (prefix.equals("T = "))
                        {
                            String valueText = (hpCurveNames[i1]).substring(4, (hpCurveNames[i1]).length());
                            double d = NumericUtils.parseDouble(valueText) - tempOffset;
                            hpCurveTexts[i1] = prefix + (NumericUtils.formatWithUnit(d, 2, "", Locale.US));
                        }
                        s = reader.readLine();
                        st = new StringTokenizer(s, "\t");
                        hpPointCounts[i1] = NumericUtils.parseInt(st.nextToken());
                        s = reader.readLine();
                        st = new StringTokenizer(s, "\t");
                        for (int i2 = 0; i2 <= hpPointCounts[i1]; i2++)
                            enthalpyPoints[i1][0][i2] = NumericUtils.parseDouble(st.nextToken());
                        s = reader.readLine();
                        st = new StringTokenizer(s, "\t");
                        for (int i2 = 0; i2 <= hpPointCounts[i1]; i2++)
                            enthalpyPoints[i1][1][i2] = NumericUtils.parseDouble(st.nextToken());
                    }
                    hpTitle =
                            gasClassType + " " + systemType + " (";
                    for (int i1 = 0; i1 < componentCount - 1; i1++)
                    {
                        hpTitle = hpTitle
                                + componentNames[i1] + " - " + NumericUtils.formatFixed(componentFractions[i1], 3) + ", ";
                    }
                    hpTitle = hpTitle + componentNames[componentCount - 1]
                            + " - " + NumericUtils.formatFixed(componentFractions[componentCount - 1], 3) + ")";
                }
                reader.close();
                fr.close();
            }
            catch (IOException e)
            {
                JOptionPane.showMessageDialog(this, labelBundle.getString("fich_data_mal_conf"));
                System.out.println(s);
                e.printStackTrace();
            }
            catch (Exception ex)
            {
                JOptionPane.showMessageDialog(this, "Exception");
                System.out.println(s);
                ex.printStackTrace();
            }
            finally
            {
                // Also reached after a successful read, where the reader was already closed.
                NumericUtils.closeQuietly(fr);
            }
        }

    }

    public final void loadParameters(File file)
    {
        FileReader fileReader = null;
        try
        {
            fileReader = new FileReader(file);
            BufferedReader reader = new BufferedReader(fileReader);
            reader.readLine();

            String s = reader.readLine();
            StringTokenizer tokenizer = new StringTokenizer(s, "\t");
            tokenizer.nextToken();
            gasName = tokenizer.nextToken();
            tempUnit = tokenizer.nextToken();

            // "K" gives offset 0; any other unit gives 273.15, so a reading of 300 shows as 26.85.
            if (tempUnit.equals("K"))
            {
                tempOffset = 0;
                if (kelvinItem != null)
                    kelvinItem.setState(true);
                if (celsiusItem != null)
                    celsiusItem.setState(false);
            }
            else
            {
                tempOffset = 273.15;
                if (kelvinItem != null)
                    kelvinItem.setState(false);
                if (celsiusItem != null)
                    celsiusItem.setState(true);
            }
            s = reader.readLine();
            tokenizer = new StringTokenizer(s, "\t");
            tokenizer.nextToken();

            pMin = NumericUtils.parseDouble(tokenizer.nextToken());

            s = reader.readLine();
            tokenizer = new StringTokenizer(s, "\t");
            tokenizer.nextToken();
            pMax = NumericUtils.parseDouble(tokenizer.nextToken());

            s = reader.readLine();
            tokenizer = new StringTokenizer(s, "\t");
            tokenizer.nextToken();
            tMin = NumericUtils.parseDouble(tokenizer.nextToken());

            s = reader.readLine();
            tokenizer = new StringTokenizer(s, "\t");
            tokenizer.nextToken();
            tMax = NumericUtils.parseDouble(tokenizer.nextToken());

            s = reader.readLine();
            s = reader.readLine();
            s = reader.readLine();

            tokenizer = new StringTokenizer(s, "\t");
            bgRed = NumericUtils.parseInt(tokenizer.nextToken());
            bgGreen = NumericUtils.parseInt(tokenizer.nextToken());
            bgBlue = NumericUtils.parseInt(tokenizer.nextToken());

            backgroundColor = new Color(bgRed, bgGreen, bgBlue);

            s = reader.readLine(); // On saute une ligne

            for (int i = 0; i < 10; i++)
            {
                s = reader.readLine();
                tokenizer = new StringTokenizer(s, "\t");
                lineColors[i] = new Color(NumericUtils.parseInt(tokenizer.nextToken()), NumericUtils.parseInt(tokenizer.nextToken()), NumericUtils.parseInt(tokenizer.nextToken()));
            }

            s = reader.readLine();
            s = reader.readLine();

            tokenizer = new StringTokenizer(s, "\t");

            // Flag order is auto-scale, grid, labels, ticks, log scale, axis title; the value line
            // that follows is min, max, major step, minor step, origin.
            xAutoScale = NumericUtils.parseBoolean(tokenizer.nextToken());
            xShowGrid = NumericUtils.parseBoolean(tokenizer.nextToken());
            xShowLabels = NumericUtils.parseBoolean(tokenizer.nextToken());
            xShowTicks = NumericUtils.parseBoolean(tokenizer.nextToken());
            xLogScale = NumericUtils.parseBoolean(tokenizer.nextToken());
            xShowAxis = NumericUtils.parseBoolean(tokenizer.nextToken());

            s = reader.readLine();
            tokenizer = new StringTokenizer(s, "\t");

            xMin = NumericUtils.parseDouble(tokenizer.nextToken());
            xMax = NumericUtils.parseDouble(tokenizer.nextToken());
            xStep = NumericUtils.parseDouble(tokenizer.nextToken());
            xSubStep = NumericUtils.parseDouble(tokenizer.nextToken());
            xOrigin = NumericUtils.parseDouble(tokenizer.nextToken());

            s = reader.readLine();

            s = reader.readLine();
            tokenizer = new StringTokenizer(s, "\t");

            yAutoScale = NumericUtils.parseBoolean(tokenizer.nextToken());
            yShowGrid = NumericUtils.parseBoolean(tokenizer.nextToken());
            yShowLabels = NumericUtils.parseBoolean(tokenizer.nextToken());
            yShowTicks = NumericUtils.parseBoolean(tokenizer.nextToken());
            yLogScale = NumericUtils.parseBoolean(tokenizer.nextToken());
            yShowAxis = NumericUtils.parseBoolean(tokenizer.nextToken());

            s = reader.readLine();
            tokenizer = new StringTokenizer(s, "\t");

            yMin = NumericUtils.parseDouble(tokenizer.nextToken());
            yMax = NumericUtils.parseDouble(tokenizer.nextToken());
            yStep = NumericUtils.parseDouble(tokenizer.nextToken());
            ySubStep = NumericUtils.parseDouble(tokenizer.nextToken());
            yOrigin = NumericUtils.parseDouble(tokenizer.nextToken());

            reader.close();
            fileReader.close();

            String[] gasListNames = NumericUtils.pureGasNames;
            for (int i = 0; i < gasListNames.length; i++)
            {
                gasName.equals(gasListNames[i]);
            }
        }
        catch (IOException e)
        {
            JOptionPane.showMessageDialog(this, labelBundle.getString("fich_param_mal_conf"));
            e.printStackTrace();
        }
        finally
        {
            NumericUtils.closeQuietly(fileReader);
        }
        // Runs even after a failed read, so the axis settings handed to GraphFrame are whatever
        // the fields held when reading stopped.
        displayedGas = this.gasName; // On s'assure d'afficher les propriétés du corps
        // the axis settings read become the ones GraphFrame draws
        xAutoRange = xAutoScale;
        xGridVisible = xShowGrid;
        xLabelsVisible = xShowLabels;
        xTicksVisible = xShowTicks;
        logX = xLogScale;
        xTitleVisible = xShowAxis;
        xMajorStep = xStep;
        xMinorStep = xSubStep;
        yAutoRange = yAutoScale;
        yGridVisible = yShowGrid;
        yLabelsVisible = yShowLabels;
        yTicksVisible = yShowTicks;
        logY = yLogScale;
        yTitleVisible = yShowAxis;
        yMajorStep = yStep;
        yMinorStep = ySubStep;

    }

    /**
     * Writes one cycle point into a table row: column 0 gets the name and columns 1–6 get values
     * 0–5 with five digits. Column 3 is then overwritten with the temperature in display units:
     * 300 K shows as 26.85 under °C.
     */
    protected final void fillTableRow(int row, int index)
    {
        for (int i = 0; i < 6; i++)
            tableData[row][i + 1] = NumericUtils.formatGrouped(cycle.values[index][i], 5, NumericUtils.displayLocale);

        tableData[row][3] = NumericUtils.formatGrouped(cycle.values[index][2] - tempOffset, 5, NumericUtils.displayLocale);
        tableData[row][0] = cycle.names[index];

    }

    /**
     * Reformats every row, so a unit switch shows in the temperature column, and refreshes the
     * headers to match.
     */
    public final void updateLabelsAll()
    {
        for (int i = 0; i < rowCount; i++)
            fillTableRow(i, i);

        columnNames[3] = labelBundle.getString("temperature") + " (" + tempUnit + ")";
        tableHeaders[0] = columnNames[0];
        tableHeaders[1] = columnNames[1];
        tableHeaders[2] = columnNames[2];
        tableHeaders[3] = columnNames[3];
        tableHeaders[4] = columnNames[4];
        tableHeaders[5] = columnNames[5];
        tableHeaders[6] = columnNames[6];

    }

    /**
     * Only the auto-scale, grid, log and step settings are copied back from GraphFrame; labels,
     * ticks and axis-title flags are written as last loaded. Each flag line ends with a line break
     * and a tab, and loadParameters ignores the resulting empty leading token. Any exception shows
     * its text and nothing more is written.
     */
    public final void saveParameters(File file)
    {
        // the axis settings GraphFrame holds are the ones written
        xAutoScale = xAutoRange;
        xShowGrid = xGridVisible;
        xLogScale = logX;
        xStep = xMajorStep;
        xSubStep = xMinorStep;
        yAutoScale = yAutoRange;
        yShowGrid = yGridVisible;
        yLogScale = logY;
        yStep = yMajorStep;
        ySubStep = yMinorStep;
        OutputStreamWriter writer = null;
        try
        {
            writer = new FileWriter(file);
            String str = new String();
            // gasName, the name gasFile is built from and the one loadParameters reads back; it is
            // set before any chart is chosen.
            str = this.gasName;
            str = labelBundle.getString("Diag_gaz") + lineSeparator + labelBundle.getString("gaz") + separator + str + separator + tempUnit + lineSeparator;
            str = str + labelBundle.getString("Pmin_(bar)") + separator + NumericUtils.doubleToString(pMin) + lineSeparator;
            str = str + labelBundle.getString("Pmax_(bar)") + separator + NumericUtils.doubleToString(pMax) + lineSeparator;
            str = str + labelBundle.getString("T_min") + tempUnit + separator + NumericUtils.doubleToString(tMin) + lineSeparator;
            str = str + labelBundle.getString("T_max") + tempUnit + separator + NumericUtils.doubleToString(tMax) + lineSeparator;
            str = str + labelBundle.getString("Couleurs_fond_graph") + lineSeparator;
            str = str + labelBundle.getString("Rouge") + separator + labelBundle.getString("Vert") + separator + labelBundle.getString("Bleu") + lineSeparator;

            str = str + NumericUtils.intToString(this.backgroundColor.getRed()) + separator + NumericUtils.intToString(this.backgroundColor.getGreen()) + separator + NumericUtils.intToString(this.backgroundColor.getBlue()) + lineSeparator;
            str = str + labelBundle.getString("Couleurs_traits_graph") + lineSeparator;

            for (int i = 0; i < 10; i++)
                str = str + NumericUtils.intToString(lineColors[i].getRed()) + separator + NumericUtils.intToString(lineColors[i].getGreen()) + separator + NumericUtils.intToString(lineColors[i].getBlue()) + lineSeparator;

            str = str + labelBundle.getString("Dispo_absc") + lineSeparator;
            str = str + NumericUtils.booleanToString(xAutoScale) + separator + NumericUtils.booleanToString(xShowGrid) + separator + NumericUtils.booleanToString(xShowLabels) + separator + NumericUtils.booleanToString(xShowTicks) + separator + NumericUtils.booleanToString(xLogScale) + separator + NumericUtils.booleanToString(xShowAxis) + lineSeparator + separator;
            str = str + NumericUtils.doubleToString(xMin) + separator + NumericUtils.doubleToString(xMax) + separator + NumericUtils.doubleToString(xStep) + separator + NumericUtils.doubleToString(xSubStep) + separator + NumericUtils.doubleToString(xOrigin) + lineSeparator;

            str = str + labelBundle.getString("Dispo_ord") + lineSeparator;
            str = str + NumericUtils.booleanToString(yAutoScale) + separator + NumericUtils.booleanToString(yShowGrid) + separator + NumericUtils.booleanToString(yShowLabels) + separator + NumericUtils.booleanToString(yShowTicks) + separator + NumericUtils.booleanToString(yLogScale) + separator + NumericUtils.booleanToString(yShowAxis) + lineSeparator + separator;
            str = str + NumericUtils.doubleToString(yMin) + separator + NumericUtils.doubleToString(yMax) + separator + NumericUtils.doubleToString(yStep) + separator + NumericUtils.doubleToString(ySubStep) + separator + NumericUtils.doubleToString(yOrigin) + lineSeparator;

            writer.write(str.toCharArray(), 0, str.length());
            writer.flush();
            writer.close();
        }
        catch (Exception e)
        {
            System.out.println(e + " saving paramExtMix.txt");
            JOptionPane.showMessageDialog(this, e.toString());
            return;
        }
        finally
        {
            NumericUtils.closeQuietly(writer);
        }
    }

    /**
     * Colours the first numCurves − 2 curves with lineColors[1] and the last two with
     * lineColors[0], and records the sizes {numCurves − 2, 2}. With 12 curves, indices 0–9 take
     * the first colour and 10–11 the second; with the start-up value 2, both curves take
     * lineColors[0] and the sizes are {0, 2}.
     */
    public final void buildColors()
    {
        curveColors = new Color[numCurves];
        int curveCount = numCurves - 2;
        int k = 1;
        while (k <= curveCount)
        {
            int idx = 0 * curveCount + k - 1;
            curveColors[idx] = lineColors[1];
            k++;
        }
        segmentSizes[0] = curveCount;
        k = 1;
        while (k <= 2)
        {
            int idx = 1 * curveCount + k - 1;
            curveColors[idx] = lineColors[0];
            k++;
        }
        segmentSizes[1] = 2;
    }

    /**
     * With sizes {10, 2}, indices 0–9 give family 0, indices 10–11 give family 1, and any higher
     * index falls back to 0.
     */
    public final int segmentOf(int index)
    {
        if (index < segmentSizes[0])
            return 0;
        if (index >= segmentSizes[0] && index < segmentSizes[1] + segmentSizes[0])
            return 1;
        return 0;
    }
    /**
     * True while gasFilter still holds the initial empty literal; otherwise true only when
     * gasFile's name occurs somewhere in gasFilter.
     */
    public final boolean isReady()
    {
        if (gasFilter == "")
            return true;
        int kk = gasFilter.indexOf(this.gasFile.nom);
        if (kk == -1)
            return false;

        return true;
    }

    /**
     * Reverse of fillTableRow for the first inbrow rows. Column 3 is converted back to kelvin
     * (26.85 + 273.15 = 300), and the other columns go straight into values 0–5, parsed in the
     * display locale.
     */
    public final void readTableRows(int inbrow)
    {
        for (int i = 0; i < inbrow; i++)
        {
            cycle.names[i] = (String) tableData[i][0];
            cycle.values[i][0] = NumericUtils.parseNumber((String) tableData[i][1], NumericUtils.displayLocale);
            cycle.values[i][1] = NumericUtils.parseNumber((String) tableData[i][2], NumericUtils.displayLocale);
            cycle.values[i][2] = NumericUtils.parseNumber((String) tableData[i][3], NumericUtils.displayLocale) + tempOffset;
            cycle.values[i][3] = NumericUtils.parseNumber((String) tableData[i][4], NumericUtils.displayLocale);
            cycle.values[i][4] = NumericUtils.parseNumber((String) tableData[i][5], NumericUtils.displayLocale);
            cycle.values[i][5] = NumericUtils.parseNumber((String) tableData[i][6], NumericUtils.displayLocale);
        }
        repaint();
    }

    public final void clearRows(int from, int to, String unitc)
    {
        // Delegates to the inherited fillPath with the current mixture.
        fillPath(substance, from, to, unitc);
    }

    public final double getTemperatureAt(int line)
    {
        // Table temperatures are shown in display units, so the offset is added to return kelvin.
        return NumericUtils.parseNumber((String) this.tableData[line][3], NumericUtils.displayLocale) + tempOffset;
    }

    public final double getQualityAt(int i)
    {
        // Always 1, whatever the row.
        return 1.0D;
    }

    /**
     * Parses an imported cycle line in the column order saveCycle writes: name, temperature,
     * pressure, enthalpy, entropy, volume, quality. A Celsius temperature gets 273.15 added, and
     * pressure and enthalpy go to values 1 and 0. A bad or missing temperature or pressure field
     * is rethrown as a plain NumberFormatException.
     */
    protected final void parseTableRow(String line, int i, String unit)
    {
        StringTokenizer st = new StringTokenizer(line, "\t");
        importedCycle.names[i] = st.nextToken();

        String s = st.nextToken();
        double val;
        try
        {
            val = NumericUtils.parseNumberStrict(s, NumericUtils.locale, false, true);
        }
        catch (NumberFormatException ex)
        {

            throw new NumberFormatException();
        }
        catch (NullPointerException ex)
        {

            throw new NumberFormatException();
        }

        if (unit.equals("°C"))
            importedCycle.values[i][2] = val + 273.15;
        else
            importedCycle.values[i][2] = val;

        s = st.nextToken();

        try
        {
            val = NumericUtils.parseNumberStrict(s, NumericUtils.locale, false, true);
        }
        catch (NumberFormatException ex)
        {

            throw new NumberFormatException();
        }


        if (s != null)
            importedCycle.values[i][1] = val;
        else
            importedCycle.values[i][1] = 0;

        if ((s = st.nextToken()) != null)
            importedCycle.values[i][0] = NumericUtils.parseNumberStrict(s, NumericUtils.locale, false, true);
        else
            importedCycle.values[i][0] = 0;
        if ((s = st.nextToken()) != null)
            importedCycle.values[i][3] = NumericUtils.parseNumberStrict(s, NumericUtils.locale, false, true);
        else
            importedCycle.values[i][3] = 0;

        if ((s = st.nextToken()) != null)
            importedCycle.values[i][4] = NumericUtils.parseNumberStrict(s, NumericUtils.locale, false, true);
        else
            importedCycle.values[i][4] = 0;

        if ((s = st.nextToken()) != null)
            importedCycle.values[i][5] = NumericUtils.parseNumberStrict(s, NumericUtils.locale, false, true);
        else
            importedCycle.values[i][5] = 0;

    }

    /**
     * Asks for a file in the cycle work directory; cancelling leaves getFile null and nothing is
     * written, though lastDirectory is still updated.
     */
    public final void saveCycle()
    {
        FileDialog dialog = new FileDialog(this, labelBundle.getString("Sauv_cycle"), FileDialog.SAVE);
        dialog.setDirectory(workDirectory);
        dialog.show();
        StringBuffer buffer = new StringBuffer();
        String str = dialog.getFile();
        lastDirectory = dialog.getDirectory();
        if (str != null)
        {
            buffer.append(str);
            File file = new File(lastDirectory, buffer.toString());

            OutputStreamWriter writer = null;
            try
            {
                writer = new FileWriter(file);
                String text = new String(labelBundle.getString("Diag_copyr"));
                Date date = new Date();
                
                // The date is written in the US locale, with a long date and a full time style.
                String dateText = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.FULL, NumericUtils.usLocale).format(date);
                
                text = text + lineSeparator + labelBundle.getString("Fichier_de_cycle") + separator + dateText + lineSeparator + "lang=" + NumericUtils.languageCode + separator + "color=true" + separator + "saveUniv=true" + lineSeparator;
                text = text + labelBundle.getString("Titre_du_cycle") + separator + cycle.description + lineSeparator;
                text = text + labelBundle.getString("Descriptif") + separator + description + lineSeparator;
                text = text + getExtraInfo() + lineSeparator;
                text = text + labelBundle.getString("Nombre_de_points") + separator + NumericUtils.intToString(cycle.count) + lineSeparator;
                text = text + buildHeaderLine() + lineSeparator;
                for (int i = 0; i < cycle.count; i++)
                {
                    text = text + cycle.names[i] + separator;
                    // Row values use six digits in US locale, temperature first in display units,
                    // then pressure and enthalpy swapped back from their storage order, then
                    // entropy, volume and quality, matching buildHeaderLine.
                    if (tempUnit.equals("°C"))
                        text = text + NumericUtils.formatGrouped(cycle.values[i][2] - tempOffset, 6, NumericUtils.usLocale) + separator;
                    else
                        text = text + NumericUtils.formatGrouped(cycle.values[i][2], 6, NumericUtils.usLocale) + separator;
                    for (int c = 1; c >= 0; c--)
                        text = text + NumericUtils.formatGrouped(cycle.values[i][c], 6, NumericUtils.usLocale) + separator;
                    for (int c = 3; c < 6; c++)
                        text = text + NumericUtils.formatGrouped(cycle.values[i][c], 6, NumericUtils.usLocale) + separator;
                    text = text + lineSeparator;
                }
                text = text + lineSeparator + "Couleurs des traits du graphique" + lineSeparator;
                text = text + NumericUtils.intToString(cycle.color.getRed()) + separator + NumericUtils.intToString(cycle.color.getGreen()) + separator + NumericUtils.intToString(cycle.color.getBlue()) + lineSeparator;
                writer.write(text.toCharArray(), 0, text.length());
                writer.flush();
                writer.close();
            }
            catch (Exception e)
            {
                System.out.println(e + " saving sauvCycle");
                JOptionPane.showMessageDialog(this, e.toString());
                return;
            }
            finally
            {
                NumericUtils.closeQuietly(writer);
            }
        }
    }

    /**
     * Reorders table columns from the storage order name, h, p, T, s, v, x: moving column 3 to 1
     * gives name, T, h, p, …, then moving 2 to 3 gives name, T, p, h, s, v, x, the order of
     * buildHeaderLine.
     */
    public final void reorderColumns()
    {
        pointTable.moveColumn(3, 1);
        pointTable.moveColumn(2, 3);
        super.arrangeColumns();
    }

    public final void refreshCurrentMode()
    {
        currentMode.refreshDiagram();
    }


     /**
      * Reads extMixtCharts.ini: the first line is skipped, then the first tab field of each line
      * is a chart name, until a line starting with "#Fin". The list must end with that line. A
      * missing file shows its absolute path in a message, and other read errors show the I/O
      * message.
      */
     private void initHelper()
    {

        BufferedReader reader;
        File fich = null;
        FileReader fr = null;
        try
        {
            fich = new File(dataDirectory + File.separator, "extMixtCharts.ini");
            fr = new FileReader(fich);

            reader = new BufferedReader(fr);
            chartNames=new Vector();
            reader.readLine();
            String s = reader.readLine();
            StringTokenizer st = new StringTokenizer(s, "\t");
            String curString = st.nextToken();


            while (!(curString.equals("#Fin")))
            {

                chartNames.addElement(curString);
                System.out.println("extMixtCharts.ini: " + curString);

                s = reader.readLine();

                st = new StringTokenizer(s, "\t");
                curString = st.nextToken();
            }

            reader.close();

            fr.close();



        }
        catch (FileNotFoundException e)
        {

            String message = labelBundle.getString("Le_fichier") + " " + fich.getAbsolutePath() + labelBundle.getString("mess_54");
            JOptionPane.showMessageDialog(NumericUtils.mainFrame, message);
            e.printStackTrace();
        }
        catch (IOException e)
        {
            String message = messageBundle.getString("erreurIO") + "\n" + e.toString();
            JOptionPane.showMessageDialog(NumericUtils.mainFrame, message);
            e.printStackTrace();
        }
        finally
        {
            NumericUtils.closeQuietly(fr);
        }

    }

    // ------------------------------------------------------------------ hooks of GraphFrame

    public final void loadParams(File file)
    {
        // GraphFrame's parameter hooks map directly onto loadParameters and saveParameters.
        loadParameters(file);
    }

    public final void saveParams(File file)
    {
        saveParameters(file);
    }

    /** The curves of drawDiagram become the ones GraphFrame draws. */
    public final void reloadFile(File file)
    {
        // The file argument does not change what is copied; only currentMode and the buffers
        // decide it.
        drawDiagram(file);
        repaint();
    }

    public final void computeCurves()
    {
        // Recomputes nothing; it copies the buffers already held for the current mode and
        // repaints.
        reloadFile(paramFile);
    }

    public final void computeState(double x, double y)
    {
        // The three readout lines become GraphFrame's enthalpy, entropy and quality info strings,
        // in that order.
        updateReadout(x, y);
        enthalpyInfo = readoutTop;
        entropyInfo = readoutMiddle;
        titreInfo = readoutBottom;
    }

    public final int familyOf(int i)
    {
        return segmentOf(i);
    }

    protected final void fillRow(int row, int index)
    {
        // tableData is rebound to the inherited data array first, so the row lands in the array
        // GraphFrame currently shows.
        tableData = data;
        fillTableRow(row, index);
    }

    public final void loadCycleRows(int n)
    {
        tableData = data;
        readTableRows(n);
    }

    protected final void parseCycleRow(String line, int i, String unit)
    {
        // Imported rows go into cycle2, not the current cycle.
        importedCycle = cycle2;
        parseTableRow(line, i, unit);
    }

    public final void arrangeColumns()
    {
        // The inherited table is bound before reordering, since reorderColumns moves columns on
        // pointTable.
        pointTable = dataTable;
        reorderColumns();
    }
}

/* Fin de la classe MixtureChart ---------------------------------------->*/
