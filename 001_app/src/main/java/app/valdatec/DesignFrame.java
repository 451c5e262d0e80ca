/*
 * Builds a fixed-size window of absolutely positioned Swing controls: arrows, a clickable name
 * label and a quit button, with texts from a localized resource bundle. Button clicks go to a
 * shared ButtonListener, presses on the label go to NameLabelListener, and window closing goes to
 * FrameCloseListener3. The index field must match the frame's position in the project's list, so
 * that navigation picks the right neighbour.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.util.NumericUtils;

public class DesignFrame extends JFrame {
	AbstractUnit detailWindow;
	JPanel panel;
	private boolean laidOut = false;
	private JCheckBox activeBox;
	JButton designButton;
	JButton quitButton;
	JLabel nameLabel;
	JButton previousButton;
    JButton nextButton;
    
	int index;	// index in the project's Vector of design frames


	public DesignFrame() {
        new String("\t");
		new String("\n");

		panel = new JPanel();
		activeBox = new JCheckBox();
		designButton = new JButton();
		quitButton = new JButton();
		nameLabel = new JLabel();
		previousButton = new JButton();
		nextButton = new JButton();

		setTitle("Technological design frame");
		// With a null layout every component keeps the bounds set below, and addNotify later
		// offsets them by the window insets.
		getContentPane().setLayout(null);
		panel.setLayout(null);
		getContentPane().add(panel);
		panel.setBounds(0,0,750,600);
		setSize(800,650);
		setVisible(false);

		activeBox.setText("Activated");
		activeBox.setActionCommand("Activated");
		panel.add(activeBox);
		activeBox.setBounds(552,12,108,24);

		designButton.setText("Design ");
		designButton.setActionCommand("Design ");
		panel.add(designButton);
		designButton.setBounds(432,60,144,24);

		quitButton.setText("Quit");
		quitButton.setActionCommand("connexions");
		panel.add(quitButton);
		quitButton.setForeground(Color.black);
		quitButton.setBounds(576,60,96,24);

		nameLabel.setText("name");
		panel.add(nameLabel);
		nameLabel.setBounds(432,36,228,24);

		previousButton.setText("<");
		previousButton.setActionCommand("<");
		panel.add(previousButton);
		previousButton.setBounds(432,12,48,24);

		nextButton.setText(">");
		nextButton.setActionCommand(">");
		panel.add(nextButton);
		nextButton.setBounds(480,12,48,24);

		this.addWindowListener(new FrameCloseListener3(this));
		// One listener serves all buttons and tells them apart by event source, which is why the
		// button fields are package-visible.
		ButtonListener aBL = new ButtonListener(this);
		designButton.addActionListener(aBL);
		quitButton.addActionListener(aBL);
		NameLabelListener aNLL = new NameLabelListener(this);
		nameLabel.addMouseListener(aNLL);
		previousButton.addActionListener(aBL);
		nextButton.addActionListener(aBL);
        activeBox.setText(messages.getString("Active"));
        // The checkbox and design button are removed from the panel, so only the arrows, name
        // label and quit button stay visible.
        panel.remove(activeBox);
        panel.remove(designButton);
		this.setTitle(messages.getString("ecr_techno"));
        designButton.setText(messages.getString("Dimensionnement"));
       quitButton.setText(messages.getString("Quitter"));
        this.setTitle(messages.getString("ecr_techno"));
	}


	public void setVisible(boolean b)
	{
		// Each time the frame is shown it is moved back to screen position 50,50.
		if(b)
			setLocation(50, 50);
		super.setVisible(b);
	}

	public final void showName(String nom)
	{
		nameLabel.setText(nom);
	}

        /**
         * Static, so it is loaded when the class is initialized, before any constructor reads
         * texts from it.
         */
        protected static ResourceBundle messages = ResourceBundle.getBundle(NumericUtils.bundleBaseName,NumericUtils.defaultLocale);

	// Grows the frame and shifts its components by the insets, once.
	@Override
	public void addNotify()
	{
		// The size is read before super.addNotify because the insets are only known once the
		// native peer exists.
		Dimension size = getSize();
		super.addNotify();
		if (laidOut)
			return ;
		Insets insets = getInsets();
		// With insets 8,8,30,8 the 800 by 650 frame becomes 816 by 688, so the area inside the
		// borders stays 800 by 650.
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
		Component components[] = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++)
		{
			Point p = components[i].getLocation();
			p.translate(insets.left, insets.top);
			components[i].setLocation(p);
		}
		laidOut = true;
	}
}
