package app.valdatec;
import java.io.FileInputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import app.struc.Schema;
import app.corps.Water;
import app.util.NumericUtils;

public class ProjetDemo extends JFrame implements Serializable {
protected static ResourceBundle messages = ResourceBundle.getBundle(NumericUtils.bundleBaseName,
NumericUtils.defaultLocale);

public Vector points;

public Vector corpses;

public Vector connectors;

public String author;
public Schema schema;
public JTable table;
Water corpsHandler;

boolean dirty;

public boolean autoCalc;
boolean compactMode;
boolean ready;

Workspace currentDiagram;

ControlBar controlBar;

PilotFrame pilotFrame;
private String pilotCodes[];
private Class pilotClasses[];
Vector componentEntries;
Vector externalClasses;
private String plainMixerCodes[];
private String externalMixtureCodes[];
private String processCodes[];
private String mixerCodes[];
private String dividerCodes[];
private String pilotDescriptions[];
private static Class externalMixtureClass;
private static Class objectClass;
private static Class substanceClass;
private static Class processClass;
private static Class pilotClass;
private static Class flowConfigClass;

// Loads the extension classes of the first two component archives and sorts them by kind
@SuppressWarnings("unchecked")
private void loadComponents(String comps[])
{
 // Only comps[0] and comps[1] are read, so comps needs at least two entries; a shorter array
 // throws before any try can catch it.
 for(int m = 0; m < 2; m++)
 {
 String fichier = comps[m];
 try
 {
 FileInputStream fin0 = new FileInputStream(fichier);
 ZipInputStream zin = new ZipInputStream(fin0);
 ZipEntry entry;
 for(entry = zin.getNextEntry(); entry != null; entry = zin.getNextEntry())
 {
 String nom = entry.getName();
 // The name is split at its first dot, so "cyveVia/Foo.class" gives path "cyveVia/Foo" and
 // extension "class", while a name with a dot in a folder gives another extension and is skipped.
 int point = nom.indexOf(".");
 int fin = nom.length();
 String path = "";
 String extension = "";
 if(point != -1)
 {
 path = nom.substring(0, point);
 extension = nom.substring(point + 1, fin);
 }
 if(extension.equals("class"))
 {
 Class componentClass;
 String classe;
 int slash;
 classe = path;
 // Only the first separator is stripped: "cyveVia/Foo" gives "Foo", and with no separator slash
 // is -1, so the whole path is kept.
 if((slash = path.indexOf('/')) == -1)
 slash = path.indexOf("\\");
 if(slash < path.length())
 classe = path.substring(slash + 1);
 // A class that cannot be loaded here ends the reading of this archive and shows a dialog, so its
 // later entries are never looked at.
 componentClass = Class.forName("cyveVia." + classe);
 // Entry layout: 0 class, 1 component type code, 2 "substance", 3 "process", 4 "mixer", 5
 // "divider", 6 "pilot" (each flag or ""), 7 description followed by its source.
 Object objet[] = new Object[8];
 try
 {
 objet[0] = componentClass;
 Class parent = null;
 boolean substance = false;
 boolean processus = false;
 boolean pilot = false;
 if((parent = componentClass.getSuperclass()) != null)
 {
 Class classe3 = parent;
 Class objectType = objectClass;
 if(objectClass == null)
 try
 {
 objectType = (objectClass = Class.forName("java.lang.Object"));
 }
 catch(ClassNotFoundException notFound)
 {
 throw new NoClassDefFoundError(notFound.getMessage());
 }
 // A new Object is an instance only of Object, so this is true exactly when the superclass is not
 // Object; classes extending Object directly get no entry.
 if(!classe3.isInstance(objectType.newInstance()))
 {
 Class classe4 = parent;
 Class substanceType = substanceClass;
 if(substanceClass == null)
 try
 {
 substanceType = (substanceClass = Class.forName("cyveVia.ExtSubstance"));
 }
 catch(ClassNotFoundException notFound)
 {
 throw new NoClassDefFoundError(notFound.getMessage());
 }
 // parent.isInstance(new ExtSubstance()) holds when parent is ExtSubstance or one of its
 // ancestors. Each check builds a fresh instance, so these base types need a public no-argument
 // constructor.
 substance = classe4.isInstance(substanceType.newInstance());
 Class classe6 = parent;
 Class processType = processClass;
 if(processClass == null)
 try
 {
 processType = (processClass = Class.forName("cyveVia.ExtProcess"));
 }
 catch(ClassNotFoundException notFound)
 {
 throw new NoClassDefFoundError(notFound.getMessage());
 }
 processus = classe6.isInstance(processType.newInstance());
 Class classe8 = parent;
 Class pilotType = pilotClass;
 if(pilotClass == null)
 try
 {
 pilotType = (pilotClass = Class.forName("cyveVia.ExtPilot"));
 }
 catch(ClassNotFoundException notFound)
 {
 throw new NoClassDefFoundError(notFound.getMessage());
 }
 pilot = classe8.isInstance(pilotType.newInstance());
 // climb the remaining superclasses up to Object
 while(parent != null)
 {
 if((parent = parent.getSuperclass()) != null)
 {
 Class classe9 = parent;
 Class rootType = objectClass;
 if(objectClass == null)
 try
 {
 rootType = (objectClass = Class.forName("java.lang.Object"));
 }
 catch(ClassNotFoundException notFound)
 {
 throw new NoClassDefFoundError(notFound.getMessage());
 }
 if(!classe9.isInstance(rootType.newInstance()))
 {
 if(!substance)
 {
 Class classe10 = parent;
 Class substanceBase = substanceClass;
 if(substanceClass == null)
 try
 {
 substanceBase = (substanceClass = Class.forName("cyveVia.ExtSubstance"));
 }
 catch(ClassNotFoundException notFound)
 {
 throw new NoClassDefFoundError(notFound.getMessage());
 }
 substance = classe10.isInstance(substanceBase.newInstance());
 }
 if(!processus)
 {
 Class classe11 = parent;
 Class processBase = processClass;
 if(processClass == null)
 try
 {
 processBase = (processClass = Class.forName("cyveVia.ExtProcess"));
 }
 catch(ClassNotFoundException notFound)
 {
 throw new NoClassDefFoundError(notFound.getMessage());
 }
 processus = classe11.isInstance(processBase.newInstance());
 }
 if(!pilot)
 {
 Class classe12 = parent;
 Class pilotBase = pilotClass;
 if(pilotClass == null)
 try
 {
 pilotBase = (pilotClass = Class.forName("cyveVia.ExtPilot"));
 }
 catch(ClassNotFoundException notFound)
 {
 throw new NoClassDefFoundError(notFound.getMessage());
 }
 pilot = classe12.isInstance(pilotBase.newInstance());
 }
 continue;
 }
 }
 break;
 }
 if(substance)
 objet[2] = "substance";
 else
 objet[2] = "";
 if(pilot)
 objet[6] = "pilot";
 else
 objet[6] = "";
 String genre = "";
 if(processus)
 {
 objet[3] = "process";
 // Each reflective call runs on a new instance of the component, so components need a public
 // no-argument constructor.
 Method classType = componentClass.getMethod("getClassType", null);
 Object argsClassType[] = null;
 genre = (String)classType.invoke(componentClass.newInstance(), argsClassType);
 Method classDescription = componentClass.getMethod("getClassDescription", null);
 Object argsDescription[] = null;
 String descr = (String)classDescription.invoke(componentClass.newInstance(), argsDescription);
 objet[7] = descr + "\n\nfile : " + fichier;
 } else
 {
 objet[3] = "";
 }
 if(genre.equals("mixer"))
 objet[4] = "mixer";
 else
 objet[4] = "";
 if(genre.equals("divider"))
 objet[5] = "divider";
 else
 objet[5] = "";
 // Empty only when no flag was set, in which case the class is left out.
 String typecomp = (String)objet[2] + (String)objet[3] + (String)objet[4] + (String)objet[5] + (String)objet[6];
 try
 {
 if(!typecomp.equals(""))
 {
 Method compType = componentClass.getMethod("getCompType", null);
 Object args[] = null;
 String type = (String)compType.invoke(componentClass.newInstance(), args);
 objet[1] = type;
 Method classDescription = componentClass.getMethod("getClassDescription", null);
 Object argsDescription[] = null;
 String description = (String)classDescription.invoke(componentClass.newInstance(), argsDescription);
 objet[7] = description + "\n\nfile : " + fichier;
 componentEntries.addElement(objet);
 }
 }
 catch(InvocationTargetException ignored) { }
 catch(InstantiationException ignored) { }
 catch(NoSuchMethodException ignored) { }
 }
 }
 }
 catch(Exception exception)
 {
 exception.printStackTrace();
 if(exception instanceof ClassNotFoundException)
 System.out.println("ClassNotFoundException : check the classpath");
 }
 }
 }

 zin.close();
 fin0.close();
 }
 catch(Exception exception)
 {
 JFrame fenetre = new JFrame();
 String msg = "Watch out! " + exception.toString();
 JOptionPane.showMessageDialog(fenetre, msg);
 exception.printStackTrace();
 if(exception instanceof ClassNotFoundException)
 System.out.println("ClassNotFoundException : check the classpath");
 }
 // Runs for each archive even when reading it failed above.
 loadExternalClasses(fichier);
 }

 // Internal classes are added after both archives, so they come after archive classes in every
 // list built below.
 collectInternalComponents(true);
 collectFlowConfigs(true);
 Vector usables = new Vector();
 Vector processus = new Vector();
 Vector mixtures = new Vector();
 Vector derivations = new Vector();
 Vector pilots = new Vector();
 for(int i = 0; i < componentEntries.size(); i++)
 {
 Object objet[] = (Object[])componentEntries.elementAt(i);
 boolean usable = false;
 boolean process = false;
 boolean mixture = false;
 boolean derivation = false;
 boolean pilot = false;
 String substance = (String)objet[2];
 String processStr = (String)objet[3];
 String mixerStr = (String)objet[4];
 String dividerStr = (String)objet[5];
 String pilotStr = (String)objet[6];
 String typecomp = (String)objet[1];
 if(substance.equals("substance"))
 usable = true;
 if(processStr.equals("process"))
 process = true;
 if(mixerStr.equals("mixer"))
 mixture = true;
 if(dividerStr.equals("divider"))
 derivation = true;
 if(pilotStr.equals("pilot"))
 pilot = true;
 // Entries typed "external component" go to no list except the substance list.
 if(pilot && !typecomp.equals("external component"))
 pilots.addElement(objet);
 if(derivation && !typecomp.equals("external component"))
 derivations.addElement(objet);
 if(mixture && !typecomp.equals("external component"))
 mixtures.addElement(objet);
 // A process that is also a mixer or divider goes only to that list; one entry can still land in
 // several lists, such as pilot and process.
 if(process && !derivation && !mixture && !typecomp.equals("external component"))
 processus.addElement(objet);
 if(usable)
 usables.addElement(objet);
 }

 // The three pilot arrays share one index per pilot.
 pilotClasses = new Class[pilots.size()];
 pilotCodes = new String[pilots.size()];
 pilotDescriptions = new String[pilots.size()];
 for(int i = 0; i < pilots.size(); i++)
 {
 Object objet[] = (Object[])pilots.elementAt(i);
 pilotClasses[i] = (Class)objet[0];
 pilotCodes[i] = (String)objet[1];
 pilotDescriptions[i] = (String)objet[7];
 }

 Vector mixers = new Vector();
 Vector externalMixers = new Vector();
 for(int i = 0; i < usables.size(); i++)
 {
 Object objet[] = (Object[])usables.elementAt(i);
 Class componentClass = (Class)objet[0];
 try
 {
 // getInterfaces lists only interfaces the class declares itself, so a mixer that gets
 // ExternalMixture only through a superclass counts as plain.
 Class interfaces[] = componentClass.getInterfaces();
 boolean nonexternal = true;
 for(int j = 0; j < interfaces.length; j++)
 {
 Class iface = interfaces[j];
 Class mixtureType = externalMixtureClass;
 if(externalMixtureClass == null)
 try
 {
 mixtureType = (externalMixtureClass = Class.forName("cyveVia.ExternalMixture"));
 }
 catch(ClassNotFoundException notFound)
 {
 throw new NoClassDefFoundError(notFound.getMessage());
 }
 if(iface != mixtureType)
 continue;
 nonexternal = false;
 break;
 }

 if(nonexternal)
 mixers.addElement(objet);
 else
 externalMixers.addElement(objet);
 }
 catch(Exception exception)
 {
 exception.printStackTrace();
 if(exception instanceof ClassNotFoundException)
 System.out.println("ClassNotFoundException : check the classpath");
 }
 }

 // valueClasses, tokenNames and plainMixerCodes stay aligned by index, one slot per plain mixer.
 NumericUtils.valueClasses = new Class[mixers.size()];
 NumericUtils.tokenNames = new String[mixers.size()];
 plainMixerCodes = new String[mixers.size()];
 for(int i = 0; i < mixers.size(); i++)
 {
 Object objet[] = (Object[])mixers.elementAt(i);
 NumericUtils.valueClasses[i] = (Class)objet[0];
 NumericUtils.tokenNames[i] = (String)objet[1];
 plainMixerCodes[i] = (String)objet[7];
 }

 NumericUtils.tokenClasses = new Class[externalMixers.size()];
 NumericUtils.valueNames = new String[externalMixers.size()];
 externalMixtureCodes = new String[externalMixers.size()];
 Vector valueNamesVector = new Vector();
 for(int i = 0; i < externalMixers.size(); i++)
 {
 Object objet[] = (Object[])externalMixers.elementAt(i);
 Class componentClass = (Class)objet[0];
 NumericUtils.tokenClasses[i] = componentClass;
 try
 {
 // If these calls fail, the mixer still keeps its class, name and code below but contributes no
 // columns.
 Method getMixtures = componentClass.getMethod("getMixtures", null);
 Object args[] = null;
 Vector mixturesVector = (Vector)getMixtures.invoke(componentClass.newInstance(), args);
 Method getSoftware = componentClass.getMethod("getSoftware", null);
 Object argssoft[] = null;
 String logiciel = (String)getSoftware.invoke(componentClass.newInstance(), argssoft);
 for(int k = 0; k < mixturesVector.size(); k++)
 {
 Object objectMix[] = new Object[2];
 Object objet2[] = (Object[])mixturesVector.elementAt(k);
 String mixture = (String)objet2[0];
 // One column per mixture of each external mixer: a mixer at index 1 with software "S" and
 // mixtures "air" and "co2" gives columns "S / air" and "S / co2".
 objectMix[0] = logiciel + " / " + mixture;
 // Stored boxed as an Integer; the cast below depends on it.
 objectMix[1] = i;
 valueNamesVector.addElement(objectMix);
 }

 }
 catch(Exception exception)
 {
 exception.printStackTrace();
 if(exception instanceof ClassNotFoundException)
 System.out.println("ClassNotFoundException : check the classpath");
 }
 NumericUtils.valueNames[i] = (String)objet[1];
 externalMixtureCodes[i] = (String)objet[7];
 }

 // columnIndices[i] is the position in tokenClasses of the mixer that column belongs to.
 NumericUtils.columnNames = new String[valueNamesVector.size()];
 NumericUtils.columnIndices = new int[valueNamesVector.size()];
 for(int i = 0; i < valueNamesVector.size(); i++)
 {
 Object objet[] = (Object[])valueNamesVector.elementAt(i);
 NumericUtils.columnNames[i] = (String)objet[0];
 Integer num = (Integer)objet[1];
 NumericUtils.columnIndices[i] = num.intValue();
 }

 // keyClasses, altNames and processCodes share one index per process.
 NumericUtils.keyClasses = new Class[processus.size()];
 NumericUtils.altNames = new String[processus.size()];
 processCodes = new String[processus.size()];
 for(int i = 0; i < processus.size(); i++)
 {
 Object objet[] = (Object[])processus.elementAt(i);
 NumericUtils.keyClasses[i] = (Class)objet[0];
 NumericUtils.altNames[i] = (String)objet[1];
 processCodes[i] = (String)objet[7];
 }

 // choiceClasses, choiceNames and mixerCodes share one index per mixer.
 NumericUtils.choiceClasses = new Class[mixtures.size()];
 NumericUtils.choiceNames = new String[mixtures.size()];
 mixerCodes = new String[mixtures.size()];
 for(int i = 0; i < mixtures.size(); i++)
 {
 Object objet[] = (Object[])mixtures.elementAt(i);
 NumericUtils.choiceClasses[i] = (Class)objet[0];
 NumericUtils.choiceNames[i] = (String)objet[1];
 mixerCodes[i] = (String)objet[7];
 }

 // altClasses, altClassNames and dividerCodes share one index per divider.
 NumericUtils.altClasses = new Class[derivations.size()];
 NumericUtils.altClassNames = new String[derivations.size()];
 dividerCodes = new String[derivations.size()];
 for(int i = 0; i < derivations.size(); i++)
 {
 Object objet[] = (Object[])derivations.elementAt(i);
 NumericUtils.altClasses[i] = (Class)objet[0];
 NumericUtils.altClassNames[i] = (String)objet[1];
 dividerCodes[i] = (String)objet[7];
 }

 }

@SuppressWarnings("unchecked")
private void collectInternalComponents(boolean refresh)
{
 try
 {
 Vector classes = getInternalClasses();
 for(int m = 0; m < classes.size(); m++)
 {
 Class componentClass = (Class)classes.elementAt(m);
 Object objet[] = new Object[8];
 try
 {
 objet[0] = componentClass;
 Class parent = componentClass;
 Class substanceType = substanceClass;
 if(substanceClass == null)
 try
 {
 substanceType = (substanceClass = Class.forName("cyveVia.ExtSubstance"));
 }
 catch(ClassNotFoundException notFound)
 {
 throw new NoClassDefFoundError(notFound.getMessage());
 }
 // Unlike the archive path, isAssignableFrom also counts the class itself, so a base type such as
 // ExtSubstance qualifies.
 boolean substance = substanceType.isAssignableFrom(parent);
 Class classe1 = componentClass;
 Class processType = processClass;
 if(processClass == null)
 try
 {
 processType = (processClass = Class.forName("cyveVia.ExtProcess"));
 }
 catch(ClassNotFoundException notFound)
 {
 throw new NoClassDefFoundError(notFound.getMessage());
 }
 boolean processus = processType.isAssignableFrom(classe1);
 Class classe2 = componentClass;
 Class pilotType = pilotClass;
 if(pilotClass == null)
 try
 {
 pilotType = (pilotClass = Class.forName("cyveVia.ExtPilot"));
 }
 catch(ClassNotFoundException notFound)
 {
 throw new NoClassDefFoundError(notFound.getMessage());
 }
 boolean pilot = pilotType.isAssignableFrom(classe2);
 componentClass.getSuperclass();
 if(substance | processus | pilot)
 {
 if(substance)
 objet[2] = "substance";
 else
 objet[2] = "";
 if(pilot)
 objet[6] = "pilot";
 else
 objet[6] = "";
 String genre = "";
 if(processus)
 {
 objet[3] = "process";
 Method classType = componentClass.getMethod("getClassType", null);
 Object argsClassType[] = null;
 genre = (String)classType.invoke(componentClass.newInstance(), argsClassType);
 Method classDescription = componentClass.getMethod("getClassDescription", null);
 Object argsDescription[] = null;
 String description = (String)classDescription.invoke(componentClass.newInstance(), argsDescription);
 // Internal entries carry "Internal class" in place of a file name.
 objet[7] = description + "\n\nInternal class";
 } else
 {
 objet[3] = "";
 }
 if(genre.equals("mixer"))
 objet[4] = "mixer";
 else
 objet[4] = "";
 if(genre.equals("divider"))
 objet[5] = "divider";
 else
 objet[5] = "";
 String typecomp = (String)objet[2] + (String)objet[3] + (String)objet[4] + (String)objet[5] + (String)objet[6];
 try
 {
 if(!typecomp.equals(""))
 {
 Method compType = componentClass.getMethod("getCompType", null);
 Object args[] = null;
 String type = (String)compType.invoke(componentClass.newInstance(), args);
 objet[1] = type;
 Method classDescription = componentClass.getMethod("getClassDescription", null);
 Object argsDescription[] = null;
 String description = (String)classDescription.invoke(componentClass.newInstance(), argsDescription);
 objet[7] = description + "\n\nInternal class";
 componentEntries.addElement(objet);
 }
 }
 catch(InvocationTargetException ignored)
 {
}
 catch(InstantiationException ignored)
 {
}
 catch(NoSuchMethodException ignored)
 {
}
 }
 }
 catch(Exception exception)
 {
 // A failure shows one dialog per class, and the loop goes on with the next class.
 JFrame fenetre = new JFrame();
 String msg = "Watch out! " + exception.toString();
 JOptionPane.showMessageDialog(fenetre, msg);
 exception.printStackTrace();
 if(exception instanceof ClassNotFoundException)
 System.out.println("ClassNotFoundException : check the classpath");
 }
 }

 }
 catch(Exception exception)
 {
 JFrame fenetre = new JFrame();
 String msg = "Watch out! " + exception.toString();
 JOptionPane.showMessageDialog(fenetre, msg);
 exception.printStackTrace();
 if(exception instanceof ClassNotFoundException)
 System.out.println("ClassNotFoundException : check the classpath");
 }
}

// Collects the internal classes whose superclass is a FlowConfig
@SuppressWarnings("unchecked")
private void collectFlowConfigs(boolean refresh)
{
 try
 {
 Vector classes = getInternalClasses();
 for(int m = 0; m < classes.size(); m++)
 {
 Class componentClass = (Class)classes.elementAt(m);
 // Entry layout: 0 class, 1 code from getCode, 2 description.
 Object objet[] = new Object[3];
 try
 {
 objet[0] = componentClass;
 Class parent = null;
 // Only the direct superclass is tested, and one equal to Object is skipped.
 if((parent = componentClass.getSuperclass()) != null)
 {
 Class classe1 = parent;
 Class objectType = objectClass;
 if(objectClass == null)
 try
 {
 objectType = (objectClass = Class.forName("java.lang.Object"));
 }
 catch(ClassNotFoundException notFound)
 {
 throw new NoClassDefFoundError(notFound.getMessage());
 }
 if(!classe1.isInstance(objectType.newInstance()))
 {
 Class classe2 = parent;
 Class flowConfigType = flowConfigClass;
 if(flowConfigClass == null)
 try
 {
 flowConfigType = (flowConfigClass = Class.forName("cyveVia.FlowConfig"));
 }
 catch(ClassNotFoundException notFound)
 {
 throw new NoClassDefFoundError(notFound.getMessage());
 }
 // True when the superclass is FlowConfig or one of its ancestors, since a new FlowConfig is then
 // an instance of it.
 boolean flowConfig = classe2.isInstance(flowConfigType.newInstance());
 if(flowConfig)
 {
 Method getCode = componentClass.getMethod("getCode", null);
 Object args[] = null;
 String code = (String)getCode.invoke(componentClass.newInstance(), args);
 objet[1] = code;
 Method classDescr = componentClass.getMethod("getClassDescription", null);
 Object argsDescr[] = null;
 String classDescription = (String)classDescr.invoke(componentClass.newInstance(), argsDescr);
 objet[2] = classDescription;
 // Only matching classes are stored; the code "" set below is never added.
 externalClasses.addElement(objet);
 } else
 {
 objet[1] = "";
 }
 }
 }
 }
 catch(Exception exception)
 {
 exception.printStackTrace();
 if(exception instanceof ClassNotFoundException)
 System.out.println("ClassNotFoundException : check the classpath");
 }
 }

 }
 catch(Exception exception)
 {
 JFrame fenetre = new JFrame();
 String msg = "Watch out! " + exception.toString();
 JOptionPane.showMessageDialog(fenetre, msg);
 exception.printStackTrace();
 if(exception instanceof ClassNotFoundException)
 System.out.println("ClassNotFoundException : check the classpath");
 }
}

}
