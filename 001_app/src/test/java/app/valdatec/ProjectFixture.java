package app.valdatec;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.objenesis.ObjenesisStd;

import app.corps.Corps;
import app.util.DoubleChamp;

/**
 * The main window made behind the licence check: created without its constructor, then given the
 * lists, tables and labels that the node, exchanger and process frames read and refresh.
 */
public final class ProjectFixture {
	private ProjectFixture() {}

	public static ProjetDemo project() throws Exception {
		return project(ProjetDemo.class);
	}

	/** The same for a subclass of the main window, such as the program's Projet. */
	public static <T extends ProjetDemo> T project(Class<T> kind) throws Exception {
		T p = new ObjenesisStd().newInstance(kind);
		windowStateOf(new JFrame(), p);
		for (Field f : ProjetDemo.class.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) continue;
			f.setAccessible(true);
			if (f.get(p) != null) continue;
			Class<?> t = f.getType();
			Object v = null;
			if (t == Vector.class) v = new Vector();
			else if (t == Hashtable.class) v = new Hashtable();
			else if (t == String[].class) v = new String[3];
			else if (t == Object[][].class) v = new Object[0][4];
			else if ((t.getName().startsWith("javax.swing.") || t == DoubleChamp.class || t == app.util.ScrollTextPanel.class)
					&& !Modifier.isAbstract(t.getModifiers())) {
				try { v = t.getConstructor().newInstance(); } catch (ReflectiveOperationException e) { v = null; }
			}
			if (v != null) f.set(p, v);
		}
		p.mode = 1000;
		p.projectName = "test";
		p.corpsHandler = new app.corps.Water();
		return p;
	}

	/**
	 * Gives the window made without constructors the state of a plain JFrame (the fields of JFrame
	 * and its AWT superclasses), so that message dialogs can take it as their parent.
	 */
	static void windowStateOf(JFrame plain, JFrame w) throws Exception {
		Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		theUnsafe.setAccessible(true);
		sun.misc.Unsafe u = (sun.misc.Unsafe) theUnsafe.get(null);
		for (Class<?> c = JFrame.class; c != Object.class; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers())) continue;
				long off = u.objectFieldOffset(f);
				Class<?> t = f.getType();
				if (t == int.class) u.putInt(w, off, u.getInt(plain, off));
				else if (t == long.class) u.putLong(w, off, u.getLong(plain, off));
				else if (t == boolean.class) u.putBoolean(w, off, u.getBoolean(plain, off));
				else if (t == float.class) u.putFloat(w, off, u.getFloat(plain, off));
				else if (t == double.class) u.putDouble(w, off, u.getDouble(plain, off));
				else if (t == byte.class) u.putByte(w, off, u.getByte(plain, off));
				else if (t == short.class) u.putShort(w, off, u.getShort(plain, off));
				else if (t == char.class) u.putChar(w, off, u.getChar(plain, off));
				else u.putObject(w, off, u.getObject(plain, off));
			}
	}

	/** A point of substance c at pressure (bar), temperature (K) and quality. */
	public static PointWindow point(ProjetDemo p, String name, Corps c, double bar, double kelvin, double x) {
		PointWindow pw = new PointWindow(name, p, c);
		pw.setState(bar, kelvin, x);
		return pw;
	}

	/** An exchange process from in to out with mass flow m, power m·(h_out − h_in), put in the project. */
	public static ComponentDialog process(ProjetDemo p, String name, PointWindow in, PointWindow out, double m) {
		ComponentDialog t = new ComponentDialog(name, p, in, out);
		t.massFlow = m;
		t.massFlowChamp.setValue(m);
		t.power = m * (out.enthalpy - in.enthalpy);
		p.processes.addElement(t);
		return t;
	}

	private static final List<String> MESSAGES = new CopyOnWriteArrayList<String>();
	private static volatile boolean closing;
	static {
		// Each dialog's text is kept when it opens, before anything can close it.
		Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
			public void eventDispatched(AWTEvent e) {
				if (closing && e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog) {
					final JDialog d = (JDialog) e.getSource();
					JOptionPane pane = find(d.getContentPane());
					final String answer = pane == null ? ANSWERS.poll() : null;
					if (answer != null) {
						SwingUtilities.invokeLater(new Runnable() { public void run() {
							answer(d.getContentPane(), answer);
							d.getRootPane().getDefaultButton().doClick();
						} });
						return;
					}
					MESSAGES.add(pane == null ? d.getTitle() : String.valueOf(pane.getMessage()));
					SwingUtilities.invokeLater(new Runnable() { public void run() { d.dispose(); } });
				}
			}
		}, AWTEvent.WINDOW_EVENT_MASK);
	}

	/**
	 * From now until {@link #stopClosingMessages()}, every modal message the frames show is closed
	 * and its text kept in the returned list, so a test neither hangs on a warning nor misses one.
	 */
	public static List<String> closeMessages() {
		MESSAGES.clear();
		ANSWERS.clear();
		closing = true;
		return MESSAGES;
	}

	/** While messages are closed, the next list choices and text prompts take these answers in turn. */
	public static final java.util.Queue<String> ANSWERS = new java.util.concurrent.ConcurrentLinkedQueue<String>();

	private static void answer(java.awt.Container c, String answer) {
		for (java.awt.Component k : c.getComponents())
			if (k instanceof javax.swing.JComboBox) ((javax.swing.JComboBox) k).setSelectedItem(answer);
			else if (k instanceof javax.swing.JTextField) ((javax.swing.JTextField) k).setText(answer);
			else if (k instanceof java.awt.Container) answer((java.awt.Container) k, answer);
	}

	public static void stopClosingMessages() {
		closing = false;
	}

	/** Waits up to 10 s for a window of this kind to show; null if none does. */
	public static <T extends java.awt.Window> T showing(Class<T> kind) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (kind.isInstance(w) && w.isShowing())
					return kind.cast(w);
		}
		return null;
	}

	/** Waits for the file dialog a frame opens and chooses the file in it, as a user would. */
	public static void chooseFile(java.io.File file) throws InterruptedException {
		java.awt.FileDialog dialog = showing(java.awt.FileDialog.class);
		if (dialog == null)
			throw new IllegalStateException("no file dialog opened");
		dialog.setDirectory(file.getAbsoluteFile().getParent());
		dialog.setFile(file.getName());
		dialog.setVisible(false);
	}

	/** Saves the chart's cycle into a new file (File > save the cycle) and reads it back (File > read a cycle). */
	public static thermo.chart.ChartData savedAndReadBack(thermo.chart.GraphFrame chart) throws Exception {
		java.io.File file = java.io.File.createTempFile("cycle", ".txt");
		Thread saving = new Thread(chart::saveCycle);
		saving.start();
		chooseFile(file);
		saving.join(5000);
		chart.loadCycle(file.getName(), file.getParent());
		file.delete();
		return (thermo.chart.ChartData) chart.cycles.lastElement();
	}

	private static JOptionPane find(java.awt.Container c) {
		if (c instanceof JOptionPane) return (JOptionPane) c;
		for (java.awt.Component k : c.getComponents())
			if (k instanceof java.awt.Container) {
				JOptionPane o = find((java.awt.Container) k);
				if (o != null) return o;
			}
		return null;
	}
}
