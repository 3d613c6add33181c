package de.talretec.JavaRechner;

import java.util.ArrayList;
import java.util.List;

public class Ausdruck {

	// Java Rechner

	private class Variable {

		// Wert eines Ausdrucks: reell, String oder ganzzahlig

		int vartyp;

		// Datentypkonstanten
		public final static int VARTYP_DOUBLE = 1; // reelle Variable
		public final static int VARTYP_STRING = 2; // String Variable
		public final static int VARTYP_INT = 3; // integer Variable

		String swert;
		double dwert;

		public Variable(double d) { // Konstruktor für reelle Werte
			dwert = d;
			vartyp = VARTYP_DOUBLE;
		}

		public Variable(String s) { // Konstruktor für Strings
			swert = s;
			vartyp = VARTYP_STRING;
		}

		/**
		 * Integer results are kept as double in dwert. Only vartyp tells them apart.
		 */
		public Variable(int i) { // Konstruktor für Integer Werte, der Wert steht in dwert
			dwert = i;
			vartyp = VARTYP_INT;
		}

		public Variable plus(Variable v2) {
			// Strings are joined only when both sides are strings. In every other case the dwert
			// fields are added, and a string's dwert is 0.
			if ((vartyp == VARTYP_STRING) && (v2.vartyp == VARTYP_STRING)) { // String Addition
				String s = swert.concat(v2.swert);
				return new Variable(s);
			}

			double d = dwert + v2.dwert;
			return new Variable(d);
		}

		public Variable minus(Variable v2) {
			double d = dwert - v2.dwert;
			return new Variable(d);
		}

		public Variable mal(Variable v2) {
			double d = dwert * v2.dwert;
			return new Variable(d);
		}

		public Variable geteilt(Variable v2) {
			double d = dwert / v2.dwert;
			return new Variable(d);
		}

		// folgende Funktionen sind vorgesehen

		// trig functions, Winkel in Grad

		public Variable sin() {
			// Arguments are in degrees, so sin(45) is about 0.7071.
			double d = Math.sin(Math.toRadians(dwert));
			return new Variable(d);
		}

		public Variable cos() {
			double d = Math.cos(Math.toRadians(dwert));
			return new Variable(d);
		}

		public Variable tan() {
			double d = Math.tan(Math.toRadians(dwert));
			return new Variable(d);
		}

		public Variable asin() {
			double d = Math.asin(dwert);
			// The inverse functions return degrees, so asin(0.707) is about 45.
			d = Math.toDegrees(d); // alles zu Grad
			return new Variable(d);
		}

		public Variable acos() {
			double d = Math.acos(dwert);
			d = Math.toDegrees(d); // alles zu Grad
			return new Variable(d);
		}

		public Variable atan() {
			double d = Math.atan(dwert);
			d = Math.toDegrees(d); // alles zu Grad
			return new Variable(d);
		}

		public Variable atan2(Variable v2) {
			double d = Math.atan2(dwert, v2.dwert);
			d = Math.toDegrees(d); // alles zu Grad
			return new Variable(d);
		}

		public Variable abs() {
			double d = Math.abs(dwert);
			return new Variable(d);
		}

		public Variable trunc() {
			// Rounds toward zero: floor for positive values, ceil for negative ones. 123.66
			// becomes 123 and -123.66 becomes -123.
			double d = Math.floor(dwert);
			if (dwert < 0) {
				d = Math.ceil(dwert);
			}
			return new Variable(d);
		}

		public Variable round() {
			// Math.round rounds halves up, so 2.5 becomes 3 and -2.5 becomes -2. The long result
			// is stored as a double.
			double d = Math.round(dwert);
			return new Variable(d);
		}

		public Variable ln() {
			double d = Math.log(dwert);
			return new Variable(d);
		}

		public Variable exp() {
			double d = Math.exp(dwert);
			return new Variable(d);
		}

		/**
		 * Squares the value; no exponent argument is used.
		 */
		public Variable pot() {
			double d = dwert * dwert;
			return new Variable(d);
		}

		public Variable sqrt() {
			double d = Math.sqrt(dwert);
			return new Variable(d);
		}

		public Variable to_integer() {
			// The cast truncates toward zero (3.33 becomes 3) and clamps values outside the int
			// range.
			int i = (int) dwert;
			return new Variable(i);
		}

	}

	// hier beginnt der Hauptrechner

	private String links(String s, int ipos) {
		return s.substring(0, ipos);
	}

	private String rechts(String s, int ipos) {
		return s.substring(ipos + 1);
	}

	/**
	 * Splits a bracket's content at every comma outside nested brackets and evaluates each
	 * piece, so "30.5,80.1" yields two values. Appending a comma makes the last piece end on a
	 * separator too. Slicing s instead of sgesamt works because both share the same indices up
	 * to the added comma.
	 */
	private List<Variable> berechne_liste(String s) {

		int ivon = 0;
		List<Variable> vlist = new ArrayList<Variable>();

		System.out.println("sgesamt=<" + s + ">");
		String sgesamt = s.concat(",");

		int ilen = sgesamt.length();
		char[] carr = sgesamt.toCharArray(); // alles wird zum Array
		int ebene = 0; // Kommas in inneren Klammern gehören zur inneren Funktion

		for (int i = 0; i < ilen; i++) { // für jedes Zeichen von sgesamt
			// Only commas outside nested brackets separate pieces; one inside quotes still does.
			if (carr[i] == '(') ebene++;
			if (carr[i] == ')') ebene--;
			if (carr[i] == ',' && ebene == 0) { // Trennungskomma
				String steil = s.substring(ivon, i);
				System.out.println("steil=<" + steil + ">");
				ivon = i + 1; // noch eins weiter für das Komma
				Variable v = berechne_intern(steil);
				vlist.add(v);
			}
		}

		return vlist;
	}

	/**
	 * Recursive evaluator. It splits at outer-level operators in the order +, -, *, /, then
	 * handles brackets, then quoted strings, then numbers.
	 */
	private Variable berechne_intern(String s) {
		double d = 0;

		int iplus = -1;
		int iminus = -1;
		int imal = -1;
		int iteil = -1;

		int iklauf = -1;
		int iklzu = -1;
		int klammer_ebene = 0;
		int istranf = -1;
		int istrend = -1;
		boolean instr = false;

		int ilen = s.length();
		char[] carr = s.toCharArray(); // alles wird zum Array

		// letzte Operatoren der äußersten Ebene, erste Klammer mit ihrem Ende
		// und Anführungszeichen suchen

		for (int i = 0; i < ilen; i++) {

			// Operatoren zählen nur, wenn sie nicht in Klammern oder Strings stehen;
			// ein + oder - direkt nach einem Operator ist ein Vorzeichen

			if (klammer_ebene == 0 && !instr) {
				boolean vorzeichen = (carr[i] == '+' || carr[i] == '-')
						&& links(s, i).trim().matches(".*[-+*/]");
				if (carr[i] == '+' && !vorzeichen) {
					iplus = i;
				}
				if (carr[i] == '-' && !vorzeichen) {
					iminus = i;
				}
				if (carr[i] == '*') {
					imal = i;
				}
				if (carr[i] == '/') {
					iteil = i;
				}

			}

			if (carr[i] == '(') { // Klammer auf
				if (iklauf < 0) {
					// The first opening bracket at any depth marks where the function name ends.
					iklauf = i; // Klammer Anfang nur beim ersten Mal
				}
				klammer_ebene++; // Klammern verschachteln
			}
			if (carr[i] == ')') { // Klammer zu
				klammer_ebene--; // Klammern verschachteln wieder abbauen
				if (klammer_ebene == 0) {
					// Records the closing bracket that brings the depth back to zero. Because
					// later pairs overwrite it, this is the last such bracket.
					iklzu = i; // Klammer Ende beim letzten Mal
				}
			}

			// String ?
			if (carr[i] == '"') {
				// Quote characters alternate between string start and string end, and brackets are
				// not tracked here.
				if (instr) {
					istrend = i; // String beendet
					instr = false;
				} else {
					istranf = i; // String beginnt
					instr = true;
				}
			}

		}

		Variable vl, vr;

		// + is tested before - and the other operators, so "2+3*4" first splits into "2" and
		// "3*4".
		if (iplus >= 0) {

			String sl = links(s, iplus); // zwei Terme um die Addition
			String sr = rechts(s, iplus);

			if (sl.trim().length() > 0) {
				vl = berechne_intern(sl);
			} else {
				// An empty left side means a leading sign: "+8" becomes 0+8.
				vl = new Variable(0.0); // das + ist vorne und davor steht erst mal nichts
				// also dann eine 0 davor hinsetzen
			}

			vr = berechne_intern(sr);

			Variable v = vl.plus(vr);
			return v;
		}

		if (iminus >= 0) {

			String sl = links(s, iminus);
			String sr = rechts(s, iminus);

			if (sl.trim().length() > 0) {
				vl = berechne_intern(sl);
			} else {
				// "-8" becomes 0-8 = -8.
				vl = new Variable(0.0); // das - ist vorne und davor steht erst mal nichts
				// also dann eine 0 davor hinsetzen
			}

			vr = berechne_intern(sr);

			Variable v = vl.minus(vr);
			return v;
		}

		if (imal >= 0) {

			String sl = links(s, imal);
			String sr = rechts(s, imal);

			vl = berechne_intern(sl);
			vr = berechne_intern(sr);

			Variable v = vl.mal(vr);
			return v;
		}

		if (iteil >= 0) {

			String sl = links(s, iteil);
			String sr = rechts(s, iteil);

			vl = berechne_intern(sl);
			vr = berechne_intern(sr);

			Variable v = vl.geteilt(vr);
			return v;
		}

		// Klammerinhalt an den Kommas in eine Liste von Werten zerlegen
		// und die Funktion vor der Klammer darauf anwenden

		if ((iklauf >= 0) && (iklzu >= 0)) { // wenn es eine Klammer gibt

			// .................. klammer auseinandernehmen ......................
			String arg = s.substring(iklauf + 1, iklzu); // Inhalt der Klammer

			// hier muss nun durch das Komma geteilt und
			// für jeden Teil gerechnet werden
			List<Variable> vlist = berechne_liste(arg);

			// ................ jetzt kommt die Verarbeitung der Funktion .........

			// Everything before the first bracket is the function name, compared
			// case-insensitively after trimming. A name that matches none of the branches returns
			// the first argument unchanged.
			String fun = links(s, iklauf); // Funktionsname vor der Klammer
			fun = fun.toUpperCase().trim(); // in Großschrift für den Vergleich
			// .....................................................................

			Variable v;

			// Plain grouping: "(((3+3)+(4+4)))" has no outer operators and no name, so its value
			// is the inner result, 14.
			if (fun.compareTo("") == 0) {
				v = vlist.get(0); // das ist nun gleich der Inhalt der Klammer, zzt noch ohne Komma
			} else if (fun.compareTo("SIN") == 0) {
				v = vlist.get(0).sin();
			} else if (fun.compareTo("COS") == 0) {
				v = vlist.get(0).cos();
			} else if (fun.compareTo("TAN") == 0) {
				v = vlist.get(0).tan();
			} else if (fun.compareTo("ASIN") == 0) {
				v = vlist.get(0).asin();
			} else if (fun.compareTo("ACOS") == 0) {
				v = vlist.get(0).acos();
			} else if (fun.compareTo("ATAN") == 0) {
				v = vlist.get(0).atan();
			} else if (fun.compareTo("ATAN2") == 0) {
				// Takes two arguments, y first and x second. "atan2(30,-80)" gives about 159.44
				// degrees.
				v = vlist.get(0).atan2(vlist.get(1));
			} else if (fun.compareTo("ABS") == 0) {
				v = vlist.get(0).abs();
			} else if (fun.compareTo("TRUNC") == 0) {
				v = vlist.get(0).trunc();
			} else if (fun.compareTo("ROUND") == 0) {
				v = vlist.get(0).round();
			} else if (fun.compareTo("LN") == 0) {
				v = vlist.get(0).ln();
			} else if (fun.compareTo("EXP") == 0) {
				v = vlist.get(0).exp();
			} else if (fun.compareTo("POT") == 0) {
				v = vlist.get(0).pot();
			} else if (fun.compareTo("SQRT") == 0) {
				v = vlist.get(0).sqrt();
			} else if (fun.compareTo("INT") == 0) {
				v = vlist.get(0).to_integer();
			} else {
				v = vlist.get(0); // unbekannte Funktion: der Inhalt der Klammer
			}
			return v;

		} else {

			// jetzt kommt nur noch "String in Anführungsstrichen" oder eine Zahl
			// .........................................

			System.out.println("s=<" + s + ">");
			System.out.println("istranf=" + istranf);
			System.out.println("istrend=" + istrend);

			if ((istranf >= 0) && (istrend >= 0)) {

				// der Text zwischen den Anführungszeichen
				String str = s.substring(istranf + 1, istrend);

				return new Variable(str);
			}
			// kein String, also eine Zahl

			{

				// also wenn der erste Buchstabe kein + und kein - und keine Ziffer ist
				// muss ein Fehler vorliegen

				char c1 = s.trim().charAt(0); // vorher die Leerzeichen weg machen
				// Anything else returns the string "Error" instead of throwing.
				if (c1 == '+' || c1 == '-' || (c1 >= '0' && c1 <= '9')) {
					// Zahl, wird unten ausgewertet
				} else {
					System.out.println("Fehler in <" + s + ">");
					return new Variable("Error");
				}
			}

		} // if(klammer)

		// Reached only for text that starts with a sign or a digit. A parse failure throws
		// NumberFormatException, which berechne catches.
		d = Double.parseDouble(s.trim());

		return new Variable(d);

	}

	public void berechne(String s) {

		System.out.println("---------------calc=<" + s + ">");

		Variable v;

		try {

			// Any exception from evaluation is printed here and not rethrown.
			v = berechne_intern(s);
			System.out.println("v.typ=" + v.vartyp);
			if (v.vartyp == Variable.VARTYP_STRING) {
				System.out.println("v.swert=<" + v.swert + ">");
			}
			if (v.vartyp == Variable.VARTYP_DOUBLE) {
				System.out.println("v.dwert=" + v.dwert);
			}
			if (v.vartyp == Variable.VARTYP_INT) {
				System.out.println("v.iwert=" + v.dwert); // Nun dwert
			}

		} catch (Exception e) {
			System.out.println("Fehler=" + e.toString());
			e.printStackTrace();
		}

	}

	public static void main(String[] args) {

		Ausdruck a = new Ausdruck();

		a.berechne("4+4+4");
		a.berechne("9-3-3");

		a.berechne("+8");
		a.berechne("-8");

		a.berechne("2*7");

		a.berechne("2/7");

		a.berechne("(((3+3)+(4+4)))");

		a.berechne("sin(45)");

		a.berechne("asin(0.707)");

		a.berechne("\"Hallo\"+\" Welt\"");

		a.berechne("int(3.33)");

		a.berechne("trunc(123.66)");

		a.berechne("trunc(-123.66)");

		a.berechne("sqrt(3)");

		a.berechne("atan2(30.5,80.1)");

		a.berechne("atan2(30,-80)");

		a.berechne("V22=9");

	}

}
