/*
 * Parses the whole text of a Swing document as a decimal Integer, printing any exception and
 * returning null instead of throwing.
 */
package jp.privira.util;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/** 整数に関するユーティリティ */
public class OKIntegerUtil {
  
  public static Integer valueOf(Document doc) {
    Integer value = null;
    String str = null;
    
    int length = doc.getLength();
    try {
      str = doc.getText(0, length);
    }
    catch (BadLocationException e) {
      System.out.println(e);
    }
    
    // A null str from a failed read also throws NumberFormatException here, so the result is null.
    try {
      value = Integer.valueOf(str);
    }
    catch (NumberFormatException e) {
      System.out.println(e);
    }
    
    return value;
  }
}
