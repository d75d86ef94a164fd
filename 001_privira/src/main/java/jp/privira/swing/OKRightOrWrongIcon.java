/*
 * Loads two icons once, when the class is initialized. Their file names come from the
 * OKRightOrWrongResources bundle under the keys icon.right and icon.wrong and are resolved as
 * resources relative to this class. Each getter returns the same shared ImageIcon on every call.
 */
package jp.privira.swing;

import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public class OKRightOrWrongIcon
{
    static ResourceBundle resBundle =
	ResourceBundle.getBundle("jp.privira.swing.resources.OKRightOrWrongResources");

    static String rightIconFileName = resBundle.getString("icon.right");

    static URL rightIconURL =
	OKRightOrWrongIcon.class.getResource(rightIconFileName);

    static ImageIcon rightIcon = new ImageIcon(rightIconURL);

    static String wrongIconFileName = resBundle.getString("icon.wrong");

    static URL wrongIconURL =
	OKRightOrWrongIcon.class.getResource(wrongIconFileName);

    static ImageIcon wrongIcon = new ImageIcon(wrongIconURL);

    public OKRightOrWrongIcon() {}
    
    public static ImageIcon getRightIcon()
    {
	return rightIcon;
    }
    
    public static ImageIcon getWrongIcon()
    {
	return wrongIcon;
    }
}
