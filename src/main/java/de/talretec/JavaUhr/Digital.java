package de.talretec.JavaUhr;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

/**
 * Digitale Darstellung der Systemuhr
 * (extends JComponent implements MouseListener)
 */
public class Digital 
	extends JComponent 
	implements MouseListener {
	private static final long serialVersionUID = 1L;
	private int aAnzZeilen;
	private String[] aZeilen;
	private Font aFont				= null;
	private FontMetrics aFontMetrics	= null;

	/**
	 * Einrichten des Fonts, Erzeugen des MouseListeners
	 * @param anzahl_zeilen
	 * @param zeilen
	 * @param font
	 */
	public Digital(int anzahl_zeilen, String[] zeilen, String font) {
		
		aAnzZeilen = anzahl_zeilen;		
		// Copies the first anzahl_zeilen entries; zeilen must hold at least that many or this
		// throws.
		aZeilen = new String[aAnzZeilen];
		for (int i = 0; i < aAnzZeilen; ++i) {
			aZeilen[i] = zeilen[i];
		}
		
		// Font-Klasse:
		aFont = Font.decode(font);
		// Mit Informationen ueber den jeweils verwendeten Font:  			
		aFontMetrics = getFontMetrics(aFont);
		// The component registers itself, but all handlers are empty; other listeners do the work.
		addMouseListener(this);
	}
	
	/**
	 * Groesse der Ziffern (Breite und Hoehe)
	 */	
	@Override
	public Dimension getPreferredSize() {
		// Bestimmung der Zeilenabstand 
		int iwid = 0;
		int ihei = 0;
		for (int i = 0; i < aAnzZeilen; ++i) {
			int iw = aFontMetrics.stringWidth(aZeilen[i]);
			if (iw > iwid) iwid = iw;
			ihei += aFontMetrics.getHeight();
		}
		// Widest line and the sum of line heights, plus 4 pixels of margin.
		return new Dimension(iwid + 4, ihei + 4);
	}
	
	/**
	 * Sendet den Text, veranlasst Repaint
	 * @param anzahl_zeilen
	 * @param zeilen
	 */
	public void setText(int anzahl_zeilen, String[] zeilen) {		
		// Overwrites in place; anzahl_zeilen above the size given to the constructor throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < anzahl_zeilen; ++i) {
			aZeilen[i] = zeilen[i];				
		}
		repaint();
	}
	
	/**
	 * Veranlasst das Malen der Ziffern
	 * @param g Graphics
	 */
	@Override
	public void paint(Graphics g)
	{
		g.setFont(aFont);	
	       
		int xpos = 3;
		int ypos = 0;
		int ihei = aFontMetrics.getHeight(); 
		int ides = aFontMetrics.getDescent();
		   		      		
		for (int i = 0; i < aAnzZeilen; ++i) {
			// ypos is the bottom of each line; minus descent gives the baseline, so line 1 sits
			// one font height down.
			ypos += ihei;
			g.drawString(aZeilen[i], xpos, ypos - ides);				
		}  			
	}
	
	/*
	   * Fuellmechanismus fuer Mouse-Events, immer wieder aufs neue Angeben
	   * der Methoden war zuviel des Guten
	   */
	public void mouseClicked(MouseEvent me) {}
	public void mousePressed(MouseEvent me) {}
	public void mouseReleased(MouseEvent me) {}
	public void mouseEntered(MouseEvent me) {}
	public void mouseExited(MouseEvent me) {}
	
}
