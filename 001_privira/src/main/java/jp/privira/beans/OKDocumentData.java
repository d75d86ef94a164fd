package jp.privira.beans;

import java.io.Serializable;

/**
 * このクラスは、ファイルに保存するJavaBeansのスーパークラスです。<br>
 * 
 * @see OKXMLSerializer#save(java.lang.Object, java.io.File)
 * @see OKXMLSerializer#open(java.io.File)
 */
public class OKDocumentData implements Serializable {

    private int documentVersion;

    /**
     * 
     * @return documentVersion
     */
    public int getDocumentVersion() {
        return documentVersion;
    }

    /**
     * 
     * @param documentVersion セットされる documentVersion。
     */
    public void setDocumentVersion(int documentVersion) {
        this.documentVersion = documentVersion;
    }

}
