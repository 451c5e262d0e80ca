/*
 * Base window for a pilot diagram that drives an application: a hidden JFrame with absolute layout
 * that holds a Projet. It has empty calculation hooks. readCaract and transferTechnoData both go
 * to readCompParameters, which does nothing, and saveCaract returns saveCompParameters, a single
 * space. The window is placed at (50, 50) whenever it is shown, and the first addNotify enlarges
 * it by its insets.
 */
package app.valdatec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import app.diag.DiagramState;

// *****************************************************************************************
//  SCHEMA PILOTANT UNE APPLICATION
// *****************************************************************************************

public class PilotFrame
      extends JFrame {

   private static final long serialVersionUID = -7328224824210790756L;
   Projet proj;

//***************************************************************
public PilotFrame()
//***************************************************************
{
   this.setTitle("Pilot frame");
   this.getContentPane().setLayout(null);
   this.setSize(642, 459);
   this.setVisible(false);
}

//***************************************************************
public PilotFrame(Projet proj)
//***************************************************************
{
   this();
   this.proj = proj;
}

//**********************************
public Projet getProjet() {
   // Returns the shared DiagramState.project, not the proj field set by the constructor.
   return DiagramState.project;
}

/***************************************************************/
public void calculatePilot()
//**************************************************************/
{
}

/***************************************************************/
public void stopPilotCalculations()
//**************************************************************/
{
}

/***************************************************************/
public void transferTechnoData(String data)
//**************************************************************/
{
   readCompParameters(data);
}

//***************************************************************
public void readCaract(String input) {
   readCompParameters(input);
}

//***************************************************************
public String saveCaract() {
   return saveCompParameters();
}

//***************************************************************
public void readCompParameters(String input) {
}

//***************************************************************
public String saveCompParameters() {
   // A single space, not an empty string.
   return " ";
}

//***********************************************
public void setVisible(boolean visible) {
//**********************************************
   if (visible) {
      setLocation(50, 50);
   }
   super.setVisible(visible);
}

//***************************************************************
public void addNotify() {
//***************************************************************
   // Record the size of the window prior to calling parents addNotify.
   Dimension size = getSize();

   super.addNotify();

   // Ensures the inset adjustment happens only once; without it each later addNotify would enlarge
   // the frame again.
   if (fComponentsAdjusted) {
      return;
   }

   // Adjust components according to the insets
   Insets insets = getInsets();
   // For example, 642x459 with insets of 4 left, 4 right, 30 top and 4 bottom becomes 650x493.
   setSize(insets.left + insets.right + size.width,
           insets.top + insets.bottom + size.height);

   Component components[] = getContentPane().getComponents();
   for (int i = 0; i < components.length; i++) {
      Point p = components[i].getLocation();
      p.translate(insets.left, insets.top);
      // Each child moves down and right by the top and left insets, so it keeps its place inside
      // the client area.
      components[i].setLocation(p);
   }
   fComponentsAdjusted = true;
}

// Used for addNotify check.
boolean fComponentsAdjusted = false;

void PilotFrame_WindowClosing(WindowEvent e) {
   dispose();
}

}
