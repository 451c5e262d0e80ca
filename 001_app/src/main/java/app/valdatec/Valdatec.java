package app.valdatec;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.MissingResourceException;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import app.diag.DiagramState;
import app.diag.Schema;
import app.util.NumericUtils;

/** Valdatec : entry point of the Valdatec application.
 * Locates the user directory, redirects the standard streams
 * and opens the main project window.
 */
public class Valdatec {

	/**
	 * Order matters here. The user directory must be known before the log files are deleted and
	 * reopened, and the streams must be redirected before anything is printed.
	 */
	public static void main(String[] strArgs) throws ClassNotFoundException {

	    // Initialise ProjectDemoHolder
	    new ProjectDemoHolder(null);

	    // This stays empty unless the directory named in Valdatec.ini cannot be reached. It is
	    // printed later into output.txt.
	    String directoryMessage="";

	    // Get location for current user
		//-----------------------------------------------------------------------------		
		try {
		  File f = new File(System.getProperty("user.dir")+File.separator,"Valdatec.ini");
 	      FileReader fr = new FileReader(f);
 	      try {
  		   BufferedReader bf=new BufferedReader(fr);
  		   String path=bf.readLine();
  		   // The first line of Valdatec.ini names the directory between double quotes, and its first
  		   // token is taken, so a line without quotes is used whole. An empty file gives a null
  		   // line, and the resulting exception is swallowed, keeping the default location.
  		   StringTokenizer st = new StringTokenizer(path,"\"");
  		   if (st.hasMoreTokens()) {
       	     String token=st.nextToken();
                 try 
                 {
                    File diagFile = new File(token+File.separator+"thoptuser"+File.separator, "diag.ini");
            	    // Opened only to test that diag.ini exists. A missing file leaves userDirPath
            	    // unchanged.
            	    FileReader diagReader = new FileReader(diagFile);
            	    NumericUtils.closeQuietly(diagReader);
                    // test ok
                    String diagPath=diagFile.getCanonicalPath();
                    // Drops the separator and "diag.ini" (9 characters), so .../thoptuser/diag.ini
                    // becomes .../thoptuser.
                    int i=diagPath.length()-9;
                    // Set current user location
                    NumericUtils.userDirPath=diagPath.substring(0,i);
                 }
                 catch (FileNotFoundException exe) 
                 {
                    directoryMessage="Watch out: impossible to access directory "+token+File.separator+"thoptuser\n\n";		    
                 }
  		   }
	      } catch (Exception ex) {
	  	  } finally {
	  	    NumericUtils.closeQuietly(fr);
	  	  }
	    } catch (FileNotFoundException ex1) {
	    }	
	    
	    //Delete output.txt and error.txt files
	    try {
	      // Deleting first and then opening in append mode makes each run start with empty logs.
	      File f = new File(NumericUtils.userDirPath + File.separator + "output.txt");
	      f.delete();
	      f = new File(NumericUtils.userDirPath + File.separator + "error.txt");
	      f.delete();
	    } catch (SecurityException se1) { 
	    	
	            se1.printStackTrace();
	            String securityMessage="Error deleting output or error file. Check your security privileges";
	            securityMessage +="\nor install the Thermoptim security access pack.";
	            JOptionPane.showMessageDialog(new Frame(),securityMessage);
	    } 			    
	    
	    //Redirect standard output messages to output.txt
	    try {
	    	System.setOut(new PrintStream(new FileOutputStream(NumericUtils.userDirPath+File.separator+"output.txt",true)));
	    } 
	    catch (IOException e) {
	    	e.printStackTrace();
	    }
	    //Redirect standard errors messages to error.txt
	    try {
	    	 System.setErr(new PrintStream( new FileOutputStream(NumericUtils.userDirPath+File.separator+"error.txt",true)));
	    } 
	    catch (IOException e) {
	    	e.printStackTrace();
	    }   
		// Print message "impossible to access directory..."
		System.out.println(directoryMessage);		
	   
	    //Set MacOsX look and feel
	    //------------------------------------------------------------
	    try {
	      String osName = System.getProperty("os.name");
	      boolean isOSX = osName.toLowerCase().startsWith("mac os x");
	      if (isOSX) {
	        // Done before the project window is constructed, so the window picks up this look and
	        // feel.
	        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	        System.setProperty("apple.laf.useScreenMenuBar","true");
	        System.setProperty("com.apple.mrj.application.apple.menu.about.name",
	                           "Thermoptim");
	      }
	    }catch (InstantiationException ie) {ie.printStackTrace();}
	     catch (IllegalAccessException iae) {iae.printStackTrace();}
	     catch (UnsupportedLookAndFeelException ulfe) {ulfe.printStackTrace();}
	  
	    // Construct the project window and note its reference in diagSchema
	    //------------------------------------------------------------
	    try 
	    {
	        ProjetDemo proj=new Projet();
	        proj.setBounds(0,0,793, 565);
	        proj.setVisible(true);
	        proj.diagSchema = new Schema(proj);

	        // Load global properties
	        proj.loadGlobalProperties();
	        
	        DiagramState.fileName = NumericUtils.userDir+File.separator+"schema";
	        
	        // Set the current project reference in ProjectDemoHolder
	        new ProjectDemoHolder(proj);
	    } catch (MissingResourceException e) {
	    	e.getStackTrace();
	    	// The missing key goes to output.txt, since stdout is redirected by now.
	    	System.out.println(e.getKey());
        JOptionPane.showMessageDialog(new Frame(),"Error accessing international resource file. Check your inth2.zip file version");
        System.exit(0);
      }catch (ExceptionInInitializerError f) {System.out.println(f.getException());}
    
	} 
}
