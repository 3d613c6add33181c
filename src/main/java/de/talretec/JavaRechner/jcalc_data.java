/*
 * Holds the calculator's display and button colors and a look-and-feel class name, read and
 * replaced through plain getters and setters that store any value as given, null included. setIcon
 * loads a JPEG from the classpath and makes it the frame icon only when the resource exists and
 * decodes; otherwise the frame keeps its current icon.
 */
package de.talretec.JavaRechner;

import java.awt.Color;
import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

/**
 * hält die Daten für den Taschenrechner jcalc
 */
public class jcalc_data {
	
	// Farben
	private Color color_disp_bg	= new Color(100, 255, 100); // Displays
	private Color color_disp_fg	= new Color(0, 0, 0);
	private Color color_butt_bg	= new Color(200, 200, 200); // Tasten
	private Color color_butt_fg	= new Color(0, 0, 0);
	
	// Look+Feel
	private String look_and_feel = laf_java;

	
	// Look and Feel
	public static final String laf_java = "javax.swing.plaf.metal.MetalLookAndFeel"; 
	/**
	 * Fully qualified look-and-feel class names; laf_java is the starting value of look_and_feel.
	 */
	public static final String laf_mac = "com.sun.java.swing.plaf.mac.MacLookAndFeel"; 
	public static final String laf_motif = "com.sun.java.swing.plaf.motif.MotifLookAndFeel"; 
	public static final String laf_windows = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel"; 
	public static final String laf_gtk = "com.sun.java.swing.plaf.gtk.GTKLookAndFeel"; 
	public static final String laf_synth = "javax.swing.plaf.synth.SynthLookAndFeel"; 
	
	public Color getButtonForegroundColor() {
		return color_butt_fg;
	}
	
	
	public Color getButtonBackgroundColor() {
		return color_butt_bg;
	}
	
	
	public Color getDisplayForegroundColor() {
		return color_disp_fg;
	}
	
	
	public Color getDisplayBackgroundColor() {
		return color_disp_bg;
	}
	
	public String getLookAndFeel() {
		return look_and_feel;
	}
	
	public void setButtonForegroundColor(Color c) {
		color_butt_fg = c;
	}
	
	
	public void setButtonBackgroundColor(Color c) {
		color_butt_bg = c;
	}
	
	
	public void setDisplayForegroundColor(Color c) {
		color_disp_fg = c;
	}
	
	
	public void setDisplayBackgroundColor(Color c) {
		color_disp_bg = c;
	}
	
	public void setLookAndFeel(String laf) {
		look_and_feel=laf;
	}
	
	
	public void setIcon(JFrame f) {
		Image image=null;
		
		// The leading slash resolves the path from the classpath root, not relative to this
		// class's package.
		InputStream in= this.getClass().getResourceAsStream("/de/talretec/JavaRechner/resources/JCALC.JPG");
		// getResourceAsStream yields null for a missing resource; try (in) closes the stream even
		// when reading fails.
		if (in!=null)
			try (in) {
				image=ImageIO.read(in);
			} catch (IOException e) {
				e.printStackTrace();
			}			
		// ImageIO.read returns null when no reader recognizes the data, so only a decoded image
		// reaches the frame.
		if (image != null)
			f.setIconImage(image);		
	}

}
