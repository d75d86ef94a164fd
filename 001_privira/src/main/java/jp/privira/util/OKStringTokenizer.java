/*
 * Splits a string into trimmed tokens once, at construction, and keeps them in a list for indexed
 * access through getToken. Building the list uses up the inherited tokenizer, so hasMoreTokens is
 * false afterwards.
 */
package jp.privira.util;

import java.util.ArrayList;
import java.util.StringTokenizer;

/** ArrayList を使う StringTokenizer */
public class OKStringTokenizer extends StringTokenizer {
  private ArrayList tokenList;
  
  public OKStringTokenizer(String str) {
    super(str);
    setTokenList(createTokenList());
  }
  
  public OKStringTokenizer(String str, String delim) {
    super(str, delim);
    setTokenList(createTokenList());
  }
  
  public OKStringTokenizer(String str, String delim, boolean returnDelims) {
    super(str, delim, returnDelims);
    setTokenList(createTokenList());
  }
  
  /** tokenList を生成し、値を入れる */
  public ArrayList createTokenList() {
    ArrayList<String> list = new ArrayList<String>();
    while (hasMoreTokens()) {
      // With returnDelims true, delimiters are stored too, and a whitespace delimiter trims to an
      // empty string.
      list.add(nextToken().trim());
    }
    return list;
  }
  
  /** tokenList を返す */
  public ArrayList getTokenList() {
    return this.tokenList;
  }

  /** tokenList の指定したインデックスのトークンを返す */
  public String getToken(int n) {
    return (String)getTokenList().get(n);
  }

  public void setTokenList(ArrayList tokenList) {
    this.tokenList = tokenList;
  }
}
