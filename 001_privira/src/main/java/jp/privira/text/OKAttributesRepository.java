/*
 * Holds one static map from lowercase attribute names to Swing attribute sets, filled once when
 * the class loads, and turns document values back into those names. Callers such as the document
 * controller look a set up with getAttributes and ask typeOfAttributes whether it goes on
 * characters or paragraphs. The getAttributesNameOf* methods convert a font family, point size,
 * HTML size, color or alignment into the matching key. For any value outside the registered ones
 * they fall back to an other-prefixed name that the map does not hold, so getAttributes returns
 * null for it.
 */
package jp.privira.text;

import java.awt.Color;
import java.util.HashMap;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.StyleSheet;

/* 属性名をキーとして属性集合を登録しておくクラス */
public class OKAttributesRepository{
	/**
	 * Values are stored as Object and cast back to AttributeSet on lookup. Every entry placed here
	 * is a SimpleAttributeSet.
	 */
	static HashMap<String, Object> repository = new HashMap<String, Object>();
	/**
	 * CHARACTER_ATTRIBUTE is public so outside callers can compare against it, while
	 * PARAGRAPH_ATTRIBUTE is visible only within this package.
	 */
	public final static int CHARACTER_ATTRIBUTE = 0;
	final static int PARAGRAPH_ATTRIBUTE = 1;
	static{
		//_________________________________________________________
		// フォント
		String [] fontFamilyArray = {"Dialog", "DialogInput", "Monospaced", "Serif", "SansSerif"};
		// Keys are the family names in lowercase, for example serif for Serif, matching what
		// getAttributesNameOfFont returns.
		for(int i = 0; i < fontFamilyArray.length; i++){
			SimpleAttributeSet s = new SimpleAttributeSet();
			// The set is registered before it is filled. The map holds a reference to that same
			// object, so attributes set on it afterwards are seen through the map. Every entry
			// below uses this order.
			putAttributes(fontFamilyArray[i].toLowerCase(), s);
			StyleConstants.setFontFamily(s, fontFamilyArray[i]);
		}
		//_________________________________________________________
		// 文字サイズ
		int [] sizeArray = {8, 9, 10, 12, 14, 18, 24, 36, 48, 72};
		// Keys are size followed by the point value, for example size14 for 14 points, and only
		// these ten sizes get entries.
		for(int i = 0; i < sizeArray.length; i++){
			SimpleAttributeSet s = new SimpleAttributeSet();
			putAttributes("size" + sizeArray[i], s);
			StyleConstants.setFontSize(s, sizeArray[i]);
		}
		//_________________________________________________________
		// in-html文字サイズ
		StyleSheet ss  = new  StyleSheet();
		// HTML sizes 1 to 7 take their point size from a default StyleSheet, cast to int, so any
		// fractional part is dropped.
		for(int i = 1; i <= 7; i++){
			SimpleAttributeSet s = new SimpleAttributeSet();
			putAttributes("htmlsize" + i, s);
			StyleConstants.setFontSize(s, (int)ss.getPointSize(i));
		}
		//_________________________________________________________
		// 文字スタイル
		SimpleAttributeSet s = new SimpleAttributeSet();
		// Normal sets all six styles explicitly to false, so merging it clears each one.
		putAttributes("normal", s);
		StyleConstants.setBold(s, false);
		StyleConstants.setItalic(s, false);
		StyleConstants.setStrikeThrough(s, false);
		StyleConstants.setSubscript(s, false);
		StyleConstants.setSuperscript(s, false);
		StyleConstants.setUnderline(s, false);

		// Each style set below turns on exactly one style and leaves the others untouched when
		// merged.
		s = new SimpleAttributeSet();
		putAttributes("bold", s);
		StyleConstants.setBold(s, true);

		s = new SimpleAttributeSet();
		putAttributes("italic", s);
		StyleConstants.setItalic(s, true);

		s = new SimpleAttributeSet();
		putAttributes("strikethrough", s);
		StyleConstants.setStrikeThrough(s, true);

		s = new SimpleAttributeSet();
		putAttributes("subscript", s);
		StyleConstants.setSubscript(s, true);

		s = new SimpleAttributeSet();
		putAttributes("superscript", s);
		StyleConstants.setSuperscript(s, true);

		s = new SimpleAttributeSet();
		putAttributes("underline", s);
		StyleConstants.setUnderline(s, true);


		// Each non-prefixed set turns off a single style. reverseTextStyle builds these keys by
		// putting non in front of a style name.
		s = new SimpleAttributeSet();
		putAttributes("nonbold", s);
		StyleConstants.setBold(s, false);

		s = new SimpleAttributeSet();
		putAttributes("nonitalic", s);
		StyleConstants.setItalic(s, false);

		s = new SimpleAttributeSet();
		putAttributes("nonstrikethrough", s);
		StyleConstants.setStrikeThrough(s, false);

		s = new SimpleAttributeSet();
		putAttributes("nonsubscript", s);
		StyleConstants.setSubscript(s, false);

		s = new SimpleAttributeSet();
		putAttributes("nonsuperscript", s);
		StyleConstants.setSuperscript(s, false);

		s = new SimpleAttributeSet();
		putAttributes("nonunderline", s);
		StyleConstants.setUnderline(s, false);
		//_________________________________________________________
		// 文字色
		s = new SimpleAttributeSet();
		// Color keys are the lowercase names of the matching java.awt.Color constants, the same
		// names getAttributesNameOfColor returns.
		putAttributes("black", s);
		StyleConstants.setForeground(s, Color.black);

		s = new SimpleAttributeSet();
		putAttributes("blue", s);
		StyleConstants.setForeground(s, Color.blue);

		s = new SimpleAttributeSet();
		putAttributes("cyan", s);
		StyleConstants.setForeground(s, Color.cyan);

		s = new SimpleAttributeSet();
		putAttributes("darkgray", s);
		StyleConstants.setForeground(s, Color.darkGray);

		s = new SimpleAttributeSet();
		putAttributes("gray", s);
		StyleConstants.setForeground(s, Color.gray);

		s = new SimpleAttributeSet();
		putAttributes("green", s);
		StyleConstants.setForeground(s, Color.green);

		s = new SimpleAttributeSet();
		putAttributes("lightgray", s);
		StyleConstants.setForeground(s, Color.lightGray);

		s = new SimpleAttributeSet();
		putAttributes("magenta", s);
		StyleConstants.setForeground(s, Color.magenta);

		s = new SimpleAttributeSet();
		putAttributes("orange", s);
		StyleConstants.setForeground(s, Color.orange);

		s = new SimpleAttributeSet();
		putAttributes("pink", s);
		StyleConstants.setForeground(s, Color.pink);

		s = new SimpleAttributeSet();
		putAttributes("red", s);
		StyleConstants.setForeground(s, Color.red);

		s = new SimpleAttributeSet();
		putAttributes("white", s);
		StyleConstants.setForeground(s, Color.white);

		s = new SimpleAttributeSet();
		putAttributes("yellow", s);
		StyleConstants.setForeground(s, Color.yellow);
		//_________________________________________________________
		// 文字配置(特殊性：paragraphAttributeに適用)
		s = new SimpleAttributeSet();
		// These four alignment sets are the only entries that typeOfAttributes classes as
		// paragraph attributes.
		putAttributes("alignleft", s);
		StyleConstants.setAlignment(s, StyleConstants.ALIGN_LEFT);

		s = new SimpleAttributeSet();
		putAttributes("aligncenter", s);
		StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);

		s = new SimpleAttributeSet();
		putAttributes("alignright", s);
		StyleConstants.setAlignment(s, StyleConstants.ALIGN_RIGHT);

		s = new SimpleAttributeSet();
		putAttributes("alignjustified", s);
		StyleConstants.setAlignment(s, StyleConstants.ALIGN_JUSTIFIED);
	}
	//文字属性か段落属性かを判定
	public static int typeOfAttributes(String name){
		// Any name other than the four alignment keys is treated as a character attribute,
		// including names that are not registered.
		if(name.equals("alignleft")||
				name.equals("aligncenter")||
				name.equals("alignright")||
				name.equals("alignjustified")){
					return PARAGRAPH_ATTRIBUTE;
		}else{
			return CHARACTER_ATTRIBUTE;
		}
	}

	public static String getAttributesNameOfFont(String font){
		// Matching is exact and case-sensitive on the five logical family names. A lowercase
		// serif, for example, falls through to otherfont.
		if(font.equals("Dialog")){//java.awt.Font.DIALOG
			return "dialog";
		}else if(font.equals("DialogInput")){//java.awt.Font.DIALOG_INPUT
			return "dialoginput";
		}else if(font.equals("Monospaced")){//java.awt.Font.MONOSPACED
			return "monospaced";
		}else if(font.equals("Serif")){//java.awt.Font.SERIF
			return "serif";
		}else if(font.equals("SansSerif")){//java.awt.Font.SANS_SERIF
			return "sansserif";
		}else{
			return "otherfont";
		}
	}

	public static String getAttributesNameOfSize(int size){
		String name;
		// Only the ten registered sizes get a key. For example, 11 gives othersize.
		switch(size){
			case 8: name= "size8";break;
			case 9: name= "size9";break;
			case 10: name= "size10";break;
			case 12: name= "size12";break;
			case 14: name= "size14";break;
			case 18: name= "size18";break;
			case 24: name= "size24";break;
			case 36: name= "size36";break;
			case 48: name= "size48";break;
			case 72: name= "size72";break;
			default: name= "othersize";
		}
		return name;
	}

	/*
	 * in-HTML
	 */
	public static String getAttributesNameOfHTMLSize(int htmlSize){
		String name;
		// Sizes 1 to 7 have keys. Any other value, such as 0 or 8, gives otherhtmlsize.
		switch(htmlSize){
			case 1: name= "htmlsize1";break;
			case 2: name= "htmlsize2";break;
			case 3: name= "htmlsize3";break;
			case 4: name= "htmlsize4";break;
			case 5: name= "htmlsize5";break;
			case 6: name= "htmlsize6";break;
			case 7: name= "htmlsize7";break;
			default: name= "otherhtmlsize";
		}
		return name;
	}

	public static String getAttributesNameOfColor(Color color){
		// Color.equals compares the whole RGB value including alpha. A new Color with the same
		// value as Color.red still maps to red, while a translucent red gives othercolor.
		if(color.equals(Color.black)){
			return "black";
		}else if(color.equals(Color.blue)){
			return "blue";
		}else if(color.equals(Color.cyan)){
			return "cyan";
		}else if(color.equals(Color.darkGray)){
			return "darkgray";
		}else if(color.equals(Color.gray)){
			return "gray";
		}else if(color.equals(Color.green)){
			return "green";
		}else if(color.equals(Color.lightGray)){
			return "lightgray";
		}else if(color.equals(Color.magenta)){
			return "magenta";
		}else if(color.equals(Color.orange)){
			return "orange";
		}else if(color.equals(Color.pink)){
			return "pink";
		}else if(color.equals(Color.red)){
			return "red";
		}else if(color.equals(Color.white)){
			return "white";
		}else if(color.equals(Color.yellow)){
			return "yellow";
		}else{
			return "othercolor";
		}
	}
	/*
	 * 文字配置(特殊性：paragraphAttributeに適用)
	 */
	public static String getAttributesNameOfAlignment(int align){
		String name;
		// The four StyleConstants alignment values map to the registered keys, and any other value
		// gives otheralign.
		switch(align){
			case StyleConstants.ALIGN_LEFT: name= "alignleft";break;
			case StyleConstants.ALIGN_CENTER: name= "aligncenter";break;
			case StyleConstants.ALIGN_RIGHT: name= "alignright";break;
			case StyleConstants.ALIGN_JUSTIFIED: name= "alignjustified";break;
			default: name= "otheralign";
		}
		return name;
	}

	private static void putAttributes(String name, Object o){
		repository.put(name, o);
	}
	public static AttributeSet getAttributes(String name){
		// A name not in the map, such as one of the other-prefixed fallbacks, yields null.
		return (AttributeSet)repository.get(name);
	}
}
