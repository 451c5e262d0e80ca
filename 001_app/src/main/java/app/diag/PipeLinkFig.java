/*
 * Draws a rectilinear pipe link with its end arrowhead at the middle of the path and a text label
 * with the stream state of a pipe. When the diagram is locked or `flag` is set, `computeRoute`
 * finds the matching pipe window in the project through the source node, or else through the
 * destination node. It writes the formatted mass flow into both port scales of that node and
 * builds the label text with `buildLabelText`. `delete` detaches the edge from both node figures
 * and their ports before removing its owner edge from the graph model. A double-click opens the
 * unit window tied to the source outlet port, or else to the destination inlet port.
 */
package app.diag;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import org.tigris.gef.base.PathConvPercentPlusConst;
import org.tigris.gef.graph.presentation.DefaultGraphModel;
import org.tigris.gef.graph.presentation.NetPort;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigEdge;
import org.tigris.gef.presentation.FigEdgeRectiline;
import org.tigris.gef.presentation.FigText;

import app.corps.Corps;
import app.corps.IdealGas;
import app.valdatec.AbstractUnit;
import app.valdatec.MixerFrame;
import app.valdatec.NodeFrame;
import app.valdatec.PointWindow;
import app.valdatec.ProjetDemo;
import app.valdatec.SeparatorNodeFrame;
import app.valdatec.TransfoWindow;
import app.util.NumericUtils;

/**
 * Direct link figure drawing an arrow at its midpoint and a label with
 * the stream state of the connected point.
 */
public final class PipeLinkFig
  extends FigEdgeRectiline
  implements MouseListener
{
  /** Shared string resource bundle for pipe link tooltip text. */
  private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);

  /** Text label displayed along the pipe link. */
  private FigText label = new FigText(10, 30, 90, 20);

  /** Forces display of the stream values on this link. */
  boolean flag = false;

  /**
   * The label is set to black, unfilled text with line width 0, so only the text shows along the
   * link.
   */
  public PipeLinkFig()
  {
    label.setTextColor(Color.black);
    label.setTextFilled(false);
    label.setFilled(false);
    label.setLineWidth(0);
    label.setJustification(0);
  }

  /**
   * The arrowhead is painted between the point at half the perimeter length and a point 2 units
   * further on, so it sits in the middle of the link, oriented by those two points.
   */
  protected final void paintArrowHeads(Graphics graphics)
  {
    ((FigEdge)this)._arrowHeadEnd.paint(graphics, pointAlongPerimeter(getPerimeterLength()/2), pointAlongPerimeter(getPerimeterLength()/2 + 2));
  }

  /**
   * Label content is resolved first; the label is then attached at 40 percent of the path, and the
   * inherited routing runs last.
   */
  public final void computeRoute()
  {
    // Set to 1 when a source-side lookup finds a pipe, which skips the destination fallback.
    int found = 0;

    // The destination node is read here only for the mixer check; the fallback below reads it
    // again.
    NodeFig figNode = (NodeFig)((FigEdge)this).getDestFigNode();
    ValdatecNode destNode = (ValdatecNode)((Fig)figNode).getOwner();
    // A mixer destination or a divider source makes _useNearest take the current value of
    // NumericUtils.separateBranches.
    if (destNode instanceof MixerNode)
    {
      ((FigEdge)this)._useNearest = NumericUtils.separateBranches;
    }
    NodeFig sourceFig = (NodeFig)((FigEdge)this).getSourceFigNode();
    ValdatecNode sourceNode = (ValdatecNode)((Fig)sourceFig).getOwner();
    if (sourceNode instanceof DividerNode)
    {
      ((FigEdge)this)._useNearest = NumericUtils.separateBranches;
    }
    // Pipes and valves are looked up by the source figure's label text, not by the node's name.
    String name = sourceFig.getLabelText();
    String content = "";
    // When the diagram is neither locked nor flagged, `content` stays empty and the label is
    // cleared.
    if (DiagramState.locked || this.flag)
    {
      ProjetDemo project = DiagramState.project;
      if (project != null)
      {
        // For a connectable source, the pipe named after the source gives the point state from its
        // outlet and the flow from `getValue`.
        if (sourceNode.isConnectable())
        {
          TransfoWindow window = project.findPipeByName(name);
          if (window != null)
          {
            // found is set here and in the separator/mixer branch, so the destination lookup below
            // only runs when neither found a pipe.
            found = 1;
            PointWindow passiveFig = window.outlet;
            double length = window.getValue();
            content = buildLabelText(passiveFig, length);

            // The mass flow is formatted with 8 significant digits and written to both the outlet
            // and inlet port scales of the source node.
            sourceNode.outletPort.setScale(NumericUtils.formatSignificant(window.massFlow, 8, app.util.NumericUtils.defaultLocale, true));
            sourceNode.inletPort.setScale(NumericUtils.formatSignificant(window.massFlow, 8, app.util.NumericUtils.defaultLocale, true));
          }
        }
        else
        {
          // For a non-connectable source, only a separator or mixer frame found by that name leads
          // on to a pipe lookup.
          NodeFrame nodeFrame = project.findValveByName(name);
          if ((nodeFrame != null) && ((nodeFrame instanceof SeparatorNodeFrame) || (nodeFrame instanceof MixerFrame)))
          {
            if (((FigEdge)this)._destFigNode != null)
            {
              // The pipe is now searched under the destination node's name (`getName`), not under
              // a figure label.
              name = ((ValdatecNode)((Fig)((FigEdge)this)._destFigNode).getOwner()).getName();
              TransfoWindow window = project.findPipeByName(name);
              if (window != null)
              {
                found = 1;
                PointWindow passiveFig = window.inlet;
                // A separator takes the flow from the pipe, and a mixer takes it from its own
                // frame's `getFlow`.
                double length = (nodeFrame instanceof SeparatorNodeFrame)
                  ? window.getValue()
                  : nodeFrame.getFlow();
                content = buildLabelText(passiveFig, length);

                sourceNode.outletPort.setScale(NumericUtils.formatSignificant(window.massFlow, 8, app.util.NumericUtils.defaultLocale, true));
                sourceNode.inletPort.setScale(NumericUtils.formatSignificant(window.massFlow, 8, app.util.NumericUtils.defaultLocale, true));
              }
            }
          }
        }
        // In the fallback, the destination figure's label names the pipe, the state comes from the
        // pipe's inlet, and the scales go to the destination node's ports.
        if (found == 0)
        {
          figNode = (NodeFig)((FigEdge)this).getDestFigNode();
          destNode = (ValdatecNode)((Fig)figNode).getOwner();
          name = figNode.getLabelText();
          if (destNode.isConnectable())
          {
            TransfoWindow window = project.findPipeByName(name);
            if (window != null)
            {
              PointWindow passiveFig = window.inlet;
              double length = window.getValue();
              content = buildLabelText(passiveFig, length);

              destNode.outletPort.setScale(NumericUtils.formatSignificant(window.massFlow, 8, app.util.NumericUtils.defaultLocale, true));
              destNode.inletPort.setScale(NumericUtils.formatSignificant(window.massFlow, 8, app.util.NumericUtils.defaultLocale, true));
            }
          }
        }
      }
    }
    // If no pipe was found, the label is set to the empty string.
    label.setText(content);
    ((FigEdge)this).addPathItem(label, new PathConvPercentPlusConst(this, 40, 0, 0));
    // Clearing `_initiallyLaidOut` makes the inherited `computeRoute` lay the edge out again
    // rather than keep its existing path.
    super._initiallyLaidOut = false;
    super.computeRoute();
  }

  /**
   * Builds the label text displayed on the pipe link from the supplied
   * stream state and flow rate.
   */
  private static String buildLabelText(PointWindow passiveFig, double length)
  {
    // A point that is not validated yields the empty string, so the label shows nothing.
    String text = "";
    String vaporText = "";

    // The quality line is added only for values strictly between 0 and 1. For example, 0.5 adds "x
    // = …", while 0.0 or 1.0 adds nothing.
    if ((passiveFig.quality > 0.0d) && (passiveFig.quality < 1.0d))
    {
      vaporText = "\n x = " + NumericUtils.formatGrouped(passiveFig.quality, 3, app.util.NumericUtils.defaultLocale);
    }
    // Only an `IdealGas` with `hasWater` counts as humid air; otherwise `moistureFraction` stays 0
    // and the ordinary variant is used.
    Corps corps = passiveFig.corps;
    double moistureFraction = 0.0d;
    boolean isHumidAir = false;
    if (corps instanceof IdealGas)
    {
      IdealGas idealGas = (IdealGas)corps;
      if (idealGas.hasWater)
      {
        isHumidAir = true;
        moistureFraction = passiveFig.humidity;
      }
    }
    // Both variants begin with five line breaks before the body name.
    if (passiveFig.validated)
    {
      // Dry-air flow is length / (1 + w). For example, 1.02 with w = 0.02 gives 1.00. This variant
      // shows the point's q' in place of H and omits the quality line.
      if (NumericUtils.displaySpecificUnits && isHumidAir)
      {
        text = "\n\n\n\n\n " + passiveFig.corps.nom
          + "\n m_s = " + NumericUtils.formatGrouped(length / (moistureFraction + 1.0d), 2, app.util.NumericUtils.defaultLocale)
          + NumericUtils.flowUnitLabels[NumericUtils.unitIndex]
          + "\n T = " + NumericUtils.formatGrouped(passiveFig.temperature - NumericUtils.temperatureOffset, 2, app.util.NumericUtils.defaultLocale) + " " + NumericUtils.temperatureUnit
          + "\n p = " + NumericUtils.formatGrouped(passiveFig.pressure, 2, app.util.NumericUtils.defaultLocale) + " bar"
          + "\n q' = " + NumericUtils.formatGrouped(passiveFig.qPrimeField.parseValue(), 2, app.util.NumericUtils.defaultLocale) + " kJ/kg";
      }
      else
      {
        // unitIndex must be a valid index into flowUnitLabels. The temperature is shown offset by
        // NumericUtils.temperatureOffset.
        text = "\n\n\n\n\n " + passiveFig.corps.nom
          + "\n m = " + NumericUtils.formatGrouped(length, 2, app.util.NumericUtils.defaultLocale)
          + NumericUtils.flowUnitLabels[NumericUtils.unitIndex]
          + "\n T = " + NumericUtils.formatGrouped(passiveFig.temperature - NumericUtils.temperatureOffset, 2, app.util.NumericUtils.defaultLocale) + " " + NumericUtils.temperatureUnit
          + "\n p = " + NumericUtils.formatGrouped(passiveFig.pressure, 2, app.util.NumericUtils.defaultLocale) + " bar"
          + "\n H = " + NumericUtils.formatGrouped(passiveFig.enthalpy, 2, app.util.NumericUtils.defaultLocale) + " kJ/kg"
          + vaporText;
      }
    }
    return text;
  }

  /**
   * Detaching happens in the order source, then destination, then the inherited delete, and
   * finally the graph model.
   */
  public final void delete()
  {
    // The owner edge is read before `super.delete()`, because it is still needed afterwards to
    // remove the edge from the graph model.
    PipeEdge pipeEdge = (PipeEdge)((Fig)this).getOwner();
    if (((FigEdge)this)._sourceFigNode != null)
    {
      ((FigEdge)this)._sourceFigNode.removeFigEdge(this);
      ((Fig)((FigEdge)this)._sourceFigNode).getOwner();
      Fig portFig = ((FigEdge)this).getSourcePortFig();
      // If the port figure has no owner, the port is left as it is, but the node figure has
      // already dropped this edge.
      ValdatecPort port = (ValdatecPort)portFig.getOwner();
      if (port != null)
      {
        ((NetPort)port).removeEdge(pipeEdge);
        // After the edge is removed, the port's `enabled` flag is set back to true.
        port.enabled = true;
      }
    }
    if (((FigEdge)this)._destFigNode != null)
    {
      ((FigEdge)this)._destFigNode.removeFigEdge(this);
      ((Fig)((FigEdge)this)._destFigNode).getOwner();
      Fig portFig = ((FigEdge)this).getDestPortFig();
      ValdatecPort port = (ValdatecPort)portFig.getOwner();
      if (port != null)
      {
        ((NetPort)port).removeEdge(pipeEdge);
        port.enabled = true;
      }
    }
    // `DiagramState.graphPanel` is cast to `DefaultGraphModel` for the removal, so it must be an
    // instance of it.
    super.delete();
    if (pipeEdge != null)
    {
      ((DefaultGraphModel)DiagramState.graphPanel).removeEdge(pipeEdge);
    }
  }

  public final void mouseEntered(MouseEvent mouseEvent)
  {
  }

  public final void mouseExited(MouseEvent mouseEvent)
  {
  }

  /**
   * On double-click, shows the unit attached to the outlet port of the
   * source node, or else the one attached to the inlet port of the
   * destination node.
   */
  public final void mousePressed(MouseEvent mouseEvent)
  {
    // A single click does nothing; any click count of 2 or more triggers the lookup.
    Object source = mouseEvent.getSource();
    int clickCount = mouseEvent.getClickCount();
    if (clickCount >= 2)
    {
      FigEdge figEdge = this;
      ProjetDemo project = DiagramState.project;
      NodeFig sourceFig = (NodeFig)figEdge.getSourceFigNode();
      ValdatecNode sourceNode = (ValdatecNode)((Fig)sourceFig).getOwner();
      ValdatecPort outletPort = sourceNode.outletPort;
      // The source outlet port's label is the key. When a unit is found it is shown, and the
      // method returns without checking the destination.
      AbstractUnit rebouilleurFrame = project.findConnection(outletPort.getLabel());
      if (rebouilleurFrame != null)
      {
        rebouilleurFrame.setVisible(true);
        return;
      }
      NodeFig destFig = (NodeFig)figEdge.getDestFigNode();
      ValdatecNode destNode = (ValdatecNode)((Fig)destFig).getOwner();
      ValdatecPort inletPort = destNode.inletPort;
      AbstractUnit valveFrame = project.findConnection(inletPort.getLabel());
      if (valveFrame != null)
      {
        valveFrame.setVisible(true);
      }
    }
  }

  public final void mouseReleased(MouseEvent mouseEvent)
  {
  }

  public final void mouseClicked(MouseEvent mouseEvent)
  {
  }

  /**
   * Every position on the link gets the same bundle text.
   */
  public final String getTipString(MouseEvent mouseEvent)
  {
    return bundle.getString("lien_direct");
  }
}
