/*
 * Drives the library's Swing components much as a user would and checks the state they leave. Most
 * tests build their windows and dialogs on the event thread, find labels and buttons by walking
 * the component tree with find and button, and click them. SampleApplet records which lifecycle
 * calls the library makes on it. After each test every window is disposed, so no dialog or frame
 * reaches the next test.
 */
package jp.privira.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import jp.privira.lang.OKConstants;
import jp.privira.util.OKTimeUtil;

import org.junit.After;
import org.junit.Test;

/** The library's Swing components, through their public calls. */
public class OKSwingComponentsTest {

	/**
	 * Window.getWindows also lists hidden windows, so every dialog and frame made by a test is
	 * disposed, on the event thread.
	 */
	@After
	public void closeWindows() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	/**
	 * Depth-first walk of the whole tree below root, in child order, with root itself not tested.
	 * A match is added before its own descendants, and every Swing component is a Container, so
	 * the walk descends into each one.
	 */
	static <T> List<T> find(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(find((Container) c, type));
			}
		}
		return found;
	}

	/**
	 * Returns the first button in find's order whose text equals text exactly. A missing button
	 * fails the test with an AssertionError instead of returning null.
	 */
	static JButton button(Container root, String text) {
		for (JButton b : find(root, JButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** An applet of the library's caller, that records what the library calls. */
	public static class SampleApplet extends OKApplicationApplet {
		/**
		 * Set by the constructor so the test can reach the instance that startApplication creates
		 * from the class name alone.
		 */
		static SampleApplet started;
		boolean initialized;
		boolean quitted;

		public SampleApplet() {
			started = this;
		}

		@Override
		public void init() {
			initialized = true;
		}

		@Override
		public void quit() {
			quitted = true;
		}
	}

	@Test
	public void startsAnAppletAsAnApplication() throws Exception {
		// invokeAndWait makes sure the frame is fully built before the assertions below read it.
		SwingUtilities.invokeAndWait(() -> OKApplicationApplet.startApplication(SampleApplet.class.getName()));
		SampleApplet applet = SampleApplet.started;
		Frame frame = applet.getApplicationFrame();
		// The class name is "jp.privira.swing.OKSwingComponentsTest$SampleApplet", and the title
		// must be its part after the last package dot, with the $ of the nested class kept.
		assertEquals("OKSwingComponentsTest$SampleApplet", frame.getTitle());
		assertTrue(frame.isVisible());
		assertSame(frame, SwingUtilities.getWindowAncestor(applet));
		assertTrue(applet.initialized);
		assertFalse(applet.getAppletFlag());
		// A WINDOW_CLOSING event dispatched through the frame must lead the library to call the
		// applet's quit.
		SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		assertTrue(applet.quitted);
	}

	@Test
	public void aboutBoxShowsTheProductAndOKHidesIt() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			OKAboutBox box = new OKAboutBox(new ImageIcon(), "Product", "2.1", "Copyright X");
			box.setVisible(true);
			List<String> texts = new ArrayList<>();
			for (JLabel label : find(box, JLabel.class)) {
				texts.add(label.getText());
			}
			// The version is shown with a prefix, so "2.1" must appear as "Version 2.1".
			assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Product", "Version 2.1", "Copyright X")));
			button(box, "OK").doClick();
			assertFalse(box.isVisible());
			// The no-argument constructor must still build an OK button.
			assertNotNull(button(new OKAboutBox(), "OK"));
		});
	}

	@Test
	public void documentsSaverDialogListsFilesAndReportsTheChoice() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			OKDocumentsSaverDialog dialog = new OKDocumentsSaverDialog(null, false);
			File[] files = {new File("a.txt"), new File("b.txt"), new File("c.txt")};
			dialog.setUnsavedFiles(files);
			dialog.showSaveBeforeQuittingDialog();
			// Expects one row per file and three columns: a check value starting true, the file
			// name and its absolute path, with row 1 holding b.txt.
			JTable table = find(dialog, JTable.class).get(0);
			assertEquals(3, table.getRowCount());
			assertEquals(3, table.getColumnCount());
			assertEquals(Arrays.asList(true, "b.txt", files[1].getAbsolutePath()),
					Arrays.asList(table.getValueAt(1, 0), table.getValueAt(1, 1), table.getValueAt(1, 2)));

			// unchecking a file turns Save All into Save Selected
			table.changeSelection(1, 0, false, false);
			// Editing cell (1, 0) installs the check box editor, and clicking it toggles row 1
			// off, which getChecked must then report.
			table.editCellAt(1, 0);
			((JCheckBox) table.getEditorComponent()).doClick();
			assertFalse(dialog.getChecked(1));
			button(dialog, "Save Selected").doClick();
			assertEquals(OKDocumentsSaverDialog.SAVE_VALUE, dialog.getValue());
			// Only row 1 was unchecked, so rows 0 and 2 stay checked after the dialog closes.
			assertTrue(dialog.getChecked(0) && !dialog.getChecked(1) && dialog.getChecked(2));
			assertFalse(dialog.isVisible());

			// Each button sets getValue to its own constant, and the same dialog object serves
			// both the Save Selected and Save All forms.
			dialog.showSaveSelectedDialog();
			button(dialog, "Don't Save").doClick();
			assertEquals(OKDocumentsSaverDialog.DO_NOT_SAVE_VALUE, dialog.getValue());
			button(dialog, "Cancel").doClick();
			assertEquals(OKDocumentsSaverDialog.CANCEL_VALUE, dialog.getValue());
		});
	}

	@Test
	public void oneDocumentSaverDialog() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			OKOneDocumentSaverDialog dialog = new OKOneDocumentSaverDialog(null, false);
			// Non-modal so that setVisible(true) in the loop returns at once; a modal dialog shown
			// on the event thread would block until a button hid it.
			dialog.setModal(false);
			dialog.setUnsavedFile(new File("memo.txt"));
			dialog.showSaveBeforeClosingDialog();
			List<String> texts = new ArrayList<>();
			for (JLabel label : find(dialog, JLabel.class)) {
				texts.add(label.getText());
			}
			// The label must show the file's name with "File Name: " in front of it.
			assertTrue(texts.toString(), texts.contains("File Name: memo.txt"));
			String[][] choices = {{"Save", OKOneDocumentSaverDialog.SAVE_VALUE},
					{"Don't Save", OKOneDocumentSaverDialog.DO_NOT_SAVE_VALUE}, {"Cancel", OKOneDocumentSaverDialog.CANCEL_VALUE}};
			// Each round reopens the dialog, clicks one button, and checks that the matching value
			// is set and the dialog hidden.
			for (String[] choice : choices) {
				dialog.setVisible(true);
				button(dialog, choice[0]).doClick();
				assertEquals(choice[1], dialog.getValue());
				assertFalse(dialog.isVisible());
			}
		});
	}

	@Test
	public void lookAndFeelMenuSwitches() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The current look and feel is saved here and restored at the end, so the switch does
			// not carry over into other tests.
			String before = UIManager.getLookAndFeel().getClass().getName();
			OKLookAndFeelMenu menu = new OKLookAndFeelMenu("Look");
			JFrame frame = new JFrame();
			frame.setJMenuBar(new JMenuBar());
			frame.getJMenuBar().add(menu);
			UIManager.LookAndFeelInfo[] installed = UIManager.getInstalledLookAndFeels();
			// The menu must have one radio item per installed look and feel, in the same order, so
			// the last item matches the last installed entry.
			assertEquals(installed.length, menu.getItemCount());
			JRadioButtonMenuItem last = (JRadioButtonMenuItem) menu.getItem(installed.length - 1);
			assertEquals(installed[installed.length - 1].getName(), last.getText());
			last.doClick();
			assertEquals(installed[installed.length - 1].getClassName(), UIManager.getLookAndFeel().getClass().getName());
			// After setSelected(true) on the menu, the item of the look and feel in use, here the
			// last one clicked, must be selected.
			menu.setSelected(true);
			assertTrue(last.isSelected());
			try {
				UIManager.setLookAndFeel(before);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void rightAndWrongIconsLoad() {
		for (ImageIcon icon : Arrays.asList(OKRightOrWrongIcon.getRightIcon(), OKRightOrWrongIcon.getWrongIcon())) {
			// COMPLETE means the image data loaded fully. An image that fails to load gives
			// ERRORED and an icon width of -1.
			assertEquals(MediaTracker.COMPLETE, icon.getImageLoadStatus());
			assertTrue(icon.getIconWidth() > 0);
		}
	}

	@Test
	public void tableShowsComponentsAndFindsTheDropIndex() {
		OKTable table = new OKTable(new DefaultTableModel(new Object[] {"on", "name"}, 0));
		JCheckBox box = new JCheckBox();
		((DefaultTableModel) table.getModel()).addRow(new Object[] {box, "one"});
		((DefaultTableModel) table.getModel()).addRow(new Object[] {new JCheckBox(), "two"});
		table.setRowHeight(30);
		table.setSize(200, 60);
		// A JCheckBox stored as a cell value must itself be returned as both renderer and editor
		// component, while the String column gets a different renderer.
		assertSame(box, table.getCellRenderer(0, 0).getTableCellRendererComponent(table, box, false, false, 0, 0));
		assertSame(box, table.getCellEditor(0, 0).getTableCellEditorComponent(table, box, false, 0, 0));
		assertFalse(table.getCellRenderer(0, 1) == table.getCellRenderer(0, 0));
		int h = table.getRowHeight();
		// With h = 30, the insert index is the nearest row boundary. y = 14, in the upper half of
		// row 0, gives 0, and y = 16, in its lower half, gives 1. y = 59, in the lower half of row
		// 1, gives 2, one past the last row.
		assertEquals(0, table.getInsertIndex(new Point(5, h / 2 - 1)));
		assertEquals(1, table.getInsertIndex(new Point(5, h / 2 + 1)));
		assertEquals(2, table.getInsertIndex(new Point(5, 2 * h - 1)));
		// With a drag marked as over the table, updateInsertIndex stores the boundary at y = h,
		// between rows 0 and 1, as index 1.
		table.setDropTargetDragging(true);
		table.updateInsertIndex(new Point(5, h));
		assertEquals(1, table.getInsertIndex());
		// the drop indicator stands at the bottom of a row that was made taller, not at one row height
		table.setRowHeight(0, 50);
		table.setSize(200, 80);
		// The same table is painted with the drag flag on and off, and pixels are compared between
		// the two images.
		BufferedImage dragging = new BufferedImage(200, 80, BufferedImage.TYPE_INT_RGB);
		table.paint(dragging.getGraphics());
		table.setDropTargetDragging(false);
		BufferedImage still = new BufferedImage(200, 80, BufferedImage.TYPE_INT_RGB);
		table.paint(still.getGraphics());
		// y = 48 is just above row 0's new bottom of 50, where the indicator changes the pixel. y
		// = 28 is near the old one-row-height position, where both images must match.
		assertTrue(dragging.getRGB(0, 48) != still.getRGB(0, 48));
		assertEquals(still.getRGB(0, h - 2), dragging.getRGB(0, h - 2));
	}

	@Test
	public void timeEditorOffersSecondMinuteHour() {
		OKTimeEditorPanel panel = new OKTimeEditorPanel();
		JComboBox units = panel.getTimeUnitComboBox();
		// The unit combo box must list exactly second, minute and hour, in that order.
		assertEquals(3, units.getItemCount());
		assertEquals(Arrays.asList("second", "minute", "hour"),
				Arrays.asList(units.getItemAt(0), units.getItemAt(1), units.getItemAt(2)));
		int[] unitCodes = {OKConstants.SECOND, OKConstants.MINUTE, OKConstants.HOUR};
		int[] seconds = {2, 120, 7200};
		for (int i = 0; i < 3; i++) {
			// Unit codes and combo box indexes must map to each other both ways, and seconds(2,
			// unit) gives 2, 120 and 7200 for the three units.
			int index = panel.getTimeUnitComboBoxIndexOfTimeUnit(unitCodes[i]);
			assertEquals(unitCodes[i], panel.getTimeUnitOfTimeUnitComboBoxIndex(index));
			assertEquals(seconds[i], OKTimeUtil.seconds(2, panel.getTimeUnitOfTimeUnitComboBoxIndex(index)));
		}
		// 3 is not one of the three unit codes, so its index is -1.
		assertEquals(-1, panel.getTimeUnitComboBoxIndexOfTimeUnit(3));
		// 0 is the spinner's lower bound, so getPreviousValue there gives null.
		panel.getTimeSpinner().setValue(0);
		assertEquals(null, panel.getTimeSpinner().getPreviousValue());
	}
}
