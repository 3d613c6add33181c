package de.talretec.JavaUhr;

import de.talretec.JavaRechner.JavaRechner;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Hauptklasse des Uhr-Programms
 */
public class JavaUhr 
	extends JPanel 
	implements Runnable, MouseListener, ActionListener, ComponentListener {
	private static final long serialVersionUID = 1L;
	private Digital   aDigital		= null;
	private static final int maxDigitalTexte = 10;
	private int	      numDigitalTexte;
	private String[]  aDigitalTexte	= null;
    private String[]  aDigitalFelder 	= null;
	private Analog	  aAnalog		= null;
	private JFrame    aFrame		= null;
	private Thread    aThread;
	private uhr       aUhr;
	private param_uhr aParams;
	private JPopupMenu aPopup;
	private JMenuItem mi_about;
	private JMenuItem mi_calc;
	private JMenuItem mi_setup;
	private Setup     aSetup;
    private static final String ESC_HOME = "\u001B[1;1H";
    private static final String ANSI_BELL = "\u0007";
	private String aTitle;
	private boolean aNewTimeZone = false;
	private boolean aNewSunPos = false;
	private String aTimeZone;
	private volatile boolean aStop = false;
	
    /**
     * Erzeugung des Frames und der JPanels
     * @param params Parameter für die Uhr
     */
    public JavaUhr(param_uhr params) {
    	  
    	aParams = params;
    	  
    	aUhr = new uhr(aParams.getOffset(), 
    					aParams.getTimeZone(), 
    					aParams.getSunpos());  
    	  
    	// MouseListener und Componentlistener als Empfaenger einfuegen
    	addMouseListener(this);
    	addComponentListener(this);
    	 
    	// Anzahl der Zeilen
    	aDigitalTexte = new String[maxDigitalTexte];
    	aDigitalFelder = new String[maxDigitalTexte];
    	// Strings leeren
    	for (int i = 0; i < maxDigitalTexte; ++i) {
    		aDigitalTexte[i] = "";
    		aDigitalFelder[i] = "";
    	}
    	// Zuweisen der Text-Informationen
    	aDigitalFelder[0] = "WOCHENTAG";
    	aDigitalFelder[1] = "DATUM";
    	aDigitalFelder[2] = "UHRZEIT";
    	aDigitalFelder[3] = "UTC";
    	aDigitalFelder[4] = "KWTAG";
    	aDigitalFelder[5] = "JD";
    	aDigitalFelder[6] = "BEAT";    		
    	aDigitalFelder[7] = "SA";
    	aDigitalFelder[8] = "SU";
    	numDigitalTexte   = 9;
    	
    	// Digitaltexte ermitteln
    	getDigitaltexte(numDigitalTexte, aDigitalFelder, aDigitalTexte);	    
    	
    	aDigital = new Digital(numDigitalTexte, aDigitalTexte, aParams.getFont());
    	aDigital.addMouseListener(this);
    	aDigital.addComponentListener(this);
    	
    	aAnalog = new Analog(aParams.getWid(), aParams.getHei());
    	aAnalog.addMouseListener(this);
    	aAnalog.addComponentListener(this);
    	
    	setFarben(aParams);
    			
        // Anordnung der Bausteine auf dem Frame, hier vorlaeufige Flow-Version
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        setLayout(aParams);
        
    	// bedingte Erzeugung des Frame:
        if (aParams.getFrame()) {            
            // Attribute an den Frame uebernehmen
            aTitle = aParams.getTitle();
            aFrame = new JFrame(aTitle);
            aFrame.addComponentListener(this);
            
            //WindowListener
            WindowListener l = new WindowAdapter() {
               @Override
                public void windowClosing(WindowEvent we) {
                	exit_frame();
                }
            };
            
            // Ein Icon setzen
            aParams.setIcon(aFrame);
            
            // Default Aktion verhindern, das Schliessen uebernimmt exit_frame()
            aFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            // Den zuvor definierten WindowListener als Listener
            // registrieren
            aFrame.addWindowListener(l);
            
            // Der Frame nimmt fuer das Contentpane nur ein JPanel (this) auf.
            aFrame.getContentPane().setLayout(new BorderLayout(0, 0));
            aFrame.getContentPane().add(this, BorderLayout.CENTER);
            // gespeicherte Position uebernehmen
            aFrame.setLocation(aParams.getXpos(), aParams.getYpos());
            aFrame.pack();
            // Aktivieren des Frames
            aFrame.setVisible(true); 
        } // if Frame      		             
	}  // constructor
    
    /**
     * Aus der WindowListener.closing() heraus.
     */
    public void exit_frame() {    															    				
    	aFrame.dispose();		
    	// Thread beenden und Einstellungen speichern
    	stop();
    	aParams.writePrefs();
    }
  
  
  /**
   * Andere Klassen initialisieren den Thread
   */
  public void start() {
	aThread = new Thread(this);
	aThread.start();
  }
  
  /**
   * Andere Klassen stoppen den Thread
   */
  public void stop() {
	aStop = true;
  }
  
  /**
   * Texte fuer die Digitalanzeige zusammenstellen 
   * @param AnzahlFelder Anzahl der eingetragenen Zeichenketten 
   * @param DigitalFelder Bezeichnung der Zeichenketten
   * @param DigitalTexte Ergebnis der Zeichenketten
   */  
  private void getDigitaltexte(int AnzahlFelder, 
		  					   String[] DigitalFelder, 
		  					   String[] DigitalTexte) {
	  // Aufloesung der Zeichenketten  			
	  for (int i = 0; i < AnzahlFelder; ++i) {
		if (DigitalFelder[i].toUpperCase().compareTo("WOCHENTAG")==0) { 
			DigitalTexte[i] = aUhr.getWochentag();
		}
		if (DigitalFelder[i].toUpperCase().compareTo("DATUM")==0) {
			DigitalTexte[i] = aUhr.getDatum();
		}
		if (DigitalFelder[i].toUpperCase().compareTo("UHRZEIT")==0) { 
			DigitalTexte[i] = aUhr.getUhrzeit();
		}
		if (DigitalFelder[i].toUpperCase().compareTo("UTC")==0) { 
			DigitalTexte[i] = aUhr.getUTC();
		}
		if (DigitalFelder[i].toUpperCase().compareTo("WOCHE")==0) {
			DigitalTexte[i] = "KW " + aUhr.getKalenderwoche();
		}
		if (DigitalFelder[i].toUpperCase().compareTo("TAG")==0) { 
			DigitalTexte[i] = "Tag " + aUhr.getTagImJahr();
		}
		if (DigitalFelder[i].toUpperCase().compareTo("JD")==0) { 
			DigitalTexte[i] = "JD " + aUhr.getJulianDay();
		}
		if (DigitalFelder[i].toUpperCase().compareTo("KWTAG")==0) { 
			DigitalTexte[i] = "KW " + aUhr.getKalenderwoche() + 
							  " Tag " + aUhr.getTagImJahr();
		}
		if (DigitalFelder[i].toUpperCase().compareTo("BEAT")==0) {
			DigitalTexte[i] = "@" + aUhr.getBeat();
		}
		if (DigitalFelder[i].toUpperCase().compareTo("SA")==0) {
			DigitalTexte[i] = "SA(" + aParams.getSunpos() + ") " + aUhr.getSunrise();
		}
		if (DigitalFelder[i].toUpperCase().compareTo("SU")==0) {
			DigitalTexte[i] = "SU(" + aParams.getSunpos() + ") " + aUhr.getSunset();
		}
	}	       	      		
  }

  
  /**
   * Thread-Methode fuer das Aktualisieren der Uhr
   */
  public void run() {     
	  
	  // Trennzeichen
	  String del = "\n";

	  // Schleife laeuft, solange dieser Thread der aktuelle Uhr-Thread ist
	  Thread t = Thread.currentThread();
	  
	  while (aThread == t) {

		  // die neue Zeitzone gilt fuer diesen Durchlauf, eine spaetere fuer den naechsten
		  boolean neueZeitzone = aNewTimeZone;
		  if (neueZeitzone) {
			  aNewTimeZone = false;
			  aUhr.setTimeZone(aTimeZone);
		  }
				  
		  if (aNewSunPos) {
			  aUhr.setSunPos(aParams.getSunpos());
			  aNewSunPos = false;
		  }
			  
		  // Systemzeit einlesen
		  aUhr.fetchSystemTime();
		
		  // Ausgabe z.B. in Batchprozess
		  String text = aUhr.getUTC() + del + aUhr.getMEZ() + del + aUhr.getDAY();
		  
		  if (aParams.getStdout()) {
			// Zeile mit Kontrollzeilen ueberschreiben
			System.out.print(ESC_HOME);
			System.out.print(text);
			// Ausgabe sofort schreiben
			System.out.flush();
		  } else {
			  if (aDigital != null) {
				  // Digitaltexte ermitteln
				  getDigitaltexte(numDigitalTexte, aDigitalFelder, aDigitalTexte);
				  aDigital.setText(numDigitalTexte, aDigitalTexte);
			  }
			  if (aAnalog != null) {
				  int istd = aUhr.getStunde();
				  int imin = aUhr.getMinute();
				  int isek = aUhr.getSekunde();
				  aAnalog.setTime(istd, imin, isek);
			  }
		  }
		  
		  // Title: Minutenanzeige
		  if ((aUhr.isNewMinute(false) || neueZeitzone) && aFrame != null) {
			  if (aTitle.length() < 1) {
				  String s = aUhr.getHourMin() + " - " +
				  			 aUhr.getWochentag().substring(0, 2) + ", " +
				  			 aUhr.getDatum().substring(0, 5);
				  aFrame.setTitle(s);				  
			  }
		  }
      
		  // Beep und Klick
		  if (aUhr.isNewHour() && !neueZeitzone) {
			  for (int i = 0; i < aParams.getBeep(); ++i) {
				  if (!aParams.getStdout()) {
					  try {
						  URL u = this.getClass().getResource("/de/talretec/JavaUhr/resources/bell.au");
						  if (u != null) {
							  AudioClip clip = Applet.newAudioClip(u);
							  // Einmal
							  if (clip != null)   
								  clip.play();
						  }
					  } catch (Exception e) {
						  // Error macht nix
					  }
				  } else { // Spezielles Zeichen
					  System.out.print(ESC_HOME);
					  System.out.print(ANSI_BELL);
					  System.out.flush();
				  }
				  // Pause: 200 ms
				  aUhr.sleepMilli(200);  
			  }
		  }
		  
		  if (aStop)
			  break;
		 
		  // warten fuer die Parameter-Anzahl Sekunden
		  aUhr.sleepSecondsSynch(aParams.getSleep());
      
	  } // Schleife des run()-Threads     			
  }
  
  /**
   * Uebersetzungsdatum
   */
  public static String getVersionString() {
	  String buildDate = "23.07.2019";
	  String buildDateDesc = "JavaUhr - Version: " + buildDate;
	  return buildDateDesc;
  }
    

  
  /*
   * Fuellmechanismus fuer Mouse-Events
   */
  public void mouseClicked(MouseEvent me) {}
  
  public void mousePressed(MouseEvent me) {
	  // einmalige Erzeugung des Popup Objektes
	  if (aPopup == null) {
		  aPopup = new JPopupMenu();
		  mi_setup = aPopup.add("Einstellungen...");
		  mi_setup.addActionListener(this);
		  mi_calc = aPopup.add("Rechner");
		  mi_calc.addActionListener(this);
		  mi_about = aPopup.add("Version...");
		  mi_about.addActionListener(this);
	  }
	  
	  if (aPopup != null && !aPopup.isVisible()) {
		  int ib = me.getButton();
		  if (ib == MouseEvent.BUTTON2 || ib == MouseEvent.BUTTON3) {
			  Component c = me.getComponent();
			  aPopup.show(c, me.getX(), me.getY());
		  }
	  }
  }
  
  public void mouseReleased(MouseEvent me) {
	  // nur die linke Taste schliesst das Menue, die rechte hat es eben geoeffnet
	  if (aPopup != null && aPopup.isVisible() && me.getButton() == MouseEvent.BUTTON1)
		  aPopup.setVisible(false);
  }
  
  public void mouseEntered(MouseEvent me) {}
  
  public void mouseExited(MouseEvent me) {}
  
  public void actionPerformed(ActionEvent ae) {
	  Object obj = ae.getSource();

	  // Button-Versions-Hinweis starten
	  if (obj == mi_about) {
		  // Versionshinweis
		  JOptionPane.showMessageDialog(this, getVersionString(), "juhr", JOptionPane.INFORMATION_MESSAGE);
		 
	  }  
	  
	  // Neuer Taschenrechner
	  if (obj == mi_calc) {		  
		  new JavaRechner();
	  }
	  
	  // Button-Aktion an das Setup...
	  if (obj == mi_setup) {
		  if (aSetup == null) {
			 param_uhr p = new param_uhr(aParams.getApplet());
			 p.setBgcolor(aParams.getBgcolor());
			 p.setFgcolor(aParams.getFgcolor());
			 p.setTimeZone(aParams.getTimeZone());
			 p.setBeep(String.valueOf(aParams.getBeep()));
			 p.setType(aParams.getType());
			 aSetup = new Setup("juhr Einstellungen", p, this, null);
		  }
	  }	  	  	  	  
  }
  
  /**
   * Main-Methode starten
   * @param args
   */
  public static void main(String[] args) {
	  // Parameter liegen unter aParams bzw. durch params uebergeben	  	  
	  param_uhr params = new param_uhr(false);
	  // Preferences lesen
	  params.readPrefs();
	  // Kommandozeile durchsuchen
	  params.readArgs(args);
	  // Erzeugung der Objektes
	  JavaUhr u = new JavaUhr(params);
	  // Start des Hauptthreads
	  u.start();	  
  }  
	  
  /**
   * Größenänderungen aufnehmen
   * @param ce
   */
  public void componentResized(ComponentEvent ce) {
	  if (ce.getComponent() == this) {
		  int x = getWidth();
		  int y = getHeight();
		  if (aParams.isDigital()) {
			  if (aDigital != null) {
				  aParams.setWid(x);
				  aParams.setHei(y);
				  if (aFrame != null)
					  aFrame.doLayout();
			  }
		  } else {
			  if (aAnalog != null) {
				  aAnalog.newSize(x, y);
				  aParams.setWid(x);
				  aParams.setHei(y);
				  doLayout();
				  if (aFrame != null) {
					  aFrame.doLayout();
				  }
			  }
		  }
		 
	  }
  }
  
  /**
   * Positionsänderungen aufnehmen
   * @param ce
   */
  public void componentMoved(ComponentEvent ce) {
	  // Position nur merken, wenn der Frame verschoben wurde
	  if (ce.getComponent() == aFrame) {
		  int x = aFrame.getX();
		  int y = aFrame.getY();
		  aParams.setXpos(String.valueOf(x));
		  aParams.setYpos(String.valueOf(y));
	  }
  }
  
  /**
   * keine Aktion
   * @param ce
   */
  public void componentShown(ComponentEvent ce) {}
  
  /**
   * keine Aktion
   * @param ce
   */
  public void componentHidden(ComponentEvent ce) {}

  /**
   * Farben einstellen
   */
  public void setFarben(param_uhr p) {
	  
	  Color fgcolor = new Color(p.getFgcolor());
	  Color bgcolor = new Color(p.getBgcolor());
	  setForeground(fgcolor);
	  setBackground(bgcolor);
	  // Digitale und analoge Anzeige gehoeren zum Panel	  
	  if (aDigital != null) {
		  aDigital.setBackground(bgcolor);
		  aDigital.setForeground(fgcolor);
	  }
	  if (aAnalog != null) {
		  aAnalog.setBackground(bgcolor);
		  aAnalog.setForeground(fgcolor);
	  }
	  
  }
  
  /**
   * Anzeige im JPanel
   */
  public void setLayout(param_uhr p) {
	  removeAll();
	  repaint();
	  if (p.isDigital()) {
		  if (aDigital != null) {
			  this.add(aDigital);  
		  }
	  } else {
		  if (aAnalog != null) {
			  this.add(aAnalog);		  
		  }
	  }
	  validate();
  }
  
  /**
   * Neue Zeitzone aktivieren
   * @param p
   */
  private void setZeitzone(param_uhr p) {
	  aTimeZone = p.getTimeZone();
	  aNewTimeZone = true;
  }
  
  /**
   * Neue Sunpos aktivieren
   * @param p
   */
  private void setSunPos(param_uhr p) {
	  aParams.setSunPos(p.getSunpos());
	  aNewSunPos = true;
  }
   
  
  /**
   * Rueckmeldung von der Setupklasse
   */
  public void endeSetup() {
	  aSetup = null;
  }
  
  /**
   * neue Daten an alle Komponenten
   * @param p
   */
  public void newSetupData(param_uhr p) {
	  aParams.setBgcolor(p.getBgcolor());
	  aParams.setFgcolor(p.getFgcolor());
	  setFarben(aParams);
	  aParams.setTimeZone(p.getTimeZone());
	  setZeitzone(aParams);
	  aParams.setType(p.getType());
	  setLayout(aParams);
	  aParams.setBeep(String.valueOf(p.getBeep()));
	  aParams.setSunPos(p.getSunpos());
	  setSunPos(aParams);
  }



}
