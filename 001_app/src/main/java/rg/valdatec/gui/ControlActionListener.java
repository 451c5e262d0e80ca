/*
 * Routes clicks from a PinchFrame's menu items and buttons to methods on that same frame, picking
 * the action by comparing the event source against the frame's component fields by identity. The
 * first branches have no return, so control falls through to the later checks, while the later
 * ones return once matched. Several sources share an action: both export-intervals controls call
 * exportIntervals, and both export-fluids controls call optimize.
 */
package rg.valdatec.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** handler for the menu items and buttons of a PinchFrame
 */
final class ControlActionListener implements ActionListener{

  private PinchFrame owner;

 /** On click check the button or menu item and perform the corresponding action.
   */
  public final void actionPerformed(ActionEvent event){

   Object source = event.getSource();

  // menu items

   if (source == owner.targetMinItem) owner.recalculate();
   
   if (source == owner.compositeCurvesItem){
     // nothing to do
   }

   // Branches from here to updateMinimizeItem do not return, so the remaining comparisons still
   // run.
   if ( source == owner.carnotCurveItem){
     owner.fullRecalculate();
   }

   if ( source == owner.updateProblemItem){
     owner.resetState();
   }

  if ( source == owner.mixedHxItem){
    owner.applySelection();
   }

  if (source == owner.updateMinimizeItem){
   owner.updateTarget();
  }
   
   if (source == owner.cfdcItem) {
        owner.showCarnotCurves();
         return;
   }

   if (source == owner.grandCurveItem){
        owner.showCompositeChart();
        return;
      }

  if (source == owner.exportIntervalsItem) {
    owner.exportIntervals();
    return;
  }  
  
  if (source == owner.exportHxItem) {
    owner.exportHxBlocks();
    return;
  }

  // buttons

  if (source == owner.quitButton){
    owner.dispose();
    return;
  }

  if (source == owner.exportIntervalsButton) {
    owner.exportIntervals();
    return;
  }
  
  if (source == owner.exportHxButton) {
    owner.exportHxBlocks();
    return;
  }
  
  if (source == owner.exportFluidsButton) {
    owner.optimize();
    return;
  }

  if (source == owner.exportFluidsItem) {
    owner.optimize();
    return;
  }

  if (source == owner.iterateButton){
   owner.startOptimizer();
   return;
  }

  if (source == owner.stopButton) {
   // Only sets the frame's stopped field; no method is called.
   owner.stopped = true;
   return;
  }

  if ( source == owner.displayTypesButton) {
    owner.onUtilityToggle();
  }

 }

  /**
   * Comparisons read this frame's fields, so register the listener only on that frame's
   * components.
   */
  ControlActionListener(PinchFrame theFrame){
    owner = theFrame;
  }
}
