package thermo.chart;

import app.util.NumericUtils;

/**
 * Graph frame that also supplies the version text.
 */
public class AboutDiagram extends GraphFrame
{
    /**
     * Version label, then referenceRatio with two decimals and no grouping, then a blank line.
     */
    public final String getVersionText() {
        return new StringBuffer(bundle.getString("version"))
                .append(NumericUtils.formatFixedNoGrouping(NumericUtils.referenceRatio, 2))
                .append("\n\n").toString();
    }
}
