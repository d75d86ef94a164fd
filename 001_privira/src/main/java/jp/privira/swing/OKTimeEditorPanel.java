/*
 * Lets the user enter a time amount in a spinner and pick its unit from a combo box whose entries
 * come from a resource bundle. The constructor first builds and lays out both widgets, then
 * replaces their models, so initTimeSpinner and initTimeUnitComboBox rely on initComponents having
 * run. Two mapping methods translate between combo box positions and OKConstants unit codes. The
 * two validity flags are only stored here, for callers to read and set.
 */
package jp.privira.swing;

import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import jp.privira.lang.OKConstants;
import jp.privira.util.resource.OKGUIResourceBundle;

import org.jdesktop.layout.GroupLayout;

public class OKTimeEditorPanel extends JPanel {
    private JSpinner timeSpinner;
    private JComboBox timeUnitComboBox;
    OKGUIResourceBundle resBundle;

    public OKTimeEditorPanel() {
        resBundle = new OKGUIResourceBundle("jp.privira.swing.resources.OKTimeEditorPanelResources");
        initComponents();
        initTimeSpinner();
        initTimeUnitComboBox();
    }

    private void initComponents() {

        timeSpinner = new JSpinner();
        timeUnitComboBox = new JComboBox<>();
        // Placeholder items; initTimeUnitComboBox swaps in the model built from the bundle.
        timeUnitComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The spinner keeps a fixed preferred width of 63. The combo box and the trailing gap,
        // preferred 142, both stretch to fill extra width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                                .add(timeSpinner, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(timeUnitComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap(142, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(timeSpinner)
                                .add(timeUnitComboBox))
        );
    }

    boolean timeSpinnerStateChangedIsValid = true;
    boolean timeUnitComboBoxActionPerformedIsValid = true;
    /**
     * Combo box positions of the units; they line up only if the bundle list names second, minute
     * and hour in that order.
     */
    static final int SECOND_INDEX = 0;
    static final int MINUTE_INDEX = 1;
    static final int HOUR_INDEX = 2;

    /**
     * @param timeUnit time unit code (0: second, 1: minute, 2: hour)
     * @return index of timeUnitComboBox corresponding to timeUnit
     */
    public int getTimeUnitComboBoxIndexOfTimeUnit(int timeUnit) {
        // Example: OKConstants.HOUR gives HOUR_INDEX, 2. Any code outside the three cases gives
        // -1, which setSelectedIndex treats as no selection.
        int index;

        switch (timeUnit) {
            case OKConstants.SECOND:
                index = SECOND_INDEX;
                break;
            case OKConstants.MINUTE:
                index = MINUTE_INDEX;
                break;
            case OKConstants.HOUR:
                index = HOUR_INDEX;
                break;
            default:
                index = -1;
        }

        return index;
    }

    /**
     * @param index selected index of timeUnitComboBox
     * @return corresponding time unit code (0: second, 1: minute, 2: hour)
     */
    public int getTimeUnitOfTimeUnitComboBoxIndex(int index) {
        int timeUnit;

        // Inverse of the method above: index 1 gives OKConstants.MINUTE, and -1, the index of an
        // empty selection, gives -1.
        switch (index) {
            case SECOND_INDEX:
                timeUnit = OKConstants.SECOND;
                break;
            case MINUTE_INDEX:
                timeUnit = OKConstants.MINUTE;
                break;
            case HOUR_INDEX:
                timeUnit = OKConstants.HOUR;
                break;
            default:
                timeUnit = -1;
                break;
        }

        return timeUnit;
    }

    public boolean getTimeSpinnerStateChangedIsValid() {
        return timeSpinnerStateChangedIsValid;
    }

    public boolean getTimeUnitComboBoxActionPerformedIsValid() {
        return timeUnitComboBoxActionPerformedIsValid;
    }

    public void setTimeSpinnerStateChangedIsValid(boolean timeSpinnerStateChangedIsValid) {
        this.timeSpinnerStateChangedIsValid = timeSpinnerStateChangedIsValid;
    }

    public void setTimeUnitComboBoxActionPerformedIsValid(boolean timeUnitComboBoxActionPerformedIsValid) {
        this.timeUnitComboBoxActionPerformedIsValid = timeUnitComboBoxActionPerformedIsValid;
    }

    public JSpinner getTimeSpinner() {
        return this.timeSpinner;
    }

    /**
     * Only the field changes; the layout still holds the spinner created in initComponents.
     */
    public void setTimeSpinner(JSpinner timeSpinner) {
        this.timeSpinner = timeSpinner;
    }

    public JComboBox getTimeUnitComboBox() {
        return this.timeUnitComboBox;
    }

    public void setTimeUnitComboBox(JComboBox timeUnitComboBox) {
        this.timeUnitComboBox = timeUnitComboBox;
    }

    private void initTimeSpinner() {
        SpinnerNumberModel model = new SpinnerNumberModel();
        // The default model starts at 0 with step 1 and no maximum, and this minimum keeps the
        // amount from going negative.
        model.setMinimum(new Integer(0));
        getTimeSpinner().setModel(model);

        // NumberEditor requires the spinner to already hold a SpinnerNumberModel, which is why the
        // model is set first. Four columns size its text field.
        JSpinner.DefaultEditor editor = new JSpinner.NumberEditor(getTimeSpinner());
        editor.getTextField().setColumns(4);
        getTimeSpinner().setEditor(editor);
    }

    private void initTimeUnitComboBox() {
        getTimeUnitComboBox().setModel(createTimeUnitComboBoxModel());
        // No unit starts selected, so getSelectedIndex returns -1 until the user or a caller picks
        // one.
        getTimeUnitComboBox().setSelectedIndex(-1);
        getTimeUnitComboBox().setToolTipText(resBundle.getString("jcombobox.timelimitunit.tooltip"));
        getTimeUnitComboBox().setEnabled(true);
        getTimeUnitComboBox().setFocusable(false);
        // All three rows, one per unit, fit in the popup without scrolling.
        getTimeUnitComboBox().setMaximumRowCount(3);
    }

    private ComboBoxModel createTimeUnitComboBoxModel() {
        DefaultComboBoxModel model = new DefaultComboBoxModel<>();
        // Entries are added in list order, which fixes the index each unit gets. An empty list
        // leaves the combo box empty.
        List list = resBundle.getStringList("jcombobox.timelimitunit.list");

        for (int i = 0; i < list.size(); i++) {
            model.addElement(list.get(i));
        }

        return model;
    }
}
