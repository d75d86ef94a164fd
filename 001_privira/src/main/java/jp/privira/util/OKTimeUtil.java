package jp.privira.util;

public class OKTimeUtil {
  // unit: 0 = 秒, 1 = 分, 2 = 時間
  public static int seconds(int value, int unit) {
    
    switch (unit) {
      case 0:
        return value;
      case 1:
        return value * 60;
      case 2:
        return value * 60 * 60;
    }
    
    return value;
  }
}
