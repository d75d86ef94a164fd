/*
 * Routes the application menu's About, Quit and Preferences commands to one shared static owner
 * through the JDK Desktop handlers. registerApplicationMenuOwner must run first. It stores the
 * owner, and every handler reads it when a command arrives, including the Preferences handler that
 * enablePrefs installs later.
 */
package jp.privira.macframework.eawt;

import java.awt.Desktop;
import java.awt.desktop.AboutEvent;
import java.awt.desktop.AboutHandler;
import java.awt.desktop.PreferencesEvent;
import java.awt.desktop.PreferencesHandler;
import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;

/**
 * Mac OS X のアプリケーションメニュー(About, Preferences..., Quit)を
 * {@link OKApplicationMenuOwner} に渡します。<br>
 * JDK 標準の {@link java.awt.Desktop} のハンドラを使います。<br>
 */
public class OKOSXAdapter {

    private static OKApplicationMenuOwner owner; // メニューのイベントを受け取るオーナー。

    /**
     * アプリケーションメニューの About と Quit をオーナーに渡します。<br>
     * 
     * @param menuOwner メニューのイベントを受け取るオーナー。
     */
    public static void registerApplicationMenuOwner(OKApplicationMenuOwner menuOwner) {
        // The owner is stored before the handlers are set. The handlers read the field at event
        // time, so a later call replaces the owner for all of them.
        owner = menuOwner;
        Desktop desktop = Desktop.getDesktop();
        desktop.setAboutHandler(new AboutHandler() {
            public void handleAbout(AboutEvent e) {
                owner.about();
            }
        });
        desktop.setQuitHandler(new QuitHandler() {
            // Desktop expects every quit request to be answered. cancelQuit is reached only when
            // owner.quit() returns, so an owner that exits the JVM itself ends the application.
            public void handleQuitRequestWith(QuitEvent e, QuitResponse response) {
                owner.quit();
                // quit() が終了しなかった場合は終了を取り消す。
                response.cancelQuit();
            }
        });
    }

    /**
     * アプリケーションメニューの Preferences... を有効または無効にします。<br>
     * 
     * @param enabled 有効にする場合は true。
     */
    public static void enablePrefs(boolean enabled) {
        // When disabled, the handler passed stays null, which removes the Preferences handler so
        // Desktop disables that menu item.
        PreferencesHandler handler = null;
        if (enabled) {
            handler = new PreferencesHandler() {
                public void handlePreferences(PreferencesEvent e) {
                    owner.preferences();
                }
            };
        }
        Desktop.getDesktop().setPreferencesHandler(handler);
    }
}
