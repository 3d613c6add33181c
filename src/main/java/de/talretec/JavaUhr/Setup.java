/*
 * Builds and shows a settings window for the clock, where the user picks background and foreground
 * colours, time zone, beep setting, display type and a place code for sunrise and sunset times.
 * Each control writes its change straight into the shared param_uhr object as soon as it fires. OK
 * and Anwenden hand that object to the owning JavaUhr through newSetupData. OK, Abbrechen and
 * closing the window all go through endeFrame, which tells the owner the setup window has ended
 * and then disposes it.
 */
package de.talretec.JavaUhr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Setup extends JFrame
          implements ActionListener, WindowListener
{
     // Daten
     private static final long serialVersionUID = 1L;
     /**
      * Settings object edited in place by every control handler; the same instance is passed back
      * to the owner on OK or Anwenden.
      */
     private param_uhr aParams;
     // Komponenten
     private JButton jb_disp_back, jb_disp_fore ;
     private JPanel aPanel;
     private JButton jb_ok, jb_use, jb_stop;
     private JComboBox jcb_zeitzone, jcb_beep, jcb_anzeige, jcb_sunpos;
     /**
      * Receives newSetupData and endeSetup calls; must be non-null because every button and close
      * path calls it.
      */
     private JavaUhr aOwner;


     //----------------------------------------------------------------------------------
     // Konstruktor
     public Setup(String name, param_uhr data, JavaUhr owner, Point location)
     {
          // Builds all panels from the current values in data and makes the window visible before
          // returning, so callers only need to construct it.
          super( name );
          aParams = data;
          aOwner = owner;

          // Closing through the title bar is left to windowClosing, so the owner is always
          // notified through endeFrame instead of the frame just vanishing.
          setDefaultCloseOperation(DO_NOTHING_ON_CLOSE); // ignoriert alle Ereignisse, welche X-Schliessen bewirken
          addWindowListener(this);


          // Layout
          getContentPane().setLayout(new BorderLayout());

          // Icon setzen
          aParams.setIcon( this );



          // Hintergrundfarbe
          JPanel jp_hintergrund = new JPanel();
          JLabel jl_hintergrund = new JLabel("Farbe Hintergrund");
          jb_disp_back = new JButton("Ändern");
          jb_disp_back.addActionListener(this);
          jp_hintergrund.add(jl_hintergrund); jp_hintergrund.add(jb_disp_back);

          // Vordergrundfarbe
          JPanel jp_vordergrund = new JPanel();
          JLabel jl_vordergrund = new JLabel("Farbe Vordergrund");
          jb_disp_fore = new JButton("Ändern");
          jb_disp_fore.addActionListener(this);
          jp_vordergrund.add(jl_vordergrund); jp_vordergrund.add(jb_disp_fore);


          // Zeitzone
          String[] alle = TimeZone.getAvailableIDs();
          jcb_zeitzone = new JComboBox(alle);
          // Clears the selection first so that, if no ID equals the stored zone, the combo shows
          // nothing instead of the first ID in the list.
          jcb_zeitzone.setSelectedIndex(-1);
          for (int i = 0; i < alle.length; i++)
          {
               // Exact string match against the stored zone ID; the loop stops at the first hit.
               if ( alle[i].compareTo( aParams.getTimeZone() ) == 0)
               {
                    jcb_zeitzone.setSelectedIndex(i);
                    break;
               }
          }
          jcb_zeitzone.addActionListener(this);
          JPanel jp_zeitzone = new JPanel();
          JLabel jl_zeitzone = new JLabel("Zeitzone");
          jp_zeitzone.add(jl_zeitzone); jp_zeitzone.add(jcb_zeitzone);

          // Beep
          JPanel jp_beep = new JPanel();
          JLabel jl_beep = new JLabel("Beep");
          jp_beep.add(jl_beep);
          String[] alle_beep = {"0", "1", "2", "3"};
          jcb_beep = new JComboBox( alle_beep );
          // Only 0 to 3 can be shown because those are the four entries; any other stored value
          // leaves the combo empty.
          if ( aParams.getBeep() >= 0 && aParams.getBeep() <= 3)
          {
               jcb_beep.setSelectedIndex( aParams.getBeep());
          } else
          {
               jcb_beep.setSelectedIndex(-1);
          }
          jcb_beep.addActionListener(this);
          jp_beep.add(jcb_beep);

          // Anzeige
          String[] alle_anzeige = {"Analog", "Digital"};
          jcb_anzeige = new JComboBox( alle_anzeige );
          // Maps the stored type text to an index: "Analog" gives 0, "Digital" gives 1, anything
          // else gives no selection.
          if ( aParams.getType().compareTo("Analog") == 0 )
          {
               jcb_anzeige.setSelectedIndex(0);
          } else
          {
               if (aParams.getType().compareTo("Digital") == 0)
                    jcb_anzeige.setSelectedIndex(1);
               else
                    jcb_anzeige.setSelectedIndex(-1);
          }
          JPanel jp_anzeige = new JPanel();
          JLabel jl_anzeige = new JLabel("Anzeige");
          jp_anzeige.add(jl_anzeige); jp_anzeige.add(jcb_anzeige);
          jcb_anzeige.addActionListener(this);

          // auswahl des Ortes fuer die Sonnenauf- und -untergangszeiten
          String[] alle_kfz = {"M = München", "A = Augsburg", "N = Nürnberg", "F = Frankfurt",
                               "PA = Passau","KS = Kassel","K = Köln"};
           // No preselection is made from aParams, so the combo starts on its first entry.
           jcb_sunpos = new JComboBox(alle_kfz);
           jcb_sunpos.addActionListener(this);
           JPanel jp_sunpos = new JPanel();
           JLabel jl_sunpos = new JLabel("Latitude/Longitude");
           jp_sunpos.add(jl_sunpos);
           jp_sunpos.add(jcb_sunpos);

          // Haupt-Panel
          aPanel = new JPanel();
          // Six rows, one per settings panel added below, in this order.
          aPanel.setLayout(new GridLayout(6,1));
          aPanel.add(jp_hintergrund);
          aPanel.add(jp_vordergrund);
          aPanel.add(jp_zeitzone);
          aPanel.add(jp_beep);
          aPanel.add(jp_anzeige);
          aPanel.add(jp_sunpos);
          // Uses the string form of the BorderLayout constraint; the settings grid fills the
          // centre and the buttons go south.
          getContentPane().add("Center", aPanel);

          // Button-Panel
          jb_ok = new JButton( "OK" );
          jb_ok.addActionListener(this);
          jb_use = new JButton( "Anwenden" );
          jb_use.addActionListener(this);
          jb_stop = new JButton( "Abbrechen" );
          jb_stop.addActionListener(this);
          JPanel panel_buttons = new JPanel();
          panel_buttons.setLayout(new FlowLayout());
          panel_buttons.add(jb_ok);
          panel_buttons.add(jb_use);
          panel_buttons.add(jb_stop);
          getContentPane().add("South", panel_buttons);


          // Position
          if ( location != null ) setLocation( location );

          pack(); // Fenstergröße wird automatisch an den der Panel max. benötigten Platz angepasst
          setVisible(true);

     } // Konstruktor


     //----------------------------------------------------------------------------------
     public void actionPerformed(ActionEvent e)
     {
          // The source is compared by reference against each component, and the checks are
          // independent ifs, so exactly one branch matches per event.
          Object obj = e.getSource();

          if (obj == jb_disp_back)
          {
               // showDialog returns null when the user cancels, so the colour is only stored when
               // a choice was made; it is kept as the packed int from getRGB.
               Color c = JColorChooser.showDialog(this, "Farbe Hintergrund", new Color( aParams.getBgcolor() ) );
               if ( c != null ) aParams.setBgcolor( c.getRGB() );
          }
          if (obj == jb_disp_fore)
          {
               Color c = JColorChooser.showDialog(this, "Farbe Vordergrund", new Color( aParams.getFgcolor() ) );
               if ( c != null ) aParams.setFgcolor( c.getRGB() );
          }

          // Hands the edited settings to the owner first, then closes; the order matters because
          // endeFrame disposes this window.
          if (obj == jb_ok)
          {
               aOwner.newSetupData( aParams );
               endeFrame();
          }
          if (obj == jb_use)
          {
               // Same hand-over as OK but the window stays open for further changes.
               aOwner.newSetupData( aParams );
          }

          // Closes without calling newSetupData.
          if (obj == jb_stop)
               endeFrame();

          if (obj == jcb_zeitzone)
          {
               aParams.setTimeZone( (String) jcb_zeitzone.getSelectedItem() );
          }
          if (obj == jcb_beep)
          {
               // The beep level goes to setBeep as its text, "0" to "3".
               aParams.setBeep( (String) jcb_beep.getSelectedItem() );
          }
	     if (obj == jcb_anzeige)
          {
              aParams.setType( (String) jcb_anzeige.getSelectedItem() );
          }
         if (obj == jcb_sunpos)
         {
         	String s = (String) jcb_sunpos.getSelectedItem();
         	// Keeps only the code before the first space, for example "PA = Passau" becomes "PA";
         	// an entry without a space is passed whole.
         	int ipos = s.indexOf(" ");
 		    if ( ipos > 0) s = s.substring(0,ipos);
 		    aParams.setSunPos(s);	
          }
     }
     //----------------------------------------------------------------------------------
     public void windowActivated(WindowEvent e)
     {

     }
     //----------------------------------------------------------------------------------
     public void windowClosed(WindowEvent e)
     {
          // Called after dispose, including the dispose done in endeFrame, so endeFrame runs again
          // here; its isDisplayable check stops a second dispose.
          endeFrame();
     }
     //----------------------------------------------------------------------------------
     public void windowClosing(WindowEvent e)
     {
          endeFrame();
     }

     //----------------------------------------------------------------------------------
     private void endeFrame()
     {
          // The owner is told first; dispose runs only while the frame is still displayable, so
          // repeated calls from the window events do no further harm.
          aOwner.endeSetup();
          if ( isDisplayable() )
               dispose();
     }
     //----------------------------------------------------------------------------------
     public void windowDeactivated(WindowEvent e)
     {
     }
     //----------------------------------------------------------------------------------
     public void windowDeiconified(WindowEvent e)
     {
     }
     //----------------------------------------------------------------------------------
     public void windowIconified(WindowEvent e)
     {
     }
     //----------------------------------------------------------------------------------
     public void windowOpened(WindowEvent e)
     {
     }
     //----------------------------------------------------------------------------------
} // Klasse Setup
