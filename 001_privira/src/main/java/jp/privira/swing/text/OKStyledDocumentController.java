/*
 * Reads and writes character and paragraph attributes of a Swing StyledDocument for the span from
 * start to end, which is a caret alone when start equals end. The getText* readers report a value
 * only when every character in the range shares it. At a caret they take the value from the
 * character the caret continues, found by getElementContiguousTo. A mixed or unreadable value
 * comes back as -1, null or an empty list. The setters merge named sets from
 * OKAttributesRepository, or a set they build, into the document, and reverseTextStyle reads the
 * current styles through getTextStyles before it decides what to write.
 */
package jp.privira.swing.text;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import jp.privira.text.OKAttributesRepository;

/* この文書コントローラーはStyledDocumentとやりとりをします。 */
public class OKStyledDocumentController {

    /*
     * サイズを調べるメソッド
     * 範囲指定なら選択文字列を含みかつそれ自身の大きさを返します
     * 非範囲指定なら直前の文字配置を正として、新しく文字を挿入しても
     * その文字配置に従うようにするために、直前の文字配置の大きさを返します
     */
    public static int getTextSize(StyledDocument doc, int start, int end){
        Element element;
        AttributeSet attributes;
        int selectedTextSize;//返り値
        // Range mode: the first character sets the reference size and each character in [start,
        // end) must match it. The character at end itself is never examined.
        if(start < end){//範囲指定
            element = doc.getCharacterElement(start);
            attributes = element.getAttributes();
            //ここから選択範囲の文字列全部のサイズを調べる
            int firstTextSize = StyleConstants.getFontSize(attributes);//開始時点でのサイズ
            for(int i = start; i < end; i++){
                element = doc.getCharacterElement(i);
                attributes = element.getAttributes();
                if(StyleConstants.getFontSize(attributes) == firstTextSize){
                    //初期値と同じなら処理続行
                }else{
                    // For sizes 12, 12, 14 the loop returns -1 at the third character without
                    // reading any further.
                    selectedTextSize = -1;//異なるものが含まれるならreturn -1 未決定
                    return selectedTextSize;
                }
            }
            //ここに到達する＝選択範囲の文字サイズはすべて同じ
            selectedTextSize = firstTextSize;
        }else{//非範囲指定
            // Caret mode reads the character that text typed here would continue, so a new
            // character inherits its size.
            element = getElementContiguousTo(doc, start);
            // A null element means the position could not be read, and it gives the same -1 as a
            // mixed range.
            if(element == null){
                return -1;
            }
            attributes = element.getAttributes();
            // An element that carries no size reads as StyleConstants' default size instead of
            // failing.
            selectedTextSize = StyleConstants.getFontSize(attributes);
        }
        return selectedTextSize;
    }

    /*
     * スタイルを調べるメソッド normal, bold, italic, strikethrough, subscript, superscript, underline
     * 範囲指定なら選択文字列すべてに共通するスタイルをリストにして返します
     * 非範囲指定なら直前の文字配置を正として、新しく文字を挿入しても
     * その文字配置に従うように、その文字配置のスタイルをリストにして返します。
     */
    public static List getTextStyles(StyledDocument doc, int start, int end){
        Element element;
        AttributeSet attributes;
        //返り値
        ArrayList<String> list = new ArrayList<String>();
        // Each style flag starts true and is cleared by any character lacking that style, so it
        // survives only if every examined character carries it. Normal is cleared by any character
        // that carries any of the six styles.
        boolean normal = true;
        boolean bold = true;
        boolean italic = true;
        boolean strikethrough = true;
        boolean subscript = true;
        boolean superscript = true;
        boolean underline = true;

        // Example: for one bold character followed by a plain one, the bold character clears
        // normal and the plain one clears bold, so the list ends up empty, meaning the range has
        // no common style.
        if(start < end){//範囲指定
            //ここから選択範囲の文字列全部のスタイルを調べる
            for(int i = start; i < end; i++){
                element = doc.getCharacterElement(i);
                attributes = element.getAttributes();
                if(StyleConstants.isBold(attributes)){
                    normal = false;
                }else{
                    bold = false;
                }
                if(StyleConstants.isItalic(attributes)){
                    normal = false;
                }else{
                    italic = false;
                }
                if(StyleConstants.isStrikeThrough(attributes)){
                    normal = false;
                }else{
                    strikethrough = false;
                }
                if(StyleConstants.isSubscript(attributes)){
                    normal = false;
                }else{
                    subscript = false;
                }
                if(StyleConstants.isSuperscript(attributes)){
                    normal = false;
                }else{
                    superscript = false;
                }
                if(StyleConstants.isUnderline(attributes)){
                    normal = false;
                }else{
                    underline = false;
                }
            }
        }else{//非範囲指定
            element = getElementContiguousTo(doc, start);
            // If the neighbouring character cannot be read, the list comes back empty, the same
            // result a mixed range gives.
            if(element == null){
                return list;
            }

            // Caret mode applies the same six tests to one element, so the list holds either only
            // normal or exactly the styles that element has.
            attributes = element.getAttributes();
            if(StyleConstants.isBold(attributes)){
                normal = false;
            }else{
                bold = false;
            }
            if(StyleConstants.isItalic(attributes)){
                normal = false;
            }else{
                italic = false;
            }
            if(StyleConstants.isStrikeThrough(attributes)){
                normal = false;
            }else{
                strikethrough = false;
            }
            if(StyleConstants.isSubscript(attributes)){
                normal = false;
            }else{
                subscript = false;
            }
            if(StyleConstants.isSuperscript(attributes)){
                normal = false;
            }else{
                superscript = false;
            }
            if(StyleConstants.isUnderline(attributes)){
                normal = false;
            }else{
                underline = false;
            }
        }
        // Range mode examines at least one character, so normal is added only when none of the
        // other six styles is.
        if(normal){
            list.add("normal");
        }
        if(bold){
            list.add("bold");
        }
        if(italic){
            list.add("italic");
        }
        if(strikethrough){
            list.add("strikethrough");
        }
        if(subscript){
            list.add("subscript");
        }
        if(superscript){
            list.add("superscript");
        }
        if(underline){
            list.add("underline");
        }
        return list;
    }
    /*
     * 文字色を調べるメソッド
     * getTextSizeと同じ方式で、異なる色が含まれるならnullを返します
     */
    public static Color getTextForecolor(StyledDocument doc, int start, int end){
        Element element;
        AttributeSet attributes;
        Color selectedTextColor;//返り値
        if(start < end){//範囲指定
            element = doc.getCharacterElement(start);
            attributes = element.getAttributes();
            //ここから選択範囲の文字列全部の色を調べる
            Color firstTextColor = StyleConstants.getForeground(attributes);//開始時点での色
            for(int i = start; i < end; i++){
                element = doc.getCharacterElement(i);
                attributes = element.getAttributes();
                // Colors are compared with equals, so two Color objects with the same value count
                // as the same color.
                if(StyleConstants.getForeground(attributes).equals(firstTextColor)){
                    //初期値と同じなら処理続行
                }else{
                    selectedTextColor = null;//異なるものが含まれるなら未決定
                    return selectedTextColor;
                }
            }
            //ここに到達する＝選択範囲の文字色はすべて同じ
            selectedTextColor = firstTextColor;
        }else{//非範囲指定(文字列選択のない状態でのカーソルが置いてある状態)
            // Caret mode follows getElementContiguousTo, and an unreadable position returns null,
            // the same as a mixed range.
            element = getElementContiguousTo(doc, start);
            if(element == null){
                return null;
            }
            attributes = element.getAttributes();
            selectedTextColor = StyleConstants.getForeground(attributes);
        }
        return selectedTextColor;
    }
    /*
     * 文字配置を調べるメソッド
     * getTextSizeと同じ方式で、異なる配置が含まれるなら-1を返します
     */
    public static int getTextAlignment(StyledDocument doc, int start, int end){
        Element element;
        AttributeSet attributes;
        int selectedTextAlignment;//返り値
        if(start < end){//範囲指定
            element = doc.getCharacterElement(start);
            attributes = element.getAttributes();
            //ここから選択範囲の文字列全部の配置を調べる
            int firstTextAlignment = StyleConstants.getAlignment(attributes);//開始時点での配置
            // Every character's alignment must equal the first one's. The first difference returns
            // -1 at once.
            for(int i = start; i < end; i++){
                element = doc.getCharacterElement(i);
                attributes = element.getAttributes();
                if(StyleConstants.getAlignment(attributes) == firstTextAlignment){
                    //初期値と同じなら処理続行
                }else{
                    selectedTextAlignment = -1;//異なるものが含まれるなら未決定
                    return selectedTextAlignment;
                }
            }
            //ここに到達する＝選択範囲の文字配置はすべて同じ
            selectedTextAlignment = firstTextAlignment;
        }else{//非範囲指定
            element = getElementContiguousTo(doc, start);
            if(element == null){
                return -1;
            }
            attributes = element.getAttributes();
            selectedTextAlignment = StyleConstants.getAlignment(attributes);
        }
        return selectedTextAlignment;
    }

    /*
     * 直前の文字属性を取得して返します。
     */
    protected static Element getElementContiguousTo(StyledDocument doc, int index){
        Element element;
        // At the document start there is no previous character, so the element at offset 0 is
        // used.
        if(index == 0){
            element = doc.getCharacterElement(0);
        }else{
            try{
				// The one character before index decides which element text typed at index would
				// continue.
				String preStr = doc.getText(index - 1, 1);
				// A caret right after a newline starts a new line, so the previous line's last
				// character is passed over in favour of the character at index.
				if(preStr.equals("\n")){//左が改行文字なら現在位置の属性を取得
					element = doc.getCharacterElement(index);
				}else{//改行文字でない
					element =  doc.getCharacterElement(index - 1);
				}
			}catch(BadLocationException ex){
				// A bad index is printed and turned into null, which each getText* caller maps to
				// its own undecided result.
				System.out.println(ex);
				return null;
			}
        }
        return element;
    }

    /*
     * 属性の種類に応じて文字属性か段落属性を設定します。
     */
    public static void setAttributes(StyledDocument doc, int start, int end, String attributesName){
        // Example: start 5 and end 9 give length 4, which covers offsets 5 through 8.
        int length = end - start;
        // Only the four alignment names count as paragraph attributes. Any other name, an unknown
        // one included, takes the character path.
        if(OKAttributesRepository.typeOfAttributes(attributesName)
                == OKAttributesRepository.CHARACTER_ATTRIBUTE){
            if(start == end){//文字属性は範囲指定がなければ何もしない
                return;
            }
            // The false flag merges the named set into the existing attributes, so only the keys
            // that set defines change.
            doc.setCharacterAttributes(start, length,
                    OKAttributesRepository.getAttributes(attributesName), false);
        }else{//段落属性は範囲指定がなくても設定する
            doc.setParagraphAttributes(start, length,
                    OKAttributesRepository.getAttributes(attributesName), false);
        }
    }

	/*
	 * 指定された文字スタイルを反転します。
	 *   normalなら全スタイルを解除します。
	 */
	public static void reverseTextStyle(StyledDocument doc, int start, int end, String styleName){
		int length = end - start;
		// The toggle follows the styles common to the whole selection. A style is switched off
		// with its non-prefixed set only when getTextStyles reports it for every character. A
		// half-bold range therefore becomes fully bold, not plain. Normal instead applies the set
		// that switches all six styles off.
		if(styleName.equals("normal")){
			doc.setCharacterAttributes(start, length,
				OKAttributesRepository.getAttributes("normal"), false);
		}else if( getTextStyles(doc, start, end).contains(styleName) ){
			// true -> false
			doc.setCharacterAttributes(start, length,
				OKAttributesRepository.getAttributes("non" + styleName), false);
		}else{
			// false -> true
			doc.setCharacterAttributes(start, length,
				OKAttributesRepository.getAttributes(styleName), false);
		}
	}
	
	/*
	 * 指定された色を文字色として設定します。
	 */
	public static void setOtherColor(StyledDocument doc, int start, int end, Color newColor){
		int length = end - start;
		// A null color returns before anything is written, leaving the document unchanged.
		if(newColor == null){
			return;
		}
        // A fresh set holding only the foreground is merged in, so the range keeps its size,
        // family and styles.
        SimpleAttributeSet s = new SimpleAttributeSet();
        StyleConstants.setForeground(s, newColor);
		doc.setCharacterAttributes(start, length, s, false);
	}

	
}
