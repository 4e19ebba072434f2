package com.renbeRio.msac.schedulerobj;

import java.util.Calendar;

/**
 * Helpers that check and convert hexadecimal text into bytes, plus a lookup that
 * maps a three-letter month abbreviation to its index.
 */
public class SchedulerObj implements Runnable {

  private boolean validateNibbleToByte(String nibble, int index) {
    byte value = 0;
    for (int i = 0; i < 2; i++) {
      String hex = nibble.substring(index + i, index + i + 1);

      switch (hex) {
        case "0":
        case "1":
        case "2":
        case "3":
        case "4":
        case "5":
        case "6":
        case "7":
        case "8":
        case "9":
        case "A":
        case "a":
        case "B":
        case "b":
        case "C":
        case "c":
        case "D":
        case "d":
        case "E":
        case "e":
        case "F":
        case "f": {
          break;
        }
        default: {
          return false;
        }
      }
    }

    return true;
  }

  private boolean StringToNumber(byte[] msb, String order) {

    for (int i = 0; i < msb.length; i++) {
      if (!validateNibbleToByte(order, i * 2)) {
        return false;
      }

      msb[i] = fromNibbleToByte(order, i * 2);

    }
    return true;
  }

  private byte fromNibbleToByte(String nibble, int index) {
    byte value = 0;
    byte high8 = 0;
    byte low8 = 0;
    byte ret = 0;

    for (int i = 0; i < 2; i++) {
      String hex = nibble.substring(index + i, index + i + 1);

      switch (hex) {
        case "0": {
          value = 0x0;
          break;
        }
        case "1": {
          value = 0x1;
          break;
        }
        case "2": {
          value = 0x2;
          break;
        }
        case "3": {
          value = 0x3;
          break;
        }
        case "4": {
          value = 0x4;
          break;
        }
        case "5": {
          value = 0x5;
          break;
        }
        case "6": {
          value = 0x6;
          break;
        }
        case "7": {
          value = 0x7;
          break;
        }
        case "8": {
          value = 0x8;
          break;
        }
        case "9": {
          value = 0x9;
          break;
        }
        case "A":
        case "a": {
          value = 0xa;
          break;
        }
        case "B":
        case "b": {
          value = 0xb;
          break;
        }
        case "C":
        case "c": {
          value = 0xc;
          break;
        }
        case "D":
        case "d": {
          value = 0xd;
          break;
        }
        case "E":
        case "e": {
          value = 0xe;
          break;
        }
        case "F":
        case "f": {
          value = 0xf;
          break;
        }
        default: {
          return 0;
        }
      }

      if (i == 0) {
        high8 = (byte) (value * 16);
      } else {
        low8 = (byte) (value);
      }

    }
    ret = (byte) (high8 + low8);
    return ret;
  }

  /**
   *
   * @param val - represents the month as string
   * @return the Calender equivalence of the string , else return -1 if not
   * found
   */
  public int strToIntMonth(String val) {
    if (val.compareToIgnoreCase("Jan") == 0) {
      return Calendar.JANUARY;
    }

    if (val.compareToIgnoreCase("Feb") == 0) {
      return Calendar.FEBRUARY;
    }

    if (val.compareToIgnoreCase("Mar") == 0) {
      return Calendar.MARCH;
    }

    if (val.compareToIgnoreCase("Apr") == 0) {
      return Calendar.APRIL;
    }

    if (val.compareToIgnoreCase("May") == 0) {
      return Calendar.MAY;
    }

    if (val.compareToIgnoreCase("Jun") == 0) {
      return Calendar.JUNE;
    }

    if (val.compareToIgnoreCase("Jul") == 0) {
      return Calendar.JULY;
    }

    if (val.compareToIgnoreCase("Aug") == 0) {
      return Calendar.AUGUST;
    }

    if (val.compareToIgnoreCase("Sep") == 0) {
      return Calendar.SEPTEMBER;
    }

    if (val.compareToIgnoreCase("Oct") == 0) {
      return Calendar.OCTOBER;
    }

    if (val.compareToIgnoreCase("Nov") == 0) {
      return Calendar.NOVEMBER;
    }

    if (val.compareToIgnoreCase("Dec") == 0) {
      return Calendar.DECEMBER;
    }

    return -1;
  }

}
