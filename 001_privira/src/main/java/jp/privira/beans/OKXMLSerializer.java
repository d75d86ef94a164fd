package jp.privira.beans;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * オブジェクトの XML 直列化を提供します。<br>
 * XMLEncoder によってエンコードされるオブジェクトは、JavaBeans の原則に従わなければなりません。<br>
 * また、オブジェクトはデフォルトのコンストラクタを持っていなければなりません。<br>
 * デフォルトのコンストラクタをもたないクラスは、PersistenceDelegate を用いて 永続状態を提供できます。<br>
 * <br>
 */
public class OKXMLSerializer {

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
     */
    public static Object open(File file) throws FileNotFoundException {
        BufferedInputStream bin = new BufferedInputStream(new FileInputStream(file));
        XMLDecoder decoder = new XMLDecoder(bin);
        Object document = decoder.readObject();
        decoder.close();
        return document;
    }

}
