package jp.privira.swing;

import javax.swing.JPanel;

/**
 * ドキュメントを編集する GUI のベースクラスです。<br>
 * 
 */
public abstract class OKDocumentPanel extends JPanel {
    /**
     * Only setDocumentChanged changes this flag. Nothing here clears it after a save, so callers
     * must reset it to false themselves.
     */
    private boolean documentChanged = false;  // ドキュメントが更新されたら true。
    
    /**
     * ドキュメントが更新されたかどうかを返します。<br>
     * @return true のときドキュメントが更新されています。
     * @see #setDocumentChanged(boolean)
     */
    public boolean getDocumentChanged() {
        return documentChanged;
    }
    /**
     * ドキュメントが更新された場合に呼び出してください。<br>
     * 通常は、キーストロークイベントやマウスの 「編集」「取り消し」「スタイル変更」「ドラッグ＆ドロップ」「カット＆ペースト」といった編集イベントが発生した場合です。<br>
     * @param newDocumentChanged セットされる値。
     * @see #getDocumentChanged()
     */
    public void setDocumentChanged(boolean newDocumentChanged) {
        documentChanged = newDocumentChanged;
    }
}
