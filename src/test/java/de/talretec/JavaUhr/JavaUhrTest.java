package de.talretec.JavaUhr;

import static de.talretec.Oberflaeche.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import de.talretec.JavaRechner.JavaRechner;

public class JavaUhrTest {

	private static final String MITTAG = "2024-06-21T12:00:00Z";
	private final List<JavaUhr> uhren = new ArrayList<JavaUhr>();
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream konsole = new ByteArrayOutputStream();

	@Before
	public void leerePrefs() throws Exception {
		Preferences.userNodeForPackage(JavaUhr.class).clear();
	}

	@After
	public void aufraeumen() throws Exception {
		for (JavaUhr u : uhren) u.stop();
		schliesseAlle();
		if (System.out != stdout) {
			Thread.sleep(1100); // letzte Ausgabe der gestoppten Uhren abwarten
			System.setOut(stdout);
		}
	}

	/** baut und startet die Uhr wie JavaUhr.main */
	private JavaUhr starte(String... args) throws Exception {
		param_uhr params = new param_uhr(false);
		params.readPrefs();
		params.readArgs(args);
		JavaUhr u = aufEdt(() -> new JavaUhr(params));
		uhren.add(u);
		u.start();
		Thread.sleep(300);
		return u;
	}

	/** -offset in Sekunden, damit die Uhr die Zeit zeigt */
	private static String offsetAuf(String zeit) {
		return String.valueOf(Instant.parse(zeit).getEpochSecond() - System.currentTimeMillis() / 1000);
	}

	private static JFrame frame(JavaUhr u) {
		return (JFrame) SwingUtilities.getWindowAncestor(u);
	}

	/** die Zeilen, die die Digitalanzeige zeigt */
	private static List<String> zeilen(JavaUhr u) throws Exception {
		Field f = Digital.class.getDeclaredField("aZeilen");
		f.setAccessible(true);
		return Arrays.asList(((String[]) f.get(alle(u, Digital.class).get(0))).clone());
	}

	private void konsoleMitschreiben() {
		System.setOut(new PrintStream(konsole, true));
	}

	/** startet die Uhr in einem eigenen Prozess und liefert ihre Ausgabe */
	private static String prozess(String... args) throws Exception {
		List<String> befehl = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Djava.util.prefs.userRoot=" + System.getProperty("java.util.prefs.userRoot"),
				"-cp", System.getProperty("java.class.path"), "de.talretec.JavaUhr.JavaUhr"));
		befehl.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(befehl).redirectErrorStream(true).start();
		String ausgabe = new String(p.getInputStream().readAllBytes());
		assertTrue(p.waitFor(30, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
		return ausgabe;
	}

	private static boolean farbeBei(BufferedImage bild, Color farbe, int x, int y) {
		for (int dx = -3; dx <= 3; dx++)
			if (bild.getRGB(x + dx, y) == farbe.getRGB()) return true;
		return false;
	}

	@Test
	public void optionen() throws Exception {
		JavaUhr u = starte("-offset", offsetAuf(MITTAG), "-timezone", "UTC", "-font", "Serif-BOLD-20",
				"-beep", "0", "-xpos", "50", "-ypos", "60", "-title", "Meine Uhr", "-sleep", "1",
				"-fgcolor", "0x112233", "-bgcolor", "blau", "-frame", "true", "-type", "Digital", "-sunpos", "KS");
		assertEquals("Meine Uhr", frame(u).getTitle());
		assertEquals(new Point(50, 60), frame(u).getLocation());
		assertEquals(Color.BLUE, u.getBackground());
		assertEquals(new Color(0x112233), alle(u, Digital.class).get(0).getForeground());
		assertTrue(zeilen(u).get(2).startsWith("12:00:0"));
		assertTrue(zeilen(u).get(7).startsWith("SA(KS) "));
	}

	@Test
	public void optionenFehlerUndFarbnamen() throws Exception {
		assertTrue(prozess("-help").contains(" -timezone - String - Zeitzone f"));
		assertTrue(prozess("-farbe", "rot").contains("usage:"));
		assertTrue(prozess("-type", "Digital", "-xpos").contains("usage:"));

		JavaUhr u = starte("-xpos", "abc", "-ypos", "40", "-fgcolor", "gelb", "-fgcolor", "unbekannt",
				"-bgcolor", "Gruen");
		assertEquals(new Point(20, 40), frame(u).getLocation());
		assertEquals(Color.YELLOW, u.getForeground());
		assertEquals(Color.GREEN, u.getBackground());
	}

	@Test
	public void digitalanzeige() throws Exception {
		JavaUhr u = starte("-type", "Digital", "-timezone", "UTC", "-offset", offsetAuf(MITTAG), "-sunpos", "M");
		List<String> z = zeilen(u);
		assertEquals("Freitag", z.get(0));
		assertEquals("21.06.2024", z.get(1));
		assertTrue(z.get(2), z.get(2).matches("12:00:0\\d"));
		assertTrue(z.get(3), z.get(3).matches("UTC 17189712\\d\\d"));
		assertEquals("KW 25 Tag 173", z.get(4));
		assertEquals("JD 2460483.0", z.get(5));
		assertTrue(z.get(6), z.get(6).startsWith("@541.6"));
		assertTrue(z.get(7), z.get(7).matches("SA\\(M\\) [ \\d]\\d:\\d\\d"));
		assertTrue(z.get(8), z.get(8).matches("SU\\(M\\) [ \\d]\\d:\\d\\d"));
		Thread.sleep(1500);
		assertNotEquals(z.get(3), zeilen(u).get(3));
	}

	@Test
	public void analoganzeigeZeigtZeigerUndFolgtDerGroesse() throws Exception {
		JavaUhr u = starte("-type", "Analog", "-timezone", "UTC", "-offset", offsetAuf("2024-06-21T03:00:30Z"),
				"-fgcolor", "schwarz", "-bgcolor", "weiss");
		Analog a = alle(u, Analog.class).get(0);
		BufferedImage bild = aufEdt(() -> {
			BufferedImage b = new BufferedImage(u.getWidth(), u.getHeight(), BufferedImage.TYPE_INT_RGB);
			u.paint(b.getGraphics());
			return b;
		});
		int x = a.getX() + a.getWidth() / 2, y = a.getY() + a.getHeight() / 2;
		int r = Math.min(a.getWidth(), a.getHeight()) / 2;
		assertTrue("Stundenzeiger auf 3", farbeBei(bild, Color.BLACK, x + r / 2, y));
		assertFalse("kein Stundenzeiger auf 9", farbeBei(bild, Color.BLACK, x - r / 2, y));
		assertTrue("Minutenzeiger auf 12", farbeBei(bild, Color.BLACK, x, y - 3 * r / 4));
		assertTrue("Sekundenzeiger auf 6", farbeBei(bild, Color.BLACK, x, y + r / 4));

		aufEdt(() -> frame(u).setSize(400, 300));
		warte(() -> a.getWidth() == u.getWidth() && a.getHeight() == u.getHeight() && a.getWidth() > 300);
		assertEquals(u.getSize(), a.getSize());
	}

	@Test
	public void konsolenausgabe() throws Exception {
		konsoleMitschreiben();
		JavaUhr u = starte("-frame", "false", "-timezone", "UTC", "-offset", offsetAuf(MITTAG));
		assertNull(frame(u));
		Thread.sleep(1500);
		String[] ausgaben = konsole.toString().split("\u001B\\[1;1H");
		assertTrue(ausgaben.length >= 3);
		assertTrue(ausgaben[1], ausgaben[1].matches("UTC 17189712\\d\\d\nD173  12:00:0\\d\nK25 Fr 21jun24"));

		// -stdout schreibt auch mit Fenster auf die Konsole, die folgende Option gilt weiter
		JavaUhr mitFenster = starte("-stdout", "-title", "Konsole", "-timezone", "UTC", "-offset", offsetAuf(MITTAG));
		assertEquals("Konsole", frame(mitFenster).getTitle());
		u.stop();
		Thread.sleep(1100);
		konsole.reset();
		Thread.sleep(1100);
		assertTrue(konsole.toString(), konsole.toString().contains("K25 Fr 21jun24"));
	}

	@Test
	public void titelZeigtUhrzeitUndWirdJedeMinuteErneuert() throws Exception {
		long jetzt = System.currentTimeMillis() / 1000;
		String offset = String.valueOf((jetzt / 3600 + 1) * 3600 + 58 - jetzt); // volle Stunde + 58 s
		JavaUhr u = starte("-timezone", "UTC", "-offset", offset);
		JFrame f = frame(u);
		assertTrue(f.getTitle(), f.getTitle().matches("[ \\d]\\d:00 - \\w\\w, \\d\\d\\.\\d\\d"));
		warte(() -> f.getTitle().contains(":01 - "));
		assertTrue(f.getTitle(), f.getTitle().matches("[ \\d]\\d:01 - \\w\\w, \\d\\d\\.\\d\\d"));
	}

	@Test
	public void stuendlicherPiepser() throws Exception {
		konsoleMitschreiben();
		long jetzt = System.currentTimeMillis() / 1000;
		String offset = String.valueOf((jetzt / 3600 + 1) * 3600 - 2 - jetzt); // zwei Sekunden vor voll
		starte("-frame", "false", "-beep", "2", "-offset", offset);
		warte(() -> konsole.toString().contains("\u0007"));
		Thread.sleep(1500);
		assertEquals(2, konsole.toString().chars().filter(c -> c == 7).count());

		URL glocke = JavaUhr.class.getResource("/de/talretec/JavaUhr/resources/bell.au");
		assertEquals(AudioFileFormat.Type.AU, AudioSystem.getAudioFileFormat(glocke).getType());
		assertTrue(AudioSystem.getAudioInputStream(glocke).getFrameLength() > 0);
	}

	/** Rechtsklick (Druecken und Loslassen) auf die Uhr, liefert die Punkte des Menues */
	private static List<JMenuItem> kontextmenue(JavaUhr u) throws Exception {
		aufEdt(() -> u.dispatchEvent(new MouseEvent(u, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON3_DOWN_MASK, 10, 10, 1, true, MouseEvent.BUTTON3)));
		aufEdt(() -> u.dispatchEvent(new MouseEvent(u, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
				0, 10, 10, 1, false, MouseEvent.BUTTON3)));
		List<JMenuItem> punkte = new ArrayList<JMenuItem>();
		for (java.awt.Window w : java.awt.Window.getWindows())
			for (JMenuItem m : alle(w, JMenuItem.class))
				if (m.isShowing()) punkte.add(m);
		return punkte;
	}

	private static JMenuItem punkt(List<JMenuItem> punkte, String text) {
		for (JMenuItem m : punkte)
			if (m.getText().equals(text)) return m;
		throw new AssertionError("kein Menuepunkt " + text);
	}

	@Test
	public void rechtsklickMenue() throws Exception {
		JavaUhr u = starte("-type", "Digital");
		assertNotNull(frame(u).getIconImage());
		List<JMenuItem> punkte = kontextmenue(u);

		aufEdt(() -> punkt(punkte, "Rechner").doClick(0));
		assertNotNull(fenster(JavaRechner.class, f -> true));

		assertEquals(JavaUhr.getVersionString(), meldung(punkt(punkte, "Version...")));

		aufEdt(() -> punkt(punkte, "Einstellungen...").doClick(0));
		assertNotNull(fenster(Setup.class, s -> true).getIconImage());
	}

	@SuppressWarnings("rawtypes")
	@Test
	public void einstellungenFenster() throws Exception {
		JavaUhr u = starte("-type", "Analog", "-timezone", "Asia/Tokyo", "-offset", offsetAuf(MITTAG));
		JMenuItem einstellungen = punkt(kontextmenue(u), "Einstellungen...");
		aufEdt(() -> einstellungen.doClick(0));
		Setup setup = fenster(Setup.class, s -> true);
		List<JComboBox> boxen = alle(setup, JComboBox.class);
		aufEdt(() -> {
			boxen.get(0).setSelectedItem("UTC");
			boxen.get(1).setSelectedItem("2");
			boxen.get(2).setSelectedItem("Digital");
			boxen.get(3).setSelectedItem("KS = Kassel");
		});
		waehleFarbe(alle(setup, javax.swing.JButton.class).get(0), Color.RED);
		aufEdt(() -> knopf(setup, "Anwenden").doClick(0));
		assertTrue(setup.isShowing());
		assertEquals(Color.RED, u.getBackground());
		warte(() -> zeilen(u).get(2).startsWith("12:00"));
		assertTrue(zeilen(u).get(2), zeilen(u).get(2).startsWith("12:00"));
		assertTrue(zeilen(u).get(7).startsWith("SA(KS) "));
		assertEquals(1, alle(u, Digital.class).size());

		aufEdt(() -> knopf(setup, "OK").doClick(0));
		assertFalse(setup.isDisplayable());

		aufEdt(() -> einstellungen.doClick(0));
		Setup zweites = fenster(Setup.class, s -> s != setup);
		List<JComboBox> zweiteBoxen = alle(zweites, JComboBox.class);
		assertEquals("UTC", zweiteBoxen.get(0).getSelectedItem());
		assertEquals("2", zweiteBoxen.get(1).getSelectedItem());
		aufEdt(() -> {
			zweiteBoxen.get(2).setSelectedItem("Analog");
			knopf(zweites, "Abbrechen").doClick(0);
		});
		assertFalse(zweites.isDisplayable());
		assertTrue(alle(u, Analog.class).isEmpty());
	}

	@Test
	public void einstellungenWerdenBeimSchliessenGespeichert() throws Exception {
		JavaUhr u = starte("-xpos", "70", "-ypos", "80", "-bgcolor", "rot", "-type", "Digital", "-sunpos", "A",
				"-timezone", "UTC");
		JFrame f = frame(u);
		aufEdt(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
		assertFalse(f.isDisplayable());

		JavaUhr wieder = starte("-offset", offsetAuf(MITTAG));
		assertEquals(new Point(70, 80), frame(wieder).getLocation());
		assertEquals(Color.RED, wieder.getBackground());
		assertTrue(zeilen(wieder).get(2).startsWith("12:00"));
		assertTrue(zeilen(wieder).get(7).startsWith("SA(A) "));

		JavaUhr ueberschrieben = starte("-xpos", "90", "-type", "Analog");
		assertEquals(new Point(90, 80), frame(ueberschrieben).getLocation());
		assertEquals(1, alle(ueberschrieben, Analog.class).size());
	}

	@Test
	public void sonnenaufgangUndUntergang() throws Exception {
		// veroeffentlicht: Muenchen 21.12.2024 8:01 / 16:22 MEZ, Frankfurt 21.06.2024 5:14 / 21:39 MESZ
		assertUngefaehr("8:01", new Sonne2(2024, 12, 21, 1, 48.1333, 11.5667).getSunrise());
		assertUngefaehr("16:22", new Sonne2(2024, 12, 21, 1, 48.1333, 11.5667).getSunset());
		assertUngefaehr("5:14", new Sonne2(2024, 6, 21, 2, 50.1, 8.6667).getSunrise());
		assertUngefaehr("21:39", new Sonne2(2024, 6, 21, 2, 50.1, 8.6667).getSunset());

		Calendar heute = Calendar.getInstance();
		double zone = TimeZone.getDefault().inDaylightTime(heute.getTime()) ? 2 : 1;
		Sonne2 kassel = new Sonne2(heute.get(Calendar.YEAR), heute.get(Calendar.MONTH) + 1,
				heute.get(Calendar.DATE), zone, 51.333333333333336, 9.5);
		JavaUhr u = starte("-type", "Digital", "-sunpos", "KS");
		assertEquals("SA(KS) " + kassel.getSunrise(), zeilen(u).get(7));
		assertEquals("SU(KS) " + kassel.getSunset(), zeilen(u).get(8));
		// ein an einem anderen Tag gerechnetes Sonne2 wird neu gerechnet
		uhr zeit = new uhr(0, "UTC", "KS");
		Field sonne = uhr.class.getDeclaredField("aSonne");
		sonne.setAccessible(true);
		sonne.set(zeit, new Sonne2(heute.get(Calendar.YEAR), (heute.get(Calendar.MONTH) + 6) % 12 + 1, 1, zone,
				51.333333333333336, 9.5));
		assertEquals(kassel.getSunrise(), zeit.getSunrise());

		konsoleMitschreiben();
		Sonne2.main(new String[0]);
		System.setOut(stdout);
		assertTrue(konsole.toString(), konsole.toString().matches("Aufgang=[ \\d]\\d:\\d\\d\nUntergang=[ \\d]\\d:\\d\\d\n"));
	}

	private static void assertUngefaehr(String erwartet, String berechnet) {
		String[] e = erwartet.trim().split(":"), b = berechnet.trim().split(":");
		int minuten = Integer.parseInt(e[0]) * 60 + Integer.parseInt(e[1]);
		int gerechnet = Integer.parseInt(b[0]) * 60 + Integer.parseInt(b[1]);
		assertTrue(erwartet + " statt " + berechnet, Math.abs(minuten - gerechnet) <= 4);
	}
}
