/*
 * Holds the state of a calculator and changes it one key press at a time. nextButton takes a key
 * code and dispatches to the add_ helpers, which edit the display text, the pending binary
 * operator with its left operand, and the memory. After a computed result the display is kept both
 * as text and as a cached double, so the result is reused at full precision while typed text is
 * parsed on demand. Any result that formats to something Double.parseDouble rejects turns the
 * display into ERROR and blocks every key except clear-all. Operators are evaluated strictly left
 * to right, with no precedence.
 */
package de.talretec.JavaRechner;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

/**
 * <--------------------------------------------------------------------
 * <p><p><span class="title-style">
 * jcalc_calc</span>
 * <br>
 * <span class="description-style">
 * *** Datenspeicher der Tasten ***</span>
 *
 *
 */

public class jcalc_calc {
   /**
    * Codes returned by nextButton; once blocked, only CALC_BUTTON_CLEAR_ALL is processed.
    */
   public final static int CALC_NO_ERROR        = 0;
   public final static int CALC_ERROR_BLOCKED   = 1;

   /**
    * Marks that no binary operator is pending; zero differs from every key code.
    */
   private final static int CALC_NO_OPER           = 0;

   // Buttons
   public final static int CALC_BUTTON_1            = 1;
   public final static int CALC_BUTTON_2            = 2;
   public final static int CALC_BUTTON_3            = 3;
   public final static int CALC_BUTTON_4            = 4;
   public final static int CALC_BUTTON_5            = 5;
   public final static int CALC_BUTTON_6            = 6;
   public final static int CALC_BUTTON_7            = 7;
   public final static int CALC_BUTTON_8            = 8;
   public final static int CALC_BUTTON_9            = 9;
   public final static int CALC_BUTTON_0            = 10;
   public final static int CALC_BUTTON_COMMA        = 101;
   public final static int CALC_BUTTON_EQUALS       = 102;
   public final static int CALC_BUTTON_ADD          = 201;
   public final static int CALC_BUTTON_SUBTRACT     = 202;
   public final static int CALC_BUTTON_DIVIDE       = 203;
   public final static int CALC_BUTTON_MULTIPLY     = 204;
   public final static int CALC_BUTTON_CLEAR_ALL    = 301;
   public final static int CALC_BUTTON_PI           = 302;
   public final static int CALC_BUTTON_EULER        = 303;
   public final static int CALC_BUTTON_SIGN         = 304;
   public final static int CALC_BUTTON_PERCENT      = 305;
   public final static int CALC_BUTTON_RECIPROK     = 306;
   public final static int CALC_BUTTON_SQRT         = 307;
   public final static int CALC_BUTTON_SQUARE       = 308;
   public final static int CALC_BUTTON_CLEAR        = 309;
   public final static int CALC_BUTTON_RND          = 310;
   public final static int CALC_BUTTON_EE           = 311;
   public final static int CALC_BUTTON_EUR          = 312;
   public final static int CALC_BUTTON_FAK          = 313;
   public final static int CALC_BUTTON_SIN          = 401;
   public final static int CALC_BUTTON_COS          = 402;
   public final static int CALC_BUTTON_TAN          = 403;
   public final static int CALC_BUTTON_INV          = 404;
   public final static int CALC_BUTTON_DRG          = 405;
   public final static int CALC_BUTTON_LG           = 406;
   public final static int CALC_BUTTON_LN           = 407;
   public final static int CALC_BUTTON_POW          = 408;
   public final static int CALC_BUTTON_ASIN         = 409;
   public final static int CALC_BUTTON_ACOS         = 410;
   public final static int CALC_BUTTON_ATAN         = 411;
   /**
    * The two mode codes are also the values stored in aModeDegree. The trig cases compare it only
    * against CALC_BUTTON_MODE_DEG, so any other value means radians.
    */
   public final static int CALC_BUTTON_MODE_DEG     = 491;
   public final static int CALC_BUTTON_MODE_RAD     = 492;
   public final static int CALC_BUTTON_STO          = 501;
   public final static int CALC_BUTTON_RCL          = 502;
   public final static int CALC_BUTTON_SUM          = 503;
   public final static int CALC_BUTTON_EXC          = 504;

   // Display
   private String aDisplay;
   /**
    * True when aDisplay was written by write_display and aDispValue holds the exact double behind
    * it; any edit of the text sets it false, so the text must be parsed again.
    */
   private boolean aDispIsValue;
   private double aDispValue;
   /**
    * Memory register used by STO, SUM, RCL and EXC.
    */
   private double aMemory;
   /**
    * Left operand of the pending operator, and afterwards the result computed by add_equal.
    */
   private double aResult;
   
   /**
    * 1 while the user is typing a number, so digits, point and E+ are appended; 0 after a result
    * or operator, so the next digit starts a new number.
    */
   private int aEditDisplay;
   /**
    * Key code of the pending binary operator, or CALC_NO_OPER.
    */
   private int aOper;
   private int aError;

   // Mode
   private int aModeDegree;

   // Formatter
   private NumberFormat nf;

   /**
    *        Constructor
    */

   public jcalc_calc(int mode_deg_rad) {

      // init
      add_clear_all();
      // Set after add_clear_all, which does not touch the mode, so clear-all keeps degree or
      // radian mode.
      aModeDegree = mode_deg_rad;

      // Set formatter to "special" Mode (Type 'DecimalFormat')
      nf = NumberFormat.getInstance();
      // The display and parsing rules below apply only when the locale's NumberFormat is a
      // DecimalFormat; otherwise write_number falls back to String.valueOf.
      if (nf instanceof DecimalFormat) {
         ((DecimalFormat)nf).setDecimalSeparatorAlwaysShown(true);
         DecimalFormatSymbols dfs = ((DecimalFormat)nf).getDecimalFormatSymbols();
         // The separator is forced to '.' so that formatted output can be parsed back by
         // Double.parseDouble regardless of locale.
         dfs.setDecimalSeparator('.');
         // NaN gets a symbol that Double.parseDouble rejects, so check_display turns it into "ERROR".
         dfs.setNaN("\uFFFD");
         ((DecimalFormat)nf).setDecimalFormatSymbols(dfs);
         ((DecimalFormat)nf).applyPattern("##########0.0#########");
         }
      // Grouping separators would make formatted results unreadable for Double.parseDouble.
      nf.setGroupingUsed(false);

   }

   /**
    *        add_clear_all (reset display, memory, error and operation)
    */

   private void add_clear_all() {

      aDisplay = "0";
      aDispIsValue = true;
      aDispValue = 0;
      aMemory = 0;
      aError = CALC_NO_ERROR;

      aEditDisplay = 0;
      // aResult is not reset, but with no operator pending it is unused until add_dual_oper sets
      // it again.
      aOper = CALC_NO_OPER;

   }

   /**
    *        add_clear (clear number display to 0)
    */

   private void add_clear() {

      // Only the entry is cleared; the pending operator, left operand and memory stay. For
      // example, 5 + 9 C 3 = gives 8.
      aDisplay = "0";
      aDispIsValue = true;
      aDispValue = 0;

      aEditDisplay = 0;

   }

   /**
    *        add_number (append number string to display)
    */

   private void add_number(String text) {

      // Starting a new entry replaces the shown text, and continuing appends to it: after a
      // result, pressing 5 then 3 shows "5" then "53".
      aDispIsValue = false;
      if (aEditDisplay == 1) {
         aDisplay += text;
      } else {
         aEditDisplay = 1;
         aDisplay = text;
      }

   }

   /**
    *        add_ee (append "E+" while editing if "E" not exists)
    */

   private void add_ee() {

      // Only an entry being typed gets the exponent marker, and only once; the following digits
      // complete it, so 12, EE, 3 gives "12E+3", which parses as 12000. Outside edit mode the text
      // is left unchanged.
      aDispIsValue = false;
      if (aEditDisplay == 1) {
          if (aDisplay.indexOf("E") != -1)
              return;

          aDisplay += "E+";
      }

   }

   /**
    *        write_display (write number string to display)
    */

   private void write_display(double result) {

      // Keeps the exact double beside its rounded text and ends edit mode, so the next digit
      // starts a new number.
      aDisplay = write_number(result);
      aDispIsValue = true;
      aDispValue = result;
      aEditDisplay = 0;

   }

   /**
    *        write_number (format number double to string)
    */

   private String write_number(double result) {

      String tmp = String.valueOf(result);

      if (nf instanceof DecimalFormat) {
        // Magnitudes above 1e7, or between zero and 1e-3, use scientific notation; all others use
        // fixed notation with up to ten decimals. For example, 0.0005 becomes "5.0E-4".
        if ((result > 1e7) || (result < -1e7) || ((result > -1e-3) && (result < 0.0)) || ((result < 1e-3) && (result > 0.0))) {
           ((DecimalFormat)nf).applyPattern("0.0##########E0");
        } else {
           ((DecimalFormat)nf).applyPattern("##########0.0#########");
        }
        // Whole numbers below 1e10 in magnitude override both choices and print without decimals:
        // 1e8 first gets the scientific pattern but ends up as "100000000", while 2.5e10 stays
        // "2.5E10".
        if (Math.abs(result)<1e10 && result==Math.rint(result)) {
           ((DecimalFormat)nf).applyPattern("############0");
        }
        // NaN (its symbol is set in the constructor) and infinities format to symbols that
        // Double.parseDouble rejects, which later triggers the error state.
        tmp = nf.format(result);
      }

      return tmp;

   }

   /**
    *        read_number (read number string to double without a formattet string)
    */

   private double read_number(String disp) throws NumberFormatException {

     // Throws NumberFormatException for text that is not a Java double literal, such as the NaN
     // symbol set in the constructor or an unfinished "12E+".
     return Double.parseDouble(disp);

   }

   /**
    *        read_display (read display to double)
    */

   private double read_display() {

      // A cached result is returned as is, at full precision rather than as its rounded text.
      // Typed text is validated first; if it is invalid, the error state is set and 0 returned, so
      // callers must check aError before using the value.
      if (aDispIsValue) return(aDispValue);

      check_display();
      if (aError == CALC_ERROR_BLOCKED) return(0);
      
      return(read_number(aDisplay));
   }

   /**
    *        check_display (if no number display is an error -> stop calculation)
    */
   private void check_display() {
     try {
       read_number(aDisplay);
     } catch (NumberFormatException e) {
       // Replacing the text with ERROR makes every later parse fail too, and nextButton refuses
       // all keys but clear-all from here on.
       aDisplay = "ERROR"; 
       aError = CALC_ERROR_BLOCKED;
     }
   }


   /**
    *        add_special_number (add PI,..)
    */

   private void add_special_number(int key) {

      // write_display below sets this back to true, so the constant keeps full precision and edit
      // mode ends.
      aDispIsValue = false;
      if (key == CALC_BUTTON_PI)    write_display(Math.PI);
      if (key == CALC_BUTTON_EULER) write_display(Math.E);
      if (key == CALC_BUTTON_EUR)   write_display(1.95583);

   }

   /**
    *        add_sign (change display sign +/-)
    */

   private void add_sign() {

      aDispIsValue = false;
      // Toggles a leading minus on the text without ending edit mode, so typing may continue: "12"
      // becomes "-12" and back. On a shown result the cache is dropped and the text is parsed
      // again.
      if (aDisplay.indexOf("-") == 0) {
         aDisplay = aDisplay.substring(1, aDisplay.length());
      } else {
         aDisplay = "-" + aDisplay;
      }

   }

   /**
    *     add_single_oper (handle all execute functions with only 1 operant)
    */

   private void add_single_oper(int key) {

      // The operand is the current display; an invalid entry leaves the error state set and
      // nothing is computed.
      double tmp = read_display();
      if (aError == CALC_ERROR_BLOCKED) return;

      switch (key) {
         case CALC_BUTTON_PERCENT:   tmp = tmp/100; break;
         case CALC_BUTTON_RECIPROK:  tmp = 1/tmp; break;
         case CALC_BUTTON_SQRT:      tmp = Math.sqrt(tmp); break;
         case CALC_BUTTON_SQUARE:    tmp = tmp*tmp; break;
         case CALC_BUTTON_RND:       tmp = Math.rint(tmp); break;
         // Only whole numbers from 0 to 170 are accepted, and anything else becomes NaN, shown as
         // ERROR. For example, 5 is multiplied out as 1·2·3·4·5 = 120, while 5.5 fails the rint
         // test.
         case CALC_BUTTON_FAK:       if ((tmp != Math.rint(tmp)) || (tmp < -0.1) || (tmp > 170.1)) {
                                        tmp = Double.NaN;
                                     } else {
                                        // Calculation limit is factorial(170); larger values overflow a double
                                        long li=Math.round(tmp);
                                        if ((li >= 0) && (li <= 170)) {
                                           tmp = 1;
                                           for (long i=1; i<=li; i+=1){
                                              tmp *= i;
                                           }
                                        } else
                                           tmp = Double.NaN;
                                     }
                                     break;
         case CALC_BUTTON_COS:
                                     if (aModeDegree == CALC_BUTTON_MODE_DEG) tmp = Math.toRadians(tmp);
                                     tmp = Math.cos(tmp);
                                     break;
         // In degree mode the argument is converted to radians first: sin 30 computes sin(0.5236)
         // = 0.49999999999999994, which the ten-decimal pattern prints as "0.5".
         case CALC_BUTTON_SIN:
                                     if (aModeDegree == CALC_BUTTON_MODE_DEG) tmp = Math.toRadians(tmp);
                                     tmp = Math.sin(tmp);
                                     break;
         case CALC_BUTTON_TAN:       if (aModeDegree == CALC_BUTTON_MODE_DEG) tmp = Math.toRadians(tmp);
                                     tmp = Math.tan(tmp);
                                     break;
         // Inverse functions convert their radian result to degrees in degree mode, so asin 1
         // gives 90.
         case CALC_BUTTON_ASIN:      tmp = Math.asin(tmp);
                                     if (aModeDegree == CALC_BUTTON_MODE_DEG) tmp = Math.toDegrees(tmp);
                                     break;
         case CALC_BUTTON_ACOS:      tmp = Math.acos(tmp);
                                     if (aModeDegree == CALC_BUTTON_MODE_DEG) tmp = Math.toDegrees(tmp);
                                     break;
         case CALC_BUTTON_ATAN:      tmp = Math.atan(tmp);
                                     if (aModeDegree == CALC_BUTTON_MODE_DEG) tmp = Math.toDegrees(tmp);
                                     break;
         case CALC_BUTTON_LN:        tmp = Math.log(tmp); break;
         // Base-10 logarithm, computed as the quotient of two natural logarithms.
         case CALC_BUTTON_LG:        tmp = Math.log(tmp) / Math.log(10); break;
      }

      // Out-of-range results such as the square root of a negative number (NaN) or 1/0 (infinity)
      // format to symbols that check_display rejects, which sets ERROR. The pending binary
      // operator is kept, so 9 + 16 √ = gives 13.
      write_display(tmp);
      check_display();
      if (aError == CALC_ERROR_BLOCKED) return;

      return;
   }

   /**
    *        add_comma (decimal point)
    */

   private void add_comma() {

      aDispIsValue = false;
      if (aEditDisplay == 1) {
         // A second point in the same entry is ignored. A new entry starts as "0.", so pressing .
         // then 5 after a result shows "0.5".
         if (aDisplay.indexOf(".") >= 0) return;
         aDisplay += ".";
      } else {
         aEditDisplay = 1;
         aDisplay = "0.";
      }

   }

   /**
    *     add_dual_oper (handle all execute functions with 2 operants)
    */

   private void add_dual_oper(int key) {

       // Chaining: with an operator pending and a new number typed, the pending step is computed
       // first, so 2 + 3 * shows 5 and then waits for the multiplier. Pressing a second operator
       // without typing replaces the first, because edit mode is then 0.
       if ((aOper != CALC_NO_OPER) && (aEditDisplay == 1)) add_equal();

       // Takes the shown value as the left operand: either the typed number or the chained result.
       aResult = read_display();
       if (aError == CALC_ERROR_BLOCKED) return;

       // Ending edit mode keeps the left operand on screen until the next digit replaces it.
       aEditDisplay = 0;
       aOper = key;

   }

   /**
    *     add_memory
    */

   private void add_memory(int key) {

       double value = read_display();
       if (aError == CALC_ERROR_BLOCKED) return;

       // STO overwrites the memory and SUM adds to it; the display is unchanged, but edit mode
       // ends so the next digit starts a new number.
       if (key == CALC_BUTTON_STO) aMemory = value;
       if (key == CALC_BUTTON_SUM) aMemory += value;
       aEditDisplay = 0;

   }

   /**
    *     add_memory_recall
    */

   private void add_memory_recall() {

       // write_display ends edit mode, so recalling while typing replaces the typed entry.
       write_display(aMemory);

   }

   /**
    *     add_memory_exchange
    */

   private void add_memory_exchange() {

       // Swaps display and memory: display 7 with memory 3 becomes display 3 with memory 7.
       double value = read_display();
       if (aError == CALC_ERROR_BLOCKED) return;

       write_display(aMemory);
       aMemory = value;

   }

   /**
    *     add_equal (calculate all expressions)
    */

   private void add_equal() {

       // Without a pending operator = does nothing, so pressing = again does not repeat the last
       // operation.
       if (aOper == CALC_NO_OPER) { return; }
       double value = read_display();
       if (aError == CALC_ERROR_BLOCKED) return;

       switch(aOper)
       {
          case CALC_BUTTON_ADD:      aResult = aResult + value; break;
          case CALC_BUTTON_SUBTRACT: aResult = aResult - value; break;
          // Division by zero yields infinity or NaN, which check_display below turns into ERROR.
          case CALC_BUTTON_DIVIDE:   aResult = aResult / value; break;
          case CALC_BUTTON_MULTIPLY: aResult = aResult * value; break;
          case CALC_BUTTON_POW:      aResult = Math.pow(aResult,value); break;
       }

       write_display(aResult);
       check_display();
       if (aError == CALC_ERROR_BLOCKED) return;

       // The operator is cleared only after a valid result; after ERROR only clear-all is
       // accepted, and it clears the operator too.
       aOper = CALC_NO_OPER;

   }

   /**
    *        nextButton (main access to handle buttons)
    */

   public int nextButton(int calc_button) {

      // rc reports only whether this key was refused: a key that causes ERROR still returns
      // CALC_NO_ERROR, and the keys that follow return CALC_ERROR_BLOCKED.
      int rc = CALC_NO_ERROR;

      if ((aError == CALC_ERROR_BLOCKED) && (calc_button != CALC_BUTTON_CLEAR_ALL))
         rc = CALC_ERROR_BLOCKED;
      else
         switch (calc_button)
         {
            case CALC_BUTTON_1: add_number("1"); break;
            case CALC_BUTTON_2: add_number("2"); break;
            case CALC_BUTTON_3: add_number("3"); break;
            case CALC_BUTTON_4: add_number("4"); break;
            case CALC_BUTTON_5: add_number("5"); break;
            case CALC_BUTTON_6: add_number("6"); break;
            case CALC_BUTTON_7: add_number("7"); break;
            case CALC_BUTTON_8: add_number("8"); break;
            case CALC_BUTTON_9: add_number("9"); break;
            case CALC_BUTTON_0: add_number("0"); break;

            case CALC_BUTTON_COMMA:     add_comma(); break;
            case CALC_BUTTON_EQUALS:    add_equal(); break;

            case CALC_BUTTON_ADD:
            case CALC_BUTTON_SUBTRACT:
            case CALC_BUTTON_DIVIDE:
            case CALC_BUTTON_MULTIPLY:
            case CALC_BUTTON_POW:       add_dual_oper(calc_button); break;

            case CALC_BUTTON_PERCENT:
            case CALC_BUTTON_RECIPROK:
            case CALC_BUTTON_SQRT:
            case CALC_BUTTON_SQUARE:
            case CALC_BUTTON_RND:
            case CALC_BUTTON_FAK:
            case CALC_BUTTON_SIN:
            case CALC_BUTTON_COS:
            case CALC_BUTTON_TAN:
            case CALC_BUTTON_ASIN:
            case CALC_BUTTON_ACOS:
            case CALC_BUTTON_ATAN:
            case CALC_BUTTON_LN:
            case CALC_BUTTON_LG:        add_single_oper(calc_button); break;

            case CALC_BUTTON_PI:
            case CALC_BUTTON_EULER:
            case CALC_BUTTON_EUR:   add_special_number(calc_button); break;

            case CALC_BUTTON_SIGN:      add_sign(); break;
            case CALC_BUTTON_CLEAR:     add_clear(); break;
            case CALC_BUTTON_CLEAR_ALL: add_clear_all(); break;
            case CALC_BUTTON_EE:        add_ee(); break;

            case CALC_BUTTON_MODE_DEG:
            case CALC_BUTTON_MODE_RAD:  aModeDegree = calc_button; break;

            case CALC_BUTTON_STO:
            case CALC_BUTTON_SUM:    add_memory(calc_button); break;
            case CALC_BUTTON_EXC:    add_memory_exchange(); break;
            case CALC_BUTTON_RCL:    add_memory_recall(); break;

         }

      // Key codes not listed in the switch are ignored and still return CALC_NO_ERROR.
      return(rc);
   }

   /**
    *        Access
    */
   public String getDisplay() {
      // The text to show: the typed entry, a formatted result, or "ERROR" while blocked.
      return(aDisplay);
   }

   /**
    *        Class versions
    */
   static public String getVersionString() {
      return("jcalc_calc (10-AUG-2003)");
   }

}
