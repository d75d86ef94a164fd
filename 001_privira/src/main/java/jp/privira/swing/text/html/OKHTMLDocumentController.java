/*
 * Replaces a span of an HTMLDocument with new HTML by inserting the markup just after the span and
 * then removing the span. link exports the span as HTML, strips the wrapper tags and wraps the
 * rest in an anchor; replaceHTML wraps caller-supplied HTML in a font tag sized from the
 * neighbouring element. Errors are printed rather than thrown, so a failure after the insert can
 * leave both old and new text.
 */
package jp.privira.swing.text.html;

import java.io.IOException;
import java.io.StringWriter;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import jp.privira.swing.text.OKStyledDocumentController;
import jp.privira.util.OKStringUtil;

/* このHTMLDocumentコントローラーはHTMLDocumentとやりとりをします。
 * 拡張:OKStyledDocumentController
 */
public class OKHTMLDocumentController extends OKStyledDocumentController{

    /*
     * 選択範囲をハイパーリンクに置き換えます。
     * 選択範囲をHTMLとして書き出し、外側のタグを取り除いてaタグで囲みます。
     */
    public static void link(HTMLDocument doc, int start, int end, String url){
        int length = end - start;
        HTMLEditorKit kit = new HTMLEditorKit();
        StringWriter w = new StringWriter();
        try{
            kit.write(w, doc, start, length);
            String t = w.toString();
            final char[] doubleQuoteChars = {'"'};
            final String doubleQuote = new String(doubleQuoteChars);
            final String marginTopStr = "<p style=" + doubleQuote + "margin-top: 0" + doubleQuote + ">";
            final String[] removeWords = {
                "<html>", "<body>", "<p>", "</p>", "</body>", "</html>",
                marginTopStr
            };
            // 書き出したHTMLからhtml, body, pタグを取り除く
            String linkText = OKStringUtil.trimLinesWithWords(t, removeWords);
            // Ampersands are escaped before quotes so the ampersand of "&quot;" is not escaped
            // again; for example, a"b&c becomes a&amp;c with the quote as &quot;, giving
            // a&quot;b&amp;c.
            linkText = "<a href=" + doubleQuote + url.replace("&", "&amp;").replace(doubleQuote, "&quot;")
                + doubleQuote + ">" + linkText + "</a>";

            try{
                // Inserting at the span's end before removing keeps start and length pointing at
                // the original text, because nothing before it has moved.
                kit.insertHTML(doc, start + length, linkText, 0, 0, HTML.Tag.A);
                doc.remove(start, length);
            }catch(BadLocationException ex){
                System.out.println(ex);
            }catch(IOException ex){
                System.out.println(ex);
            }
        }catch(BadLocationException ex){
            System.out.println(ex);
        }catch(IOException ex){
            System.out.println(ex);
        }
    }

	/*
	 * 選択範囲を指定されたHTMLで置き換えます。
	 * 直前の文字のフォントサイズをfontタグで指定します。
	 */
	public static void replaceHTML(HTMLDocument doc, int start, int end, String htmlText){
		int length = end - start;
		HTMLEditorKit kit = new HTMLEditorKit();
		
		//直前の文字のフォントサイズを取得
        Element element = getElementContiguousTo(doc, start);
        int size;
		if(element == null){
            size = 3;
        }else{
            AttributeSet attributes = element.getAttributes();
			size = StyleConstants.getFontSize(attributes);
        }
		// StyleSheet.getIndexOfSize turns the point size into an HTML font size index for the size
		// attribute.
		int htmlSize = StyleSheet.getIndexOfSize(size);
		
		try{
			// As in link, the insert comes before the remove so that the range being removed still
			// covers the old content.
			kit.insertHTML(doc, start + length,
				"<font size=" + htmlSize + ">" + htmlText + "</font>",
				0, 0, HTML.Tag.FONT);
            doc.remove(start, length);
        }catch(BadLocationException ex){
			ex.printStackTrace();
        }catch(IOException ex){
			ex.printStackTrace();
        }
	}
}
