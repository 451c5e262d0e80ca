package thermo.chart;

import app.corps.Corps;
import app.corps.ModifiableGasCorps;

/**
 * This class is the implementation of the Clapeyron diagram (p,v)
 */
public final class PvDiagram extends DiagramBase
{
  /**
   * Constructor
   */
  public PvDiagram()
  {
    // Both constructors set the same parameter file name.
    paramFileName="paramgaspv.txt";
  }

  public PvDiagram(AboutDiagram adiag)
  {
    super(adiag);
    paramFileName="paramgaspv.txt";
  }

  /**
   * x-y label
   */
  public final String getCoordLabel()
  {
    return"(P,v)";
  }

  /**
	* File extension
	*/
  public final String getFileSuffix()
	{
		return"pv";
	}

  /**
	 * Diagram title
	 */
  public final String getTitle()
	{
		// Gas diagrams append the fluid name; others append the bundle entry for params.selectedBody.
		if(chart instanceof GasDiagram)
			return bundle.getString("Diag_Clapeyron")+chart.gas.getNom();
		else
			return bundle.getString("Diag_Clapeyron")+bundle.getString(chart.params.selectedBody);
	}

  /**
	 * Refresh labels once the bundle has been changed
	 */
  public final void refreshLabels()
	{
		curveTitles[2]=bundle.getString("Enthalpy");
		curveTitles[3]=bundle.getString("Entropy");
		axisNames[1]=bundle.getString("Entropy");
    if(chart.hasThirdColumn)
    {
			axisNames[2]=bundle.getString("Enthalpy");
		}
		// Removes ownedComponent from the main panel; EntropyExergyDiagram.refreshLabels adds it
		// back.
		chart.legendPanel.remove(chart.legendItem);
	}

  /**
	* Thermodynamic singles of a gas
	*/
  public final void solveState(Corps fluid,double Point_dataDepart,double Point_intermediaire)
	{
		computedValue= Point_intermediaire;
		// computedValue is the intermediate point itself; secondInput comes from inv_Pv_T with the
		// intermediate point first.
		secondInput= fluid.inv_Pv_T( Point_intermediaire,Point_dataDepart);
	}

  public final void setStateFromModel(Corps refrigerant,
    double volume, double pres,double temperature, double titre)
	{
		// Evaluated left to right as ((volume*pres)/8.314)*M*100, e.g. volume 1, pres 1, M 18
		// gives about 216.5.
		secondInput=volume*pres/8.314*refrigerant.M*100.0;
		computedValue=(double)pres;
	}

	/**
	* Axes configuration
	*/
    public final void configureAxes()
	{
		chart.secondLabel=chart.columnNames[5];
		chart.yLabel="(m3/kg)";
		chart.xLabel=chart.columnNames[2]+"bar";
		        
        // Always loads the water files, whatever the fluid.
        chart.loadParamFile("eaupv.txt");
        chart.loadData("eaupv.dat");
	}
	
	public final void configureWithPrefix(String prefix)
  	{
  		chart.secondLabel=chart.columnNames[5];
		chart.yLabel="(m3/kg)";
		chart.xLabel=chart.columnNames[2]+"bar";
		chart.loadParamFile(prefix+"pv.txt");
        chart.loadData(prefix+"pv.dat");
  	}

  /**
   * Additional configuration once a chart has been loaded
   */
  public final void configureDefaults()
	{
		// Uses column 6 for the second label and loads data before parameters, unlike
		// configureAxes and configureWithPrefix.
		chart.secondLabel=chart.columnNames[6];
		chart.yLabel="(m3/kg)";
		chart.xLabel=chart.columnNames[2]+" bar";
		chart.loadData(chart.paramFile);
		chart.loadParamFile(getParamFile());
		chart.refresh();
	}

  /**
	* To each value is associated the actual entry into the array. This entry
	* depends upon the kind of chart
	*/
  public final double getXValue(int col,double[][] array)
	{
		// The abscissa column depends on the chart type: 4 for VaporDiagram, 5 otherwise.
		if(chart instanceof VaporDiagram)
      return array[col][4];
    else
      return array[col][5];
	}

	/**
   * Ordinates
   */
	public final double getYValue(int col,double[][] array)
	{
  	  return array[col][1];
	}
}
