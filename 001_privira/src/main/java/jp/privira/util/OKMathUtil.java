package jp.privira.util;

import java.util.ArrayList;
import java.util.Random;

/** 数値計算に関するユーティリティ */
public class OKMathUtil {
  
  /** 0 〜 (n - 1) までの、順番が異なる n 個の数値を返す */
  public static int[] randomIndexes(int n) {
    Random r = new Random(System.currentTimeMillis());
    int[] indexes = new int[n];  // 0 〜 (n - 1) までのランダムの順
    
    // indexList はいまだに使用されていない index を扱う
    // index が使用されたら、indexList から削除する
    ArrayList<Integer> indexList = new ArrayList<Integer>();
    for (int i = 0; i < n; i++) {
      indexList.add(new Integer(i));
    }
    
    for (int i = 0; i < n; i++) {
      int k = r.nextInt(indexList.size());
      int index = indexList.get(k);
      indexList.remove(k);
      indexes[i] = index;
    }
    
    return indexes;
  }
}
