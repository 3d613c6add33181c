package de.talretec.JavaUhr;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * Analoge Darstellung der Systemuhr (extends JComponent)
 */
public class Analog extends JComponent {
	private static final long serialVersionUID = 1L;
	private int aStunde, aMinute, aSekunde;
	private BasicStroke aStrokeDuenn, aStrokeMittel, aStrokeDick;
	private int aRadius, aX, aY;

	public Analog(int x, int y) {
		newSize(x, y);
		// Linie 1 Pixel dick
		aStrokeDuenn = new BasicStroke(1f);
		aStrokeMittel = new BasicStroke(3f);
		// Linie mit 5 Pixel Dicke
		aStrokeDick = new BasicStroke(5f);
		
	}
	
	/**
	 * Bevorzugte Groesse aus Breite und Hoehe
	 */
	@Override
	public Dimension getPreferredSize() {
		return new Dimension(aX, aY);
	}
	
	/**
	 * Uebernimmt die Groesse zur Berechnung des Aussenrings
	 * @param radius Radius in Pixel
	 */	
	public void setRadius(int radius) {
		aRadius = radius;
		// Only the preferred size changes here; setSize is not called, unlike in newSize.
		aX = radius + radius;
		aY = radius + radius;
	}
	
	/**
	 * Uebernehmen der neuen Groesse bei z.B. Drag&Drop
	 * @param x Breite in Pixel
	 * @param y Hoehe in Pixel
	 */
	public void newSize(int x, int y) {
		aX = x;
		aY = y;
		// The radius follows the shorter side, so the dial fits; 200x150 gives a radius of 75.
		if (x > y) {
			aRadius = y / 2;
		} else {
			aRadius = x / 2;
		}
		setSize(x, y);
	}
	
	/**
	 * Setzt die Zeitwerte und tritt den
	 * Repaint an.
	 * @param istd Stunde
	 * @param imin Minute
	 * @param isek Sekunde
	 */
	public void setTime(int istd, int imin, int isek) {
		aStunde = istd;
		aMinute = imin;
		aSekunde = isek;
		repaint();
	}
	
	/**
	 * Anzeige der analogen Uhr
	 * als Strich fuer Minute,
	 * als dicker Strich fuer Stunde 
	 * als Linie fuer Sekunde 
	 * @param g
	 */
	@Override
	public void paint(Graphics g) {
		int x1, y1, x2, y2;
		
		// Mittelpunkt
		int xmid = getWidth() / 2;
		// Drawn around the actual component centre, while the hand lengths come from aRadius, so
		// both can disagree until newSize runs.
		int ymid = getHeight() / 2;
		// Zeiger-Längen
		double laenge_std = 0.6 * aRadius;
		double laenge_min = 0.8 * aRadius;
		double laenge_sek = 0.7 * aRadius;
		// Aussenring
		double laenge_innen = 0.9 * aRadius;
		double laenge_aussen = 0.97* aRadius;
		
		// Balken auf dem Aussenring fuer 5-Min
		Graphics2D g2d = (Graphics2D)g;
		for (int i = 0; i < 12; ++i) {
			// Each mark lies 30 degrees further on; minus 90 puts index 0 at twelve o'clock, since
			// screen y grows downward.
			double winkel = i * 30. - 90.;
			winkel = Math.toRadians(winkel);
			// Marks run from 0.9 to 0.97 of the radius; with radius 100 that is a stroke from 90
			// to 97 pixels out.
			x1 = (int)Math.round(laenge_innen * Math.cos(winkel));
			y1 = (int)Math.round(laenge_innen * Math.sin(winkel));
			x2 = (int)Math.round(laenge_aussen * Math.cos(winkel));
			y2 = (int)Math.round(laenge_aussen * Math.sin(winkel));						
			g2d.setStroke(aStrokeMittel);
			g2d.drawLine(xmid + x1, ymid + y1, xmid + x2, ymid + y2);
		}
		
		// Minutenzeiger 
		double winkel = aMinute * 6. - 90.;
		// = winkel / 180 * PI;
		winkel = Math.toRadians(winkel);
		x2 = (int)Math.round(laenge_min * Math.cos(winkel));
		y2 = (int)Math.round(laenge_min * Math.sin(winkel));
		g2d.setStroke(aStrokeMittel);
		g2d.drawLine(xmid, ymid, xmid + x2, ymid + y2);
		
		// Stundenzeiger
		// der Minutenanteil verschiebt den Stundenzeiger
		winkel = (aStunde + (double)aMinute/60) * 30. - 90.;
		winkel = Math.toRadians(winkel);
		x2 = (int)Math.round(laenge_std * Math.cos(winkel));
		y2 = (int)Math.round(laenge_std * Math.sin(winkel));
		g2d.setStroke(aStrokeDick);
		g2d.drawLine(xmid, ymid, xmid + x2, ymid + y2);
		
		// Sekundenzeiger
		winkel = aSekunde * 6. - 90.;
		winkel = Math.toRadians(winkel);
		x2 = (int)Math.round(laenge_sek * Math.cos(winkel));
		y2 = (int)Math.round(laenge_sek * Math.sin(winkel));		
		g2d.setStroke(aStrokeDuenn);
		g2d.drawLine(xmid, ymid, xmid + x2, ymid + y2);
		
	}

}
