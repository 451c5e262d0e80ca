package app.valdatec;

import cyveVia.ExtMixer;
import cyveVia.MixExterne;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;
import java.util.Vector;

import javax.swing.JOptionPane;

import app.util.ListChoiceDialog;
import app.util.NumericUtils;

// *****************************************************************************************
// MélangeurExterne :
// fenêtre d'un mélangeur externe dont le type est chargé dynamiquement
// *******************************************************************************************

public class MixerExterne
    extends MixerFrame
    implements ComponentProperties, ThermoCouplerProvider {
  /**
   * Index 0 is always the basic type and the rest follow NumericUtils.mixerTypeNames, so with 3
   * mixer type names this holds 4 entries.
   */
  private String[] extraOptions;       //Liste des types spéciaux possibles

  String[] labels;
  private ExternalCombustion combustion;

//*****************************************************************************
public MixerExterne() // Compos externe par défaut
    {
//************************************************/

    // Titre de la fenêtre
    setTitle("Node");
    // Absolute layout: every child gets explicit bounds, and addNotify later shifts them by the
    // window insets.
    getContentPane().setLayout(null);
    setSize(700, 549); // Taille de la fenêtre
    setVisible(false);
    addWindowListener(new WindowCloseHandler(this));

    // This replaces the "Node" title set a few lines above.
    setTitle(AbstractUnit.labels.getString("melangeur_externe"));
    primaryType = "ExtMixer";
    typeLabel = "external mixer";
    stateField.setText(typeLabel);
    getContentPane().remove(typeHintLabel);
    panel.add(typeHintLabel);
    panel.add(flowSettingButton);
    flowSettingButton.setBounds(270, 276, 252, 36);
    graphPanel.setBounds(524, 376, 156, 72);
    typeHintLabel.setText(typeLabel);
    typeHintLabel.setToolTipText(" double-click to select another type ");
    panel.add(typeHintLabel);
    // Created here so that every constructor, which all chain through this one, has a combustion
    // object.
    combustion = new ExternalCombustion();
  }

//**************************************************************************
public MixerExterne(String unitName, ProjetDemo project, String type) // Compos externe typé
    {
//****************************************************************************/
    this(); // Initialisation choix par défaut

    this.unitName = unitName; // Nom de la SD associée
    this.project = project;
    // Each typed window starts with an empty connection vector; updateMixer and getMixerData size
    // their work on it.
    rows = new Vector(); // Initialisation du vecteur de connexion

    nameField.setText(unitName); // Nom de la SD
    loadNodeByName(type); // Mise en place du type générique

    // Runs after initType, so the visible type label ends up as "basic external mixer" and component
    // holds a BasicExternalDivider.
    initBasicMixer(); // Mise en place éventuelle du mélangeur par defaut
  }

//******************************************************************
public MixerExterne(ProjetDemo project) // Compos ext défaut associé au schéma
    {
//***********************************************/
    this(); // Initialisation choix par défaut

    this.project = project;
    rows = new Vector();

    initBasicMixer(); // Mise en place éventuelle du basic mélangeur par défaut
  }

//*********************************************************************************
public MixerExterne(String unitName,
                    ProjetDemo project,
                    String type,
                    String command) // Compos externe typé et caractérisé
    {
//**************************************************************************************/
    this(unitName, project, type);

    // Must come after the chained constructor, because handleCommand calls readCaract on the
    // component object that initBasicMixer creates.
    handleCommand(command);
  }

  /***************/
  public final String[] getLabels()
//*******************************/
  {
    return labels;
  }

  /***********************************************/
  public final double[] createDefaults(String[] references)
//*********************************************************/
  {
    return component.getExergyBalance(references);
  }

  /*********************************************/
  public void calcExternalCombustion(Vector v)
//*******************************************/
  {
    combustion.calcExtComb(v);
  }

  /*********************************************/
  public Vector getExternalCombustionResults()
//*******************************************/
  {
    return combustion.getResults();
  }

  /***********************************/
  public final boolean isAvailable()
//*********************************/
  {
    return true;
  }

  /*********************************************************/
  public final double getEnthalpy(String references)
//********************************************************/
  {
    // The name must match an entry of unitNames; otherwise i stays -1 and the array access
    // throws.
    int i = -1;
    for (int j = 0; j < unitNames.length; j++) {
      if (unitNames[j].equals(references)) {
        i = j;
        break;
      }
    }
    // This returns the value that updateThermoCouplers stores from element 3 of its input.
    return valueC[i];
  }

  /********************************************/
  public void updateMixer(Vector connectData)
//*******************************************/
  {
    // connectData layout, with n = rows.size(): n+1 pipe entries (name, flow), then n+1 inlet
    // entries (name, flow, temperature, pressure), then the outlet. For n = 2 that is indices 0-2,
    // 3-5 and 6.
    for (int i = 0; i < rows.size() + 1; i++) { //Extraction des données des composantes externe
      Vector mass = (Vector) connectData.elementAt(i);
      String name = (String) mass.elementAt(0);
      Double massFlow = (Double) mass.elementAt(1);

      TransfoWindow temp;
      // Names with no matching pipe or connection are skipped without error.
      if ( (temp = project.findPipeByName(name)) != null) {
        temp.setMassFlow(massFlow.doubleValue());
      }
    }

    for (int i = rows.size() + 1; i < 2 * (rows.size() + 1); i++) {
      Vector inlet = (Vector) connectData.elementAt(i);
      String name = (String) inlet.elementAt(0);
      Double massFlow = (Double) inlet.elementAt(1);
      Double tempIn = (Double) inlet.elementAt(2);
      Double pressIn = (Double) inlet.elementAt(3);

      PointWindow temp;
      if ( (temp = project.findConnection(name)) != null) {
        temp.setState(tempIn.doubleValue(),
                      massFlow.doubleValue(),
                      pressIn.doubleValue());
      }
    }

    // The outlet entry holds temperature, pressure and an optional boolean string.
    Vector outlet = (Vector) connectData.elementAt(2 * (rows.size() + 1)); //Extraction données du point de sortie
    temperature = ( (Double) outlet.elementAt(0)).doubleValue();
    pressure = ( (Double) outlet.elementAt(1)).doubleValue();
    // The mass flow shown comes from node, not from connectData.
    flow = node.massFlow;

    headerText.setValueChecked(flow, 8);
    hGlobalField.setValueChecked(pressure, 8);
    // Only temperature is offset, by NumericUtils.temperatureOffset; pressure and flow are shown as
    // received.
    tGlobalField.setValueChecked(temperature - NumericUtils.temperatureOffset, 8);
    // The flag is applied only when a third element is present, and inlet and outlet always get
    // the same value.
    if (outlet.size() == 3) { // Réinitialisation du booléen courant des points d'entrée et de sortie
      boolean isExg = NumericUtils.parseBoolean( (String) outlet.elementAt(2));
      node.inlet.ready = isExg;
      node.outlet.ready = isExg;
    }
  }

  /********************************/
  public Vector getMixerData()
//******************************/
  {
    // Order: name, class type, type label, fluid properties, count n, then n component names. Two
    // rows give 7 elements.
    Vector mixerData = new Vector();

    mixerData.addElement(node.getName());
    mixerData.addElement(getClassType());
    mixerData.addElement(getShortType());
    mixerData.addElement(NumericUtils.doubleToString(flow));

    int n = rows.size();
    mixerData.addElement(new Integer(n));

    for (int i = 0; i < n; i++) {
      Object[] c = (Object[]) rows.elementAt(i);
      mixerData.addElement( ( (TransfoWindow) c[0]).getName());
    }

    return mixerData;
  }

  //****************************************************
  public void updateThermoCouplers(Vector ThermoCouplers)
  {
    //******************************************************

    String label = (String) ThermoCouplers.elementAt(0);
    // Element order: label, temperature, leg, unit, location. An unknown label leaves every array
    // unchanged.
    Double Temp = (Double) ThermoCouplers.elementAt(1);
    Double ThermLeg = (Double) ThermoCouplers.elementAt(2);
    Double Unit = (Double) ThermoCouplers.elementAt(3);
    Double Location = (Double) ThermoCouplers.elementAt(4);
    int i = -1;
    for (int j = 0; j < unitNames.length; j++) {
      if (unitNames[j].equals(label)) {
        i = j;
        break;
      }
    }
    if (i != -1) {
      valueC[i] = Unit.doubleValue();
      valueA[i] = Temp.doubleValue();
      valueB[i] = ThermLeg.doubleValue();
      valueD[i] = Location.doubleValue();
    }
  }

  /*****************************************/
  public Vector getThermoCouplerData(String label)
//***************************************/
  {
    // Returns an empty vector for an unknown label, otherwise exactly one element.
    int i = -1;
    for (int j = 0; j < unitNames.length; j++) {
      if (unitNames[j].equals(label)) {
        i = j;
        break;
      }
    }
    Vector v = new Vector();
    if (i != -1) {
      v.addElement(unitTargets[i]);
    }

    return v;
  }

  /*****************************/
  private void showBasicPanel()
//***************************/
  {
    // Callers remove the previous component from panel before this adds the new one.
    component.setLayout(null);
    panel.add(component);
    component.setBounds(0, 300, 600, 150);
    component.setVisible(true);
  }

//*******************************
private void initBasicMixer()
//*****************************/
{
    component = new BasicExternalDivider ('\0');
    showBasicPanel();
    typeHintLabel.setText("basic external mixer");
    extraOptions = new String[NumericUtils.mixerTypeNames.length + 1];
    extraOptions[0] = "basic external mixer"; // Type de base imposé
    for (int i = 0; i < NumericUtils.mixerTypeNames.length; i++)
       extraOptions[i + 1] = NumericUtils.mixerTypeNames[i];
  }

//***************************************************
private void loadMixerType(String type)
//***************************************************/
{
  try {
      // Loops over mixerTypeClasses but matches names in mixerTypeNames, so the two arrays are
      // parallel and mixerTypeNames must be at least as long. There is no break, so every
      // matching index replaces component.
      for (int i = 0; i < NumericUtils.mixerTypeClasses.length; i++) {
        if (type.equals(NumericUtils.mixerTypeNames[i])) {
            // Création générique de l'instance du type d'ExtMixer considéré
            Class specificClass = NumericUtils.mixerTypeClasses[i];
            // A null argument list selects the public no-argument constructor. Without one this
            // throws and control goes to the catch block.
            Constructor constructor = specificClass.getConstructor(null);
            ExtMixer genericMixer = (ExtMixer) constructor.newInstance(null);
            // Remplacement du basic comb ext par celui spécifique
            panel.remove(component);
            component = new MixExterne(  (Projet) project, genericMixer, this);
            // Mise en place
            showBasicPanel();
         }
      }

      // Reached even when no name matched. The label then changes while component keeps the previous
      // mixer.
      typeHintLabel.setText(type);
   } catch (Exception ex) {
      // On any failure the label is left unchanged and the message is followed by the stack trace.
      String msg = AbstractUnit.labels.getString("mess_310") + type;
      JOptionPane.showMessageDialog(this,
         msg + AbstractUnit.labels.getString("mess_310a"));
      ex.printStackTrace();
   }
  }

  // Fonctions publiques

//********************************************
public final void handleCommand(String command)
//******************************************
{
    // The type is looked up under the key "type_comp". With no type, the current mixer just reads
    // the command.
    String type = NumericUtils.findValueForKey(command, "type_comp");
    if (type != null) {
        try {
            loadMixerType(type);
        } catch (ClassCastException ex) {
        }
    }
    // Reads into whichever mixer is current after the optional type change.
    component.readCaract(command);
  }

//********************************************
public final void beforeCalculate()
//******************************************
{
    // The title is refreshed and the fields updated before the process is calculated.
    setTitle(AbstractUnit.labels.getString("melangeur_externe") + " - " + getName());
    notifyDependents(true);
    component.calcProcess();
  }

  //***************************************************************
  // Override the default addNotify to use the getInsets method
  private boolean componentsAdjusted = false;

  public void addNotify() {
    //***************************************************************

      Dimension size = getSize();
      // Insets are only known once the peer exists, so the size is read before this call and the
      // insets are added after.
      super.addNotify();

      // The flag prevents insets from being added twice when addNotify runs again.
      if (componentsAdjusted) {
        return;
      }

      // Adjust components according to the insets.
      Insets insets = getInsets();
      setSize(insets.left + insets.right + size.width,
              insets.top + insets.bottom + size.height);

      Component components[] = getContentPane().getComponents();
      for (int i = 0; i < components.length; i++) {
        Point p = components[i].getLocation();
        p.translate(insets.left, insets.top);
        components[i].setLocation(p);
      }
      componentsAdjusted = true;

    }

    //***********************************************
    public void setVisible(boolean visible) {
      //**********************************************
      if (visible) {
        // The window is put back at 50,50 each time it is shown.
        setLocation(50, 50);
      }
      super.setVisible(visible);
    }

    /**************************************/
    final void onMouse(MouseEvent e)
// Gestion de la liste des mélangeurs externes
//********************************/
    {
      int clicks = e.getClickCount();
      // Single clicks only repaint. A null choice means the dialog was cancelled.
      if (clicks >= 2) {
        String typesTitle = AbstractUnit.labels.getString("Choisir_le_type");
        String typeChoice = ListChoiceDialog.choose(this,
            typesTitle,
            extraOptions);
        if (typeChoice != null) {
          // The basic type is built directly, without reflection, and replaces the current mixer.
          if (typeChoice.equals("basic external mixer")) { // Le type _basic_ mélangeur est choisi
            panel.remove(component);
            component = new BasicExternalDivider('\0');
            typeHintLabel.setText(typeChoice);
            showBasicPanel();
          } else {
            loadMixerType(typeChoice);
          }
        }
      }

      repaint();
    }
  }
