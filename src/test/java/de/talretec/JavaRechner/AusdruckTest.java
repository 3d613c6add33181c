/*
 * Checks the expression evaluator by swapping System.out for an in-memory buffer, evaluating one
 * string and matching the trailing lines of what it printed. Results are read as a type code
 * followed by the value line: typ 1 with dwert, typ 2 with swert, typ 3 with iwert.
 */
package de.talretec.JavaRechner;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class AusdruckTest {

	/** berechnet den Ausdruck und liefert die letzten Zeilen der Ausgabe (Typ und Wert) */
	private static String berechne(String ausdruck) {
		// Keep the real stdout so the finally block can restore it even when berechne throws.
		PrintStream alt = System.out;
		ByteArrayOutputStream puffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(puffer, true));
		try {
			new Ausdruck().berechne(ausdruck);
		} finally {
			System.setOut(alt);
		}
		return puffer.toString();
	}

	private static void ergibt(String ausdruck, String typUndWert) {
		String ausgabe = berechne(ausdruck);
		// Matching the ending, including the final line separator, makes the expected type and
		// value the last printed lines.
		assertTrue(ausdruck + " gab " + ausgabe, ausgabe.endsWith(typUndWert + System.lineSeparator()));
	}

	@Test
	public void rechnetAusdrueckeMitFunktionenUndStrings() {
		// Worked value: 2*(3+4)=14, 10/4=2.5, 14-2.5=11.5.
		ergibt("2*(3+4)-10/4", "v.typ=1" + System.lineSeparator() + "v.dwert=11.5");
		ergibt("-8+3", "v.dwert=-5.0");
		ergibt("pot(3)+sqrt(16)+abs(-2)", "v.dwert=15.0");
		ergibt("round(2.5)+trunc(-1.7)+exp(0)+ln(1)", "v.dwert=3.0");
		// Angles are in degrees: 45+45+90+90 gives 270.
		ergibt("atan2(1,1)+atan(1)+acos(0)+asin(1)", "v.dwert=270.0");
		ergibt("cos(60)*tan(45)", "v.dwert=0.5");
		// int truncates toward zero, so -7.9 becomes -7.0 rather than -8.
		ergibt("int(-7.9)", "v.typ=3" + System.lineSeparator() + "v.iwert=-7.0");
		ergibt("\"Hallo\"+\" Welt\"", "v.typ=2" + System.lineSeparator() + "v.swert=<Hallo Welt>");
		// Vorzeichen nach Komma und Leerzeichen oder nach * und /, Operatoren in Strings
		ergibt("atan2(1, -1)", "v.dwert=135.0");
		ergibt("2*-3+8/-4", "v.dwert=-8.0");
		ergibt("\"a+b\"+\"-c\"", "v.swert=<a+b-c>");
	}

	@Test
	public void fehlerhafteEingabenMeldenFehler() {
		String ausgabe = berechne("V22=9");
		assertTrue(ausgabe, ausgabe.contains("Fehler in <V22=9>"));
		assertTrue(ausgabe, ausgabe.endsWith("v.swert=<Error>" + System.lineSeparator()));
		// Input errors are printed with the exception class name instead of escaping from
		// berechne.
		assertTrue(berechne("2*"), berechne("2*").contains("Fehler=java.lang.StringIndexOutOfBoundsException"));
		assertTrue(berechne("1.2.3"), berechne("1.2.3").contains("Fehler=java.lang.NumberFormatException"));
	}
}
