package jp.privira.lang;

/**
 * 定数の定義に使用します。<br>
 * 
 */
public interface OKConstants {
    /**
     * 値 0 の SECOND と表します。<br>
     */
    static final int SECOND = 0;
    /**
     * 値 1 の MINUTE と表します。<br>
     */
    static final int MINUTE = 1;
    /**
     * 値 2 の HOUR と表します。<br>
     */
    static final int HOUR = 2;
}
