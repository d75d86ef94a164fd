/*
 * Drives the graph panel's equation table through its public calls. The tests cover adding,
 * duplicate and rejected equations, deleting by key, moving rows by drop, copying dropped
 * equations, and the drawer's mouse modes and cursors. The helper equations checks that the table
 * and the panel's equation list stay in step, with column 1 of each row matching getEquation. add
 * clears the selection first, so each equation goes to the end.
 */
package jp.privira.calcengine.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import jp.privira.calcengine.OKFormulaNodeParseException;

import org.junit.Before;
import org.junit.Test;

/** The graph panel's equations table and drawer modes. */
public class OKGraphPanelTest {
	private OKGraphPanel panel;

	@Before
	public void createPanel() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			panel = new OKGraphPanel();
			// Sized and laid out so the table has rows of a known height for the drop points.
			panel.setSize(800, 500);
			panel.doLayout();
		});
	}

	private List<String> equations() {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < panel.getEquationsTable().getRowCount(); i++) {
			assertEquals(panel.getEquation(i).getText(), panel.getEquationsTable().getValueAt(i, 1));
			texts.add(panel.getEquation(i).getText());
		}
		return texts;
	}

	private void add(String... equations) {
		for (String e : equations) {
			panel.getEquationsTable().clearSelection();
			panel.addEquation(e);
		}
	}

	private void select(int... rows) {
		panel.getEquationsTable().clearSelection();
		for (int r : rows) {
			panel.getEquationsTable().addRowSelectionInterval(r, r);
		}
	}

	/** The point that drops before the given row. */
	private Point before(int row) {
		// The y of the row's top edge, with rows of equal height. Among four rows, before(4) is
		// the bottom edge, dropping after the last row.
		return new Point(10, row * panel.getEquationsTable().getRowHeight());
	}

	@Test
	public void addEquationShowsItDrawnInTheTable() {
		add("y=x^2-2");
		assertEquals(Arrays.asList("y=x^2-2"), equations());
		// Column 0 holds a check box tied to the equation's drawn flag, so unchecking it stops the
		// equation being drawn.
		JCheckBox drawn = (JCheckBox) panel.getEquationsTable().getValueAt(0, 0);
		assertTrue(drawn.isSelected());
		assertTrue(panel.getEquation(0).isDrawn());
		drawn.setSelected(false);
		assertFalse(panel.getEquation(0).isDrawn());
		// The added row is left selected.
		assertTrue(panel.getEquationsTable().isRowSelected(0));
	}

	@Test
	public void addRules() {
		add("y=1", "y=2");
		// with a selected row the new equation goes above it
		select(0);
		panel.addEquation("y=3");
		assertEquals(Arrays.asList("y=3", "y=1", "y=2"), equations());
		assertTrue(panel.getEquationsTable().isRowSelected(0));
		// a duplicate is drawn again and selected, not added
		((JCheckBox) panel.getEquationsTable().getValueAt(2, 0)).setSelected(false);
		panel.addEquation("y=2");
		assertEquals(3, equations().size());
		assertTrue(panel.getEquation(2).isDrawn());
		assertTrue(panel.getEquationsTable().isRowSelected(2));
		// only y= equations are taken; bad ones throw and add nothing
		panel.addEquation("x+1");
		try {
			panel.addEquation("y=1+");
			fail();
		} catch (OKFormulaNodeParseException expected) {
		}
		assertEquals(3, equations().size());
	}

	@Test
	public void deleteKeyRemovesTheSelectedEquations() {
		add("y=1", "y=2", "y=3", "y=4");
		select(1);
		pressOnTable(KeyEvent.VK_DELETE);
		assertEquals(Arrays.asList("y=1", "y=3", "y=4"), equations());
		// After a delete, the selection moves to the row now at the deleted index.
		assertTrue(panel.getEquationsTable().isRowSelected(1));
		select(2);
		pressOnTable(KeyEvent.VK_BACK_SPACE);
		assertEquals(Arrays.asList("y=1", "y=3"), equations());
		// Deleting the last row, index 2, moves the selection to index 1, the new last row.
		assertTrue(panel.getEquationsTable().isRowSelected(1));
		select(0, 1);
		pressOnTable(KeyEvent.VK_DELETE);
		assertEquals(Arrays.asList(), equations());
	}

	private void pressOnTable(int keyCode) {
		// as the focused table hands the key on to its listeners
		KeyEvent e = new KeyEvent(panel.getEquationsTable(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
				keyCode, KeyEvent.CHAR_UNDEFINED);
		// Listeners are called directly, so neither focus nor the event queue is needed.
		for (KeyListener l : panel.getEquationsTable().getKeyListeners()) {
			l.keyPressed(e);
		}
	}

	@Test
	public void dropWithinTheTableMovesAndFromElsewhereCopies() throws Exception {
		add("y=1", "y=2", "y=3", "y=4");
		select(0, 2);
		// Rows 0 and 2, y=1 and y=3, dropped after the last row keep their order and stay selected
		// at rows 2 and 3.
		panel.equationsDroppedToMove(before(4));
		assertEquals(Arrays.asList("y=2", "y=4", "y=1", "y=3"), equations());
		assertTrue(panel.getEquationsTable().isRowSelected(2) && panel.getEquationsTable().isRowSelected(3));
		select(3);
		// Moves y=3 from row 3 to the top.
		panel.equationsDroppedToMove(before(0));
		assertEquals(Arrays.asList("y=3", "y=2", "y=4", "y=1"), equations());

		// what is dragged is a deep copy, carried as OKTransferableEquations
		select(1);
		OKTransferableEquations t = new OKTransferableEquations();
		// The selected equations are copied for the transfer, and getTransferData returns an
		// OKTransferableEquations carrying that list.
		t.setEquationArrayList(panel.getSelectedEquationArrayList2Transfer());
		assertTrue(t.isDataFlavorSupported(OKTransferableEquations.transferableEquationsFlavor));
		OKTransferableEquations carried = (OKTransferableEquations) t.getTransferData(OKTransferableEquations.transferableEquationsFlavor);
		assertNotSame(panel.getEquation(1), carried.getEquationArrayList().get(0));
		// Unlike addEquation, a dropped copy is inserted even though y=2 is already listed. Row 2
		// is where the y=2 selected before the drop now sits.
		panel.equationsDroppedToCopy(carried.getEquationArrayList(), before(0));
		assertEquals(Arrays.asList("y=2", "y=3", "y=2", "y=4", "y=1"), equations());
		assertTrue(panel.getEquationsTable().isRowSelected(2));
	}

	@Test
	public void drawerModesSetTheCursor() {
		OKGraphDrawer drawer = panel.getGraphDrawer();
		assertSame(panel, drawer.getGraphPanel());
		drawer.setModeOfMouseInput(OKGraphDrawer.MOVE_MOUSE_INPUT_MODE);
		assertEquals(OKGraphDrawer.MOVE_MOUSE_INPUT_MODE, drawer.getModeOfMouseInput());
		// Move mode gives a custom cursor and select mode the default one.
		assertEquals(Cursor.CUSTOM_CURSOR, drawer.getCursor().getType());
		drawer.setModeOfMouseInput(OKGraphDrawer.SELECT_MOUSE_INPUT_MODE);
		assertEquals(Cursor.DEFAULT_CURSOR, drawer.getCursor().getType());
	}
}
