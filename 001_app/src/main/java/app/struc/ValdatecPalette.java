/*
 * Fills the palette with a selection-mode button, five node-creation buttons and the zoom-out and
 * zoom-in buttons, in the order of the add calls. Each mode or node class is looked up by name
 * with Class.forName the first time it is needed and kept in a static field, so later calls skip
 * the lookup. A class that can't be found stops the build with a NoClassDefFoundError.
 */
package app.struc;

import java.util.ResourceBundle;

import org.tigris.gef.base.CmdSetMode;
import org.tigris.gef.ui.PaletteFig;

import app.util.NumericUtils;

/**
 * This class handles Valdatec's palette (toolbar)
 */

public final class ValdatecPalette extends PaletteFig {
	
	/** Current language bundle */
	static private ResourceBundle resources =
        ResourceBundle.getBundle(NumericUtils.bundleBaseName , NumericUtils.locale);

	/** Mode and node classes, looked up by name on first use */
	private static Class modeSelectType;
	/**
	 * These caches are static, so every palette instance shares them; each stays null until
	 * defineButtons first resolves it.
	 */
	private static Class textNodeType;
	private static Class tpNodeType;
	private static Class exchNodeType;
	private static Class mixerNodeType;
	private static Class dividerNodeType;

	/** 
	 * Defines the commands of the palette buttons
	 */
	public void defineButtons() {
	  
	  // One variable serves all six lookups; each if condition first loads it from the cache, so a
	  // cached class skips the forName call.
	  Class tmpClass;

	  // Selection
    CmdSetMode cmdsetselect;
    if ((tmpClass = modeSelectType) ==null) {
        try{
            tmpClass = Class.forName("app.struc.ModeSelectValdatec");
        } catch (ClassNotFoundException ex){
          // The checked ClassNotFoundException becomes an unchecked Error, so defineButtons need
          // not declare it.
          throw new java.lang.NoClassDefFoundError(ex.getMessage()); 
        
        } 
        modeSelectType = tmpClass ;
      } 
        
    // The mode is passed as a class together with the argument "Select", not as a ready-made mode
    // object.
    cmdsetselect = new  CmdSetMode(tmpClass, "Select");
    cmdsetselect.setName(resources.getString("Select_"));
    add(cmdsetselect);


	  //comment node command
    NodeCreateCmd textCmd;
    if ((tmpClass = textNodeType) ==null) {
      try{
          tmpClass = Class.forName("app.struc.TextNode");
          } 
        catch (ClassNotFoundException ex){
                throw new java.lang.NoClassDefFoundError(ex.getMessage());
            }
        textNodeType = tmpClass ;
      } 
	  Class textNodeClass = tmpClass ;
		// The second argument is the string the command receives, while the visible name comes
		// from the bundle key set on the next line.
		textCmd = new NodeCreateCmd(textNodeClass,"comment");
		textCmd.setName(resources.getString("comment"));
		add(textCmd);
		// The three separators split the buttons into groups: selection with comment, process
		// point with unit, junction with branch, then the zoom pair.
		addSeparator();


    //processpoint node command
    NodeCreateCmd tpCmd;
    if ((tmpClass = tpNodeType) ==null) {
      try{
            tmpClass = Class.forName("app.struc.TPNode");
            } 
        catch (ClassNotFoundException ex){
                throw new java.lang.NoClassDefFoundError(ex.getMessage()); 
            }
        tpNodeType = tmpClass ;
      } 
    
    Class tpNodeClass = tmpClass ;
		tpCmd = new NodeCreateCmd(tpNodeClass,"processpoint");
		// The bundle key here, "transfoPoint", differs from the command argument "processpoint";
		// ResourceBundle.getString throws MissingResourceException if the key is absent.
		tpCmd.setName(resources.getString("transfoPoint"));
		add(tpCmd);

		// unit node command
    NodeCreateCmd unitCmd;
    if ((tmpClass = exchNodeType) ==null) {
      try{
          tmpClass = Class.forName("app.struc.ExchNode");
			    }
		    catch (ClassNotFoundException ex){
		        throw new java.lang.NoClassDefFoundError(ex.getMessage()); 
        }
	      exchNodeType = tmpClass ;
	    } 	
	  Class unitNodeClass = tmpClass ;
		
		unitCmd = new NodeCreateCmd(unitNodeClass,"unit");
		unitCmd.setName(resources.getString("unit"));
		add(unitCmd);
		addSeparator();

		// junction node command
    NodeCreateCmd junctionCmd;
    if ((tmpClass = mixerNodeType) ==null) {
       try{
           tmpClass = Class.forName("app.struc.MixerNode");
	          }
		    catch (ClassNotFoundException ex){
			      throw new java.lang.NoClassDefFoundError(ex.getMessage());
          }
        mixerNodeType = tmpClass ;
		  } 
 		Class junctionNodeClass =  tmpClass ;
		
		junctionCmd = new NodeCreateCmd(junctionNodeClass,"junction");
		junctionCmd.setName(resources.getString("junction"));
		add(junctionCmd);

		// branch node command
    NodeCreateCmd branchCmd;
    if ((tmpClass = dividerNodeType) ==null) {
		       try{
              tmpClass = Class.forName("app.struc.DividerNode");
			        }
		    catch (ClassNotFoundException ex){
			      throw new java.lang.NoClassDefFoundError(ex.getMessage()); }  
	          dividerNodeType = tmpClass ;
		    } 
		Class branchNodeClass = tmpClass ;
		
		branchCmd = new NodeCreateCmd(branchNodeClass,"branch");
		branchCmd.setName(resources.getString("branch"));
		add(branchCmd);
		addSeparator();

		// The zoom commands come after the last separator, so they form the final group on the
		// toolbar.
		ZoomOutCmd zoomAr;
		zoomAr = new ZoomOutCmd("zoomAr");
		zoomAr.setName(resources.getString("zoom_arriere"));
		add(zoomAr);
		ZoomInCmd zoomAv;
		zoomAv = new ZoomInCmd("zoomAv");
		zoomAv.setName(resources.getString("zoom_avant"));
		add(zoomAv);
	}
}
