/*
 * Asks the user, in a modal warning dialog, whether to save one document before it closes, and
 * reports the choice as a string. A caller sets the file with setUnsavedFile, calls
 * showSaveBeforeClosingDialog, which blocks until the dialog hides, and then reads getValue. Each
 * of the three buttons stores its constant in the shared value field and hides the dialog.
 * Activating the window resets that field to UNINITIALIZED_VALUE, so closing the window without
 * pressing a button leaves that value.
 */
package jp.privira.swing;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import jp.privira.util.resource.OKGUIResourceBundle;

import org.jdesktop.layout.GroupLayout;

public class OKOneDocumentSaverDialog extends JDialog
{
    private JOptionPane optionPane;
    private JLabel messageLabel;
    private JLabel fileNameLabel;
    private JButton doNotSaveButton;
    private JButton cancelButton;
    private JButton saveButton;
    private String saveBeforeClosingMessage;
    private String fileName;
    private String fileNameLabelTitle;
    private String doNotSaveStr;
    private String cancelStr;
    private String saveStr;
    private OKGUIResourceBundle resBundle = new OKGUIResourceBundle("jp.privira.swing.resources.OKOneDocumentSaverDialogResources");
    private File unsavedFile;
    /**
     * Holds one of the four constants below, and is null until the window is first activated.
     */
    private String value;

    public static final String UNINITIALIZED_VALUE = "uninitializedValue";
    public static final String SAVE_VALUE = "saveValue";
    public static final String CANCEL_VALUE = "cancelValue";
    public static final String DO_NOT_SAVE_VALUE = "doNotSaveValue";
    
    public OKOneDocumentSaverDialog(Frame parent, boolean modal)
    {
	// initComponents calls setModal(true), so the dialog is modal whatever the modal argument
	// says.
	super(parent, modal);
	initComponents();

	String title = resBundle.getString("title", "Save Document before Closing?");
	this.setTitle(title);

	saveBeforeClosingMessage = resBundle.getString("joptionpane.savebeforeclosing.message", "Save document before closing?");
	fileNameLabelTitle = resBundle.getString("jlabel.filename.title", "File Name: ");

	messageLabel = new JLabel();
	fileNameLabel = new JLabel();
	
	Object[] message = {messageLabel, fileNameLabel};
	
	doNotSaveStr = resBundle.getString("jbutton.donotsave.text", "Don't Save");
	doNotSaveButton = new JButton(doNotSaveStr);

	cancelStr = resBundle.getString("jbutton.cancel.text", "Cancel");
	cancelButton = new JButton(cancelStr);

	saveStr = resBundle.getString("jbutton.save.text", "Save");
	saveButton = new JButton(saveStr);

	// options[0], the Save button, is passed below as the pane's initial value, so it starts as
	// the default choice.
	Object[] options = {saveButton, cancelButton, doNotSaveButton};

	// These listeners record the choice. Each writes its constant before hiding the dialog, so
	// value is set by the time the blocking setVisible(true) returns.
	saveButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		OKOneDocumentSaverDialog.this.value = SAVE_VALUE;
		OKOneDocumentSaverDialog.this.setVisible(false);
	    }
	});

	cancelButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		OKOneDocumentSaverDialog.this.value = CANCEL_VALUE;
		OKOneDocumentSaverDialog.this.setVisible(false);
	    }
	});

	doNotSaveButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		OKOneDocumentSaverDialog.this.value = DO_NOT_SAVE_VALUE;
		OKOneDocumentSaverDialog.this.setVisible(false);
	    }
	});

	optionPane = new JOptionPane(message,
				     JOptionPane.WARNING_MESSAGE,
				     JOptionPane.DEFAULT_OPTION,
				     null,
				     options,
				     options[0]);

	// The content pane laid out in initComponents is dropped here. Nothing packs again, so the
	// dialog keeps the size that pack() gave it there.
	setContentPane(optionPane);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setModal(true);
        addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent evt) {
                formWindowActivated(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 408, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 137, Short.MAX_VALUE)
        );
        pack();
    }

    private void formWindowActivated(WindowEvent evt) {
	// Runs on each activation, including when showSaveBeforeClosingDialog makes the dialog
	// visible, so a choice from an earlier showing is not returned again.
	this.value = UNINITIALIZED_VALUE;
    }
    
    public String getValue()
    {
	return this.value;
    }

    public void showSaveBeforeClosingDialog()
    {
	messageLabel.setText(saveBeforeClosingMessage);
        setVisible(true);
    }
    
    public File getUnsavedFile()
    {
	return this.unsavedFile;
    }

    public void setUnsavedFile(File unsavedFile)
    {
	this.unsavedFile = unsavedFile;
	// unsavedFile must not be null, because getName is called on it. The label shows the title
	// followed by the bare name: with the default title, "File Name: " plus "a.txt" gives "File
	// Name: a.txt".
	this.fileNameLabel.setText(fileNameLabelTitle + unsavedFile.getName());
    }
}
