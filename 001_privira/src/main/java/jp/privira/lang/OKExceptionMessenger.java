package jp.privira.lang;

/**
 * 例外の一般共通のメッセージを提供します。<br>
 * 
 * getMessage() メソッドで得られたメッセージの前に、例外の略称を付けます。<br>
 * 略称は各例外の種類によって、サブクラスの getPlainName() で決まります。<br>
 * 
 * 
 * @see java.lang.Exception#getMessage()
 * 
 */
public abstract class OKExceptionMessenger {
    /**
     * Exception の例外メッセージを得ます。<br>
     * 
     * @param ex 例外。
     * @param carriageFlag キャリッジ(改行)をするかしないかのフラグ。true のときキャリッジをします。false でしません。
     * @return Exception の例外メッセージ。
     * @see java.lang.Exception
     */
    public String getPlainMessage(Exception ex, boolean carriageFlag) {
        String message;
        if (ex.getMessage() == null) {
            message = "<html>" + getPlainName(ex);
        } else {
            if (carriageFlag == true) {
                // 改行する。
                message = "<html>" + getPlainName(ex) + ": " + "<br>" + ex.getMessage();
            } else {
                // 改行しない。
                message = "<html>" + getPlainName(ex) + ": " + ex.getMessage();
            }
        }
        return message;
    }

    /**
     * Exception の例外メッセージを得ます。<br>
     * 改行なしと同じ動作となります。<br>
     * 
     * @param ex 例外。
     * @return Exception の例外メッセージ。
     * @see java.lang.Exception
     */
    public String getPlainMessage(Exception ex) {
        return getPlainMessage(ex, false);
    }

    /**
     * 例外からその略称を得ます。<br>
     * そして、抽象メソッドです。<br>
     * 
     * @param ex 例外。
     * @return 例外に対する略称。
     */
    public abstract String getPlainName(Exception ex);

}
