/*
 * Saves a JavaBeans object graph to a file as XMLEncoder XML and reads it back with XMLDecoder.
 * Before decoding, open makes a separate SAX pass over the file that stops at the first element
 * whose class or method name is not allowed. The caller sees that rejection as a
 * FileNotFoundException. Allowed classes are the fixed list plus any OKDocumentData subclass and
 * any java.util Collection or Map.
 */
package jp.privira.beans;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * オブジェクトの XML 直列化を提供します。<br>
 * XMLEncoder によってエンコードされるオブジェクトは、JavaBeans の原則に従わなければなりません。<br>
 * また、オブジェクトはデフォルトのコンストラクタを持っていなければなりません。<br>
 * デフォルトのコンストラクタをもたないクラスは、PersistenceDelegate を用いて 永続状態を提供できます。<br>
 * <br>
 */
public class OKXMLSerializer {

    // XMLEncoder が JavaBeans とその値に書くクラスとメソッド。これ以外を含むファイルは開かない。
    private static final List<String> ALLOWED_CLASSES = Arrays.asList("java.beans.XMLDecoder", "java.lang.String",
            "java.lang.Boolean", "java.lang.Character", "java.lang.Byte", "java.lang.Short", "java.lang.Integer",
            "java.lang.Long", "java.lang.Float", "java.lang.Double",
            "boolean", "char", "byte", "short", "int", "long", "float", "double");
    /**
     * Method names are matched exactly; startElement below shows which attribute supplies the name
     * on each element.
     */
    private static final List<String> ALLOWED_METHODS = Arrays.asList("add", "clear", "put", "remove", "set");

    /**
     * オブジェクトを XML ファイル形式で保存します。<br>
     * 
     * @param document 保存したい XMLEncoder 書き込み可能なオブジェクト。
     * @param file 保存するファイル。
     * @throws FileNotFoundException 指定されたファイルが指定されたディレクトリに存在しない場合、あるいはファイルが新規作成できない場合、あるいは何らかの理由でオープンできない場合。
     */
    public static void save(Object document, File file) throws FileNotFoundException {
        BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(file));
        XMLEncoder encoder = new XMLEncoder(bout);
        encoder.writeObject(document);
        encoder.close();
    }

    /**
     * オブジェクトを xml ファイルから読み込み、返します。<br>
     * 
     * @param file 読み込むファイル。
     * @return 読み込むオブジェクト。
     * @throws FileNotFoundException 指定されたファイルが指定されたディレクトリに存在しない場合、あるいは何らかの理由でオープンできない場合。
     * OKDocumentData のサブクラス、java.util のコレクション、String、基本型とそのラッパー以外のクラスや、
     * コレクションの変更以外のメソッドを含むファイルも、オープンできません。
     */
    public static Object open(File file) throws FileNotFoundException {
        // The whole file is read once with SAX, and it is opened again for XMLDecoder only if no
        // element was rejected.
        checkClassesAndMethods(file);
        BufferedInputStream bin = new BufferedInputStream(new FileInputStream(file));
        XMLDecoder decoder = new XMLDecoder(bin);
        try {
            return decoder.readObject();
        } finally {
            decoder.close();
        }
    }

    /** XMLDecoder が読む前に、ファイルのクラスとメソッドがすべて許されたものかを調べる。 */
    private static void checkClassesAndMethods(File file) throws FileNotFoundException {
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(file, new DefaultHandler() {
                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
                    String className = attributes.getValue("class");
                    // Example: <method name="put"> yields put, <void method="add"> yields add, and
                    // an element with neither attribute yields null, which skips the method check.
                    String methodName = qName.equals("method") ? attributes.getValue("name") : attributes.getValue("method");
                    // The XMLEncoder root element <java class="java.beans.XMLDecoder"> is the
                    // reason that decoder class is in the allowed list.
                    if (className != null && !isAllowedClass(className)) {
                        throw new SAXException("class " + className + " is not allowed");
                    }
                    if (methodName != null && !ALLOWED_METHODS.contains(methodName)) {
                        throw new SAXException("method " + methodName + " is not allowed");
                    }
                }
            });
        } catch (SAXParseException ex) {
            // 壊れた XML は、壊れたところまで読んだ要素がすべて許されたものなので、これまでどおり XMLDecoder に任せる。
        } catch (FileNotFoundException ex) {
            // Caught ahead of the IOException branch, which it extends, so a missing file keeps
            // its own message instead of being wrapped.
            throw ex;
        } catch (SAXException | ParserConfigurationException | IOException ex) {
            // Every other failure, including a rejected class or method, becomes a
            // FileNotFoundException naming the file, with the original exception kept as its
            // cause.
            FileNotFoundException notOpened = new FileNotFoundException(file + ": " + ex.getMessage());
            notOpened.initCause(ex);
            throw notOpened;
        }
    }

    private static boolean isAllowedClass(String className) {
        if (ALLOWED_CLASSES.contains(className)) {
            return true;
        }
        try {
            // 初期化せずに読み込んで型だけを調べる
            Class<?> c = Class.forName(className, false, Thread.currentThread().getContextClassLoader());
            // Example: java.util.ArrayList passes as a Collection and java.util.HashMap as a Map.
            // java.util.Date fails because it is neither, and a Collection class outside java.util
            // fails unless it also extends OKDocumentData.
            return OKDocumentData.class.isAssignableFrom(c) || (className.startsWith("java.util.")
                    && (Collection.class.isAssignableFrom(c) || Map.class.isAssignableFrom(c)));
        } catch (ClassNotFoundException ex) {
            // A name that cannot be loaded counts as not allowed.
            return false;
        }
    }

}
