/*
 * A window for a mixer node that merges several incoming connections into one outgoing connection.
 * Rows hold the incoming TransfoWindow objects; node is the outgoing one, and its inlet point
 * receives the result. beforeCalculate sums the rows' mass flows, forms flow-weighted averages of
 * each outlet's enthalpy and internal energy, calls isAvailable to build the mixed composition,
 * then derives the inlet temperature from enthalpy in "open system" mode or from internal energy
 * and specific volume in "closed system" mode and pushes it to the node. The arrays nodeP and
 * nodeQ, the flag conductive and mixtureComponents are filled during beforeCalculate and shared
 * with isAvailable. addListener, removeListener, setNode and releaseNode register this frame with
 * the connections so that changes reach it.
 */
package app.valdatec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;

import app.corps.CorpsLibrary;
import app.corps.ExternalMixture;
import app.corps.IdealGas;
import app.corps.ModifiableGasCorps;
import app.corps.SubstanceNotFoundException;
import app.util.CalculationListener;
import app.util.NumericUtils;

public class MixerFrame extends NodeFrame implements ValueListener {
	/**
	 * Per-row outlet enthalpy, one slot per row in row order; isAvailable may overwrite a slot
	 * with an ideal-gas value before the sums use it.
	 */
	private double[] nodeP;
	/**
	 * Per-row outlet internal energy, filled and possibly overwritten the same way as nodeP.
	 */
	private double[] nodeQ;
	/**
	 * Set to 1.0 in beforeCalculate when at least one row's substance type is anything other than
	 * "cond", else 0.0; it gates the enthalpy and energy corrections.
	 */
	private double conductive;
	/**
	 * Vector of Object[3] entries: species name, molar weight as a string, and that species' flow
	 * share as a string; rebuilt by each isAvailable call.
	 */
	private Vector mixtureComponents;

	public MixerFrame() {
		this.getContentPane().setLayout(null);
		this.setTitle("Mixer Node");
		this.addWindowListener(new MixerWindowListener(this));
		// The outgoing flow is computed as the sum of the inflows in beforeCalculate, so the
		// flow-setting button is taken off the panel.
		panel.remove(flowSettingButton);

		this.setTitle(AbstractUnit.bundle.getString("Noeud_melangeur"));
		typeLabel = AbstractUnit.bundle.getString("melangeur");
		stateField.setText(typeLabel);
		primaryType = "Mixer";
		
		MixerItemListener itemListener = new MixerItemListener(this);
		// The item listener is attached before setSelected(true) below, so that call already fires
		// it and sets up the open-system label and checkbox.
		customValueSelector.addItemListener(itemListener);
		copyFromNodeSelector.addItemListener(itemListener);
		customValueSelector.setSelected(true);
		radioGroup.add(customValueSelector);
		radioGroup.add(copyFromNodeSelector);
		customValueSelector.setText("open system");
		customValueSelector.setActionCommand("systeme_ouvert");
		panel.add(customValueSelector);
		customValueSelector.setBounds(426, 72, 130, 24);
		copyFromNodeSelector.setText("closed system");
		copyFromNodeSelector.setActionCommand("systeme_ferme");
		panel.add(copyFromNodeSelector);
		copyFromNodeSelector.setBounds(556, 72, 130, 24);
		// The localized texts replace the English ones, while the action commands stay
		// "systeme_ouvert" and "systeme_ferme".
		customValueSelector.setText(AbstractUnit.bundle.getString("systeme_ouvert"));
		copyFromNodeSelector.setText(AbstractUnit.bundle.getString("systeme_ferme"));
	}

    private ButtonGroup radioGroup = new ButtonGroup();
    
	/**
	 * p is tab-separated; the first two tokens are skipped, and the boolean after "open_syst="
	 * selects the open-system button when true and the closed-system button when false.
	 */
	public void handleCommand(String p) {
	    tokenizer = new StringTokenizer(p, "\t");
	    tokenizer.nextToken();
	    tokenizer.nextToken();
	    boolean b = NumericUtils.parseBoolean(
	        NumericUtils.findValueForKey(p, "open_syst=")
	        );
	    customValueSelector.setSelected(b);
	    copyFromNodeSelector.setSelected(!b);
	}
	
	public MixerFrame(ProjetDemo project) {
		this();
		this.project = project;
		// A new frame starts with no incoming rows.
		rows = new Vector();
	}

	public MixerFrame(String unitName, ProjetDemo project,
			String primaryType) {
		this();
		this.unitName = unitName;
		this.project = project;
		rows = new Vector();
		this.nameField.setText(unitName);
		this.loadNodeByName(primaryType);
	}

	public double[] createDefaults(String[] pilotLabels) {
		// Index 1 holds the total inflow, each row's getValue times its outlet's flow factor;
		// index 4 the node's own flow, computed the same way; index 5 their ratio and index 6
		// their difference; indices 0, 2 and 3 stay 0. With inflows 2 and 3 and a node flow of 4,
		// all factors 1, this gives 5, 4, 0.8 and 1. With no rows, index 5 becomes Infinity, or
		// NaN if the node flow is also 0.
		double[] values = new double[7];
		
		PointWindow inlet = this.node.inlet;
		double flowAtNode = this.node.getValue()*inlet.getFlowFactor();
		double flowIn = 0.0;
		for (int i=0; i<rows.size(); i++) {
		    Object[] p = (Object[]) (rows.elementAt(i));
		    TransfoWindow transfo = ((TransfoWindow) p[0]);
		    PointWindow outlet = transfo.outlet;
		    flowIn += transfo.getValue()*outlet.getFlowFactor();
		   }
		
		double imbalance = flowIn - flowAtNode;
		values[0] = 0.0;
		values[1] = flowIn;
		values[2] = 0.0;
		values[3] = 0.0;
		values[4] = flowAtNode;
		values[5] = flowAtNode/flowIn;
		values[6] = imbalance;
		return values;
	}

	public final void addListener(TransfoWindow connection) {
		// The frame registers with both the connection and its outlet, under the key "node", and
		// becomes a dependent of each.
		addListener(connection.outlet, "node", "true");
		connection.outlet.addDependent((CalculationListener) this);
		addListener(connection, "node", "true");
		connection.addDependent(this);
	}

	public final void removeListener(TransfoWindow connection) {
	    // If another row's connection shares this connection's outlet, nothing is unregistered,
	    // neither the outlet nor the connection.
	    boolean outletUnshared = true;
	    for (int i=0; i<rows.size(); i++) {
		Object[] connectionToNode = (Object[]) (rows.elementAt(i));
		TransfoWindow otherConnection = ((TransfoWindow) connectionToNode[0]);
		if ((otherConnection != connection) && (otherConnection.outlet == connection.outlet)) {
		    outletUnshared = false;
		   }
	    }
		if (outletUnshared) {
			this.removeListener(connection.outlet, "node");
			connection.outlet.removeDependent(this);
			this.removeListener(connection, "node");
			connection.removeDependent(this);
		}
	    }

	final void setNode(TransfoWindow node) {
		// A null node is ignored. The inlet gets this frame as a "node" listener and becomes a
		// dependent of this frame, the reverse of the direction used for the inflows.
		if (node != null) {
			this.node = node;
			this.transfoField.setText(node.unitName);
			if (node.inlet != null) {
			    node.inlet.addListener(this, "node", "true");
			    addDependent(node.inlet);
			}
		}
	}

	final void releaseNode() {
	    // Unregisters only; the node field keeps its value.
	    if ((node != null) && (node.inlet != null)) {
			node.inlet.removeListener((CalculationListener) this, "node");
			removeDependent(node.inlet);
		}
	}

	/**
	 * Both accessors are protected, so a subclass can change which per-row values the sums use.
	 */
	protected double getNodeFlow(TransfoWindow connector) {
		return connector.massFlow;
	}

	protected double getNodePressure(TransfoWindow connector) {
		// Returns the outlet's enthalpy; beforeCalculate uses it as each row's h value.
		return connector.outlet.enthalpy;
	}

	public void beforeCalculate() {
		this.setTitle(AbstractUnit.bundle.getString("Noeud_melangeur") + " - " + getName());
		double totalFlow = 0.0;
		double p_iso = 0.0;
		conductive = 0.0;
		AbstractUnit inlet = node.inlet;
		
		// The arrays are reallocated each run to match the current row count.
		nodeP = new double[rows.size()];
		nodeQ = new double[rows.size()];
		Vector wealthLabels = new Vector();
		for (int i = 0; i < rows.size(); i++) {
		    Object[] p = (Object[]) (rows.elementAt(i));
		    TransfoWindow connector = (TransfoWindow) p[0];
		    // Each row's getValue is collected as a string; elevations[0] from the sorted list is
		    // later matched against row flows to pick the row whose specific volume is used.
		    wealthLabels.add(NumericUtils.doubleToString(
		        connector.getValue()));
		    // A row whose outlet has the same name as the node's inlet only triggers a warning;
		    // the calculation continues.
		    if (connector.outlet.getName().equals(inlet.getName())) {
		      JOptionPane.showMessageDialog(this,
			AbstractUnit.bundle.getString("mess_320a") +
			inlet.getName() +
			AbstractUnit.bundle.getString("mess_320b") +
			getName()
			);
		    }
		    nodeP[i] = getNodePressure(connector);
		    nodeQ[i] = connector.outlet.internalEnergy;
		    if (!(connector.outlet.corps.type_corps.equals("cond")) ||
			connector.outlet.corps.type_corps.equals("ext")
			) {
			conductive = 1.0;
		    }
		   }
		double[] elevations = 
		    NumericUtils.sortedValues(wealthLabels, false);

		// isAvailable must run here: it reads conductive and may overwrite nodeP and nodeQ, which
		// the loop below then uses. It reads row 0, so an empty rows Vector makes elementAt throw
		// ArrayIndexOutOfBoundsException.
		isAvailable();

		double hCorrection = 0.0;
		double uCorrection = 0.0;
		
		double V_massique = 0.0;
		double flowOne = 0.0;
		double p_isochore = 0.0;
		
		for (int i = 0; i < rows.size(); i++) {
		    Object[] p = (Object[]) (rows.elementAt(i));
		    TransfoWindow connector = (TransfoWindow) p[0];
		totalFlow += getNodeFlow(connector);
		    // Exact double equality: if several rows match, the last one wins; if none does,
		    // V_massique and flowOne stay 0, so v below is 0.
		    if (getNodeFlow(connector) == elevations[0]) {
			V_massique = connector.outlet.specificVolume;
			flowOne = getNodeFlow(connector);
		    }
		    
		    // Flow-weighted sums of enthalpy and internal energy, later divided by the total flow.
		    p_iso += nodeP[i] * getNodeFlow(connector);
		    p_isochore += nodeQ[i] * getNodeFlow(connector);
		    
		    if (((connector.outlet.corps.type_corps.equals("cond")) ||
				(connector.outlet.corps.type_corps.equals("ext")
				)) && connector.outlet.quality != 1.0) {
			    // Applied only to "cond" or "ext" rows whose outlet quality is not 1.0. When
			    // nodeP[i] still holds the outlet enthalpy, the first two terms cancel and this
			    // adds −m × (h0 + hid0): with m = 2, h0 = 10 and hid0 = 5 it adds −30.
			    hCorrection = hCorrection +
				getNodePressure(connector) *
				 getNodeFlow(connector) -
							nodeP[i]*
				 getNodeFlow(connector)-
				 getNodeFlow(connector)*
							(connector.outlet.corps.
							 h0 +
							 connector.outlet.corps.
							 hid0);
		}
		// Runs for every row; when nodeQ[i] still holds the outlet's internal energy, the first
		// two terms cancel and this adds −m × (u0 + hid0).
		uCorrection = uCorrection +
		    connector.outlet.internalEnergy*
		     getNodeFlow(connector) -
			nodeQ[i]*getNodeFlow(connector)-
		     getNodeFlow (connector) * 
			(connector.outlet.corps.u0 +
			 connector.outlet.corps.hid0);
}
		// flow is the sum of all row mass flows; if that sum is 0, the divisions below give NaN or
		// Infinity.
		flow = totalFlow;

		if (conductive == 1.0) {
		    p_iso += hCorrection;
		    p_isochore += uCorrection;
		}

		// pressure holds the mixed enthalpy here: rows of 1 at h 100 and 3 at h 200, without
		// corrections, give (100 + 600) / 4 = 175.
		pressure = p_iso / flow;
		double uGlobal = p_isochore / flow;
		// The chosen row's specific volume scaled by its share of the total flow: 0.5 with flowOne
		// 1 and flow 4 gives 0.125.
		double v = V_massique * flowOne / flow;

			// Open system: temperature from the mixed enthalpy at the inlet's pressure. Closed
			// system: from the mixed internal energy and v, which is also stored on the inlet.
			if (customValueSelector.isSelected()) {
				temperature = node.inlet.tempFromEnthalpy(pressure,
						node.inlet.pressure);
			} else {
				temperature = node.inlet.tempFromEnergy(uGlobal, v);
				node.inlet.setSpecificVolume(v);
			}
			// The inlet is updated, refreshed and committed before notifyConnections, so connected
			// units see the new state; then the node's flow value and field are set with its flow
			// checkbox cleared.
			node.inlet.setTemperature(temperature);
			node.inlet.refreshState();
			node.inlet.commit();
			node.inlet.notifyConnections();
			node.massFlow = flow;
node.setFlowCheck.setSelected(false);
			node.massFlowChamp.setValue(flow);

		headerText.setValueChecked(flow, 5);
		    if (customValueSelector.isSelected()) {
			// The field shows h or u to match the mode, the same choice that sets its label to "h
			// global" or "u global".
			hGlobalField.setValueChecked(pressure, 2);
		    } else {
			hGlobalField.setValueChecked(uGlobal, 2);
		    }
		// Temperatures are shown relative to NumericUtils.temperatureOffset, the same way as in fillRow.
		tGlobalField.setValueChecked(temperature-NumericUtils.temperatureOffset, 2);
	   }

	/**
	 * Builds the composition of the outgoing mixture from the inlet flows.
	 */
	private void isAvailable() {
		double m_mMelange = 0.0;
		double mElemGaz = 0.0;
        boolean tousVGaz = false;
		int IdGazExt = 0;
int IdMelExt = 0;
		String IdMel = "";
		String IdElemMel = "";
// Row 0 seeds the mixture; its substance name is the reference used later to detect whether
// different substances are being mixed.
Object[] p = (Object[]) (rows.elementAt(0));
TransfoWindow connector = (TransfoWindow) p[0];
		String IdElemGazS = connector.outlet.corps.nom;
		if ((connector.outlet.corps.type_corps.equals("cond")) ||
			connector.outlet.corps.type_corps.equals("ext"
			)) {
		    IdGazExt = 1;
		}
		String IdElemGazE = IdElemGazS;
		m_mMelange = connector.outlet.corps.M;
		mixtureComponents = new Vector();
		int size = connector.outlet.corps.vGazComp.size();
        // Three cases for row 0: a composed non-"ext" substance whose components are looked up as
        // ideal gases, an external mixture whose molar weights come from its own array, or a
        // single substance added as one entry with its molar weight and full flow.
        if (size != 0 && !connector.outlet.corps.type_corps.equals("ext")) {
            for (int u = 0; u < size; u++) {
                Object[] comp = (Object[]) (connector.outlet.corps.vGazComp.elementAt(u));
String newSpecie = (String) comp[0]; 
try {
                    // If the lookup throws SubstanceNotFoundException, mElemGaz keeps its previous
                    // value: 0.0 for the first component, else the last weight found.
                    IdealGas ideal = new ModifiableGasCorps(newSpecie, true);
                    mElemGaz = ideal.M;
                    if ((conductive == 1.0) && 
                (connector.outlet.corps.type_corps.equals("cond") || 
                 connector.outlet.corps.type_corps.equals("ext")
                 )) {
                        // When conductive is 1.0 and row 0 is "cond" or "ext", nodeP[0] and
                        // nodeQ[0] are replaced by ideal-gas values at the outlet temperature;
                        // across components, the last component found sets the final values.
                        double temp = connector.outlet.temperature;
                        nodeP[0] = ideal.massdmH(temp);
                        nodeQ[0] = ideal.mass_dmSensibleH(temp);
                    }
                } catch(SubstanceNotFoundException e) {
                }
                double x = 
NumericUtils.parseDouble((String) comp[1]);
Object[] elt = new Object[3];
                elt[0] = newSpecie;
                elt[1] = 
NumericUtils.doubleToString(mElemGaz);
                // Flow share = x × flow / mixture molar weight × component molar weight: x 0.5,
                // flow 2, mixture 29 and component 32 give about 1.103.
                elt[2] = 
NumericUtils.doubleToString(x*
getNodeFlow(connector)/m_mMelange*mElemGaz);
                mixtureComponents.addElement(elt);
            }
        } else if (size != 0) {
            ExternalMixture mixture = (ExternalMixture) connector.outlet.corps;
            IdMelExt = 1;
        IdElemMel = mixture.mixtureName;
            IdMel = mixture.substName;
            for (int u = 0; u < size; u++) {
                Object[] comp = (Object[]) (connector.outlet.corps.vGazComp.elementAt(u));
String newSpecie = (String) comp[0]; 
                mElemGaz = mixture.componentMolarWeights[u];
                double x = NumericUtils.parseDouble((String) comp[1]);
Object[] elt = new Object[3];
                elt[0] = newSpecie;
                elt[1] = NumericUtils.doubleToString(mElemGaz);
                elt[2] = 
NumericUtils.doubleToString(x*getNodeFlow(connector)/
m_mMelange*mElemGaz);
                mixtureComponents.addElement(elt);
            }
        } else {
            Object[] elt = new Object[3];
            elt[0] = IdElemGazE;
            elt[1] = NumericUtils.doubleToString(m_mMelange);
            elt[2] = NumericUtils.doubleToString(getNodeFlow(connector));
            mixtureComponents.addElement(elt);
            size++;
       }
	
		// Each further row is merged in: a species already present by name has its share added to
		// the entry; a new species is appended.
		for (int i = 1; i < rows.size(); i++) {
			Object[] row = (Object[]) (rows.elementAt(i));
TransfoWindow pComposantSuivant = (TransfoWindow) row[0];
			String IdElemGaz = pComposantSuivant.outlet.corps.nom;
			if ((pComposantSuivant.outlet.corps.type_corps.equals("cond")) ||
				(pComposantSuivant.outlet.corps.type_corps.equals("ext"))
				) {
			    IdGazExt = 1;
			}
			double mNouv = 
pComposantSuivant.outlet.corps.M;
			// Set once any later row's substance name differs from row 0's; only then is a new
			// composition computed at the end.
			if (!IdElemGaz.equals(IdElemGazS)) {
			    tousVGaz = true;
			}
			if (IdGazExt == 0) {
				if (!pComposantSuivant.outlet.corps.type_corps.equals("cond")
				    && 
				    !pComposantSuivant.outlet.corps.type_corps.equals("ext"
						   )) {
				}
			} else {
				IdElemGaz.equals(IdElemGazE);
			}
			int gNouv = pComposantSuivant.outlet.corps.vGazComp.size();
            if (gNouv != 0 && !pComposantSuivant.outlet.corps.type_corps.equals("ext"
				    )) {
                // The warning dialogs here and below do not stop the merge.
                if (IdMelExt != 0) {
                    String s = new String("Watch out! attempt to connect " + 
                     "substance: " + 
pComposantSuivant.outlet.corps +
" to an external mixture");
                    JOptionPane.showMessageDialog(this, s);
                }
                for (int w = 0; w < gNouv; w++) {
                    Object[] comp = (Object[]) (pComposantSuivant.
                                     outlet.
                                     corps.
                                                    vGazComp.
                                     elementAt(w));
String newSpecie = 
 (String) comp[0];
                    if (!pComposantSuivant.outlet.corps.type_corps.equals("ext")) {
                        try {
                            IdealGas ideal = new 
ModifiableGasCorps(newSpecie, true);
                            mElemGaz = ideal.M;
                            // Here the override applies when conductive is 1.0 and this row's type
                            // is "cond".
                            if ((conductive == 1.0) && 
                                                (pComposantSuivant.outlet.corps.
                                             type_corps.equals("cond") || 
                                pComposantSuivant.outlet.corps.
                                 type_corps.equals("cond"))) {
                                double temp = pComposantSuivant.
outlet.
                                            temperature;
                                nodeP[i] = ideal.
                                    massdmH(temp);
                                nodeQ[i] = ideal.
                                    mass_dmSensibleH(temp);
                            }
                        } catch(SubstanceNotFoundException e) {
                        }
                    }
        // getEnthalpy is a lookup by name in mixtureComponents; -1 means this species is not there
        // yet.
        int index = getEnthalpy(newSpecie);
                    if (index == -1) {
                        double x = 
NumericUtils.parseDouble((String) comp[1]);
Object[] elt = new Object[3];
                        elt[0] = newSpecie;
                        elt[1] = 
NumericUtils.doubleToString(mElemGaz);
                        elt[2] = 
NumericUtils.doubleToString(x*getNodeFlow(
  pComposantSuivant
                                                              )/
mNouv*mElemGaz);
                        mixtureComponents.addElement(elt);
                    } else {
Object[] enthalpie = (Object[]) (mixtureComponents.elementAt(index));
String debit = NumericUtils.doubleToString(
                            NumericUtils.parseDouble((String) enthalpie[2])+
                            NumericUtils.parseDouble((String) comp[1])*
getNodeFlow(
pComposantSuivant
    )/
                            mNouv*mElemGaz
                            );
                        enthalpie[2] = debit;
            mixtureComponents.setElementAt(enthalpie, index);
                    }
                }
            } else if (gNouv != 0) {
                // An external-mixture row warns if row 0 was not an external mixture or if its
                // names differ from row 0's.
                ExternalMixture dummy = 
(ExternalMixture) (pComposantSuivant.outlet.corps);
                if (IdMelExt == 0) {
                    String s = new String("Watch out! attempt to connect " + 
                     "external mixture: " + 
pComposantSuivant.outlet.corps +
                     " to another type of substance");
                    JOptionPane.showMessageDialog(this, s);
                } else {
                    if (!dummy.mixtureName.equals(IdElemMel) || 
                !dummy.substName.equals(IdMel)) {
                        JOptionPane.showMessageDialog(this, 
        "Watch out! " + 
       "attempt to connect two" + 
        " different external mixtures");
                    }
                }
                IdMelExt = 1;
                for (int w = 0; w < gNouv; w++) {
                    Object[] comp = (Object[]) (pComposantSuivant.
                                     outlet.
                                     corps.
                                                    vGazComp.
                                     elementAt(w));
        int index = getEnthalpy((String) comp[0]);
                    // Components of an external mixture are only added to existing entries; a name
                    // not found only triggers a warning and is not added.
                    if (index == -1) {
                        JOptionPane.showMessageDialog(this, "Watch out!" + 
                    " attempt to connect two" + 
    " different external mixtures");
                                    } else {
Object[] enthalpie = (Object[]) (mixtureComponents.elementAt(index));
                        double x = 
                            NumericUtils.parseDouble((String) enthalpie[2]);
                        double y = 
                            NumericUtils.parseDouble((String) comp[1]);
            mElemGaz = dummy.componentMolarWeights[w];
            String debit = NumericUtils.doubleToString(
                            x+y*getNodeFlow(pComposantSuivant)/mNouv*mElemGaz);
                        enthalpie[2] = debit;
            mixtureComponents.setElementAt(enthalpie, index);
        }
                }
            } else {
                // A single-substance row adds its whole flow under its own name.
                if (IdMelExt != 0) {
                    String s = new String("Watch out! attempt to connect " + 
                     "substance: " + 
pComposantSuivant.outlet.corps +
" to an external mixture");
                    JOptionPane.showMessageDialog(this, s);
                }
                int index = getEnthalpy(IdElemGaz);
                if (index == -1) {
    Object[] elt = new Object[3];
                    elt[0] = IdElemGaz;
                    elt[1] = NumericUtils.doubleToString(mNouv);
                    elt[2] =
                NumericUtils.doubleToString(getNodeFlow(pComposantSuivant)); 
                    mixtureComponents.addElement(elt);
                } else {
Object[] enthalpie = (Object[]) (mixtureComponents.elementAt(index));
                    double x = 
                        NumericUtils.parseDouble((String) enthalpie[2])+
                        getNodeFlow(pComposantSuivant);
                    String debit = NumericUtils.doubleToString(x);
                    enthalpie[2] = debit;
        mixtureComponents.setElementAt(enthalpie, index);
            }
        }
		}
		if (tousVGaz) {
			// Mole fractions: r1 sums flow / molar weight over all entries, and each fraction is
			// (flow / molar weight) / r1, so the fractions sum to 1. Entries of 2 at 32 and 1.4 at
			// 28 give 0.0625 + 0.05 = 0.1125 and fractions of about 0.556 and 0.444.
			double r1 = 0.0;
			String composantsMelange[];
			double composantsFractions[];
			for (int i = 0; i < mixtureComponents.size(); i++) {
				Object[] component = (Object[]) (mixtureComponents.elementAt(i));

				double mComp = NumericUtils.parseDouble((String) component[1]);
				r1 +=
					NumericUtils.parseDouble((String) component[2]) / mComp;
			}

			double m2 = 1.0 / r1;
			composantsMelange =
				new String[mixtureComponents.size()];
			composantsFractions = new double[mixtureComponents.size()];
			for (int i = 0; i < mixtureComponents.size(); i++) {
				Object[] component = (Object[]) (mixtureComponents.elementAt(i));

				composantsMelange[i] = (String) component[0];
				double mComp = NumericUtils.parseDouble((String) component[1]);
				composantsFractions[i] =
					m2 * NumericUtils.parseDouble((String) component[2]) / mComp;
			}

			CorpsLibrary cl =
			    new CorpsLibrary();
			// The composition is registered under the inlet substance's name, as a composed
			// substance or, after any external mixture, as a mixture with row 0's names; then the
			// inlet's substance itself is updated.
			if (IdMelExt == 0) {
				cl.addComposedCorps(
					    node.inlet.corps.nom,
					    composantsMelange,
					    composantsFractions);
			} else {
				cl.addMixture(
					    node.inlet.corps.nom,
					    IdMel,
					    IdElemMel,
					    composantsMelange,
					    composantsFractions);
			}
			node.inlet.corps.updateSubstComp(
			    composantsMelange,
			    composantsFractions,
			    null
			    );
		}
	}

	/**
	 * i is 1-based, so row i fills tableData[i − 1]. Columns are label, flow, temperature and
	 * pressure.
	 */
	protected final void fillRow(int i, Object[] p) {
	    TransfoWindow pComposant = (TransfoWindow) p[0];
	    tableData[i - 1][0] = pComposant.unitName;
	    tableData[i - 1][1] = 
	NumericUtils.formatGrouped(getNodeFlow(pComposant), 
		    4, 
		    NumericUtils.defaultLocale);
	    tableData[i - 1][2] = 
	        NumericUtils.formatGrouped(pComposant.outlet.temperature-
					 NumericUtils.temperatureOffset,
	                           2,
	                           NumericUtils.defaultLocale);
	    // This column shows getNodePressure, which returns the outlet's enthalpy.
	    tableData[i - 1][3] = 
	        NumericUtils.formatGrouped(
				getNodePressure(pComposant), 2, NumericUtils.defaultLocale);
	}

	public final void valueChanged(ValueEvent vc) {
	}

	public final double getValue() {
		// Returns the total flow set by the last beforeCalculate.
		return flow;
	}

	/**
	 * Returns the index of the named component in the mixture, or -1.
	 */
	private int getEnthalpy(String s) {
		for (int i = 0; i < mixtureComponents.size(); i++) {
			Object[] p = (Object[]) (mixtureComponents.elementAt(i));
			String lengthString = ((String) p[0]);
			// The first entry with this name wins; names are compared exactly.
			if (lengthString.equals(s)) {
				return i;
			}
		}
		return -1;
	}
public void setVisible(boolean ok) {
	if (ok) {
		// Each time the window is shown it moves to 50, 50.
		setLocation(50, 50);
	}
	super.setVisible(ok);
}
public void addNotify() {
	Dimension d = getSize();
	super.addNotify();
	// As in BlockDiagramFrame, the insets are added to the window size and every component's
	// position only once, guarded by sizeAdjusted.
	if (sizeAdjusted)
		return;
	Insets insets = getInsets();
	setSize(insets.left + insets.right + d.width, insets.top + insets.bottom +
	        d.height);
	Component components[] = getContentPane().getComponents();
	for (int i = 0; i < components.length; i++) {
		Point p = components[i].getLocation();
		p.translate(insets.left, insets.top);
		components[i].setLocation(p);
	}
	sizeAdjusted = true;
}
private boolean sizeAdjusted = false;
}
