/*
 * Draws a mixer as three converging input strokes meeting one output stroke inside a diamond, all
 * sized by the shared figure scale, with a blue inlet and a green outlet port. relayout rebuilds
 * the stroke polygon at absolute coordinates and mirrors it, and the ports, when the hot side is
 * on the right. setOwner binds the node's inlet and outlet to the port figures. openEditor only
 * reopens an existing component page with the same name.
 */
package app.struc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

import org.tigris.gef.presentation.FigPoly;
import org.tigris.gef.presentation.FigRect;

import app.valdatec.Projet;

/** MixerFig definition. */
public class MixerFig extends FigValdatec {


  /** Constructor */
  public MixerFig() {
    double a = scale;
    // The polygon runs from (15,0) to the origin, out to (-15,12) and back, to (-15,0) and back,
    // then to (-15,-12) and back, each times the scale. The int casts truncate, so at scale 1.5,
    // a*15 gives 22.
    arrowXs = new int[] {(int)(a*15.0),0,(int)(-a*15.0),0,(int)(-a*15.0),0,(int)(-a*15.0),0};
    arrowYs = new int[] {0,0,(int)(a*12.0),0,0,0,(int)(-a*12.0),0};
    barXs = new int[] {(int)(-a*35.0),0,(int)(a*35.0),0};
    // The diamond has vertices (-35,0), (0,35), (35,0) and (0,-35), each times the scale.
    barYs = new int[] {0,(int)(a*35.0),0,(int)(-a*35.0)};
    accentFig=new FigPoly(Color.black,Color.white);
    ((FigPoly) accentFig).setPolygon(new java.awt.Polygon(barXs,barYs,4));
    bodyFig=new FigPoly(Color.black,Color.white);
    ((FigPoly) bodyFig).setPolygon(new java.awt.Polygon(arrowXs,arrowYs,8));
    inPortFig = new FigRect((int)(-a*25.0),(int)(-a*10.0),(int)(a*8.0),(int)(a*20.0),Color.black,Color.blue);
    outPortFig = new FigRect((int)(a*17.0),(int)(-a*4.0),(int)(a*8.0),(int)(a*8.0),Color.black,Color.green);
    nameText.setLocation(0,(int)(a*35.0));
    removeFig(outletText);
    addFig(accentFig);
    addFig(bodyFig);
    addFig(inPortFig);
    addFig(outPortFig);
  }

  /**
   * Field initializers run before the constructor body, so scale already holds figureScale when
   * the constructor reads it.
   */
  private double scale = StrucState.figureScale;
  private int[] arrowXs;
  private int[] arrowYs;
  private int[] barXs;
  private int[] barYs;

  /** puts ports at the right place. To be redefined */
  public void relayout(boolean hotToRight) {

    double a = scale;
    Point p = getLocation();
    Dimension cur = getSize();
    // x1 and y1 are the stroke hub, two pixels right of and four above the figure centre;
    // accentFig is not moved here.
    int x1 = p.x+cur.width/2+2;
    int y1 = p.y+cur.height/2-4;
    if (hotToRight==false) {
       flipped=false;
           int[] xs = {x1+ (int)(a*15.0),x1,x1-(int)(a*15.0),x1,x1-(int)(a*15.0),x1,x1-(int)(a*15.0),x1};
       int[] ys = {y1,y1,y1+(int)(a*12.0),y1,y1,y1,y1-(int)(a*12.0),y1};
       ((FigPoly) bodyFig).setPolygon(new java.awt.Polygon(xs,ys,8));
       inPortFig.setLocation(x1-(int)(a*25.0),y1-(int)(a*10.0));
       outPortFig.setLocation(x1+(int)(a*17.0),y1-(int)(a*4.0));
    }
    else {
       flipped=true;
           int[] xs = {x1-(int)(a*15.0),x1,x1+(int)(a*15.0),x1,x1+(int)(a*15.0),x1,x1+(int)(a*15.0),x1};
       int[] ys = {y1,y1,y1+(int)(a*12.0),y1,y1,y1,y1-(int)(a*12.0),y1};
       ((FigPoly) bodyFig).setPolygon(new java.awt.Polygon(xs,ys,8));
       // When flipped, the inlet moves to x1+17a and the outlet to x1-25a, which swaps their
       // unflipped x offsets.
       inPortFig.setLocation(x1+(int)(a*17.0),y1-(int)(a*10.0));
       outPortFig.setLocation(x1-(int)(a*25.0),y1-(int)(a*4.0));
    }
  }

  public void setOwner(Object owner) {
    super.setOwner(owner);
    if (!(owner instanceof MixerNode))
      return;
    MixerNode m = (MixerNode) owner;
    nameText.setText(m.getSerial()+"");
    bindPort(m.inlet,inPortFig);
    bindPort(m.outlet,outPortFig);
  }

  public void openEditor(boolean clicNonEdit) {
    Object n = getOwner();
    Projet pdm = StrucState.projet;
    
    //find composant page corresponding
    int i;
    // Pages are searched in order and only the first with a matching name is shown; when none
    // matches, nothing happens.
    for (i=0;i<StrucState.pages.size();i++) {
      ComponentDialog ce = (ComponentDialog) StrucState.pages.elementAt(i);
      if (ce.getName().equals(getName()) ) {ce.show();break;}
    }
  }
}
