/*
 * Builds and shows a settings window with two tabs: one sets the four display and button colors,
 * the other chooses a look and feel. OK, apply and cancel buttons sit below the tabs. Every
 * control reports to the single actionPerformed, which tells them apart by event source. Color
 * choices are written into the given jcalc_data at once and echoed on a small preview, while
 * look-and-feel choices are only recorded there. The owner is handed the data only when OK or
 * apply calls its newSetupData, and apply also restyles this window so it matches.
 */
package de.talretec.JavaRechner;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class Setup extends JFrame implements ActionListener {
    private static final long serialVersionUID = 1L;
    private JLabel test_label;
    private JButton test_button;
    private JTabbedPane tabbedPane;

    /**
     * Settings object passed in by the caller; choices are written straight into it as they are
     * made, so closing with Abbrechen does not undo them in this object.
     */
    private jcalc_data aData;

    private JButton jb_butt_back;
    private JButton jb_butt_fore;
    private JButton jb_disp_back;
    private JButton jb_disp_fore;

    private JPanel panel_color_buttons;
    /**
     * Its background stands for the display background, so test_label on top of it previews both
     * display colors together.
     */
    private JPanel panel_preview;
    private JPanel panel_colors;

    private JButton jb_ok;
    private JButton jb_use;
    private JButton jb_stop;
    private JPanel panel_buttons;

    private JPanel panel_look;

    /**
     * Receives the settings through its newSetupData when OK or Anwenden is pressed.
     */
    private JavaRechner aOwner;

    /**
     * One radio button per look and feel; each is disabled when isAvailableLookAndFeel reports its
     * class unusable here.
     */
    private JRadioButton jr_metal;
    private JRadioButton jr_mac;
    private JRadioButton jr_motif;
    private JRadioButton jr_windows;
    private JRadioButton jr_gtk;
    private JRadioButton jr_synth;

    public Setup(String title, jcalc_data data, JavaRechner owner, Point location) {
        super(title);

        aData = data;
        aOwner = owner;

        getContentPane().setLayout(new BorderLayout());

        // Color Sheet
        jb_butt_back = new JButton("Knopf Hintergrund");
        jb_butt_back.addActionListener(this);
        jb_butt_fore = new JButton("Knopf Schrift");
        jb_butt_fore.addActionListener(this);
        jb_disp_back = new JButton("Anzeige Hintergrund");
        jb_disp_back.addActionListener(this);
        jb_disp_fore = new JButton("Anzeige Schrift");
        jb_disp_fore.addActionListener(this);

        test_label = new JLabel("Anzeige");
        test_label.setHorizontalAlignment(SwingConstants.CENTER);
        // Only the foreground goes on the label, because the display background is shown by
        // painting panel_preview behind it.
        test_label.setForeground(aData.getDisplayForegroundColor());

        test_button = new JButton("Knopf");
        test_button.setBackground(aData.getButtonBackgroundColor());
        test_button.setForeground(aData.getButtonForegroundColor());

        panel_color_buttons = new JPanel();
        panel_color_buttons.setLayout(new GridLayout(4, 1));
        panel_color_buttons.add(jb_disp_back);
        panel_color_buttons.add(jb_disp_fore);
        panel_color_buttons.add(jb_butt_back);
        panel_color_buttons.add(jb_butt_fore);

        panel_preview = new JPanel();
        panel_preview.setLayout(new GridLayout(2, 1));
        panel_preview.setBackground(aData.getDisplayBackgroundColor());
        panel_preview.add(test_label);
        panel_preview.add(test_button);

        panel_colors = new JPanel();
        panel_colors.setLayout(new GridLayout(1, 2));
        panel_colors.add(panel_color_buttons);
        panel_colors.add(panel_preview);

        tabbedPane = new JTabbedPane();
        tabbedPane.addTab("Farben", panel_colors);

        // Look & Feel Sheet
        panel_look = new JPanel();
        // With four fixed rows, GridLayout places the six radio buttons in two columns.
        panel_look.setLayout(new GridLayout(4, 1));

            // The group keeps exactly one button selected, so a later setSelected on another
            // button replaces the Metal default.
            ButtonGroup button_group = new ButtonGroup();
            jr_metal = new JRadioButton("Java (Metal)", true);
            jr_metal.setEnabled(isAvailableLookAndFeel(jcalc_data.laf_java));
            jr_metal.addActionListener(this);
            jr_mac = new JRadioButton("Macintosh", false);
            jr_mac.setEnabled(isAvailableLookAndFeel(jcalc_data.laf_mac));
            jr_mac.addActionListener(this);
            jr_motif = new JRadioButton("Motif", false);
            jr_motif.setEnabled(isAvailableLookAndFeel(jcalc_data.laf_motif));
            jr_motif.addActionListener(this);
            jr_windows = new JRadioButton("Windows", false);
            jr_windows.setEnabled(isAvailableLookAndFeel(jcalc_data.laf_windows));
            jr_windows.addActionListener(this);
            jr_gtk = new JRadioButton("GTK", false);
            jr_gtk.setEnabled(isAvailableLookAndFeel(jcalc_data.laf_gtk));
            jr_gtk.addActionListener(this);
            jr_synth = new JRadioButton("Synth", false);
            jr_synth.setEnabled(isAvailableLookAndFeel(jcalc_data.laf_synth));
            jr_synth.addActionListener(this);
            button_group.add(this.jr_metal);
            button_group.add(this.jr_mac);
            button_group.add(this.jr_motif);
            button_group.add(this.jr_windows);
            button_group.add(this.jr_gtk);
            button_group.add(this.jr_synth);
    
            // Metal is the fallback: it stays selected when the stored name equals none of the
            // other five class names, and any match below replaces it.
            this.jr_metal.setSelected(true);
            if (this.aData.getLookAndFeel().compareTo(jcalc_data.laf_mac) == 0) {
                this.jr_mac.setSelected(true);
            }
            if (this.aData.getLookAndFeel().compareTo(jcalc_data.laf_motif) == 0) {
                this.jr_motif.setSelected(true);
            }
            if (this.aData.getLookAndFeel().compareTo(jcalc_data.laf_windows) == 0) {
                this.jr_windows.setSelected(true);
            }
            if (this.aData.getLookAndFeel().compareTo(jcalc_data.laf_gtk) == 0) {
                this.jr_gtk.setSelected(true);
            }
            if (this.aData.getLookAndFeel().compareTo(jcalc_data.laf_synth) == 0) {
                this.jr_synth.setSelected(true);
            }
            panel_look.add(this.jr_metal);
            panel_look.add(this.jr_mac);
            panel_look.add(this.jr_motif);
            panel_look.add(this.jr_windows);
            panel_look.add(this.jr_gtk);
            panel_look.add(this.jr_synth);
        tabbedPane.addTab("Look&Feel", panel_look);

        // add
        getContentPane().add("Center", tabbedPane);

        jb_ok = new JButton("OK");
        jb_ok.addActionListener(this);
        jb_use = new JButton("Anwenden");
        jb_use.addActionListener(this);
        jb_stop = new JButton("Abbrechen");
        jb_stop.addActionListener(this);
        panel_buttons = new JPanel();
        panel_buttons.setLayout(new FlowLayout());
        panel_buttons.add(jb_ok);
        panel_buttons.add(jb_use);
        panel_buttons.add(jb_stop);

        // add 
        getContentPane().add("South", panel_buttons);

        // With a null location the frame keeps its default position.
        if (location != null) setLocation(location);

        // pack sizes the frame from the components' preferred sizes before the constructor itself
        // makes the window visible.
        pack();
        setVisible(true);
    }

    /**
     * Loads the look-and-feel class by name, creates an instance through its no-argument
     * constructor and asks isSupportedLookAndFeel whether it can run on this platform. A missing
     * class, failed cast or failed construction all end in false, which disables the matching
     * radio button.
     */
    private boolean isAvailableLookAndFeel(String laf) {
        try {
            Class<?> lnfClass = Class.forName(laf);
            LookAndFeel newLAF = (LookAndFeel)(lnfClass.newInstance());
            return newLAF.isSupportedLookAndFeel();
        } catch (Exception e) { // If ANYTHING weird happens, return false
            return false;
        }
    }

    /**
     * The event source is compared with each field in turn, and only the matching block runs its
     * color dialog, hand-over or look-and-feel change.
     */
    public void actionPerformed(ActionEvent e) {
        Color c;
        Object obj = e.getSource();

        if (obj == jb_butt_back) {
          c = JColorChooser.showDialog(this, "Taste Hintergrund", aData.getButtonBackgroundColor());
          // showDialog returns null when the chooser is cancelled, so the stored color and the
          // preview stay as they were.
          if (c != null) {
              aData.setButtonBackgroundColor(c);
              test_button.setBackground(c);
          }
        }

        if (obj == jb_butt_fore) {
          c = JColorChooser.showDialog(this, "Taste Schrift", aData.getButtonForegroundColor());
          if (c != null) {
              aData.setButtonForegroundColor(c);
              test_button.setForeground(c);
          }
        }

        if (obj == jb_disp_back) {
          c = JColorChooser.showDialog(this, "Anzeige Hintergrund", aData.getDisplayBackgroundColor());
          if (c != null) {
              aData.setDisplayBackgroundColor(c);
              // The display background is previewed on the panel behind test_label, not on the
              // label.
              panel_preview.setBackground(c);
          }
        }

        if (obj == jb_disp_fore) {
          c = JColorChooser.showDialog(this, "Anzeige Schrift", aData.getDisplayForegroundColor());
          if (c != null) {
              aData.setDisplayForegroundColor(c);
              test_label.setForeground(c);
          }
        }

        if (obj == jb_ok) {
            aOwner.newSetupData(aData);
            // dispose closes only this frame, after the owner already has the data.
            this.dispose();
        }

        if (obj == jb_use) {
            aOwner.newSetupData(aData);
            // Applying the chosen look and feel here as well keeps this window in the same style
            // as the owner.
            newSetupData(aData);
        }

        if (obj == jb_stop) {
            // Closes the window without calling the owner; values already stored in aData remain
            // there.
            this.dispose();
        }

        if (obj == jr_metal) {
            // Radio buttons only record the class name; the look and feel takes effect when OK or
            // Anwenden passes the data on.
            aData.setLookAndFeel(jcalc_data.laf_java);
        }

        if (obj == jr_mac) {
            aData.setLookAndFeel(jcalc_data.laf_mac);
        }

        if (obj == jr_motif) {
            aData.setLookAndFeel(jcalc_data.laf_motif);
        }

        if (obj == jr_windows) {
            aData.setLookAndFeel(jcalc_data.laf_windows);
        }

        if (obj == jr_gtk) {
            aData.setLookAndFeel(jcalc_data.laf_gtk);
        }

        if (obj == jr_synth) {
            aData.setLookAndFeel(jcalc_data.laf_synth);
        }
    }

    /**
     * Switches the Swing look and feel to the stored class name, then rebuilds the UI delegates of
     * this frame and repacks it, because component sizes change with the look and feel. If setting
     * it fails, the exception is dropped and the current look stays.
     */
    private void newSetupData(jcalc_data s) {
        try {
            UIManager.setLookAndFeel(s.getLookAndFeel());
            SwingUtilities.updateComponentTreeUI(this);
            pack();
        } catch (Exception e) {
            // look&feel could not be set; keep the current one
        }
    }
}
