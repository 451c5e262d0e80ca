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

import app.diag.Schema;
import app.util.NumericUtils;

/**
 * Same startup as Valdatec, but it opens a license frame and skips the look-and-feel setup, the ini
 * warning and the window bounds.
 */
public class ValdatecPilot{

     /**
      * The user directory is resolved before the logs are deleted and the streams redirected, so
      * all three use the same location.
      */
     public static void main(String[] strArgs) {

	    // Initialise ProjectDemoHolder
	    new ProjectDemoHolder(null);

		//------------------------------------------------------------
		// Get location from file Valdatec.ini
		try {
		  File f = new File(System.getProperty("user.dir")+File.separator,"Valdatec.ini");
 	      FileReader fr = new FileReader(f);
 	      try {
  		   BufferedReader bf=new BufferedReader(fr);
  		   String path=bf.readLine();
  		   // The first quoted token of the first line of Valdatec.ini names the directory. Any
  		   // failure keeps the default location.
  		   StringTokenizer st = new StringTokenizer(path,"\"");
  		   if (st.hasMoreTokens()) {
       	     String token=st.nextToken();
                 try 
                 {
                    File diagFile = new File(token+File.separator+"thoptuser"+File.separator, "diag.ini");
            	    FileReader diagReader = new FileReader(diagFile);
            	    NumericUtils.closeQuietly(diagReader);
                    // test ok
                    String diagPath=diagFile.getCanonicalPath();
                    // Removes the separator plus "diag.ini" (9 characters), leaving the thoptuser
                    // directory.
                    int i=diagPath.length()-9;
                    // Set current user location
                    NumericUtils.userDirPath=diagPath.substring(0,i);
                 }
                 catch (FileNotFoundException exe) 
                 {
                    // Keep the default user location
                 }
  		   }
	      } catch (Exception e) {
	  	  } finally {
	  	    NumericUtils.closeQuietly(fr);
	  	  }
	     } catch (FileNotFoundException ex1) {
	     }
     
	    //Delete output.txt and error.txt files
	    try {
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
	    //Redirect standard output & errors messages to output.txt and error.txt
	    try {
	    	// Append mode after the deletion above, so the logs hold only this run.
	    	System.setOut(new PrintStream(new FileOutputStream(NumericUtils.userDirPath+File.separator+"output.txt",true)));
	    } 
	    catch (IOException e) {
	    	e.printStackTrace();
	    }
	
	    try {
	    	 System.setErr(new PrintStream( new FileOutputStream(NumericUtils.userDirPath+File.separator+"error.txt",true)));
	    } 
	    catch (IOException e) {
	    	e.printStackTrace();
	    }
		
	    // Construct the project window and note its reference in diagSchema
	    try {
	        Projet proj=new Projet();
	        proj.setVisible(true);
	        proj.diagSchema = new Schema(proj);

	       app.util.LicenseFrame rep2 = new app.util.LicenseFrame(proj.licence.licenseText, proj.licence.extraInfo, proj.licence.serial);	 
               rep2.setVisible(true);
	        
	        // Set the current project reference in ProjectDemoHolder
	        new ProjectDemoHolder(proj); 
    	    
	    } catch (MissingResourceException e) {
        // The application cannot run without the resource file, so it exits.
        JOptionPane.showMessageDialog(new Frame(),"Error accessing international resource file. Check your inth.zip file version");
        System.exit(0);	    		
	    } catch (ExceptionInInitializerError f) {System.out.println(f.getException());}

   }
    
}
