/*
 * Keeps an ordered list of equations and shows it in a two-column table on the left of a split
 * pane, with the graph drawer on the right. Each edit (adding, deleting, moving or copying by drag
 * and drop) changes equationArrayList first and then rebuilds the table model from it, so the list
 * sets row order and drawn flags. Selection changes and draw check box toggles repaint the drawer,
 * and Backspace or Delete on the table or drawer removes the selected rows. A drag that starts in
 * the table is recorded in componentBeingDragged, and the drop handler uses that to choose between
 * moving and copying.
 */
package jp.privira.calcengine.graph;

import java.awt.Cursor;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jp.privira.calcengine.OKFormulaNode;
import jp.privira.io.OKSerializer;
import jp.privira.swing.OKTable;
import jp.privira.util.resource.OKGUIResourceBundle;

import org.jdesktop.layout.GroupLayout;

/**
 * Panel for equations table and graph drawer
 */
public class OKGraphPanel extends JPanel {
    /**
     * Graph drawer
     */
    private OKGraphDrawer graphDrawer;
    
    /**
     * Holds the equations table while a drag started there is in progress and is cleared when that
     * drag ends; a drop onto the table while this equals the table is handled as a move, otherwise
     * as a copy.
     */
    private JComponent componentBeingDragged;
    
    /**
     * Shared by the table and the graph drawer, so Backspace or Delete removes the selected
     * equations whichever of the two has focus.
     */
    private DeleteEquationsKeyListener deleteEquationsKeyListener;
    /**
     * Item listener for equations table draw check boxes
     */
    private EquationsTableDrawnCheckBoxItemListener graphEquationsTableDrawnCheckBoxItemListener;
    /**
     * Dragsource listener for equations table
     */
    private EquationsTableDragSourceListener equationsTableDragSourceListener;

    /**
     * Backing list in table row order: index i is the equation shown in row i, and
     * updateEquationsTable must run after each change to keep the two aligned.
     */
    private ArrayList<OKEquation> equationArrayList;
    
    private OKGUIResourceBundle resBundle = new OKGUIResourceBundle("jp.privira.calcengine.graph.resources.OKGraphDrawerResources");

    // GUI Component
    private OKTable equationsTable;
    private JSplitPane graphDrawerSplitPane;
    private JScrollPane jScrollPane1;
    
    
    /** Creates new form OKGraphPanel */
    public OKGraphPanel() {
        // Runs first because the split pane and table it builds are used by every later step.
        initComponents();
        
        // Manage border adding and removing to and from graph drawer component
        KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // Listens for focus changes in the whole application and gives the drawer an etched border
        // only while it owns keyboard focus; the graphDrawer field is read when an event fires,
        // not when the listener is added.
        kfm.addPropertyChangeListener("focusOwner",  new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals("focusOwner")) {
                    Object newValue = evt.getNewValue();
                    if (newValue == graphDrawer) {
                        graphDrawer.setBorder(new EtchedBorder());
                    } else {
                        graphDrawer.setBorder(null);
                    }
                }
            }
        });
        
        equationArrayList = new ArrayList();
        graphDrawer = new OKGraphDrawer(this);
        graphDrawerSplitPane.setRightComponent(graphDrawer);

        deleteEquationsKeyListener = new DeleteEquationsKeyListener();
        graphDrawer.addKeyListener(deleteEquationsKeyListener);
        
        // Must follow creation of the key listener, which it attaches to the table, and must
        // precede any updateEquationsTable call, since it creates the item listener added to every
        // rebuilt check box.
        initEquationsTable();
        
        DragSource equationsTableDragSource = DragSource.getDefaultDragSource();
        // Drags on the table may copy or move; the gesture listener decides whether a drag
        // actually starts.
        equationsTableDragSource.createDefaultDragGestureRecognizer(equationsTable, DnDConstants.ACTION_COPY_OR_MOVE, new EquationsTableDragGestureListener());
        equationsTableDragSourceListener = new EquationsTableDragSourceListener();
        // Drops onto the table are handled by one listener, whether they come from this table's
        // own drag or from elsewhere.
        DropTarget equationsTableDropTarget = new DropTarget(equationsTable, new EquationsTableDropTargetListener());
        equationsTable.setDropTarget(equationsTableDropTarget);
    }
    
    
    /**
     * Puts the table inside a scroll pane on the left of the split pane; the constructor places
     * the drawer on the right. The four-by-four placeholder model set here is replaced in
     * initEquationsTable.
     */
    private void initComponents() {
        graphDrawerSplitPane = new JSplitPane();
        jScrollPane1 = new JScrollPane();
        equationsTable = new OKTable();

        graphDrawerSplitPane.setDividerLocation(200);
        graphDrawerSplitPane.setOneTouchExpandable(true);
        equationsTable.setModel(new DefaultTableModel(
            new Object[][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView(equationsTable);

        graphDrawerSplitPane.setLeftComponent(jScrollPane1);

        // Lets the split pane fill the panel, with a default size of 610 by 422 and no upper
        // limit.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(graphDrawerSplitPane, GroupLayout.DEFAULT_SIZE, 610, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(graphDrawerSplitPane, GroupLayout.DEFAULT_SIZE, 422, Short.MAX_VALUE)
        );
    }
    
    /**
     * Initialize equations table
     *
     *@return void
     */
    public void initEquationsTable() {
        // Column reordering is turned off because the code reads cells through the fixed column
        // indexes in EquationsTableModel; the column titles come from the resource bundle list.
        equationsTable.setRowHeight(24);
        equationsTable.addKeyListener(deleteEquationsKeyListener);

        ListSelectionModel lsm = new DefaultListSelectionModel();
        // On each selection change, gives every draw check box the selection or normal background
        // so it matches its row, then repaints the drawer. Each drawn cell must hold a JCheckBox,
        // which updateEquationsTable puts there.
        lsm.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int count = getEquationsTable().getRowCount();
                for (int i = 0; i < count; i++) {
                    JCheckBox cb = (JCheckBox)getEquationsTable().getValueAt(i, EquationsTableModel.DRAWN_COLUMN_INDEX);
                    if (getEquationsTable().isRowSelected(i)) {
                        cb.setBackground(getEquationsTable().getSelectionBackground());
                    } else {
                        cb.setBackground(getEquationsTable().getBackground());
                    }
                }
                graphDrawer.repaint();
            }
        });
        equationsTable.setSelectionModel(lsm);

        EquationsTableModel tableModel = new EquationsTableModel(resBundle.getStringList("equationsTableColumnNameList").toArray(), 0);
        equationsTable.setModel(tableModel);
        equationsTable.getTableHeader().setReorderingAllowed(false);

        TableColumnModel tableColumnModel = equationsTable.getColumnModel();
        TableColumn dc = tableColumnModel.getColumn(EquationsTableModel.DRAWN_COLUMN_INDEX);
        // Keeps the check box column at least 32 pixels wide and the equation text column at least
        // 180.
        dc.setMinWidth(32);
        dc.setPreferredWidth(32);
        
        // Created here so updateEquationsTable can add it to every check box it builds.
        graphEquationsTableDrawnCheckBoxItemListener = new EquationsTableDrawnCheckBoxItemListener();
        
        TableColumn ec = tableColumnModel.getColumn(EquationsTableModel.EQUATION_TEXT_COLUMN_INDEX);
        ec.setMinWidth(180);
        ec.setPreferredWidth(180);
    }
    
    /**
     * Internal method to move equations to desired position in equations table
     *
     *@return void
     */
    public void equationsDroppedToMove(Point p) {
        // Moves the current selection, not the transferred copies, to the insert index under p.
        // Example: rows 0 to 4, rows 1 and 3 selected, index 2: both equations are inserted at 2,
        // giving seven entries; row 1 stays at 1 and row 3 has shifted to 5, so those are removed,
        // leaving e0, e1, e3, e2, e4, and rows 1 to 2 (index 2 minus one lower row) are selected.
        int selectedRowCount = equationsTable.getSelectedRowCount();
        int[] rows = equationsTable.getSelectedRows();
        ArrayList<OKEquation> al = getSelectedEquationArrayList();
        int alSize = al.size();
        int[] rowsToRemove = new int[selectedRowCount];
        int index = equationsTable.getInsertIndex(p);
        // Counts selected rows above the insert point; each removal there shifts the inserted
        // block up by one row.
        int lowerIndexCount = 0;
        for (int i = 0; i < selectedRowCount; i++) {
            // Rows at or after the insert point are pushed down by the alSize inserted entries.
            if (rows[i] >= index) {
                rowsToRemove[i] = rows[i] + alSize;
            } else {
                lowerIndexCount++;
                rowsToRemove[i] = rows[i];
            }
        }

        // The order to add and remove equations is important
        // Don't swap the process to follow
        // 1. Add all equations from array list
        // 2. Remove all selected equations in reverse order
        for (int i = 0; i < alSize; i++) {
            OKEquation eq = al.get(i);
            equationArrayList.add(index + i, eq);
        }
        // Going from the highest index down keeps each lower index that is still to be removed
        // valid, since getSelectedRows lists rows in ascending order.
        for (int i = selectedRowCount - 1; i >= 0; i--) {
            equationArrayList.remove(rowsToRemove[i]);
        }
        
        updateEquationsTable();
        equationsTable.setRowSelectionInterval(index - lowerIndexCount, index - lowerIndexCount + alSize - 1);
    }
 
    /**
     * Internal method to copy equations to desired position in equations table
     *
     *@return void
     */
    public void equationsDroppedToCopy(ArrayList<OKEquation> al, Point p) {
        // Inserts the transferred list at the insert index under p and keeps the previously
        // selected equations selected. Example: row 3 selected, index 2, two equations dropped:
        // row 3 becomes row 5 and is reselected, while the new rows stay unselected.
        int selectedRowCount = equationsTable.getSelectedRowCount();
        int[] rows = equationsTable.getSelectedRows();
        int alSize = al.size();
        int[] rowsToReselect = new int[selectedRowCount];
        int index = equationsTable.getInsertIndex(p);
        for (int i = 0; i < selectedRowCount; i++) {
            if (rows[i] >= index) {
                rowsToReselect[i] = rows[i] + alSize;
            } else {
                rowsToReselect[i] = rows[i];
            }
        }

        // Inserted as received, with no check for equal text, so a copy can repeat equations
        // already in the list.
        equationArrayList.addAll(index, al);
        
        updateEquationsTable();
        // Nothing to reselect when no row was selected before the drop
        if (rowsToReselect.length == 0) {
            return;
        }
        // The first call replaces any selection left after the rebuild; each later call adds one
        // more row to it.
        equationsTable.setRowSelectionInterval(rowsToReselect[0], rowsToReselect[0]);
        if (rowsToReselect.length >= 2) {
            for (int i = 1; i < rowsToReselect.length; i++) {
                equationsTable.addRowSelectionInterval(rowsToReselect[i], rowsToReselect[i]);
            }
        }
    }
    
    /**
     * Add new equation to equations table
     * If there is an existing equation, just set it drawable, and select it
     *
     *@return void
     */
    public void addEquation(String equationText) {
        // Text is compared exactly against existing equations before any parsing, so a match only
        // re-enables and selects that row. A new equation starts drawn and goes before the
        // selected row, or at the end when no row is selected.
        OKFormulaNode fn = null;

        // Only equations starting with y= are accepted
        if (!equationText.startsWith("y=")) {
            return;
        }
        // For "y=x^2" the text passed to the parser is "x^2".
        String formulaText = equationText.substring(2); // y= : [0][1]

        int indexOfExistingEquation = -1;
        for (int i = 0; i < equationArrayList.size(); i++) {
            if (getEquation(i).getText().equals(equationText)) {
                indexOfExistingEquation = i;
                break;
            }
        }

        if (indexOfExistingEquation != -1) {
            // There is an existing equation
            if (!getEquation(indexOfExistingEquation).isDrawn()) {
                getEquation(indexOfExistingEquation).setDrawn(true);
                // need to set draw check box true
                JCheckBox cb = (JCheckBox)getEquationsTable().getValueAt(indexOfExistingEquation, EquationsTableModel.DRAWN_COLUMN_INDEX);
                // Ticking the box fires the item listener, which also sets the drawn flag, returns
                // focus to the table and repaints the drawer.
                cb.setSelected(true);
            }

            // Set selection to existing equation
            equationsTable.setRowSelectionInterval(indexOfExistingEquation, indexOfExistingEquation);

            return;
        }

        // Ends any check box edit before the rebuild replaces every row.
        stopEquationsTableCellEditing();

        // Pre-check text
        fn = OKFormulaNode.getParsedRootNode(formulaText);
        // No equation is added when the parser returns null.
        if (fn == null) {
            return;
        }

        OKEquation eq = new OKEquation(true, equationText, fn);

        // Example: with row 2 selected, the new equation becomes row 2, the old row 2 moves to 3,
        // and row 2 is then selected.
        int row = equationsTable.getSelectedRow();
        if (row != -1) {
            equationArrayList.add(row, eq);
        } else {
            equationArrayList.add(eq);
        }

        updateEquationsTable();

        if (row != -1) {
            equationsTable.setRowSelectionInterval(row, row);
        } else {
            // set the last row selected
            equationsTable.setRowSelectionInterval(equationsTable.getRowCount() - 1, equationsTable.getRowCount() - 1);
        }
    }

    /**
     * Delete equations from equations table
     * Deletion will occur when eiter back space or delete key is pressed when focus may be on other components
     *
     *@return void
     */
    private void deleteEquations() {
        stopEquationsTableCellEditing();

        int selectedRowCount = equationsTable.getSelectedRowCount();
        int[] rows = equationsTable.getSelectedRows();
        // Row count and the first selected row are read before removal, because they decide which
        // row to select afterwards.
        int rc = equationsTable.getRowCount();
        int row = equationsTable.getSelectedRow();

        // Remove all selected equations in reverse order
        for (int i = selectedRowCount - 1; i >= 0; i--) {
            equationArrayList.remove(rows[i]);
        }

        updateEquationsTable();

        // Example with five rows: deleting row 2 selects the new row 2 (the former row 3),
        // deleting row 4 selects row 3, and deleting the only row leaves nothing selected.
        // Deleting several rows selects no replacement row.
        if (selectedRowCount == 1) { // for single selection, these lines do the work
            if (row < rc - 1) {
                // The row to be deleted is not the last row
                equationsTable.setRowSelectionInterval(row, row);
            } else if (rc > 1) {
                // The row to be deleted is the last row
                equationsTable.setRowSelectionInterval(rc - 2, rc - 2);
            }
        }

        graphDrawer.repaint();
    }

    /**
     * Stop current editing of equations table
     *
     *@return void
     */
   public void stopEquationsTableCellEditing() {
        // Does nothing when no cell is being edited.
        TableCellEditor editor = equationsTable.getCellEditor();
        if (editor != null) {
            editor.stopCellEditing();
        }
    }

    /**
     * Update equations table
     * Basically, clear the current table model, then add rows with the current equation array list
     * They all should match
     *
     *@return void
     */
    private void updateEquationsTable() {
        // Each row gets a new check box built from the equation's drawn flag, plus the equation
        // text; the old check boxes go away with their rows. It is made unfocusable so clicking it
        // leaves focus on the table, and its normal background is recolored later by the selection
        // listener.
        DefaultTableModel tableModel = (DefaultTableModel)equationsTable.getModel();
        // clear table model including all rows
        tableModel.setRowCount(0);

        for (int i = 0; i < equationArrayList.size(); i++) {
            OKEquation eq = getEquation(i);
            Object[] array4Table = new Object[equationsTable.getColumnCount()];

            JCheckBox cb = new JCheckBox("", eq.isDrawn());
            cb.setFocusable(false);
            cb.setHorizontalAlignment(SwingConstants.CENTER);
            cb.setBackground(equationsTable.getBackground());
            cb.addItemListener(graphEquationsTableDrawnCheckBoxItemListener);
            array4Table[EquationsTableModel.DRAWN_COLUMN_INDEX] = cb;

            array4Table[EquationsTableModel.EQUATION_TEXT_COLUMN_INDEX] = eq.getText();
            tableModel.addRow(array4Table);
        }
    }
    
    public OKGraphDrawer getGraphDrawer() {
        return graphDrawer;
    }
    
    /**
     * Returns the live backing list, so its order is the table's row order.
     */
    public ArrayList<OKEquation> getEquationArrayList() {
        return equationArrayList;
    }
    
    public OKEquation getEquation(int index) {
        return equationArrayList.get(index);
    }
    
    /*
     * Get selected equations as an array list
     * If no row is selected, method yields an empty array list
     */
    public ArrayList getSelectedEquationArrayList() {
        // Holds the same equation objects as the backing list, in ascending row order.
        ArrayList<OKEquation> al = new ArrayList();
        int rowCount = equationsTable.getSelectedRowCount();
        int[] rows = equationsTable.getSelectedRows();
        for (int i = 0; i < rowCount; i++) {
            al.add(getEquation(rows[i]));
        }
        return al;
    }
    
    /**
     * Returns the result of OKSerializer.deepClone over the selection, or null when that throws;
     * on null the drag gesture listener starts no drag.
     */
    public ArrayList<OKEquation> getSelectedEquationArrayList2Transfer() {
        ArrayList<OKEquation> al = getSelectedEquationArrayList();
        
        try {
            return (ArrayList<OKEquation>)OKSerializer.deepClone(al);
        } catch (IOException ex) {
            // This should never occur
            System.out.println(ex);
            return null;
        } catch (ClassNotFoundException ex) {
            // This should never occur
            System.out.println(ex);
            return null;
        }
    }
    
    public OKTable getEquationsTable() {
        return equationsTable;
    }
    
    
    class DeleteEquationsKeyListener extends KeyAdapter {

        /**
         * Both keys call deleteEquations; any other key is ignored.
         */
        public void keyPressed(KeyEvent e) {
            switch (e.getKeyCode()) {
                case KeyEvent.VK_BACK_SPACE:
                    deleteEquations();
                    break;
                case KeyEvent.VK_DELETE:
                    deleteEquations();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Item listener for equations table draw check boxes
     * Whenever a draw check box is checked, change its equation drawable
     * Also, restore focus to equation table so that subsequent key event keeps working
     */
    class EquationsTableDrawnCheckBoxItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            // Finds the row whose drawn cell is this exact check box instance and stores the box's
            // state on that equation.
            JCheckBox cb = (JCheckBox)e.getItemSelectable();
            for (int i = 0; i < equationArrayList.size(); i++) {
                if (cb == getEquationsTable().getValueAt(i, EquationsTableModel.DRAWN_COLUMN_INDEX)) {
                    getEquation(i).setDrawn(cb.isSelected());
                    break;
                }
            }
            getEquationsTable().requestFocusInWindow();
            graphDrawer.repaint();
        }
    }
    
    class EquationsTableDragGestureListener implements DragGestureListener {
        /**
         * Only copy and move gestures start a drag; for any other action it returns before
         * componentBeingDragged is set.
         */
        public void dragGestureRecognized(DragGestureEvent e) {
            OKTable table = (OKTable)e.getComponent();
            OKTransferableEquations t = new OKTransferableEquations();
            
            ArrayList<OKEquation> al = getSelectedEquationArrayList2Transfer();
            if (al == null) {
                return;
            }
            
            t.setEquationArrayList(al);

            Cursor cursor = null;
            switch (e.getDragAction()) {
                case DnDConstants.ACTION_COPY: 
                    cursor = DragSource.DefaultCopyDrop;
                    break;
                case DnDConstants.ACTION_MOVE:
                    cursor = DragSource.DefaultMoveDrop;
                    break;
                default: 
                    return;
            }
            
            // Lets the drop handler recognise a drop back onto this same table as a move.
            componentBeingDragged = table;
            
            // Stop cell editing, otherwise, dragged cell will be in edit mode
            stopEquationsTableCellEditing();
            e.startDrag(cursor, t, equationsTableDragSourceListener);
        }

    }
    
    class EquationsTableDragSourceListener implements DragSourceListener {
        public void dragDropEnd(DragSourceDropEvent e) {
            // Cleared after every drag, whether it succeeded or not, so later drops from other
            // sources are treated as copies.
            componentBeingDragged = null;
        }
   
        public void dragEnter(DragSourceDragEvent e) {
        }

        public void dragExit(DragSourceEvent e) {
        }

        public void dropActionChanged(DragSourceDragEvent e) {
        }
        public void dragOver(DragSourceDragEvent e) {
        }
    }

   class EquationsTableDropTargetListener implements DropTargetListener {

        /**
         * Accepts only the equations flavor. A drop from this table's own drag moves the current
         * selection and ignores the transferred list, while any other source inserts the
         * transferred list as a copy. If the data cannot be read, the drop is completed as
         * unsuccessful.
         */
        public void drop(DropTargetDropEvent e) {
            OKTable table = (OKTable)((DropTarget)e.getSource()).getComponent();

            if (e.isDataFlavorSupported(OKTransferableEquations.transferableEquationsFlavor)) {
                e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                // when canceled, it is a problem to keep insert mode on
                table.setDropTargetDragging(false);
                table.repaint();

                OKTransferableEquations t;
                try {
                    t = (OKTransferableEquations)e.getTransferable().getTransferData(OKTransferableEquations.transferableEquationsFlavor);
                } catch (Exception ex) {
                    e.dropComplete(false);

                    return;
                }
                ArrayList<OKEquation> al = t.getEquationArrayList();
                Point p = e.getLocation();

                if (componentBeingDragged == table) {
                    // Dropping within the same table moves the equations
                    equationsDroppedToMove(p);
                } else {
                    // Other component drops are for copy
                    equationsDroppedToCopy(al, p);
                }
                e.dropComplete(true);
            } else {
                e.rejectDrop();
            }
        }

        /**
         * Sets the table's drop-target dragging flag only for equation data; other flavors are
         * neither accepted nor rejected here.
         */
        public void dragEnter(DropTargetDragEvent e) {
            OKTable table = (OKTable)((DropTarget)e.getSource()).getComponent();

            if (e.isDataFlavorSupported(OKTransferableEquations.transferableEquationsFlavor)) {
                e.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
                table.setDropTargetDragging(true);
            }
        }

        public void dragOver(DropTargetDragEvent e) {
            OKTable table = (OKTable)((DropTarget)e.getSource()).getComponent();

            // Passes each pointer position to the table while equations are dragged over it.
            if (e.isDataFlavorSupported(OKTransferableEquations.transferableEquationsFlavor)) {
                Point p = e.getLocation();
                table.updateInsertIndex(p);
            }
        }

        public void dropActionChanged(DropTargetDragEvent e) {
        }

        public void dragExit(DropTargetEvent e) {
            OKTable table = (OKTable)((DropTarget)e.getSource()).getComponent();

            // this check is necessary when mouse button is released outside OKTable
            if (table.getDropTargetDragging()) {
                table.setDropTargetDragging(false);
                table.repaint();
            }
        }
    }
    /**
     * Only the draw check box column is editable; equation text changes only through the backing
     * list.
     */
    class EquationsTableModel extends DefaultTableModel {
        /**
         * Column positions used across the panel; they stay valid because column reordering is
         * turned off.
         */
        static final int DRAWN_COLUMN_INDEX = 0;
        static final int EQUATION_TEXT_COLUMN_INDEX = 1;
        
        EquationsTableModel(Object[] columnTitleArray, int rowCount) {
            super(columnTitleArray, rowCount);
        }
        
        public boolean isCellEditable(int row, int column) {
            if (column == DRAWN_COLUMN_INDEX) {
                return true;
            } else {
                return false;
            }
        }
    }
}
