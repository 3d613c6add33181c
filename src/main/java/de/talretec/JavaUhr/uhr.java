/*
 * Keeps a clock whose shown time is the system time plus a fixed offset, and formats that time as
 * mostly German text. fetchSystemTime advances the clock: it reads the system milliseconds, adds
 * the offset and loads the shared Calendar. Every formatting getter and the isNewHour/isNewMinute
 * change detectors then read that Calendar without refreshing it, so callers fetch first and read
 * after. getBeat uses its own fixed-zone calendar. Sunrise and sunset come from a Sonne2 object,
 * built for a coordinate pair chosen by a position code and cached per day. sleepSecondsSynch
 * waits until a whole-second boundary counted from the last fetched system time.
 */
package de.talretec.JavaUhr;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class uhr
{
   /* Aktuelle Zeit des Systems in Millisekunden wie von 'System.currentTimeMillis()' geliefert */
   private long aSystemTime;
   
   /* Zeit des Systems + aOffset in Millisekunden */
   private long aOffsetTime;
   
   /* Offset der angezeigten Zeit in Millisekunden */
   private long aOffset;

   /* !!!BRIEF 'Stunde im Tag' als Hilfe fuer 'isNewHour()'*/
   private long aLastHourOfDay;
   /* !!!BRIEF 'letzte Minute' als Hilfe fuer 'isNewMinute()'*/
   private long aLastMinute = -1;

   /* Kalender der angezeigten Zeit (aOffsetTime) */
   private Calendar aCalendar;
   /**
    * Created on the first getBeat call and reused after that; it always stays in the fixed GMT+01
    * zone, apart from aCalendar's zone.
    */
   private Calendar aCalendarBeat      = null;

   /**
    * Cache for the sun times. It is null until check_sonne first runs, and setSunPos sets it back
    * to null so the next call rebuilds it.
    */
   private Sonne2 aSonne           = null;
   /* Tag im Monat, fuer den aSonne gerechnet wurde */
   private int    aSonneTag        = -1;
   /**
    * Position code read by check_sonne. Any code other than the ones it tests falls back to the
    * default coordinates.
    */
   private String aSunPos     = "";

   /* !!!BRIEF Konstruktor der Klasse 'uhr' 
    * \param offset_seconds Offset der Uhr in Sekunden*/
   public uhr(int offset_seconds, String timezone, String sunpos)
   {
      // TimeZone.getTimeZone returns GMT for an ID it does not know, so a bad string gives a GMT
      // clock rather than an error.
      TimeZone tz = TimeZone.getTimeZone(timezone);
      this.aSunPos = sunpos;

      // Only the zone is fixed here; the instant is set by fetchSystemTime just below.
      this.aCalendar = Calendar.getInstance(tz);

      // INFO: Aktuellen Offset umrechnen in Millisekunden
      this.aOffset = 1000L * offset_seconds;

      // Must run before the two detectors, because they read aCalendar's current hour and minute.
      this.fetchSystemTime();

      // PAIN: Automatisch 'initialisieren', damit Anfang 'erkannt' wird
      this.isNewHour();
      // Passing true leaves aLastMinute at -1, so the first isNewMinute(false) call reports a new
      // minute.
      this.isNewMinute(true);
   }

   /* !!!BRIEF Zeit des Systems UND 'Kalender' aktualisieren */
   public void fetchSystemTime()
   {
      // aSystemTime keeps the raw value without offset; sleepSecondsSynch aligns to it.
      this.aSystemTime = System.currentTimeMillis();
      this.aOffsetTime = this.aSystemTime + this.aOffset;
      // After this, all getters that read aCalendar show this instant in the calendar's zone.
      this.aCalendar.setTimeInMillis(this.aOffsetTime);

      return;
   }

	/* !!!BRIEF Zeitzone setzen
	 *  \param Zeitzone wie in 'Java System.getProperty("user.timezone")' erwartet
	 */
   public void setTimeZone(String timezone)
   {
      if ((this.aCalendar != null) && (timezone != null))
      {
         TimeZone tz = TimeZone.getTimeZone(timezone);
         if (tz != null)
         {
            // Only the field view changes; the stored instant stays, so a later getter shows the
            // same moment in the new zone.
            this.aCalendar.setTimeZone(tz);
         }
      }

      return;
   }

   public void setSunPos(String pos)
   {
      this.aSunPos = pos;
      // Clearing the cache forces check_sonne to rebuild with the new coordinates, even on the
      // same day.
      this.aSonne = null;
   }

   public String getUTC()
   {
      // Integer division drops the milliseconds: offset seconds since the epoch, e.g.
      // 1700000000999 ms gives "UTC 1700000000".
      return "UTC " + String.valueOf(this.aOffsetTime / 1000);
   }

   public String getHourMin()
   {
      // Aktuelle Uhrzeit einlesen
      int ihour = this.aCalendar.get(Calendar.HOUR_OF_DAY);
      int imin  = this.aCalendar.get(Calendar.MINUTE);
      
      String shour = String.valueOf(ihour);
      // The hour is padded with a space and the minute with a zero, so 9:05 gives " 9:05" with a
      // fixed width of five.
      if(shour.length() == 1)
         shour = " " + shour;
      String smin = String.valueOf(imin);
      if(smin.length() == 1)
         smin = "0" + smin;
      
      return shour + ":" + smin;
   }

   public int getSekunde() { return this.aCalendar.get(Calendar.SECOND); }
   public int getMinute() { return this.aCalendar.get(Calendar.MINUTE); }
   /**
    * Calendar.HOUR is the 12-hour field, 0 to 11, unlike HOUR_OF_DAY in the string getters.
    */
   public int getStunde() { return this.aCalendar.get(Calendar.HOUR); }
   
   public String getMEZ() {
      // Aktuelle Uhrzeit einlesen
      int ihour  = this.aCalendar.get(Calendar.HOUR_OF_DAY);
      int imin   = this.aCalendar.get(Calendar.MINUTE);
      int isec   = this.aCalendar.get(Calendar.SECOND);
      // Day of year runs from 1 to 366 and is zero-padded to three digits below, e.g. day 5 at
      // 9:07:03 gives "D005   9:07:03".
      int iday   = this.aCalendar.get(Calendar.DAY_OF_YEAR);
    
      String shour = String.valueOf(ihour);
      if(shour.length() == 1)
         shour = " " + shour;
       
      String smin = String.valueOf(imin);
      if(smin.length() == 1)
         smin = "0" + smin;
         
      String ssec = String.valueOf(isec);
      if(ssec.length() == 1)
         ssec = "0" + ssec;
   
      String sday = String.valueOf(iday);
      if(sday.length() == 1)
         sday = "00" + sday;
      if(sday.length() == 2)
         sday = "0" + sday;
      
      return "D"+sday+"  "+shour+":"+smin+":"+ssec;
   }   
   
   /* !!!BRIEF Einmaliger Test ob aktuelle Zeit eine neue Stunde einleitet */
   public boolean isNewHour()
   {
      int istd = this.aCalendar.get(Calendar.HOUR_OF_DAY);
      
      // aLastHourOfDay starts at 0, so the first check reports a change unless the hour is already
      // 0. Each later true result happens once per hour change.
      if (istd == this.aLastHourOfDay)
      {
         return false;
      }
      this.aLastHourOfDay = istd;
      return true;
   }
   
   /* !!!BRIEF Test ob aktuelle Zeit eine neue Minute einleitet
    *  \param reset_ind Hilfsgroesse auf initialen Status zuruecksetzen*/
   public boolean isNewMinute(boolean reset_ind)
   {
      int imin = this.aCalendar.get(Calendar.MINUTE);
      if (imin == this.aLastMinute)
      {
         return false;
      }
      // With reset_ind true the stored minute goes back to -1 instead of imin, so the next call
      // sees a change again, even within the same minute.
      if (reset_ind == true)
      {
         this.aLastMinute =  -1;
      }
      else
      {
         this.aLastMinute = imin;
      }
      
      return true;
   }

   public String getMonat() {
      String smon = "";
      
      // Calendar.MONTH is zero-based; the switch uses the named constants, so no offset is needed.
      int imon  = this.aCalendar.get(Calendar.MONTH);
      switch(imon) {
        case Calendar.JANUARY:     smon = "Januar"; break;
        case Calendar.FEBRUARY:    smon = "Februar"; break;
        case Calendar.MARCH:       smon = "M\u00e4rz"; break;
        case Calendar.APRIL:       smon = "April"; break;
        case Calendar.MAY:         smon = "Mai"; break;
        case Calendar.JUNE:        smon = "Juni"; break;
        case Calendar.JULY:        smon = "Juli"; break;
        case Calendar.AUGUST:      smon = "August"; break;
        case Calendar.SEPTEMBER:   smon = "September"; break;
        case Calendar.OCTOBER:     smon = "Oktober"; break;
        case Calendar.NOVEMBER:    smon = "November"; break;
        case Calendar.DECEMBER:    smon = "Dezember"; break;
      }
      return smon;
   }
   
   public String getDatum() {
      // Aktuelle Uhrzeit einlesen
      int iday   = this.aCalendar.get(Calendar.DAY_OF_MONTH);
      int imon   = this.aCalendar.get(Calendar.MONTH);
      // Converts the zero-based month to 1 to 12, so 5 March 2024 gives "05.03.2024".
      imon += 1;
      int iyear  = this.aCalendar.get(Calendar.YEAR);
         
      String sday = String.valueOf(iday);
      if(sday.length() == 1)
         sday = "0" + sday;
         
      String smon = String.valueOf(imon);
      if(smon.length() == 1)
         smon = "0" + smon;
   
      return sday+"."+smon+"."+String.valueOf(iyear);
   }
      
   public String getWochentag() {
      String sweek = "";
      
      int iweek = this.aCalendar.get(Calendar.DAY_OF_WEEK);
      switch(iweek) {
       case Calendar.SUNDAY:    sweek = "Sonntag"; break;
       case Calendar.MONDAY:    sweek = "Montag"; break;
       case Calendar.TUESDAY:   sweek = "Dienstag"; break;
       case Calendar.WEDNESDAY: sweek = "Mittwoch"; break;
       case Calendar.THURSDAY:  sweek = "Donnerstag"; break;
       case Calendar.FRIDAY:    sweek = "Freitag"; break;
       case Calendar.SATURDAY:  sweek = "Samstag"; break;
      }
      return sweek;
   }
   
   public String getUhrzeit() {
      // Aktuelle Uhrzeit einlesen
      int ihour  = this.aCalendar.get(Calendar.HOUR_OF_DAY);
      int imin   = this.aCalendar.get(Calendar.MINUTE);
      int isec   = this.aCalendar.get(Calendar.SECOND);
    
       String shour = String.valueOf(ihour);
       if(shour.length() == 1)
         shour = " " + shour;
       
       String smin = String.valueOf(imin);
       if(smin.length() == 1)
         smin = "0" + smin;
         
       String ssec = String.valueOf(isec);
       if(ssec.length() == 1)
         ssec = "0" + ssec;
      
       return shour+":"+smin+":"+ssec;
   }

   public String getKalenderwoche(){
      // WEEK_OF_YEAR follows the calendar's first-day-of-week and minimal-days settings, which
      // come from the default locale; the value is not padded.
      int ikw  = this.aCalendar.get(Calendar.WEEK_OF_YEAR);
      String skw = String.valueOf(ikw);
      return skw;
   }

   public String getTagImJahr(){
      int iday   = this.aCalendar.get(Calendar.DAY_OF_YEAR);
      String sday = String.valueOf(iday);

      return sday;
   }
   
   public String getBeat() {
      String beatText = "";
      double beat = 0;
      
      if(this.aCalendarBeat == null)
      {
         TimeZone tz = TimeZone.getTimeZone("GMT+01");
         this.aCalendarBeat = Calendar.getInstance(tz); // Eigenen Kalender fuer Beat verwenden
      }
      // Reads the offset time with no refresh, so a fetchSystemTime call must come first, as for
      // the other getters.
      this.aCalendarBeat.setTimeInMillis(this.aOffsetTime);
      int ihour  = this.aCalendarBeat.get(Calendar.HOUR_OF_DAY);
      int imin   = this.aCalendarBeat.get(Calendar.MINUTE);
      int isec   = this.aCalendarBeat.get(Calendar.SECOND);
      int secondsOfDay  = isec + 60 * imin + 3600 * ihour;
      // Thousandths of a day: 12:00:00 gives 43200 s, 1000 * 43200 / 86400 = 500, formatted as
      // "500.00".
      beat      = 1000. * secondsOfDay / (24 * 60 * 60);
      
      NumberFormat nf = NumberFormat.getInstance();
      ((DecimalFormat)nf).setDecimalSeparatorAlwaysShown(true);
      DecimalFormatSymbols dfs = ((DecimalFormat)nf).getDecimalFormatSymbols();
      // The decimal separator is forced to a point, so the output does not depend on the default
      // locale.
      dfs.setDecimalSeparator('.');
      ((DecimalFormat)nf).setDecimalFormatSymbols(dfs);
      ((DecimalFormat)nf).applyPattern("##0.00");
      beatText = nf.format(beat);
      
      return beatText;
   }
   
    private double getJulian() {
      // Aktuelle Uhrzeit einlesen
      int Stunde = this.aCalendar.get(Calendar.HOUR_OF_DAY);
      int Minute = this.aCalendar.get(Calendar.MINUTE);
      int Sekunde = this.aCalendar.get(Calendar.SECOND);
      int D      = this.aCalendar.get(Calendar.DAY_OF_MONTH);
      int Monat = this.aCalendar.get(Calendar.MONTH);
      Monat += 1;
      int Jahr  = this.aCalendar.get(Calendar.YEAR);
   
      int Y, M;
      
      // January and February count as months 13 and 14 of the year before, so that the day count
      // with the 30.6001 factor puts the leap day at the end of the year.
      if(Monat > 2) {
        Y = Jahr;
        M = Monat;
      } else {
        Y = Jahr - 1;
        M = Monat + 12;
      }
         
      // Zeitanteil
      double H = 1.0*Stunde/24 + 1.0*Minute/1440 + 1.0*Sekunde/86400;
      
      // Formel nach Gregor, die K Konstante wird hier ignoriert
      // A Gauss Klammer(Y / 100)
      int A = Y/100;
   
      // B Formel nach Gregor
      int B = 2 - A + A/4;
      
      // JulianTag
      double JD = ((int)(365.25*(Y+4716)) + (int) (30.6001*(M+1)) + D + H + B) - 1524.5;
      
      // Worked example, 1 Jan 2000 12:00:00: Y=1999, M=13, H=0.5, A=19, B=-13;
      // int(365.25*6715)=2452653, int(30.6001*14)=428; 2452653+428+1+0.5-13-1524.5 = 2451545.0.
      return JD;
   }
   
    public String getJulianDay() 
    { 
       double JD = this.getJulian(); 
       // Truncates toward zero but keeps a double, so the string ends in ".0", e.g. "2451545.0".
       JD = (int)JD;
       return String.valueOf(JD); 
    }
   
   public String getDAY() {
      int iweek = this.aCalendar.get(Calendar.DAY_OF_WEEK);
      int iday  = this.aCalendar.get(Calendar.DAY_OF_MONTH);
      int imon  = this.aCalendar.get(Calendar.MONTH);
      int ikw  = this.aCalendar.get(Calendar.WEEK_OF_YEAR);
      int iyear  = this.aCalendar.get(Calendar.YEAR);
      
      String sweek = "__";
      if(iweek == Calendar.MONDAY)
         sweek = "Mo";
      if(iweek == Calendar.TUESDAY)
         sweek = "Di";
      if(iweek == Calendar.WEDNESDAY)
         sweek = "Mi";
      if(iweek == Calendar.THURSDAY)
         sweek = "Do";
      if(iweek == Calendar.FRIDAY)
         sweek = "Fr";
      if(iweek == Calendar.SATURDAY)
         sweek = "Sa";
      if(iweek == Calendar.SUNDAY)
         sweek = "So";
         
      String sday = String.valueOf(iday);
      if(sday.length() == 1)
         sday = "0" + sday; 
   
      String smon = "___";
      if(imon == Calendar.JANUARY)
         smon = "jan";
      if(imon == Calendar.FEBRUARY)
         smon = "feb";
      if(imon == Calendar.MARCH)
         smon = "mar";           
      if(imon == Calendar.APRIL)
         smon = "apr";           
      if(imon == Calendar.MAY)
         smon = "may";
      if(imon == Calendar.JUNE)
         smon = "jun";
      if(imon == Calendar.JULY)
         smon = "jul";
      if(imon == Calendar.AUGUST)
         smon = "aug";
      if(imon == Calendar.SEPTEMBER)
         smon = "sep";
      if(imon == Calendar.OCTOBER)
         smon = "oct";
      if(imon == Calendar.NOVEMBER)
         smon = "nov";
      if(imon == Calendar.DECEMBER)
         smon = "dec";
   
      String skw = String.valueOf(ikw);
      if(skw.length() == 1)
         skw = "0" + skw;      
   
      String syear = String.valueOf(iyear % 100);
      if(syear.length() == 1)
         syear = "0" + syear;      
      
      // Week and two-digit year are zero-padded, e.g. Tuesday 5 March 2024 in week 10 gives "K10
      // Di 05mar24".
      return "K"+skw+" "+sweek+" "+sday+smon+syear;
   }
   
   private void check_sonne()
   {
      
      // The Sonne2 object is reused until setSunPos clears it or the day changes.
      if (this.aSonne == null || this.aSonneTag != Calendar.getInstance().get(Calendar.DATE))
      {
         Calendar c = Calendar.getInstance();
         
         // The defaults are the same as the "M" branch, so a null-free unknown code gives those
         // coordinates.
         double lat = 48.13333333333333;
         double lon = 11.566666666666666;
         if (this.aSunPos.compareTo("M") == 0)
         {
            lat = 48.13333333333333;
            lon = 11.566666666666666;
         }
         else if (this.aSunPos.compareTo("A") == 0)
         {
            lat = 48.35;
            lon = 10.883333333333333;
         }
         else if (this.aSunPos.compareTo("N") == 0)
         {
            lat = 49.43333333333333;
            lon = 11.083333333333334;
         }
         else if (this.aSunPos.compareTo("F") == 0)
         {
            lat = 50.1;
            lon = 8.666666666666666;
         }
         else if (this.aSunPos.compareTo("PA") == 0)
         {
            lat = 48.56666666666667;
            lon = 13.45;
         }
         else if (this.aSunPos.compareTo("KS") == 0)
         {
            lat = 51.333333333333336;
            lon = 9.5;
         }
         else if (this.aSunPos.compareTo("K") == 0)
         {
            lat = 50.93333333333333;
            lon = 6.95;
         }
         
         // The zone hour passed to Sonne2 is 2 whenever the system calendar has a daylight-saving
         // offset now, otherwise 1.
         double zeitzone = 2;
         if (c.get(Calendar.DST_OFFSET) == 0)
         {
            zeitzone = 1;
         }         
         
         
         // Month is made 1-based for the constructor; the date parts come from the default-zone
         // system time, not from the offset time.
         this.aSonne = new Sonne2(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE), zeitzone, lat, lon);
         this.aSonneTag = c.get(Calendar.DATE);
         
      }
      
      return;
   }
   
   public String getSunrise()
   {
      this.check_sonne();
      // check_sonne guarantees aSonne is non-null here, even right after setSunPos.
      return this.aSonne.getSunrise();
   }

   public String getSunset()
   {
      this.check_sonne();
      return this.aSonne.getSunset();
   }

   /* !!!BRIEF Warte(schlaf(Sleep)) 'sleep_milli_seconds' Millisekunden
    * \param sleep_milli_seconds Anzahl Millisekunden warten */
   public void sleepMilli(long sleep_milli_seconds)
   {
      try
      {
         // An interrupt ends the wait early and is ignored, so the caller cannot tell a full sleep
         // from a short one.
         Thread.sleep(sleep_milli_seconds);
      }
      catch (InterruptedException e) { /* IGNORE */ }
      
      return;
   }

   /* !!!BRIEF Warte(schlaf(Sleep)) 'seconds' Sekunden
    * \param seconds Anzahl Sekunden warten */
   public void sleepSecondsSynch(int seconds)
   {
      long end_time;
      // Uses the system time from the last fetchSystemTime, without the offset, so the target is a
      // whole system second.
      double base_time = 0.001 * this.aSystemTime;
      
      // Jeweils nur volle Sekunden warten, ganzzahlige Umrechnung in Millisekunden
      base_time = Math.floor(base_time);
      base_time *= 1000;
      
      // E.g. aSystemTime 10250 ms gives base 10000; with seconds 1 the end is 11000, so at 10300
      // ms now it sleeps 700 ms.
      end_time = (long)base_time + (1000 * seconds);
      long delta = end_time - System.currentTimeMillis();
      // If the target has already passed, for example after a slow frame, it returns at once and
      // does not sleep.
      if(delta > 0)
      {
         this.sleepMilli(delta);
      }
   }
}
