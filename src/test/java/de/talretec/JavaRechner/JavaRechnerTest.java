/*
 * Drives the calculator window through its buttons and typed keys on the Swing event thread and
 * reads the result from the first label. One calculator instance lives for a whole test, so each
 * druecke call continues from the state the previous one left behind. After each test all windows
 * are disposed and the global tooltip setting is restored.
 */
package de.talretec.JavaRechner;

import static de.talretec.Oberflaeche.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class JavaRechnerTest {

	private JavaRechner rechner;

	@Before
	public void oeffnen() throws Exception {
		// The frame is built on the event thread, like every other Swing access in these tests.
		rechner = aufEdt(() -> new JavaRechner());
	}

	@After
	public void schliessen() throws Exception {
		schliesseAlle();
		// The tooltip switch belongs to a shared singleton, so a test that turns it off would
		// otherwise leave it off for later tests.
		ToolTipManager.sharedInstance().setEnabled(true);
	}

	/** drueckt die Tasten mit diesen Aufschriften und liefert die Anzeige */
	private String druecke(String tasten) throws Exception {
		return aufEdt(() -> {
			// Tokens are split on single spaces and each one is a full button label, so
			// multi-character keys such as "AC" or "1/x" are one token.
			for (String t : tasten.split(" ")) knopf(rechner, t).doClick(0);
			return anzeige();
		});
	}

	private String anzeige() {
		// The display is the first JLabel in depth-first component order.
		return alle(rechner, JLabel.class).get(0).getText();
	}

	@Test
	public void grundrechenarten() throws Exception {
		// Operators are applied left to right without precedence: (2+3)*4 gives 20, not 14.
		assertEquals("20", druecke("2 + 3 * 4 ="));
		assertEquals("0.3", druecke("AC 9 - 7 . 5 / 5 ="));
		assertEquals("0.25", druecke("AC 1 / 4 ="));
	}

	@Test
	public void einstelligeFunktionen() throws Exception {
		assertEquals("0.5", druecke("AC 5 0 %"));
		assertEquals("0.25", druecke("AC 4 1/x"));
		assertEquals("3", druecke("AC 9 SQR"));
		assertEquals("49", druecke("AC 7 x^2"));
		assertEquals("3", druecke("AC 2 . 6 RND"));
		assertEquals("120", druecke("AC 5 x!"));
		assertEquals("2", druecke("AC 1 0 0 log"));
		assertEquals("0", druecke("AC 1 ln"));
	}

	@Test
	public void trigonometrieUndWinkelmodus() throws Exception {
		assertEquals("0.5", druecke("AC 3 0 sin"));
		assertEquals("1.0", druecke("AC 4 5 tan"));
		assertEquals("60.0", druecke("AC 0 . 5 INV cos"));
		assertEquals("45", druecke("AC 1 tan INV"));
		// The angle-mode button toggles: pressing DEG switches to radians (cos of pi is -1),
		// pressing RAD switches back to degrees (sin 90 is 1), and the label returns to DEG.
		assertEquals("-1", druecke("DEG AC PI cos"));
		assertEquals("1", druecke("RAD AC 9 0 sin"));
		assertNotNull(knopf(rechner, "DEG"));
	}

	@Test
	public void potenzUndExponent() throws Exception {
		assertEquals("1024", druecke("2 x^y 1 0 ="));
		assertEquals("1E+5", druecke("AC 1 EE 5"));
		// The calculator keeps 1E+5 from the previous call, so multiplying it by 1 shows 100000 in
		// plain form.
		assertEquals("100000", druecke("* 1 ="));
	}

	@Test
	public void konstantenVorzeichenUndLoeschen() throws Exception {
		assertEquals("3.1415926536", druecke("PI"));
		assertEquals("2.7182818285", druecke("e"));
		assertEquals("1.95583", druecke("EUR"));
		assertEquals("-7", druecke("AC 7 +/-"));
		// C clears only the current entry 3, so 5+4 gives 9; AC below also drops the pending
		// addition.
		assertEquals("9", druecke("AC 5 + 3 C 4 ="));
		assertEquals("2", druecke("5 + 3 AC 2 ="));
	}

	@Test
	public void speicher() throws Exception {
		assertEquals("7", druecke("7 STO C RCL"));
		assertEquals("10", druecke("3 SUM RCL"));
		// EXC swaps display and memory: the display shows the stored 10 and memory now holds 5.
		assertEquals("10", druecke("5 EXC"));
		assertEquals("5", druecke("RCL"));
	}

	@Test
	public void ziffernNachFunktionUndSpeicherBeginnenNeueZahl() throws Exception {
		assertEquals("1", druecke("9 SQR 1"));
		assertEquals("3", druecke("AC 7 STO 3"));
		// Memory still holds 7 from the previous call, so SUM adds 3 and RCL shows 10.
		assertEquals("10", druecke("SUM RCL"));
		assertEquals("2", druecke("AC 4 RCL 2"));
		assertEquals("5", druecke("AC 6 EXC 5"));
	}

	@Test
	public void fehlerzustandSperrtBisAC() throws Exception {
		for (String ungueltig : new String[] { "0 1/x", "1 +/- SQR", "2 . 5 x!", "0 ln", "2 INV sin INV", "1 / 0 =" }) {
			assertEquals(ungueltig, "ERROR", druecke("AC " + ungueltig));
			// In the error state further keys leave ERROR on display until AC resets it to 0.
			assertEquals(ungueltig, "ERROR", druecke("5 + PI"));
			assertEquals("0", druecke("AC"));
		}
	}

	@Test
	public void anzeigeWechseltZurExponentenschreibweise() throws Exception {
		// 1/8000 = 0.000125 switches to exponent form, while 20000000 below still fits in plain
		// digits.
		assertEquals("1.25E-4", druecke("1 / 8 0 0 0 ="));
		assertEquals("1.23456785E7", druecke("AC 1 2 3 4 5 6 7 8 . 5 * 1 ="));
		assertEquals("20000000", druecke("AC 2 0 0 0 0 0 0 0 * 1 ="));
	}

	@Test
	public void tastatur() throws Exception {
		// Typed characters: a or A starts a new calculation, the comma acts as decimal point, c
		// clears the entry and e enters an exponent.
		assertEquals("15", tippe("a12,5+2.5="));
		assertEquals("3", tippe("6/2="));
		assertEquals("0.5", tippe("50%"));
		assertEquals("4", tippe("9c4"));
		assertEquals("100", tippe("a1e2*1="));
		assertEquals("-1", tippe("A2-3="));
	}

	private String tippe(String zeichen) throws Exception {
		return aufEdt(() -> {
			// Typed key events go to the "5" button, which must pass them on to the calculator's
			// key handling.
			JButton b = (JButton) knopf(rechner, "5");
			for (char c : zeichen.toCharArray())
				b.dispatchEvent(new KeyEvent(b, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
			return anzeige();
		});
	}

	@Test
	public void kopierenLegtAnzeigeInDieZwischenablage() throws Exception {
		druecke("4 2 . 5");
		aufEdt(() -> knopf(rechner, "Kopieren").doClick(0));
		assertEquals("42.5", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}

	@Test
	public void einstellungenFarbenUndLookAndFeel() throws Exception {
		aufEdt(() -> knopf(rechner, "Einstellungen").doClick(0));
		Setup setup = fenster(Setup.class, f -> true);
		waehleFarbe(knopf(setup, "Knopf Hintergrund"), Color.ORANGE);
		waehleFarbe(knopf(setup, "Anzeige Schrift"), Color.BLUE);
		aufEdt(() -> knopf(setup, "OK").doClick(0));
		assertFalse(setup.isDisplayable());
		assertEquals(Color.ORANGE, knopf(rechner, "7").getBackground());
		assertEquals(Color.BLUE, alle(rechner, JLabel.class).get(0).getForeground());

		aufEdt(() -> knopf(rechner, "Einstellungen").doClick(0));
		// The condition excludes the first dialog, so the lookup waits for the newly opened one.
		Setup zweites = fenster(Setup.class, f -> f != setup);
		JRadioButton motif = (JRadioButton) knopf(zweites, "Motif");
		assertTrue("Motif waehlbar", motif.isEnabled());
		aufEdt(() -> {
			motif.doClick(0);
			knopf(zweites, "Anwenden").doClick(0);
		});
		assertEquals("Motif", UIManager.getLookAndFeel().getID());
		aufEdt(() -> knopf(zweites, "Abbrechen").doClick(0));
		assertFalse(zweites.isDisplayable());
		// The look and feel is global, so it is set back to keep later tests off Motif.
		UIManager.setLookAndFeel(jcalc_data.laf_java);
	}

	@Test
	public void hilfetexteUndVersion() throws Exception {
		aufEdt(() -> knopf(rechner, "Hilfetexte").doClick(0));
		assertFalse(ToolTipManager.sharedInstance().isEnabled());
		aufEdt(() -> knopf(rechner, "Hilfetexte").doClick(0));
		assertTrue(ToolTipManager.sharedInstance().isEnabled());

		assertEquals(JavaRechner.getVersionString(), meldung(knopf(rechner, "Version")));
	}

	@Test
	public void beendenSchliesstDasFensterMitIcon() throws Exception {
		assertNotNull(rechner.getIconImage());
		aufEdt(() -> knopf(rechner, "Beenden").doClick(0));
		assertFalse(rechner.isDisplayable());
	}
}
