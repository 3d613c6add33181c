package de.talretec.JavaUhr;

import java.awt.Color;
import java.io.InputStream;
import java.util.Properties;

/**
 * Farbliste zur Parameterreduktion auf der Konsole:
 * Anstelle eines Zahlenschlages 0x1d2b3c,
 * kann das Wort "blau" eingegeben werden.
 * Sucht den "blau"-String in der Farbdefinitionsdatei
 * farbliste.properties und decodiert diesen
 * in einen gueltigen HEX-String fuer die Farbklasse.
 */
public class FarblisteC {

	public FarblisteC() {
	}
	
	/**
	 * Kommandozeilenargument fuer Farbe auswerten
	 *
	 * @param name Farbwert oder Farbname
	 * @return Color
	 */
	public static Color decodeColor(String name) {
		Color c = null;
    	
    	try {
    		// Numeric forms like 0x1d2b3c or #1d2b3c are tried first; anything else falls through
    		// to the name lookup.
    		c = Color.decode(name);
    	} catch (Exception e) {
    		Properties p = new Properties();

    		InputStream is = FarblisteC.class.getResourceAsStream("resources/farbliste.properties");
    		
    		try (is) {
    			p.load(is);
    			// Names are matched in lower case, so "Blau" and "blau" find the same entry.
    			String klein = name.toLowerCase();
    			String s = p.getProperty(klein);
    			// An unknown name, a missing file or a bad value in the file all return null
    			// instead of a colour.
    			if (s == null)
    				return null;
    			c = Color.decode(s);
    		} catch (Exception e1) {
    			// Fehler beim laden
    			return null;
    		}
    	}
    	return c;
	}
}
