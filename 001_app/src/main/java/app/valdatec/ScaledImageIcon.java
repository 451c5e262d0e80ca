/*
 * Wraps an ImageIcon as a Swing Icon of fixed size, drawing the image stretched to the given width
 * and height, with the label passed to drawImage as the image observer.
 */
package app.valdatec;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public final class ScaledImageIcon implements Icon {
	private ImageIcon image ;
	private int  width, height;
	private javax.swing.JLabel    label;

	public ScaledImageIcon(javax.swing.JLabel label, ImageIcon image, int width, int height) {
	    this.image  = image ;
	    this.width  = width ;
	    this.height = height ;
	    this.label  = label ;
	  }

	  public final void paintIcon(Component c, Graphics g, int x, int y) {
	    // A null image paints nothing, while the reported size stays the configured width and
	    // height.
	    if ( image != null )
	      g.drawImage( image.getImage(), 0, 0, width, height, label ) ;
	  }

	  public final int   getIconWidth ()  { return width  ; }
	  public final int   getIconHeight()  { return height ; }
}
