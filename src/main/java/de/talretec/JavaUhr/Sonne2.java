/*
 * Works out sunrise and sunset for one date and place and stores them as text. The constructor
 * runs calc once, and the two getters only return the stored strings. Inside calc the date becomes
 * a Julian date at noon and then Julian centuries since 2000. From that it finds the sun's mean
 * anomaly, ecliptic longitude, obliquity, right ascension and declination. These give the equation
 * of time and the half-day hour angle, which are shifted from local solar time to UTC and then to
 * the given zone offset.
 */
package de.talretec.JavaUhr;

import java.util.Calendar;

public class Sonne2
{
	/**
	 * Empty until calc fills them; calc sets both on every run.
	 */
	private String aSunrise = "";
	private String aSunset = "";
	private double pi2 = Math.PI*2.0;
	private double pi = Math.PI;
	/**
	 * Equals pi/180, used to turn degrees into radians.
	 */
	private double RAD = 0.017453292519943295;   // rad pro Grad
	
	/**
	 * zeitzone is the offset from UTC in hours; lat and lon are in degrees with north and east
	 * positive, since east longitude is subtracted when converting to UTC.
	 */
	public Sonne2(int jahr, int monat, int tag, double zeitzone, double lat_grad, double lon_grad)
	{
 		calc(jahr, monat, tag, zeitzone, lat_grad, lon_grad);
	}
	
	public String getSunrise()
	{
		return aSunrise;
	}
	public String getSunset()
	{
		return aSunset;
	}
	

   /* 
    ** Funktion zum Berechnen eines Julianischen Datums 
    ** Parameter: Jahr (yyyy), Monat (1..12), Tag (1..31), Stunde (0..23), Minute (0..59), Sekunde (0..59) 
    */  
    private double JulianischesDatum(int Year, int Month, int Day, int Hour, int Minute, double Second)
    { 
		int Gregor;
		double d; 
		// January and February count as months 13 and 14 of the previous year. Example 2000-01-01
		// 12:00 becomes Year 1999, Month 13, Gregor 499-19+4=484, giving 2451545.0, which is the
		// JD2000 value used in calc.
		if (Month <= 2) { 
			Month=Month+12; 
			Year=Year-1; 
		} 
		 Gregor = (int) (Year/400.0) - (int) (Year/100.0) + (int) (Year/4.0);
		d = 2400000.5 + 365.0*Year - 679004.0 + Gregor + 
			 (int) (30.6001*(Month+1)) + Day + Hour/24.0 + Minute/(24*60.0) + Second/86400.0;
		return d; 
    } 

  // Bringe x auf Wert i. Bereich [0 ... 2*Pi[ 
  private double InPi(double x)
  { 
    // Subtracts whole turns, then lifts a negative remainder: 7.0 gives 7-6.283=0.717, and -1.0
    // gives n=0 and then -1+6.283=5.283.
    int n = (int) (x/pi2);
    x = x-n*pi2; 
    if (x < 0.0) x += pi2; 
    return x; 
  } 

	// Berechne mittlere Schiefe d. Ekliptik f. Julian. Jahrhunderte T 
  // In Rad ! 
  private double eps(double T)
  {
    // The bracketed polynomial is in arcseconds, so dividing by 3600 gives degrees, which RAD then
    // turns into radians.
    return RAD*( 23.43929111 + (-46.8150 * T - 0.00059 * T * T + 0.001813 * T * T * T)/3600);  
  } 

	private void calc(int jahr, int monat, int tag, double zeitzone, double lat, double lon )
	{
		  // JD2000= JulianischesDatum(2000,1,1,12,0,0)= 2451545.0 
    double JD2000 = 2451545.0;
    	int AufgangStunden, AufgangMinuten, UntergangStunden, UntergangMinuten ;  
    	double JD; 
    	double T; 
    	double M, L, RA, DK, e, RA_Mittel, dRA, h, B, Zeitgleichung, Zeitdifferenz ;  
    	double AufgangOrtszeit, UntergangOrtszeit ;  
    	double AufgangWeltzeit, UntergangWeltzeit, Aufgang, Untergang ;  
    	String chmin = "", chstd = "";
    	
	    // The date is evaluated at 12:00, so T describes the sun near noon of that day.
	    JD= JulianischesDatum(jahr, monat, tag, 12, 0, 0); 
	    T= (JD - JD2000)/36525.0; 

    DK= 0.166;  /* 0,166 Grad fuer Mittelpunkt der Sonne */
    // Target altitude of -50 arcminutes, the height of the sun's centre at the moment of rising or
    // setting.
    h = -50.0/60.0 *RAD;   // Flimmer 
    B= lat * RAD;

    // Mean sidereal position in hours; it is reduced to 0 to 24 hours further down.
    RA_Mittel= 18.71506921 + 2400.0513369 * T + (0.000025862 - 0.00000000172 * T) * T * T;
    M= InPi(pi2 * (0.993133 + 99.997361 * T));
    L= InPi(pi2 * (0.7859453 + M / pi2 + (6893 * Math.sin(M) + 72 * Math.sin(2 * M) + 6191.2 * T) / 1296000 ));

    e= eps (T);
    // atan only returns values between -pi/2 and pi/2. The two corrections put RA in the same
    // half-circle as L: for L at 200 degrees, tan is positive, atan gives about 20 degrees, and
    // adding pi gives about 200 degrees.
    RA = Math.atan( Math.tan(L) * Math.cos(e) ); // Rektaszension d. Sonne 
    if (RA < 0) RA = RA + pi; 
    if ( L > pi) RA = RA + pi; 
    RA = 24 * RA /pi2; // Stunden-Einheiten !!!!!!!! 

    DK = Math.asin( Math.sin(e) * Math.sin(L) ); // Deklination d. Sonne 
//------------------------------------------------------------
  	RA_Mittel= 24 * InPi (pi2 * RA_Mittel /24)/pi2; // in h 
  
    // Wrapped into -12 to +12 hours so that a difference across midnight, such as 23.9 against
    // 0.1, counts as -0.2 and not 23.8.
    dRA= RA_Mittel - (RA); 
    if (dRA < -12) dRA = dRA + 24; 
    if (dRA > 12) dRA = dRA - 24; 
    dRA= dRA * 1.0027379;

     // 1.0027379 Korrekturfaktor, da in 24 "Sternzeit"- Stunden gerechnet wird 

     
    Zeitgleichung = dRA; 
    
    //-------------
    Zeitdifferenz= 12 * Math.acos(( Math.sin(h) - Math.sin(B) * Math.sin(DK)) /(Math.cos(B) * Math.cos(DK)) )/pi;  /* in h */ 
      // Auf-/Untergang = Kulmination -/+ Zeitdifferenz, wenn Kulmination auf 12 Uhr MITTAGS gesetzt 

     // in Stunden Ortszeit 
     AufgangOrtszeit= (12 - (Zeitdifferenz)) - (Zeitgleichung);    
     UntergangOrtszeit= (12 + (Zeitdifferenz)) - (Zeitgleichung); 
     
     // Umrechnen auf Weltzeit (Greenwich) 
     AufgangWeltzeit= AufgangOrtszeit - lon/15.0; 
     // East longitude means earlier UTC: 9.5 degrees is 9.5/15, about 0.633 hours.
     UntergangWeltzeit= UntergangOrtszeit - lon/15.0; 
     
     // Umrechnen in Zonenzeit 
     Aufgang= AufgangWeltzeit + zeitzone; 
     // Brings the time back into 0 to 24 hours after adding the zone offset. If acos got an
     // argument beyond plus or minus 1, the times are NaN: NaN fails both tests here and the int
     // casts below give 0, so the result reads " 0:00".
     if (Aufgang < 0) Aufgang += 24; else if (Aufgang >= 24) Aufgang -= 24; 
     Untergang= UntergangWeltzeit + zeitzone; 
     if (Untergang < 0) Untergang += 24; else if (Untergang >= 24) Untergang -= 24; 
     
     // "Zerlege" Ergebnisse in Stunden, Minuten: 
     AufgangMinuten= (int) (60 * (Aufgang - (int) Aufgang) + 0.5); 
     AufgangStunden= (int) Aufgang;
     
    if (AufgangMinuten >= 60) 
    { 
	    AufgangMinuten= AufgangMinuten - 60; 
	    AufgangStunden++; 
    } 
    else if (AufgangMinuten < 0) 
    { 
	    AufgangMinuten= AufgangMinuten + 60; 
	    AufgangStunden--; 
	    if (AufgangStunden < 0) AufgangStunden= AufgangStunden + 24; 
    } 
   
    
    
    UntergangMinuten= (int) (60* (Untergang - (int) Untergang)+0.5); 
    UntergangStunden= (int) (Untergang);
    if (UntergangMinuten >= 60) 
    { 
	    UntergangMinuten= UntergangMinuten - 60; 
	    UntergangStunden= UntergangStunden + 1; 
    } 
    else if (UntergangMinuten < 0) 
    { 
			UntergangMinuten= UntergangMinuten + 60; 
			UntergangStunden= UntergangStunden - 1; 
			if (UntergangStunden < 0.0) UntergangStunden= UntergangStunden + 24;
    }

	 // Minutes are zero-padded to two digits and hours space-padded, so 6 h 5 min becomes " 6:05".
	 chmin = String.valueOf( AufgangMinuten);
	 if (chmin.length() == 1) chmin = "0" + chmin;
     chstd = String.valueOf( AufgangStunden  );
     if  ( chstd.length() == 1 ) chstd = " " + chstd;
     aSunrise = chstd + ":" + chmin; 

	 chmin = String.valueOf( UntergangMinuten);
	 if (chmin.length() == 1) chmin = "0" + chmin;
     chstd = String.valueOf( UntergangStunden  );
     if  ( chstd.length() == 1 ) chstd = " " + chstd;
     aSunset = chstd + ":" + chmin; 
	}

	public static void main(String[] args)
	{
		// Calendar.MONTH counts from 0, hence the +1 to get the 1 to 12 that JulianischesDatum
		// expects.
		Calendar c = Calendar.getInstance();
		int jahr = c.get(Calendar.YEAR);
		int monat = c.get(Calendar.MONTH)+1 ;
		int tag = c.get(Calendar.DATE);
		// Kassel:  Latitude(Breitengrad) 51,333° = 51° 20' N, Longitude(Laengengrad) 9,5° = 9° 30' E
		double kassel_lat = 51 + 20.0/60.0;	
		double kassel_lon = 9 + 30.0/60.0;	
		// Uses a fixed offset of 2.0 hours from UTC with Kassel's coordinates in decimal degrees.
		Sonne2 s = new Sonne2(jahr,monat,tag,2.0,kassel_lat,kassel_lon);
		System.out.println("Aufgang="+s.getSunrise());
		System.out.println("Untergang="+s.getSunset());

	}
}
