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

/**
 * Settings window for colours and look and feel; edits go straight into the shared jcalc_data, and
 * the owner only sees them through OK or Anwenden.
 */
public class Setup extends JFrame implements ActionListener {
    private static final long serialVersionUID = 1L;
    private JLabel test_label;
    private JButton test_button;
    private JTabbedPane tabbedPane;

    private jcalc_data aData;

    private JButton jb_butt_back;
    private JButton jb_butt_fore;
    private JButton jb_disp_back;
    private JButton jb_disp_fore;

    private JPanel p1;
    private JPanel p2;
    private JPanel p3;

    private JButton jb_ok;
    private JButton jb_use;
    private JButton jb_stop;
    private JPanel panel_buttons;

    private JPanel panel_look;

    private JavaRechner aOwner;

    private JRadioButton jr1;
    private JRadioButton jr2;
    private JRadioButton jr3;
    private JRadioButton jr4;
    private JRadioButton jr5;
    private JRadioButton jr6;

    /**
     * location may be null, in which case the window keeps the default position; the window is
     * packed and shown before the constructor returns.
     */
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
        // painting p2 behind it.
        test_label.setForeground(aData.getDisplayForegroundColor());

        test_button = new JButton("Knopf");
        test_button.setBackground(aData.getButtonBackgroundColor());
        test_button.setForeground(aData.getButtonForegroundColor());

        p1 = new JPanel();
        p1.setLayout(new GridLayout(4, 1));
        p1.add(jb_disp_back);
        p1.add(jb_disp_fore);
        p1.add(jb_butt_back);
        p1.add(jb_butt_fore);

        p2 = new JPanel();
        p2.setLayout(new GridLayout(2, 1));
        p2.setBackground(aData.getDisplayBackgroundColor());
        p2.add(test_label);
        p2.add(test_button);

        p3 = new JPanel();
        p3.setLayout(new GridLayout(1, 2));
        p3.add(p1);
        p3.add(p2);

        tabbedPane = new JTabbedPane();
        tabbedPane.addTab("Farben", p3);

        // Look & Feel Sheet
        panel_look = new JPanel();
        panel_look.setLayout(new GridLayout(4, 1));

            ButtonGroup button_group = new ButtonGroup();
            // Each option is enabled only if its class loads and reports support on this platform,
            // so unavailable choices stay visible but cannot be picked.
            jr1 = new JRadioButton("Java (Metal)", true);
            jr1.setEnabled(isAvailableLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel"));
            jr1.addActionListener(this);
            jr2 = new JRadioButton("Macintosh", false);
            jr2.setEnabled(isAvailableLookAndFeel("com.sun.java.swing.plaf.mac.MacLookAndFeel"));
            jr2.addActionListener(this);
            jr3 = new JRadioButton("Motif", false);
            jr3.setEnabled(isAvailableLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel"));
            jr3.addActionListener(this);
            jr4 = new JRadioButton("Windows", false);
            jr4.setEnabled(isAvailableLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel"));
            jr4.addActionListener(this);
            jr5 = new JRadioButton("GTK", false);
            jr5.setEnabled(isAvailableLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel"));
            jr5.addActionListener(this);
            jr6 = new JRadioButton("Synth", false);
            jr6.setEnabled(isAvailableLookAndFeel("javax.swing.plaf.synth.SynthLookAndFeel"));
            jr6.addActionListener(this);
            button_group.add(this.jr1);
            button_group.add(this.jr2);
            button_group.add(this.jr3);
            button_group.add(this.jr4);
            button_group.add(this.jr5);
            button_group.add(this.jr6);
    
            // Metal is preselected as the fallback; the later checks override it only on an exact
            // name match, so an unknown stored name leaves Metal selected.
            this.jr1.setSelected(true);
            // compareTo throws if getLookAndFeel returns null, so the stored name must always be
            // set.
            if (this.aData.getLookAndFeel().compareTo("com.sun.java.swing.plaf.mac.MacLookAndFeel") == 0) {
                this.jr2.setSelected(true);
            }
            if (this.aData.getLookAndFeel().compareTo("com.sun.java.swing.plaf.motif.MotifLookAndFeel") == 0) {
                this.jr3.setSelected(true);
            }
            if (this.aData.getLookAndFeel().compareTo("com.sun.java.swing.plaf.windows.WindowsLookAndFeel") == 0) {
                this.jr4.setSelected(true);
            }
            if (this.aData.getLookAndFeel().compareTo("com.sun.java.swing.plaf.gtk.GTKLookAndFeel") == 0) {
                this.jr5.setSelected(true);
            }
            if (this.aData.getLookAndFeel().compareTo("javax.swing.plaf.synth.SynthLookAndFeel") == 0) {
                this.jr6.setSelected(true);
            }
            panel_look.add(this.jr1);
            panel_look.add(this.jr2);
            panel_look.add(this.jr3);
            panel_look.add(this.jr4);
            panel_look.add(this.jr5);
            panel_look.add(this.jr6);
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

        // Position must be set before pack and setVisible so the window appears there without
        // moving.
        if (location != null) setLocation(location);

        pack();
        setVisible(true);
    }

    /**
     * Instantiating the class is needed because isSupportedLookAndFeel is an instance method; any
     * failure, including a missing class, counts as unavailable.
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
     * One handler serves every control; at most one branch matches because each source is a
     * distinct object.
     */
    public void actionPerformed(ActionEvent e) {
        Color c;
        Object obj = e.getSource();

        if (obj == jb_butt_back) {
          c = JColorChooser.showDialog(this, "Taste Hintergrund", aData.getButtonBackgroundColor());
          // A null colour means the chooser was cancelled, so the stored colour and the preview
          // stay unchanged.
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
              p2.setBackground(c);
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
            // OK hands the data to the owner and closes; unlike Anwenden it does not restyle this
            // window, which is disposed anyway.
            aOwner.newSetupData(aData);
            this.dispose();
        }

        if (obj == jb_use) {
            aOwner.newSetupData(aData);
            // Anwenden also restyles this window so the new look and feel can be judged before
            // closing.
            newSetupData(aData);
        }

        if (obj == jb_stop) {
            // Abbrechen only closes; colour and look changes already written into aData are not
            // rolled back here.
            this.dispose();
        }

        // Radio buttons only record the class name; nothing is applied until OK or Anwenden.
        if (obj == jr1) {
            aData.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
        }

        if (obj == jr2) {
            aData.setLookAndFeel("com.sun.java.swing.plaf.mac.MacLookAndFeel");
        }

        if (obj == jr3) {
            aData.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
        }

        if (obj == jr4) {
            aData.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        }

        if (obj == jr5) {
            aData.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
        }

        if (obj == jr6) {
            aData.setLookAndFeel("javax.swing.plaf.synth.SynthLookAndFeel");
        }
    }

    /**
     * updateComponentTreeUI is needed because setLookAndFeel affects only components created
     * afterwards; pack refits sizes that change with the new look.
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
