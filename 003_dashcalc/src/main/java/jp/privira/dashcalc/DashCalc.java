/*
 * Builds a Swing calculator that runs as an application or an applet. It has a function-mode key
 * panel and a smaller simple-mode panel, and both edit one shared formula document and show
 * results in one shared answer document. Key buttons, menu items and toolbar buttons are bound to
 * shared Action instances, so the update methods that enable or rename an Action change every
 * control bound to it. Pressing = or Enter parses the formula, or its selected part, evaluates it
 * with BigDecimal and writes a rounded answer. A lazily built window graphs the formula as y=...,
 * and a focus listener tracks the formula field that edit and undo commands target.
 */
package jp.privira.dashcalc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

import jp.privira.calcengine.OKCalcEngineExceptionMessenger;
import jp.privira.calcengine.OKFormulaNode;
import jp.privira.calcengine.OKFormulaNodeCalcException;
import jp.privira.calcengine.OKFormulaNodeParseException;
import jp.privira.calcengine.OKFormulaTextParenthesesException;
import jp.privira.calcengine.graph.OKGraphDrawer;
import jp.privira.calcengine.graph.OKGraphPanel;
import jp.privira.macframework.eawt.OKApplicationMenuOwner;
import jp.privira.swing.OKAboutBox;
import jp.privira.swing.OKApplicationApplet;
import jp.privira.util.resource.OKGUIResourceBundle;

/**
 * Implements OKApplicationMenuOwner so that macOSXInitialization can hand this instance to the
 * reflectively loaded adapter. The public preferences and quit methods are also reached from
 * PreferencesAction and QuitAction.
 */
public class DashCalc extends OKApplicationApplet implements OKApplicationMenuOwner {

	/**
	 * Holds the box opened by the last about() call, so the next call can dispose it before
	 * building a fresh one.
	 */
	private OKAboutBox aboutBox;
    private Container contentPane;
	private FunctionModeKeyPanel functionModeKeyPanel;
	private SimpleModeKeyPanel simpleModeKeyPanel;

	/* GUI Components */
	private JMenuBar menuBar;
	private JToolBar functionModeToolBar;
	private JToolBar simpleModeToolBar;
	/**
	 * Within this class it is written only by the focus listener, which stores just the two
	 * formula fields, and by init in applet mode. After a mode switch it can still point at the
	 * field of the hidden panel.
	 */
	private Component lastFocusedComponent; //note If you use lastFocusedComponent, you must change to use getRealLastFocusedComponent().

	/**
	 * Built on the first preferences() call and reused afterwards; savePreferences checks it for
	 * null before storing its position.
	 */
	private DCPreferencesDialog preferencesDialog;

	/**
	 * The graph frame and its panel are created together by the first DrawGraphAction and are null
	 * before that; the update methods treat null as no graph yet.
	 */
	private JFrame graphFrame;
	private OKGraphPanel graphPanel;

	private JMenu fileMenu;
	private JMenu editMenu;
	private JMenu calcMenu;
	private JMenu graphMenu;

	/**
	 * These radio items sit in their own ButtonGroup, apart from the toolbar toggle buttons, so
	 * GraphMenuListener re-selects the right one from the drawer's mouse mode each time the Graph
	 * menu opens.
	 */
	private JRadioButtonMenuItem graphSelectModeRadioButtonMenuItem;
	private JRadioButtonMenuItem graphMoveModeRadioButtonMenuItem;
	private JRadioButtonMenuItem graphZoomModeRadioButtonMenuItem;

	/**
	 * Grouped in modeOfGraphToggleButtonGroup so that selecting one deselects the others;
	 * updateGraphModeOfMouseInputToggleButtons re-syncs them with the drawer.
	 */
	private JToggleButton graphSelectModeToggleButton;
	private JToggleButton graphMoveModeToggleButton;
	private JToggleButton graphZoomModeToggleButton;
	private ButtonGroup modeOfGraphToggleButtonGroup;

	/* Actions */
	private PreferencesAction preferencesAction;

	/**
	 * Every action is created once in instantiateActions, called from the constructor, and shared
	 * by the menus, toolbars and both key panels, so setEnabled or a new name shows on every
	 * control bound to it.
	 */
	private UndoAction undoAction;
	private RedoAction redoAction;
	private CutAction cutAction;
	private CopyAction copyAction;
	private PasteAction pasteAction;
	private DeleteAction deleteAction;
	private SelectAllAction selectAllAction;

	private ChangeModeAction changeModeAction;

	private HexCalcAction hexCalcAction;
	private OctalCalcAction octalCalcAction;
	private BinaryCalcAction binaryCalcAction;
	private DecimalCalcAction decimalCalcAction;

	private DrawGraphAction drawGraphAction;
	private GraphSelectModeAction graphSelectModeAction;
	private GraphMoveModeAction graphMoveModeAction;
	private GraphZoomModeAction graphZoomModeAction;
	private GraphCenterOriginAction graphCenterOriginAction;
	private GraphEqualizeAxesAction graphEqualizeAxesAction;
	private GraphZoomInAction graphZoomInAction;
	private GraphZoomOutAction graphZoomOutAction;

	private XAction xAction;
	private YEqualsAction yAction;

	private HexAction hexAction;
	private OctAction octAction;
	private BinAction binAction;

	private NumAAction numAAction;
	private NumBAction numBAction;
	private NumCAction numCAction;
	private NumDAction numDAction;
	private NumEAction numEAction;
	private NumFAction numFAction;

	private F_AbsAction fAbsAction;
	private F_SqRtAction fSqRtAction;
	private F_3RootXAction f3RootXAction;
	private F_XRootYAction fXRootYAction;
	private F_SinAction fSinAction;
	private F_CosAction fCosAction;
	private F_TanAction fTanAction;
	private F_YPowXAction fYPowXAction;
	private F_InverseOfXAction fInverseOfXAction;
	private F_LogAction fLogAction;
	private F_LNAction fLNAction;
	private F_ASinAction fASinAction;
	private F_ACosAction fACosAction;
	private F_ATanAction fATanAction;
	private F_10PowXAction f10PowXAction;
	private F_ExpXAction fExpXAction;
	private F_XPow2Action fXPow2Action;
	private F_XPow3Action fXPow3Action;
	private F_SinHAction fSinHAction;
	private F_CosHAction fCosHAction;
	private F_TanHAction fTanHAction;

	private BSAction bSAction;
	private CAction cAction;
	private EAction eAction;
	private PiAction piAction;

	private Num0Action num0Action;
	private Num1Action num1Action;
	private Num2Action num2Action;
	private Num3Action num3Action;
	private Num4Action num4Action;
	private Num5Action num5Action;
	private Num6Action num6Action;
	private Num7Action num7Action;
	private Num8Action num8Action;
	private Num9Action num9Action;

	private PlusAction plusAction;
	private MinusAction minusAction;
	private MultipleAction multipleAction;
	private DivisionAction divisionAction;
	private PointAction pointAction;
	private ParenthesesAction parenthesesAction;
	private LeftParenthesisAction leftParenthesisAction;
	private RightParenthesisAction rightParenthesisAction;
	private PercentAction percentAction;
	private EqualAction equalAction;

	/**
	 * Attached to both the Apply and the OK button of the preferences dialog, so OK stores the
	 * settings exactly as Apply does.
	 */
	private PreferencesDialogApplyListener preferencesDialogApplyListener;
	/**
	 * Registered on both formula fields, so pressing Enter in either one runs a decimal
	 * calculation, just as the = key does.
	 */
	private DecimalCalcActionListener4FormulaTextField decimalCalcActionListener4FormulaTextField;

	/* constant */
	public static final int FUNCTION_MODE = 0;
	/**
	 * Values of modeOfGUI; they choose which key panel, toolbar and formula field are active.
	 */
	public static final int SIMPLE_MODE = 1;

	public static final int BIG_CALC_MODE = 0;
	/**
	 * Values of modeOfCalc; calc evaluates with bigCalc for BIG_CALC_MODE and for any unknown
	 * value, and with doubleCalc only for DOUBLE_CALC_MODE.
	 */
	public static final int DOUBLE_CALC_MODE = 1;

	private static final String REPRESENTATION_SYSTEM_OF_DECIMAL_FIXED_POINT = "fixedPoint";
	/**
	 * Stored in preferences; calc and createAnswerDecimalFormat compare only against the
	 * fixed-point string, so any other stored value is treated as floating point.
	 */
	private static final String REPRESENTATION_SYSTEM_OF_DECIMAL_FLOATING_POINT = "floatingPoint";

	private static final String UNIT_OF_ANGLE_DEGREE = "Degree";
	private static final String UNIT_OF_ANGLE_RADIAN = "Radian";
	/**
	 * Passed unchanged to the calc engine and the graph drawer; preferences() shows Gradian for
	 * any stored value that is neither Degree nor Radian.
	 */
	private static final String UNIT_OF_ANGLE_GRADIAN = "Gradian";

	private static final String PREFS_KEY_ANSWER_MAXIMUM_FRACTION_DIGITS = "answerMaximumFractionDigits";
	private static final String PREFS_KEY_ANSWER_REPRESENTATION_SYSTEM_OF_DECIMAL = "answerRepresentationSystemOfDecimal";
	private static final String PREFS_KEY_UNIT_OF_ANGLE = "UnitOfAngle";
	private static final String PREFS_KEY_APPLICATION_FRAME_X = "applicationFrameX";
	private static final String PREFS_KEY_APPLICATION_FRAME_Y = "applicationFrameY";
	private static final String PREFS_KEY_PREFERENCES_DIALOG_X = "preferencesDialogX";
	private static final String PREFS_KEY_PREFERENCES_DIALOG_Y = "preferencesDialogY";
	private static final String PREFS_KEY_GRAPH_FRAME_X = "graphFrameX";
	private static final String PREFS_KEY_GRAPH_FRAME_Y = "graphFrameY";
	private static final String PREFS_KEY_GRAPH_FRAME_WIDTH = "graphFrameWidth";
	/**
	 * Keys under the user Preferences node of this class's package; the window positions and the
	 * graph size are written only by savePreferences.
	 */
	private static final String PREFS_KEY_GRAPH_FRAME_HEIGHT = "graphFrameHeight";

	/**
	 * Used on a first run with no stored value, and always in applet mode, where Preferences are
	 * not read.
	 */
	private static final int PREFS_DEFAULT_ANSWER_MAXIMUM_FRACTION_DIGITS = 8;
	private static final String PREFS_DEFAULT_ANSWER_REPRESENTATION_SYSTEM_OF_DECIMAL = REPRESENTATION_SYSTEM_OF_DECIMAL_FIXED_POINT;
	private static final String PREFS_DEFAULT_UNIT_OF_ANGLE = UNIT_OF_ANGLE_RADIAN;
	private static final int PREFS_DEFAULT_APPLICATION_FRAME_X = 0;
	private static final int PREFS_DEFAULT_APPLICATION_FRAME_Y = 0;
	private static final int PREFS_DEFAULT_PREFERENCES_DIALOG_X = 0;
	private static final int PREFS_DEFAULT_PREFERENCES_DIALOG_Y = 0;
	private static final int PREFS_DEFAULT_GRAPH_FRAME_X = 0;
	private static final int PREFS_DEFAULT_GRAPH_FRAME_Y = 0;
	/**
	 * Graph window size in pixels, 800 by 500, when nothing is stored or when running as an
	 * applet.
	 */
	private static final int PREFS_DEFAULT_GRAPH_FRAME_WIDTH = 800;
	private static final int PREFS_DEFAULT_GRAPH_FRAME_HEIGHT = 500;

	/**
	 * Written into the answer whenever parsing or evaluation fails, so an older answer is not left
	 * standing next to the error dialog.
	 */
	private static final String QUESTION_MARK = "?";

	/* Debug Mode */
	private static boolean testMode;

	/* Resource Bundle */
	private OKGUIResourceBundle resBundle;

	/* Preferences */
	private Preferences prefs;

	/* gui state */
	private int modeOfGUI;
	/**
	 * Set to BIG_CALC_MODE in init and read by calc to choose between the BigDecimal and the
	 * double evaluation.
	 */
	private int modeOfCalc;

	/* Documents */
	private PlainDocument formulaDocument;
	/**
	 * Both formula fields share formulaDocument and both answer fields share answerDocument, so
	 * text, selection offsets and undo history carry over when the mode changes.
	 */
	private PlainDocument answerDocument;

	/* Preferences values */
	private int answerMaximumFractionDigits;
	private String answerRepresentationSystemOfDecimal;
	/**
	 * Filled by loadPreferences or initPreferences4Applet, replaced by
	 * PreferencesDialogApplyListener, and read by calc, createAnswerDecimalFormat and the graph
	 * drawer.
	 */
	private String unitOfAngle;

	/* etc */
	private String exceptionDialogTitle;
	/**
	 * Maps a Document to its UndoManager. Only formulaDocument is registered, so the answer
	 * document has no undo history and getCurrentUndoManager returns null for it.
	 */
	private HashMap<Object, UndoManager> undoManagerHashMap;
	
	/**
	 * Set by each constructor call from the os.name system property; it decides menu bar
	 * placement, a toolbar icon, adapter loading and whether a Quit item is added.
	 */
	public static boolean MAC_OS_X;

	/**
	 * Order matters here: resBundle must exist before instantiateActions because every action
	 * constructor reads its name from the bundle, and MAC_OS_X must be set first because
	 * GraphSelectModeAction picks its icon from it. Panels, menus and documents are built later in
	 * init.
	 */
	public DashCalc() {
        // For example, an os.name of Mac OS X lower-cases to mac os x and matches, while Windows
        // 10 does not.
        MAC_OS_X = (System.getProperty("os.name").toLowerCase().startsWith("mac os x"));
		resBundle = new OKGUIResourceBundle("jp.privira.dashcalc.resources.DashCalcResources");
		// The second argument is the text used when the bundle has no such key.
		setProductName(resBundle.getString("productName", "MyApplication"));
		setVersion(resBundle.getString("version", "x.x.x"));
		setCopyright(resBundle.getString("copyright", "Copyright"));

		instantiateActions();
		decimalCalcActionListener4FormulaTextField = new DecimalCalcActionListener4FormulaTextField();

		initComponents();

		exceptionDialogTitle = resBundle.getString("exceptionDialog.title", "Exception");
	}

	private void initComponents() {
	}

	/**
	 * Passes the fully qualified class name to the inherited startApplication.
	 */
	public static void main(String[] args) {
		startApplication("jp.privira.dashcalc.DashCalc");
	}

	/**
	 * Builds the whole GUI after the constructor has made the actions. Order matters: preferences
	 * are loaded before the menu bar is placed, the menu bar exists before windowsInitialization
	 * uses fileMenu, the toolbar's toggle buttons exist before updateActionsAndBars selects one,
	 * and the undo map exists before initFormulaDocument registers into it.
	 */
	public void init() {
		testMode = false;

		/* 基本パネルのセットアップ */
		KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		// Listens to focus-owner changes through the global KeyboardFocusManager, so
		// lastFocusedComponent follows the user and the edit actions are refreshed on every focus
		// change.
		kfm.addPropertyChangeListener("focusOwner", new DCFocusManagerPropertyChangeListener());

		contentPane = this.getContentPane();

		functionModeKeyPanel = new FunctionModeKeyPanel();
		simpleModeKeyPanel = new SimpleModeKeyPanel();

		// Both panels get the same action objects for the keys they have in common, so a key
		// behaves the same in either mode.
		setActions2FunctionModePanel();
		setActions2SimpleModePanel();

		// Starts in function mode with BigDecimal evaluation; the function panel is the first one
		// added to the content pane.
		modeOfGUI = FUNCTION_MODE;
		modeOfCalc = BIG_CALC_MODE;

		contentPane.add(functionModeKeyPanel, BorderLayout.CENTER);

		/* Preferencesの読み込み */
		if (this.getAppletFlag()) {
			// In applet mode Preferences are never touched and prefs stays null, so every later
			// use of prefs is guarded by getAppletFlag.
			initPreferences4Applet();
		} else {
			// Creates or opens the user preference node named after this class's package.
			prefs = Preferences.userNodeForPackage(this.getClass());
			loadPreferences();
		}

		/* MenuBarの構築 */
		menuBar = this.createMenuBar();

		// Mac OS X 以外ではアプレットに付ける (フレームのメニューバーにはアプレット内のキー入力からアクセラレータが届かない)
		if (this.getAppletFlag() || !MAC_OS_X) {
			this.setJMenuBar(menuBar);
		} else {
			this.getApplicationFrame().setJMenuBar(menuBar);
		}

		/* ToolBarの構築 */
		functionModeToolBar = this.createFunctionModeToolBar();
		// Pre-selects the Select toggle before any graph exists; this matches the mode
		// DrawGraphAction later sets on a new drawer.
		graphSelectModeToggleButton.setSelected(true);
		this.getContentPane().add(functionModeToolBar, BorderLayout.NORTH);

		if (!this.getAppletFlag()) {
			// The simple toolbar is built only outside applet mode; ChangeModeAction returns at
			// once in an applet, so the toolbar is never needed there.
			simpleModeToolBar = this.createSimpleModeToolBar();
		}

		if (this.getAppletFlag()) {
			// Gives the applet's toolbar and function panel a light gray background, RGB 192 on
			// each channel.
			functionModeToolBar.setBackground(new Color(192, 192, 192));
			functionModeKeyPanel.setBackground(new Color(192, 192, 192));
		}

		/* テキストドキュメントの設定 */
		undoManagerHashMap = new HashMap<Object, UndoManager>();

		// Must run after undoManagerHashMap is created, because initFormulaDocument registers the
		// document's UndoManager in it.
		this.initFormulaDocument();

		functionModeKeyPanel.getFormulaTextField().addActionListener(decimalCalcActionListener4FormulaTextField);
		functionModeKeyPanel.getFormulaTextField().setDocument(formulaDocument);
		// Selects the placeholder message so that the first key pressed replaces it instead of
		// being added to it, since replaceFormulaText replaces the selection.
		functionModeKeyPanel.getFormulaTextField().selectAll();

		simpleModeKeyPanel.getFormulaTextField().addActionListener(decimalCalcActionListener4FormulaTextField);
		simpleModeKeyPanel.getFormulaTextField().setDocument(formulaDocument);

		if (this.getAppletFlag()) {
			// In applet mode no focus request is made; the field is recorded directly so the edit
			// actions target the function formula field from the start.
			this.setLastFocusedComponent(functionModeKeyPanel.getFormulaTextField());
		} else {
			functionModeKeyPanel.getFormulaTextField().requestFocusInWindow();
		}

		this.initAnswerDocument();

		functionModeKeyPanel.getAnswerTextField().setDocument(answerDocument);
		simpleModeKeyPanel.getAnswerTextField().setDocument(answerDocument);

		// Computes the first enabled states once menus, toolbars and documents exist; the focus
		// listener and the graph window listener keep them current afterwards.
		this.updateActionsAndBars();
		this.invalidate();
		this.validate();

		/* Mac OS X 固有の初期化 */
		macOSXInitialization();

		/* Windows OS 固有の初期化 */
		windowsInitialization();

		// Adds a toolbar button bound to TestAction only when testMode is true.
		if (testMode) {
			// testMode時のテスト用ボタン生成(for actionPerformed()のデバッグテスト用)
			JButton btn;
			btn = functionModeToolBar.add(new TestAction());
			btn.setFocusable(false);
		}
	}

	/**
	 * Fills the answer settings with defaults without reading Preferences, which the applet path
	 * does not use.
	 */
	private void initPreferences4Applet() {
		answerMaximumFractionDigits = PREFS_DEFAULT_ANSWER_MAXIMUM_FRACTION_DIGITS;
		answerRepresentationSystemOfDecimal = PREFS_DEFAULT_ANSWER_REPRESENTATION_SYSTEM_OF_DECIMAL;
		unitOfAngle = PREFS_DEFAULT_UNIT_OF_ANGLE;
	}

	/**
	 * Reads the three answer settings and moves the application frame to its stored position,
	 * which defaults to (0, 0). The positions of the dialog and the graph window are read later,
	 * when those windows are first built.
	 */
	private void loadPreferences() {
		answerMaximumFractionDigits = prefs.getInt(PREFS_KEY_ANSWER_MAXIMUM_FRACTION_DIGITS, PREFS_DEFAULT_ANSWER_MAXIMUM_FRACTION_DIGITS);
		answerRepresentationSystemOfDecimal = prefs.get(PREFS_KEY_ANSWER_REPRESENTATION_SYSTEM_OF_DECIMAL, PREFS_DEFAULT_ANSWER_REPRESENTATION_SYSTEM_OF_DECIMAL);
		unitOfAngle = prefs.get(PREFS_KEY_UNIT_OF_ANGLE, PREFS_DEFAULT_UNIT_OF_ANGLE);

		this.getApplicationFrame().setLocation(prefs.getInt(PREFS_KEY_APPLICATION_FRAME_X, PREFS_DEFAULT_APPLICATION_FRAME_X), prefs.getInt(PREFS_KEY_APPLICATION_FRAME_Y, PREFS_DEFAULT_APPLICATION_FRAME_Y));
	}

	/**
	 * Writes the current settings and frame positions. A dialog or graph window not opened in this
	 * session is skipped, so its previously stored position is kept. It is called only from quit,
	 * outside applet mode.
	 */
	private void savePreferences() {
		prefs.putInt(PREFS_KEY_ANSWER_MAXIMUM_FRACTION_DIGITS, answerMaximumFractionDigits);
		prefs.put(PREFS_KEY_ANSWER_REPRESENTATION_SYSTEM_OF_DECIMAL, answerRepresentationSystemOfDecimal);
		prefs.put(PREFS_KEY_UNIT_OF_ANGLE, unitOfAngle);
		prefs.putInt(PREFS_KEY_APPLICATION_FRAME_X, this.getApplicationFrame().getX());
		prefs.putInt(PREFS_KEY_APPLICATION_FRAME_Y, this.getApplicationFrame().getY());

		if (preferencesDialog != null) {
			prefs.putInt(PREFS_KEY_PREFERENCES_DIALOG_X, preferencesDialog.getX());
			prefs.putInt(PREFS_KEY_PREFERENCES_DIALOG_Y, preferencesDialog.getY());
		}

		if (graphFrame != null) {
			prefs.putInt(PREFS_KEY_GRAPH_FRAME_X, graphFrame.getX());
			prefs.putInt(PREFS_KEY_GRAPH_FRAME_Y, graphFrame.getY());
			prefs.putInt(PREFS_KEY_GRAPH_FRAME_WIDTH, graphFrame.getWidth());
			prefs.putInt(PREFS_KEY_GRAPH_FRAME_HEIGHT, graphFrame.getHeight());
		}
	}

	/**
	 * Runs from the constructor so that every action field is non-null before init binds the
	 * actions to buttons, menus and toolbars.
	 */
	private void instantiateActions() {
		preferencesAction = new PreferencesAction();

		undoAction = new UndoAction();
		redoAction = new RedoAction();
		cutAction = new CutAction();
		copyAction = new CopyAction();
		pasteAction = new PasteAction();
		deleteAction = new DeleteAction();
		selectAllAction = new SelectAllAction();

		changeModeAction = new ChangeModeAction();

		hexCalcAction = new HexCalcAction();
		octalCalcAction = new OctalCalcAction();
		binaryCalcAction = new BinaryCalcAction();
		decimalCalcAction = new DecimalCalcAction();

		drawGraphAction = new DrawGraphAction();
		graphSelectModeAction = new GraphSelectModeAction();
		graphMoveModeAction = new GraphMoveModeAction();
		graphZoomModeAction = new GraphZoomModeAction();
		graphCenterOriginAction = new GraphCenterOriginAction();
		graphEqualizeAxesAction = new GraphEqualizeAxesAction();
		graphZoomInAction = new GraphZoomInAction();
		graphZoomOutAction = new GraphZoomOutAction();

		xAction = new XAction();
		yAction = new YEqualsAction();

		hexAction = new HexAction();
		octAction = new OctAction();
		binAction = new BinAction();

		numAAction = new NumAAction();
		numBAction = new NumBAction();
		numCAction = new NumCAction();
		numDAction = new NumDAction();
		numEAction = new NumEAction();
		numFAction = new NumFAction();

		fAbsAction = new F_AbsAction();
		fSqRtAction = new F_SqRtAction();
		f3RootXAction = new F_3RootXAction();
		fXRootYAction = new F_XRootYAction();
		fSinAction = new F_SinAction();
		fCosAction = new F_CosAction();
		fTanAction = new F_TanAction();
		fYPowXAction = new F_YPowXAction();
		fInverseOfXAction = new F_InverseOfXAction();
		fLogAction = new F_LogAction();
		fLNAction = new F_LNAction();
		fASinAction = new F_ASinAction();
		fACosAction = new F_ACosAction();
		fATanAction = new F_ATanAction();
		f10PowXAction = new F_10PowXAction();
		fExpXAction = new F_ExpXAction();
		fXPow2Action = new F_XPow2Action();
		fXPow3Action = new F_XPow3Action();
		fSinHAction = new F_SinHAction();
		fCosHAction = new F_CosHAction();
		fTanHAction = new F_TanHAction();

		bSAction = new BSAction();
		cAction = new CAction();
		eAction = new EAction();
		piAction = new PiAction();

		num0Action = new Num0Action();
		num1Action = new Num1Action();
		num2Action = new Num2Action();
		num3Action = new Num3Action();
		num4Action = new Num4Action();
		num5Action = new Num5Action();
		num6Action = new Num6Action();
		num7Action = new Num7Action();
		num8Action = new Num8Action();
		num9Action = new Num9Action();

		plusAction = new PlusAction();
		minusAction = new MinusAction();
		multipleAction = new MultipleAction();
		divisionAction = new DivisionAction();
		pointAction = new PointAction();
		parenthesesAction = new ParenthesesAction();
		leftParenthesisAction = new LeftParenthesisAction();
		rightParenthesisAction = new RightParenthesisAction();
		percentAction = new PercentAction();
		equalAction = new EqualAction();
	}

    /**
     * Loads the adapter class by name through the system class loader, registers this instance as
     * its menu owner, then calls enablePrefs(true). Any failure is printed to standard error and
     * start-up continues without the adapter.
     */
    public void macOSXInitialization() {
        if (MAC_OS_X) {
            // The adapter is loaded by reflection so that other platforms do not need the Apple classes
            try {
                Class osxAdapter = ClassLoader.getSystemClassLoader().loadClass("jp.privira.macframework.eawt.OKOSXAdapter");
                Class[] defArgs = {OKApplicationMenuOwner.class};
                Method registerMethod = osxAdapter.getDeclaredMethod("registerApplicationMenuOwner", defArgs);
                if (registerMethod != null) {
                    Object[] args = {this};
                    // Invoked with the adapter's Class object as the target and this instance as
                    // the only argument.
                    registerMethod.invoke(osxAdapter, args);
                }

                // Reuses the one-element parameter-type array to look up enablePrefs(boolean).
                defArgs[0] = boolean.class;
                Method prefsEnableMethod = osxAdapter.getDeclaredMethod("enablePrefs", defArgs);
                if (prefsEnableMethod != null) {
                    Object[] args = {Boolean.TRUE};
                    prefsEnableMethod.invoke(osxAdapter, args);
                }

            } catch (NoClassDefFoundError e) {
                // Raised when the adapter class loads but a class it depends on cannot be found;
                // only a message is printed.
                System.err.println("This version of Mac OS X does not support the Apple EAWT.  Application Menu handling has been disabled (" + e + ")");

            } catch (ClassNotFoundException e) {
                System.err.println("This version of Mac OS X does not support the Apple EAWT.  Application Menu handling has been disabled (" + e + ")");

            } catch (Exception e) {
                // Any other reflective failure, such as a missing method or an exception inside
                // the invoked method, is printed with its stack trace.
                System.err.println("Exception while loading the MyOSXAdapter:");
                e.printStackTrace();

            }
        }
    }

    /**
     * On every platform except Mac OS X, adds a separator and a Quit item at the bottom of the
     * File menu. It must run after createMenuBar has set fileMenu.
     */
    public void windowsInitialization() {
		if (!MAC_OS_X){

			/// Mac OS X 以外の場合はQuitActionをFileMenuの一番下に追加する
			fileMenu.addSeparator();
			fileMenu.add(new QuitAction());
		}
	}

	/**
	 * Builds a new about box on each call and disposes the previous one first, so at most one box
	 * opened here is alive; it is centered on this applet.
	 */
	public void about() {
		if (aboutBox != null) {
			aboutBox.dispose();
		}

		ImageIcon dashCalcBackIcon = new ImageIcon( this.getClass().getResource("/jp/privira/dashcalc/images/DashCalcBack.gif") );
		aboutBox = new OKAboutBox(dashCalcBackIcon, getProductName(), getVersion(), getCopyright());
		aboutBox.setLocationRelativeTo(this);
		aboutBox.setVisible(true);
	}

	/**
	 * Builds the dialog on first use at its stored position and wires Apply and OK to the apply
	 * listener. Each call then reloads the controls from the current fields, so edits closed
	 * without Apply or OK are dropped when the dialog reopens.
	 */
	public void preferences() {
		if (preferencesDialog == null) {
			preferencesDialog = new DCPreferencesDialog();

			int preferencesDialogX;
			int preferencesDialogY;

			if (this.getAppletFlag()) {
				preferencesDialogX = PREFS_DEFAULT_PREFERENCES_DIALOG_X;
				preferencesDialogY = PREFS_DEFAULT_PREFERENCES_DIALOG_Y;
			} else {
				preferencesDialogX = prefs.getInt(PREFS_KEY_PREFERENCES_DIALOG_X, PREFS_DEFAULT_PREFERENCES_DIALOG_X);
				preferencesDialogY = prefs.getInt(PREFS_KEY_PREFERENCES_DIALOG_Y, PREFS_DEFAULT_PREFERENCES_DIALOG_Y);
			}

			preferencesDialog.setLocation(preferencesDialogX, preferencesDialogY);

            preferencesDialogApplyListener = new PreferencesDialogApplyListener();
            preferencesDialog.getApplyButton().addActionListener(preferencesDialogApplyListener);
            preferencesDialog.getOKButton().addActionListener(preferencesDialogApplyListener);
		}

		// Sets a boxed Integer, which matches the Integer cast in PreferencesDialogApplyListener.
		preferencesDialog.getAnswerMaximumFractionDigitsSpinner().setValue(new Integer(answerMaximumFractionDigits));

		if (answerRepresentationSystemOfDecimal.equals(REPRESENTATION_SYSTEM_OF_DECIMAL_FIXED_POINT)) {
			preferencesDialog.getAnswerFixedPointRadioButton().setSelected(true);
		} else {
			preferencesDialog.getAnswerFloatingPointRadioButton().setSelected(true);
		}

		// Degree and Radian map to their buttons; any other string, including Gradian, selects the
		// Gradian button.
		if (unitOfAngle.equals(UNIT_OF_ANGLE_DEGREE)) {
			preferencesDialog.getDegreeRadioButton().setSelected(true);
		} else if (unitOfAngle.equals(UNIT_OF_ANGLE_RADIAN)) {
			preferencesDialog.getRadianRadioButton().setSelected(true);
		} else {
			preferencesDialog.getGradianRadioButton().setSelected(true);
		}
		preferencesDialog.setVisible(true);
	}

	/**
	 * Saves preferences only outside applet mode, then ends the JVM with System.exit(0).
	 */
	public void quit() {
		if (!this.getAppletFlag()) {
			this.savePreferences();
		}
		System.exit(0);
	}

	/**
	 * Fills the document with the placeholder message from the bundle and then attaches the undo
	 * machinery. Because the UndoManager and the listener are added after insertString, inserting
	 * the placeholder is not recorded and cannot be undone.
	 */
	private void initFormulaDocument() {
		formulaDocument = new PlainDocument();

		String text = resBundle.getString("formulaTextField.message");
		try {
			formulaDocument.insertString(0, text, null);
		} catch (BadLocationException ex) {
			information("Error : I can not replace FormulaText.", ex);
		}

		UndoManager um = new UndoManager();
		putUndoManager(formulaDocument, um);

		formulaDocument.addUndoableEditListener(new DCUndoableEditListener());
	}

	/**
	 * The answer document gets a placeholder message but no UndoManager and no edit listener.
	 */
	private void initAnswerDocument() {
		answerDocument = new PlainDocument();

		String text = resBundle.getString("answerTextField.message");
		try {
			answerDocument.insertString(0, text, null);
		} catch (BadLocationException ex) {
			information("Error : I can not replace AnswerText.", ex);
		}
	}

	/**
	 * A second call with the same key replaces the earlier manager, because HashMap.put
	 * overwrites.
	 */
	public void putUndoManager(Object key, UndoManager undoManager) {
		undoManagerHashMap.put(key, undoManager);
	}

	/**
	 * Names the action after the UndoManager's presentation name while an undo is possible, and
	 * falls back to the bundle's plain name otherwise. The same code is mirrored for redo below.
	 */
	private void updateUndoAction() {
		UndoManager undoManager = this.getCurrentUndoManager();
		if (undoManager == null) {
			undoAction.setEnabled(false);
			undoAction.putValue(Action.NAME, resBundle.getString("undoAction.name"));
			undoAction.putValue(Action.SHORT_DESCRIPTION, resBundle.getString("undoAction.name"));
			return;
		}

		if (undoManager.canUndo()) {
			undoAction.setEnabled(true);
			undoAction.putValue(Action.NAME, undoManager.getUndoPresentationName());
			undoAction.putValue(Action.SHORT_DESCRIPTION, undoManager.getUndoPresentationName());
		} else {
			undoAction.setEnabled(false);
			undoAction.putValue(Action.NAME, resBundle.getString("undoAction.name"));
			undoAction.putValue(Action.SHORT_DESCRIPTION, resBundle.getString("undoAction.name"));
		}
	}

	private void updateRedoAction() {
		UndoManager undoManager = this.getCurrentUndoManager();
		if (undoManager == null) {
			redoAction.setEnabled(false);
			redoAction.putValue(Action.NAME, resBundle.getString("redoAction.name"));
			redoAction.putValue(Action.SHORT_DESCRIPTION, resBundle.getString("redoAction.name"));
			return;
		}

		if (undoManager.canRedo()) {
			redoAction.setEnabled(true);
			redoAction.putValue(Action.NAME, undoManager.getRedoPresentationName());
			redoAction.putValue(Action.SHORT_DESCRIPTION, undoManager.getRedoPresentationName());
		} else {
			redoAction.setEnabled(false);
			redoAction.putValue(Action.NAME, resBundle.getString("redoAction.name"));
			redoAction.putValue(Action.SHORT_DESCRIPTION, resBundle.getString("redoAction.name"));
		}
	}

	/**
	 * Only syncs the graph-mode toggle buttons; the enabled state of the other toolbar buttons
	 * comes from their actions.
	 */
	private void updateToolBar() {
		updateGraphModeOfMouseInputToggleButtons();
	}

	/**
	 * Called on each focus change, when the graph window is activated or closed, when the graph
	 * mouse mode changes and at the end of init; it refreshes actions, then the menu bar, then the
	 * toolbar.
	 */
	public void updateActionsAndBars() {
		this.updateActions();
		this.updateMenuBar();
		this.updateToolBar();
	}

	private void updateActions() {
		this.updateEditActions();
		this.updateChangeModeAction();
		this.updateGraphModeOfMouseInputActions();
		this.updateGraphActions();
	}

	/**
	 * Disables the whole Edit menu unless a text field on the visible panel is the one last
	 * focused.
	 */
	public void updateMenuBar() {
		Component comp = this.getRealLastFocusedComponent();

		if (comp == null) {
			editMenu.setEnabled(false);
		} else if (comp instanceof JTextComponent) {
			editMenu.setEnabled(true);
		} else {
			editMenu.setEnabled(false);
		}
	}

	/**
	 * For an editable field the selection length decides cut, copy and delete: with 12+3 and the
	 * first two characters selected the length is 2, so all three are enabled, and with only a
	 * caret they are disabled. A read-only text component allows only copy. Paste depends on the
	 * clipboard and is always off in an applet.
	 */
	private void updateEditActions() {
		this.updateUndoAction();
		this.updateRedoAction();

		Component comp = this.getRealLastFocusedComponent();

		if (comp instanceof JTextComponent) {
			int start = ((JTextComponent) comp).getSelectionStart();
			int end = ((JTextComponent) comp).getSelectionEnd();
			int length = end - start;

			if (((JTextComponent) comp).isEditable()) {
				if (length >= 1) {
					cutAction.setEnabled(true);
					copyAction.setEnabled(true);
					deleteAction.setEnabled(true);
				} else {
					cutAction.setEnabled(false);
					copyAction.setEnabled(false);
					deleteAction.setEnabled(false);
				}

				if (this.getAppletFlag()) {
					pasteAction.setEnabled(false);
				} else {
					// Paste is enabled only when the system clipboard currently offers plain
					// string data.
					Clipboard c = this.getToolkit().getSystemClipboard();
					Transferable t = c.getContents(this);
					if (t != null && t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
						pasteAction.setEnabled(true);
					} else {
						pasteAction.setEnabled(false);
					}
				}
			} else {
				cutAction.setEnabled(false);

				if (length >= 1) {
					copyAction.setEnabled(true);
				} else {
					copyAction.setEnabled(false);
				}

				deleteAction.setEnabled(false);
				pasteAction.setEnabled(false);
			}
			// Select All stays available for any text component, even an empty one.
			selectAllAction.setEnabled(true);
		} else {
			cutAction.setEnabled(false);
			copyAction.setEnabled(false);
			pasteAction.setEnabled(false);
			deleteAction.setEnabled(false);
			selectAllAction.setEnabled(false);
		}
	}

	/**
	 * Mode switching is disabled in an applet; ChangeModeAction also checks the flag itself.
	 */
	private void updateChangeModeAction() {
		if (this.getAppletFlag()) {
			changeModeAction.setEnabled(false);
		} else {
			changeModeAction.setEnabled(true);
		}
	}

	/**
	 * The mouse-mode actions are enabled only while the graph frame exists and is visible; closing
	 * the window disables them through windowClosing, so in normal use they fire only after
	 * graphPanel exists.
	 */
	private void updateGraphModeOfMouseInputActions() {
		if (graphFrame != null) {
			if (graphFrame.isVisible()) {
				graphSelectModeAction.setEnabled(true);
				graphMoveModeAction.setEnabled(true);
				graphZoomModeAction.setEnabled(true);
			} else {
				graphSelectModeAction.setEnabled(false);
				graphMoveModeAction.setEnabled(false);
				graphZoomModeAction.setEnabled(false);
			}
		} else {
			graphSelectModeAction.setEnabled(false);
			graphMoveModeAction.setEnabled(false);
			graphZoomModeAction.setEnabled(false);
		}
	}

	/**
	 * Same rule as the mouse-mode actions: center, equalize and zoom work only while the graph
	 * window is shown.
	 */
	private void updateGraphActions() {
		if (graphFrame != null) {
			if (graphFrame.isVisible()) {
				graphCenterOriginAction.setEnabled(true);
				graphEqualizeAxesAction.setEnabled(true);
				graphZoomInAction.setEnabled(true);
				graphZoomOutAction.setEnabled(true);
			} else {
				graphCenterOriginAction.setEnabled(false);
				graphEqualizeAxesAction.setEnabled(false);
				graphZoomInAction.setEnabled(false);
				graphZoomOutAction.setEnabled(false);
			}
		} else {
			graphCenterOriginAction.setEnabled(false);
			graphEqualizeAxesAction.setEnabled(false);
			graphZoomInAction.setEnabled(false);
			graphZoomOutAction.setEnabled(false);
		}
	}

	/**
	 * Before any graph exists the Select toggle is shown; afterwards the toggle follows the
	 * drawer's mouse mode, and an unknown mode leaves the current selection as it is.
	 */
	private void updateGraphModeOfMouseInputToggleButtons() {
		if (graphPanel == null) {
			graphSelectModeToggleButton.setSelected(true);
			return;
		}

		// 0: select, 1: move, 2: zoom
		switch (graphPanel.getGraphDrawer().getModeOfMouseInput()) {
			case OKGraphDrawer.SELECT_MOUSE_INPUT_MODE: {
				graphSelectModeToggleButton.setSelected(true);
				break;
			}
			case OKGraphDrawer.MOVE_MOUSE_INPUT_MODE: {
				graphMoveModeToggleButton.setSelected(true);
				break;
			}
			case OKGraphDrawer.ZOOM_MOUSE_INPUT_MODE: {
				graphZoomModeToggleButton.setSelected(true);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Menus are added in the order File, Edit, Calculate, Graph. ChangeModeAction removes Graph
	 * and later appends it again, which keeps it in last place.
	 */
	private JMenuBar createMenuBar() {
		JMenuBar mb;

		mb = new JMenuBar();

		fileMenu = this.createFileMenu();
		mb.add(fileMenu);
		editMenu = this.createEditMenu();
		mb.add(editMenu);
		calcMenu = this.createCalcMenu();
		mb.add(calcMenu);
		graphMenu = this.createGraphMenu();
		mb.add(graphMenu);

		return mb;
	}

	/**
	 * Only the title is set here; outside Mac OS X, windowsInitialization later adds the Quit
	 * item.
	 */
	private JMenu createFileMenu() {
		JMenu menu;

		menu = new JMenu(resBundle.getString("fileMenu.text", "File"));

		return menu;
	}

	private JMenu createEditMenu() {
		JMenu menu;

		menu = new JMenu(resBundle.getString("editMenu.text", "Edit"));

		menu.add(undoAction);
		menu.add(redoAction);
		menu.addSeparator();
		menu.add(cutAction);
		menu.add(copyAction);
		menu.add(pasteAction);
		menu.add(deleteAction);
		menu.add(selectAllAction);

		return menu;
	}

	/**
	 * The decimal calculation comes first, followed by the three integer-radix calculations after
	 * a separator.
	 */
	private JMenu createCalcMenu() {
		JMenu menu;

		menu = new JMenu(resBundle.getString("calcMenu.text", "Calculate"));

		menu.add(decimalCalcAction);
		menu.addSeparator();
		menu.add(hexCalcAction);
		menu.add(octalCalcAction);
		menu.add(binaryCalcAction);

		return menu;
	}

	/**
	 * Holds the draw action, the three mouse-mode radio items and the view actions; its listener
	 * re-syncs the radio items each time the menu opens.
	 */
	private JMenu createGraphMenu() {
		JMenu menu;

		menu = new JMenu(resBundle.getString("graphMenu.text", "Graph"));

		menu.add(drawGraphAction);
		menu.addSeparator();

		ButtonGroup group = new ButtonGroup();

		graphSelectModeRadioButtonMenuItem = new JRadioButtonMenuItem(graphSelectModeAction);
		group.add(graphSelectModeRadioButtonMenuItem);
		menu.add(graphSelectModeRadioButtonMenuItem);

		graphMoveModeRadioButtonMenuItem = new JRadioButtonMenuItem(graphMoveModeAction);
		group.add(graphMoveModeRadioButtonMenuItem);
		menu.add(graphMoveModeRadioButtonMenuItem);

		graphZoomModeRadioButtonMenuItem = new JRadioButtonMenuItem(graphZoomModeAction);
		group.add(graphZoomModeRadioButtonMenuItem);
		menu.add(graphZoomModeRadioButtonMenuItem);

		menu.addSeparator();
		menu.add(graphCenterOriginAction);
		menu.add(graphEqualizeAxesAction);
		menu.add(graphZoomInAction);
		menu.add(graphZoomOutAction);

		menu.addMenuListener(new GraphMenuListener());

		return menu;
	}

	/**
	 * Every button is made non-focusable, so a click leaves keyboard focus and typing in the
	 * formula field. Each toggle button is built with its action and then cleared of text so only
	 * the icon shows.
	 */
	private JToolBar createFunctionModeToolBar() {
		JToolBar tools;

		// create tool bar
		tools = new JToolBar();
		tools.setFloatable(false);

		Insets insets = new Insets(1, 1, 1, 1);

		JButton button;

		button = tools.add(preferencesAction);
		button.setFocusable(false);
		button.setMargin(insets);

		tools.addSeparator();

		button = tools.add(undoAction);
		button.setFocusable(false);
		button.setMargin(insets);
		button = tools.add(redoAction);
		button.setFocusable(false);
		button.setMargin(insets);

		tools.addSeparator();

		button = tools.add(changeModeAction);
		button.setFocusable(false);
		button.setMargin(insets);

		tools.addSeparator();

		button = tools.add(decimalCalcAction);
		button.setFocusable(false);
		button.setMargin(insets);

		tools.addSeparator();

		button = tools.add(drawGraphAction);
		button.setFocusable(false);
		button.setMargin(insets);

		tools.addSeparator();

		graphSelectModeToggleButton = new JToggleButton(graphSelectModeAction);
		// Clears the text that JToggleButton takes from the action's name, so the toolbar shows
		// only the icon.
		graphSelectModeToggleButton.setText("");
		tools.add(graphSelectModeToggleButton);
		graphSelectModeToggleButton.setFocusable(false);
		graphSelectModeToggleButton.setMargin(insets);

		graphMoveModeToggleButton = new JToggleButton(graphMoveModeAction);
		graphMoveModeToggleButton.setText("");
		tools.add(graphMoveModeToggleButton);
		graphMoveModeToggleButton.setFocusable(false);
		graphMoveModeToggleButton.setMargin(insets);

		graphZoomModeToggleButton = new JToggleButton(graphZoomModeAction);
		graphZoomModeToggleButton.setText("");
		tools.add(graphZoomModeToggleButton);
		graphZoomModeToggleButton.setFocusable(false);
		graphZoomModeToggleButton.setMargin(insets);

		modeOfGraphToggleButtonGroup = new ButtonGroup();
		modeOfGraphToggleButtonGroup.add(graphSelectModeToggleButton);
		modeOfGraphToggleButtonGroup.add(graphMoveModeToggleButton);
		modeOfGraphToggleButtonGroup.add(graphZoomModeToggleButton);

		tools.addSeparator();

		button = tools.add(graphCenterOriginAction);
		button.setFocusable(false);
		button.setMargin(insets);

		button = tools.add(graphEqualizeAxesAction);
		button.setFocusable(false);
		button.setMargin(insets);

		button = tools.add(graphZoomInAction);
		button.setFocusable(false);
		button.setMargin(insets);

		button = tools.add(graphZoomOutAction);
		button.setFocusable(false);
		button.setMargin(insets);

		return tools;
	}

	/**
	 * A reduced copy of the function toolbar without the graph controls, shown only in simple
	 * mode.
	 */
	private JToolBar createSimpleModeToolBar() {
		JToolBar tools;

		tools = new JToolBar();
		tools.setFloatable(false);

		Insets insets = new Insets(1, 1, 1, 1);

		JButton button;

		button = tools.add(preferencesAction);
		button.setFocusable(false);
		button.setMargin(insets);

		tools.addSeparator();

		button = tools.add(undoAction);
		button.setFocusable(false);
		button.setMargin(insets);
		button = tools.add(redoAction);
		button.setFocusable(false);
		button.setMargin(insets);

		tools.addSeparator();

		button = tools.add(changeModeAction);
		button.setFocusable(false);
		button.setMargin(insets);

		tools.addSeparator();

		button = tools.add(decimalCalcAction);
		button.setFocusable(false);
		button.setMargin(insets);

		return tools;
	}

	/**
	 * Built fresh on each call so it follows the current preference. Both patterns show at most 15
	 * fraction digits and drop trailing zeros, so 2.50000000 prints as 2.5; the floating pattern
	 * prints 12345.678 as 1.2345678E4.
	 */
	private DecimalFormat createAnswerDecimalFormat() {
		DecimalFormat format;
		String fraction = "0.###############";

		if (answerRepresentationSystemOfDecimal.equals(REPRESENTATION_SYSTEM_OF_DECIMAL_FIXED_POINT)) {
			format = new DecimalFormat(fraction);
		} else {
			format = new DecimalFormat(fraction + "E0");
		}
		return format;
	}

	/**
	 * Replaces the selection of the active formula field with text and puts the caret caretPos
	 * characters after the start of the replacement. With 3+45 and 45 selected, pressing sin gives
	 * 3+sin() with the caret at 2+4=6, inside the parentheses.
	 */
	private void replaceFormulaText(String text, int caretPos) {
		JTextField tf = null;

		switch (modeOfGUI) {
			case FUNCTION_MODE: {
				tf = functionModeKeyPanel.getFormulaTextField();
				break;
			}
			case SIMPLE_MODE: {
				tf = simpleModeKeyPanel.getFormulaTextField();
				break;
			}
			default:
				break;
		}

		if (tf != null) {
			int start = tf.getSelectionStart();
			int end = tf.getSelectionEnd();
			int length = end - start;

			try {
				formulaDocument.replace(start, length, text, null);
			} catch (BadLocationException ex) {
				information("Error : I cannot replace FormulaText.", ex);
			}

			// cursor position adjustment
			tf.select(start + caretPos, start + caretPos);
		}
	}

	/**
	 * Always replaces the whole answer; the lookup of the answer field only decides whether
	 * anything is written.
	 */
	private void replaceAnswerText(String text) {
		JTextField tf;

		switch (modeOfGUI) {
			case FUNCTION_MODE: {
				tf = functionModeKeyPanel.getAnswerTextField();
				break;
			}
			case SIMPLE_MODE: {
				tf = simpleModeKeyPanel.getAnswerTextField();
				break;
			}
			default: {
				tf = null;
				break;
			}
		}

		if (tf != null) {
			try {
				answerDocument.replace(0, answerDocument.getLength(), text, null);
			} catch (BadLocationException ex) {
				information("Error : I cannot replace AnswerText.", ex);
			}
		}
	}

	/**
	 * The walk starts at the component's parent and returns the nearest enclosing KeyPanel, or
	 * null when there is none.
	 */
	private KeyPanel getParentKeyPanel(Component comp) {
		if (comp == null) {
			return null;
		}

		for (Container p = comp.getParent(); p != null; p = p.getParent()) {
			if (p instanceof KeyPanel) {
				return (KeyPanel) p;
			}
		}

		return null;
	}

	/**
	 * Returns null when the last focused component is null, sits in no KeyPanel, or sits in the
	 * panel that is not shown. Right after switching to simple mode the stored field still belongs
	 * to the function panel, so this gives null until the new field gains focus.
	 */
	private Component getRealLastFocusedComponent() {
		KeyPanel currentKeyPanel = this.getCurrentKeyPanel();
		if (currentKeyPanel == null) {
			return null;
		}

		KeyPanel parentKeyPanel = this.getParentKeyPanel(lastFocusedComponent);
		if (parentKeyPanel == null) {
			return null;
		}

		if (currentKeyPanel != parentKeyPanel) {
			return null;
		}

		return lastFocusedComponent;
	}

	/**
	 * Any modeOfGUI other than FUNCTION_MODE is treated as simple mode.
	 */
	private KeyPanel getCurrentKeyPanel() {
		if (modeOfGUI == FUNCTION_MODE) {
			return functionModeKeyPanel;
		} else {
			return simpleModeKeyPanel;
		}
	}

	/**
	 * Gives the UndoManager of the document of the last focused editable text component on the
	 * visible panel; it gives null when nothing qualifies or when that document has no registered
	 * manager.
	 */
	public UndoManager getCurrentUndoManager() {
		Component comp = this.getRealLastFocusedComponent();
		if (comp == null) {
			return null;
		}

		UndoManager undoManager;

		if (comp instanceof JTextComponent) {
			if (((JTextComponent) comp).isEditable()) {
				Document doc = ((JTextComponent) comp).getDocument();
				undoManager = this.getUndoManager(doc);
			} else {
				undoManager = null;
			}
		} else {
			undoManager = null;
		}

		return undoManager;
	}

	public UndoManager getUndoManager(Object key) {
		return undoManagerHashMap.get(key);
	}

	/**
	 * Returns only the selected text when there is a selection, otherwise the whole formula. With
	 * 12+sin(30) and sin(30) selected only sin(30) is returned. It returns null for an unknown
	 * mode or invalid offsets.
	 */
	private String getSelectedFormulaText() {
		JTextField tf = null;
		String selectedFormulaText = null;

		switch (modeOfGUI) {
			case FUNCTION_MODE: {
				tf = functionModeKeyPanel.getFormulaTextField();
				break;
			}

			case SIMPLE_MODE: {
				tf = simpleModeKeyPanel.getFormulaTextField();
				break;
			}

			default:
				break;
		}

		if (tf != null) {
			int start = tf.getSelectionStart();
			int end = tf.getSelectionEnd();
			int length = end - start;

			try {
				if (length > 0) {
					selectedFormulaText = formulaDocument.getText(start, length);
				} else {
					selectedFormulaText = formulaDocument.getText(0, formulaDocument.getLength());
				}
			} catch (BadLocationException ex) {
				information("Error : I cannot get FormulaText.", ex);
			}
		}

		return selectedFormulaText;
	}

	/**
	 * The function buttons F1 to F21 are bound in order to abs through tanh; the x, y=, hex, oct,
	 * bin and A to F keys exist only on this panel.
	 */
	private void setActions2FunctionModePanel() {
		functionModeKeyPanel.getXButton().setAction(xAction);
		functionModeKeyPanel.getYEqualsButton().setAction(yAction);
		functionModeKeyPanel.getHexButton().setAction(hexAction);
		functionModeKeyPanel.getOctButton().setAction(octAction);
		functionModeKeyPanel.getBinButton().setAction(binAction);
		functionModeKeyPanel.getNumAButton().setAction(numAAction);
		functionModeKeyPanel.getNumBButton().setAction(numBAction);
		functionModeKeyPanel.getNumCButton().setAction(numCAction);
		functionModeKeyPanel.getNumDButton().setAction(numDAction);
		functionModeKeyPanel.getNumEButton().setAction(numEAction);
		functionModeKeyPanel.getNumFButton().setAction(numFAction);

		functionModeKeyPanel.getF1Button().setAction(fAbsAction);
		functionModeKeyPanel.getF2Button().setAction(fSqRtAction);
		functionModeKeyPanel.getF3Button().setAction(f3RootXAction);
		functionModeKeyPanel.getF4Button().setAction(fXRootYAction);
		functionModeKeyPanel.getF5Button().setAction(fSinAction);
		functionModeKeyPanel.getF6Button().setAction(fCosAction);
		functionModeKeyPanel.getF7Button().setAction(fTanAction);
		functionModeKeyPanel.getF8Button().setAction(fYPowXAction);
		functionModeKeyPanel.getF9Button().setAction(fInverseOfXAction);
		functionModeKeyPanel.getF10Button().setAction(fLogAction);
		functionModeKeyPanel.getF11Button().setAction(fLNAction);
		functionModeKeyPanel.getF12Button().setAction(fASinAction);
		functionModeKeyPanel.getF13Button().setAction(fACosAction);
		functionModeKeyPanel.getF14Button().setAction(fATanAction);
		functionModeKeyPanel.getF15Button().setAction(f10PowXAction);
		functionModeKeyPanel.getF16Button().setAction(fExpXAction);
		functionModeKeyPanel.getF17Button().setAction(fXPow2Action);
		functionModeKeyPanel.getF18Button().setAction(fXPow3Action);
		functionModeKeyPanel.getF19Button().setAction(fSinHAction);
		functionModeKeyPanel.getF20Button().setAction(fCosHAction);
		functionModeKeyPanel.getF21Button().setAction(fTanHAction);

		functionModeKeyPanel.getBSButton().setAction(bSAction);
		functionModeKeyPanel.getCButton().setAction(cAction);
		functionModeKeyPanel.getEButton().setAction(eAction);
		functionModeKeyPanel.getPaiButton().setAction(piAction);

		functionModeKeyPanel.getNum0Button().setAction(num0Action);
		functionModeKeyPanel.getNum1Button().setAction(num1Action);
		functionModeKeyPanel.getNum2Button().setAction(num2Action);
		functionModeKeyPanel.getNum3Button().setAction(num3Action);
		functionModeKeyPanel.getNum4Button().setAction(num4Action);
		functionModeKeyPanel.getNum5Button().setAction(num5Action);
		functionModeKeyPanel.getNum6Button().setAction(num6Action);
		functionModeKeyPanel.getNum7Button().setAction(num7Action);
		functionModeKeyPanel.getNum8Button().setAction(num8Action);
		functionModeKeyPanel.getNum9Button().setAction(num9Action);

		functionModeKeyPanel.getPlusButton().setAction(plusAction);
		functionModeKeyPanel.getMinusButton().setAction(minusAction);
		functionModeKeyPanel.getMultipleButton().setAction(multipleAction);
		functionModeKeyPanel.getDivisionButton().setAction(divisionAction);
		functionModeKeyPanel.getPointButton().setAction(pointAction);
		functionModeKeyPanel.getParenthesesButton().setAction(parenthesesAction);
		functionModeKeyPanel.getLeftParenthesisButton().setAction(leftParenthesisAction);
		functionModeKeyPanel.getRightParenthesisButton().setAction(rightParenthesisAction);
		functionModeKeyPanel.getPercentButton().setAction(percentAction);
		functionModeKeyPanel.getEqualButton().setAction(equalAction);
	}

	/**
	 * The simple panel reuses the same digit, operator and clear actions as the function panel.
	 */
	private void setActions2SimpleModePanel() {
		simpleModeKeyPanel.getBSButton().setAction(bSAction);
		simpleModeKeyPanel.getCButton().setAction(cAction);
		simpleModeKeyPanel.getEButton().setAction(eAction);
		simpleModeKeyPanel.getPaiButton().setAction(piAction);

		simpleModeKeyPanel.getNum0Button().setAction(num0Action);
		simpleModeKeyPanel.getNum1Button().setAction(num1Action);
		simpleModeKeyPanel.getNum2Button().setAction(num2Action);
		simpleModeKeyPanel.getNum3Button().setAction(num3Action);
		simpleModeKeyPanel.getNum4Button().setAction(num4Action);
		simpleModeKeyPanel.getNum5Button().setAction(num5Action);
		simpleModeKeyPanel.getNum6Button().setAction(num6Action);
		simpleModeKeyPanel.getNum7Button().setAction(num7Action);
		simpleModeKeyPanel.getNum8Button().setAction(num8Action);
		simpleModeKeyPanel.getNum9Button().setAction(num9Action);

		simpleModeKeyPanel.getPlusButton().setAction(plusAction);
		simpleModeKeyPanel.getMinusButton().setAction(minusAction);
		simpleModeKeyPanel.getMultipleButton().setAction(multipleAction);
		simpleModeKeyPanel.getDivisionButton().setAction(divisionAction);
		simpleModeKeyPanel.getPointButton().setAction(pointAction);
		simpleModeKeyPanel.getParenthesesButton().setAction(parenthesesAction);
		simpleModeKeyPanel.getLeftParenthesisButton().setAction(leftParenthesisAction);
		simpleModeKeyPanel.getRightParenthesisButton().setAction(rightParenthesisAction);
		simpleModeKeyPanel.getPercentButton().setAction(percentAction);
		simpleModeKeyPanel.getEqualButton().setAction(equalAction);
	}

	public void setLastFocusedComponent(Component lastFocusedComponent) {
		this.lastFocusedComponent = lastFocusedComponent;
	}

	/**
	 * Takes the selected formula or the whole formula, parses it, evaluates it and writes the
	 * answer in the requested radix. Parse and evaluation failures write ? and show a warning
	 * dialog. Only radix 2, 8, 10 and 16 write an answer.
	 */
	private void calc(int radix) {
		String formulaText = null;

		formulaText = this.getSelectedFormulaText();

		OKFormulaNode formulaNode;
		try {
			formulaNode = OKFormulaNode.getParsedRootNode(formulaText);
		} catch (OKFormulaTextParenthesesException ex) {
			replaceAnswerText(QUESTION_MARK);
			JOptionPane.showMessageDialog(getContentPane(), new OKCalcEngineExceptionMessenger().getPlainMessage(ex, true), exceptionDialogTitle, JOptionPane.WARNING_MESSAGE);
			return;
		} catch (OKFormulaNodeParseException ex) {
			replaceAnswerText(QUESTION_MARK);
			JOptionPane.showMessageDialog(getContentPane(), new OKCalcEngineExceptionMessenger().getPlainMessage(ex, true), exceptionDialogTitle, JOptionPane.WARNING_MESSAGE);
			return;
		}

		try {
			BigDecimal val;

			switch (modeOfCalc) {
				case BIG_CALC_MODE: {
					// A new empty HashMap is passed on every evaluation.
					val = formulaNode.bigCalc(unitOfAngle, new HashMap<>());
					break;
				}
				case DOUBLE_CALC_MODE: {
					// new BigDecimal(double) keeps the exact binary value of the double and throws
					// NumberFormatException for NaN or infinity, which the catch below turns into
					// ?.
					val = new BigDecimal(formulaNode.doubleCalc(unitOfAngle, new HashMap<>()));
					break;
				}
				default: {
					val = formulaNode.bigCalc(unitOfAngle, new HashMap<>());
					break;
				}
			}

			switch (radix) {
				case 2: {
					// toBigInteger drops any fraction toward zero, so 5.9 becomes 5 and the answer
					// reads bin101.
					replaceAnswerText("bin" + val.toBigInteger().toString(radix));
					break;
				}
				case 8: {
					replaceAnswerText("oct" + val.toBigInteger().toString(radix));
					break;
				}
				case 10: {
					BigDecimal roundedVal;

					if (answerRepresentationSystemOfDecimal.equals(REPRESENTATION_SYSTEM_OF_DECIMAL_FIXED_POINT)) {
						// Fixed point rounds to the configured number of fraction digits: with 8,
						// 1/3 becomes 0.33333333 and 2.5 becomes 2.50000000, which the format then
						// prints as 2.5.
						roundedVal = val.setScale(answerMaximumFractionDigits, RoundingMode.HALF_UP);
					} else {
						// round to significant digits: shift to one integer digit, round, shift back
						int n = val.precision() - val.scale() - 1;
						// For 12345.678 the precision is 8 and the scale 3, so n=4: 1.2345678 is
						// rounded to 1.23456780 and shifted back to 12345.6780. For 0.00123 the
						// precision is 3 and the scale 5, so n=-3 and the value moves right to
						// 1.23.
						roundedVal = val.movePointLeft(n).setScale(answerMaximumFractionDigits, RoundingMode.HALF_UP).movePointRight(n);
					}

					replaceAnswerText(this.createAnswerDecimalFormat().format(roundedVal));
					break;
				}
				case 16: {
					// The digits are upper-cased, so 255 becomes ff and then hexFF.
					replaceAnswerText("hex" + val.toBigInteger().toString(radix).toUpperCase());
					break;
				}
				default:
					break;
			}
		} catch (ArithmeticException ex) {
			replaceAnswerText(QUESTION_MARK);
			JOptionPane.showMessageDialog(getContentPane(), new OKCalcEngineExceptionMessenger().getPlainMessage(ex, true), exceptionDialogTitle, JOptionPane.WARNING_MESSAGE);
		} catch (NumberFormatException ex) {
			replaceAnswerText(QUESTION_MARK);
			JOptionPane.showMessageDialog(getContentPane(), new OKCalcEngineExceptionMessenger().getPlainMessage(ex, true), exceptionDialogTitle, JOptionPane.WARNING_MESSAGE);
		} catch (OKFormulaNodeCalcException ex) {
			replaceAnswerText(QUESTION_MARK);
			JOptionPane.showMessageDialog(getContentPane(), new OKCalcEngineExceptionMessenger().getPlainMessage(ex, true), exceptionDialogTitle, JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * Copies the dialog state into the setting fields, which the next calculation uses; the answer
	 * already shown is not recalculated and nothing is saved until quit. The new angle unit is
	 * also passed to an existing graph drawer, and a visible graph is brought to front and
	 * repainted.
	 */
	class PreferencesDialogApplyListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
            // The cast relies on the spinner holding an Integer, as preferences() sets it.
            answerMaximumFractionDigits = (Integer)preferencesDialog.getAnswerMaximumFractionDigitsSpinner().getValue();

			if (preferencesDialog.getAnswerFixedPointRadioButton().isSelected()) {
				answerRepresentationSystemOfDecimal = REPRESENTATION_SYSTEM_OF_DECIMAL_FIXED_POINT;
			} else {
				answerRepresentationSystemOfDecimal = REPRESENTATION_SYSTEM_OF_DECIMAL_FLOATING_POINT;
			}

			if (preferencesDialog.getDegreeRadioButton().isSelected()) {
				unitOfAngle = UNIT_OF_ANGLE_DEGREE;
			} else if (preferencesDialog.getRadianRadioButton().isSelected()) {
				unitOfAngle = UNIT_OF_ANGLE_RADIAN;
			} else {
				unitOfAngle = UNIT_OF_ANGLE_GRADIAN;
			}

			if (graphPanel != null) {
				graphPanel.getGraphDrawer().setUnitOfAngle(unitOfAngle);

				if ((graphFrame != null) && (graphFrame.isVisible())) {
					graphFrame.toFront();
					graphPanel.getGraphDrawer().repaint();
				}
			}
		}
	}

	/**
	 * Records each edit of the formula document in the current UndoManager and refreshes the undo
	 * and redo labels. When no manager is current, for example just after a mode switch before
	 * focus arrives, the edit is only reported on standard output.
	 */
	class DCUndoableEditListener implements UndoableEditListener {
		public void undoableEditHappened(UndoableEditEvent e) {
			UndoManager undoManager = DashCalc.this.getCurrentUndoManager();
			if (undoManager != null) {
				undoManager.addEdit(e.getEdit());

				DashCalc.this.updateUndoAction();
				DashCalc.this.updateRedoAction();
			} else {
				System.out.println("undoManager = null"); //debug
			}
		}
	}

	/**
	 * Only the two formula fields are remembered as last focused; focus moving to the answer field
	 * or elsewhere keeps the previous value, yet the actions are refreshed on every change of
	 * focus owner.
	 */
	class DCFocusManagerPropertyChangeListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getPropertyName().equals("focusOwner")) {
				Object newValue = evt.getNewValue();

				if (newValue instanceof JTextComponent) {
					if ((newValue == functionModeKeyPanel.getFormulaTextField())
							|| (newValue == simpleModeKeyPanel.getFormulaTextField())) {
						DashCalc.this.setLastFocusedComponent((Component) newValue);
					}
				}

				DashCalc.this.updateActionsAndBars();
			}
		}
	}

	/**
	 * The radio items do not share the toolbar's selection, so the drawer's mode is read again
	 * each time the menu opens; before any graph exists Select is shown.
	 */
	class GraphMenuListener implements MenuListener {
		public void menuSelected(MenuEvent e) {
			if (graphPanel == null) {
				graphSelectModeRadioButtonMenuItem.setSelected(true);
				return;
			}

			// 0: select, 1: move, 2: zoom
			switch (graphPanel.getGraphDrawer().getModeOfMouseInput()) {
				case OKGraphDrawer.SELECT_MOUSE_INPUT_MODE: {
					graphSelectModeRadioButtonMenuItem.setSelected(true);
					break;
				}
				case OKGraphDrawer.MOVE_MOUSE_INPUT_MODE: {
					graphMoveModeRadioButtonMenuItem.setSelected(true);
					break;
				}
				case OKGraphDrawer.ZOOM_MOUSE_INPUT_MODE: {
					graphZoomModeRadioButtonMenuItem.setSelected(true);
					break;
				}
				default:
					break;
			}
		}

		public void menuDeselected(MenuEvent e) {
		}

		public void menuCanceled(MenuEvent e) {
		}
	}

	/**
	 * Bound to Enter in both formula fields.
	 */
	class DecimalCalcActionListener4FormulaTextField implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			DashCalc.this.calc(10);
		}
	}

	/**
	 * Opens the preferences dialog through preferences(), the same path used by the application
	 * menu adapter.
	 */
	class PreferencesAction extends AbstractAction {
		PreferencesAction() {
			ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/dashcalc/images/tools/Preferences24.gif"));
			putValue(Action.SMALL_ICON, icon);
			putValue(Action.NAME, resBundle.getString("preferencesAction.name", "Preferences..."));
			putValue(Action.SHORT_DESCRIPTION, resBundle.getString("preferencesAction.shortDescription", "Preferences"));
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.preferences();
		}
	}

	/**
	 * Uses the platform menu-shortcut modifier with Q, which is Command on Mac OS X and Ctrl
	 * elsewhere; this action is added only outside Mac OS X.
	 */
	class QuitAction extends AbstractAction {
		QuitAction() {
			putValue(Action.NAME, resBundle.getString("quitAction.name", "Quit"));
			putValue(Action.SHORT_DESCRIPTION, resBundle.getString("quitAction.shortDescription", "Quit"));
			int modifiers = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
			KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_Q, modifiers);
			putValue(Action.ACCELERATOR_KEY, accelerator);
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.quit();
		}
	}

	/**
	 * Undoes the last edit in the current document's UndoManager and then refreshes the labels of
	 * both undo and redo.
	 */
	class UndoAction extends AbstractAction {
		UndoAction() {
			ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/dashcalc/images/tools/Undo24.gif"));
			putValue(Action.SMALL_ICON, icon);
			putValue(Action.NAME, resBundle.getString("undoAction.name", "Undo"));
			putValue(Action.SHORT_DESCRIPTION, resBundle.getString("undoAction.shortDescription", "Undo"));
			int modifiers = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
			KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_Z, modifiers);
			putValue(Action.ACCELERATOR_KEY, accelerator);
		}

		/**
		 * Does nothing unless a formula field on the visible panel is the one last focused.
		 */
		public void actionPerformed(ActionEvent e) {
			if (DashCalc.this.getRealLastFocusedComponent() == null) {
				return;
			}

			if (!DashCalc.this.getCurrentUndoManager().canUndo()) {
				return;
			}

			try {
				DashCalc.this.getCurrentUndoManager().undo();
			} catch (CannotUndoException ex) {
				System.out.println("Unable to undo: " + ex); //debug
				ex.printStackTrace(); //debug
			}

			DashCalc.this.updateUndoAction();
			DashCalc.this.updateRedoAction();
		}
	}

	class RedoAction extends AbstractAction {
		RedoAction() {
			ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/dashcalc/images/tools/Redo24.gif"));
			putValue(Action.SMALL_ICON, icon);
			putValue(Action.NAME, resBundle.getString("redoAction.name", "Redo"));
			putValue(Action.SHORT_DESCRIPTION, resBundle.getString("redoAction.shortDescription", "Redo"));
			// Adds Shift to the shortcut mask, so redo is the shortcut plus Shift plus Z.
			int modifiers = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() + InputEvent.SHIFT_MASK;
			KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_Z, modifiers);
			putValue(Action.ACCELERATOR_KEY, accelerator);
		}

		public void actionPerformed(ActionEvent e) {
			if (DashCalc.this.getRealLastFocusedComponent() == null) {
				return;
			}

			if (!DashCalc.this.getCurrentUndoManager().canRedo()) {
				return;
			}

			try {
				DashCalc.this.getCurrentUndoManager().redo();
			} catch (CannotRedoException ex) {
				System.out.println("Unable to redo: " + ex); //debug
				ex.printStackTrace(); //debug
			}

			DashCalc.this.updateUndoAction();
			DashCalc.this.updateRedoAction();
		}
	}

	class CutAction extends AbstractAction {
		CutAction() {
			ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/dashcalc/images/tools/Cut24.gif"));
			putValue(Action.SMALL_ICON, icon);
			putValue(Action.NAME, resBundle.getString("cutAction.name", "Cut"));
			putValue(Action.SHORT_DESCRIPTION, resBundle.getString("cutAction.shortDescription", "Cut"));
			int modifiers = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
			KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_X, modifiers);
			putValue(Action.ACCELERATOR_KEY, accelerator);
		}

		/**
		 * Cuts only from editable fields; afterwards the clipboard holds text, so paste is enabled
		 * at once instead of waiting for the next refresh.
		 */
		public void actionPerformed(ActionEvent e) {
			Component comp = DashCalc.this.getRealLastFocusedComponent();
			if (comp instanceof JTextComponent) {
				JTextComponent textComp = (JTextComponent) comp;

				if (textComp.isEditable()) {
					textComp.cut();
					pasteAction.setEnabled(true);
				}
			}
		}
	}

	class CopyAction extends AbstractAction {
		CopyAction() {
			ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/dashcalc/images/tools/Copy24.gif"));
			putValue(Action.SMALL_ICON, icon);
			putValue(Action.NAME, resBundle.getString("copyAction.name", "Copy"));
			putValue(Action.SHORT_DESCRIPTION, resBundle.getString("copyAction.shortDescription", "Copy"));
			int modifiers = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
			KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_C, modifiers);
			putValue(Action.ACCELERATOR_KEY, accelerator);
		}

		/**
		 * Copies from any text component, but enables paste only when the source field is
		 * editable.
		 */
		public void actionPerformed(ActionEvent e) {
			Component comp = DashCalc.this.getRealLastFocusedComponent();
			if (comp instanceof JTextComponent) {
				JTextComponent textComp = (JTextComponent) comp;

				textComp.copy();
				if (textComp.isEditable()) {
					pasteAction.setEnabled(true);
				} else {
					pasteAction.setEnabled(false);
				}
			}
		}
	}

	class PasteAction extends AbstractAction {
		PasteAction() {
			ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/dashcalc/images/tools/Paste24.gif"));
			putValue(Action.SMALL_ICON, icon);
			putValue(Action.NAME, resBundle.getString("pasteAction.name", "Paste"));
			putValue(Action.SHORT_DESCRIPTION, resBundle.getString("pasteAction.shortDescription", "Paste"));
			int modifiers = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
			KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_V, modifiers);
			putValue(Action.ACCELERATOR_KEY, accelerator);
		}

		public void actionPerformed(ActionEvent e) {
			Component comp = DashCalc.this.getRealLastFocusedComponent();
			if (comp instanceof JTextComponent) {
				JTextComponent textComp = (JTextComponent) comp;
				textComp.paste();
			}
		}
	}

	class DeleteAction extends AbstractAction {
		DeleteAction() {
			ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/dashcalc/images/tools/Delete24.gif"));
			putValue(Action.SMALL_ICON, icon);
			putValue(Action.NAME, resBundle.getString("deleteAction.name", "Delete"));
			putValue(Action.SHORT_DESCRIPTION, resBundle.getString("deleteAction.shortDescription", "Delete"));
			int modifiers = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
			KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, modifiers);
			putValue(Action.ACCELERATOR_KEY, accelerator);
		}

		/**
		 * replaceSelection with an empty string removes the selected text; with no selection the
		 * text is left unchanged.
		 */
		public void actionPerformed(ActionEvent e) {
			Component comp = DashCalc.this.getRealLastFocusedComponent();
			if (comp instanceof JTextComponent) {
				JTextComponent textComp = (JTextComponent) comp;
				textComp.replaceSelection("");
			}
		}
	}

	class SelectAllAction extends AbstractAction {
		SelectAllAction() {
			ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/dashcalc/images/tools/SelectAll24.gif"));
			putValue(Action.SMALL_ICON, icon);
			putValue(Action.NAME, resBundle.getString("selectAllAction.name", "Select All"));
			putValue(Action.SHORT_DESCRIPTION, resBundle.getString("selectAllAction.shortDescription", "Select All"));
			int modifiers = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
			KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_A, modifiers);
			putValue(Action.ACCELERATOR_KEY, accelerator);
		}

		public void actionPerformed(ActionEvent e) {
			Component comp = DashCalc.this.getRealLastFocusedComponent();
			if (comp instanceof JTextComponent) {
				JTextComponent textComp = (JTextComponent) comp;
				textComp.selectAll();
			}
		}
	}

	/**
	 * Switches between the function and simple layouts by swapping the graph menu, the toolbar and
	 * the key panel. The selection range is carried from the old field to the new one, which is
	 * valid because both edit the same document, and the frame is then packed to the new panel.
	 */
	class ChangeModeAction extends AbstractAction {
		ChangeModeAction() {
			ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/dashcalc/images/tools/ChangeMode24.gif"));
			putValue(Action.SMALL_ICON, icon);
			putValue(Action.NAME, resBundle.getString("changeModeAction.name", "Change Mode"));
			putValue(Action.SHORT_DESCRIPTION, resBundle.getString("changeModeAction.shortDescription", "Change Mode"));
		}

		public void actionPerformed(ActionEvent e) {
			if (DashCalc.this.getAppletFlag()) {
				return;
			}

			int start;
			int end;
			switch (modeOfGUI) {
				case FUNCTION_MODE: { //"Function Mode" → "Simple Mode"
					menuBar.remove(graphMenu);
					DashCalc.this.getContentPane().remove(functionModeToolBar);
					DashCalc.this.getContentPane().add(simpleModeToolBar, BorderLayout.NORTH);

					// The selection is read before the panel is removed, because both fields share
					// formulaDocument and the same offsets are valid in the other field.
					start = functionModeKeyPanel.getFormulaTextField().getSelectionStart();
					end = functionModeKeyPanel.getFormulaTextField().getSelectionEnd();

					DashCalc.this.getContentPane().remove(functionModeKeyPanel);
					DashCalc.this.getContentPane().add(simpleModeKeyPanel, BorderLayout.CENTER);
					// requestFocusInWindow works asynchronously; lastFocusedComponent changes only
					// when the focus listener sees the new owner.
					simpleModeKeyPanel.getFormulaTextField().requestFocusInWindow();
					simpleModeKeyPanel.getFormulaTextField().select(start, end);
					modeOfGUI = SIMPLE_MODE;
					DashCalc.this.getApplicationFrame().pack();
					break;
				}

				case SIMPLE_MODE: { //"Simple Mode" → "Function Mode"
					// The Graph menu is appended back at the end of the menu bar, where
					// createMenuBar first placed it.
					menuBar.add(graphMenu);
					DashCalc.this.getContentPane().remove(simpleModeToolBar);
					DashCalc.this.getContentPane().add(functionModeToolBar, BorderLayout.NORTH);

					start = simpleModeKeyPanel.getFormulaTextField().getSelectionStart();
					end = simpleModeKeyPanel.getFormulaTextField().getSelectionEnd();

					DashCalc.this.getContentPane().remove(simpleModeKeyPanel);
					DashCalc.this.getContentPane().add(functionModeKeyPanel, BorderLayout.CENTER);
					functionModeKeyPanel.getFormulaTextField().requestFocusInWindow();
					functionModeKeyPanel.getFormulaTextField().select(start, end);
					modeOfGUI = FUNCTION_MODE;
					DashCalc.this.getApplicationFrame().pack();
					break;
				}

				default:
					break;
			}
		}
	}

	/**
	 * Calculates the formula like the decimal action but writes the integer part in hexadecimal;
	 * the octal and binary actions below differ only in the radix passed to calc.
	 */
	class HexCalcAction extends AbstractAction {
		HexCalcAction() {
			putValue(Action.NAME, resBundle.getString("hexCalcAction.name", "Calculate(Hex)"));
			putValue(Action.SHORT_DESCRIPTION, resBundle.getString("hexCalcAction.shortDescription", "Calculate(Hex)"));
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.calc(16);
		}
	}

	class OctalCalcAction extends AbstractAction {
		OctalCalcAction() {
			putValue(Action.NAME, resBundle.getString("octalCalcAction.name", "Calculate(Octal)"));
			putValue(Action.SHORT_DESCRIPTION, resBundle.getString("octalCalcAction.shortDescription", "Calculate(Octal)"));
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.calc(8);
		}
	}

	class BinaryCalcAction extends AbstractAction {
		BinaryCalcAction() {
			putValue(Action.NAME, resBundle.getString("binaryCalcAction.name", "Calculate(Binary)"));
			putValue(Action.SHORT_DESCRIPTION, resBundle.getString("binaryCalcAction.shortDescription", "Calculate(Binary)"));
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.calc(2);
		}
	}

	class DecimalCalcAction extends AbstractAction {
		DecimalCalcAction() {
			ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/dashcalc/images/tools/DecimalCalc24.gif"));
			putValue(Action.SMALL_ICON, icon);
			putValue(Action.NAME, resBundle.getString("decimalCalcAction.name", "Calculate(Decimal)"));
			putValue(Action.SHORT_DESCRIPTION, resBundle.getString("decimalCalcAction.shortDescription", "Calculate(Decimal)"));
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.calc(10);
		}
	}

	/**
	 * On first use, builds the graph window at its stored bounds with a fresh graph panel in
	 * Select mode. Each use then adds the selected formula, or the whole formula, as a y= equation
	 * and shows the window or brings it to front.
	 */
	class DrawGraphAction extends AbstractAction {
		DrawGraphAction() {
			ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/dashcalc/images/tools/DrawGraph24.gif"));
			putValue(Action.SMALL_ICON, icon);
			putValue(Action.NAME, resBundle.getString("drawGraphAction.name", "Draw Graph"));
			putValue(Action.SHORT_DESCRIPTION, resBundle.getString("drawGraphAction.shortDescription", "Draw Graph"));
		}

		public void actionPerformed(ActionEvent e) {
			if (graphFrame == null) {
				graphFrame = new JFrame();

				int graphFrameX;
				int graphFrameY;
				int graphFrameWidth;
				int graphFrameHeight;

				if (DashCalc.this.getAppletFlag()) {
					graphFrameX = PREFS_DEFAULT_GRAPH_FRAME_X;
					graphFrameY = PREFS_DEFAULT_GRAPH_FRAME_Y;
					graphFrameWidth = PREFS_DEFAULT_GRAPH_FRAME_WIDTH;
					graphFrameHeight = PREFS_DEFAULT_GRAPH_FRAME_HEIGHT;
				} else {
					graphFrameX = prefs.getInt(PREFS_KEY_GRAPH_FRAME_X, PREFS_DEFAULT_GRAPH_FRAME_X);
					graphFrameY = prefs.getInt(PREFS_KEY_GRAPH_FRAME_Y, PREFS_DEFAULT_GRAPH_FRAME_Y);
					graphFrameWidth = prefs.getInt(PREFS_KEY_GRAPH_FRAME_WIDTH, PREFS_DEFAULT_GRAPH_FRAME_WIDTH);
					graphFrameHeight = prefs.getInt(PREFS_KEY_GRAPH_FRAME_HEIGHT, PREFS_DEFAULT_GRAPH_FRAME_HEIGHT);
				}

				graphFrame.setBounds(graphFrameX, graphFrameY, graphFrameWidth, graphFrameHeight);

				graphFrame.addWindowListener(new WindowAdapter() {
					public void windowOpened(WindowEvent e) {
						// Runs when the window is first shown, after the panel has its size.
						// graphPanel is assigned below, before the frame can be shown, so it is
						// set here.
						graphPanel.getGraphDrawer().centerOrigin();
					}

					public void windowActivated(WindowEvent e) {
						DashCalc.this.updateActionsAndBars();
					}

					public void windowClosing(WindowEvent e) {
						// Hides the window instead of disposing it, so the panel and its equations
						// survive for the next draw, and refreshes the actions so the graph
						// controls turn off.
						graphFrame.setVisible(false);
						DashCalc.this.updateActionsAndBars();
					}
				});

				graphPanel = new OKGraphPanel();
				graphPanel.getGraphDrawer().setUnitOfAngle(unitOfAngle);
				// Every new drawer starts with BigDecimal evaluation and Select mode, which
				// matches the Select toggle pre-selected in init.
				graphPanel.getGraphDrawer().setModeOfCalc(OKGraphDrawer.BIG_CALC_MODE);
				graphPanel.getGraphDrawer().setModeOfMouseInput(OKGraphDrawer.SELECT_MOUSE_INPUT_MODE);
				graphFrame.getContentPane().add(graphPanel, BorderLayout.CENTER);
			}

			String formulaText = null;

			formulaText = getSelectedFormulaText();

			String equationText;
			// Adds the y= prefix only when it is absent: x^2 becomes y=x^2, while y=sin(x) is used
			// unchanged.
			if (formulaText.startsWith("y=")) {
				equationText = formulaText;
			} else {
				equationText = "y=" + formulaText;
			}

			try {
				// Parse failures are reported as in calc, with ? in the answer and a warning
				// dialog, and the window is neither shown nor repainted.
				graphPanel.addEquation(equationText);
			} catch (OKFormulaTextParenthesesException ex) {
				replaceAnswerText(QUESTION_MARK);
				JOptionPane.showMessageDialog(getContentPane(), new OKCalcEngineExceptionMessenger().getPlainMessage(ex, true), exceptionDialogTitle, JOptionPane.WARNING_MESSAGE);
				return;
			} catch (OKFormulaNodeParseException ex) {
				replaceAnswerText(QUESTION_MARK);
				JOptionPane.showMessageDialog(getContentPane(), new OKCalcEngineExceptionMessenger().getPlainMessage(ex, true), exceptionDialogTitle, JOptionPane.WARNING_MESSAGE);
				return;
			}

			// The first showing triggers windowOpened, which centers the origin; an already
			// visible window is only raised and repainted.
			if (graphFrame.isVisible()) {
				graphFrame.toFront();
				graphPanel.repaint();
			} else {
				graphFrame.setVisible(true);
			}
		}
	}

	/**
	 * Switches the drawer to Select mode, raises the graph window and refreshes the toolbar and
	 * menu. The move and zoom mode actions below follow the same steps.
	 */
	class GraphSelectModeAction extends AbstractAction {
		GraphSelectModeAction() {
			ImageIcon icon;
			// The icon differs between Mac OS X and other platforms.
			if(MAC_OS_X) {
				icon = new ImageIcon(getClass().getResource("/jp/privira/dashcalc/images/tools/GraphSelectModeMac24.gif"));
			} else {
				icon = new ImageIcon(getClass().getResource("/jp/privira/dashcalc/images/tools/GraphSelectModeWin24.gif"));
			}
			putValue(Action.SMALL_ICON, icon);
			putValue(Action.NAME, resBundle.getString("graphSelectModeAction.name", "Selection"));
			putValue(Action.SHORT_DESCRIPTION, resBundle.getString("graphSelectModeAction.shortDescription", "Selection"));
		}

		public void actionPerformed(ActionEvent e) {
			graphPanel.getGraphDrawer().setModeOfMouseInput(OKGraphDrawer.SELECT_MOUSE_INPUT_MODE);
			graphFrame.toFront();

			DashCalc.this.updateActionsAndBars();
		}
	}

	class GraphMoveModeAction extends AbstractAction {
		GraphMoveModeAction() {
			ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/dashcalc/images/tools/GraphMoveMode24.gif"));
			putValue(Action.SMALL_ICON, icon);
			putValue(Action.NAME, resBundle.getString("graphMoveModeAction.name", "Move"));
			putValue(Action.SHORT_DESCRIPTION, resBundle.getString("graphMoveModeAction.shortDescription", "Move"));
		}

		public void actionPerformed(ActionEvent e) {
			graphPanel.getGraphDrawer().setModeOfMouseInput(OKGraphDrawer.MOVE_MOUSE_INPUT_MODE);
			graphFrame.toFront();

			DashCalc.this.updateActionsAndBars();
		}
	}

	class GraphZoomModeAction extends AbstractAction {
		GraphZoomModeAction() {
			ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/dashcalc/images/tools/GraphZoomMode24.gif"));
			putValue(Action.SMALL_ICON, icon);
			putValue(Action.NAME, resBundle.getString("graphZoomModeAction.name", "Zoom"));
			putValue(Action.SHORT_DESCRIPTION, resBundle.getString("graphZoomModeAction.shortDescription", "Zoom"));
		}

		public void actionPerformed(ActionEvent e) {
			graphPanel.getGraphDrawer().setModeOfMouseInput(OKGraphDrawer.ZOOM_MOUSE_INPUT_MODE);
			graphFrame.toFront();

			DashCalc.this.updateActionsAndBars();
		}
	}

	/**
	 * Hands the request to the drawer; the action is enabled only while the graph window is
	 * visible.
	 */
	class GraphCenterOriginAction extends AbstractAction {
		GraphCenterOriginAction() {
			ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/dashcalc/images/tools/CenterOrigin24.gif"));
			putValue(Action.SMALL_ICON, icon);
			putValue(Action.NAME, resBundle.getString("centerOriginAction.name", "Center Origin"));
			putValue(Action.SHORT_DESCRIPTION, resBundle.getString("centerOriginAction.shortDescription", "Center Origin"));
		}

		public void actionPerformed(ActionEvent e) {
			graphPanel.getGraphDrawer().centerOrigin();
		}
	}

	class GraphEqualizeAxesAction extends AbstractAction {
		GraphEqualizeAxesAction() {
			ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/dashcalc/images/tools/EqualizeAxes24.gif"));
			putValue(Action.SMALL_ICON, icon);
			putValue(Action.NAME, resBundle.getString("equalizeAxesAction.name", "Equalize Axes"));
			putValue(Action.SHORT_DESCRIPTION, resBundle.getString("equalizeAxesAction.shortDescription", "Equalize Axes"));
		}

		public void actionPerformed(ActionEvent e) {
			graphPanel.getGraphDrawer().equalizeAxes();
		}
	}

	class GraphZoomInAction extends AbstractAction {
		GraphZoomInAction() {
			ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/dashcalc/images/tools/ZoomIn24.gif"));
			putValue(Action.SMALL_ICON, icon);
			putValue(Action.NAME, resBundle.getString("zoomInAction.name", "Zoom In"));
			putValue(Action.SHORT_DESCRIPTION, resBundle.getString("zoomInAction.shortDescription", "Zoom In"));
		}

		public void actionPerformed(ActionEvent e) {
			if (graphPanel == null) {
				return;
			}

			// Zooms in by a factor of 2; Zoom Out below uses 0.5. Both return at once when no
			// graph panel exists yet.
			graphPanel.getGraphDrawer().zoom(new BigDecimal("2"));
		}
	}

	class GraphZoomOutAction extends AbstractAction {
		GraphZoomOutAction() {
			ImageIcon icon = new ImageIcon(getClass().getResource("/jp/privira/dashcalc/images/tools/ZoomOut24.gif"));
			putValue(Action.SMALL_ICON, icon);
			putValue(Action.NAME, resBundle.getString("zoomOutAction.name", "Zoom Out"));
			putValue(Action.SHORT_DESCRIPTION, resBundle.getString("zoomOutAction.shortDescription", "Zoom Out"));
		}

		public void actionPerformed(ActionEvent e) {
			if (graphPanel == null) {
				return;
			}

			graphPanel.getGraphDrawer().zoom(new BigDecimal("0.5"));
		}
	}

	class YEqualsAction extends AbstractAction {
		YEqualsAction() {
			putValue(Action.NAME, "y=");
		}

		public void actionPerformed(ActionEvent e) {
			// Inserts y= with the caret after it, so the right-hand side can be typed straight
			// away.
			DashCalc.this.replaceFormulaText("y=", 2);
		}
	}

	class XAction extends AbstractAction {
		XAction() {
			putValue(Action.NAME, "x");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("x", 1);
		}
	}

	class HexAction extends AbstractAction {
		HexAction() {
			putValue(Action.NAME, "hex");
		}

		public void actionPerformed(ActionEvent e) {
			// Inserts the same hex prefix that calc puts before hexadecimal answers; the oct and
			// bin keys do the same for their prefixes, with the caret after the three letters.
			DashCalc.this.replaceFormulaText("hex", 3);
		}
	}

	class OctAction extends AbstractAction {
		OctAction() {
			putValue(Action.NAME, "oct");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("oct", 3);
		}
	}

	class BinAction extends AbstractAction {
		BinAction() {
			putValue(Action.NAME, "bin");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("bin", 3);
		}
	}

	class NumAAction extends AbstractAction {
		NumAAction() {
			putValue(Action.NAME, "A");
		}

		public void actionPerformed(ActionEvent e) {
			// The A to F keys each insert one letter with the caret after it.
			DashCalc.this.replaceFormulaText("A", 1);
		}
	}

	class NumBAction extends AbstractAction {
		NumBAction() {
			putValue(Action.NAME, "B");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("B", 1);
		}
	}

	class NumCAction extends AbstractAction {
		NumCAction() {
			putValue(Action.NAME, "C");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("C", 1);
		}
	}

	class NumDAction extends AbstractAction {
		NumDAction() {
			putValue(Action.NAME, "D");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("D", 1);
		}
	}

	class NumEAction extends AbstractAction {
		NumEAction() {
			putValue(Action.NAME, "E");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("E", 1);
		}
	}

	class NumFAction extends AbstractAction {
		NumFAction() {
			putValue(Action.NAME, "F");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("F", 1);
		}
	}

	class F_AbsAction extends AbstractAction {
		F_AbsAction() {
			putValue(Action.NAME, "|x|");
		}

		public void actionPerformed(ActionEvent e) {
			// The caret goes to 4, between the parentheses of abs(), so the argument can be typed
			// next.
			DashCalc.this.replaceFormulaText("abs()", 4);
		}
	}

	class F_SqRtAction extends AbstractAction {
		F_SqRtAction() {
			putValue(Action.NAME, "\u221Ax");
		}

		public void actionPerformed(ActionEvent e) {
			// The caret goes to 2, inside the parentheses after the root sign.
			DashCalc.this.replaceFormulaText("\u221A()", 2);
		}
	}

	class F_3RootXAction extends AbstractAction {
		F_3RootXAction() {
			putValue(Action.NAME, "<html><sup><small>3</small></sup>\u221Ax");
		}

		public void actionPerformed(ActionEvent e) {
			// The caret goes to 1, inside the first parentheses, ready for the number whose cube
			// root is taken.
			DashCalc.this.replaceFormulaText("()^(1/3)", 1);
		}
	}

	class F_XRootYAction extends AbstractAction {
		F_XRootYAction() {
			putValue(Action.NAME, "<html><sup><small>x</small></sup>\u221Ay");
		}

		public void actionPerformed(ActionEvent e) {
			// The caret goes inside the first parentheses; the empty pair inside 1/() is left for
			// the degree of the root.
			DashCalc.this.replaceFormulaText("()^(1/())", 1);
		}
	}

	class F_SinAction extends AbstractAction {
		F_SinAction() {
			putValue(Action.NAME, "sin");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("sin()", 4);
		}
	}

	class F_CosAction extends AbstractAction {
		F_CosAction() {
			putValue(Action.NAME, "cos");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("cos()", 4);
		}
	}

	class F_TanAction extends AbstractAction {
		F_TanAction() {
			putValue(Action.NAME, "tan");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("tan()", 4);
		}
	}

	class F_YPowXAction extends AbstractAction {
		F_YPowXAction() {
			putValue(Action.NAME, "<html>y<sup><small>x</small></sup>");
		}

		public void actionPerformed(ActionEvent e) {
			// Inserts only the power sign, so the exponent is typed after it.
			DashCalc.this.replaceFormulaText("^", 1);
		}
	}

	class F_InverseOfXAction extends AbstractAction {
		F_InverseOfXAction() {
			putValue(Action.NAME, "1/x");
		}

		public void actionPerformed(ActionEvent e) {
			// The caret goes to 3, inside the parentheses of 1/().
			DashCalc.this.replaceFormulaText("1/()", 3);
		}
	}

	class F_LogAction extends AbstractAction {
		F_LogAction() {
			putValue(Action.NAME, "log");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("log()", 4);
		}
	}

	class F_LNAction extends AbstractAction {
		F_LNAction() {
			putValue(Action.NAME, "ln");
		}

		public void actionPerformed(ActionEvent e) {
			// The caret goes to 3, inside the parentheses of ln().
			DashCalc.this.replaceFormulaText("ln()", 3);
		}
	}

	class F_ASinAction extends AbstractAction {
		F_ASinAction() {
			putValue(Action.NAME, "asin");
		}

		public void actionPerformed(ActionEvent e) {
			// Each three-letter inverse and hyperbolic function uses caretPos 5, which puts the
			// caret between its parentheses.
			DashCalc.this.replaceFormulaText("asin()", 5);
		}
	}

	class F_ACosAction extends AbstractAction {
		F_ACosAction() {
			putValue(Action.NAME, "acos");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("acos()", 5);
		}
	}

	class F_ATanAction extends AbstractAction {
		F_ATanAction() {
			putValue(Action.NAME, "atan");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("atan()", 5);
		}
	}

	class F_10PowXAction extends AbstractAction {
		F_10PowXAction() {
			putValue(Action.NAME, "<html>10<sup><small>x</small></sup>");
		}

		public void actionPerformed(ActionEvent e) {
			// The caret goes to 4, inside the parentheses after 10^.
			DashCalc.this.replaceFormulaText("10^()", 4);
		}
	}

	class F_ExpXAction extends AbstractAction {
		F_ExpXAction() {
			putValue(Action.NAME, "<html>e<sup><small>x</small></sup>");
		}

		public void actionPerformed(ActionEvent e) {
			// The caret goes to 4, inside the parentheses of exp().
			DashCalc.this.replaceFormulaText("exp()", 4);
		}
	}

	class F_XPow2Action extends AbstractAction {
		F_XPow2Action() {
			putValue(Action.NAME, "<html>x<sup><small>2</small></sup>");
		}

		public void actionPerformed(ActionEvent e) {
			// Appends the exponent 2 with the caret after it; the x^3 key below works the same
			// way.
			DashCalc.this.replaceFormulaText("^2", 2);
		}
	}

	class F_XPow3Action extends AbstractAction {
		F_XPow3Action() {
			putValue(Action.NAME, "<html>x<sup><small>3</small></sup>");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("^3", 2);
		}
	}

	class F_SinHAction extends AbstractAction {
		F_SinHAction() {
			putValue(Action.NAME, "sinh");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("sinh()", 5);
		}
	}

	class F_CosHAction extends AbstractAction {
		F_CosHAction() {
			putValue(Action.NAME, "cosh");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("cosh()", 5);
		}
	}

	class F_TanHAction extends AbstractAction {
		F_TanHAction() {
			putValue(Action.NAME, "tanh");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("tanh()", 5);
		}
	}

	/**
	 * Deletes the selection if there is one, otherwise the character left of the caret. In 12+3
	 * with the caret at 4 the 3 is removed and the caret moves to 3; with the caret at 0 nothing
	 * happens.
	 */
	class BSAction extends AbstractAction {
		BSAction() {
			putValue(Action.NAME, "BS");
		}

		public void actionPerformed(ActionEvent e) {
			JTextField tf;
			int start;
			int end;
			int length;

			switch (modeOfGUI) {
				case FUNCTION_MODE: {
					tf = functionModeKeyPanel.getFormulaTextField();
					break;
				}

				case SIMPLE_MODE: {
					tf = simpleModeKeyPanel.getFormulaTextField();
					break;
				}

				default: {
					tf = null;
					break;
				}
			}

			if (tf != null) {
				start = tf.getSelectionStart();
				end = tf.getSelectionEnd();
				length = end - start;
				//テキストの選択範囲がある時はテキストの選択範囲を文字列として削除する。
				//テキストの選択範囲がない時はキャレットの左の1文字を削除する。
				if (length > 0) {
					try {
						formulaDocument.replace(start, length, "", null);
					} catch (BadLocationException ex) {
						information("Error : I can not replace FormulaText.", ex);
					}

					// cursor position adjustment
					tf.select(start, start);
				} else if (start > 0) {
					try {
						formulaDocument.replace(start - 1, 1, "", null);
					} catch (BadLocationException ex) {
						information("Error : I can not replace FormulaText.", ex);
					}

					// cursor position adjustment
					tf.select(start - 1, start - 1);
				}
			}
		}
	}

	/**
	 * Empties both the formula and the answer. Clearing the formula is an ordinary document edit,
	 * so it is recorded for undo whenever a formula field on the visible panel holds the last
	 * focus.
	 */
	class CAction extends AbstractAction {
		CAction() {
			putValue(Action.NAME, "C");
		}

		public void actionPerformed(ActionEvent e) {
			// Clearキー: FormulaTextとAnswerTextをクリア
			try {
				formulaDocument.replace(0, formulaDocument.getLength(), "", null);
			} catch (BadLocationException ex) {
				information("Error : I can not replace FormulaText.", ex);
			}

			try {
				answerDocument.replace(0, answerDocument.getLength(), "", null);
			} catch (BadLocationException ex) {
				information("Error : I can not replace AnswerText.", ex);
			}
		}
	}

	class EAction extends AbstractAction {
		EAction() {
			putValue(Action.NAME, "e");
		}

		public void actionPerformed(ActionEvent e) {
			// The e key inserts exp1 with the caret after it, at 4.
			DashCalc.this.replaceFormulaText("exp1", 4);
		}
	}

	class PiAction extends AbstractAction {
		PiAction() {
			putValue(Action.NAME, "\u03C0");
		}

		public void actionPerformed(ActionEvent e) {
			// Inserts the pi sign, the same character shown on the key.
			DashCalc.this.replaceFormulaText("\u03C0", 1);
		}
	}

	class Num0Action extends AbstractAction {
		Num0Action() {
			putValue(Action.NAME, "0");
		}

		public void actionPerformed(ActionEvent e) {
			// Each digit key replaces the selection with its digit and leaves the caret after it.
			DashCalc.this.replaceFormulaText("0", 1);
		}
	}

	class Num1Action extends AbstractAction {
		Num1Action() {
			putValue(Action.NAME, "1");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("1", 1);
		}
	}

	class Num2Action extends AbstractAction {
		Num2Action() {
			putValue(Action.NAME, "2");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("2", 1);
		}
	}

	class Num3Action extends AbstractAction {
		Num3Action() {
			putValue(Action.NAME, "3");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("3", 1);
		}
	}

	class Num4Action extends AbstractAction {
		Num4Action() {
			putValue(Action.NAME, "4");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("4", 1);
		}
	}

	class Num5Action extends AbstractAction {
		Num5Action() {
			putValue(Action.NAME, "5");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("5", 1);
		}
	}

	class Num6Action extends AbstractAction {
		Num6Action() {
			putValue(Action.NAME, "6");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("6", 1);
		}
	}

	class Num7Action extends AbstractAction {
		Num7Action() {
			putValue(Action.NAME, "7");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("7", 1);
		}
	}

	class Num8Action extends AbstractAction {
		Num8Action() {
			putValue(Action.NAME, "8");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("8", 1);
		}
	}

	class Num9Action extends AbstractAction {
		Num9Action() {
			putValue(Action.NAME, "9");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("9", 1);
		}
	}

	class PlusAction extends AbstractAction {
		PlusAction() {
			putValue(Action.NAME, "+");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("+", 1);
		}
	}

	class MinusAction extends AbstractAction {
		MinusAction() {
			putValue(Action.NAME, "-");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("-", 1);
		}
	}

	class MultipleAction extends AbstractAction {
		MultipleAction() {
			putValue(Action.NAME, "\u00D7");
		}

		public void actionPerformed(ActionEvent e) {
			// The key shows a multiplication sign but inserts an asterisk into the formula; the
			// division key shows a division sign but inserts a slash.
			DashCalc.this.replaceFormulaText("*", 1);
		}
	}

	class DivisionAction extends AbstractAction {
		DivisionAction() {
			putValue(Action.NAME, "\u00F7");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("/", 1);
		}
	}

	class PointAction extends AbstractAction {
		PointAction() {
			putValue(Action.NAME, ".");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText(".", 1);
		}
	}

	class ParenthesesAction extends AbstractAction {
		ParenthesesAction() {
			putValue(Action.NAME, "( )");
		}

		public void actionPerformed(ActionEvent e) {
			// Inserts an empty pair with the caret between them.
			DashCalc.this.replaceFormulaText("()", 1);
		}
	}

	class LeftParenthesisAction extends AbstractAction {
		LeftParenthesisAction() {
			putValue(Action.NAME, "(");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("(", 1);
		}
	}

	class RightParenthesisAction extends AbstractAction {
		RightParenthesisAction() {
			putValue(Action.NAME, ")");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText(")", 1);
		}
	}

	class PercentAction extends AbstractAction {
		PercentAction() {
			// The label is a full-width percent sign; the key inserts /100 with the caret after
			// it, so 50 becomes 50/100.
			putValue(Action.NAME, "\uFF05");
		}

		public void actionPerformed(ActionEvent e) {
			DashCalc.this.replaceFormulaText("/100", 4);
		}
	}

	class EqualAction extends AbstractAction {
		EqualAction() {
			putValue(Action.NAME, "=");
		}

		/**
		 * Runs the same decimal calculation as Enter in a formula field.
		 */
		public void actionPerformed(ActionEvent e) {
			DashCalc.this.calc(10);
		}
	}

	/**
	 * Prints each equation's drawn state and the check box in the first column of each row of the
	 * equations table; graphPanel must exist before it is clicked.
	 */
	class TestAction extends AbstractAction {
		TestAction() {
			putValue(Action.NAME, "test");
		}

		public void actionPerformed(ActionEvent e) {
			for (int i = 0; i < graphPanel.getEquationArrayList().size(); i++) {
				System.out.println("graphPanel.getEquation(i).isDrawn()= " + graphPanel.getEquation(i).isDrawn());
			}

			int count = graphPanel.getEquationsTable().getRowCount();

			for (int i = 0; i < count; i++) {
				JCheckBox cb = (JCheckBox) graphPanel.getEquationsTable().getValueAt(i, 0);
				System.out.println("i= " + i + " cb.isSelected()= " + cb.isSelected());
			}
		}
	}
}
