package jp.privira.macframework.eawt;

/**
 * アプリケーションのメインメニューへのイベントハンドラを定義します。<br>
 */
public interface OKApplicationMenuOwner {
    /**
     * 「このアプリケーションの情報」に対するActionが実装されます。<br>
     */
    public void about();

    /**
     * 「環境設定」に対するActionが実装されます。<br>
     */
    public void preferences();

    /**
     * 「終了」に対するActionが実装されます。<br>
     */
    public void quit();
}
