package jp.privira.swing;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JApplet;
import javax.swing.JFrame;

/**
 * アプレットをアプリケーションとしても起動できるようにする JApplet のサブクラスです。<br>
 * <p>
 * アプリケーションとして起動する例:
 * <pre>
 * public class Main {
 * 
 *     public static void main(String[] args) {
 *         OKApplicationApplet.startApplication("SampleApplet");
 *     }
 * }
 * </pre>
 * <p>
 * startApplication は、引数に指定されたクラスのインスタンスを生成し、その newApplication を呼び出します。<br>
 * <p>
 * newApplication では次の処理を行います。<br>
 * <ol>
 * <li>フラッグ appletFlag を false にセットします。
 * <li>クラス名をタイトルとする JFrame を生成します。
 * <li>init を呼び出します。
 * <li>JFrame にこのアプレットを追加し、pack して可視状態にします。
 * </ol>
 * 
 * @see java.applet.Applet#init()
 */
public abstract class OKApplicationApplet extends JApplet {

    /**
     * This is static, so one name is shared by every instance, and each construction overwrites
     * it.
     */
    private static String applicationAppletName;  // アプリケーションアプレットのクラス名。
    private String productName;          // ownerアプリケーション名。
    private String version;              // ownerアプリケーションversion。
    private String copyright;            // ownerアプリケーションのCopyright文字列。

    private boolean appletFlag = true;   // アプレットとして動作している場合は true、アプリケーションの場合は false。

    /**
     * アプリケーションとして起動した場合のフレームです。
     * (Appletにおいては null です。)
     */
    private JFrame applicationFrame;

    /**
     * OKApplicationApplet を生成します。<br>
     */
    public OKApplicationApplet() {
        // When called through startApplication, this replaces the given name with the class name
        // of the instance actually created.
        applicationAppletName = this.getClass().getName();
    }

    /**
     * 初期化処理です。newApplication からも呼ばれます。<br>
     */
    @Override
	public void init() {
    }

    /**
     * メッセージと Java の情報、例外のスタックトレースを出力します。<br>
     * メッセージが "Error" で始まる場合は終了します。<br>
     * 
     * @param information メッセージ。
     * @param ex 発生した例外。null の場合はスタックトレースを出力しません。
     */
    protected static void information(String information, Exception ex) {
        System.out.println(information);
        System.out.println("java.version : " + System.getProperty("java.version"));
        System.out.println("java.vendor : " + System.getProperty("java.vendor"));

        if (ex != null) {
            // The class name is compared exactly, so subclasses of InvocationTargetException take
            // the else branch. For the exact class, the wrapped target exception's trace is
            // printed instead of the wrapper's.
            if (ex.getClass().getName().compareTo("java.lang.reflect.InvocationTargetException") == 0) {
                ((InvocationTargetException)ex).getTargetException().printStackTrace();
            } else {
                ex.printStackTrace();
            }
        }

        // エラーが発生した場合にexit(終了)します。情報通知程度ならexitしません。
        if (information.indexOf("Error") == 0) {
            // Exits with status 0 even on error.
            System.exit(0);
        }
    }

    /**
     * 指定されたクラスのアプレットを生成し、アプリケーションとして起動します。<br>
     * 生成に失敗した場合はエラーメッセージを出力して終了します。<br>
     * 
     * @param name アプリケーションアプレットのクラス名。
     * @see #newApplication()
     */
    protected static void startApplication(String name) {
        applicationAppletName = name;
        try {
            // Requires an accessible no-argument constructor. A class that is not an
            // OKApplicationApplet fails the cast, and that failure also ends in information with
            // an "Error" message, which exits.
            OKApplicationApplet applicationApplet = (OKApplicationApplet) Class.forName(name).newInstance();
            applicationApplet.newApplication();
        } catch (Exception error) {
            information("Error : I can not create OKApplicationApplet or newApplication().", error);
        }
    }

    /**
     * Applet を Application に変更するために、 {@link #appletFlag} に {@code false} をセットし、
     * フレームを生成して {@code Applet#init} を呼び出します。<br>
     * その後、フレームにこのアプレットを追加して表示します。<br>
     * 
     * @see #startApplication(java.lang.String)
     */
    public void newApplication() {
        // Set before init so that init can tell through getAppletFlag that it runs as an
        // application.
        appletFlag = false;

        // クラス名（パッケージ名を除く）をフレームのタイトルにする。
        String title = applicationAppletName.substring(applicationAppletName.lastIndexOf(".") + 1);

        applicationFrame = new JFrame(title);

        // init runs after the frame exists, so init can use getApplicationFrame.
        init();
        applicationFrame.addWindowListener(new WindowAdapter() {

            /**
             * フレームの閉じるボタンが押されたときに quit を呼び出します。
             */
            @Override
			public void windowClosing(WindowEvent e) {
                // By default quit calls System.exit. A subclass that overrides quit decides
                // whether the frame closes at all, since the close operation does nothing.
                quit();
            }

            /**
             * フレームが最小化されたときに stop を呼び出します。
             */
            @Override
			public void windowIconified(WindowEvent e) {
                // stop and start mirror the applet lifecycle when the frame is minimized and
                // restored.
                stop();
            }

            /**
             * フレームが元に戻されたときに start を呼び出します。
             */
            @Override
			public void windowDeiconified(WindowEvent e) {
                start();
            }
        });

        // 閉じる処理は windowClosing から quit に任せる。
        applicationFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        // Added after init so that components created in init are included when the frame is
        // packed.
        applicationFrame.add(this, BorderLayout.CENTER);

        applicationFrame.pack();
        applicationFrame.setVisible(true);
    }

    /**
     * アプリケーションアプレットのクラス名を返します。パッケージ名を含みます。
     * @return アプリケーションアプレットのクラス名。
     */
    public static String getApplicationAppletName() {
        return applicationAppletName;
    }

    /**
     * アプリケーションアプレットのクラス名をセットします。
     * パッケージ名を含みます。
     * @param applicationAppletName {@link #getApplicationAppletName()}
     */
    public static void setApplicationAppletName(String applicationAppletName) {
        OKApplicationApplet.applicationAppletName = applicationAppletName;
    }

    /**
     * ownerアプリケーション名を得ます。<br>
     * @return owner アプリケーション名。
     * @see #getVersion()
     * @see #getCopyright()
     * @see #setProductName(java.lang.String)
     */
    public String getProductName() {
        return productName;
    }

    /**
     * ownerアプリケーション名をセットすることができます。（初期化時は、null が返ります。）<br>
     * @param productName セットされる ownerアプリケーション名。
     * @see #getProductName()
     * @see #setVersion(java.lang.String)
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * ownerアプリケーションバージョンを得ます。<br>
     * @return {@link #version}。
     * @see #getProductName()
     * @see #getCopyright()
     * @see #setVersion(java.lang.String)
     */
    public String getVersion() {
        return version;
    }

    /**
     * ownerアプリケーションバージョンをセットします。（初期化時は、null が返ります。）<br>
     * @param version セットされる ownerアプリケーションバージョン。
     * @see #getVersion()
     * @see #setProductName(java.lang.String)
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * ownerアプリケーションのCopyright文字列を得ます。<br>
     * @return {@link #copyright}。
     * @see #getProductName()
     * @see #getVersion()
     * @see #setCopyright(java.lang.String)
     */
    public String getCopyright() {
        return copyright;
    }

    /**
     * ownerアプリケーションのCopyright文字列をセットします。<br>
     * （初期化時は、null が返ります。）<br>
     * @param copyright セットされる Copyright文字列。
     * @see #getCopyright()
     * @see #setVersion(java.lang.String)
     */
    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    /**
     * applet だったら true。application だったらfalse を返します。<br>
     * @return {@link #appletFlag}。
     */
    public boolean getAppletFlag() {
        return appletFlag;
    }

    /**
     * applet だったら true。application だったらfalse をセットします。<br>
     * （初期化時は、true が返ります。）<br>
     * @param appletFlag セットされる 値。
     * @see #getAppletFlag()
     */
    public void setAppletFlag(boolean appletFlag) {
        this.appletFlag = appletFlag;
    }

    /**
     * アプリケーションとして起動した場合のフレームを返します。<br>
     * @return {@link #applicationFrame}。
     */
    public JFrame getApplicationFrame() {
        return applicationFrame;
    }

    /**
     * アプリケーションのフレームをセットします。<br>
     * 
     * @param applicationFrame セットされるフレーム。
     * @see #getApplicationFrame()
     */
    public void setApplicationFrame(JFrame applicationFrame) {
        this.applicationFrame = applicationFrame;
    }

    /**
     * このApplication を閉じます。<br>
     * {@code java.lang.System#exit} を呼び出します。<br>
     * 終了時に別の処理が必要な場合は、サブクラスでこのメソッドを上書きして使用することができます。<br>
     * @see #getApplicationFrame()
     */
    public void quit() {
        // Ends the whole JVM, not just this frame.
        System.exit(0);
    }
}
