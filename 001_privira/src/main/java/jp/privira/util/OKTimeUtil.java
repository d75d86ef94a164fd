/*
 * Converts an amount in seconds, minutes or hours into seconds, chosen by matching the unit
 * against the constants in OKConstants.
 */
package jp.privira.util;

import jp.privira.lang.OKConstants;

public class OKTimeUtil {
  // unit: 0 = 秒, 1 = 分, 2 = 時間
  public static int seconds(int value, int unit) {
    
    switch (unit) {
      case OKConstants.SECOND:
        return value;
      case OKConstants.MINUTE:
        return value * 60;
      case OKConstants.HOUR:
        return value * 60 * 60;
    }
    
    // Any unit that matches no case is treated as seconds, so the value comes back unchanged.
    return value;
  }
}
