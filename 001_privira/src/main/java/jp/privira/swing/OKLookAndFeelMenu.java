/*
 * Builds a Swing menu with one radio item for each look and feel installed in UIManager. Choosing
 * an item switches to that look and feel and restyles the window that holds the menu. Opening the
 * menu checks the item that matches the current look and feel. The items share one ButtonGroup,
 * and their positions line up with the lAFs array.
 */
package jp.privira.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class OKLookAndFeelMenu extends JMenu
{
    ButtonGroup lAFButtonGroup = new ButtonGroup();
    UIManager.LookAndFeelInfo lAFs[];
    /**
     * Entry i is the item for lAFs[i], so the menu listener can turn a matching index back into
     * its item.
     */
    JRadioButtonMenuItem lAFRadioButtonMenuItems[];

    public OKLookAndFeelMenu(String label)
    {
	super(label);
	lAFs = UIManager.getInstalledLookAndFeels();
	lAFRadioButtonMenuItems = new JRadioButtonMenuItem[lAFs.length];
	
	for( int i = 0; i < lAFs.length; i++ ) {
	    lAFRadioButtonMenuItems[i] = new JRadioButtonMenuItem(new LookAndFeelAction(i));
	    add(lAFRadioButtonMenuItems[i]);
	    lAFButtonGroup.add(lAFRadioButtonMenuItems[i]);
	}
	
	addMenuListener(new LookAndFeelMenuListener());
    }

    class LookAndFeelAction extends AbstractAction
    {
	int index;
	
	/**
	 * Stores only the index, so the label and the switch both read the same lAFs entry.
	 */
	LookAndFeelAction(int index)
	{
	    this.index = index;
	    putValue(Action.NAME, lAFs[index].getName());
	}
	
	public void actionPerformed(ActionEvent e)
	{
	    try {
		UIManager.setLookAndFeel(lAFs[index].getClassName());
		// Restyles every component under the top-level ancestor, found through the enclosing menu,
		// so the whole window takes on the new look.
		SwingUtilities.updateComponentTreeUI(getTopLevelAncestor());
	    } catch (UnsupportedLookAndFeelException ex) {
		// Each failure is only printed, and the previous look and feel stays in effect.
		System.out.println(ex);
	    } catch (ClassNotFoundException ex) {
		System.out.println(ex);
	    } catch (InstantiationException ex) {
		System.out.println(ex);
	    } catch (IllegalAccessException ex) {
		System.out.println(ex);
	    };
	}
    };

    class LookAndFeelMenuListener implements MenuListener
    {
	public void menuSelected(MenuEvent e) {
	    String lAFName = UIManager.getLookAndFeel().getName();
	    for( int i = 0; i < lAFs.length; i++ ) {
		// Uses startsWith rather than equals, so a current name that extends an installed name
		// still matches; if several names match, the ButtonGroup leaves the last one checked.
		if( lAFName.startsWith(lAFs[i].getName()) ) {
		    lAFRadioButtonMenuItems[i].setSelected(true);
		}
	    }
	}
	public void menuDeselected(MenuEvent e) {}
	public void menuCanceled(MenuEvent e) {}
    }
}
