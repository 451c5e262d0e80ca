/*
 * Extends the demo frame with an optional PinchFrame held in pinchScreen, whose lifecycle follows
 * the project. reset and resetExtras dispose it, clearProject clears its data, skipOptimSection
 * builds a new one from a reader, and onCalculationDone copies results into it. The class also
 * reveals windows named in request vectors and overrides several menu hooks, three of them with
 * empty bodies.
 */
package app.valdatec;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.util.Vector;

import javax.swing.JOptionPane;

import app.struc.Schema;
import app.struc.StrucState;
import rg.valdatec.gui.PinchFrame;
import app.util.NumericUtils;

public class ThermoptimFrame extends BaseDemoFrame
{
    public PinchFrame pinchScreen = null;

    public final void checkOptimAccess()
    {
    }

    /**
     * The pinch window is disposed after the inherited reset, but the field keeps its reference
     * here, unlike in resetExtras.
     */
    public synchronized final void reset()
    {
        super.reset();
        if (pinchScreen != null)
        {
            pinchScreen.disposeAll();
        }
    }

    public final void skipOptimSection(BufferedReader reader, int count, String text)
    {
        setTitle(new StringBuffer("THERMOPTIM Java.    ").append(messages.getString("Copyright_J._Sample_1999")).append("    ").append(messages.getString("charge_optim")).toString());
        // Any previous pinch window has its data cleared first, and then the field points to the
        // newly loaded one.
        if (pinchScreen != null) pinchScreen.clearData();
        pinchScreen = new PinchFrame(this);
        pinchScreen.loadData(reader, count, text);
    }

    public final void onOpened()
    {
        // When a pinch window exists, the inherited onOpened is skipped entirely and only its
        // fluids are exported.
        if (pinchScreen != null)
        {
            pinchScreen.exportPinchFluids();
        } else super.onOpened();
    }

    // the vector holds the component type followed by its name or value
    public void displayComponent(Vector request)
    {
        // The vector needs at least two String elements; fewer throw
        // ArrayIndexOutOfBoundsException and non-strings throw ClassCastException, while unknown
        // types are ignored. For type T0_exer°C, the name is parsed as a number and
        // temperatureOffset is added, so "15" sets referenceTemperature to 15 plus that offset.
        String type = (String)request.elementAt(0);
        String name = (String)request.elementAt(1);
        if (type.equals("process"))
        {
            TransfoWindow process;
            if ((process = findPipeByName(name)) != null) process.setVisible(true);
        }
        else if (type.equals("point"))
        {
            AbstractUnit point;
            if ((point = findConnection(name)) != null) point.setVisible(true);
        }
        else if (type.equals("node"))
        {
            NodeFrame node;
            if ((node = findValveByName(name)) != null) node.setVisible(true);
        }
        else if (type.equals("hX"))
        {
            HeatExchanger exchanger;
            if ((exchanger = findSourceByName(name)) != null) exchanger.setVisible(true);
        }
        else if (type.equals("pinchScreen"))
        {
            if (pinchScreen != null) pinchScreen.setVisible(true);
        }
        else if (type.equals("strucProdScreen"))
        {
            // The structure schema is built on the first request; later requests only reshow
            // StrucState.mainFrame.
            if (schema == null)
            {
                schema = new Schema(this);
            }
            else
            {
                StrucState.mainFrame.setVisible(true);
            }
        } else if (type.equals("T0_exer\u00b0C")) NumericUtils.referenceTemperature = NumericUtils.parseDouble(name) + NumericUtils.temperatureOffset;
    }

    public final void clearProject()
    {
        super.clearProject();
        if (pinchScreen != null)
        {
            pinchScreen.clearData();
        }
    }

    /**
     * Disposes and drops the pinch window, so later code sees null and the next use builds a new
     * one.
     */
    final void resetExtras()
    {
        if (pinchScreen != null) pinchScreen.disposeAll();
        pinchScreen = null;
    }

    public final void showHelpUnavailable()
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The window is created lazily. It is shown only when isActive reports true; otherwise the
        // menuNonAccess message appears and autoCalc stays unchanged.
        if (pinchScreen == null) pinchScreen = new PinchFrame(this);

        if (pinchScreen.isActive() == true)
        {
            autoCalc = true;
            pinchScreen.show();
        }
        else
        {
            JOptionPane.showMessageDialog(this, messages.getString("menuNonAccess"));
        }

        // The default cursor is restored on both branches.
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Empty overrides: this and the next two menu actions do nothing in this frame.
     */
    public final void showUnavailableMenuOne()
    {
    }

    public final void showUnavailableMenuTwo()
    {
    }

    public final void showUnavailableMenuThree()
    {
    }

    public final void onCalculationDone()
    {
        if (pinchScreen != null)
        {
            // Copies three parsed result fields into the pinch window, passing 5 for efficiency
            // and 2 for the two energy values; nothing happens when there is no pinch window.
            pinchScreen.efficiencyField.setValueChecked(efficiency.parseValue(), 5);
            pinchScreen.usefulEnergyField.setValueChecked(dataChamp.parseValue(), 2);
            pinchScreen.purchasedEnergyField.setValueChecked(doubleField.parseValue(), 2);
        }
    }

    public final String getVersionText()
    {
        // The bundle's version text is followed by referenceRatio formatted through
        // formatFixedNoGrouping with 2, then " demonstration" and two line breaks.
        return new StringBuffer(String.valueOf(messages.getString("version"))).append(NumericUtils.formatFixedNoGrouping(NumericUtils.referenceRatio, 2)).append(" demonstration\n\n").toString();
    }
}
