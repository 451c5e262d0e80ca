/*
 * Chart window that plots curves passed in as arrays, built on fields inherited from AboutDiagram.
 * The constructor sizes the inherited point arrays, reads display settings from a tab-separated
 * parameter file with loadParams, and then copies the curves in with initData. buildColors gives
 * each curve a palette colour, and quit closes the window and writes the settings back with
 * saveParams. computeState turns a chart position into a text line with x, teta and temperature.
 */
package rg.valdatec.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import thermo.chart.AboutDiagram;
import thermo.chart.GraphFrame;
import app.util.NumericUtils;


public final class PsychroChart extends AboutDiagram {
	
    /**
     * Shared by all instances; it supplies the enthalpy axis label and the comment prompt.
     */
    private static ResourceBundle messages = ResourceBundle.getBundle(NumericUtils.bundleBaseName,
                                                                      NumericUtils.defaultLocale);

    /**
     * tempMin, tempMax and pressure are read by loadParams and written back by saveParams; no
     * other code here uses them.
     */
    private double tempMin;
    private double tempMax;
    private double pressure;

    /**
     * Source of the exergy value that computeState reads on every call.
     */
    private PinchFrame mainWindow;

    /** the title token of the parameter file, kept as read */
    private String titleToken, savedTitle;

    /** names of the gases for which the chart is ready; empty when it is ready for all */
    private String helperState = "";

    private char quoteChar='\"';

    /**
     * Caller-supplied curves, kept as given: sourceData[i][0] and sourceData[i][1] are the two
     * coordinate rows of curve i, and initData copies sourcePointCounts[i] + 1 entries from each.
     */
    private double[][][] sourceData;
    private String[] names;
    private int[] sourcePointCounts;
    private String label;

    public PsychroChart (PinchFrame mainWindow, double dataRead[][][], String namesRead[], int pointsRead[], String labelRead, String schema) {
    	Character quoteCharacter = new Character(quoteChar);
        helpPrefix ="quickrefBas";
        this.mainWindow = mainWindow;

        sourceData = dataRead;
        names = namesRead;
        sourcePointCounts = pointsRead;
        label = labelRead;


        // There is one curve per name, so namesRead sets the curve count and pointsRead needs at
        // least that many entries. Reading sourcePointCounts[0] requires at least one curve.
        dataCount = names.length;

        // maxValue ends as the largest point count; with counts 3 and 5 it is 5.
        int maxValue = sourcePointCounts[0];

        curveSegment = new int[dataCount];
        for (int i = 1; i < dataCount; i++) {
            if (maxValue < sourcePointCounts[i]) {
                maxValue = sourcePointCounts[i];
            }
        }
        // The extra slot is needed because initData copies indexes 0 through pointCounts[i]
        // inclusive. Counts 3 and 5 give a length of 6 for every curve.
        rawDataB = new double[dataCount][2][maxValue + 1];
        rawDataA = new double[dataCount][2][maxValue + 1];

        clusterCount = 1;
        // Seven headings fill inherited columnNames entries 0 to 6, so that array must hold at
        // least seven entries.
        columnNames[0] = GraphFrame.labelBundle.getString("nom_point");
        columnNames[1] = GraphFrame.labelBundle.getString("temp_seche");
        columnNames[2] = GraphFrame.labelBundle.getString("humi_abs");
        columnNames[3] = GraphFrame.labelBundle.getString("hum_rel");
        columnNames[4] = GraphFrame.labelBundle.getString("enth_spec");
        columnNames[5] = GraphFrame.labelBundle.getString("temp_hum");
        columnNames[6] = GraphFrame.labelBundle.getString("vol_spec");
        helpMenu.remove(helpItem);
        secondLabel=messages.getString("enth");
        // The schema argument becomes the x-axis label, and the y label is left empty.
        xLabel = schema;
        yLabel = "";
	
        // loadParams loads pressure, temperature range, colours and axis settings from this file,
        // and quit writes the same file back.
        paramFile=new File(dataDir,GraphFrame.labelBundle.getString("paramBasic.txt"));
        loadParams(paramFile);
        initData(paramFile);
	
        fileMenu.remove(loadCycleItem);


        addMouseListener(new ChartMouseAdapter(this));
    }
	
    /**
     * Returns the segment buildColors assigned to curve curvNumb, which is curvNumb itself after
     * that call. Before buildColors runs, every entry is 0 from the array allocation.
     */
    public final int segmentOf(int curvNumb) {
        return curveSegment[curvNumb];
    }

    /**
     * saveParams reads backgroundColor and palette, so those must have been set before quit is
     * called.
     */
    public final void quit() {
        dispose();
        saveParams(paramFile);
    }

    /**
     * Copies names, title and points into the inherited arrays, and the file argument is not read.
     * dataLabels and pointCounts need room for dataCount entries.
     */
    public final void initData(File f) {
        for (int i = 0; i < dataCount; i++)
            dataLabels[i] = names[i];
    
        title = label;
        for (int i = 0; i < dataCount; i++) {
            pointCounts[i] = sourcePointCounts[i];
            // The inclusive bound copies pointCounts[i] + 1 points, so each sourceData[i][k] needs
            // that many entries; a count of 3 copies indexes 0 to 3.
            for (int j = 0; j <= pointCounts[i]; j++) {
                rawDataA[i][0][j] = sourceData[i][0][j];
                rawDataA[i][1][j] = sourceData[i][1][j];
            }
        }
    }	
	
    public final void loadParams(File f) {
        BufferedReader entree = null;
        try {
            String line;
            StringTokenizer st;

            entree = new BufferedReader(new FileReader(f));
            line = entree.readLine();

            line = entree.readLine();
            // At a missing line, readLine returns null and the StringTokenizer constructor throws
            // NullPointerException, which is why that exception is caught. A missing token throws
            // NoSuchElementException instead.
            st = new StringTokenizer(line,"\t");
            st.nextToken();
            titleToken=st.nextToken();

            line = entree.readLine();
            st = new StringTokenizer(line, "\t");
            st.nextToken();
            pressure = NumericUtils.parseDouble(st.nextToken());

            line = entree.readLine();
            st = new StringTokenizer(line, "\t");
            st.nextToken();
            tempMin = NumericUtils.parseDouble(st.nextToken());

            line = entree.readLine();
            st = new StringTokenizer(line, "\t");
            st.nextToken();
            tempMax = NumericUtils.parseDouble(st.nextToken());

            line = entree.readLine();
            line = entree.readLine();

            line = entree.readLine();
            st = new StringTokenizer(line, "\t");
            bgRed = NumericUtils.parseInt(st.nextToken());
            bgGreen = NumericUtils.parseInt(st.nextToken());
            bgBlue = NumericUtils.parseInt(st.nextToken());
            // Each component must lie in 0 to 255, otherwise the Color constructor throws
            // IllegalArgumentException, which propagates out of loadParams.
            backgroundColor = new Color(bgRed,bgGreen,bgBlue);

            line = entree.readLine();
            // palette must have room for ten entries.
            for (int c = 0; c < 10; c++) {
                line = entree.readLine();
                st = new StringTokenizer(line, "\t");
                palette[c] = new Color(NumericUtils.parseInt(st.nextToken()),
                                       NumericUtils.parseInt(st.nextToken()),
                                       NumericUtils.parseInt(st.nextToken()));
            }

            line = entree.readLine();
            line = entree.readLine();
            st = new StringTokenizer(line, "\t");
            xAutoRange = NumericUtils.parseBoolean(st.nextToken());
            xGridVisible = NumericUtils.parseBoolean(st.nextToken());
            logX = NumericUtils.parseBoolean(st.nextToken());
            xTicksVisible = NumericUtils.parseBoolean(st.nextToken());
            xLabelsVisible = NumericUtils.parseBoolean(st.nextToken());
            xTitleVisible = NumericUtils.parseBoolean(st.nextToken());

            // StringTokenizer skips leading delimiters, so when the field separator is a tab, the
            // separator that saveParams writes before these values does not shift them.
            line = entree.readLine();
            st = new StringTokenizer(line, "\t");
            xMin = NumericUtils.parseDouble(st.nextToken());
            xMax = NumericUtils.parseDouble(st.nextToken());
            xMajorStep = NumericUtils.parseDouble(st.nextToken());
            xMinorStep = NumericUtils.parseDouble(st.nextToken());
            xLabelStep = NumericUtils.parseDouble(st.nextToken());

            line = entree.readLine();
            line = entree.readLine();
            st = new StringTokenizer(line, "\t");
            yAutoRange = NumericUtils.parseBoolean(st.nextToken());
            yGridVisible = NumericUtils.parseBoolean(st.nextToken());
            logY = NumericUtils.parseBoolean(st.nextToken());
            yTicksVisible = NumericUtils.parseBoolean(st.nextToken());
            yLabelsVisible = NumericUtils.parseBoolean(st.nextToken());
            yTitleVisible = NumericUtils.parseBoolean(st.nextToken());

            line = entree.readLine();
            st = new StringTokenizer(line, "\t");
            yMin = NumericUtils.parseDouble(st.nextToken());
            yMax = NumericUtils.parseDouble(st.nextToken());
            yMajorStep = NumericUtils.parseDouble(st.nextToken());
            yMinorStep = NumericUtils.parseDouble(st.nextToken());
            yLabelStep = NumericUtils.parseDouble(st.nextToken());

            entree.close();

        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this,GraphFrame.labelBundle.getString("fich_param_mal_conf"));
            ex.printStackTrace();
        }
        catch (NullPointerException ex) {
            JOptionPane.showMessageDialog(this,GraphFrame.labelBundle.getString("fich_param_mal_conf"));
            ex.printStackTrace();
        }
        catch (NoSuchElementException ex) {
            JOptionPane.showMessageDialog(this,GraphFrame.labelBundle.getString("fich_param_mal_conf"));
            ex.printStackTrace();
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(this,GraphFrame.labelBundle.getString("fich_param_mal_conf"));
            ex.printStackTrace();
        } finally {
            if (entree != null) {
                try {
                    entree.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    
        savedTitle = titleToken;
    }

    /**
     * Writes the settings back in the order loadParams reads them. Any exception is only printed.
     * FileWriter truncates the file on opening, so a failure after that point can leave it empty.
     */
    public final void saveParams(File f) {

        OutputStreamWriter sortie = null;
        try {
            String bufstring = new String();

            // The second line always holds air after its label, and loadParams reads it back as
            // titleToken.
            StringBuffer buffer = new StringBuffer(GraphFrame.labelBundle.getString("Fich_psychr"))
                .append(lineSeparator)
                .append(GraphFrame.labelBundle.getString("gaz"))
                .append(fieldSeparator)
                .append("air").append(lineSeparator)
                .append(GraphFrame.labelBundle.getString("Pression_(bar)"))
                .append(fieldSeparator)
                .append(NumericUtils.doubleToString(pressure))
                .append(lineSeparator)
                .append(GraphFrame.labelBundle.getString("Tmin_(C)"))
                .append(fieldSeparator)
                .append(NumericUtils.doubleToString(tempMin))
                .append(lineSeparator)
                .append(GraphFrame.labelBundle.getString("Tmin_(C)"))
                .append(fieldSeparator)
                .append(NumericUtils.doubleToString(tempMax))
                .append(lineSeparator)
                .append(GraphFrame.labelBundle.getString("Couleurs_fond_graph"))
                .append(lineSeparator)
                .append(GraphFrame.labelBundle.getString("Rouge"))
                .append(fieldSeparator)
                .append(GraphFrame.labelBundle.getString("Vert"))
                .append(fieldSeparator)
                .append(GraphFrame.labelBundle.getString("Bleu"))
                .append(lineSeparator)
                .append(NumericUtils.intToString(backgroundColor.getRed()))
                .append(fieldSeparator)
                .append(NumericUtils.intToString(backgroundColor.getGreen()))
                .append(fieldSeparator)
                .append(NumericUtils.intToString(backgroundColor.getBlue()))
                .append(lineSeparator)
                .append(GraphFrame.labelBundle.getString("Couleurs_traits_graph"))
                .append(lineSeparator); 

            // Ten lines, matching the palette loop in loadParams.
            for (int c = 0; c < 10; c++) {
                buffer.append(NumericUtils.intToString(palette[c].getRed()))
                    .append(fieldSeparator)
                    .append(NumericUtils.intToString(palette[c].getGreen()))
                    .append(fieldSeparator)
                    .append(NumericUtils.intToString(palette[c].getBlue()).toString())
                    .append(lineSeparator);
            }

            buffer.append(GraphFrame.labelBundle.getString("Dispo_absc"))
                .append(lineSeparator)
                .append(NumericUtils.booleanToString(xAutoRange))
                .append(fieldSeparator)
                .append(NumericUtils.booleanToString(xGridVisible))
                .append(fieldSeparator)
                .append(NumericUtils.booleanToString(logX))
                .append(fieldSeparator)
                .append(NumericUtils.booleanToString(xTicksVisible))
                .append(fieldSeparator)
                .append(NumericUtils.booleanToString(xLabelsVisible))
                .append(fieldSeparator)
                .append(NumericUtils.booleanToString(xTitleVisible))
                .append(lineSeparator)
                .append(fieldSeparator)
                .append(NumericUtils.doubleToString(xMin))
                .append(fieldSeparator)
                .append(NumericUtils.doubleToString(xMax))
                .append(fieldSeparator)
                .append(NumericUtils.doubleToString(xMajorStep))
                .append(fieldSeparator)
                .append(NumericUtils.doubleToString(xMinorStep))
                .append(fieldSeparator)
                .append(NumericUtils.doubleToString(xLabelStep))
                .append(lineSeparator)
		
                .append(GraphFrame.labelBundle.getString("Dispo_ord"))
                .append(lineSeparator)
                .append(NumericUtils.booleanToString(yAutoRange))
                .append(fieldSeparator)
                .append(NumericUtils.booleanToString(yGridVisible))
                .append(fieldSeparator)
                .append(NumericUtils.booleanToString(logY))
                .append(fieldSeparator)
                .append(NumericUtils.booleanToString(yTicksVisible))
                .append(fieldSeparator)
                .append(NumericUtils.booleanToString(yLabelsVisible))
                .append(fieldSeparator)
                .append(NumericUtils.booleanToString(yTitleVisible))
                .append(lineSeparator)
                .append(fieldSeparator)
                .append(NumericUtils.doubleToString(yMin))
                .append(fieldSeparator)
                .append(NumericUtils.doubleToString(yMax))
                .append(fieldSeparator)
                .append(NumericUtils.doubleToString(yMajorStep))
                .append(fieldSeparator)
                .append(NumericUtils.doubleToString(yMinorStep))
                .append(fieldSeparator)
                .append(NumericUtils.doubleToString(yLabelStep))
                .append(lineSeparator);

            bufstring = buffer.toString();
            // The whole text is built before the file is opened, so an exception while building,
            // such as from a null palette entry, leaves the old file in place.
            sortie = new FileWriter(f);
            // The text is written in one call and then flushed and closed. The second close in
            // finally has no further effect on a writer that is already closed.
            sortie.write(bufstring.toCharArray(),0,bufstring.length());
            sortie.flush();
            sortie.close();
        } catch(Exception exc) {
            System.out.println(exc + " saving paramBasic.txt") ;
        } finally {
            if (sortie != null) {
                try {
                    sortie.close();
                } catch (IOException exc) {
                    System.out.println(exc + " saving paramBasic.txt") ;
                }
            }
        }

    }

    /**
     * Curve i gets palette colour i and segment i, so dataCount must not exceed the palette size.
     */
    public final void buildColors() {
        // Each call allocates a new curveColors array. The loop runs from 1, so i - 1 indexes both
        // arrays, giving curve 0 palette colour 0 and segment 0.
        curveColors = new Color[dataCount];
        for (int i = 1; i <= dataCount; i++) {
            curveColors[i - 1] = palette[i - 1];
            curveSegment[i - 1] = i - 1;
        }    
    }

    /**
     * Returns false only when helperState is not the "" literal and does not contain
     * gas.nom.
     */
    public final boolean isReady() {
        if (helperState == "")
            return true;
        else {
            // indexOf matches substrings, so with helperState "air;co2" a name of "air" is found
            // at 0 and gives true, as would any name contained in a longer one.
            int pos = helperState.indexOf(gas.nom);
            if (pos == -1)
                return false;
            else
                return true;
        }
    }

    public final void askPrint() {

        String texte = new String();
        String displayEntry;
        displayEntry = messages.getString("ajouter_comment");

        texte = NumericUtils.askInput(displayEntry,
                                      "",
                                      GraphFrame.labelBundle.getString("ATTENTION_!"));

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // A null from askInput becomes an empty comment, so enthalpyInfo is not left null here,
        // and entropyInfo and titreInfo are cleared either way.
        if(texte != null) {
            enthalpyInfo = texte;
        }
        else {
            enthalpyInfo = "";
        }
        entropyInfo="";
        titreInfo="";
    }

    /**
     * An ordinate below 1 is read as teta and converted to a temperature. Otherwise it is read as
     * a temperature and converted to teta, using teta = 1 - (exergy + temperatureOffset) / (T +
     * temperatureOffset). For example, with exergy + temperatureOffset = 300 and teta = 0.5, T + temperatureOffset =
     * 600.
     */
    public final void computeState(double abscMouse, double ordMouse) {
        double temper;

        // 1.0 is the boundary. Values below it are taken as teta, and 1.0 or above as a
        // temperature, which also keeps 1.0 - ordMouse above zero in this branch.
        if (ordMouse < 1.0) {
            temper = (mainWindow.exergyField.parseValue() + NumericUtils.temperatureOffset) / (1.0 - ordMouse) - NumericUtils.temperatureOffset;
        }
        else {
            // temper takes the raw ordinate before ordMouse is overwritten with teta, so these two
            // lines cannot swap. With ordMouse + temperatureOffset = 400 and exergy +
            // temperatureOffset = 300, teta is 0.25.
            temper = ordMouse;
            ordMouse = 1.0 - (mainWindow.exergyField.parseValue() + NumericUtils.temperatureOffset) / (ordMouse + NumericUtils.temperatureOffset);
        }
        // Both branches end here, with enthalpyInfo holding the x, teta and temperature text
        // formatted through NumericUtils.formatGrouped.
        enthalpyInfo = "x : " + NumericUtils.formatGrouped(abscMouse,2,NumericUtils.defaultLocale) +
            " /    teta : " + NumericUtils.formatGrouped(ordMouse,2,NumericUtils.defaultLocale) +
            " /    T (°C) : " + NumericUtils.formatGrouped(temper,2,NumericUtils.defaultLocale);

        return;
    }


}
