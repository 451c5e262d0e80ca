/*
 * Balances a combustion between the gas mixture at parameter element 0, which must hold O2, and an
 * upstream reactant taken from the element 1 mixture or from a CH_a formula. It yields the product
 * composition, an efficiency ratio, flows, boundary work and power. calcExtComb copies its
 * positional inputs into fields and calls resetState, which reduces both sides to element totals
 * and to product moles split into a fixed part and a part proportional to lambda. calcExtComb then
 * finds the outlet temperature for a known lambda, or buildLayout finds lambda for a known
 * temperature. The double fields are shared scratch state, so the input copy, resetState and the
 * solver must run in that order, and getResults and getUsefulCost only read what the last run
 * left.
 */
package app.valdatec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.Vector;

import javax.swing.JOptionPane;

import app.corps.CorpsLibrary;
import app.corps.IdealGas;
import app.corps.ModifiableGasCorps;
import app.corps.SubstanceNotFoundException;
import app.util.NumericUtils;

/**
 * Fields such as lambda, dissociation, dissociationOn, hasO2, massFlow, inlet, outlet, tMax and
 * the text fields are not declared here and come from the superclass chain. calcExtComb,
 * resetState and buildLayout all write into them.
 */
public class ExternalCombustion extends CombustionTransfo implements ExternalModel {
    /**
     * Becomes true after the first addNotify has enlarged the window. A later addNotify then
     * neither grows the window again nor shifts the children a second time.
     */
    private boolean layoutDone;
    /**
     * These are elements 0, 1 and 18 of the parameter Vector. resetState scans element 0 for O2
     * and its combustible species, and reads element 1 only when chaType is false. Element 18
     * receives the product composition in the general and buildLayout paths, while ksi mode writes
     * into outlet.corps instead.
     */
    private ModifiableGasCorps fuelMixture,oxidizerMixture,productMixture;
    /**
     * Scalar inputs from elements 2, 3, 15, 8, 4, 21, 19 and 20. When chaType is false, fuelFlow2
     * is overwritten at the end of calcExtComb with the flow that matches the final lambda.
     */
    private double oxidizerFlow,fuelFlow2,heatInput,quenchTemperature,lambdaInput,chamberEfficiency,oxidizerInletTemperature,fuelInletTemperature;
    /**
     * Element 14. When it is true on the calculateT path, lambda comes from the ratio of the two
     * flows instead of element 4.
     */
    private boolean useFlowRatio;
    /**
     * Working values of calcExtComb, resetState and buildLayout: the inputs taken from the
     * parameter Vector, the species tables of fuel and oxidizer, element counts, mole balances per
     * mole of fuel, dissociation terms and the resulting state and balances.
     */
    private double airRatio, arEnergy, arFraction, arMoles, arPerFuel, carbonAtoms, carbonMoles,
        co2Energy, co2Fraction, co2Moles, co2PerFuel, coDissociation, coEnthalpy, coFraction,
        coMoles, coPerFuel, dissocAr, dissocCO, dissocCO2, dissocDenominator, dissocH2, dissocH2O,
        dissocN2, dissocNumerator, dissocO2, dissocSO2, enthalpyBalance, enthalpyOut, flowTermHeat,
        fuelFlow, fuelHeat, fuelTerm, h2Energy, h2Fraction, h2Moles, h2PerFuel, h2oEnergy,
        h2oFraction, h2oMoles, h2oPerFuel, heatBalance, boundaryWork, heatOfReaction, heatTerm, hf0,
        hydrogenAtoms, inertMoles, inletFlow, kEquilibrium, ksiCurrent, moleArIn, moleArOut,
        moleCO2In, moleCO2Out, moleH2OIn, moleH2OOut, moleN2In, moleN2Out, moleO2In, moleO2Out,
        moleSO2In, moleSO2Out, n2Energy, n2Fraction, n2Moles, n2PerFuel, o2Energy, o2Excess,
        o2ExcessPerFuel, o2Fraction, oxygenAtoms, oxygenDemand, oxygenMoles, paramA, ratio,
        reactionEnthalpy, so2Energy, so2Fraction, so2Moles, so2PerFuel, sulfurAtoms, sulfurMoles,
        tempCorrection, temperature, totalGas, totalGasPerFuel, totalMoles, totalMolesOut,
        totalReactionFlow, upstreamM, upstreamP, upstreamQ, waterDissociation, waterMoles;
    /**
     * chaType (element 11) makes the upstream side a CH_a formula built from paramA and hf0
     * instead of the element 1 mixture, and paramA and hf0 both zero switch on ksi mode.
     * calculateT (element 17) picks the temperature-from-lambda path when true and buildLayout
     * when false.
     */
    private boolean chaType, calculateT;
    /**
     * After each full pass, speciesCount equals the length of speciesNames, and
     * upstreamSpeciesCount equals the length of upstreamSpecies.
     */
    private int speciesCount, upstreamSpeciesCount;
    /**
     * Built by resetState from the component lists of the two mixtures. A mixture without
     * components becomes a single entry holding its own name with fraction 1. The ksi branch of
     * calcExtComb replaces speciesNames and speciesMoles with longer arrays.
     */
    private String[] speciesNames, upstreamSpecies;
    private double[] speciesMoles, upstreamMoles;
    /**
     * layoutDone starts false so that the first addNotify applies the inset adjustment.
     */
    public ExternalCombustion()
    {
        super();
        layoutDone=false;
    }
    /**
     * The size is read before super.addNotify and the insets after it. On the first call the
     * window grows by the insets, and each content-pane child moves right by the left inset and
     * down by the top inset. Example: 400x300 with insets of 4 on the left, right and bottom and
     * 30 on top becomes 408x334, and a child at (10,10) moves to (14,40).
     */
    public void addNotify()
    {
        Dimension size=getSize();
        super.addNotify();
        // Every later call returns here, so the growth and shift happen at most once per object.
        if (layoutDone) return;
        Insets ins=getInsets();
        setSize(ins.left+ins.right+size.width,ins.top+ins.bottom+size.height);
        Component[] children=getContentPane().getComponents();
        for (int i=0;i<children.length;i++)
        {
            Point loc=children[i].getLocation();
            loc.translate(ins.left,ins.top);
            children[i].setLocation(loc);
        }
        layoutDone = true;
    }
    /**
     * Inputs are read by position. Elements 0, 1 and 18 must be ModifiableGasCorps, elements 7,
     * 11, 14, 16 and 17 Strings, and the rest Double, or a cast throws ClassCastException. A
     * negative or out-of-range value only raises a warning dialog and is still used. The flow,
     * work and power lines at the end run on every call, including when combustion is skipped.
     */
    public void calcExtComb(Vector v)
    {
        //take values from  Parameters
        fuelMixture=(ModifiableGasCorps)v.elementAt(0);
        oxidizerMixture=(ModifiableGasCorps)v.elementAt(1);
        oxidizerFlow=((Double)v.elementAt(2)).doubleValue();
        if(oxidizerFlow<0)   JOptionPane.showMessageDialog(this,"Watch out! The oxidizer flow rate entered is negative");
        fuelFlow2=((Double)v.elementAt(3)).doubleValue();
        if(fuelFlow2<0)   JOptionPane.showMessageDialog(this,"Watch out! The fuel flow rate entered is negative");
        lambdaInput=((Double)v.elementAt(4)).doubleValue();
        // lambdaInput keeps the raw element 4. resetState uses it as ksiCurrent in ksi mode, and
        // buildLayout falls back to it in is_T mode without initialized, while lambda itself is
        // overwritten by several paths.
        lambda=lambdaInput;
        if(lambda<0)   JOptionPane.showMessageDialog(this,"Watch out! lambda entered is negative");
        temperature=((Double)v.elementAt(5)).doubleValue();
        if(temperature<0)   JOptionPane.showMessageDialog(this,"Watch out! The combustion temperature entered is negative");
        dissociation=((Double)v.elementAt(6)).doubleValue();
        if(dissociation<0)   JOptionPane.showMessageDialog(this,"Watch out! the dissociation rate entered is negative");
        // The boolean inputs arrive as Strings and pass through parseValueAfterEquals and then
        // parseBoolean before use.
        dissociationOn=NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals((String)v.elementAt(7)));
        quenchTemperature=((Double)v.elementAt(8)).doubleValue();
        if(quenchTemperature<0)   JOptionPane.showMessageDialog(this,"Watch out! The quench temperature entered is negative");
        paramA=((Double)v.elementAt(9)).doubleValue();
        if(paramA<0)   JOptionPane.showMessageDialog(this,"Watch out! The a value entered for fuel CHa is negative");
        hf0=((Double)v.elementAt(10)).doubleValue();
        chaType=NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals((String)v.elementAt(11)));
        upstreamP=((Double)v.elementAt(12)).doubleValue();
        upstreamQ=((Double)v.elementAt(13)).doubleValue();
        useFlowRatio=NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals((String)v.elementAt(14)));
        heatInput=((Double)v.elementAt(15)).doubleValue();
        // Element 16. When true, the temperature paths use an enthalpy balance built on
        // inletEnthalpy. When false, they use inlet.internalEnergy together with the is_V, is_P or
        // is_T process mode.
        initialized=NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals((String)v.elementAt(16)));
        calculateT=NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals((String)v.elementAt(17)));
        productMixture=(ModifiableGasCorps)v.elementAt(18);
        oxidizerInletTemperature=((Double)v.elementAt(19)).doubleValue();
        if(oxidizerInletTemperature<0)   JOptionPane.showMessageDialog(this,"Watch out! The inlet oxidizer temperature entered is negative");
        fuelInletTemperature=((Double)v.elementAt(20)).doubleValue();
        chamberEfficiency=((Double)v.elementAt(21)).doubleValue();
        if(chamberEfficiency<0)   JOptionPane.showMessageDialog(this,"Watch out! the chamber efficiency entered is negative");
        // Both efficiency checks only warn, so a chamberEfficiency outside 0 to 1 still scales the
        // released heat in every balance below.
        if(chamberEfficiency>1)  JOptionPane.showMessageDialog(this,"Watch out! the chamber efficiency entered is greater than 1");

        notifyDependents(true);
        // massFlow holds the element 2 flow only until the end of this method replaces it with the
        // summed flow.
        massFlow = oxidizerFlow;
        // resetState has to come after all the reads above, because it uses quenchTemperature,
        // both mixtures, chaType, paramA, hf0, dissociationOn, dissociation and the inlet
        // temperatures.
        resetState();
        // Combustion is skipped when resetState found no O2 in fuelMixture, or when the upstream
        // non-O2 species sum to 1 or more. The flow and heat-loss lines at the end of this method
        // run either way.
        if (hasO2 && totalMoles < 1)
        {
            // fuelFlow takes the element 2 flow and serves as the numerator of the flow-ratio
            // formulas here and after the branch.
            fuelFlow=oxidizerFlow;
            //Calculation of the main characteristics of combustion
            if (calculateT)
            {
                if (useFlowRatio)
                {
                    // lambda is the actual mass ratio fuelFlow/fuelFlow2 divided by the
                    // stoichiometric ratio airRatio·inletFlow/upstreamM. Example, if M is the
                    // molar mass: airRatio 9.52 with air at 28.97 and CH4 at 16.04 gives a
                    // stoichiometric ratio of about 17.2, so flows 20 and 1 give lambda of about
                    // 1.16.
                    lambda = fuelFlow/fuelFlow2/(inletFlow/upstreamM*airRatio);
                }
                // Ksi mode: resetState has already set lambda to ksi·ksiCurrent and rebuilt the
                // per-fuel yields without airRatio. Here only the share ksiCurrent of the element
                // 0 mixture reacts, and the rest stays in the table as reactant.
                if (chaType && paramA == 0 && hf0 == 0)
                {
                    // Below 0.999 the O2 present cannot burn everything. The excess O2 term is
                    // removed, and the shortfall is carried as CO instead of CO2.
                    if (lambda < 0.999)
                    {
                        totalGasPerFuel = totalGasPerFuel - o2ExcessPerFuel;
                        o2ExcessPerFuel = 0;
                        dissocNumerator = 2*oxygenDemand;
                        dissocDenominator = 2*moleO2In;
                        fuelTerm = carbonAtoms;
                        // Each mole of CO formed instead of CO2 saves half a mole of O2, so the CO
                        // share of the carbon is twice the O2 shortfall divided by carbonAtoms.
                        // Example: carbonAtoms 1, oxygenDemand 1 and moleO2In 0.6 give (2 − 1.2)/1
                        // = 0.8.
                        waterDissociation = (dissocNumerator - dissocDenominator)/fuelTerm;
                        moleO2In = 0;
                        // A value above 1 means the shortfall exceeds what turning all carbon into
                        // CO can cover. The code only shows a warning and keeps the value.
                        if (waterDissociation > 1)
                        {
                            JOptionPane.showMessageDialog(this,AbstractUnit.labels.getString("mess_57"));
                        }
                        if (dissociationOn)
                        {
                            // The H2 share follows from the CO share through kEquilibrium. With
                            // kEquilibrium 1 the two shares are equal, and a larger kEquilibrium
                            // lowers the H2 share. Example: w 0.5 and K 3 give 0.5/(0.5 + 1.5) =
                            // 0.25.
                            coDissociation = waterDissociation/(waterDissociation + kEquilibrium * (1 - waterDissociation));
                        }
                        else
                        {
                            coDissociation = 0;
                        }
                        // Each mole of CO lowers the released enthalpy by 282990 and each mole of
                        // H2 by 241820. These terms are weighted by carbonAtoms and hydrogenAtoms
                        // here.
                        enthalpyBalance = reactionEnthalpy - (waterDissociation * 282990 * carbonAtoms + coDissociation * 241820 * hydrogenAtoms);
                        enthalpyOut = enthalpyBalance;
                    }
                    // At lambda 0.999 or above, the split uses the waterDissociation and
                    // coDissociation left by resetState, which are the element 6 rate or zero.
                    coPerFuel = co2PerFuel * waterDissociation;
                    co2PerFuel = co2PerFuel * (1 - waterDissociation);
                    h2PerFuel = h2oPerFuel * coDissociation;
                    h2oPerFuel = h2oPerFuel * (1 - coDissociation);
                    totalGas = 0;
                    totalGasPerFuel = co2PerFuel + h2oPerFuel + so2PerFuel + o2ExcessPerFuel + n2PerFuel + arPerFuel + coPerFuel + h2PerFuel;
                    // resetState sets ksiMax to 1 in both of its branches, so this caps ksiCurrent
                    // at 1.
                    if (ksiCurrent > ksiMax)
                    {
                        ksiCurrent=ksiMax;
                    }
                    totalMolesOut = totalGasPerFuel;
                    // Only the converted share ksiCurrent of each product is formed. N2 and Ar
                    // take the full moleN2In and moleArIn, since they pass through without
                    // reacting.
                    co2Fraction = ksiCurrent * co2PerFuel;
                    h2oFraction = ksiCurrent * h2oPerFuel;
                    so2Fraction = ksiCurrent * so2PerFuel;
                    n2Fraction = moleN2In;
                    arFraction = moleArIn;
                    o2Fraction = ksiCurrent * o2ExcessPerFuel;
                    coFraction = ksiCurrent * coPerFuel;
                    h2Fraction = ksiCurrent * h2PerFuel;
                    reactionEnthalpy = ksiCurrent * reactionEnthalpy;
                    enthalpyBalance = ksiCurrent * enthalpyBalance;
                    // The unconverted share (1 − ksiCurrent) of every original species remains in
                    // the table. Example: ksiCurrent 0.4 leaves 0.6 of each fraction before the
                    // products are added.
                    for (int i = 0; i < speciesCount; i++)
                    {
                        speciesMoles[i] = speciesMoles[i] * (1 - ksiCurrent);
                    }
                    //calculate temporary table
                    String[] tempNames = new String[speciesCount];
                    String[] speciesNamesTemp = speciesNames;
                    double[] speciesMolesTemp = speciesMoles;
                    int speciesCountTemp = speciesCount;
                    // Calculation of the species needed to add to the tables speciesNames, speciesMoles, speciesCount
                    int o2InIndex;
				    int co2InIndex;
				    int h2oInIndex;
				    int n2InIndex;
				    int so2InIndex;
				    int arInIndex;
				    // This first pass only counts slots. CO2 and H2O get one when they are
				    // missing, and SO2, CO and H2 get one only when their fraction is also
				    // nonzero. O2, N2 and Ar are never appended, only updated when already
				    // present, so the count here matches what the second pass appends.
				    if ((co2InIndex = NumericUtils.indexOfString(speciesNames, "CO2")) == -1)
                    {
                        speciesCount = speciesCount + 1;
                    }
                    if ((h2oInIndex = NumericUtils.indexOfString(speciesNames, "H2O")) == -1)
                    {
                        speciesCount = speciesCount + 1;
                    }
                    if (so2Fraction != 0)
				    {
                        if ((so2InIndex = NumericUtils.indexOfString(speciesNames, "SO2")) == -1)
                        {
                            speciesCount = speciesCount + 1;
                        }
				    }
				    int coInIndex;
				    if (coFraction != 0)
				    {
                        if ((coInIndex = NumericUtils.indexOfString(speciesNames, "CO")) == -1)
                        {
                            speciesCount = speciesCount + 1;
                        }
				    }
				    int h2InIndex;
				    if (h2Fraction != 0)
				    {
                        if ((h2InIndex = NumericUtils.indexOfString(speciesNames, "H2")) == -1)
                        {
                            speciesCount = speciesCount + 1;
                        }
				    }
                    int speciesCount1 = speciesCount;
                    speciesNames = new String[speciesCount1];
                    speciesMoles = new double[speciesCount1];
                    // speciesCount is rewound to the old length, so the second pass appends from
                    // that index and counts back up to speciesCount1.
                    speciesCount = speciesCountTemp;
                    //Calculation of moles of species
                    for (int i = 0; i < speciesCount; i++)
                    {
                        speciesMoles[i] = speciesMolesTemp[i];
                        speciesNames[i] = speciesNamesTemp[i];
                    }

                    // O2 is always found here, because this branch runs only with hasO2 true,
                    // which resetState sets after finding O2 in the same species list.
                    if ((o2InIndex = NumericUtils.indexOfString(speciesNamesTemp, "O2")) != -1)
                    {
                        // Residual O2 and the excess O2 fraction add up, and the other products
                        // follow the same pattern of add-if-present, append-if-missing.
                        speciesMoles[o2InIndex] = speciesMolesTemp[o2InIndex] + o2Fraction;
                        speciesNames[o2InIndex] = "O2";
                    }
                    // For CO2
                    if ((co2InIndex = NumericUtils.indexOfString(speciesNamesTemp, "CO2")) != -1)
                    {
                        speciesMoles[co2InIndex] = speciesMolesTemp[co2InIndex] + co2Fraction;
                        speciesNames[co2InIndex] = "CO2";
                    }
                    else
                    {
                        speciesNames[speciesCount] = "CO2";
                        speciesMoles[speciesCount] = co2Fraction;
                        speciesCount = speciesCount + 1;
                    }
                    // For H2O
                    if ((h2oInIndex = NumericUtils.indexOfString(speciesNamesTemp, "H2O")) != -1)
                    {
                        speciesMoles[h2oInIndex] = speciesMolesTemp[h2oInIndex] + h2oFraction;
                        speciesNames[h2oInIndex] = "H2O";
                    }
                    else
                    {
                        speciesNames[speciesCount] = "H2O";
                        speciesMoles[speciesCount] = h2oFraction;
                        speciesCount = speciesCount + 1;
                    }
                    // For SO2
                    if (so2Fraction != 0)
                    {
                        if ((so2InIndex = NumericUtils.indexOfString(speciesNamesTemp, "SO2")) != -1)
                        {
                            speciesMoles[so2InIndex] = speciesMolesTemp[so2InIndex] + so2Fraction;
                            speciesNames[so2InIndex] = "SO2";
                        }
                        else
                        {
                            speciesNames[speciesCount] = "SO2";
                            speciesMoles[speciesCount] = so2Fraction;
                            speciesCount = speciesCount + 1;
                        }
                    }
                    // For N2
                    if (n2Fraction != 0)
                    {
                        if ((n2InIndex = NumericUtils.indexOfString(speciesNamesTemp, "N2")) != -1)
                        {
                            // N2 and Ar are replaced rather than added: the (1 − ksiCurrent)
                            // residual set above is overwritten with the full inlet amount.
                            speciesMoles[n2InIndex] = n2Fraction;
                            speciesNames[n2InIndex] = "N2";
                        }
                    }
                    // for Ar
                    if (arFraction != 0)
                    {
                        if ((arInIndex = NumericUtils.indexOfString(speciesNamesTemp, "Ar")) != -1)
                        {
                            speciesMoles[arInIndex] = arFraction;
                            speciesNames[arInIndex] = "Ar";
                        }
                    }
                    // For CO
                    if (coFraction != 0)
                    {
                        if ((coInIndex = NumericUtils.indexOfString(speciesNamesTemp, "CO")) != -1)
                        {
                            speciesMoles[coInIndex] = speciesMolesTemp[coInIndex] + coFraction;
                            speciesNames[coInIndex] = "CO";
                        }
                        else
                        {
                            speciesNames[speciesCount] = "CO";
                            speciesMoles[speciesCount] = coFraction;
                            speciesCount = speciesCount + 1;
                        }
                    }
                    // For H2
                    if (h2Fraction != 0)
                    {
                        if ((h2InIndex = NumericUtils.indexOfString(speciesNamesTemp, "H2")) != -1)
                        {
                            speciesMoles[h2InIndex] = speciesMolesTemp[h2InIndex] + h2Fraction;
                            speciesNames[h2InIndex] = "H2";
                        }
                        else
                        {
                            speciesNames[speciesCount] = "H2";
                            speciesMoles[speciesCount] = h2Fraction;
                            speciesCount = speciesCount + 1;
                        }
                    }
                    // The table is normalised to mole fractions. Example: entries summing to 1.19
                    // turn an N2 value of 0.79 into about 0.664.
                    totalMolesOut=0;
                    for (int i=0;i<speciesCount;i++)
                    {
                        totalMolesOut+=speciesMoles[i];
                    }
                    for (int i=0;i<speciesCount;i++)
                    {
                        speciesMoles[i]/=totalMolesOut;
                    }
                    // Ideal Gas corps
                    CorpsLibrary li;
                    li = new CorpsLibrary();
                    // The normalised table is registered in CorpsLibrary under the outlet
                    // substance's name and applied to outlet.corps. The cast below throws
                    // ClassCastException if outlet.corps is not a ModifiableGasCorps.
                    li.addComposedCorps(outlet.corps.nom, speciesNames, speciesMoles);
                    outlet.corps.updateSubstComp(speciesNames, speciesMoles, null);
                    IdealGas outletGas = (ModifiableGasCorps)outlet.corps;
                    totalReactionFlow = reactionEnthalpy;
                    enthalpyOut = enthalpyBalance;
                    // ratio is the released enthalpy after the CO and H2 deductions divided by the
                    // ideal one. It is 1 when no CO or H2 forms and drops as dissociation grows.
                    ratio = enthalpyOut/totalReactionFlow;
                    combustionEfficiencyField.setValueChecked(ratio,4);
                    if (initialized)
                    {
                        // fuelHeat holds element 20, copied in resetState, and is multiplied here
                        // by inletFlow, the M of the element 0 mixture.
                        flowTermHeat = fuelHeat*inletFlow;
                        //heat losses are neglected
                        inletEnthalpy = (flowTermHeat + totalReactionFlow*ratio*chamberEfficiency)/totalMolesOut;
                        // The enthalpy is divided by M before inversion, and the result is treated
                        // as kelvin. tempCorrection therefore holds Celsius while temperature
                        // stays in kelvin.
                        tempCorrection = outlet.corps.inv_hp_T(inletEnthalpy/outlet.corps.M,1)-273.15;
                        temperature = tempCorrection + 273.15;
                        // The display shows temperature shifted by NumericUtils.temperatureOffset.
                        tField.setValue(temperature-NumericUtils.temperatureOffset);
                        // With byInletPoint the outlet takes the inlet pressure.
                        if (byInletPoint)
                        {
                            outlet.pressure = inlet.pressure;
                        }
                    }
                    else
                    {
                        //heat losses are neglected
                        double tempExp = (inlet.internalEnergy*inletFlow + totalReactionFlow*ratio*chamberEfficiency)/totalMolesOut/outlet.molarMass;
                        if (is_V)
                        {
                            if (byInletPoint)
                            {
                                outlet.specificVolume = inlet.specificVolume;
                            }
                            // At constant volume the temperature follows directly from the energy
                            // at the fixed specific volume.
                            tempCorrection = outlet.tempFromEnergy(tempExp,outlet.specificVolume)-273.15;
                            temperature = tempCorrection + 273.15;
                            outlet.setTemperature(temperature);
                            // Pressure comes from the ideal-gas relation. boundaryWork is then the
                            // boundary work using the mean of inlet and outlet pressure.
                            outlet.setPressure(8.314/outlet.molarMass*temperature/outlet.specificVolume/100);
                            boundaryWork = 100*(outlet.pressure + inlet.pressure)/2*(outlet.specificVolume - inlet.specificVolume);
                        }
                        if (is_P)
                        {
                            if (byInletPoint)
                            {
                                outlet.pressure = inlet.pressure;
                            }
                            // This makes a fixed 10 passes with no convergence test. boundaryWork
                            // uses the previous pass's specific volume. The bisection searches
                            // between the inlet temperature and 2600 with tolerance 0.001.
                            for (int i = 0; i < 10; i++)
                            {
                                boundaryWork = 100*(outlet.pressure + inlet.pressure)/2*(outlet.specificVolume - inlet.specificVolume);
                                tempCorrection = NumericUtils.solveBisection(outletGas ,tempExp*outlet.molarMass-boundaryWork*inletFlow ,outlet.pressure,"ugaz",inlet.temperature,2600,0.001)-273.15;
                                temperature = tempCorrection + 273.15;
                                outlet.setTemperature(temperature);
                                outlet.specificVolume = 8.314/outlet.molarMass*temperature/outlet.pressure/100;
                            }
                        }
                        if (is_T)
                        {
                            // Isothermal case: the outlet keeps the inlet temperature and the
                            // energy surplus sets the volume ratio through the exponential.
                            // boundaryWork is then the isothermal work R·T/M·ln(v2/v1).
                            tempCorrection = inlet.temperature-273.15;
                            outlet.setTemperature(inlet.temperature);
                            outlet.internalEnergy = outletGas.sensibleEnthalpy(inlet.temperature)/outlet.molarMass;
                            // dissocPCI averages inletFlow and the outlet molar mass, and it turns
                            // the per-mole energy surplus into the exponent. A positive surplus
                            // gives v2 greater than v1 and a positive boundaryWork.
                            double dissocPCI = (inletFlow + outlet.molarMass)/2;
                            dissocNumerator = ((inlet.internalEnergy + totalReactionFlow*ratio*chamberEfficiency/dissocPCI)/totalMolesOut - outlet.internalEnergy)/inlet.temperature/8.314*dissocPCI;
                            temperature = tempCorrection + 273.15;
                            outlet.specificVolume = inlet.specificVolume * Math.exp(dissocNumerator);
                            outlet.setPressure(8.314/outlet.molarMass*inlet.temperature/outlet.specificVolume/100);
                            boundaryWork = 8.314/outlet.molarMass*inlet.temperature * Math.log(outlet.specificVolume/inlet.specificVolume);
                        }
                    }
                }
                else
                {
                    // On the rich side without dissociationOn, waterDissociation stays at the 0
                    // that resetState set, and coDissociation is zeroed here, so neither CO nor H2
                    // forms.
                    if (lambda < 1)
                    {
                        coDissociation = 0;
                        if (dissociationOn)
                        {
                            // oxygen balance of the reactants, solved for the CO2 dissociation rate
                            double fuelOxygen = moleO2In + moleCO2In + moleH2OIn/2 + moleSO2In + oxygenAtoms;
                            double oxidizerOxygen = moleO2Out + moleCO2Out + moleH2OOut/2 + moleSO2Out + oxygenMoles;
                            double totalOxygen = oxidizerOxygen + airRatio*lambda * fuelOxygen;
                            double dissocO = carbonMoles + airRatio*lambda*carbonAtoms + (moleCO2Out + airRatio*lambda*moleCO2In);
                            double dissocP = waterMoles + airRatio*lambda*hydrogenAtoms + (moleH2OOut + airRatio*lambda*moleH2OIn);
                            double dissocQ = sulfurMoles + airRatio*lambda*sulfurAtoms + (moleSO2Out + airRatio*lambda*moleSO2In);
                            // dissocO, dissocP and dissocQ are the total C, H2 and S from both
                            // sides, with element 0 scaled by airRatio·lambda. dissocBalance is
                            // the O atoms needed for full oxidation minus those available, that
                            // is, twice the O2 shortfall.
                            double dissocBalance = 2*dissocO + dissocP + 2*dissocQ - 2*totalOxygen;
                            double dissocA = -dissocO * (1-kEquilibrium);
                            double dissocB = dissocBalance*(1 - kEquilibrium) - dissocO*kEquilibrium - dissocP;
                            // This solves a·w² + b·w + c = 0 with c = dissocBalance·kEquilibrium.
                            // Only a positive discriminant is handled, and a root is taken only
                            // inside 0 to 1. If both roots qualify, the second assignment wins,
                            // and if neither does, waterDissociation keeps its resetState value.
                            double dissocDelta = dissocB*dissocB - dissocA*4*(dissocBalance*kEquilibrium);
                            if (dissocDelta > 0)
                            {
                                double dissocSqrtDiscriminant = Math.pow(dissocDelta,0.5);
                                double dissocRootLow = (-dissocB - dissocSqrtDiscriminant)/2/dissocA;
                                double dissocRootHigh = (-dissocB + dissocSqrtDiscriminant)/2/dissocA;
                                if (dissocRootLow >= 0 && dissocRootLow <= 1)
                                {
                                    waterDissociation = dissocRootLow;
                                }
                                if (dissocRootHigh >= 0 && dissocRootHigh <= 1)
                                {
                                    waterDissociation = dissocRootHigh;
                                }
                            }
                            coDissociation = waterDissociation/(waterDissociation + kEquilibrium * (1 - waterDissociation));
                        }
                        o2ExcessPerFuel = 0;
                        o2Excess = 0;
                        // The check only warns, and the value is still used below.
                        if (waterDissociation > 1)
                        {
                            JOptionPane.showMessageDialog(this,AbstractUnit.labels.getString("mess_57"));
                        }
                        // Moles are recomputed from the undissociated sources, because resetState
                        // has already split co2Moles and the others with its own dissociation
                        // values. Splitting them a second time would compound the split.
                        co2Moles = carbonMoles + moleCO2Out;
                        co2PerFuel = airRatio * (carbonAtoms + moleCO2In);
                        h2oMoles = waterMoles + moleH2OOut;
                        h2oPerFuel = airRatio * (hydrogenAtoms + moleH2OIn);
                        coMoles = co2Moles*waterDissociation;
                        co2Moles = co2Moles * (1 - waterDissociation);
                        coPerFuel = co2PerFuel * waterDissociation;
                        co2PerFuel = co2PerFuel * (1 - waterDissociation);
                        h2Moles = h2oMoles*coDissociation;
                        h2oMoles = h2oMoles * (1 - coDissociation);
                        h2PerFuel = h2oPerFuel * coDissociation;
                        h2oPerFuel = h2oPerFuel * (1 - coDissociation);
                        // There is no O2 term, since excess O2 was set to zero above for lambda
                        // below 1.
                        totalGas = co2Moles + h2oMoles + so2Moles + n2Moles + arMoles + coMoles + h2Moles;
                        totalGasPerFuel = co2PerFuel + h2oPerFuel + so2PerFuel + n2PerFuel + arPerFuel + coPerFuel + h2PerFuel;
                        // Reaction heats are 393520 per C, 241820 per H2 and 296842 per S, with
                        // heatTerm and fuelEnthalpy adding the formation parts. Unlike in
                        // resetState, the deductions here also cover the CO2 and H2O already
                        // present in the feeds.
                        heatOfReaction = carbonMoles*393520 + waterMoles*241820 + sulfurMoles*296842 + heatTerm;
                        reactionEnthalpy = airRatio*(carbonAtoms*393520 + hydrogenAtoms*241820 + sulfurAtoms*296842 + fuelEnthalpy);
                        heatBalance = heatOfReaction - waterDissociation * 282990 * (carbonMoles + moleCO2Out) - coDissociation * 241820 * (waterMoles + moleH2OOut);
                        enthalpyBalance = reactionEnthalpy - airRatio*(waterDissociation * 282990 * (carbonAtoms + moleCO2In) + coDissociation * 241820 * (hydrogenAtoms + moleH2OIn));
                    }
                    // Totals combine the fixed upstream part with lambda times the per-fuel part.
                    // Example: CH4 with air at lambda 1.2 and no dissociation gives totalGas 1
                    // (CO2 1, H2O 2, o2Excess −2) and totalGasPerFuel 9.52. That makes 12.42 moles
                    // out, with O2 at (−2 + 2.4)/12.42, about 0.032.
                    totalMolesOut = totalGas + lambda*totalGasPerFuel;
                    co2Fraction = (co2Moles + lambda*co2PerFuel)/totalMolesOut;
                    h2oFraction = (h2oMoles + lambda*h2oPerFuel)/totalMolesOut;
                    so2Fraction = (so2Moles + lambda*so2PerFuel)/totalMolesOut;
                    n2Fraction = (n2Moles + lambda*n2PerFuel)/totalMolesOut;
                    arFraction = (arMoles + lambda*arPerFuel)/totalMolesOut;
                    o2Fraction = (o2Excess + lambda*o2ExcessPerFuel)/totalMolesOut;
                    coFraction = (coMoles + lambda*coPerFuel)/totalMolesOut;
                    h2Fraction = (h2Moles + lambda*h2PerFuel)/totalMolesOut;
                    // CO2 and H2O always occupy slots 0 and 1. Each further product gets a slot
                    // only when its fraction is nonzero, in the order O2, N2, CO, H2, Ar, SO2, and
                    // k marks the last filled slot. Example: lean CH4 with air gives 4 slots,
                    // holding CO2, H2O, O2 and N2.
                    int compCount = 2;
                    if (o2Fraction != 0)
                    {
                        compCount = compCount + 1;
                    }
                    if (n2Fraction != 0)
                    {
                        compCount = compCount + 1;
                    }
                    if (coFraction != 0)
                    {
                        compCount = compCount + 1;
                    }
                    if (h2Fraction != 0)
                    {
                        compCount = compCount + 1;
                    }
                    if (arFraction != 0)
                    {
                        compCount = compCount + 1;
                    }
                    if (so2Fraction != 0)
                    {
                        compCount = compCount + 1;
                    }
                    String[] compNames = new String[compCount];
                    double[] compMoles = new double[compCount];
                    compNames[0] = "CO2";
                    compMoles[0] = co2Fraction;
                    compNames[1] = "H2O";
                    compMoles[1] = h2oFraction;
                    int k = 1;
                    if (o2Fraction != 0)
                    {
                        compNames[2] = "O2";
                        compMoles[2] = o2Fraction;
                        k = k + 1;
                    }
                    if (n2Fraction != 0)
                    {
                        compNames[k + 1] = "N2";
                        compMoles[k + 1] = n2Fraction;
                        k = k + 1;
                    }
                    if (coFraction != 0)
                    {
                        compNames[k + 1] = "CO";
                        compMoles[k + 1] = coFraction;
                        k = k + 1;
                    }
                    if (h2Fraction != 0)
                    {
                        compNames[k + 1] = "H2";
                        compMoles[k + 1] = h2Fraction;
                        k = k + 1;
                    }
                    if (arFraction != 0)
                    {
                        compNames[k + 1] = "Ar";
                        compMoles[k + 1] = arFraction;
                        k = k + 1;
                    }
                    if (so2Fraction != 0)
                    {
                        compNames[k + 1] = "SO2";
                        compMoles[k + 1] = so2Fraction;
                        k = k + 1;
                    }
                    // Ideal Gas corps
                    CorpsLibrary li;
                    li = new CorpsLibrary();
                    // The composition is registered in CorpsLibrary and applied to the element 18
                    // mixture, and getResults returns that same object.
                    li.addComposedCorps(productMixture.nom, compNames, compMoles);
                    productMixture.updateSubstComp(compNames, compMoles, null);
                    ModifiableGasCorps products = productMixture;
                    // Released heat at this lambda is the fixed upstream part plus lambda times
                    // the element 0 part. enthalpyOut is the same sum after the CO and H2
                    // deductions.
                    totalReactionFlow = heatOfReaction + lambda*reactionEnthalpy;
                    enthalpyOut = heatBalance + lambda*enthalpyBalance;
                    ratio = enthalpyOut/totalReactionFlow;
                    combustionEfficiencyField.setValueChecked(ratio,4);

                    //calculate combustion temperature
                    if (initialized)
                    {
                        // lambda·airRatio is the moles of element 0 mixture per mole of upstream.
                        // upstreamM·upstreamP adds the upstream contribution, which is 0 when
                        // chaType is true because resetState zeroes both factors.
                        flowTermHeat = fuelHeat*inletFlow*lambda*airRatio;
                        inletEnthalpy = (upstreamM*upstreamP + flowTermHeat + (totalReactionFlow*ratio*chamberEfficiency+heatInput) )/totalMolesOut;
                        // The products' enthalpy at tMax is the ceiling for the search. A larger
                        // target pins the temperature at tMax after a warning instead of solving
                        // for it.
                        double defaultEnthalpy=products.moldmH(tMax);
                        if (inletEnthalpy<=defaultEnthalpy)
                        {
                            tempCorrection = products.solveTempHP(inletEnthalpy/products.M,1,inletTemp,tMax,0.001) -273.15;
                            temperature = tempCorrection + 273.15;
                        }
                        else
                        {
                            JOptionPane.showMessageDialog(this,AbstractUnit.labels.getString("mess_57a"));
                            tempCorrection = tMax-273.15;
                            temperature = tempCorrection+273.15;
                        }
                        // Displayed relative to NumericUtils.temperatureOffset.
                        tField.setValueChecked(temperature-NumericUtils.temperatureOffset,2);
                    }
                    //calculate outlet temperature
                    else
                    {
                        //incoming energy
                        double tempExp = inlet.internalEnergy*inletFlow*lambda*airRatio;
                        //specific energy of the products
                        tempExp = (upstreamM*upstreamQ + tempExp + (totalReactionFlow*ratio*chamberEfficiency+heatInput) )/totalMolesOut/outlet.molarMass;
                        //calculation of temperature with given volume
                        if (is_V)
                        {
                            if (byInletPoint)
                            {
                                outlet.specificVolume = inlet.specificVolume;
                            }
                            tempCorrection = outlet.tempFromEnergy(tempExp,outlet.specificVolume)-273.15;
                            temperature = tempCorrection + 273.15;
                            outlet.setTemperature(temperature);
                            outlet.setPressure(8.314/outlet.molarMass*temperature/outlet.specificVolume/100);
                            boundaryWork = 100*(outlet.pressure + inlet.pressure)/2*(outlet.specificVolume - inlet.specificVolume);
                        }
                        //calculation of temperature with given pressure
                        if (is_P)
                        {
                            if (byInletPoint)
                            {
                                outlet.pressure = inlet.pressure;
                            }
                            // This uses the same fixed ten-pass scheme as in ksi mode, searching
                            // over the product mixture.
                            for (int i = 0; i < 10; i++)
                            {
                                boundaryWork = 100*(outlet.pressure + inlet.pressure)/2*(outlet.specificVolume - inlet.specificVolume);
                                tempCorrection = NumericUtils.solveBisection(products ,tempExp*outlet.molarMass-boundaryWork*inletFlow ,outlet.pressure,"ugaz",inlet.temperature,2600,0.001) -273.15;
                                temperature = tempCorrection + 273.15;
                                outlet.setTemperature(temperature);
                                outlet.specificVolume = 8.314/outlet.molarMass*temperature/outlet.pressure/100;
                            }
                        }
                        //calculation of temperature with TS
                        if (is_T)
                        {
                            tempCorrection = inlet.temperature-273.15;
                            outlet.setTemperature(inlet.temperature);
                            outlet.internalEnergy = products.sensibleEnthalpy(inlet.temperature)/outlet.molarMass;
                            double dissocPCI = (inletFlow + outlet.molarMass)/2;
                            // dissocAlpha1 is the moles of element 0 mixture times its M. The
                            // energy is averaged over upstreamM plus this amount, and the outlet
                            // internal energy is then subtracted.
                            double dissocAlpha1 = lambda*airRatio*inletFlow;
                            double dissocAlpha = inlet.internalEnergy*dissocAlpha1;
                            dissocNumerator = (upstreamQ*upstreamM + dissocAlpha + totalReactionFlow*ratio*chamberEfficiency)/(upstreamM + dissocAlpha1) - outlet.internalEnergy;
                            dissocNumerator = dissocNumerator/inlet.temperature/8.314*dissocPCI;
                            temperature = tempCorrection + 273.15;
                            outlet.specificVolume = inlet.specificVolume * Math.exp(dissocNumerator);
                            outlet.setPressure(8.314/outlet.molarMass*inlet.temperature/outlet.specificVolume/100);
                            boundaryWork = 8.314/outlet.molarMass*inlet.temperature * Math.log(outlet.specificVolume/inlet.specificVolume);
                        }
                    }
                }
            }
            else
            {
                // With calculateT false, the element 5 temperature is fixed, and buildLayout
                // solves for lambda and builds the product mixture.
                buildLayout();
            }
        }
        visitedTransfos = new Vector();
        double computedFuelFlow;
        if (!chaType)
        {
            // This inverts the flow-ratio formula, so fuelFlow2 becomes the flow that gives the
            // current lambda. Example: fuelFlow 17.2, lambda 1, airRatio 9.52 and an M ratio of
            // 28.97/16.04 give about 1.0. With chaType true the element 3 flow is kept out of
            // massFlow.
            computedFuelFlow = fuelFlow/lambda/(inletFlow/upstreamM*airRatio);
            fuelFlow2 = computedFuelFlow;
        }
        else
        {
            computedFuelFlow = 0;
        }
        // Example: flows 17.2 and 1.0 give massFlow 18.2, and this total also scales boundaryWork
        // below.
        massFlow = computedFuelFlow + fuelFlow;
        massFlowChamp.setValueChecked(massFlow,6);
        // boundaryWork is per unit up to here and becomes a total. getResults and getUsefulCost
        // return this scaled value.
        boundaryWork = boundaryWork*massFlow;
        workField.setValueChecked(boundaryWork,2);
        // Within this method inletEnthalpy is set only on the initialized paths, so on other paths
        // power uses whatever value the field already held.
        power = massFlow * inletEnthalpy/fuelMixture.M -fuelInletTemperature*fuelFlow;
    }
    /**
     * The order is fixed and read by position: product mixture, temperature, lambda, both flows
     * summed, ratio, waterDissociation, power, heatLoss, boundaryWork.
     */
    public Vector getResults()
    {
        // Fields are read at call time, so before the first calcExtComb productMixture is null.
        // Doubles are autoboxed, except index 3, which is wrapped explicitly.
        Vector res = new Vector();
        res.addElement(productMixture);
        res.addElement(temperature);
        res.addElement(lambda);
        res.addElement(new Double(fuelFlow2+fuelFlow));
        res.addElement(ratio);
        res.addElement(waterDissociation);
        res.addElement(power);
        res.addElement(heatLoss);
        res.addElement(boundaryWork);
        return res;
    }
    /**
     * Zeroes the accumulated balances and then reads the element 0 mixture: its O2, CO2, H2O, N2,
     * SO2 and Ar amounts, plus the C, H2, S and O2 contents of its other species. The upstream
     * side is handled the same way, from the element 1 mixture or from the CH_a formula when
     * chaType is true. From these it builds airRatio and the product moles as X + lambda·Y pairs.
     * It returns early with hasO2 false when element 0 has no O2.
     */
    public final void resetState()
	{
        carbonAtoms = 0;
        moleCO2In = 0;
        hydrogenAtoms = 0;
        moleH2OIn = 0;
        dissocCO = 0;
        dissocCO2 = 0;
        dissocH2O = 0;
        dissocO2 = 0;
        dissocN2 = 0;
        dissocSO2 = 0;
        dissocAr = 0;
        dissocH2 = 0;
        coEnthalpy = 0;
        co2Energy = 0;
        h2oEnergy = 0;
        o2Energy = 0;
        n2Energy = 0;
        so2Energy = 0;
        arEnergy = 0;
        h2Energy = 0;
        waterMoles = 0;
        sulfurMoles = 0;
        oxygenMoles = 0;
        heatTerm = 0;
        inertMoles = 0;
        carbonMoles = 0;
        tempCorrection = 0;
        h2Fraction = 0;
        fuelHeat = 0;
        moleO2Out = 0;
        moleCO2Out = 0;
        moleH2OOut = 0;
        moleN2Out = 0;
        moleSO2Out = 0;
        moleArOut = 0;
        totalMoles = 1;
        coMoles = 0;
        coPerFuel = 0;
        h2Moles = 0;
        h2PerFuel = 0;
        totalGas = 0;
        totalGasPerFuel = 0;
        heatOfReaction = 0;
        reactionEnthalpy = 0;
        heatBalance = 0;
        enthalpyBalance = 0;
        totalMoles = 0;
        oxygenDemand = 0;
        oxygenSupply = 0;
        airRatio = 0;
        co2Moles = 0;
        co2PerFuel = 0;
        h2oMoles = 0;
        h2oPerFuel = 0;
        so2Moles = 0;
        so2PerFuel = 0;
        o2Excess = 0;
        o2ExcessPerFuel = 0;
        n2Moles = 0;
        n2PerFuel = 0;
        arMoles = 0;
        arPerFuel = 0;
        boundaryWork = 0;
        double coeff_a, coeff_b, coeff_c;
        coeff_a = 2.788358;
        coeff_b = 1976.4727;
        coeff_c = 1178703.954;
        // kEquilibrium = exp(a − b/T − c/T²) at quenchTemperature, and it sets the CO/H2 split in
        // every dissociation formula. With quenchTemperature 0 both quotients become infinite,
        // kEquilibrium becomes 0, and coDissociation becomes 1 whenever waterDissociation is
        // positive.
        kEquilibrium = Math.exp(coeff_a - (coeff_b / quenchTemperature) - (coeff_c / quenchTemperature / quenchTemperature));
        inletTemp = oxidizerInletTemperature;
        // inletFlow is the M of the element 0 mixture, which later turns moles of that mixture
        // into mass.
        inletFlow = fuelMixture.M;
        fuelHeat = fuelInletTemperature;
        ModifiableGasCorps fuel = fuelMixture;
        speciesCount = fuel.componentCount;
        // A mixture with no listed components is treated as a single species named by its nom,
        // with fraction 1.
        if (speciesCount != 0)
        {
            speciesNames = new String[speciesCount];
            speciesMoles = new double[speciesCount];
            for (int i = 0; i < speciesCount; i++)
            {
                speciesNames[i] = fuel.compNames[i];
                speciesMoles[i] = fuel.molFractions[i];
            }
            CorpsLibrary li;
		    li = new CorpsLibrary();
		    li.addComposedCorps(fuelMixture.nom, speciesNames, speciesMoles);
        }
        else
        {
            speciesCount = 1;
            speciesNames = new String[speciesCount];
            speciesMoles = new double[speciesCount];
            speciesNames[0] = fuel.nom;
            speciesMoles[0] = 1;
        }
        int o2InIndex;
	int co2InIndex;
	int h2oInIndex;
	int n2InIndex;
	int so2InIndex;
	int arInIndex;
	// Without O2 in element 0, hasO2 is cleared, a message is shown and the method returns, which
	// makes calcExtComb skip the whole combustion block.
	if ((o2InIndex = NumericUtils.indexOfString(speciesNames, "O2")) == -1)
        {
            hasO2 = false;
            moleO2In = 0;
            JOptionPane.showMessageDialog(this,AbstractUnit.labels.getString("mess_52"));
            return;
        }
        hasO2 = true;
        moleO2In = speciesMoles[o2InIndex];
        // for CO2
        if ((co2InIndex = NumericUtils.indexOfString(speciesNames, "CO2")) == -1)
        {
            moleCO2In = 0;
        }
        else
        {
            moleCO2In = speciesMoles[co2InIndex];
        }
        // for H2O
        if ((h2oInIndex = NumericUtils.indexOfString(speciesNames, "H2O")) == -1)
        {
            moleH2OIn = 0;
        }
        else
        {
            moleH2OIn = speciesMoles[h2oInIndex];
        }
        // for N2
        if ((n2InIndex = NumericUtils.indexOfString(speciesNames, "N2")) == -1)
        {
            moleN2In = 0;
        }
        else
        {
            moleN2In = speciesMoles[n2InIndex];
        }
        // for SO2
        if ((so2InIndex = NumericUtils.indexOfString(speciesNames, "SO2")) == -1)
        {
            moleSO2In = 0;
        }
        else
        {
            moleSO2In = speciesMoles[so2InIndex];
        }
        // for Ar
        if ((arInIndex = NumericUtils.indexOfString(speciesNames, "Ar")) == -1)
        {
            moleArIn = 0;
        }
        else
        {
            moleArIn = speciesMoles[arInIndex];
        }
        //Assign values to the moles of fuel
        carbonAtoms = 0;
        hydrogenAtoms = 0;
        sulfurAtoms = 0;
        oxygenAtoms = 0;
        fuelEnthalpy = 0;
        fuelTotal = 0;
        for (int i = 0; i < speciesCount; i++)
        //For carbon, hydrogen, sulfur and oxygen
        if ((speciesNames[i].equals("O2")) || (speciesNames[i].equals("H2O")) || (speciesNames[i].equals("CO2")) || (speciesNames[i].equals("N2")) || (speciesNames[i].equals("Ar")) || (speciesNames[i].equals("SO2")) || (speciesNames[i].equals("SO3")))

        {
            }
            else
        {
            double element_a = CombustionTransfo.parseCoefficient(speciesNames[i], "C");
            double element_b = CombustionTransfo.parseCoefficient(speciesNames[i], "H");
            double element_c = CombustionTransfo.parseCoefficient(speciesNames[i], "S");
            double element_d = CombustionTransfo.parseCoefficient(speciesNames[i], "O");
            carbonAtoms = carbonAtoms + speciesMoles[i] * element_a;
            hydrogenAtoms = hydrogenAtoms + speciesMoles[i] * element_b /2;
            sulfurAtoms = sulfurAtoms + speciesMoles[i] * element_c;
            oxygenAtoms = oxygenAtoms + speciesMoles[i] * element_d /2;
            fuelTotal = fuelTotal + speciesMoles[i];
            // fuelEnthalpy adds formationEnthalpy times 1000 per combustible species. A name that
            // ModifiableGasCorps does not know throws SubstanceNotFoundException, which is
            // swallowed, so that species adds no enthalpy.
            try
             {
                IdealGas gaz_fuel= new ModifiableGasCorps(speciesNames[i],true);
                fuelEnthalpy=fuelEnthalpy+ speciesMoles[i] * gaz_fuel.formationEnthalpy * 1000;
            }
            catch (SubstanceNotFoundException sn)
            {
            }
        }
        //test if the chaType is not the fuel type CHa
        if (!chaType)
        {
            // With chaType false, the upstream side comes from the element 1 mixture. Its M
            // becomes upstreamM, and its table gives moleO2Out through moleArOut, each 0 when the
            // species is missing.
            upstreamM = oxidizerMixture.M;
            ModifiableGasCorps oxidizer = oxidizerMixture;
            upstreamSpeciesCount = oxidizer.componentCount;
            if (upstreamSpeciesCount != 0)
            {
                upstreamSpecies = new String[upstreamSpeciesCount];
                upstreamMoles = new double[upstreamSpeciesCount];
                for (int i = 0; i < upstreamSpeciesCount; i++)
                {
                    upstreamSpecies[i] = oxidizer.compNames[i];
                    upstreamMoles[i] = oxidizer.molFractions[i];
                }
            }
            else
            {
                upstreamSpeciesCount = 1;
                upstreamSpecies = new String[upstreamSpeciesCount];
                upstreamMoles = new double[upstreamSpeciesCount];
                upstreamSpecies[0] = oxidizer.nom;
                upstreamMoles[0] = 1;
            }
            int oxO2Index;
		int oxCo2Index;
		int oxH2oIndex;
		int oxN2Index;
		int oxSo2Index;
		int oxArIndex;
		if ((oxO2Index = NumericUtils.indexOfString(upstreamSpecies, "O2")) == -1)
                {
                    moleO2Out = 0;
                }
                else
                {
                    moleO2Out = upstreamMoles[oxO2Index];
                }
            // for CO2
            if ((oxCo2Index = NumericUtils.indexOfString(upstreamSpecies, "CO2")) == -1)
                {
                    moleCO2Out = 0;
                }
                else
                {
                    moleCO2Out = upstreamMoles[oxCo2Index];
                }
            // for H2O
            if ((oxH2oIndex = NumericUtils.indexOfString(upstreamSpecies, "H2O")) == -1)
                {
                    moleH2OOut = 0;
                }
                else
                {
                    moleH2OOut = upstreamMoles[oxH2oIndex];
                }
            // for N2
            if ((oxN2Index = NumericUtils.indexOfString(upstreamSpecies, "N2")) == -1)
                {
                    moleN2Out = 0;
                }
                else
                {
                    moleN2Out = upstreamMoles[oxN2Index];
                }
            // for SO2
            if ((oxSo2Index = NumericUtils.indexOfString(upstreamSpecies, "SO2")) == -1)
                {
                    moleSO2Out = 0;
                }
                else
                {
                    moleSO2Out = upstreamMoles[oxSo2Index];
                }
            // for Ar
            if ((oxArIndex = NumericUtils.indexOfString(upstreamSpecies, "Ar")) == -1)
                {
                    moleArOut = 0;
                }
                else
                {
                    moleArOut = upstreamMoles[oxArIndex];
                }
            }
        else
        {
            // The CH_a upstream side has one mole of C, paramA/2 moles of H2 and heatTerm = −hf0,
            // with no other species. In ksi mode paramA and hf0 are zero and carbonMoles is
            // cleared as well, so no upstream reactant remains.
            upstreamP = 0;
            upstreamQ = 0;
            upstreamM = 0;
            moleCO2Out = 0;
            moleH2OOut = 0;
            moleSO2Out = 0;
            moleN2Out = 0;
            moleArOut = 0;
            moleO2Out = 0;
            carbonMoles = 1;
            if (chaType && paramA == 0 && hf0 == 0)
            {
                carbonMoles = 0;
            }
            waterMoles = paramA/2;
            sulfurMoles = 0;
            oxygenMoles = 0;
            heatTerm = -hf0;
            inertMoles = 0;
        }
        // totalMoles sums the upstream O2-free inert amounts. Only below 1 is there a combustible
        // share; otherwise message mess_56 is shown and no balances are built. Example: upstream
        // of 0.2 CO2 and 0.8 N2 sums to 1 and is refused.
        totalMoles = moleArOut + moleSO2Out + moleN2Out + moleH2OOut + moleCO2Out;
	    if (totalMoles < 1)
	    {
            if (!chaType)
            {
                carbonMoles = 0;
                waterMoles = 0;
                sulfurMoles = 0;
                oxygenMoles = 0;
                heatTerm = 0;
                inertMoles = 0;
                // The element counting used for element 0 repeats here over the upstream species,
                // filling carbonMoles, waterMoles, sulfurMoles, oxygenMoles and heatTerm, while
                // inertMoles sums the fractions of these species.
                for (int i = 0; i < upstreamSpeciesCount; i++)
                {
                    if ((upstreamSpecies[i].equals("O2")) || (upstreamSpecies[i].equals("H2O")) || (upstreamSpecies[i].equals("CO2")) || (upstreamSpecies[i].equals("N2")) || (upstreamSpecies[i].equals("Ar")) || (upstreamSpecies[i].equals("SO2")) || (upstreamSpecies[i].equals("SO3")))
                    {
                        }
                    else
                    {
                        double element_aa = CombustionTransfo.parseCoefficient(upstreamSpecies[i], "C");
                        double element_d = CombustionTransfo.parseCoefficient(upstreamSpecies[i], "H");
                        double element_e = CombustionTransfo.parseCoefficient(upstreamSpecies[i], "S");
                        double element_f = CombustionTransfo.parseCoefficient(upstreamSpecies[i], "O");
                        carbonMoles = carbonMoles + upstreamMoles[i] * element_aa;
                       waterMoles = waterMoles + upstreamMoles[i] * element_d /2;
                       sulfurMoles = sulfurMoles + upstreamMoles[i] * element_e;
                       oxygenMoles = oxygenMoles + upstreamMoles[i] * element_f /2;
                       inertMoles = inertMoles + upstreamMoles[i];
                       try
		    		  	{
                            IdealGas gaz_oxidizer= new ModifiableGasCorps(upstreamSpecies[i],true);
                            heatTerm=heatTerm+ upstreamMoles[i] * gaz_oxidizer.formationEnthalpy * 1000;
                        }
                        catch (SubstanceNotFoundException sn)
                  		{
                        }
                    }
                }
            }
            // Calculate combustion performance with lambda = 1 for example
            oxygenDemand = carbonAtoms + hydrogenAtoms/2 + sulfurAtoms - oxygenAtoms;
            oxygenSupply = carbonMoles + waterMoles/2 + sulfurMoles - oxygenMoles;
            // airRatio is the upstream O2 shortfall divided by the O2 surplus per mole of element
            // 0 mixture, i.e. the moles of that mixture per upstream mole at lambda 1. Example:
            // CH4 upstream (oxygenSupply 1 + 2/2 = 2) with air at 0.21 O2 gives 2/0.21, about
            // 9.52. A negative result is clamped to 0 below.
            airRatio = (oxygenSupply - moleO2Out)/(moleO2In - oxygenDemand);
            if (oxygenSupply < moleO2Out)   JOptionPane.showMessageDialog(this,AbstractUnit.labels.getString("mess_56a"));
            if (airRatio < 0)
            {
                airRatio = 0;
            }
            // Moles terms are per mole of upstream, while PerFuel terms are scaled by airRatio and
            // count per unit of lambda. Every later total therefore takes the form X + lambda·Y.
            co2Moles = carbonMoles + moleCO2Out;
            co2PerFuel = airRatio * (carbonAtoms + moleCO2In);
            h2oMoles = waterMoles + moleH2OOut;
            h2oPerFuel = airRatio * (hydrogenAtoms + moleH2OIn);
            so2Moles = sulfurMoles + moleSO2Out;
            so2PerFuel = airRatio * (sulfurAtoms + moleSO2In);
            // o2Excess and o2ExcessPerFuel are opposites, so the excess O2 at lambda is (lambda −
            // 1) times the shortfall. Example: CH4 at lambda 1.2 gives 0.2 × 2 = 0.4 moles.
            o2Excess = moleO2Out - oxygenSupply;
            o2ExcessPerFuel = oxygenSupply - moleO2Out;
            n2Moles = moleN2Out;
            n2PerFuel = airRatio * moleN2In;
            arMoles = moleArOut;
            arPerFuel = airRatio * moleArIn;
            // If a chemical balance should be developed
            if (dissociationOn && (co2Moles != 0 || co2PerFuel != 0))
            {
                // The element 6 rate becomes the share of CO2 turned into CO, and kEquilibrium
                // derives the H2 share from it. Both stay 0 without dissociationOn, or when
                // neither side forms CO2.
                waterDissociation = dissociation;
                coDissociation = waterDissociation/(waterDissociation + kEquilibrium * (1 - waterDissociation));
            }
            else
            {
                waterDissociation = 0;
                coDissociation = 0;
            }
            // Each dissociated CO2 or H2O frees half a mole of O2, which is added to the excess
            // before the moles are split.
            o2Excess = o2Excess + (co2Moles * waterDissociation + h2oMoles * coDissociation)/2;
            o2ExcessPerFuel = o2ExcessPerFuel + (co2PerFuel * waterDissociation + h2oPerFuel * coDissociation)/2;   //Calculation of CO
            coMoles = co2Moles * waterDissociation;
            co2Moles = co2Moles * (1 - waterDissociation);
            h2Moles = h2oMoles * coDissociation;
            h2oMoles = h2oMoles * (1 - coDissociation);
            coPerFuel = co2PerFuel * waterDissociation;
            co2PerFuel = co2PerFuel * (1 - waterDissociation);
            h2PerFuel = h2oPerFuel * coDissociation;
            h2oPerFuel = h2oPerFuel * (1 - coDissociation);
            // o2Excess enters the sum here, unlike in the rich branch of calcExtComb, where excess
            // O2 is zero.
            totalGas = co2Moles + h2oMoles + so2Moles + o2Excess + n2Moles + arMoles + coMoles + h2Moles;
            totalGasPerFuel = co2PerFuel + h2oPerFuel + so2PerFuel + o2ExcessPerFuel + n2PerFuel + arPerFuel + coPerFuel + h2PerFuel;
            heatOfReaction = carbonMoles * 393520 + waterMoles * 241820 + sulfurMoles * 296842 + heatTerm;
            reactionEnthalpy = airRatio * (carbonAtoms * 393520 + hydrogenAtoms * 241820 + sulfurAtoms * 296842 + fuelEnthalpy);
            heatBalance = heatOfReaction - waterDissociation * 282990 * carbonMoles - coDissociation * 241820 * waterMoles;
            enthalpyBalance = reactionEnthalpy - airRatio *(waterDissociation * 282990 * carbonAtoms + coDissociation * 241820 * hydrogenAtoms);
            // Ksi mode: element 0 reacts alone, ksi is its O2 over its O2 demand, and ksiCurrent
            // from element 4 is the share that reacts. The yields are rebuilt per mole of that
            // mixture without airRatio, and lambda becomes ksi·ksiCurrent before the method
            // returns.
            if (chaType && paramA == 0 && hf0 == 0)
            {
                lambdaLabel.setText("ksi");
                ksi = moleO2In / oxygenDemand;
                ksiCurrent = lambdaInput;
                // A ksiCurrent above 1 is replaced by 0.5 after a message.
                if (ksiCurrent > 1)
                {
                    JOptionPane.showMessageDialog(this,AbstractUnit.labels.getString("mess_55"));
                    ksiCurrent = 0.5;
                }
                co2PerFuel = carbonAtoms + moleCO2In;
                h2oPerFuel = hydrogenAtoms + moleH2OIn;
                so2PerFuel = sulfurAtoms + moleSO2In;
                // Both branches set ksiMax to 1. Only the excess O2 differs, and it is zero when
                // O2 is short.
                if (moleO2In >= oxygenDemand)
                {
                    o2ExcessPerFuel = moleO2In - oxygenDemand;
                    ksiMax = 1;
                }
                else
                {
                    o2ExcessPerFuel = 0;
                    ksiMax = 1;
                }
                n2PerFuel = moleN2In;
                arPerFuel = moleArIn;
                heatOfReaction = 0;
                reactionEnthalpy = carbonAtoms * 393520 + hydrogenAtoms * 241820 + sulfurAtoms * 296842 + fuelEnthalpy;
                heatBalance = heatOfReaction;
                enthalpyBalance = reactionEnthalpy - (waterDissociation * 282990 * carbonAtoms + coDissociation * 241820 * hydrogenAtoms);
                lambda = ksi * ksiCurrent;
                return;
            }
    }
    else
            JOptionPane.showMessageDialog(this,AbstractUnit.labels.getString("mess_56"));
    }
    /**
     * Solves for lambda at the fixed element 5 temperature, using the X + lambda·Y balances from
     * resetState, and then builds the product mixture and, when initialized is false, the outlet
     * state. Ksi mode is refused with a message. A lambda below 1 also stops after a message,
     * before any product is written.
     */
    private void buildLayout()
    {
        if (chaType && paramA == 0 && hf0 == 0)
        {
            JOptionPane.showMessageDialog(this,AbstractUnit.labels.getString("mess_58"));
            return;
        }
        // With initialized set, the balance uses molar enthalpies at temperature. A species that
        // ModifiableGasCorps does not know keeps the 0 that resetState stored.
        if (initialized)
        {
            //Calculation of the enthalpy of each species
            try
            {
                ModifiableGasCorps CO2_Gaz1= new ModifiableGasCorps("CO2",true);
                dissocCO2 = CO2_Gaz1.moldmH(temperature);
            }
            catch (SubstanceNotFoundException sn)  {}
            try
            {
                ModifiableGasCorps H2O_gaz= new ModifiableGasCorps("H2O",true);
                dissocH2O = H2O_gaz.moldmH(temperature);
            }
            catch (SubstanceNotFoundException sn)  {}
            try
            {
                ModifiableGasCorps O2_gaz= new ModifiableGasCorps("O2",true);
                dissocO2 = O2_gaz.moldmH(temperature);
            }
            catch (SubstanceNotFoundException sn)  {}
            try
            {
                ModifiableGasCorps N2_gaz= new ModifiableGasCorps("N2",true);
                dissocN2 = N2_gaz.moldmH(temperature);
            }
            catch (SubstanceNotFoundException sn)  {}
            try
            {
                ModifiableGasCorps SO2_gaz= new ModifiableGasCorps("SO2",true);
                dissocSO2 = SO2_gaz.moldmH(temperature);
            }
            catch (SubstanceNotFoundException sn)  {}
            try
            {
                ModifiableGasCorps Ar_gaz= new ModifiableGasCorps("Ar",true);
                dissocAr = Ar_gaz.moldmH(temperature);
            }
            catch (SubstanceNotFoundException sn)  {}
            try
            {
                ModifiableGasCorps CO_gaz= new ModifiableGasCorps("CO",true);
                dissocCO = CO_gaz.moldmH(temperature);
            }
            catch (SubstanceNotFoundException sn)  {}
            try
            {
                ModifiableGasCorps H2_gaz= new ModifiableGasCorps("H2",true);
                dissocH2 = H2_gaz.moldmH(temperature);
            }
            catch (SubstanceNotFoundException sn)  {}
            // dissocBB weights the fixed product moles by their enthalpies, and dissocDD weights
            // the per-lambda moles. N2 and Ar use moleN2Out and moleArOut, which equal n2Moles and
            // arMoles from resetState.
            double dissocAA = co2Moles*dissocCO2 + h2oMoles*dissocH2O + o2Excess*dissocO2;
            double dissocB = dissocAA + so2Moles*dissocSO2 + moleArOut*dissocAr + moleN2Out*dissocN2;
            double dissocBB = dissocB + coMoles*dissocCO + h2Moles*dissocH2;
            double dissocC = co2PerFuel*dissocCO2 + h2oPerFuel*dissocH2O + o2ExcessPerFuel*dissocO2;
            double dissocD = dissocC + so2PerFuel*dissocSO2 + arPerFuel*dissocAr + n2PerFuel*dissocN2;
            double dissocDD = dissocD + coPerFuel*dissocCO + h2PerFuel*dissocH2;
            flowTermHeat = inletFlow*airRatio*fuelHeat;
            // The energy balance is linear in lambda. Upstream energy + lambda·flowTermHeat +
            // (heatBalance + lambda·enthalpyBalance)·chamberEfficiency + heatInput equals dissocBB
            // + lambda·dissocDD. Collecting the lambda terms on one side gives this quotient.
            lambda = (upstreamM*upstreamP + (heatBalance*chamberEfficiency + heatInput) - dissocBB)/(dissocDD - flowTermHeat - (enthalpyBalance*chamberEfficiency));
        }
        else if (is_T)
        {
            // Here lambda is taken from element 4 after a message, and execution continues to the
            // product table.
            lambda = lambdaInput;
            JOptionPane.showMessageDialog(this,AbstractUnit.labels.getString("mess_58"));
        }
        else
        {
            //Calculate the enthalpies for each species at the reaction temperature
            try
            {
                ModifiableGasCorps CO2_gaz= new ModifiableGasCorps("CO2",true);
                co2Energy = CO2_gaz.sensibleEnthalpy(temperature);
            }
            catch (SubstanceNotFoundException sn)  {}
            try
            {
                ModifiableGasCorps H2O_gaz= new ModifiableGasCorps("H2O",true);
                h2oEnergy = H2O_gaz.sensibleEnthalpy(temperature);
            }
            catch (SubstanceNotFoundException sn)  {}
            try
            {
                ModifiableGasCorps O2_gaz= new ModifiableGasCorps("O2",true);
                o2Energy = O2_gaz.sensibleEnthalpy(temperature);
            }
            catch (SubstanceNotFoundException sn)  {}
            try
            {
                ModifiableGasCorps N2_gaz= new ModifiableGasCorps("N2",true);
                n2Energy = N2_gaz.sensibleEnthalpy(temperature);
            }
            catch (SubstanceNotFoundException sn)  {}
            try
            {
                ModifiableGasCorps SO2_gaz= new ModifiableGasCorps("SO2",true);
                so2Energy = SO2_gaz.sensibleEnthalpy(temperature);
            }
            catch (SubstanceNotFoundException sn)  {}
            try
            {
                ModifiableGasCorps Ar_gaz= new ModifiableGasCorps("Ar",true);
                arEnergy = Ar_gaz.sensibleEnthalpy(temperature);
            }
            catch (SubstanceNotFoundException sn)  {}
            try
            {
                ModifiableGasCorps CO_gaz= new ModifiableGasCorps("CO",true);
                coEnthalpy = CO_gaz.sensibleEnthalpy(temperature);
            }
            catch (SubstanceNotFoundException sn)  {}
            try
            {
                ModifiableGasCorps H2_gaz= new ModifiableGasCorps("H2",true);
                h2Energy = H2_gaz.sensibleEnthalpy(temperature);
            }
            catch (SubstanceNotFoundException sn)  {}
            // boundaryWork comes from the current inlet and outlet states, scaled by inletFlow. In
            // is_P or is_V it is added to both product sums, weighted by totalGas and
            // totalGasPerFuel.
            boundaryWork = 100*(outlet.pressure + inlet.pressure)/2*(outlet.specificVolume - inlet.specificVolume)*inletFlow;
            double dissocAA = co2Moles*co2Energy + h2oMoles*h2oEnergy + o2Excess*o2Energy;
            double dissocB = dissocAA + so2Moles*so2Energy + moleArOut*arEnergy + moleN2Out*n2Energy;
            double dissocBB = dissocB + coMoles*coEnthalpy + h2Moles*h2Energy;
            double dissocC = co2PerFuel*co2Energy + h2oPerFuel*h2oEnergy + o2ExcessPerFuel*o2Energy;
            double dissocD = dissocC + so2PerFuel*so2Energy + arPerFuel*arEnergy + n2PerFuel*n2Energy;
            double dissocDD = dissocD + coPerFuel*coEnthalpy + h2PerFuel*h2Energy;
            if (is_P || is_V)
            {
                //Losses are considered
                dissocBB +=  boundaryWork*totalGas;
                dissocDD +=  boundaryWork*totalGasPerFuel;
            }
            double dissocE = inletFlow*airRatio*inlet.internalEnergy;
            // This is the same linear solution as the initialized case, with internal energies:
            // upstreamQ replaces upstreamP and inlet.internalEnergy replaces fuelHeat.
            lambda = (upstreamM*upstreamQ + (heatBalance*chamberEfficiency + heatInput) - dissocBB)/(dissocDD - dissocE - (enthalpyBalance*chamberEfficiency));
        }
        // A lambda below 1 stops here, so the efficiency field, the product mixture and the outlet
        // keep their previous values.
        if (lambda < 1)
        {
            JOptionPane.showMessageDialog(this,AbstractUnit.labels.getString("mess_238"));
            return;
        }
        // From here on, the efficiency, fractions and composition table follow the same scheme as
        // the general branch of calcExtComb, now at the solved lambda.
        totalReactionFlow = heatOfReaction + lambda*reactionEnthalpy;
        enthalpyOut = heatBalance + lambda*enthalpyBalance;
        ratio = enthalpyOut/totalReactionFlow;
        combustionEfficiencyField.setValueChecked(ratio,4);
        //calculate the moles of each species about 1 mole of fuel
        totalMolesOut = totalGas + lambda*totalGasPerFuel;
        co2Fraction = (co2Moles + lambda*co2PerFuel)/totalMolesOut;
        h2oFraction = (h2oMoles + lambda*h2oPerFuel)/totalMolesOut;
        so2Fraction = (so2Moles + lambda*so2PerFuel)/totalMolesOut;
        n2Fraction = (n2Moles + lambda*n2PerFuel)/totalMolesOut;
        arFraction = (arMoles + lambda*arPerFuel)/totalMolesOut;
        o2Fraction = (o2Excess + lambda*o2ExcessPerFuel)/totalMolesOut;
        coFraction = (coMoles + lambda*coPerFuel)/totalMolesOut;
        h2Fraction = (h2Moles + lambda*h2PerFuel)/totalMolesOut;
        //create a new table for the composition of combustion products
        int compCount = 2;
        if (o2Fraction != 0)
        {
            compCount = compCount + 1;
        }
        if (n2Fraction != 0)
        {
            compCount = compCount + 1;
        }
        if (coFraction != 0)
        {
            compCount = compCount + 1;
        }
        if (h2Fraction != 0)
        {
            compCount = compCount + 1;
        }
        if (arFraction != 0)
        {
            compCount = compCount + 1;
        }
        if (so2Fraction != 0)
        {
            compCount = compCount + 1;
        }
        String[] compNames = new String[compCount];
        double[] compMoles = new double[compCount];
        compNames[0] = "CO2";
        compMoles[0] = co2Fraction;
        compNames[1] = "H2O";
        compMoles[1] = h2oFraction;
        int j = 1;
        if (o2Fraction != 0)
        {
            compNames[2] = "O2";
            compMoles[2] = o2Fraction;
            j = j + 1;
        }
        if (n2Fraction != 0)
        {
            compNames[j + 1] = "N2";
            compMoles[j + 1] = n2Fraction;
            j = j + 1;
        }
        if (coFraction != 0)
        {
            compNames[j + 1] = "CO";
            compMoles[j + 1] = coFraction;
            j = j + 1;
        }
        if (h2Fraction != 0)
        {
            compNames[j + 1] = "H2";
            compMoles[j + 1] = h2Fraction;
            j = j + 1;
        }
        if (arFraction != 0)
        {
            compNames[j + 1] = "Ar";
            compMoles[j + 1] = arFraction;
            j = j + 1;
        }
        // The last slot does not advance j, since no product follows it.
        if (so2Fraction != 0)
        {
            compNames[j + 1] = "SO2";
            compMoles[j + 1] = so2Fraction;
        }
        //Create the type corps IdealGas
        CorpsLibrary li;
		li = new CorpsLibrary();
		li.addComposedCorps(productMixture.nom, compNames, compMoles);
        productMixture.updateSubstComp(compNames, compMoles, null);
        IdealGas gaz_out = productMixture;
        //Calculation of the temperature outside
        //If temperature was not defined outside
        if (!initialized)
        {
            //in function of volume
            if (is_V)
            {
                if (byInletPoint)
                {
                    outlet.specificVolume = inlet.specificVolume;
                }
                outlet.setPressure(8.314/outlet.molarMass*temperature/outlet.specificVolume/100);
                boundaryWork = 100*(outlet.pressure + inlet.pressure)/2*(outlet.specificVolume - inlet.specificVolume);
            }
            //in function of pressure
            if (is_P)
            {
                if (byInletPoint)
                {
                            outlet.setPressure(inlet.pressure);
                        }
                boundaryWork = 100*(outlet.pressure + inlet.pressure)/2*(outlet.specificVolume - inlet.specificVolume);
            }
            //calculation of temperature with TS
            if (is_T)
            {
                // The isothermal case repeats the volume-ratio formula of calcExtComb, with the
                // outlet held at the inlet temperature and the solved lambda.
                tempCorrection = inlet.temperature-273.15;
                temperature = inlet.temperature;
                outlet.setTemperature(inlet.temperature);
                outlet.internalEnergy = gaz_out.sensibleEnthalpy(inlet.temperature)/outlet.molarMass;
                double dissocPCI = (inletFlow + outlet.molarMass)/2;
                double dissocAlpha1 = lambda*airRatio*inletFlow;
                double dissocAlpha = inlet.internalEnergy*dissocAlpha1;
                dissocNumerator = (upstreamQ*upstreamM + dissocAlpha + totalReactionFlow*ratio*chamberEfficiency)/(upstreamM + dissocAlpha1) - outlet.internalEnergy;
                dissocNumerator = dissocNumerator/inlet.temperature/8.314*dissocPCI;
                outlet.specificVolume = inlet.specificVolume * Math.exp(dissocNumerator);
                outlet.setPressure(8.314/outlet.molarMass*inlet.temperature/outlet.specificVolume/100);
                boundaryWork = 8.314/outlet.molarMass*inlet.temperature * Math.log(outlet.specificVolume/inlet.specificVolume);
            }
        }
    }
    /**
     * This is the negated boundaryWork after calcExtComb has scaled it by massFlow.
     */
    protected final double getUsefulCost()
    {
        return -boundaryWork;
    }
}
