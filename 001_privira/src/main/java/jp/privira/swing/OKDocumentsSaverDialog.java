/*
 * Asks which unsaved files to save. They are shown in a three-column table (save checkbox, file
 * name, absolute path) inside a JOptionPane with Save, Cancel and Don't Save buttons. A caller
 * passes the files to setUnsavedFiles, which rebuilds the rows with every box checked, then calls
 * one of the show methods. Once the dialog hides, getValue tells which button ended it, and
 * getChecked(i) tells whether row i, matching unsavedFiles[i], was ticked. Each window activation
 * resets the answer to UNINITIALIZED_VALUE. Each finished checkbox edit refreshes the checked
 * array and the Save button's text and enabled state.
 */
package jp.privira.swing;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import jp.privira.util.resource.OKGUIResourceBundle;

import org.jdesktop.layout.GroupLayout;

/**
 * 複数のドキュメントを保存するためのダイアログを表示します。<br>
 * 
 */
public class OKDocumentsSaverDialog extends JDialog
{
    /**
     * Holds the message label, the table and the three buttons, and fills the whole content pane.
     */
    private JOptionPane optionPane;                // ドキュメントの保存するかしないかを表示するoptionPane。
    private JLabel messageLabel;                   // メッセージを表示するラベル。
    private JScrollPane unsavedDocumentsTableScrollPane;  // unsavedDocumentsTableのScrollPane。    
    private OKUnsavedDocumentsTable unsavedDocumentsTable; // 未保存のドキュメントの一覧が表示およびそのドキュメントに保存する対象に選ばれているテーブル。
    private JButton doNotSaveButton;               // 保存しないボタン。
    private JButton cancelButton;                  // キャンセルボタン。
    private JButton saveButton;                    // 保存ボタン。

    private String saveDocumentsBeforeQuittingMessage; //「アプリケーションを終了しますが、ドキュメントを保存しますか？」のメッセージ。
    private String saveSelectedDocumentsMessage;   // 「保存するドキュメントを選択してください」のメッセージ。

    private String doNotSaveStr;                   // 「保存しない」ボタンの文字列。
    private String cancelStr;                      // 「キャンセル」ボタンの文字列。
    private String saveAllStr;                     // 「保存する」ボタンの文字列。
    private String saveSelectedStr;                // 「選択されたドキュメントのみ保存する」ボタンの文字列。
   
    private OKGUIResourceBundle resBundle
        = new OKGUIResourceBundle("jp.privira.swing.resources.OKDocumentsSaverDialogResources");

    // 未保存の複数のドキュメント File の配列。
    private File[] unsavedFiles; 
    /**
     * Null until the window is first activated, then one of the four value constants.
     */
    private String value;                     // 保存ダイアログでどのボタンが押されたかを判別する文字列。
    /**
     * Element i mirrors the check cell of table row i; only setChecked assigns it, rebuilding it
     * from the table.
     */
    private boolean[] checked;                // 未保存ファイルの保存するか、しないかの配列。

    // unsavedDocumentsTableの列のインデックス定数。
    // 各インデックス番号は各列の順番の変更に対応して定数を変更すること。
    /** unsavedDocumentsTableの保存対象チェック列インデックス。 */
    static final int CHECK_COLUMN_INDEX                   = 0;
    /** unsavedDocumentsTableのファイル名を示す列インデックス。 */
    static final int DOCUMENT_NAME_COLUMN_INDEX           = 1;  
    /** unsavedDocumentsTableの絶対パスを示す列インデックス。 */
    static final int DOCUMENT_ABSOLUTE_PATH_COLUMN_INDEX  = 2;


    /** 保存ダイアログの value が未定義(ダイアログがアクティブになってからボタンが押されていない状態)であることを示す文字列。 */
    public static final String UNINITIALIZED_VALUE = "uninitializedValue";
    /** 保存ダイアログの value が保存（保存するボタン）が押されたことを示す文字列。 */
    public static final String SAVE_VALUE = "saveValue";
    /** 保存ダイアログの value が保存キャンセル（キャンセルボタン）が押されたことを示す文字列。 */
    public static final String CANCEL_VALUE = "cancelValue";
    /** 保存ダイアログの value が保存しない（保存しないボタン）が押されたことを示す文字列。 */
    public static final String DO_NOT_SAVE_VALUE = "doNotSaveValue";



    /**
     * OKDocumentsSaverDialog を生成します。<br>
     * 
     * @param parent このダイアログの親。
     * @param modal ダイアログのモーダル・モデルレス値。
     */
    public OKDocumentsSaverDialog(Frame parent, boolean modal){
        super(parent, modal); // Root Pane 作成。
        // Runs before the table and option pane exist; its GroupLayout is replaced by the
        // GridLayout set at the end of this constructor.
        initComponents(); // GUI 初期化。

        String title = resBundle.getString("title", "Save Documents before Quitting?");
        setTitle(title);

        saveDocumentsBeforeQuittingMessage = resBundle.getString("joptionpane.savedocumentsbeforequitting.message",
                                                            "Save documents before quitting?");

        // 「保存するドキュメントを選択してください」用message。
        saveSelectedDocumentsMessage = resBundle.getString("joptionpane.saveselecteddocuments.message",
                                                           "Select files to save.");

        // unsavedDocumentsTableを作成する。
        DefaultTableModel tableModel = new DefaultTableModel(resBundle.getStringList("jtable.unsaveddocuments.columnnamelist").toArray(), 0);
        // The column-name list must hold at least three names, since columns 0 to 2 are looked up
        // by index just below.
        unsavedDocumentsTable = new OKUnsavedDocumentsTable(tableModel);
        // getValueAt and getSelectedColumn use view indexes, which match the index constants only
        // while columns cannot be moved.
        unsavedDocumentsTable.getTableHeader().setReorderingAllowed(false); // 列をドラッグで移動できないようにする。
        unsavedDocumentsTable.setRowHeight(20);  // テーブルの行の高さを指定する。

        // テーブルの各列のサイズ変更。
        TableColumnModel tableColumnModel = unsavedDocumentsTable.getColumnModel();
        // チェック列
        TableColumn checkColumn  = tableColumnModel.getColumn(CHECK_COLUMN_INDEX);
        // The three preferred widths add up to 40 + 100 + 280 = 420 pixels.
        checkColumn.setMinWidth(40);
        checkColumn.setPreferredWidth(40);
        // ドキュメント名列。
        TableColumn documentNameColumn  = tableColumnModel.getColumn(DOCUMENT_NAME_COLUMN_INDEX);
        documentNameColumn.setMinWidth(100);
        documentNameColumn.setPreferredWidth(100);
        // 絶対パス列。
        TableColumn documentFullPathColumn  = tableColumnModel.getColumn(DOCUMENT_ABSOLUTE_PATH_COLUMN_INDEX);
        documentFullPathColumn.setMinWidth(280);
        documentFullPathColumn.setPreferredWidth(280);

        // テーブルをスクロールできるようにする。
        unsavedDocumentsTableScrollPane = new JScrollPane(unsavedDocumentsTable);

        // メッセージが入るための JLabel。
        messageLabel = new JLabel();

        // JOptionPane に messageラベル, テーブルを入れる。
        Object[] message = {messageLabel, unsavedDocumentsTableScrollPane};

        // ボタンを作成する。

        // ＜save not＞ボタン。
        doNotSaveStr = resBundle.getString("jbutton.donotsave.text", "Don't Save");
        // The options are real buttons with their own listeners, so the result is kept in this
        // dialog's value field.
        doNotSaveButton = new JButton(doNotSaveStr);

        // ＜cancel＞ボタン。
        cancelStr = resBundle.getString("jbutton.cancel.text", "Cancel");
        cancelButton = new JButton(cancelStr);

        // ＜save all＞ボタン。
        saveAllStr = resBundle.getString("jbutton.saveall.text", "Save All");

        // ＜save selected＞ボタン。

        saveSelectedStr = resBundle.getString("jbutton.saveselected.text", "Save Selected");

        // ＜save＞ボタン。
        saveButton = new JButton(saveAllStr);

        //　ボタンより、optionsを作成する。
        Object[] options = { saveButton, cancelButton, doNotSaveButton};

        // optionPane に Messageラベル, テーブル, ボタンを入れる。
        optionPane = new JOptionPane(message,
                                     JOptionPane.WARNING_MESSAGE,
                                     JOptionPane.DEFAULT_OPTION, 
                                     null, // icons
                                     options,
                                     options[0]); // 「保存する」ボタンを default にする。
        
        // イベントを付加する。
        
        // ＜save＞ボタンイベント。
        saveButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Records the choice and snapshots the check cells before hiding, so
                    // getChecked reflects the table as it was when Save was pressed.
                    value = OKDocumentsSaverDialog.SAVE_VALUE;
                    setChecked();// チェックボックスの配列値をきめる。
                    setVisible(false);
                }
            });

        // ＜キャンセル＞ボタンイベント。
        cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Cancel and Don't Save leave checked as it was after the last edit.
                    value = OKDocumentsSaverDialog.CANCEL_VALUE;
                    setVisible(false);
                }
            });
        
        // ＜保存しない＞ボタンイベント。
        doNotSaveButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    value = OKDocumentsSaverDialog.DO_NOT_SAVE_VALUE;
                    setVisible(false);
                }
            });
        
        // 初期化された optionPane を ContentPane に追加する。
        getContentPane().setLayout(new GridLayout(1,1));
        add(optionPane);
    }
    

    /**
     * OKDocumentsSaverDialogをGroupLayoutで初期化する。<br>
     */
    private void initComponents() {
        // Closing from the title bar disposes the dialog without any button, so getValue then
        // returns UNINITIALIZED_VALUE.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
			public void windowActivated(WindowEvent evt) {
                // Each activation, including the first showing, clears the previous answer before
                // a button can set a new one.
                formWindowActivated(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The 645 by 338 area only sizes the first pack; the constructor later swaps this layout
        // for a one-cell GridLayout.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 645, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 338, Short.MAX_VALUE)
        );

        pack();
    }

    private void formWindowActivated(WindowEvent evt) {
        value = OKDocumentsSaverDialog.UNINITIALIZED_VALUE;
    }
  

    /**
     * 保存ダイアログでどのボタンが押されたかを表す文字列を返します。<br>
     * 値は CANCEL_VALUE、 SAVE_VALUE、 DO_NOT_SAVE_VALUE、 UNINITIALIZED_VALUE のいずれかです。<br>
     * <br>
     * @return 押されたボタンを表す文字列。
     */
    public String getValue(){
        return value;
    }
    /**
     * 各ファイルが選択保存されたかどうかを返します。<br>
     * <br>
     * @param i 未保存ファイルのインデックス。
     * @return 各ファイルに対する選択保存されたかどうかのフラグ。
     */
    public boolean getChecked(int i) {
        // Requires setUnsavedFiles to have run so that checked exists; i must lie from 0 to the
        // file count minus one.
        return checked[i];
    }
    /**
     * このダイアログが表示されるまでに保存されずに残っているドキュメントのファイル配列を指定します。<br>
     * @param newUnsavedFiles 未保存ファイルの配列。
     */
    public void setUnsavedFiles(File[] newUnsavedFiles) {
        // Order matters: the table is rebuilt first, checked is then read from its fresh rows, and
        // the button update needs that new checked.
        unsavedFiles = newUnsavedFiles;
        initUnsavedDocumentsTable();
        setChecked();    // チェックボックスの配列値をきめる。
        updateSaveButtonText();  // 保存ボタンの文字列と有効状態を戻す。
    }
    /**
     * checkedを設定する。<br>
     */
    public void setChecked() {
        int unsavedDocumentsTableRowCount = unsavedDocumentsTable.getRowCount();
        // A new array is made on each call, sized to the current row count, so it holds no entries
        // for removed rows.
        checked = new boolean[unsavedDocumentsTableRowCount];
        for (int i=0; i<unsavedDocumentsTableRowCount; i++) {
            Boolean b = (Boolean)(unsavedDocumentsTable.getValueAt(i, CHECK_COLUMN_INDEX));
            // The check column holds Boolean cells, which are unboxed here.
            checked[i] = b;
        }
    }
    /**
     * unsavedDocumentsTableを初期化する。<br>
     */
    public void initUnsavedDocumentsTable() {
        ((DefaultTableModel)(unsavedDocumentsTable.getModel())).setRowCount(0);

        // テーブルに値セットする。
        for (int i=0; i<unsavedFiles.length; i++) {
            // Example: new File("docs/a.txt") adds a checked row with the name a.txt and its path
            // resolved against the working directory.
            File f = unsavedFiles[i];
            // Cells are placed by the index constants into an array as wide as the table.
            Object[] array4Row = new Object[unsavedDocumentsTable.getColumnCount()];
            array4Row[CHECK_COLUMN_INDEX] = new Boolean(true);// チェックボックス配列＝true。
            array4Row[DOCUMENT_NAME_COLUMN_INDEX] = f.getName();
            array4Row[DOCUMENT_ABSOLUTE_PATH_COLUMN_INDEX] = f.getAbsolutePath();
            ((DefaultTableModel)(unsavedDocumentsTable.getModel())).addRow(array4Row);
        }
    }

    /*-*
     * 保存ダイアログの保存ボタンの文字列を未保存ドキュメントの
     * checkedの状態に応じて変更する。<br>
     * 
     */
    private void updateSaveButtonText() {
        // 「全ドキュメントの保存」用の文字列をセットする。
        String saveButtonStr = saveAllStr;
        
        // すべてのドキュメントに対してチェックが付いているか調べる。
        for (int i=0; i<checked.length; i++) {
            // Example: [true, false, true] gives Save Selected and stays enabled, [true, true]
            // gives Save All, and [false, false] gives Save Selected but disabled.
            if (checked[i] == false) {
                // 「選択オプションの保存」用の文字列をセットする。
                saveButtonStr = saveSelectedStr;
                // チェックのないドキュメントが見つかったら、break。
                break;
            } 
        }
        saveButton.setText(saveButtonStr);

        // すべてのドキュメントに対するcheckが外れていたら、
        // 「保存する」ボタンを無効にする。
        int checkedNum = 0;
        for (int i=0; i<checked.length; i++) {
            if (checked[i] == true) {
                checkedNum++;
            }
        }
        // With no files at all, checked is empty, so the text stays Save All and the button is
        // disabled.
        if (checkedNum == 0) {
            saveButton.setEnabled(false);
        } else {
            saveButton.setEnabled(true);
        }
    }
    /** 
     * 終了前にドキュメントを保存するかを確認するダイアログを表示します。<br>
     */   
    public void showSaveBeforeQuittingDialog() {
        // The message is set before setVisible, which blocks until the dialog hides when it is
        // modal.
        messageLabel.setText(saveDocumentsBeforeQuittingMessage);
        setVisible(true);
    }

    /** 
     * 保存するドキュメントを選択するダイアログを表示します。<br>
     */   
    public void showSaveSelectedDialog() {
        messageLabel.setText(saveSelectedDocumentsMessage);
        // Same dialog as above with the select-files message; the buttons and table behave the
        // same way.
        setVisible(true);
    }

    /**
     * An inner, non-static class, so its edit handler can call the dialog's setChecked and
     * updateSaveButtonText.
     */
    class OKUnsavedDocumentsTable extends JTable {
        /**
         * OKUnsavedDocumentsTableを生成します。<br>
         * 
         * @param tableModel このテーブルが参照するテーブルモデルです。
         */
        public OKUnsavedDocumentsTable(TableModel tableModel) {
            super(tableModel);
        }
        
        /**
         * indexがCHECK_COLUMN_INDEXの列はBooleanを返します。<br>
         * 
         * @param column class列を返すための列番号。
         */
        @Override
		public Class getColumnClass(int column) {
            // 列（カラム）番号からクラスを返す。
            if (column == CHECK_COLUMN_INDEX) {
                // チェック列の場合はBooleanを返す。
                return Boolean.class;
            } else if (column == DOCUMENT_NAME_COLUMN_INDEX) {
                // ドキュメント名列の場合は基底クラスにおまかせする。
                return super.getColumnClass(column);
            } else {
                // ドキュメント絶対パス列の場合。
                return super.getColumnClass(column);
            }
        }
        
        /**
         * CHECK_COLUMN_INDEX の列に限り、編集可能にします。<br>
         * 
         * @param row 編集可能判定を行うセルの行。
         * @param column 編集可能判定を行うセルの列。
         */
        @Override
		public boolean isCellEditable(int row,int column) {
            // Only the checkbox column can be edited; names and paths are read-only.
            if (column == CHECK_COLUMN_INDEX) {
                return true;
            }
            return false;
        }
        
        /**
         * 編集終了時に呼ばれます。<br>
         * CHECK_COLUMN_INDEX の列の設定を checked フラグに反映して、
         * 「保存する」ボタンの文字列を更新します。<br>
         * 
         * @param e ChangeEvent オブジェクト。
         */
        @Override
		public void editingStopped(ChangeEvent e) {
            // super.editingStopped first writes the edited cell into the model, so setChecked
            // below reads the new value rather than the old one.
            super.editingStopped(e);
            // The selected column is taken as the edited one, and only a checkbox edit refreshes
            // checked and the button.
            int column = this.getSelectedColumn();
            if (column == CHECK_COLUMN_INDEX) {
                setChecked();// チェックボックスの配列値をきめる。
                updateSaveButtonText();// 保存ボタンの文字列を更新する。
            }
        }
    }

}
