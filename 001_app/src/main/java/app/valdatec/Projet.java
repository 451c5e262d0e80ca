/*
 * Top-level project window for an optimisation application. Its constructor registers the window
 * as NumericUtils.mainFrame and builds the drawing and wait cursors from curseur.gif, falling back
 * to the default cursor when the image is missing or fails to load. Most public methods pass
 * straight through to the same method of ThermoptimFrame, which makes them entry points on this
 * type. The exceptions are getPilotFrame, which exposes the inherited pilotFrame; closeEditor,
 * which disposes the diagram editor window; getInternalClasses, which always returns a new empty
 * vector; setControls, which does nothing; and getFlowConfigClasses, which returns
 * externalClasses.
 */
package app.valdatec;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.ImageProducer;
import java.net.URL;
import java.util.Vector;

import app.diag.DiagramState;
import app.util.NumericUtils;

// *****************************************************************************************
//  OBJET GENERIQUE GERANT L'INTEGRALITE D'UNE APPLICATION D'OPTIMISATION
// *****************************************************************************************

public class Projet
      extends ThermoptimFrame {

   //***************************************************
   public Projet() // Constructeur
   //***************************************************
   {
      // Set before the cursor code, so the frame is registered even when the image cannot be
      // loaded.
      NumericUtils.mainFrame = this;
      // Récupération par URL, du pointeur vers curseur.gif
      try {
         // The name resolves against this class's package. A missing resource gives null and leads
         // to the default-cursor branch.
         URL url = getClass().getResource("curseur.gif");
         if (url != null) {
            // The URL content is cast to ImageProducer; content of another type throws
            // ClassCastException, which the catch below handles.
            DiagramState.icon = createImage( (ImageProducer) url.getContent());
            // The point (4, 3) is the pixel of the image that acts as the cursor's click point.
            DiagramState.cursor = Toolkit.getDefaultToolkit().createCustomCursor(
                  DiagramState.icon,
                  new Point(4, 3),
                  "curseur");
            // A second image is made from the same URL, so the wait cursor looks the same as the
            // drawing cursor but holds its own Image.
            NumericUtils.appIcon = createImage( (ImageProducer) url.getContent());
            NumericUtils.waitCursor = Toolkit.getDefaultToolkit().createCustomCursor(
                  NumericUtils.appIcon,
                  new Point(4, 3),
                  "curseur");
         }
         else {
            // Si pour une raison quelconque, le curseur ne peut être récupéré
            DiagramState.cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
            // Without the image, both cursors use the platform default arrow.
            NumericUtils.waitCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
         }
      }
      catch (Exception ex) {
         // Any failure while reading the image or creating the cursors is printed, and both
         // cursors fall back to the default, so every path through the constructor sets both.
         ex.printStackTrace();
         DiagramState.cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
         NumericUtils.waitCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
      }
   }

   //***********************************************************
   public Vector getProperties(String[] connectList)
   //**********************************************************
   {
      // Passes the connection names through and returns the parent's vector as is.
      return super.getProperties(connectList);
   }

   //*****************************
   public void calcValdatec()
   //****************************/
   {
      super.calcValdatec();
   }

   //********************************************************
   public void loadSelection(String[] componentsList)
   //********************************************************
   {
      super.loadSelection(componentsList);
   }

   //*************************************************************
   public int getConnectionCode(String[] componentsList)
   //*************************************************************
   {
      return super.getConnectionCode(componentsList);
   }

   //*************************************************************
   public String[] getEditorComponentList()
   //*************************************************************
   {
      return super.getEditorComponentList();
   }

   //********************************************
   public String[] getProcessList()
   //********************************************
   {
      return super.getProcessList();
   }

   //********************************************
   public String[] getPointList()
   //********************************************
   {
      return super.getPointList();
   }

   //********************************************
   public String[] getNodeList()
   //********************************************
   {
      return super.getNodeList();
   }

   //********************************************
   public String[] getSubstanceList()
   //********************************************
   {
      return super.getSubstanceList();
   }

   //********************************************
   public String[] getHxList()
   //********************************************
   {
      return super.getHxList();
   }

   //*****************************
   public void setupValdatec()
   //*****************************
   {
      super.setupValdatec();
   }

   //***********************
   public void openEditor()
   //***********************
   {
      super.openEditor();
   }

   //********************************************************
   public void updatePoint(Vector pointData)
   //********************************************************
   {
      super.updatePoint(pointData);
   }

   //********************************************************
   public void updateProcess(Vector processData)
   //********************************************************
   {
      super.updateProcess(processData);
   }

   //********************************************************
   public void updateHX(Vector processData)
   //********************************************************
   {
      super.updateHX(processData);
   }

   //********************************************************
   public void updateNode(Vector nodeData)
   //********************************************************
   {
      super.updateNode(nodeData);
   }

   //********************************************************
   public void updateSetPressure(Vector nodeData)
   //********************************************************
   {
      super.updateSetPressure(nodeData);
   }

   //********************************************************
   public void setupChart(Vector data)
   //********************************************************
   {
      super.setupChart(data);
   }

   //********************************************************
   public void displayComponent(Vector data)
   //********************************************************
   {
      super.displayComponent(data);
   }

   //********************************************************
   public Vector getExternalClassInstances()
   //********************************************************
   {
      return super.getExternalClassInstances();
   }

   //********************************************************
   public void bindTechnoDesigns(Vector classNames)
   //********************************************************
   {
      super.bindTechnoDesigns(classNames);
   }

   //********************************************************
   public PilotFrame getPilotFrame()
   //********************************************************
   {
      // Returns the inherited pilotFrame field as is.
      return pilotFrame;
   }

   //********************************************************
   public void closeEditor()
   //********************************************************
   {
      // The cast requires diagSchema.getFrame() to return a Window; any other type throws
      // ClassCastException.
      Window ed = (Window) diagSchema.getFrame();
      // Only the editor window is disposed; the diagSchema object itself is kept.
      ed.dispose();
   }

   //********************************************************
   public void setControls()
   //********************************************************
   {
   }

   //********************************************************
   public Vector getInternalClasses()
   //********************************************************
   {
      // A new empty vector on each call, so one caller's changes never reach another.
      return new Vector();
   }

   //********************************************************
   public void setUpstreamFlow(String connectName, double oldMassFlow)
   //********************************************************
   {
      // Passes the connection name and previous mass flow through unchanged.
      super.setUpstreamFlow(connectName, oldMassFlow);
   }

   //********************************************************
   public Vector getFlowConfigClasses()
   //********************************************************
   {
      // Returns the inherited externalClasses vector itself, so callers share it.
      return externalClasses;
   }

}
