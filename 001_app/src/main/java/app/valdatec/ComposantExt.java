/*
 * Panel that hosts an external component's own panel and relays data between it and the
 * transformer, divider or mixer it belongs to. One of setCompFrame, setDivFrame or setMixFrame is
 * called first with a five-element vector. It stores the unit, embeds the panel, and sizes the
 * unit's per-field arrays to the name list. The setup methods then copy inlet and outlet states,
 * mass flow and costs into that unit, while the ComponentType hooks forward to overridable methods
 * whose defaults do nothing.
 */
package app.valdatec;

import cyveVia.External;

import java.util.Vector;

import javax.swing.JPanel;

public class ComposantExt extends ComponentType {
    private static final long serialVersionUID = 2462001387360289485L;

    /**
     * Vector layout: 0 the transformer, 1 the panel to embed, 2 the field names, 3 the External
     * instance, 4 the type list. The four value arrays, the selection array and the target array
     * are each created with one slot per name, so lookups by name can index them in parallel.
     * refreshList runs after the arrays exist and before the type list is stored.
     */
    public void setCompFrame(Object frameData) {
        Vector vector = (Vector) frameData;
        tfe = (TransfoExterne) vector.elementAt(0);
        extPt = tfe;
        panExt = (JPanel) vector.elementAt(1);
        add(panExt);
        panExt.setBounds(0, 0, 400, 300);
        externalInstance = (External) vector.elementAt(3);
        tfe.unitNames = (String[]) vector.elementAt(2);
        tfe.valueC = new double[tfe.unitNames.length];
        tfe.valueA = new double[tfe.unitNames.length];
        tfe.valueB = new double[tfe.unitNames.length];
        tfe.valueD = new double[tfe.unitNames.length];
        tfe.unitSelected = new boolean[tfe.unitNames.length];
        tfe.unitTargets = new String[tfe.unitNames.length];
        tfe.refreshList();
        tfe.typeList = (String[]) vector.elementAt(4);
        repaint();
    }

    /**
     * Same vector layout as setCompFrame, applied to a divider with a 600 by 150 panel. Element 4
     * becomes typeNames, which the divider returns from getLabels.
     */
    public void setDivFrame(Object frameData) {
        Vector vector = (Vector) frameData;
        de = (DividerExterne) vector.elementAt(0);
        extPt = de;
        panExt = (JPanel) vector.elementAt(1);
        add(panExt);
        panExt.setBounds(0, 0, 600, 150);
        externalInstance = (External) vector.elementAt(3);
        de.unitNames = (String[]) vector.elementAt(2);
        de.valueC = new double[de.unitNames.length];
        de.valueA = new double[de.unitNames.length];
        de.valueB = new double[de.unitNames.length];
        de.valueD = new double[de.unitNames.length];
        de.unitSelected = new boolean[de.unitNames.length];
        de.unitTargets = new String[de.unitNames.length];
        de.refreshList();
        de.typeNames = (String[]) vector.elementAt(4);
        repaint();
    }

    /**
     * Mixer counterpart of setDivFrame, where element 4 is stored as the mixer's labels.
     */
    public void setMixFrame(Object frameData) {
        Vector vector = (Vector) frameData;
        me = (MixerExterne) vector.elementAt(0);
        extPt = me;
        panExt = (JPanel) vector.elementAt(1);
        add(panExt);
        panExt.setBounds(0, 0, 600, 150);
        externalInstance = (External) vector.elementAt(3);
        me.unitNames = (String[]) vector.elementAt(2);
        me.valueC = new double[me.unitNames.length];
        me.valueA = new double[me.unitNames.length];
        me.valueB = new double[me.unitNames.length];
        me.valueD = new double[me.unitNames.length];
        me.unitSelected = new boolean[me.unitNames.length];
        me.unitTargets = new String[me.unitNames.length];
        me.refreshList();
        me.labels = (String[]) vector.elementAt(4);
        repaint();
    }

    /**
     * Elements 2 to 7 are temperature, pressure, quality, specific volume, internal energy and
     * enthalpy, in that order, each a Double, and elements 0 and 1 are not read. Calculate runs
     * only after all six are set, and tfe must already have been set by setCompFrame.
     */
    public void setupPointAmont(Vector vector) {
        Double temperature = (Double) vector.elementAt(2);
        tfe.inlet.setTemperature(temperature.doubleValue());
        Double pressure = (Double) vector.elementAt(3);
        tfe.inlet.setPressure(pressure.doubleValue());
        Double quality = (Double) vector.elementAt(4);
        tfe.inlet.setQuality(quality.doubleValue());
        Double specificVolume = (Double) vector.elementAt(5);
        tfe.inlet.setSpecificVolume(specificVolume.doubleValue());
        Double internalEnergy = (Double) vector.elementAt(6);
        tfe.inlet.setInternalEnergy(internalEnergy.doubleValue());
        Double enthalpy = (Double) vector.elementAt(7);
        tfe.inlet.setEnthalpy(enthalpy.doubleValue());
        tfe.inlet.Calculate();
    }

    /**
     * Outlet counterpart of setupPointAmont with the same element layout.
     */
    public void setupPointAval(Vector vector) {
        Double temperature = (Double) vector.elementAt(2);
        tfe.outlet.setTemperature(temperature.doubleValue());
        Double pressure = (Double) vector.elementAt(3);
        tfe.outlet.setPressure(pressure.doubleValue());
        Double quality = (Double) vector.elementAt(4);
        tfe.outlet.setQuality(quality.doubleValue());
        Double specificVolume = (Double) vector.elementAt(5);
        tfe.outlet.setSpecificVolume(specificVolume.doubleValue());
        Double internalEnergy = (Double) vector.elementAt(6);
        tfe.outlet.setInternalEnergy(internalEnergy.doubleValue());
        Double enthalpy = (Double) vector.elementAt(7);
        tfe.outlet.setEnthalpy(enthalpy.doubleValue());
        tfe.outlet.Calculate();
    }

    /**
     * Element 0 names a pipe and elements 1 to 3 are its useful, purchased and other costs. A null
     * vector or a name the project cannot find leaves every pipe unchanged. extPt must already be
     * set by one of the frame setters.
     */
    public void updateProcess(Vector vector) {
        if (vector != null) {
            String name = (String) vector.elementAt(0);
            TransfoWindow window;
            if ((window = extPt.project.findPipeByName(name)) != null) {
                double usefulCostValue = (Double) vector
                        .elementAt(1);
                double purchasedCostValue = (Double) vector
                        .elementAt(2);
                double otherCostValue = (Double) vector.elementAt(3);
                window.usefulCost = usefulCostValue;
                window.purchasedCost = purchasedCostValue;
                window.otherCost = otherCostValue;
            }
        }
    }

    /**
     * Writes to the transformer, so it needs setCompFrame to have run first.
     */
    public void setupFlow(double massFlow) {
        tfe.setMassFlow(massFlow);
    }

    /**
     * Checks the transformer first, then the divider, and otherwise uses the mixer.
     */
    public String getCompName() {
        if (tfe != null) {
            return tfe.getName();
        } else if (de != null) {
            return de.getName();
        } else {
            return me.getName();
        }
    }

    /**
     * The four ComponentType hooks below forward to the Comp methods, so a subclass changes
     * behaviour by overriding those.
     */
    public void readCaract(String text) {
        readCompParameters(text);
    }

    public String saveCaract() {
        return saveCompParameters();
    }

    public String getType() {
        return getCompType();
    }

    public void calcProcess() {
        calculateProcess();
    }

    public double[] getExergyBalance(String[] names) {
        return getCompExergyBalance(names);
    }

    public double[] getCompExergyBalance(String[] names) {
        double[] balance = new double[1];
        balance[0] = 0.0;
        return balance;
    }

    public void calculateProcess() {
    }

    public void readCompParameters(String text) {
    }

    public String saveCompParameters() {
        return "";
    }

    /**
     * Default type label, returned through getType.
     */
    public String getCompType() {
        return "source or sink";
    }
}
