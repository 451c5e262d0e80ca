package app.valdatec;

import cyveVia.ExtPilot;
import cyveVia.ExtTechnoDesign;
import cyveVia.External;
import cyveVia.TechDesignExterne;
import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;
import app.struc.Schema;
import app.util.DoubleChamp;
import app.util.ListChoiceDialog;
import app.util.LicenseFrame;
import app.util.NumericUtils;
import thermo.chart.AboutDiagram;
import thermo.chart.CycleManagerFrame;
import thermo.chart.GraphFrame;
import thermo.chart.VaporDiagram;

public class ProjetDemo extends JFrame implements Serializable
{
 protected static ResourceBundle messages
 = ResourceBundle.getBundle (NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
 public Vector processes;   //processus compris dans le projet
 public Vector points;
 public Vector corpses;
 public Vector connectors;
 public Vector nodes;     // les noeuds: mixers et diviseurs
 public Vector heatExchangers;
 Vector extras;  //conteneur des conceptions techniques externes
 private Vector upstreamVisited;
 
 String projectPath;
 public int mode;
 public Schema schema;     //le schema associe
 public rg.diag.Schema diagSchema;
 private String currentPath;
 LicenseFrame helper;
 boolean modified;
 ImageIcon icon;
 
 protected Object[][] tableData;
 public String[] columnNames;
 protected Object[] columnTitles;
 protected Object[] junctionHeaders;
 protected Object[] columnValues;
 private TableModel tableModel;
 private JScrollPane scrollPane;
 public JTable secondTable;
 public JTable table;
 private ChartFrame chartFrame;
 PilotFrame pilotFrame;
 private String compParameters;
 private String pendingFileName;
 
 private String[] pilotCodes;
 private  Class[] pilotClasses;  //les classes de pilotage
 ExtPilot extPilot;
 private String componentText;
 TechnoScreen configFrame;
 private String baseDirectory;
 
 public DoubleChamp doubleField;
 private DoubleChamp calculableTypesField;
 JComboBox flowUnitComboBox;
 private JMenuBar menuBar;
 JMenuItem newProjectItem;
 JMenuItem nodeMenuItem;
 protected JMenuItem saveMenuItem;
 JMenuItem loadMenuItem;
 JMenuItem exampleLibraryItem;
 JMenuItem importMenuItem;
 private JMenu fileMenu;
 JMenuItem autoSimulationItem;

 public void bindTechnoDesigns (Vector specs)
 {
  // Rebuilt from scratch, so it holds exactly one techno design per spec from this call.
  extras = new Vector ();
  for (int i = 0; i < specs.size (); i++)
   {
    ExtTechnoDesign technoDesign;
    // Each spec holds the component name at 0, its type at 1 ("HeatEx", "ThermoCoupler", or
    // anything else for a process) and the ExtTechnoDesign at 2.
    Object[] spec = (Object[]) specs.elementAt (i); //infos d'UNE technodesign
    String componentName = (String) spec[0];
    String componentType = (String) spec[1];
    technoDesign = (ExtTechnoDesign) spec[2];
    AbstractUnit component = null;
    if (componentType.equals ("HeatEx"))
     {
      component = findSourceByName (componentName);
     }
    else if (componentType.equals ("ThermoCoupler"))
     {
      component = (ThermoCoupler)findSourceByName (componentName);
     }
    else
     {
      component = findPipeByName (componentName);
     }
    // Whatever techno design the component had is replaced by a new TechnoDesignExterne. Before
    // each designPanel assignment, the previous panel is removed from contentPanel, so only the
    // last one stays shown.
    component.technoDesign = new TechnoDesignExterne (this, component);
    if (component.technoDesign.designPanel != null)
     {
      component.technoDesign.contentPanel.remove (component.technoDesign.designPanel);
     }
    component.technoDesign.designPanel = technoDesign.tde;
    //...pour recevoir les panels vraiment générés
    if (component.technoDesign.designPanel != null)
     {
      component.technoDesign.contentPanel.remove (component.technoDesign.designPanel);
     }
    // The cast needs the runtime object to be a Projet; a plain ProjetDemo would throw
    // ClassCastException here.
    component.technoDesign.designPanel = new TechDesignExterne ((Projet) this,
					  technoDesign,
					  component.technoDesign);
    component.technoDesign.showDesignPanel ();
    component.technoDesign.designName = technoDesign.getClassName (); //le nom de la classe
      // présentée comme conception
    component.technoDesign.setComponentName (componentName);
   
    component.technoDesign.typeLabel.setText (((External) technoDesign).getCompType ());
   extras.addElement (component.technoDesign);
  }
  // The configuration table is refreshed only if it has already been opened.
  if (configFrame != null)
   {
    configFrame.refreshExternTable ();
   }
 }


 /**
   Limitations à apporter quand on lance la version VALDATEC
  */
 public void setupValdatec ()
  {
   // These items are only disabled here; nothing in this class enables them again.
   newProjectItem.setEnabled (false);
   nodeMenuItem.setEnabled (false);
   loadMenuItem.setEnabled (false);
   exampleLibraryItem.setEnabled (false);
   importMenuItem.setEnabled (false);
   saveMenuItem.setEnabled (false);
  }

 public void openEditor ()
  {
   diagSchema = new rg.diag.Schema ((ProjetDemo) this);
  }

 
 /**
S'il existe un point du nom indiqué, 
y appliquer les valeurs suivantes.
*/
 public void updatePoint (Vector info)
  {

   // Layout: 1/2 temperature flag and value, 3/4 enthalpy, 5/6 quality, 7 humidity flag, 8
   // humidity command, 9 its value, 10/11 special parameter, 12/13 extra parameter. All entries
   // are Strings and are parsed here.
   String pointName = (String) info.elementAt (0); //le nom du point
   CorpsDialog tp = findConnection (pointName);
   if (tp != null)
    {
     boolean hasT = NumericUtils.parseBoolean ((String) info.elementAt (1));
     double v = NumericUtils.parseDouble ((String) info.elementAt (2));
     boolean hasH = NumericUtils.parseBoolean ((String) info.elementAt (3));
     double h = NumericUtils.parseDouble ((String) info.elementAt (4));
     boolean hasQ = NumericUtils.parseBoolean ((String) info.elementAt (5));
     double q = NumericUtils.parseDouble ((String) info.elementAt (6));
     if (hasT) tp.setTemperature (v);
     if (hasH)
      {
       if (tp.directEnthalpySet) tp.setEnthalpy (h);
       else { tp.setEnthalpyValue (h); tp.applyEnthalpy (); }
      }
     if (hasQ) tp.setQuality (q);
     // Temperature, enthalpy and quality are applied and the state is updated before the humidity
     // commands, so those commands work on the new state.
     tp.updateState ();
     if (info.size () > 7)
      {
       boolean hasW = NumericUtils.parseBoolean ((String) info.elementAt (7)); 
       if (hasW)
	{
	 if (tp.corps.typeCorps == 4) //si c'est un gaz composé
	  {
	   String choice = (String)info.elementAt (8); //calcul demandé
	   String o = (String)info.elementAt (9);
	   // The commands are matched by exact text; an unknown command changes nothing.
	   if (choice.equals("setW and calculate all")) 
            { tp.setHumidity (NumericUtils.parseDouble (o)); tp.calculateAll (true); }
	   if (choice.equals("setW and calculate q'")) 
	       { tp.setHumidity (NumericUtils.parseDouble (o)); tp.calculateMoistProperties (false); }
	   if (choice.equals("setEpsi")) 
	      { tp.setRelativeHumidity (NumericUtils.parseDouble  (o)); tp.updateFromRelativeHumidity (); }
	   if (choice.equals("setEpsi and calculate")) 
	     { 
               tp.setRelativeHumidity (NumericUtils.parseDouble  (o)); tp.updateFromRelativeHumidity ();
	       tp.calculateMoistProperties (false); 
	     }
	   if (choice.equals("calcWsat")) 
	      { 
		tp.setHumidity (tp.saturationHumidity (NumericUtils.parseDouble  (o)));
		tp.calculateMoistProperties (false);
	      }
	   if (choice.equals("modHum")) 
	     {
	       tp.modifyHumidity (false);
	     }
       	   if (choice.equals("setGasHum")) 
				  {
				   tp.setGasHumidity (NumericUtils.parseDouble  (o));
				  }
	      }
	  else JOptionPane.showMessageDialog (this, "Watch out! point " + tp.getName()
	      + "'s substance is not a compound gas.\n" +
				      "You cannot use it for wet gas calculations.");
	}
     }
    // With more than 12 entries, only the extra parameter pair is read and entries 10 and 11 are
    // not applied.
    if (info.size ()  > 10  && info.size () <= 12)
       {
				  boolean hasSpecialParam = 
				    NumericUtils.parseBoolean ((String) info.elementAt (10));
				  if (hasSpecialParam)
				   {
				    double specialParam = 
														   NumericUtils.parseDouble ((String) info.elementAt (11));
				    tp.specialParamField.setValue (specialParam);
						  }
       }
   if (info.size () >  12)  
       {
				 boolean hasExtraParam = 
				    NumericUtils.parseBoolean ((String) info.elementAt (12));
				  if (hasExtraParam)
				   {
				    double extraParam = 
														   NumericUtils.parseDouble ((String) info.elementAt (13));
				       tp.extraParamField.setValue (extraParam);
				   }
       }


      }
   
  }
 
 /**
  Applique les valeurs indiquées au processus du nom donné s'il existe.
*/
 public void updateProcess (Vector info)
  {
   String processName = (String)info.elementAt (0);
   TransfoWindow pc = findPipeByName (processName);
   if (pc != null)
    {
     // Layout: 2/3 mass flow flag and value, 4 calculate flag, 5 flow check, then type-specific
     // pairs from 6 on. Flags are Strings, but values are Double objects; a String value would
     // throw ClassCastException.
     String type = (String) info.elementAt (1);
     boolean hasMassFlow =  NumericUtils.parseBoolean ( (String)info.elementAt (2)) ;
     double massFlow = ( (Double) info.elementAt (3)).doubleValue ();
     if (hasMassFlow)
      {
       pc.setMassFlow (massFlow);
      }
     boolean shouldCalculate =  NumericUtils.parseBoolean ((String) info.elementAt (4));
     boolean hasFlowCheck =  NumericUtils.parseBoolean ((String) info.elementAt (5));
     pc.setFlowCheck.setSelected (hasFlowCheck);
     //selon la classe du process
     if (type.equals ("Compression"))
      {
       TransfoDesign cc = (CompressionTransfo)pc;
       boolean hasEfficiency =  NumericUtils.parseBoolean ((String) info.elementAt (6));
       double efficiency =  ( (Double) info.elementAt (7)).doubleValue ();
       if (hasEfficiency) cc.setEfficiency (efficiency);
       if (info.size () > 8)//gestion du taux de compression
	{
	 boolean hasPressureRatio =  NumericUtils.parseBoolean ((String) info.elementAt (8));
	 double pressureRatio =  ( (Double) info.elementAt (9)).doubleValue ();
	 if (hasPressureRatio) cc.setPressureRatio (pressureRatio);
	}
      }
     if (type.equals ("Expansion"))
      {
       TransfoDesign tc = (ExpansionTransfo)pc;
       boolean hasEfficiency = NumericUtils.parseBoolean ( (String) info.elementAt (6));
       double efficiency =  ( (Double) info.elementAt (7)).doubleValue ();
       if (hasEfficiency) tc.setEfficiency (efficiency);
       if (info.size () > 8)//gestion du taux de détente
	{
	 boolean hasPressureRatio =  NumericUtils.parseBoolean ((String) info.elementAt (8));
	 double pressureRatio =  ( (Double) info.elementAt (9)).doubleValue ();
	 if (hasPressureRatio) tc.setPressureRatio (pressureRatio);

	}
      }
     if (type.equals ("Combustion"))
      {
        CombustionTransfo cl = ( (CombustionTransfo)pc);

       boolean hasTemp =  NumericUtils.parseBoolean ((String) info.elementAt (6));
       double temp =  ( (Double) info.elementAt (7)).doubleValue ();
       if (hasTemp)
       { cl.temperature = temp; cl.tempField.setValue (temp - NumericUtils.lowerBound, 5);
	 }

       if (info.size () > 8)
	{
	 boolean hasLambda =  NumericUtils.parseBoolean ((String) info.elementAt (8));
	 double lambda =  ( (Double) info.elementAt (9)).doubleValue ();
	 if (hasLambda)
	     { cl.lambda = lambda; cl.lambdaField.setValue (lambda, 5);
	      }
	}
       if (info.size () > 10)
				  {
				  boolean hasPower =  NumericUtils.parseBoolean ((String) info.elementAt (10));
				  double power =  ( (Double) info.elementAt (11)).doubleValue ();
				  if (hasPower)
						 {
						  cl.boilerField.setValue (power, 5);
						 }

				  }

      }
     // Runs only after every value above is set, so the calculation sees them all.
     if (shouldCalculate) pc.Calculate ();
    }
  }

  /**
   Fixe la pression du spécificateur de pression du nom donné.
   */
 public void updateSetPressure (Vector info)
  {
   String sp = (String)info.elementAt (0);
   PressureDialog psp = findSetPressureByName (sp);
   if (psp != null)//S'il correspond à un spéci de pression existant...
    {
     Double nd = (Double) info.elementAt (1);
     psp.setPressure (nd.doubleValue ());
     psp.propagatePressure (false);
    }
   // Runs even when no pressure setter has the given name.
   refreshPipeTable ();
  }
 /**
 Applique les valeurs indiquées à l'échangeur du nom donné.
  */
 public void updateHX (Vector info)
  {
   // Layout: 1 calculate flag, 2/3 UA, 4/5 effectiveness, 6/7 minimum temperature difference, 8/9
   // flow-arrangement flag and value.
   HeatExchanger hx = findSourceByName ( (String) info.elementAt (0));  //cherche le hx du nom approprié
   boolean calculate =  NumericUtils.parseBoolean ((String) info.elementAt (1));
   boolean hasUA =  NumericUtils.parseBoolean ((String) info.elementAt (2));
   double ua = ( (Double) info.elementAt (3)).doubleValue ();
   if (hasUA) { hx.ua = ua; hx.uaField.setValue (ua);  }
   boolean hasEpsi =  NumericUtils.parseBoolean ((String) info.elementAt (4));
   double epsi = ( (Double) info.elementAt (5)).doubleValue ();
     
   if (hasEpsi) { hx.effectiveness = epsi; hx.epsilonField.setValue (epsi); }
   boolean hasDTH =  NumericUtils.parseBoolean ((String) info.elementAt (6));
   double dTH = ( (Double) info.elementAt (7)).doubleValue ();
   if (hasDTH) { hx.dtMin =dTH; hx.dtMinField.setValue (dTH);  }
				 
   boolean hasFlowAx =  NumericUtils.parseBoolean ((String) info.elementAt (8));
   boolean flowAx =  NumericUtils.parseBoolean ((String) info.elementAt (9));
   // The two buttons are always set to opposite states.
   if (hasFlowAx) { hx.notFlowAxButton.setSelected (!flowAx); hx.flowAxButton.setSelected (flowAx); }
   if (calculate) hx.Calculate ();

  }
    
 /**
  Applique les valeurs indiquées au noeud du nom donné.
  */
 public void updateNode (Vector info)
  {
   NodeFrame valve = findValveByName ( (String) info.elementAt (0));  //cherche le noeud du nom approprié
   boolean calculate =  NumericUtils.parseBoolean ((String) info.elementAt (1));
   if (valve  instanceof SeparatorNodeFrame)
    {
     SeparatorNodeFrame sep = (SeparatorNodeFrame) valve;
     boolean hasEfficiency = 
     NumericUtils.parseBoolean ((String) info.elementAt (2));
     double efficiency = ( (Double) info.elementAt (3)).doubleValue ();
     if (hasEfficiency) 
      { sep.efficiency =efficiency; sep.efficiencyField.setValue (efficiency, 4); } 
    }
   if (valve instanceof DividerNode)
    {
     DividerNode pr = (DividerNode)valve;
     // Only a vector of exactly 5 entries with a true flag at 2 sets a branch flow by name. That
     // path skips Calculate.
     if (info.size () == 5 && NumericUtils.parseBoolean ((String) info.elementAt (2)))
      {
       calculate = false;
       pr.setFlowByName ( (String) info.elementAt (3), (String) info.elementAt (4));
      }
    }
   if (calculate) valve.Calculate ();
  }

  /**
   Commande du diagramme: nom de la fonction puis son paramètre.
   */

   public void setupChart (Vector param)
  {
   String functionName = (String) param.elementAt (0);
   String parameter = (String) param.elementAt (1);
   if (functionName.equals ("openDiag"))
    {
     int chartType = NumericUtils.parseInt (parameter);
     showHelpDialog (false);
     chartFrame.selectChart (chartType);
     // The cycle directory is baseDirectory/cycle/ followed by vap/ for a VaporDiagram and gaz/
     // for any other chart.
     chartFrame.chart.cycleDir = baseDirectory + File.separator + "cycle" + File.separator;
     if (chartFrame.chart instanceof VaporDiagram) 
      {
       chartFrame.chart.cycleDir += "vap" + File.separator;
      }
     else
      {
        chartFrame.chart.cycleDir += "gaz" + File.separator;
      }
    return;
    }
   if (functionName.equals ("selectSubstance"))
    {
     // With no chart frame, this and the commands below return without effect.
     if (chartFrame != null)
      {
       GraphFrame ch = chartFrame.chart;
       ch.getParams ().select (parameter);
       ch.refresh ();
			 }
    return;
    }

   if (functionName.equals ("readCycle"))
    {
     if (chartFrame != null)
      {
       GraphFrame ch = chartFrame.chart;
       ch.loadCycle (parameter, "");
       ch.toggleLinkingIfOff ();
      }
    return;
    }
   if (functionName.equals ("unSelectCycle"))
    {
     if (chartFrame != null)
      {
       AboutDiagram chart = chartFrame.chart;
       chart.refreshCycles ();
       CycleManagerFrame dd = chart.getCycleManager ();
       dd.unselectCycle (parameter);
       chart.repaint ();
			 }
       return;
    }    

    if (functionName.equals ("removeCycle"))
    {
     if (chartFrame != null)
      {
       AboutDiagram chart = chartFrame.chart;
       chart.refreshCycles ();
       CycleManagerFrame dd = chart.getCycleManager ();
       dd.removeCycle (parameter);
       chart.repaint ();
      }
    return;
    }
    if (functionName.equals ("setChartType"))
    {
     if (chartFrame != null)
      {
       AboutDiagram chart = chartFrame.chart;
       chart.setChartType ( (Object)parameter);
      }
    return;
    }

  }

  /**
       Affiche le composant de la catégorie et du nom indiqués.
       */
    public void displayComponent (Vector param)
  {
   String componentCategory = (String) param.elementAt (0);
   String componentName = (String) param.elementAt (1);
   if (componentCategory.equals ("process"))
    {
     TransfoWindow pc = findPipeByName (componentName);
     if (pc != null) pc.setVisible (true);
     return;
    }
   if (componentCategory.equals ("point"))
    {

     AbstractUnit pt = findConnection (componentName);
     if (pt != null) pt.setVisible (true);
     return;
    }
   if (componentCategory.equals ("node"))
    {

     NodeFrame nd = findValveByName (componentName);
     if (nd != null) nd.setVisible (true);
     return;
    }
   if (componentCategory.equals ("hX"))
    {

     HeatExchanger hx = findSourceByName (componentName);
     if (hx != null) hx.setVisible (true);
     return;
    }
  }


   public void setControls ()
  {

  }

 /**
  * Recense les processus et noeuds faisant appel à des classes externes.
  * 0: "process" ou "node"
  * 1: instance externe
  * 2: nom du composant
  * 3: type du composant
  * 4: point amont (process) ou point du noeud (node)
  * 5: point aval (process) ou nombre de branches (node)
  */
 public Vector getExternalClassInstances ()
  {
   Vector info = new Vector ();
   int limit = processes.size ();
   for (int i = 0; i < limit; i++)
   {
    AbstractUnit p;
    p = (AbstractUnit) processes.elementAt (i);
    if (p instanceof TransfoExterne)
     {
      Object[] o = new Object[6];
      TransfoExterne h;
      h = (TransfoExterne)p;
      o[0] = "process";
      o[1] = h.processPanel.externalInstance;
      o[2] = h.getName ();//le nom du process
      if (h.processPanel.externalInstance != null)
						 {
						  o[3] = h.processPanel.externalInstance.getCompType ();
						} //type du composant
      else o[3] = "";
      o[4] = h.inlet.getName ();
      o[5] = h.outlet.getName ();

      info.addElement (o);
     }
   }
  limit = nodes.size ();
  for (int i = 0; i < limit; i++)
   {
    AbstractUnit p;
     p = (AbstractUnit) nodes.elementAt (i);
     if (p instanceof  MixerExterne || p instanceof  DividerExterne)
      {
       NodeFrame h;
       h = (NodeFrame)p;
       Object[] o = new Object[6];
       o[0] = "node";
       o[1] = h.component.externalInstance;
       o[2] = h.getName ();
       o[3] = h.component.externalInstance.getCompType ();
       o[4] = h.node.getName ();
       // For nodes, slot 5 is the number of rows as an Integer, not a point name.
       o[5] = new Integer (h.rows.size ());
       info.addElement (o);

      }
   }
   return info;
  }


 /**
  * Crée, change ou supprime le pilote.
  */
 final void editPilot ()
 {
  if (pilotFrame == null)
   {
    choosePilotType ();
   }
  else //si cela existe, on le modifie...
   {
    // The options are the current pilot name, "other" and "delete". Choosing the current name, or
    // closing the dialog, leaves the pilot as it is and just shows it again below.
    String[] opts;
    opts = new String[3];
    opts[0] = pendingFileName;
    opts[1] = messages.getString ("autre"); //permet de changer
    opts[2] = messages.getString ("Suppr");
    String response;
    response = ListChoiceDialog.choose  (this, messages.getString ("Choisir_le_type"), opts);
    if (response != null && response.equals (messages.getString ("autre")))
     {
      choosePilotType ();
     }
    else if (response != null && response.equals (messages.getString ("Suppr")))
     {
      pilotFrame.dispose ();
      pilotFrame = null;
      pendingFileName = "";
      compParameters = "";
      // Dropping the pilot also empties the external techno designs and refreshes their table.
      extras = new Vector ();
      if (configFrame != null) configFrame.refreshExternTable ();
     }
   }
  if (pilotFrame != null) pilotFrame.setVisible (true);
  

 }

 private void choosePilotType ()
        {
         // Slot 0 is Cancel, so pilot code i sits at i + 1.
         String[] choices = new String[pilotCodes.length + 1];
         choices[0] = messages.getString("Annuler");
         for (int i = 0; i < pilotCodes.length; i++)
          {
           choices[i + 1] = pilotCodes[i];
          }
         String choice = ListChoiceDialog.choose(this, messages.getString ("Choisir_le_type"),
						 choices);
         if (choice == null || choice.equals(messages.getString ("Annuler")))
          {
           return;
          }
         // The old pilot is disposed before the new one is built.
         if (pilotFrame != null)
          {
           pilotFrame.dispose ();
           compParameters = "";
          }
         createPilot (choice);
  }

 private void createPilot (String s)
  {
   //instanciation dynamique d'un pilote
   try
    {
     // pilotCodes and pilotClasses are parallel arrays, and a code that matches nothing changes
     // nothing. The class needs a public no-argument constructor and must be both a PilotFrame and
     // an ExtPilot. Any failure, a wrong type included, ends in the message below.
     for (int i = 0; i < pilotClasses.length; i++)
      {
       if (s.equals (pilotCodes[i]))
        {
         Constructor c = pilotClasses[i].getConstructor (null);
         Object arglist[] = null;
         pilotFrame = (PilotFrame) c.newInstance (arglist);
         extPilot = (ExtPilot) pilotFrame;
         pendingFileName = s;
         extras = new Vector ();
					   if (configFrame != null) configFrame.refreshExternTable ();
					  }
     }
		}
       catch (Exception ex)
        {
         String mess = messages.getString ("mess_310")+s;
	 JOptionPane.showMessageDialog (this, mess+messages.getString ("mess_310a"));
	 ex.printStackTrace ();
	}
  }


 //UTILITAIRES
 final void showAccessDenied ()
  {
   JOptionPane.showMessageDialog (this, messages.getString ("menuNonAccess"));
  }

 final void applyUnits ()
  {
   NumericUtils.flowUnit = (String) flowUnitComboBox.getSelectedItem();
   // Stays 0 when the selected unit is not among flowUnitSymbols. flowUnitLabels and
   // powerUnitLabels are indexed by it, so they need at least as many entries.
   NumericUtils.unitIndex = 0;
   for (int i = 0; i < NumericUtils.flowUnitSymbols.length; i++)
   {
    if (NumericUtils.flowUnit.equals (NumericUtils.flowUnitSymbols[i]))
     {NumericUtils.unitIndex = i; break;}

   }
   int limit = processes.size ();
   for (int i = 0; i < limit; i++)
   {
    TransfoWindow p;
    // Every entry of processes must be a TransfoWindow here.
    p = (TransfoWindow) processes.elementAt (i);
    p.massFlowLabel.setText (messages.getString ("debit")
			   +NumericUtils.flowUnitLabels[NumericUtils.unitIndex]);
    if (p.openSystemRadio.isSelected ())
     {
      p.deltaHLabel.setText (messages.getString ("Delta_H")
         + NumericUtils.powerUnitLabels[NumericUtils.unitIndex] );
     }
    if (p.closedSystemRadio.isSelected ())
     {
      p.deltaHLabel.setText (messages.getString ("Delta_U")
	    + NumericUtils.powerUnitLabels[NumericUtils.unitIndex]);
     }


   }

   }

 final void openConfigFrame ()
  {
   // Created once and reused afterwards; the table is refreshed on every opening.
   if (configFrame == null)
    {
     configFrame = new TechnoScreen (this);
    }
    configFrame.refreshExternTable ();
     configFrame.setVisible (true);
   }


 private boolean isVisited (TransfoWindow current)
  {
   //si le processus a déjà été parcouru
   int limit = upstreamVisited.size ();
   for (int i = 0; i < limit; i++)
    {
     TransfoWindow vis = (TransfoWindow) upstreamVisited.elementAt (i);
     // Compared by identity, not equals, so two processes with the same name are still told apart.
     if (vis == current) return true;
		    }
  return false;
 }
 /**
startName: nom du process utilisé comme introducteur
flow: débit calculé
*/

 public void setUpstreamFlow (String startName, double flow)
  {
   // A fresh visited list on each call keeps an earlier propagation from blocking this one.
   upstreamVisited =  new Vector ();
   TransfoWindow startProc = findPipeByName (startName);
   if (startProc != null)
    {
     propagateFlow (startProc, flow);
    }
  }

 /**
  * Walks upstream from current and writes the same flow into every process it passes. Only the
  * process where the walk stops runs Calculate; the ones passed through just get the new flow.
  * Started at A, fed by B, fed by C, with 2.5: all three hold 2.5 and only C is calculated.
  */
 private void propagateFlow (TransfoWindow current, double flow)
  {
   //met à jour le débit du processus courant
   current.massFlow = flow;
   current.massFlowChamp.setValue (flow, 8);
   if (current.hasUpstream ())
    {
     TransfoWindow up = current.getUpstream ();
     //propager le débit vers l'amont
     if (up != null
	&& ! (up instanceof CombustionTransfo)// evite la boucle
	&& ! isVisited (up))
     {
      upstreamVisited.addElement (up);
      propagateFlow (up, flow);
     }
     else current.Calculate ();
    }
   else //pas de processus amont
   {
    if (current.inlet.hasUpstreamUnit)//le point d'entrée est relié directement à un composant amont
  {
   AbstractUnit node = (AbstractUnit) current.inlet.upstreamUnit;
   if (node instanceof TransfoWindow
	&& ! (node instanceof CombustionTransfo))// evite la boucle
    {
     TransfoWindow up = (TransfoWindow)node;
     //propager le débit vers l'amont
     if (up!= null
	 && ! (up instanceof CombustionTransfo)// evite la boucle
	 && ! isVisited (up))
      {
       upstreamVisited.addElement (up);
       propagateFlow (up,   flow);
      }
     else current.Calculate ();
    }

  }
    else//stream provient d'un composant
	   {
   // The inlet has no upstream unit here, so this looks for ComponentDialog processes whose outlet
   // is this very inlet object. The walk continues only with exactly one producer; with none or
   // several it ends with Calculate here.
   Vector p = new Vector ();
   int limit = processes.size ();
   for (int i = 0; i < limit; i++)
    {
     TransfoWindow pr = (TransfoWindow) processes.elementAt (i);
     if (pr instanceof ComponentDialog)
      {
       if (pr.outlet == current.inlet)p.addElement (pr);
			   }
   }
  if (p.size () == 1)
   {
    TransfoWindow pr = (TransfoWindow) p.elementAt (0);
    if (! isVisited (pr))
    {
     upstreamVisited.addElement (pr);
					    propagateFlow (pr, flow);
					   }
    else current.Calculate ();
   }
  else current.Calculate ();
 }
   }

 }
  /**
Affiche un message indiquant que la fonctionnalité n'est pas accessible
   */
  public final void showAccessDeniedDialog()
  {
    JOptionPane.showMessageDialog( this, messages.getString("menuNonAccess"));
  } //showAccessDeniedDialog
}
