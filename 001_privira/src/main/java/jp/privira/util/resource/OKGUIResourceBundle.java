/*
 * Wraps a ResourceBundle so that lookups fall back to a default instead of throwing. The
 * constructor loads the bundle once for the default locale and keeps null when it cannot be found.
 * Each getString call checks both the bundle and the key before reading. getStringList builds on
 * the one-argument getString and hands the value to OKStringTokenizer with a comma delimiter.
 */
package jp.privira.util.resource;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import jp.privira.util.OKStringTokenizer;

/**
 * GUIコンポーネントのローカライズ用リソースバンドルです。<br>
 * デフォルトロケールの {@link ResourceBundle} を読み、バンドルやキーが無い場合はデフォルト値を返します。<br>
 */
public class OKGUIResourceBundle {

    private ResourceBundle bundle; // 読み込んだリソースバンドル。見つからない場合は null。

    /**
     * OKGUIResourceBundle を生成します。
     * 
     * @param baseName リソースバンドルの基底名。
     */
    public OKGUIResourceBundle(String baseName) {
        try {
            bundle = ResourceBundle.getBundle(baseName);
        } catch (MissingResourceException ex) {
            // Null marks a missing bundle, which getString tests so that every later lookup
            // returns its default.
            bundle = null;
        }
    }

    /**
     * キーに対応する文字列を返します。無い場合は null を返します。
     */
    public String getString(String key) {
        return getString(key, null);
    }

    /**
     * キーに対応する文字列を返します。無い場合は defaultValue を返します。
     */
    public String getString(String key, String defaultValue) {
        // Checking containsKey first avoids the MissingResourceException that bundle.getString
        // throws for an absent key.
        if (bundle == null || !bundle.containsKey(key)) {
            return defaultValue;
        }
        return bundle.getString(key);
    }

    /**
     * カンマで区切られた値をリストにして返します。無い場合は空のリストを返します。
     */
    public List<String> getStringList(String key) {
        String value = getString(key);
        // A missing bundle or key gives a new, empty, mutable list rather than null.
        if (value == null) {
            return new ArrayList<String>();
        }
        return new OKStringTokenizer(value, ",").getTokenList();
    }
}
