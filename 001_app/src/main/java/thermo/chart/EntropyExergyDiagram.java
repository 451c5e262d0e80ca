/*
 * Turns the Mollier base into an exergy plot. The abscissa is column 3 of each data row, and the
 * ordinate is column 0 minus referenceTemp times column 3, minus chart.yOffset. solveState inverts
 * that ordinate before calling computeState. configureAxes and configureWithPrefix set the axis
 * labels, then load a parameter file ending in sx and a data file ending in hs.
 */
package thermo.chart;

import app.corps.Corps;
import app.util.NumericUtils;

/**
* The class <code>EntropyExergyDiagram</code> extends {@link MollierDiagram} for
* drawing the Entropy-Exergy diagram
*/
 public final class EntropyExergyDiagram extends MollierDiagram
 {
/**
  * Empty constructor
  */  	  
 public EntropyExergyDiagram() { }

 /**
  * Constructor
  */
  public EntropyExergyDiagram(AboutDiagram adiag)
  {
    super(adiag);
    // Mollier mode is switched off on the owning diagram once the superclass constructor has run.
    adiag.mollierMode = false;
  }

/**
 * Refresh labels once the bundle has been changed
 */
 public final void refreshLabels()
 {
  super.refreshLabels();
  curveTitles[3]= bundle.getString("Enthalpy") ;
  // Only when a chart is attached: its legend item is added back and its own Mollier flag is
  // cleared as well.
  if(chart!=null)
    {
     chart.legendPanel.add(chart.legendItem);
   chart.mollierMode = false;
    }
 }
 
/**
 * x-y label
 */
public final String getCoordLabel()
	{
	 return"(s,xh)";
    }
     
/**
 * File extension
 */ 
 public final String getFileSuffix() { return "sx"; }
 
/**
 * File extension
 */ 
 protected final String getDatSuffix() { return "hs"; }

/**
 * Diagram title
 */
 public final String getTitle()
	{
     // T0 is shown after subtracting params.offsetKelvin from referenceTemp, formatted grouped
     // with two decimals and followed by the chart's unit.
     return messages.getString("Diag_exer_s")+
          bundle.getString(chart.params.selectedBody)+
                    
                    " / "+"T0"+" = "+ NumericUtils.formatGrouped(chart.referenceTemp-chart.params.offsetKelvin,2,NumericUtils.defaultLocale)+" "+chart.params.unit
                                   ;
   }

 /**
   * Thermodynamic singles of a gas
   */
 public final void solveState (Corps fluid,double data,double Point_intermediaire)
  {
    double[] Pt1=  new double[2];
    Pt1[0]= -999;Pt1[1]=  -999;  	
    // Mirrors getYValue with data as the column-3 value. An ordinate x maps back to x +
    // referenceTemp*data + yOffset; for x=100, referenceTemp=300, data=2, yOffset=0 that gives
    // 700.
    Pt1= computeState(data,Point_intermediaire+chart.referenceTemp*data+chart.yOffset,fluid);
    computedValue=  Pt1[0];
    secondInput=  Pt1[1];
  }
/**
   * Axes configuration
   */
 public final void configureAxes()
    {
     chart.secondLabel=chart.columnNames[4];
     chart.yLabel= "(kJ/kg/K)";
     chart.xLabel= messages.getString("exergie_h");
     
     // configureWithPrefix builds the same pair from a prefix, so prefix "eau" yields these two
     // names.
     chart.loadParamFile("eausx.txt");
     chart.loadData("eauhs.dat");
    }

   public final void configureWithPrefix(String prefix)
    {
     chart.secondLabel=chart.columnNames[4];
     chart.yLabel= "(kJ/kg/K)";
     chart.xLabel= messages.getString("exergie_h");
     
     chart.loadParamFile(prefix+"sx.txt");
     chart.loadData(prefix+"hs.dat");
    }
   
   

   /**
   * Abscissa
   */
 public final double getXValue(int col,double[][] t)
   {
        return t[col][3];
   }

/**
   * Ordinate
   */
 //exergie = h - T0 * s - dh
 public final double getYValue(int col,double[][] t)
   {
	// Worked case: row values 2800 in column 0 and 6.5 in column 3, with referenceTemp 300 and
	// yOffset 0, give 2800 - 1950 = 850.
	return t[col][0]-chart.referenceTemp*t[col][3]-chart.yOffset;
   } 
 }
