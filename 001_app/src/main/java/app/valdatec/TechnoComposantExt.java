/*
 * Panel for an external technology component. setTechnoFrame unpacks a Vector holding the design,
 * its display panel and the external instance, then adds the panel and repaints. The component
 * name comes from the design when one is set. The type is a fixed label, reading parameters does
 * nothing, and saving returns an empty string.
 */
package app.valdatec;

import cyveVia.External;

import java.util.Vector;

import javax.swing.JPanel;

public class TechnoComposantExt
      extends ThermoComponentPanel {

   public void setTechnoFrame(Object frameTab) {
      // Elements 0, 1 and 2 must be a TechnoDesignExterne, a JPanel and an External; a shorter
      // vector or other types make this throw.
      Vector v = (Vector) frameTab;
      tde = (TechnoDesignExterne) v.elementAt(0);
      // extPt and tde then point to the same design object.
      extPt = tde; // Initialisation de extPt
      panExt = (JPanel) v.elementAt(1);
      add(panExt);
      // Fixed 1200 by 1500 bounds, set after the panel is added.
      panExt.setBounds(0, 0, 1200, 1500);
      externalInstance = (External) v.elementAt(2);
      repaint();
   }

//****************************
   public String getCompName() {
//****************************

      // Retourne le nom du composant technologique externe courant
      String nom = "";
      // With no design set, the name stays the empty string.
      if (tde != null) {
         nom = tde.getName();
      }
      return nom;

   }

   //**********************************************
   public void readCaract(String input) {
      //**********************************************
      readCompParameters(input);
   }

   //**********************************************
   public String saveCaract() {
      return saveCompParameters();
   }

   //**********************************************
   public String getType() {
      //**********************************************
      return getCompType();
   }

   //**********************************************
   public void makeDesign() {
      //**********************************************
   }

   //********************************************************
   public String getCompType() {
      //*************************************************
      return "default techno screen";
   }

   //********************************************
   public void readCompParameters(String parameters) {
      //********************************************
   }

   //********************************************
   public String saveCompParameters() {
      return "";
   }

}
