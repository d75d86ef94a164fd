package jp.privira.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

// OKTable can use components as values in its cells.
public class OKTable extends JTable
{
    private int oldInsertIndex;
    private int insertIndex;
    private int lastPressedRow;
    private boolean dropTargetDragging;
    JTable table;

    protected TableCellRenderer genericRenderer = new GenericCellRenderer();
    protected TableCellEditor genericEditor = new GenericCellEditor();
  
    protected ArrayList<Integer> rowHeightFix = new ArrayList<Integer>();

    public OKTable()
    {
	super();
	oldInsertIndex = -1;
	this.dropTargetDragging = false;
	addMouseListener(new OKTableMouseSelection());
    }
    
    public OKTable(int row, int col)
    {
	this(new DefaultTableModel(row, col));
    }
    
    public OKTable(TableModel model)
    {
	super(model);
	oldInsertIndex = -1;
	this.dropTargetDragging = false;
	addMouseListener(new OKTableMouseSelection());
	table = this;
    }
    
    /**
     * Duplicates are stored again. The row indices are not shifted when rows are inserted or
     * removed.
     */
    public void setRowHeightFix(int row){
    	rowHeightFix.add(new Integer(row));
    }
    
    public boolean isRowHeightFix(int row){
    	for(int i = 0; i < rowHeightFix.size(); i++){
    		Integer ii = rowHeightFix.get(i);
    		if(row == ii.intValue())return true;
    	}
    	return false;
    }
    
    /**
     * Allows components to override the default (String)
     * representation of the value param in {@link #getValueAt}.
     */
    protected class GenericCellRenderer extends DefaultTableCellRenderer {
			
	public Component getTableCellRendererComponent(
						       JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
	{
	    if( !( value instanceof JComponent ) ) {
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
	    }

	    JComponent c = (JComponent)value;

	    // Rows listed in rowHeightFix keep their height. Other rows only grow: a 16-pixel row
	    // holding a component 40 pixels tall becomes 40, and it never shrinks back.
	    if( ! OKTable.this.isRowHeightFix(row) ){
	    	Dimension d = c.getPreferredSize();
	    	if ( table.getRowHeight(row) < d.height ){
	    		table.setRowHeight(row, d.height);
	    	}
	    }
	    
	    
	    return c;
	}
    }
	
    /**
     * Allows components to override the default (String)
     * representation gotten from method
     * {@link javax.swing.JTable#getValueAt}.
     */
    protected class GenericCellEditor extends AbstractCellEditor implements TableCellEditor {
	/** This is the component actually displayed/edited by the user. */
	protected JComponent c = null;
			
	/** Return the value encapsulated by the component. */
	public Object getCellEditorValue() {
	    return c;
	}
			
	/** Store the cell's component and return it as the editor. */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col) {
	    // Extract contents and store.
	    c = (JComponent)value;
	    return c;
	}
    }
		
	
    public TableCellRenderer getCellRenderer(int row, int col) {
	// The renderer is chosen per cell from its current value, not from the column class, so one
	// column may mix components and plain values.
	Object o = getValueAt(row, col);
	TableCellRenderer r;
	if( o instanceof JComponent ) {
	    r = genericRenderer;
	}
	else {
	    r = super.getCellRenderer(row,col);
	}
	return r;
    }
    
    public TableCellEditor getCellEditor(int row, int col) {
	Object o = getValueAt(row, col);
	TableCellEditor r;
	// The editor's cast to JComponent holds because it is returned only for JComponent values.
	// getCellEditorValue returns that same component, so editing writes the component itself back.
	if( o instanceof JComponent ) {
	    r = genericEditor;
	}
	else {
	    r = super.getCellEditor(row,col);
	}
	return r;
    }

    public void updateInsertIndex(Point point)
    {
	if( ! getDropTargetDragging() ) {
	    return;
	}
	
	setInsertIndex(getInsertIndex(point));

	// Repaint only when the index changes, not on every drag event.
	if( getInsertIndex() == getOldInsertIndex() ) {
	    return;
	}

	setOldInsertIndex(getInsertIndex());
	
	repaint();
    }

    protected void paintComponent(Graphics g)
    {
	super.paintComponent(g);
	
	if( ! getDropTargetDragging() ) {
	    return;
	}
	
	int x = 0;
	// -1 is subtracted so the filled rectangle does not
	// shift depending upon the y value.
	// The indicator stands at the bottom of the row above the insert index
	// (an empty rectangle at 0 for the first row).
	Rectangle above = getCellRect(getInsertIndex() - 1, 0, true);
	// With 16-pixel rows and insert index 2, row 1 spans 16 to 31, so y = 16 + 16 - 1 = 31; for
	// index 0, y is -1.
	int y = above.y + above.height - 1;
	
	// This makes sure the indicator does not overwrite the first row.
	if( y >= 0 ) {
	    g.fillRect(x, y, getWidth(), 1);
	}
	else {
	    // +1 is added so the filled rectangle does not overwrite the upper cell.
	    g.fillRect(x, y + 1, getWidth(), 1);
	}
	
	Graphics2D g2D = (Graphics2D) g;
	GeneralPath path = new GeneralPath();
	// The arrow uses y before the +1 adjustment, so for index 0 it is centred on -1 and its upper
	// half is clipped.
	path.moveTo(x, y-3);
	path.lineTo(x + 3, y);
	path.lineTo(x, y + 3);
	path.closePath();
	g2D.fill(path);
    }
    
    public int getInsertIndex(Point point)
    {
        // This method converts a given point to a row number of JTable.
	
	// The lower half of a row gives the index after it.
	int insertIndex = rowAtPoint(point);
	// Rows 16 pixels high: a point at y = 25 lies in row 1 (16 to 31, centre 24), so the index
	// becomes 2.
	if( insertIndex != -1 && point.getY() >= getCellRect(insertIndex, 0, true).getCenterY() ) {
	    insertIndex++;
	}
	
	// insertIndex returns -1 when point is below the bottom
	// of last row.
	if( insertIndex == -1 ) {
	    // Any point outside the rows, including an empty table, gives getRowCount(), which means
	    // appending.
	    insertIndex = getRowCount();
	}
	
	return insertIndex;
    }
    
    public boolean getDropTargetDragging()
    {
	return isDropTargetDragging();
    }
    
    public void setDropTargetDragging(boolean dropTargetDragging)
    {
	this.dropTargetDragging = dropTargetDragging;

	if( ! dropTargetDragging ) {
	    // Without this reset, a new drag that starts at the index last shown would not repaint.
	    setOldInsertIndex(-1);
	}
    }

    class OKTableMouseSelection extends MouseAdapter {
	public void mousePressed(MouseEvent e) {
	    Point p = e.getPoint();
	    // Set to -1 when the press falls outside every row; it stays 0 until the first press.
	    setLastPressedRow(rowAtPoint(p));
	}
    }

    public int getOldInsertIndex()
    {
	return oldInsertIndex;
    }


    public void setOldInsertIndex(int oldInsertIndex)
    {
	this.oldInsertIndex = oldInsertIndex;
    }
    
    public int getInsertIndex()
    {
	return insertIndex;
    }

    public int getLastPressedRow()
    {
	return lastPressedRow;
    }


    public boolean isDropTargetDragging()
    {
	return dropTargetDragging;
    }

    public void setInsertIndex(int insertIndex)
    {
	this.insertIndex = insertIndex;
    }

    public void setLastPressedRow(int lastPressedRow)
    {
	this.lastPressedRow = lastPressedRow;
    }
}
