/*
 * Builds the window for a separator node that splits one two-phase stream into two branches and
 * computes each branch's flow and state. beforeCalculate is the entry point: it reads the node's
 * outlet state and mass flow, requires a quality strictly between 0 and 1 and exactly two branches
 * in rows, then writes temperature, pressure, quality and flow to each branch inlet and notifies
 * it. For a corps of type "ext" it delegates to isAvailable, which also gives each branch the
 * saturated composition of its phase. Each element of rows is an Object array whose first entry is
 * the branch TransfoWindow, and fillRow formats those into tableData.
 */
package app.valdatec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import app.corps.CorpsLibrary;
import app.corps.ExternalMixture;
import app.util.DoubleChamp;
import app.util.NumericUtils;

public final class SeparatorNodeFrame extends  NodeFrame{
	
	/**
	 * Share of the incoming liquid mass sent to the liquid branch: liquidFlow works out to
	 * flow*efficiency*(1-quality).
	 */
	double efficiency = 1.0;
  private JLabel efficiencyLabel = new JLabel();
  /**
   * Limited to the range 0 to 1 by setLimits in the constructor.
   */
  DoubleChamp efficiencyField = new DoubleChamp();
  public SeparatorNodeFrame() {

	
	// Absolute positioning: each component is placed by setBounds, and addNotify later shifts them
	// all by the window insets.
	getContentPane().setLayout(null);
    setSize(681,412);
    setVisible(false);

    // The literal texts set here are replaced by localized strings from AbstractUnit.labels
    // further down.
    efficiencyLabel.setText("efficiency");
    panel.add(efficiencyLabel);
    efficiencyLabel.setBounds(12, 108, 84, 24);
    panel.add(efficiencyField);
    efficiencyField.setBounds(84, 108, 96, 24);

    setTitle("Separator Node");
    
    
    addWindowListener(new SeparatorCloseListener(this));

    // The flow setting button inherited from NodeFrame is taken off the panel, so this window
    // offers no flow setting control.
    panel.remove(flowSettingButton);

	setTitle(AbstractUnit.labels.getString("Noeud_separateur") );
	efficiencyLabel.setText(AbstractUnit.labels.getString("efficacite") );
	efficiencyField.setLimits(AbstractUnit.labels.getString("efficacite"),0.0,1.0);
	typeLabel = AbstractUnit.labels.getString("separateur");
	stateField.setText(typeLabel);
	primaryType = "Separator";
  }

   /**
    * Used for a new node: rows starts empty and the field shows the default efficiency of 1.0 with
    * 8 digits.
    */
   public SeparatorNodeFrame(ProjetDemo demo){

      this();
      project = demo;
    
      rows = new Vector<>();
      efficiencyField.setValueChecked(efficiency,8);
      
   }


    /**
     * Opens an existing separator by name: rows is reset, then the node is loaded through
     * loadNodeByName before the efficiency is shown.
     */
    public SeparatorNodeFrame(String name, ProjetDemo project, String mainProcessName) {
		this();
		unitName = name;
        this.project = project;
        rows = new Vector<>();
        nameField.setText(name);
        loadNodeByName(mainProcessName);
        efficiencyField.setValueChecked(efficiency,8);   
    }
 
    /**
     * caract is a tab-separated record whose first four tokens are skipped; a fifth token, when
     * present, is parsed in NumericUtils.locale as the efficiency, otherwise efficiency stays 1.0.
     * A record with fewer than four tokens makes nextToken throw NoSuchElementException.
     */
    public SeparatorNodeFrame(String name, ProjetDemo project, String mainProcessName, String caract) {
		this(name,project,mainProcessName);
        tokenizer = new StringTokenizer(caract,"\t");
		tokenizer.nextToken();
		tokenizer.nextToken();
		tokenizer.nextToken(); 
		tokenizer.nextToken(); 
        if(tokenizer.hasMoreTokens()) 
            {efficiency = NumericUtils.parseNumber(tokenizer.nextToken(), NumericUtils.locale);}
        efficiencyField.setValueChecked(efficiency,8);
   }

	/**
	 * Reads the efficiency from the field rather than the efficiency member, so an edit not yet
	 * calculated is included; it is formatted with 8 digits in the default locale after
	 * columnSeparator.
	 */
	public final String getTypeName() {
		return new StringBuffer(String.valueOf(columnSeparator)).append(NumericUtils.formatGrouped(efficiencyField.parseValue(),8,NumericUtils.defaultLocale)).toString();
	}
	public final void loadNodeValues(){
		PointWindow outlet;
		outlet = node.outlet;
		double t = outlet.pressure;
	}
	/**
	 * Runs the same flow split as beforeCalculate but with efficiency fixed at 1.0, so vapourFlow
	 * equals flow*quality; for example flow 10 and quality 0.3 give 3 to the vapour side and 7 to
	 * the liquid side. Each branch gets the saturated composition of its own phase from
	 * getSatComp, and when the mixture has more than one gas component the flows come from a
	 * balance on the first component instead.
	 */
	private void isAvailable(){
		// separation of an external mixture, using the saturated compositions of both phases
		double qualitySum = 0.0;
		boolean sameMixture = true;
		efficiency=1.0;
		temperature = this.node.outlet.temperature;
		flow = this.node.massFlowChamp.parseValue();
		// The member named pressure receives the outlet enthalpy, which hGlobalField displays,
		// while the local t holds the outlet pressure.
		pressure = node.outlet.enthalpy;
		double t = node.outlet.pressure;
		headerText.setValueChecked(flow,5);
		hGlobalField.setValueChecked(pressure,2);
		// Temperatures are kept absolute and shown after subtracting temperatureOffset.
		tGlobalField.setValueChecked(temperature-NumericUtils.temperatureOffset, 2);
		double quality = node.outlet.quality;
		double vapourFlow = flow*(1 - efficiency*(1-quality));	
		double liquidFlow = flow - vapourFlow;
		ExternalMixture mixture = (ExternalMixture) node.outlet.corps;
		// The outlet state is refreshed before the mixture's names, molar mass and fractions are
		// read below.
		node.outlet.refreshState();
		String mixtureName = mixture.mixtureName;
		String substName = mixture.substName;
		double molarMass = mixture.M;
		double firstFraction = mixture.fractions[0];
		// The low values belong to the liquid-side branch and the high values to the vapour-side
		// branch; they keep the outlet molar mass and a zero fraction until the branch loop
		// assigns them.
		double lowMolarMass = molarMass;
		double highMolarMass = molarMass;
		double lowFraction = 0.0;
		double highFraction = 0.0;
		double[] composition = new double [mixture.fractions.length];

		// composition copies the outlet mixture's fractions, molar or by weight as the mixture
		// reports, and is written back into mixture after each getSatComp call.
		for (int j = 0; j<mixture.fractions.length;j++)
		{ 
			if (mixture.isMolarFraction() == true) 
				composition[j] = mixture.fractions[j];
			else 
				composition[j] = mixture.weightFractions[j];
		}
		// A quality of 0 or below, or 1 or above, shows mess_130 and leaves the branches
		// untouched.
		if ((quality <= 0) | (quality >= 1)) 
		{
			JOptionPane.showMessageDialog(this,AbstractUnit.labels.getString("mess_130") );
			return;
		}
	        int size = rows.size();
	        // Only exactly two branches are handled; any other count leaves the branches as they
	        // are.
	        if (size == 2) {
	          double qualityProduct =1;
            
		      for (int i = 0; i < rows.size(); i++)
				{
		          Object [] oo;
		          TransfoWindow branch;
		          oo=(Object [])rows.elementAt(i);
		          branch=(TransfoWindow)oo[0];
		          // The product of the two inlet qualities drops below 0.2 when a branch is close
		          // to liquid; for example 0.1 and 0.9 give 0.09.
		          qualityProduct=qualityProduct*branch.inlet.quality;
		          qualitySum = qualitySum+branch.inlet.quality;
		          ExternalMixture inletMixture = (ExternalMixture) branch.inlet.corps;
	              // sameMixture stays true only if every branch inlet uses the outlet's mixture
	              // name and substance name.
	              if (!inletMixture.mixtureName.equals(mixtureName) || !inletMixture.substName.equals(substName)) {
					  sameMixture = false;
                  }
				}
		      if (qualityProduct < 0.2) 
					{
						// A quality sum below 0.8 shows mess_319 as a warning, but the calculation
						// continues.
						if(qualitySum < 0.8) 
							JOptionPane.showMessageDialog(this,AbstractUnit.labels.getString("mess_319"));
	                    if(sameMixture == true)
								{
									   CorpsLibrary library = new CorpsLibrary();
									   for (int i = 0; i < rows.size(); i++)
										{
										  Object [] oo;
				                          TransfoWindow branch;
				                          oo=(Object [])rows.elementAt(i);
		                                  branch=(TransfoWindow)oo[0];	
				                          branch.inlet.setTemperature(temperature);
                                          // Branch temperature is always set to the outlet
                                          // temperature, while branch pressure follows the outlet
                                          // only when the isobaric box is selected.
                                          if(this.isobaricCheckBox.isSelected() == true)
												{
												  branch.inlet.setPressure(t);
 															  }
		                                  ExternalMixture inletMixture = (ExternalMixture) branch.inlet.corps;
			                             // An inlet quality below 0.2 marks the liquid branch,
			                             // which takes the phase-0 saturated composition and sets
			                             // the low values; the other branch takes phase 1 and sets
			                             // the high values.
			                             if (branch.inlet.quality < 0.2) 
						                   {
						                       double[] satComp = mixture.getSatComp(temperature, t,0);
                                               mixture.updateSubstComp(mixture.componentNames,composition,null);
                                               inletMixture.updateSubstComp(inletMixture.componentNames,satComp,null);
		                                       // The new composition is registered in the library
		                                       // under the inlet mixture's name, with the outlet's
		                                       // substance and mixture names.
		                                       library.addMixture(inletMixture.nom,substName, mixtureName, inletMixture.componentNames, satComp);
			                                   branch.inlet.refreshState();		 
						                       lowMolarMass = inletMixture.M;
						                       lowFraction = satComp[0];
				                            }
				                             else 
					                            {
						                          double[] satComp = mixture.getSatComp(temperature, t,1);
                                                  mixture.updateSubstComp(mixture.componentNames,composition,null);
                                                  inletMixture.updateSubstComp(inletMixture.componentNames,satComp,null);
		                                          library.addMixture(inletMixture.nom,substName, mixtureName, inletMixture.componentNames, satComp);
			                                      branch.inlet.refreshState();		 
						                          highMolarMass = inletMixture.M;
						                          highFraction = satComp[0];
						                      }

										}
								}
					}

		      else 
	              {
					  JOptionPane.showMessageDialog(this,AbstractUnit.labels.getString("mess_131a") );
	              }
										
		    	 // Flows are only assigned when the qualities passed the 0.2 test and both
		    	 // branches share the mixture, so the composition update above ran.
		    	 if (qualityProduct >= 0.2 || !sameMixture) return;
		    	 for (int i = 0; i < rows.size(); i++)
		    	 {
			       Object [] oo;
				   TransfoWindow branch;
				   oo=(Object [])rows.elementAt(i);
				   branch=(TransfoWindow)oo[0];	 
				   // With one gas component the plain efficiency split is used; otherwise a
				   // balance on fraction divided by molar mass of the first component. Example:
				   // outlet ratio 0.5, liquid ratio 0.8 and vapour ratio 0.2 give the liquid
				   // branch flow*(0.5-0.2)/(0.8-0.2), half the flow, and the vapour branch
				   // flow*(0.5-0.8)/(0.2-0.8), also half.
				   if (mixture.vGazComp.size() == 1)
				   {
					   if (branch.inlet.quality < 0.2)
						   branch.massFlow = liquidFlow;	
					   else branch.massFlow = vapourFlow;
				   }
				   else 
				   {
					   if (branch.inlet.quality < 0.2)
						   { branch.massFlow = flow * (firstFraction/molarMass - highFraction/highMolarMass)/(lowFraction/lowMolarMass - highFraction/highMolarMass);}
					   else 
					   { branch.massFlow = flow * (firstFraction/molarMass - lowFraction/lowMolarMass)/(highFraction/highMolarMass - lowFraction/lowMolarMass);	} 
				   }
				   // The new flow is shown, then connections and dependents of the branch inlet
				   // are notified so downstream units see the new state.
				   branch.massFlowChamp.setValue(branch.massFlow);
				   branch.inlet.notifyConnections();
				   branch.inlet.notifyDependents(true);
		    	 }
	       }
	}


	
	/**
	 * Unlike isAvailable, this path reads the efficiency from the field, always sets both branch
	 * pressures to the outlet pressure, and only splits when the product of the branch qualities
	 * is exactly 0, meaning at least one branch inlet is at quality 0.
	 */
	public final void beforeCalculate() {
		// The node name is appended to the localized title on each run.
		setTitle(   new StringBuffer(String.valueOf(AbstractUnit.labels.getString("Noeud_separateur"))).append(" - ").append(getName()).toString() );
    	
        if (node.outlet.corps.type_corps.equals("ext")) {
			this.isAvailable();
			return;
        }
	        boolean sameMixture = true;
        	double qualitySum = 0.0;
        	efficiency = efficiencyField.parseValue();
			temperature = this.node.outlet.temperature;
			this.flow = node.massFlowChamp.parseValue();
	        pressure = node.outlet.enthalpy;
	        double t = node.outlet.pressure;
	        headerText.setValueChecked(this.flow,5);
			hGlobalField.setValueChecked(pressure,2);
			tGlobalField.setValueChecked(temperature-NumericUtils.temperatureOffset, 2);
        	double quality = node.outlet.quality;
	      	// Example: flow 10, efficiency 0.8 and quality 0.25 give 10*(1-0.8*0.75) = 4 as
	      	// vapourFlow and 6 as liquidFlow.
	      	double vapourFlow = this.flow*(1 - efficiency*(1-quality));	
			double liquidFlow = this.flow - vapourFlow;
				if ((quality <= 0) | (quality >= 1)) 
						{
							JOptionPane.showMessageDialog(this,AbstractUnit.labels.getString("mess_130") );
							return;
						}
	        int size = rows.size();
	        if (size ==2) {
	          double qualityProduct =1;
	          for (int i = 0; i < rows.size(); i++) {
		          Object [] oo;
		          TransfoWindow branch;

		          oo=(Object [])rows.elementAt(i);
		          branch=(TransfoWindow)oo[0];
		          qualityProduct=qualityProduct*branch.inlet.quality;
		          qualitySum = qualitySum+branch.inlet.quality;
		          // Branches must hold the same corps object as the outlet; an equal mixture held
		          // in another object still clears sameMixture and shows mess_59c for that branch.
		          if(node.outlet.corps != branch.inlet.corps) {
					  sameMixture = false;
					  JOptionPane.showMessageDialog(this,AbstractUnit.labels.getString("mess_59c") );
                  }
				}
	          // A non-zero product means neither branch is at quality 0, so mess_131a is shown and
	          // nothing is split.
	          if (qualityProduct != 0)
					{
					  JOptionPane.showMessageDialog(this,AbstractUnit.labels.getString("mess_131a") );
					}
					
	          else {
					  // When both branches are at quality 0, mess_319 is shown, but the loop still
					  // runs and gives each of them liquidFlow.
					  if(qualitySum == 0) 
							JOptionPane.showMessageDialog(this,AbstractUnit.labels.getString("mess_319") );
                      if(sameMixture == true) {
		    	          for (int i = 0; i < rows.size(); i++) {
		    	              Object [] oo;
		    	              TransfoWindow branch;
		    	              oo=(Object [])rows.elementAt(i);
		    	              branch=(TransfoWindow)oo[0];					
		    	              branch.inlet.setTemperature(temperature);
		    	              branch.inlet.setPressure(t);
		    	              // A branch at quality 0 keeps that quality and takes liquidFlow; any
		    	              // other branch takes the vapour-side quality and vapourFlow.
		    	              if( branch.inlet.quality == 0){
									 branch.inlet.refreshState();
									 branch.massFlow = liquidFlow;													 
								}
		    	              
		    	              else {
		    	              	    // Vapour-side quality is quality divided by the vapour share
		    	              	    // of the flow: with the example above 0.25/0.4 = 0.625, and
		    	              	    // with efficiency 1 it is quality/quality = 1. Results within
		    	              	    // 0.0001 of 1 or 0 are snapped to exactly 1 or 0.
		    	              	    double vapourQuality = quality/( 1 - efficiency*(1-quality));
		    	              	    if (Math.abs(vapourQuality-1)<0.0001) {
										vapourQuality = 1.0;
                                    }
		    	              	    if (Math.abs(vapourQuality)<0.0001) {
										vapourQuality = 0.0;
                                    }
		    	              	    branch.inlet.quality = vapourQuality;
									branch.inlet.refreshState();
									branch.massFlow = vapourFlow;													 
								}
      		                  branch.massFlowChamp.setValue(branch.massFlow);
                                                                                
		    	              branch.inlet.notifyConnections();
		    	              branch.inlet.notifyDependents(true);

							}
						 }
					}
				}
	}

	/**
	 * index is 1-based. Row index-1 receives the label, the mass flow, inlet.temperature minus temperatureOffset,
	 * and inlet.enthalpy.
	 */
	protected final void fillRow(int index,Object [] row) {
		TransfoWindow branch;
		branch=(TransfoWindow)row[0];
		// row[0] must be a TransfoWindow or the cast throws ClassCastException, and an index of 0
		// writes row -1, which throws ArrayIndexOutOfBoundsException.
		this.tableData[index-1][0]=branch.unitName;
		this.tableData[index-1][1]=NumericUtils.formatGrouped(branch.massFlow,4,NumericUtils.defaultLocale);
		this.tableData[index-1][2]=NumericUtils.formatGrouped(branch.inlet.temperature-NumericUtils.temperatureOffset,2,NumericUtils.defaultLocale);
		this.tableData[index-1][3]=NumericUtils.formatGrouped(branch.inlet.enthalpy,2,NumericUtils.defaultLocale);

	}

    /**
     * Each time the window is shown it is placed at (50,50), so a moved window comes back there
     * when reopened.
     */
    public final void setVisible(boolean b) {
		if(b) {
			setLocation(50,50);
		}
		super.setVisible(b);
	}
	/**
	 * size is read before super.addNotify, so it is the designed content size; the frame is then
	 * grown by the insets and every content pane child is shifted by the left and top insets.
	 */
	public final void addNotify() {
		Dimension size = getSize();
		super.addNotify();

		// packed lets the growth and shift happen once, so a frame that is disposed and shown
		// again does not grow a second time.
		if( packed ) {
			return;
		}
		Insets insets = getInsets();
                        
        setSize( insets.left + insets.right + size.width,
                 insets.top + insets.bottom + size.height);
                        
        Component componentList[] = getContentPane().getComponents();
		for(int cpt=0; cpt<componentList.length; ++cpt) {
			Point p = componentList[cpt].getLocation();
			p.translate(insets.left, insets.top);
			componentList[cpt].setLocation(p);
		}
		packed = true;
	}
	private boolean packed = false;
}
