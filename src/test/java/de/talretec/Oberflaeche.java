package de.talretec;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Hilfen fuer die Oberflaechentests: Komponenten suchen, auf Fenster warten, auf dem EDT arbeiten.
 */
public class Oberflaeche {

	/** alle Komponenten der Klasse k unter c (auch in Menues) */
	public static <T> List<T> alle(Component c, Class<T> k) {
		List<T> liste = new ArrayList<T>();
		if (k.isInstance(c)) liste.add(k.cast(c));
		// The items of a JMenu sit in its popup, so getComponents would not return them.
		Component[] kinder = c instanceof javax.swing.JMenu
				? ((javax.swing.JMenu) c).getMenuComponents()
				: c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for (Component kind : kinder) liste.addAll(alle(kind, k));
		if (c instanceof javax.swing.JFrame && ((javax.swing.JFrame) c).getJMenuBar() != null)
			liste.addAll(alle(((javax.swing.JFrame) c).getJMenuBar(), k));
		return liste;
	}

	/** der Knopf oder Menuepunkt mit dem Text */
	public static AbstractButton knopf(Component c, String text) {
		for (AbstractButton b : alle(c, AbstractButton.class))
			if (text.equals(b.getText())) return b;
		// An AssertionError makes a missing button fail the test and names its text.
		throw new AssertionError("kein Knopf " + text);
	}

	public static void aufEdt(Runnable r) throws Exception {
		// invokeAndWait blocks until r has run and throws an Error if called on the event thread
		// itself.
		SwingUtilities.invokeAndWait(r);
	}

	public static <T> T aufEdt(Callable<T> c) throws Exception {
		AtomicReference<T> ergebnis = new AtomicReference<T>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				ergebnis.set(c.call());
			} catch (Exception e) {
				// Checked exceptions are wrapped; invokeAndWait passes them on as the cause of an
				// InvocationTargetException.
				throw new RuntimeException(e);
			}
		});
		return ergebnis.get();
	}

	/** wartet bis zu 5 s auf ein sichtbares Fenster, das die Bedingung erfuellt */
	public static <T extends Window> T fenster(Class<T> k, Predicate<T> bedingung) throws Exception {
		// 100 tries of 50 ms each give 5 s.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (k.isInstance(w) && w.isShowing() && bedingung.test(k.cast(w))) return k.cast(w);
			Thread.sleep(50);
		}
		throw new AssertionError("kein Fenster " + k.getSimpleName());
	}

	/** wartet bis zu 5 s, bis die Bedingung gilt */
	public static void warte(Callable<Boolean> bedingung) throws Exception {
		// Returns silently on timeout; callers check the condition themselves afterwards.
		for (int i = 0; i < 100 && !bedingung.call(); i++) Thread.sleep(50);
	}

	/** drueckt den Knopf, waehlt im modalen JColorChooser die Farbe und bestaetigt mit OK */
	public static void waehleFarbe(AbstractButton knopf, java.awt.Color farbe) throws Exception {
		// The dialog is modal, so a direct doClick would block until it closes. invokeLater lets
		// this thread go on to find the dialog.
		SwingUtilities.invokeLater(() -> knopf.doClick(0));
		JDialog dialog = fenster(JDialog.class, d -> !alle(d, JColorChooser.class).isEmpty());
		aufEdt(() -> {
			alle(dialog, JColorChooser.class).get(0).setColor(farbe);
			// The OK button is found by UIManager's localized text, so this works in any locale.
			knopf(dialog, UIManager.getString("ColorChooser.okText")).doClick(0);
		});
		warte(() -> !dialog.isShowing());
	}

	/** drueckt den Knopf, liefert die Nachricht des modalen JOptionPane und schliesst ihn */
	public static Object meldung(AbstractButton knopf) throws Exception {
		SwingUtilities.invokeLater(() -> knopf.doClick(0));
		JDialog dialog = fenster(JDialog.class, d -> !alle(d, JOptionPane.class).isEmpty());
		Object nachricht = alle(dialog, JOptionPane.class).get(0).getMessage();
		aufEdt(() -> dialog.dispose());
		return nachricht;
	}

	public static void schliesseAlle() throws Exception {
		aufEdt(() -> {
			for (Window w : Window.getWindows()) w.dispose();
		});
	}
}
