/*
 * A Swing calculator window builds a display label and a 9 by 5 grid of 45 buttons, then turns
 * each button click into a button code for a jcalc_calc object and shows that object's display
 * string after every event. Mouse clicks, menu items and typed keys all end up in actionPerformed:
 * keyTyped calls doClick on the matching button, which fires the same action path. Two flags,
 * inv_state and rad_state, are kept in the frame and choose which trig code or angle mode is sent.
 * Colours and look-and-feel come from a jcalc_data object, which newSetupData applies to the whole
 * component tree.
 */
package de.talretec.JavaRechner;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.FocusManager;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

/**
 * The frame is its own listener for buttons and menu items, receives typed keys through
 * KeyListener, and implements ClipboardOwner for clipboard callbacks.
 */
public class JavaRechner extends JFrame implements ActionListener, KeyListener, ClipboardOwner {

	private static final long serialVersionUID = 1L;

	/**
	 * Builds the text shown by the "Version" menu item, the program name followed by a version
	 * label in parentheses.
	 */
	public static String getVersionString() {
		String ver = "23.07.2019";
		return "JavaRechner ("+ver+")";
	}

	private jcalc_calc calc;
	/**
	 * inv_state picks the inverse trig codes for sin, cos and tan; rad_state mirrors the angle
	 * mode last sent to calc and decides which mode the next angle-button press sends.
	 */
	private boolean inv_state, rad_state;
	private JLabel jl_display;
	private JPanel jp_display, jp_button;

	/**
	 * Must equal both the number of buttons created below and the grid capacity of 9 rows times 5
	 * columns; newSetupData loops over exactly this many slots.
	 */
	private final int NUM_BUTTON=45;
	/**
	 * Slots are filled in creation order, and the index_ fields record where each button landed,
	 * so all lookups go through those fields rather than fixed numbers.
	 */
	private jcalc_button Buttons[];
	/**
	 * Each index is set from the running counter i just before its button is stored, so reordering
	 * the creation blocks shifts the values but keeps every name pointing at its own button.
	 */
	private int index_1, index_2, index_3, index_4, index_5,
	            index_6, index_7, index_8, index_9, index_0;
	private int index_komma, index_gleich;
	private int index_minus, index_plus, index_mal, index_geteilt;
	private int index_clear_all, index_clear, index_pi, index_sign;
	private int index_sqrt, index_reciprok, index_euler, index_percent;
	private int index_square, index_sin, index_cos, index_tan;
	private int index_inv, index_drg, index_lg, index_ln;
	private int index_pow, index_sto, index_rcl, index_sum;
	private int index_exc, index_rnd, index_eur, index_ee;
	private int index_r1, index_r2, index_r3, index_r4, index_fak;

	private JMenuBar mb;
	private JMenu m_file;
	private JMenuItem mi_quit;
	private JMenu m_edit;
	private JMenuItem mi_setup, mi_copy;
	private JMenu m_help;
	private JMenuItem mi_about;
	private JCheckBoxMenuItem mi_tooltips;

	/**
	 * Starts with the defaults of a new jcalc_data, and newSetupData replaces this reference with
	 * whatever settings object it is given.
	 */
	private jcalc_data setupdata = new jcalc_data();

	public JavaRechner() {
		super("JavaRechner");
		setupdata.setIcon(this);

		// Closing the window and the "Beenden" menu item both lead to dispose(), so the two exits
		// behave the same way.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// Starts with CALC_BUTTON_MODE_DEG, the same code sent when the angle button switches back
		// to "DEG", so rad_state=false and the "DEG" label agree with the calculator from the start.
		calc = new jcalc_calc(jcalc_calc.CALC_BUTTON_MODE_DEG); // zuerst auf Grad stellen
		inv_state = false; rad_state = false;

		// JLabel im JPanel jp_display anzeigen
		jl_display = new JLabel(calc.getDisplay());
		jp_display = new JPanel();
		jp_display.add(jl_display);
		// The display sits above the button panel, which is added to the "South" region further
		// down.
		getContentPane().add("North",jp_display);

		// alle Buttons im JPanel jp_button
		Buttons = new jcalc_button[NUM_BUTTON];
		// After the last block i is 44, the slot of R4; that block has no increment because no
		// further button follows.
		int i=0;

		index_1 = i;
		Buttons[i] = new jcalc_button("1", this, this, "Eingabe der Ziffer 1");
		i++;

		index_2 = i;
		Buttons[i] = new jcalc_button("2", this, this, "Eingabe der Ziffer 2");
		i++;

		index_3 = i;
		Buttons[i] = new jcalc_button("3", this, this, "Eingabe der Ziffer 3");
		i++;

		index_4 = i;
		Buttons[i] = new jcalc_button("4", this, this, "Eingabe der Ziffer 4");
		i++;

		index_5 = i;
		Buttons[i] = new jcalc_button("5", this, this, "Eingabe der Ziffer 5");
		i++;

		index_6 = i;
		Buttons[i] = new jcalc_button("6", this, this, "Eingabe der Ziffer 6");
		i++;

		index_7 = i;
		Buttons[i] = new jcalc_button("7", this, this, "Eingabe der Ziffer 7");
		i++;

		index_8 = i;
		Buttons[i] = new jcalc_button("8", this, this, "Eingabe der Ziffer 8");
		i++;

		index_9 = i;
		Buttons[i] = new jcalc_button("9", this, this, "Eingabe der Ziffer 9");
		i++;

		index_0 = i;
		Buttons[i] = new jcalc_button("0", this, this, "Eingabe der Ziffer 0");
		i++;

		index_komma = i;
		Buttons[i] = new jcalc_button(".", this, this, "Eingabe Komma");
		i++;

		index_gleich = i;
		Buttons[i] = new jcalc_button("=", this, this, "Ergebnis berechnen");
		i++;

		index_minus = i;
		Buttons[i] = new jcalc_button("-", this, this, "subtrahieren");
		i++;

		index_plus = i;
		Buttons[i] = new jcalc_button("+", this, this, "addieren");
		i++;

		index_mal = i;
		Buttons[i] = new jcalc_button("*", this, this, "multiplizieren");
		i++;

		index_geteilt = i;
		Buttons[i] = new jcalc_button("/", this, this, "dividieren");
		i++;

		index_clear_all = i;
		Buttons[i] = new jcalc_button("AC", this, this, "Alles loeschen");
		i++;

		index_clear = i;
		Buttons[i] = new jcalc_button("C", this, this, "Anzeige loeschen");
		i++;

		index_pi = i;
		Buttons[i] = new jcalc_button("PI", this, this, "Konstante PI=3.1415926...");
		i++;

		index_sign = i;
		Buttons[i] = new jcalc_button("+/-", this, this, "Vorzeichen wechseln");
		i++;

		index_sqrt = i;
		Buttons[i] = new jcalc_button("SQR", this, this, "Wurzel");
		i++;

		index_reciprok = i;
		Buttons[i] = new jcalc_button("1/x", this, this, "Reziprokwert");
		i++;

		index_euler = i;
		Buttons[i] = new jcalc_button("e", this, this, "Konstante e=2.7182818...");
		i++;

		index_percent = i;
		Buttons[i] = new jcalc_button("%", this, this, "Prozent");
		i++;

		index_square = i;
		Buttons[i] = new jcalc_button("x^2", this, this, "Quadrat");
		i++;

		index_sin = i;
		Buttons[i] = new jcalc_button("sin", this, this, "Sinus/Arcussinus");
		i++;

		index_cos = i;
		Buttons[i] = new jcalc_button("cos", this, this, "Cosinus/Arcuscosinus");
		i++;

		index_tan = i;
		Buttons[i] = new jcalc_button("tan", this, this, "Tanges/Arcustangens");
		i++;

		index_inv = i;
		Buttons[i] = new jcalc_button("INV", this, this, "Umkehrfunktionen");
		i++;

		index_drg = i;
		Buttons[i] = new jcalc_button("DEG", this, this, "Grad/Radiant");
		i++;

		index_lg = i;
		Buttons[i] = new jcalc_button("log", this, this, "logarithmus (basis 10)");
		i++;

		index_ln = i;
		Buttons[i] = new jcalc_button("ln", this, this, "logarithmus (basis e)");
		i++;

		index_pow = i;
		Buttons[i] = new jcalc_button("x^y", this, this, "x hoch y");
		i++;

		index_sto = i;
		Buttons[i] = new jcalc_button("STO", this, this, "Anzeige speichern");
		i++;

		index_rcl = i;
		Buttons[i] = new jcalc_button("RCL", this, this, "Speicher in Anzeige stellen");
		i++;

		index_sum = i;
		Buttons[i] = new jcalc_button("SUM", this, this, "Anzeige zum Speicher addieren");
		i++;

		index_exc = i;
		Buttons[i] = new jcalc_button("EXC", this, this, "Anzeige und Speicher austauschen");
		i++;

		index_ee = i;
		Buttons[i] = new jcalc_button("EE", this, this, "Exponentialschreibweise");
		i++;

		index_rnd = i;
		Buttons[i] = new jcalc_button("RND", this, this, "Runden auf Ganzzahl");
		i++;

		index_eur = i;
		Buttons[i] = new jcalc_button("EUR", this, this, "Umrechnung EURO <-> DM: 1.95583");
		i++;

		index_fak = i;
		Buttons[i] = new jcalc_button("x!", this, this, "Fakultaet");
		i++;

		index_r1 = i;
		Buttons[i] = new jcalc_button("R1", this, this, "Reserve 1");
		i++;

		index_r2 = i;
		Buttons[i] = new jcalc_button("R2", this, this, "Reserve 2");
		i++;

		index_r3 = i;
		Buttons[i] = new jcalc_button("R3", this, this, "Reserve 3");
		i++;

		index_r4 = i;
		Buttons[i] = new jcalc_button("R4", this, this, "Reserve 4");

		jp_button = new JPanel();
		// GridLayout fills cells row by row from the top left, so it is the order of the add calls
		// below, not the array order, that decides where each button appears.
		GridLayout gl = new GridLayout(9, 5, 2, 2); // 9 Reihen + 5 Spalten, etwas Luft
		jp_button.setLayout(gl);

		// Each group of five add calls forms one grid row, and the 45 adds fill all 9 rows
		// exactly.
		jp_button.add(Buttons[index_reciprok]);	// 1/x
		jp_button.add(Buttons[index_square]);	// x^2
		jp_button.add(Buttons[index_sqrt]);		// SQR
		jp_button.add(Buttons[index_clear]);	// C
		jp_button.add(Buttons[index_clear_all]);// AC

		jp_button.add(Buttons[index_inv]);		// INV
		jp_button.add(Buttons[index_sin]);		// SIN
		jp_button.add(Buttons[index_cos]);		// COS
		jp_button.add(Buttons[index_tan]);		// TAN
		jp_button.add(Buttons[index_drg]);		// DRG

		jp_button.add(Buttons[index_euler]);	// e
		jp_button.add(Buttons[index_ee]);		// EE
		jp_button.add(Buttons[index_lg]);		// log
		jp_button.add(Buttons[index_ln]);		// ln
		jp_button.add(Buttons[index_pow]);		// x^y

		jp_button.add(Buttons[index_percent]);	// %
		jp_button.add(Buttons[index_r1]);		// R1
		jp_button.add(Buttons[index_r2]);		// R2
		jp_button.add(Buttons[index_r3]);		// R3
		jp_button.add(Buttons[index_r4]);		// R4

		jp_button.add(Buttons[index_pi]);		// PI
		jp_button.add(Buttons[index_fak]);		// x!
		jp_button.add(Buttons[index_rnd]);		// RND
		jp_button.add(Buttons[index_eur]);		// EUR
		jp_button.add(Buttons[index_geteilt]);	// /

		jp_button.add(Buttons[index_sto]);		// STO
		jp_button.add(Buttons[index_7]);		// 7
		jp_button.add(Buttons[index_8]);		// 8
		jp_button.add(Buttons[index_9]);		// 9
		jp_button.add(Buttons[index_mal]);		// *

		jp_button.add(Buttons[index_rcl]);		// RCL
		jp_button.add(Buttons[index_4]);		// 4
		jp_button.add(Buttons[index_5]);		// 5
		jp_button.add(Buttons[index_6]);		// 6
		jp_button.add(Buttons[index_minus]);	// -

		jp_button.add(Buttons[index_sum]);		// SUM
		jp_button.add(Buttons[index_1]);		// 1
		jp_button.add(Buttons[index_2]);		// 2
		jp_button.add(Buttons[index_3]);		// 3
		jp_button.add(Buttons[index_plus]);		// +

		jp_button.add(Buttons[index_exc]);		// EXC
		jp_button.add(Buttons[index_0]);		// 0
		jp_button.add(Buttons[index_komma]);	// ,
		jp_button.add(Buttons[index_sign]);		// +/-
		jp_button.add(Buttons[index_gleich]);	// =

		getContentPane().add("South",jp_button);

		// alle MenuItems
		mb = new JMenuBar();

		m_file = new JMenu("Datei");
		mi_quit = new JMenuItem("Beenden");
		mi_quit.setMnemonic(KeyEvent.VK_Q);
		// With the CTRL modifier, Ctrl+Q fires the same actionPerformed branch as choosing the
		// menu item.
		mi_quit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK));
		mi_quit.addActionListener(this);
		m_file.add(mi_quit);

		m_edit = new JMenu("Bearbeiten");
		mi_copy = new JMenuItem("Kopieren");
		mi_copy.setMnemonic(KeyEvent.VK_C);
		mi_copy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
		mi_copy.addActionListener(this);
		m_edit.add(mi_copy);
		m_edit.addSeparator();
		mi_setup = new JMenuItem("Einstellungen");
		mi_setup.addActionListener(this);
		m_edit.add(mi_setup);

		m_help = new JMenu("Hilfe");
		mi_tooltips = new JCheckBoxMenuItem("Hilfetexte");
		// Starts checked so the box matches the tooltip manager, whose tooltips are on until this
		// item is cleared.
		mi_tooltips.setSelected(true);
		mi_tooltips.addActionListener(this);
		m_help.add(mi_tooltips);
		mi_about = new JMenuItem("Version");
		mi_about.addActionListener(this);
		m_help.add(mi_about);

		mb.add(m_file);
		mb.add(m_edit);
		mb.add(m_help);

		this.setJMenuBar(mb);

		// Has to run after every button and menu exists, because it colours all NUM_BUTTON slots
		// and refreshes the whole component tree of the frame.
		newSetupData(setupdata);

		setLocation(30,30); // Position links/oben
		// pack sizes the frame to the grid and the display before it is shown.
		pack();
		setVisible(true);

		// Focus auf den Button nach "5" setzen
		FocusManager fm=FocusManager.getCurrentManager();
		// Focus goes to the component that comes after the "5" button in focus order, not to "5"
		// itself.
		fm.focusNextComponent(Buttons[index_5]);
	}

	/**
	 * The copy action passes the StringSelection itself as owner, so that object, and not this
	 * frame, is the owner registered for the copied text.
	 */
	public void lostOwnership(Clipboard c, Transferable t) {
		// "Part of the ClipboardOwner interface for
		// cases where clear() or setContent() have
		// been called outside of this class.
		// We do not care in our case."
	}

	/**
	 * Each if compares the event source by identity with one button or menu item; every source is
	 * a distinct object, so at most one branch acts, and the display label is refreshed afterwards
	 * whatever the source was.
	 */
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		// Stays CALC_NO_ERROR for menu items, INV and anything not passed to the calculator, so those never
		// beep.
		int rc = jcalc_calc.CALC_NO_ERROR;

		// Each calculator branch stores the status code returned by nextButton, and the code of
		// the one matching branch decides the beep at the end.
		if (obj == Buttons[index_0]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_0);
		}
		if (obj == Buttons[index_1]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_1);
		}
		if (obj == Buttons[index_2]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_2);
		}
		if (obj == Buttons[index_3]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_3);
		}
		if (obj == Buttons[index_4]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_4);
		}
		if (obj == Buttons[index_5]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_5);
		}
		if (obj == Buttons[index_6]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_6);
		}
		if (obj == Buttons[index_7]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_7);
		}
		if (obj == Buttons[index_8]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_8);
		}
		if (obj == Buttons[index_9]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_9);
		}
		if (obj == Buttons[index_komma]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_COMMA);
		}
		if (obj == Buttons[index_gleich]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_EQUALS);
		}
		if (obj == Buttons[index_minus]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_SUBTRACT);
		}
		if (obj == Buttons[index_plus]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_ADD);
		}
		if (obj == Buttons[index_mal]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_MULTIPLY);
		}
		if (obj == Buttons[index_geteilt]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_DIVIDE);
		}
		if (obj == Buttons[index_pow]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_POW);
		}
		if (obj == Buttons[index_clear_all]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_CLEAR_ALL);
		}
		if (obj == Buttons[index_clear]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_CLEAR);
		}
		if (obj == Buttons[index_pi]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_PI);
		}
		if (obj == Buttons[index_euler]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_EULER);
		}
		if (obj == Buttons[index_sign]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_SIGN);
		}
		if (obj == Buttons[index_percent]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_PERCENT);
		}
		if (obj == Buttons[index_reciprok]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_RECIPROK);
		}
		if (obj == Buttons[index_sqrt]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_SQRT);
		}
		if (obj == Buttons[index_square]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_SQUARE);
		}
		// inv_state is only read here and is not cleared after use, so inverse mode stays on for
		// later sin, cos and tan presses until INV is pressed again.
		if (obj == Buttons[index_sin]) {
			if (inv_state) {
				rc=calc.nextButton(jcalc_calc.CALC_BUTTON_ASIN);
			} else {
				rc=calc.nextButton(jcalc_calc.CALC_BUTTON_SIN);
			}
		}
		if (obj == Buttons[index_cos]) {
			if (inv_state) {
				rc=calc.nextButton(jcalc_calc.CALC_BUTTON_ACOS);
			} else {
				rc=calc.nextButton(jcalc_calc.CALC_BUTTON_COS);
			}
		}
		if (obj == Buttons[index_tan]) {
			if (inv_state) {
				rc=calc.nextButton(jcalc_calc.CALC_BUTTON_ATAN);
			} else {
				rc=calc.nextButton(jcalc_calc.CALC_BUTTON_TAN);
			}
		}
		// Toggles the flag, relabels the button with the new mode and sends the matching mode
		// code; starting from rad_state false, the first press shows "RAD" and sends
		// CALC_BUTTON_MODE_RAD.
		if (obj == Buttons[index_drg]) {
			if (rad_state) {
				rad_state = false;
				Buttons[index_drg].setText("DEG");
				rc=calc.nextButton(jcalc_calc.CALC_BUTTON_MODE_DEG);
			} else {
				rad_state = true;
				Buttons[index_drg].setText("RAD");
				rc=calc.nextButton(jcalc_calc.CALC_BUTTON_MODE_RAD);
			}
		}
		// Both branches swap background and foreground, so a pressed INV is drawn in reversed
		// colours and a second press swaps them back, showing which state is active.
		if (obj == Buttons[index_inv]) {
			// button-Farben holen
			Color bg=Buttons[index_inv].getBackground();
			Color fg=Buttons[index_inv].getForeground();
			if (inv_state) {
				inv_state = false;
				Buttons[index_inv].setBackground(fg);
				Buttons[index_inv].setForeground(bg);
			} else {
				inv_state = true;
				Buttons[index_inv].setBackground(fg);
				Buttons[index_inv].setForeground(bg);
			}
		}
		if (obj == Buttons[index_lg]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_LG);
		}
		if (obj == Buttons[index_ln]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_LN);
		}
		if (obj == Buttons[index_rnd]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_RND);
		}
		if (obj == Buttons[index_fak]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_FAK);
		}
		if (obj == Buttons[index_eur]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_EUR);
		}
		if (obj == Buttons[index_ee]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_EE);
		}
		if (obj == Buttons[index_sto]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_STO);
		}
		if (obj == Buttons[index_rcl]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_RCL);
		}
		if (obj == Buttons[index_sum]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_SUM);
		}
		if (obj == Buttons[index_exc]) {
			rc=calc.nextButton(jcalc_calc.CALC_BUTTON_EXC);
		}
		// dispose() closes the frame; the label refresh below still runs on the disposed frame.
		if (obj == mi_quit) {
			dispose();
		}
		if (obj == mi_copy) {
			// Anzeige in die Zwischenablage kopieren
			Clipboard c=this.getToolkit().getSystemClipboard();
			StringSelection ss=new StringSelection(calc.getDisplay());
			// The same StringSelection serves as both contents and owner; the text copied is the
			// calculator's current display string.
			c.setContents(ss,ss);
		}
		if (obj == mi_tooltips) {
			// Hilfetexte (ToolTips) ein-/ausschalten
			ToolTipManager ttm=ToolTipManager.sharedInstance();
			// ToolTipManager.sharedInstance() is shared by all Swing components, so this switches
			// tooltips for every component, not only this frame's buttons.
			ttm.setEnabled(mi_tooltips.isSelected());
		}
		if (obj == mi_about) {
			JOptionPane.showMessageDialog(this,getVersionString());
		}
		if (obj == mi_setup) {
			// A new Setup window is opened with the current settings, this frame and the frame
			// position on every choice of this item.
			new Setup("Einstellungen jcalc", setupdata, this, getLocation());
		}
		// Runs for every event, including menu items and R1 to R4, which match no calculator
		// branch and so only refresh the label.
		jl_display.setText(calc.getDisplay());
		// Any status code other than CALC_NO_ERROR gives one system beep; the display text still
		// updates first.
		if (rc != jcalc_calc.CALC_NO_ERROR) {
			Toolkit.getDefaultToolkit().beep();
		}
	}
	public void keyPressed(KeyEvent e) {
		// nicht ausprogrammiert
	}
	public void keyReleased(KeyEvent e) {
		// nicht ausprogrammiert
	}
	/**
	 * Each recognised character triggers doClick on its button, so typed input goes through
	 * actionPerformed just like a mouse click; any other character is ignored.
	 */
	public void keyTyped(KeyEvent e) {
		if (e.getID() == KeyEvent.KEY_TYPED) {
			char ckey;
			ckey=e.getKeyChar();
			switch (ckey) {
				case '0':
					Buttons[index_0].doClick(); break;
				case '1':
					Buttons[index_1].doClick(); break;
				case '2':
					Buttons[index_2].doClick(); break;
				case '3':
					Buttons[index_3].doClick(); break;
				case '4':
					Buttons[index_4].doClick(); break;
				case '5':
					Buttons[index_5].doClick(); break;
				case '6':
					Buttons[index_6].doClick(); break;
				case '7':
					Buttons[index_7].doClick(); break;
				case '8':
					Buttons[index_8].doClick(); break;
				case '9':
					Buttons[index_9].doClick(); break;
				// Both ',' and '.' are mapped to the decimal-point button, so either key works as
				// the separator.
				case ',':
				case '.':
					Buttons[index_komma].doClick(); break;
				case '+':
					Buttons[index_plus].doClick(); break;
				case '-':
					Buttons[index_minus].doClick(); break;
				case '/':
					Buttons[index_geteilt].doClick(); break;
				case '*':
					Buttons[index_mal].doClick(); break;
				case '=':
					Buttons[index_gleich].doClick(); break;
				case '%':
					Buttons[index_percent].doClick(); break;
				case 'A':
				case 'a':
					Buttons[index_clear_all].doClick(); break;
				case 'C':
				case 'c':
					Buttons[index_clear].doClick(); break;
				// 'E' and 'e' press the "EE" exponent button, not the "e" constant button.
				case 'E':
				case 'e':
					Buttons[index_ee].doClick(); break;
			}
		}
	}
	/**
	 * Adopts s as the current settings before applying them, so a later Setup window opened from
	 * the menu starts from these values.
	 */
	public void newSetupData(jcalc_data s) {
		setupdata = s; // neue Daten offiziell machen

		// alle grafischen Komponenten aktualisieren
		jp_display.setBackground(s.getDisplayBackgroundColor());
		jl_display.setForeground(s.getDisplayForegroundColor());
		// Every one of the NUM_BUTTON slots must hold a button by now; one null slot would throw
		// here.
		for (int i=0;i<NUM_BUTTON;i++) {
			Buttons[i].setColors(
				s.getButtonBackgroundColor(),
				s.getButtonForegroundColor()
			);
		}
		// The colours above are already applied when the look-and-feel call runs; if it throws,
		// the exception is dropped and updateComponentTreeUI and pack are skipped, so the old look
		// stays.
		try {
			UIManager.setLookAndFeel(s.getLookAndFeel());
			SwingUtilities.updateComponentTreeUI(this); // all UIDefaults
			pack();
		} catch (Exception e) {
			// nixtun, d.h. Exception "catchen".
		}
	}
	/**
	 * Command-line arguments are ignored; the constructor builds the window and makes it visible.
	 */
	public static void main(String[] args) {
		new JavaRechner();
	}
}
