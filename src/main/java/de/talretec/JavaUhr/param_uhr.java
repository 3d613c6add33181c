/*
 * Holds the clock's display settings, starting from built-in defaults that can be overridden by
 * command-line arguments, by stored user preferences, or through individual setters. String
 * setters ignore null input; numeric ones fall back to their default when the text is null or not
 * an integer. readPrefs and readArgs each overwrite only the fields they find, so whichever runs
 * later wins, except that readPrefs always rewrites both colors. writePrefs persists ten settings
 * under the same dash-prefixed names that readArgs accepts.
 */
package de.talretec.JavaUhr;

import java.awt.Color;
import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

public class param_uhr {

	private static final int    DEFAULT_OFFSET    =  0;
	private static final String DEFAULT_FONT      =  "Courier-PLAIN-18";
	private static final int    DEFAULT_BEEP      =  0;
	private static final int    DEFAULT_SLEEP     =  1;
	/**
	 * Only 000000 has the leading zero of an octal literal (it is 0); 120000 is decimal, 0x01D4C0.
	 */
	private static final int    DEFAULT_FGCOLOR   =  000000;
	private static final int    DEFAULT_BGCOLOR   =  120000;
	private static final boolean DEFAULT_STDOUT   =  false;
	private static final String DEFAULT_TIMEZONE  =  "Europe/Berlin";
	private static final int    DEFAULT_XPOS      =  20;
	private static final int    DEFAULT_YPOS      =  20;
	private static final int    DEFAULT_WID       =  200;
	private static final int    DEFAULT_HEI       =  160;
	private static final String DEFAULT_SUNPOS    =  "M";
	
	/**
	 * Offset and time zone get their defaults here; every other field is set in the constructor.
	 */
	private int aOffset = DEFAULT_OFFSET;	
	private String aFont;	
	private int aBeep;
	private String aTitle;	
	private int aSleep;	
	/**
	 * Colors are kept as packed int RGB values, as produced by Color.getRGB, so a color decoded
	 * from a string carries an alpha byte in its top eight bits.
	 */
	private int aFgcolor;
	private int aBgcolor;
	private boolean aFrame;
	private boolean aAnalog;
	private boolean aDigital;
	private boolean aApplet;
	private boolean aStdout;	
	private String aTimeZone = DEFAULT_TIMEZONE;	
	private String aType;	
	private int aXpos;
	private int aYpos;
	private int aWid;
	private int aHei;	
	private String aSunPos;
	
	
	/**
	 * The applet flag only decides the frame default: false for an applet, true for an
	 * application; the flag itself is kept for getApplet and for the stdout rule at the end of
	 * readArgs.
	 */
	public param_uhr(boolean applet){
		aFont    = DEFAULT_FONT;
		aBeep    = DEFAULT_BEEP;
		aTitle   = "";
		aSleep   = DEFAULT_SLEEP;
		aFgcolor = DEFAULT_FGCOLOR;
		aBgcolor = DEFAULT_BGCOLOR;
		aXpos    = DEFAULT_XPOS;
		aYpos    = DEFAULT_YPOS;
		aWid     = DEFAULT_WID;
		aHei     = DEFAULT_HEI;
		aStdout  = DEFAULT_STDOUT;		
		aApplet  = applet;
		aDigital = true;  	// default
		aAnalog  = true;   	// default
		aType    = "Analog";
		aSunPos  = DEFAULT_SUNPOS;
		if (applet == true){
			aFrame = false;	// default for applet
		}
		else{
			aFrame = true;	// default for application
		}
	}
	
	
	/**
	 * Each row holds option name, value type and a German description; usage prints the rows in
	 * this order.
	 */
	public static String[][] getParameterInfo() {
		String[][] pinfo =	{
			{ "-offset",  "int",     "Zeitverschiebung in Sekunden"},
			{ "-timezone","String",  "Zeitzone f\u00fcr die Anzeige"},
			{ "-font",    "String",  "Font f\u00fcr die Anzeige"},
			{ "-beep",    "int",     "Anzahl Piepser zur vollen Stunde"},
			{ "-xpos",    "int",     "X-Position des Frames"},
			{ "-ypos",    "int",     "Y-Position des Frames"},
			{ "-title",   "String",  "Titel f\u00fcr den Frame"},
			{ "-sleep",   "int",     "Ausgabeintervall in Sekunden"},
			{ "-fgcolor", "String",  "Vordergrundfarbe"},
			{ "-bgcolor", "String",  "Hintergrundfarbe"},
			{ "-frame",   "boolean", "Indikator, ob Frame erzeugt werden soll"},
			{ "-type",    "String",  "Digital oder Analog"},
			};
		return pinfo;		
	}
	
	/**
	 * Returns defval for null, non-numeric or out-of-range text; for example "12a" or "3000000000"
	 * both give defval, while "-5" gives -5.
	 */
	private int str2int(String s, int defval){
		if(s == null){
			return defval;
		}
		try{ 
			return Integer.parseInt(s);
		}
		catch (NumberFormatException e){
			return defval; 
		}
	}
	
	
	public void setOffset(String s){
		aOffset = str2int(s,DEFAULT_OFFSET);
	}
	
	
	public void setFont(String s){
		if(s != null){
			aFont = s;
		}
	}
	
	
	public void setTimeZone(String s){
		if(s != null){
			aTimeZone = s;
		}
	}
	
	
	public void setType(String s){
		if(s != null){
			aType = s;
		}
	}
	
	
	public void setBeep(String s){
		aBeep = str2int(s,DEFAULT_BEEP);
	}
	

	public void setXpos(String s){
		aXpos = str2int(s,DEFAULT_XPOS);
	}
	
	
	public void setYpos(String s){
		aYpos = str2int(s,DEFAULT_YPOS);
	}
	
	
	public void setTitle(String s){
		if(s != null){
			aTitle = s;
		}
	}	
	
	
	/**
	 * Width and height are plain ints with no parsing; they are written and read back by the
	 * preference methods.
	 */
	public void setWid(int w){
		aWid = w;
	}
	
	
	public void setHei(int h){
		aHei = h;
	}	
	

	public void setSleep(String s){
		aSleep = str2int(s,DEFAULT_SLEEP);
	}


	/**
	 * FarblisteC.decodeColor turns the text into a Color; if it yields null, the previous
	 * foreground color stays.
	 */
	public void setFgcolor(String s){
		if(s != null){
			Color c = FarblisteC.decodeColor(s);
			if(c != null){
				aFgcolor = c.getRGB();
			}
		}
	}	

	public void setFgcolor(int i){
			aFgcolor = i;
	}	
	

	/**
	 * Same handling as setFgcolor: an undecodable name leaves the background color unchanged.
	 */
	public void setBgcolor(String s){
		if(s != null){
			Color c = FarblisteC.decodeColor(s);
			if(c != null){
				aBgcolor = c.getRGB();
			}
		}
	}	
	
	
	public void setBgcolor(int i){
			aBgcolor = i;
	}	
	
	
	/**
	 * Only the exact strings "true", "1" and "yes" enable the frame; any other text, such as
	 * "True", disables it, and null keeps the current value.
	 */
	public void setFrame(String s){
		if(s != null){	
			if((s.compareTo("true") == 0)||(s.compareTo("1") == 0)||(s.compareTo("yes") == 0)){
				aFrame = true;
			}
			else {
				aFrame = false;
			}	
		}
	}
	
	public void x_setAnalog(String s){
		if(s != null){	
			if((s.compareTo("true") == 0)||(s.compareTo("1") == 0)||(s.compareTo("yes") == 0)){
				aAnalog = true;
			}
			else {
				aAnalog = false;
			}	
		}
	}
	
	public void x_setDigital(String s){
		if(s != null){	
			if((s.compareTo("true") == 0)||(s.compareTo("1") == 0)||(s.compareTo("yes") == 0)){
				aDigital = true;
	   		}
			else {
				aDigital = false;
			}	
		}
	}	
	
	
	public void setStdout(boolean flag){
		aStdout = flag;
	}

	public void setSunPos(String s){
		aSunPos = s;
	}


	public int getOffset(){
		return aOffset;
	}
	
	
	public String getTimeZone(){
		return aTimeZone;
	}
	
	
	public String getType(){
		return aType;
	}	
	
	/**
	 * Case-sensitive test of the type string; with the default "Analog" or a type such as
	 * "digital" this returns false.
	 */
	public boolean isDigital(){
		if(aType.compareTo("Digital") == 0){
			return true;
		}
		else{
			return false;
		}
	}
	
	public String getFont(){
		return aFont;
	}
	

	public int getSleep(){
		return aSleep;
	}
	

	public int getBeep(){
		return aBeep;
	}
	
	
	public int getXpos(){
		return aXpos;
	}
	
	
	public int getYpos(){
		return aYpos;
	}
	

	public int getWid(){
		return aWid;
	}
	

	public int getHei(){
		return aHei;
	}	
	

	public int getFgcolor(){
		return aFgcolor;
	}
	
	
	public int getBgcolor(){
		return aBgcolor;
	}
	
	
	public String getTitle(){
		return aTitle;
	}
	
	
	public boolean getFrame(){
		return aFrame;
	}
	
	public String getSunpos(){
		return aSunPos;
	}
	
	public boolean xgetAnalog(){
		return aAnalog;
	}	
	
	public boolean xgetDigital(){
		return aDigital;
	}	
	
	public boolean getApplet(){
		return aApplet;
	}
	
	
	public boolean getStdout(){
		return aStdout;
	}
	
	
	/*
	 * writes some parameters as preferences
	 */
	public void writePrefs(){
		// Ten settings are stored: time zone, type, position, size, both colors, beep count and
		// sun position; offset, font, title, sleep, frame and stdout are not.
		Preferences prefs;
		try{
			// If the preference node cannot be obtained, nothing is written and the method returns
			// quietly.
			prefs = Preferences.userNodeForPackage(JavaUhr.class);
		}
		catch (Exception e){
			// preferences not available
			return;
		}
		prefs.put("-timezone", aTimeZone);	
		prefs.put("-type", aType);
		prefs.putInt("-xpos", aXpos);	
		prefs.putInt("-ypos", aYpos);	
		prefs.putInt("-wid", aWid);	
		prefs.putInt("-hei", aHei);	
		prefs.putInt("-fgcolor", aFgcolor);	
		prefs.putInt("-bgcolor", aBgcolor);		
		prefs.putInt("-beep", aBeep);			
		prefs.put("-sunpos", aSunPos);		
		try
		{
			// flush pushes the values to the backing store now; a failure is swallowed, so the
			// settings simply are not saved.
			prefs.flush();
		}
		catch (BackingStoreException e)
		{
			// preferences could not be stored
		}
	}
				
	
	/*
	 * reads some parameters from preferences
	 */
	public void readPrefs(){
		// Each key is read in its own try block; an exception on one key returns at once and
		// leaves all later keys unread.
		Preferences prefs;
		try{
			prefs = Preferences.userNodeForPackage(JavaUhr.class);	
		}
		catch (Exception e){
			// preferences not available
			return;
		}
		try{
			// The default -1 marks a missing key, so a stored negative value is ignored as well
			// and the field keeps its current value.
			int i = prefs.getInt("-xpos", -1);	
			if (i >= 0){
				aXpos = i;
			}
		}
		catch (Exception e){
			// preferences not available
			return;
		}
		try{
			int i = prefs.getInt("-ypos", -1);	
			if (i >= 0){
				aYpos = i;
			}
		}
		catch (Exception e){
			// preferences not available
			return;
		}
		try{
			int i = prefs.getInt("-wid", -1);	
			if (i >= 0){
				aWid = i;
			}
		}
		catch (Exception e){
			// preferences not available
			return;
		}
		try{
			int i = prefs.getInt("-hei", -1);	
			if (i >= 0){
				aHei = i;
			}
		}
		catch (Exception e){
			// preferences not available
			return;
		}
		try{
			int i = prefs.getInt("-beep", -1);	
			if (i >= 0){
				aBeep = i;
			}
		}
		catch (Exception e){
			// preferences not available
			return;
		}
		try{
			// An empty default marks a missing key; a stored empty string is therefore ignored
			// too.
			String s = prefs.get("-timezone", "");	
			if (s.length() > 0){
				aTimeZone = s;
			}
		}
		catch (Exception e){
			// preferences not available
			return;
		}	
		try{
			String s = prefs.get("-type", "");	
			if (s.length() > 0){
				aType = s;
			}
		}
		catch (Exception e){
			// preferences not available
			return;
		}
		try	{		
			// Colors have no missing-key marker: an absent key resets the color to the default,
			// overriding any argument set earlier.
			int i = prefs.getInt("-bgcolor", DEFAULT_BGCOLOR);	
			aBgcolor = i;
		}
		catch (Exception e){
			// preferences not available
			return;
		}	
		try	{		
			int i = prefs.getInt("-fgcolor", DEFAULT_FGCOLOR);	
			aFgcolor = i;
		}
		catch (Exception e){
			// preferences not available
			return;
		}
		try	{		
			String s = prefs.get("-sunpos", "");	
			if (s.length() > 0){
				aSunPos = s;
			}
		}
		catch (Exception e){
			// preferences not available
			return;
		}
		
	}
	
	
	/**
	 * Prints the help text and option table, then ends the whole program with exit status 0.
	 */
	private static void usage(){
		String[][] pinfo = getParameterInfo();
		System.out.println("display: UTC 1033222286 (secs from 01.01.1970 00:00:00)");
		System.out.println("         D271  14:11:26 (day of year and time)");
		System.out.println("         K39 Sa 28sep02 (week of year, day name, date)");
		System.out.println("version: "+JavaUhr.getVersionString());
		System.out.println("usage:  java juhr [options]");
		System.out.println("options:");
	    for(int i = 0;  i < pinfo.length; i++ ){
			System.out.println(" "+pinfo[i][0]+" - "+pinfo[i][1]+" - "+pinfo[i][2]);
	    }
	    System.exit(0);
	}
	
	/*
	 * reads commandline arguments
	 */
	public void readArgs(String[] args){
		// Options are matched exactly and case-sensitively; for options that take a value, the
		// next argument is consumed by advancing i inside the loop.
		for(int i = 0;  i < args.length; i++ ){
				// Kept outside the else-if chain; usage exits, so the chain below is never reached
				// for "-help".
				if(args[i].compareTo("-help") == 0){
    				usage();
				}
				if(args[i].compareTo("-offset") == 0){
					// A value option given as the last argument has no value, which ends the
					// program through usage.
					if(i+1 < args.length){
    					setOffset(args[i+1]);
    					i++;
					}
					else{
						usage();
					}
				}
				else if(args[i].compareTo("-timezone") == 0){
					if(i+1 < args.length){
    					setTimeZone(args[i+1]);
    					i++;
					}
					else{
						usage();
					}
				}
    			else if(args[i].compareTo("-font") == 0){
    				if(i+1 < args.length){
    					setFont(args[i+1]);
    					i++;
    				}
    				else{
    					usage();
    				}
    			}
				else if(args[i].compareTo("-beep") == 0){
					if(i+1 < args.length){
    					setBeep(args[i+1]);
    					i++;
					}
					else{
						usage();
					}
				}
				else if(args[i].compareTo("-xpos") == 0){
					if(i+1 < args.length){
    					setXpos(args[i+1]);
    					i++;
					}
					else{
						usage();
					}
				}
				else if(args[i].compareTo("-ypos") == 0){
					if(i+1 < args.length){
    					setYpos(args[i+1]);
    					i++;
					}
					else{
						usage();
					}
				}
				else if((args[i].compareTo("-title") == 0)||(args[i].compareTo("-titel") == 0)){ //tolerate an error here
					if(i+1 < args.length){
    					setTitle(args[i+1]);
    					i++; // set i one to hop over argument 
					}
					else{
						usage();
					}
				}
				else if(args[i].compareTo("-sleep") == 0){
					if(i+1 < args.length){
						setSleep(args[i+1]);
						i++; // set i one to hop over argument 
					}
					else{
						usage();
					}
				}
				else if(args[i].compareTo("-fgcolor") == 0){
					if(i+1 < args.length){
						setFgcolor(args[i+1]);
						i++; // set i one to hop over argument 
					}
					else{
						usage();
					}
				}
				else if(args[i].compareTo("-bgcolor") == 0){
					if(i+1 < args.length){
						setBgcolor(args[i+1]);
						i++; // set i one to hop over argument 
					}
					else{
						usage();
					}
				}
				else if(args[i].compareTo("-frame") == 0){
					if(i+1 < args.length){
						setFrame(args[i+1]);
						i++; // set i one to hop over argument 
					}
					else{
						usage();
					}
				}
				else if(args[i].compareTo("-analog") == 0){
					if(i+1 < args.length){
						i++; // set i one to hop over argument 
					}
					else{
						usage();
					}
				}
				else if(args[i].compareTo("-digital") == 0){
					if(i+1 < args.length){
						i++; // set i one to hop over argument 
					}
					else{
						usage();
					}
				}	
				else if(args[i].compareTo("-type") == 0){
					if(i+1 < args.length){
						setType(args[i+1]);
						i++; // set i one to hop over argument 
					}
					else{
						usage();
					}
				}	
				else if(args[i].compareTo("-stdout") == 0){
					// The only option without a value; its mere presence turns console output on.
					setStdout(true);
				}
				else if(args[i].compareTo("-sunpos") == 0){
					if(i+1 < args.length){
						setSunPos(args[i+1]);
						i++; // set i one hop over argument
					}
					else{
						usage();
					}
				}	
				else{
					// Any unrecognised argument, including a stray value, ends the program through
					// usage.
					usage();
				}
			}
		// if we don't get a frame and we aren't running as an applet stdout will automatically be set.
		if ((getFrame() == false) && (getApplet() == false)){
			setStdout(true);
		}
	}
	

	
	/*
	 * sets the icon of the given Frame
	 */
	public void setIcon(JFrame f){
		Image image = null;
		// The icon is loaded from the classpath; if the resource is missing, in is null and the
		// frame keeps its default icon.
		InputStream in = this.getClass().getResourceAsStream("/de/talretec/JavaUhr/resources/JUHR.JPG");		
		if (in != null){
			// Try-with-resources closes the stream after reading; a read error is printed and
			// leaves image null.
			try (in) {
				image = ImageIO.read(in);
			}
			catch (IOException e){
				e.printStackTrace();
			}
		} 
		// ImageIO.read can also return null when no reader handles the data, so the icon is set
		// only for a decoded image.
		if (image != null){
			f.setIconImage(image);
		}
	}		
	

}
