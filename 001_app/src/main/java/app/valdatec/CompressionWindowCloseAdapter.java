/*
 * Disposes the compression frame when that frame itself is closing; closing events from any other
 * source are ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CompressionWindowCloseAdapter extends WindowAdapter
 {private CompressionFrame compressionFrame;
 CompressionWindowCloseAdapter(CompressionFrame compressionFrame){this.compressionFrame=compressionFrame;}

  public final void windowClosing(WindowEvent event)  
  {
	Object origin;
    
  if ((origin=event.getSource())==compressionFrame){compressionFrame.dispose();
  
  }
  
  }
  
  }
