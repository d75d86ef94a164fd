/*
 * Small text helpers that work on Strings and Swing Documents. getPrefix cuts text before a
 * separator. valueOf reads a Document's full text. trimLinesWithWords and getLineCount walk text
 * line by line with a BufferedReader. cleanHTMLHead empties a head block.
 * connectedStringWithSeparator joins list items. Each method stands alone, with no shared state.
 */
package jp.privira.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/** 文字処理に関する便利なメソッド群
  */
public class OKStringUtil {
  
  // 指定した文字列 separator を検索し、その前の文字列を抜き出して返す
  // 例: String: the prefix is at  ->  String: the prefix
  public static String getPrefix(String str, String separator) {
    if (str == null) return null;
    String prefix;

    // Only the first occurrence counts. For example, "a=b=c" with "=" gives "a"; if the separator
    // is absent, the whole string comes back.
    int index = str.indexOf(separator);
    if (index != -1) {
      prefix = str.substring(0, index);
    }
    else {
      prefix = str;
    }
    
    return prefix;
  }
  
  public static String valueOf(Document doc) {
    String value = null;
    if (doc == null) return null;
    
    // Reads from offset 0 to getLength(), so the whole text is returned. The result is null for a
    // null doc, or if getText throws after the error is printed.
    int length = doc.getLength();
    try {
      value = doc.getText(0, length);
    }
    catch (BadLocationException e) {
      System.out.println(e);
    }
    
    return value;
  }

  /** 単語のみのある行を消し取る */
  public static String trimLinesWithWords(String text, String[] words) {
    BufferedReader br = new BufferedReader(new StringReader(text));
    StringWriter w = new StringWriter();
    String t;
    
    try {
      String line;
      while ((line = br.readLine()) != null) {
        boolean match = false;
        
        for (int i = 0; i < words.length; i++) {
          // A line is dropped only if its trimmed form exactly equals one of the words. With words
          // {"END"}, the lines "a", "  END ", "b" become "a b".
          if (line.trim().equals(words[i])) {
            match = true;
            break;
          }
        }
        
        if (!match) {
          // 残す行は空白一つでつなぐ (行の折り返しで消えた空白を戻す)
          if (w.getBuffer().length() > 0) w.write(" ");
          w.write(line.trim(), 0, line.trim().length());
        }
      }

      t = w.toString();
    }
    catch (IOException ex) {
      System.out.println(ex);
      // Callers get null rather than partial text when reading fails. Empty input yields "".
      t = null;
    }
      
    return t;
  }

  /** <head> タグ以内全部を消し取る */
  public static String cleanHTMLHead(String htmlText) {
    // The +6 skips past "<head>". If the tag is missing, indexOf gives -1, so startIndex becomes
    // 5, which the < 6 test catches.
    int startIndex = htmlText.indexOf("<head>") + 6;
    int endIndex = htmlText.indexOf("</head>", startIndex);
    if (startIndex < 6 || endIndex < 0) {
      return htmlText;  // <head> タグがなければ消すものはない
    }
    String replacement = "\n    \n  ";
    // Both the "<head>" and "</head>" tags are kept and only their content is replaced. For
    // example, "<head><title>x</title></head>" keeps both tags with blank lines between them.
    String newHTMLText = htmlText.substring(0, startIndex) + replacement + htmlText.substring(endIndex);
    return newHTMLText;
  }

  /** 文字列の ArrayList から連結した文字列を生成 */
  public static String connectedStringWithSeparator(ArrayList stringArrayList, String separator) {
    int size = stringArrayList.size();
    String text = "";
    
    for (int i = 0; i < size; i++) {
      if (i == 0) {
        // For example, ["a","b","c"] with "," gives "a,b,c", and an empty list gives "".
        text += (String)stringArrayList.get(0);
      }
      else {
        text += (separator + stringArrayList.get(i));
      }
    }
    
    return text;
  }

  /** 行数を返す */
  public static int getLineCount(String text) {
    BufferedReader br = new BufferedReader(new StringReader(text));
    int lineCount = 0;
    
    try {
      // A final line break adds no extra line, so "a\nb\n" counts 2. The method returns -1 only if
      // reading fails.
      while (br.readLine() != null) {
        lineCount++;
      }
    }
    catch (IOException ex) {
      System.out.println(ex);
      lineCount = -1;
    }
    
    return lineCount;
  }
}
