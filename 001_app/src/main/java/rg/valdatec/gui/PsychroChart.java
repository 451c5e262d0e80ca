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


/**
 * Psychrometric chart window. It copies the curve data it is given and keeps its display settings
 * in a tab-separated parameter file under dataDir.
 */
public final class PsychroChart extends AboutDiagram {
	
    private static ResourceBundle messages = ResourceBundle.getBundle(NumericUtils.bundleBaseName,
                                                                      NumericUtils.defaultLocale);

    private double tempMin;
    private double tempMax;
    private double pressure;

    private PinchFrame mainWindow;

    private char quoteChar='\"';

    private double[][][] sourceData;
    private String[] names;
    private int[] pointCounts2;
    private String label;

    /**
     * dataRead is indexed [curve][0 = x, 1 = y][point], and curve i needs pointsRead[i] + 1 points
     * because indices 0 through pointsRead[i] are copied. namesRead fixes the curve count and must
     * not be empty, since pointsRead[0] is always read.
     */
    public PsychroChart (PinchFrame mainWindow, double dataRead[][][], String namesRead[], int pointsRead[], String labelRead, String schema) {
    	Character quoteCharacter = new Character(quoteChar);
        helpBaseName ="quickrefBas";
        this.mainWindow = mainWindow;

        sourceData = dataRead;
        names = namesRead;
        pointCounts2 = pointsRead;
        label = labelRead;


        // Every per-curve array is sized from this, so pointsRead and dataRead need at least as
        // many entries as names.
        cycleCount = names.length;

        int maxValue = pointCounts2[0];

        curveSegment = new int[cycleCount];
        for (int i = 1; i < cycleCount; i++) {
            if (maxValue < pointCounts2[i]) {
                maxValue = pointCounts2[i];
            }
        }
        // The +1 is needed because point indices run from 0 to the count inclusive. With counts
        // {3, 5}, each axis gets 6 slots for every curve.
        scaledData = new double[cycleCount][2][maxValue + 1];
        rawData = new double[cycleCount][2][maxValue + 1];

        colorCount = 1;
        columnNames[0] = GraphFrame.labelBundle.getString("nom_point");
        columnNames[1] = GraphFrame.labelBundle.getString("temp_seche");
        columnNames[2] = GraphFrame.labelBundle.getString("humi_abs");
        columnNames[3] = GraphFrame.labelBundle.getString("hum_rel");
        columnNames[4] = GraphFrame.labelBundle.getString("enth_spec");
        columnNames[5] = GraphFrame.labelBundle.getString("temp_hum");
        columnNames[6] = GraphFrame.labelBundle.getString("vol_spec");
        zoomInItem.remove(helpItem);
        secondLabel=messages.getString("enth");
        xLabel = schema;
        yLabel = "";
	
        // readParams loads pressure, temperature range, colours and axis settings from this file,
        // and quit writes the same file back.
        dataFile=new File(dataDir,GraphFrame.labelBundle.getString("paramBasic.txt"));
        readParams(dataFile);
        initData(dataFile);
	
        undoItem.remove(fitItem);


        addMouseListener(new ChartMouseAdapter(this));
    }
	
    /**
     * The entries are set by buildColorMap; until then each one is 0.
     */
    public final int segmentOf(int curvNumb) {
        return curveSegment[curvNumb];
    }

    /**
     * writeParams reads backgroundColor and palette, so those must have been set before quit is
     * called.
     */
    public final void quit() {
        dispose();
        writeParams(dataFile);
    }

    /**
     * Copies names, title and points into the inherited arrays, and the file argument is not read.
     * pointNames and pointCounts need room for cycleCount entries.
     */
    public final void initData(File f) {
        for (int i = 0; i < cycleCount; i++)
            pointNames[i] = names[i];
    
        chartTitle = label;
        for (int i = 0; i < cycleCount; i++) {
            pointCounts[i] = pointCounts2[i];
            for (int j = 0; j <= pointCounts[i]; j++) {
                rawData[i][0][j] = sourceData[i][0][j];
                rawData[i][1][j] = sourceData[i][1][j];
            }
        }
    }	
	
    /**
     * Line layout: a header, then title, pressure, Tmin and Tmax as label<TAB>value. Two skipped
     * lines follow, then the background RGB, one skipped line and ten palette RGB lines. Each axis
     * block is then a skipped line, six visibility flags and five values.
     */
    public final void readParams(File f) {
        try {
            String line;
            BufferedReader entree;
            StringTokenizer st;

            entree = new BufferedReader(new FileReader(f));
            line = entree.readLine();

            line = entree.readLine();
            st = new StringTokenizer(line,"\t");
            // The first token is the label, and only the second token is kept.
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
            backRed = NumericUtils.parseInt(st.nextToken());
            backGreen = NumericUtils.parseInt(st.nextToken());
            backBlue = NumericUtils.parseInt(st.nextToken());
            backgroundColor = new Color(backRed,backGreen,backBlue);

            line = entree.readLine();
            // Only ten palette entries are filled here. buildColorMap takes one entry per curve.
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
            abscVisible1 = NumericUtils.parseBoolean(st.nextToken());
            abscVisible2 = NumericUtils.parseBoolean(st.nextToken());
            abscVisible3 = NumericUtils.parseBoolean(st.nextToken());
            abscVisible4 = NumericUtils.parseBoolean(st.nextToken());
            abscVisible5 = NumericUtils.parseBoolean(st.nextToken());
            abscVisible6 = NumericUtils.parseBoolean(st.nextToken());

            line = entree.readLine();
            st = new StringTokenizer(line, "\t");
            abscValue1 = NumericUtils.parseDouble(st.nextToken());
            abscValue2 = NumericUtils.parseDouble(st.nextToken());
            abscValue3 = NumericUtils.parseDouble(st.nextToken());
            abscValue4 = NumericUtils.parseDouble(st.nextToken());
            abscValue5 = NumericUtils.parseDouble(st.nextToken());

            line = entree.readLine();
            line = entree.readLine();
            st = new StringTokenizer(line, "\t");
            ordVisible1 = NumericUtils.parseBoolean(st.nextToken());
            ordVisible2 = NumericUtils.parseBoolean(st.nextToken());
            ordVisible3 = NumericUtils.parseBoolean(st.nextToken());
            ordVisible4 = NumericUtils.parseBoolean(st.nextToken());
            ordVisible5 = NumericUtils.parseBoolean(st.nextToken());
            ordVisible6 = NumericUtils.parseBoolean(st.nextToken());

            line = entree.readLine();
            st = new StringTokenizer(line, "\t");
            ordValue1 = NumericUtils.parseDouble(st.nextToken());
            ordValue2 = NumericUtils.parseDouble(st.nextToken());
            ordValue3 = NumericUtils.parseDouble(st.nextToken());
            ordValue4 = NumericUtils.parseDouble(st.nextToken());
            ordValue5 = NumericUtils.parseDouble(st.nextToken());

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
        }
    
        // This runs even after a failure, so savedTitle then holds whatever titleToken held
        // before.
        savedTitle = titleToken;
    }

    /**
     * Writes the settings back in the order readParams reads them. Any exception is only printed.
     * FileWriter truncates the file on opening, so a failure after that point can leave it empty.
     */
    public final void writeParams(File f) {

        try {
            OutputStreamWriter sortie = new FileWriter(f);
            String bufstring = new String();

            StringBuffer buffer = new StringBuffer(GraphFrame.labelBundle.getString("Fich_psychr"))
                .append(newline)
                .append(GraphFrame.labelBundle.getString("gaz"))
                .append(separator)
                .append("air").append(newline)
                .append(GraphFrame.labelBundle.getString("Pression_(bar)"))
                .append(separator)
                .append(NumericUtils.doubleToString(pressure))
                .append(newline)
                .append(GraphFrame.labelBundle.getString("Tmin_(C)"))
                .append(separator)
                .append(NumericUtils.doubleToString(tempMin))
                .append(newline)
                .append(GraphFrame.labelBundle.getString("Tmin_(C)"))
                .append(separator)
                .append(NumericUtils.doubleToString(tempMax))
                .append(newline)
                .append(GraphFrame.labelBundle.getString("Couleurs_fond_graph"))
                .append(newline)
                .append(GraphFrame.labelBundle.getString("Rouge"))
                .append(separator)
                .append(GraphFrame.labelBundle.getString("Vert"))
                .append(separator)
                .append(GraphFrame.labelBundle.getString("Bleu"))
                .append(newline)
                .append(NumericUtils.intToString(backgroundColor.getRed()))
                .append(separator)
                .append(NumericUtils.intToString(backgroundColor.getGreen()))
                .append(separator)
                .append(NumericUtils.intToString(backgroundColor.getBlue()))
                .append(newline)
                .append(GraphFrame.labelBundle.getString("Couleurs_traits_graph"))
                .append(newline); 

            // Ten lines, matching the palette loop in readParams.
            for (int c = 0; c < 10; c++) {
                buffer.append(NumericUtils.intToString(palette[c].getRed()))
                    .append(separator)
                    .append(NumericUtils.intToString(palette[c].getGreen()))
                    .append(separator)
                    .append(NumericUtils.intToString(palette[c].getBlue()).toString())
                    .append(newline);
            }

            buffer.append(GraphFrame.labelBundle.getString("Dispo_absc"))
                .append(newline)
                .append(NumericUtils.booleanToString(abscVisible1))
                .append(separator)
                .append(NumericUtils.booleanToString(abscVisible2))
                .append(separator)
                .append(NumericUtils.booleanToString(abscVisible3))
                .append(separator)
                .append(NumericUtils.booleanToString(abscVisible4))
                .append(separator)
                .append(NumericUtils.booleanToString(abscVisible5))
                .append(separator)
                .append(NumericUtils.booleanToString(abscVisible6))
                .append(newline)
                .append(separator)
                .append(NumericUtils.doubleToString(abscValue1))
                .append(separator)
                .append(NumericUtils.doubleToString(abscValue2))
                .append(separator)
                .append(NumericUtils.doubleToString(abscValue3))
                .append(separator)
                .append(NumericUtils.doubleToString(abscValue4))
                .append(separator)
                .append(NumericUtils.doubleToString(abscValue5))
                .append(newline)
		
                .append(GraphFrame.labelBundle.getString("Dispo_ord"))
                .append(newline)
                .append(NumericUtils.booleanToString(ordVisible1))
                .append(separator)
                .append(NumericUtils.booleanToString(ordVisible2))
                .append(separator)
                .append(NumericUtils.booleanToString(ordVisible3))
                .append(separator)
                .append(NumericUtils.booleanToString(ordVisible4))
                .append(separator)
                .append(NumericUtils.booleanToString(ordVisible5))
                .append(separator)
                .append(NumericUtils.booleanToString(ordVisible6))
                .append(newline)
                .append(separator)
                .append(NumericUtils.doubleToString(ordValue1))
                .append(separator)
                .append(NumericUtils.doubleToString(ordValue2))
                .append(separator)
                .append(NumericUtils.doubleToString(ordValue3))
                .append(separator)
                .append(NumericUtils.doubleToString(ordValue4))
                .append(separator)
                .append(NumericUtils.doubleToString(ordValue5))
                .append(newline);

            bufstring = buffer.toString();
            sortie.write(bufstring.toCharArray(),0,bufstring.length());
            sortie.flush();
            sortie.close();
        } catch(Exception exc) {
            System.out.println(exc + " saving paramBasic.txt") ;
        }

    }

    /**
     * Curve i gets palette colour i and segment i, so cycleCount must not exceed the palette size.
     */
    public final void buildColorMap() {
        curveColors = new Color[cycleCount];
        for (int i = 1; i <= cycleCount; i++) {
            curveColors[i - 1] = palette[i - 1];
            curveSegment[i - 1] = i - 1;
        }    
    }

    /**
     * Returns false only when helperState is not the "" literal and does not contain
     * PinchFrame2.nom.
     */
    public final boolean isReady() {
        if (helperState == "")
            return true;
        else {
            int pos = helperState.indexOf(PinchFrame2.nom);
            if (pos == -1)
                return false;
            else
                return true;
        }
    }

    /**
     * Asks for a comment to show as the status text. Cancelling returns null, which clears it, and
     * the info and tip texts are always cleared.
     */
    public final void askPrint() {

        String texte = new String();
        String displayEntry;
        displayEntry = messages.getString("ajouter_comment");

        texte = NumericUtils.askInput(displayEntry,
                                      "",
                                      GraphFrame.labelBundle.getString("ATTENTION_!"));

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        if(texte != null) {
            statusText = texte;
        }
        else {
            statusText = "";
        }
        infoText="";
        tipText="";
    }

    /**
     * An ordinate below 1 is read as teta and converted to a temperature. Otherwise it is read as
     * a temperature and converted to teta, using teta = 1 - (exergy + lowerBound) / (T +
     * lowerBound). For example, with exergy + lowerBound = 300 and teta = 0.5, T + lowerBound =
     * 600.
     */
    public final void showCoordinates(double abscMouse, double ordMouse) {
        double temper;

        if (ordMouse < 1.0) {
            temper = (mainWindow.exergyField.parseValue() + NumericUtils.lowerBound) / (1.0 - ordMouse) - NumericUtils.lowerBound;
        }
        else {
            temper = ordMouse;
            ordMouse = 1.0 - (mainWindow.exergyField.parseValue() + NumericUtils.lowerBound) / (ordMouse + NumericUtils.lowerBound);
        }
        // By this point ordMouse always holds teta and temper holds the temperature.
        statusText = "x : " + NumericUtils.formatGrouped(abscMouse,2,NumericUtils.defaultLocale) +
            " /    teta : " + NumericUtils.formatGrouped(ordMouse,2,NumericUtils.defaultLocale) +
            " /    T (°C) : " + NumericUtils.formatGrouped(temper,2,NumericUtils.defaultLocale);

        return;
    }


}
