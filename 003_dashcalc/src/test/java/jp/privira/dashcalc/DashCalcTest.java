/*
 * Tests for the calculator that build its window on the Swing event thread and drive it by
 * clicking key buttons, menu items and tool bar buttons, all found by walking the component tree.
 * They then check the formula and answer fields, the warning and preference dialogs, and rendered
 * graph images. Every GUI access goes through edt, which runs the code with invokeAndWait and
 * rethrows its exception on the test thread. waitFor polls a probe on the event thread for things
 * that happen later, such as focus moves, windows appearing or tools being enabled. Quitting is
 * checked in child JVMs that run QuitRun with a private preferences root.
 */
package jp.privira.dashcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import jp.privira.calcengine.graph.OKGraphDrawer;
import jp.privira.calcengine.graph.OKGraphPanel;
import jp.privira.macframework.eawt.OKApplicationMenuOwner;
import jp.privira.swing.OKAboutBox;

import org.junit.After;
import org.junit.Test;

/** DashCalc as newApplication() (and an applet container) joins it, driven through its buttons, menus and fields. */
public class DashCalcTest {
	/**
	 * The instance under test. It is set by start, by the applet test or by QuitRun on a fresh
	 * test object, and every panel, menu and tool lookup searches inside it.
	 */
	private DashCalc app;

	/**
	 * Disposing every window, including graph windows, dialogs and the applet container, keeps
	 * later Window.getWindows lookups from finding stale windows. Clearing the package node undoes
	 * the fraction digits that two tests save, so each test starts from the defaults.
	 */
	@After
	public void closeWindows() throws Exception {
		edt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
		Preferences.userNodeForPackage(DashCalc.class).clear();
	}

	// ---- jobs ----

	@Test
	public void startsInFunctionModeWithSavedPreferences() throws Exception {
		// The saved value is read at startup, so 2/3 comes out with two fraction digits instead of
		// the default eight.
		Preferences.userNodeForPackage(DashCalc.class).putInt("answerMaximumFractionDigits", 2);
		start();
		JFrame frame = app.getApplicationFrame();
		assertEquals("DashCalc", frame.getTitle());
		assertEquals(Arrays.asList("File", "Edit", "Calculate", "Graph"), menuNames(menuBar()));
		assertNotNull(tool("Draw Graph"));
		assertTrue(panel() instanceof FunctionModeKeyPanel);
		assertEquals("Enter a formula", formula().getText());
		assertEquals("Answer", answer());
		assertEquals("0.67", calc("2/3"));
	}

	@Test
	public void keysPutTheirTextAtTheCaretOrOverTheSelection() throws Exception {
		start();
		// '|' marks where the caret is left
		String[][] keys = {{"Num0", "0|"}, {"Num1", "1|"}, {"Num2", "2|"}, {"Num3", "3|"}, {"Num4", "4|"},
				{"Num5", "5|"}, {"Num6", "6|"}, {"Num7", "7|"}, {"Num8", "8|"}, {"Num9", "9|"},
				{"Plus", "+|"}, {"Minus", "-|"}, {"Multiple", "*|"}, {"Division", "/|"}, {"Point", ".|"},
				{"Parentheses", "(|)"}, {"LeftParenthesis", "(|"}, {"RightParenthesis", ")|"}, {"Percent", "/100|"},
				{"NumA", "A|"}, {"NumB", "B|"}, {"NumC", "C|"}, {"NumD", "D|"}, {"NumE", "E|"}, {"NumF", "F|"},
				{"Hex", "hex|"}, {"Oct", "oct|"}, {"Bin", "bin|"}, {"X", "x|"}, {"YEquals", "y=|"},
				{"F1", "abs(|)"}, {"F2", "\u221A(|)"}, {"F3", "(|)^(1/3)"}, {"F4", "(|)^(1/())"}, {"F5", "sin(|)"},
				{"F6", "cos(|)"}, {"F7", "tan(|)"}, {"F8", "^|"}, {"F9", "1/(|)"}, {"F10", "log(|)"}, {"F11", "ln(|)"},
				{"F12", "asin(|)"}, {"F13", "acos(|)"}, {"F14", "atan(|)"}, {"F15", "10^(|)"}, {"F16", "exp(|)"},
				{"F17", "^2|"}, {"F18", "^3|"}, {"F19", "sinh(|)"}, {"F20", "cosh(|)"}, {"F21", "tanh(|)"},
				{"E", "exp1|"}, {"Pai", "\u03C0|"}};
		// Each getter is found by reflection from its key name, so "Num5" calls getNum5Button. The
		// field holds "1_2" with "_" selected, and the key must replace that selection. For "F1"
		// the expected text is "1abs()2" and the caret is 1 + 4 = 5, between the parentheses.
		for (String[] key : keys) {
			JButton button = (JButton) KeyPanel.class.getMethod("get" + key[0] + "Button").invoke(panel());
			edt(() -> {
				formula().setText("1_2");
				formula().select(1, 2);
				button.doClick();
			});
			String expected = "1" + key[1].replace("|", "") + "2";
			assertEquals(key[0], expected, formula().getText());
			assertEquals(key[0], 1 + key[1].indexOf('|'), formula().getCaretPosition());
		}

		// With an empty selection at 2 in "123", backspace deletes the character before the caret,
		// giving "13" with the caret at 1. With a selection it deletes the selected text instead.
		// C then clears both the formula and the answer.
		edt(() -> {
			formula().setText("123");
			formula().select(2, 2);
			panel().getBSButton().doClick();
		});
		assertEquals("13", formula().getText());
		assertEquals(1, formula().getCaretPosition());
		edt(() -> {
			formula().select(0, 1);
			panel().getBSButton().doClick();
		});
		assertEquals("3", formula().getText());
		edt(() -> panel().getCButton().doClick());
		assertEquals("", formula().getText());
		assertEquals("", answer());
	}

	@Test
	public void decimalCalculationFromEveryTrigger() throws Exception {
		start();
		// The four triggers are the equal key, Enter in the formula field (postActionEvent fires
		// its action listeners), the menu item and the tool button. The answer is cleared before
		// each one so that a "7" left by the previous trigger cannot pass.
		List<Runnable> triggers = Arrays.asList(
				() -> panel().getEqualButton().doClick(),
				() -> formula().postActionEvent(),
				() -> menuItem("Calculate", "Calculate(Decimal)").doClick(),
				() -> tool("Calculate(Decimal)").doClick());
		for (Runnable trigger : triggers) {
			edt(() -> {
				answerField().setText("");
				formula().setText("1+2*3");
				trigger.run();
			});
			assertEquals("7", answer());
		}
		// only the selection is calculated
		edt(() -> {
			formula().setText("1+2*3");
			// The selection 2..5 of "1+2*3" is "2*3", so the answer is 6, not 7.
			formula().select(2, 5);
			panel().getEqualButton().doClick();
		});
		assertEquals("6", answer());
		// rounded to the default 8 fraction digits, fixed point
		assertEquals("0.66666667", calc("2/3"));
	}

	@Test
	public void badFormulaShowsQuestionMarkAndNamesTheError() throws Exception {
		start();
		// Each bad formula must raise a warning that names its exception kind and must leave "?"
		// as the answer.
		String[][] cases = {{"(1+2", "Parentheses Exception"}, {"1+", "Syntax Exception"},
				{"\u221A(-1)", "Calc Exception"}, {"1/0", "Arithmetic Exception"}, {"1.2.3", "Number Format Exception"}};
		for (String[] c : cases) {
			edt(() -> formula().setText(c[0]));
			String message = warningAfter(() -> panel().getEqualButton().doClick());
			assertTrue(c[0] + ": " + message, message.contains(c[1]));
			assertEquals("?", answer());
		}
	}

	@Test
	public void hexOctalAndBinaryAnswers() throws Exception {
		start();
		// Answers carry the same prefixes the Hex, Oct and Bin keys insert: 255 is hexFF, 8 is
		// oct10, 5 is bin101.
		String[][] cases = {{"Calculate(Hex)", "255", "hexFF"}, {"Calculate(Octal)", "8", "oct10"},
				{"Calculate(Binary)", "5", "bin101"}};
		for (String[] c : cases) {
			edt(() -> {
				formula().setText(c[1]);
				menuItem("Calculate", c[0]).doClick();
			});
			assertEquals(c[2], answer());
		}
	}

	@Test
	public void changeModeSwapsPanelsAndKeepsTheFormula() throws Exception {
		start();
		edt(() -> {
			formula().setText("12+34");
			// The selection 1..4 of "12+34" is "2+3". It survives the switch to simple mode, so
			// Num5 later replaces it and gives "154".
			formula().select(1, 4);
			tool("Change Mode").doClick();
		});
		assertTrue(panel() instanceof SimpleModeKeyPanel);
		assertEquals("12+34", formula().getText());
		assertEquals("2+3", formula().getSelectedText());
		assertEquals(Arrays.asList("File", "Edit", "Calculate"), menuNames(menuBar()));
		// tool returns null when no tool bar button has that tip, so simple mode has no Draw Graph
		// button.
		assertNull(tool("Draw Graph"));
		edt(() -> {
			panel().getNum5Button().doClick();
			tool("Change Mode").doClick();
		});
		assertTrue(panel() instanceof FunctionModeKeyPanel);
		assertEquals("154", formula().getText());
		assertEquals(Arrays.asList("File", "Edit", "Calculate", "Graph"), menuNames(menuBar()));
		assertNotNull(tool("Draw Graph"));
	}

	@Test
	public void undoRedoAndClipboardEditsInBothModes() throws Exception {
		start();
		edt(() -> formula().setText(""));
		// The formula field must own the focus before typing, since the Edit menu acts on the
		// focused text component.
		focusFormula();
		edt(() -> {
			// The two replaceSelection calls and the Plus key each become one undo step: two undos
			// go "12+" to "12" to "1", and redo brings back "12".
			formula().replaceSelection("1");
			formula().replaceSelection("2");
			panel().getPlusButton().doClick();
		});
		assertEquals("12+", formula().getText());
		edt(() -> menuItem("Edit", "Undo").doClick());
		assertEquals("12", formula().getText());
		edt(() -> menuItem("Edit", "Undo").doClick());
		assertEquals("1", formula().getText());
		edt(() -> menuItem("Edit", "Redo").doClick());
		assertEquals("12", formula().getText());

		// enabled state follows the selection when the focus moves
		edt(() -> formula().select(1, 1));
		moveFocusAndBack();
		assertFalse(menuItem("Edit", "Cut").isEnabled());
		edt(() -> formula().select(0, 1));
		moveFocusAndBack();
		assertTrue(menuItem("Edit", "Cut").isEnabled());
		assertTrue(menuItem("Edit", "Copy").isEnabled());
		assertTrue(menuItem("Edit", "Delete").isEnabled());

		// Cut removes the selected "1" of "12", leaving "2" with "1" on the clipboard, and pasting
		// at the end gives "21". Copying "2" and pasting it at the end gives "212". Delete then
		// removes the first "2" and Select All selects "12".
		edt(() -> menuItem("Edit", "Cut").doClick());
		assertEquals("2", formula().getText());
		edt(() -> {
			formula().select(1, 1);
			menuItem("Edit", "Paste").doClick();
		});
		assertEquals("21", formula().getText());
		edt(() -> {
			formula().select(0, 1);
			menuItem("Edit", "Copy").doClick();
			formula().select(2, 2);
			menuItem("Edit", "Paste").doClick();
		});
		assertEquals("212", formula().getText());
		edt(() -> {
			formula().select(0, 1);
			menuItem("Edit", "Delete").doClick();
			menuItem("Edit", "Select All").doClick();
		});
		assertEquals("12", formula().getSelectedText());

		// undo in simple mode
		edt(() -> tool("Change Mode").doClick());
		// The mode change swaps the key panel, so focus is requested again on the formula field
		// that the current panel reports before typing "9".
		focusFormula();
		edt(() -> {
			formula().select(2, 2);
			formula().replaceSelection("9");
		});
		assertEquals("129", formula().getText());
		edt(() -> menuItem("Edit", "Undo").doClick());
		assertEquals("12", formula().getText());
	}

	@Test
	public void preferencesApplyAndOKTakeEffect() throws Exception {
		start();
		edt(() -> tool("Preferences").doClick());
		DCPreferencesDialog dialog = preferencesDialog();
		// Defaults: eight fraction digits, fixed point, radians.
		assertEquals(8, dialog.getAnswerMaximumFractionDigitsSpinner().getValue());
		assertTrue(dialog.getAnswerFixedPointRadioButton().isSelected());
		assertTrue(dialog.getRadianRadioButton().isSelected());

		edt(() -> {
			dialog.getAnswerMaximumFractionDigitsSpinner().setValue(3);
			// Apply takes effect while the dialog stays open, so 2/3 now gives three digits.
			dialog.getApplyButton().doClick();
		});
		assertTrue(dialog.isVisible());
		assertEquals("0.667", calc("2/3"));

		edt(() -> {
			dialog.getAnswerFloatingPointRadioButton().setSelected(true);
			dialog.getOKButton().doClick();
		});
		assertFalse(dialog.isVisible());
		// Floating point with three fraction digits turns 1234567 into 1.235E6.
		assertEquals("1.235E6", calc("1234567"));

		// the graph is redrawn in the new unit of angle
		edt(() -> {
			formula().setText("sin(x)");
			tool("Draw Graph").doClick();
		});
		BufferedImage radian = render(graphPanel().getGraphDrawer());
		// The same dialog object found earlier is shown again and still holds the values last
		// confirmed.
		edt(() -> tool("Preferences").doClick());
		assertEquals(3, dialog.getAnswerMaximumFractionDigitsSpinner().getValue());
		assertTrue(dialog.getAnswerFloatingPointRadioButton().isSelected());
		edt(() -> {
			dialog.getAnswerFixedPointRadioButton().setSelected(true);
			dialog.getDegreeRadioButton().setSelected(true);
			dialog.getOKButton().doClick();
		});
		// sin(30) in degrees is 0.5, and sin(100) in gradians (a quarter turn) is 1.
		assertEquals("0.5", calc("sin(30)"));
		// The picture drawn after switching to degrees differs from the radian one, so OK redrew
		// the graph.
		assertFalse(sameImage(radian, render(graphPanel().getGraphDrawer())));
		edt(() -> {
			tool("Preferences").doClick();
			dialog.getGradianRadioButton().setSelected(true);
			dialog.getOKButton().doClick();
		});
		assertEquals("1", calc("sin(100)"));
	}

	@Test
	public void drawGraphAddsAndPlotsTheEquation() throws Exception {
		start();
		edt(() -> {
			formula().setText("x^2-2");
			tool("Draw Graph").doClick();
		});
		OKGraphPanel graph = graphPanel();
		assertTrue(SwingUtilities.getWindowAncestor(graph).isVisible());
		// The formula is added as "y=" plus the formula text, in column 1 of the first table row.
		assertEquals("y=x^2-2", graph.getEquationsTable().getValueAt(0, 1));
		BufferedImage plotted = render(graph.getGraphDrawer());
		// Turning drawing off for the equation changes the picture, which shows the curve was
		// actually plotted.
		edt(() -> graph.getEquation(0).setDrawn(false));
		assertFalse(sameImage(plotted, render(graph.getGraphDrawer())));

		// a formula that already starts with y= is taken as it is
		edt(() -> {
			formula().setText("y=x");
			menuItem("Graph", "Draw Graph").doClick();
		});
		// inserted above the selected equation
		assertEquals("y=x", graph.getEquationsTable().getValueAt(0, 1));
		assertEquals("y=x^2-2", graph.getEquationsTable().getValueAt(1, 1));

		edt(() -> formula().setText("x^2-"));
		assertTrue(warningAfter(() -> tool("Draw Graph").doClick()).contains("Syntax Exception"));
		assertEquals("?", answer());
		// The failed formula adds no equation, so the table still has two.
		assertEquals(2, graph.getEquationArrayList().size());
	}

	@Test
	public void graphModesAndViewControls() throws Exception {
		start();
		edt(() -> {
			formula().setText("x");
			tool("Draw Graph").doClick();
		});
		OKGraphDrawer drawer = graphPanel().getGraphDrawer();
		// the graph tools are enabled when the graph window is activated
		waitFor(() -> tool("Move").isEnabled());
		edt(() -> tool("Move").doClick());
		// The Move tool puts the drawer into its move mode for mouse input.
		assertEquals(OKGraphDrawer.MOVE_MOUSE_INPUT_MODE, drawer.getModeOfMouseInput());
		JMenu graphMenu = menu("Graph");
		// Marking the Graph menu selected, as opening it does, lets its items show the current
		// mode, so Move is checked. The menu is deselected again before Zoom is clicked.
		edt(() -> graphMenu.setSelected(true));
		assertTrue(menuItem("Graph", "Move").isSelected());
		edt(() -> graphMenu.setSelected(false));
		edt(() -> menuItem("Graph", "Zoom").doClick());
		assertEquals(OKGraphDrawer.ZOOM_MOUSE_INPUT_MODE, drawer.getModeOfMouseInput());
		assertTrue(tool("Zoom").isSelected());
		edt(() -> menuItem("Graph", "Selection").doClick());
		assertTrue(tool("Selection").isSelected());

		// Zoom Out undoes Zoom In pixel for pixel. Setting origin x to zero changes the picture,
		// and Center Origin brings back the starting picture.
		BufferedImage start = render(drawer);
		edt(() -> menuItem("Graph", "Zoom In").doClick());
		assertFalse(sameImage(start, render(drawer)));
		edt(() -> tool("Zoom Out").doClick());
		assertTrue(sameImage(start, render(drawer)));
		edt(() -> {
			drawer.setOriginX(java.math.BigDecimal.ZERO);
			drawer.repaint();
		});
		assertFalse(sameImage(start, render(drawer)));
		edt(() -> tool("Center Origin").doClick());
		assertTrue(sameImage(start, render(drawer)));

		// a wide zoom area makes the axes unequal; Equalize Axes makes them equal again
		edt(() -> {
			drawer.setModeOfMouseInput(OKGraphDrawer.ZOOM_MOUSE_INPUT_MODE);
			// The events are dispatched straight to the drawer within one edt call, so no real
			// mouse or robot is needed.
			mouse(drawer, MouseEvent.MOUSE_PRESSED, 100, 100);
			mouse(drawer, MouseEvent.MOUSE_DRAGGED, 400, 150);
			mouse(drawer, MouseEvent.MOUSE_RELEASED, 400, 150);
		});
		BufferedImage unequal = render(drawer);
		edt(() -> tool("Equalize Axes").doClick());
		BufferedImage equal = render(drawer);
		assertFalse(sameImage(unequal, equal));
		// A second Equalize Axes leaves the picture unchanged once the axes are already equal.
		edt(() -> tool("Equalize Axes").doClick());
		assertTrue(sameImage(equal, render(drawer)));
	}

	@Test
	public void aboutBoxFromTheMacApplicationMenu() throws Exception {
		// DashCalc.macOSXInitialization finds the adapter's methods by reflection
		Class<?> adapter = ClassLoader.getSystemClassLoader().loadClass("jp.privira.macframework.eawt.OKOSXAdapter");
		// getDeclaredMethod throws NoSuchMethodException if a name or parameter type differs, so
		// the test fails before the About box is opened.
		assertNotNull(adapter.getDeclaredMethod("registerApplicationMenuOwner", OKApplicationMenuOwner.class));
		assertNotNull(adapter.getDeclaredMethod("enablePrefs", boolean.class));
		start();
		// about is called directly, so no platform application menu is needed. The box is then
		// found among the visible windows and its label texts are gathered.
		edt(() -> app.about());
		OKAboutBox box = (OKAboutBox) waitForWindow(w -> w instanceof OKAboutBox);
		List<String> texts = new ArrayList<>();
		for (JLabel label : find(box, JLabel.class)) {
			texts.add(label.getText());
		}
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("DashCalc", "Version 1.0", "Copyright (C) privira")));
	}

	@Test
	public void appletContainerInitWithDefaultPreferences() throws Exception {
		// A saved value is set, yet 2/3 later shows eight digits, so an applet started through
		// init keeps the default digits. It also has no application frame, and Change Mode is
		// disabled.
		Preferences.userNodeForPackage(DashCalc.class).putInt("answerMaximumFractionDigits", 2);
		edt(() -> {
			app = new DashCalc();
			app.init();
			JFrame container = new JFrame("applet");
			container.add(app);
			container.pack();
			container.setVisible(true);
		});
		assertNotNull(app.getJMenuBar());
		assertNull(app.getApplicationFrame());
		assertFalse(tool("Change Mode").isEnabled());
		assertEquals("0.66666667", calc("2/3"));
	}

	@Test
	public void preferencesAreSavedOnQuitAndLoadedAtTheNextStart() throws Exception {
		// Two child JVMs share a fresh preferences directory. The "set" run saves three fraction
		// digits and quits by keyboard, and the "check" run prints 2/3 as its last output line.
		File prefsRoot = new File("target/prefs-quit");
		deleteTree(prefsRoot);
		runProgram(prefsRoot, "set");
		assertEquals("0.667", runProgram(prefsRoot, "check"));
	}

	// ---- the program in a process of its own (Quit ends the JVM) ----

	public static class QuitRun {
		public static void main(String[] args) throws Exception {
			// If nothing ends the JVM within 30 seconds, the watchdog exits with status 3, which
			// runProgram rejects. As a daemon it does not itself keep the JVM alive.
			Thread watchdog = new Thread(() -> {
				try {
					Thread.sleep(30000);
				} catch (InterruptedException e) {
				}
				System.exit(3); // Quit did not end the program
			});
			watchdog.setDaemon(true);
			watchdog.start();
			DashCalc.main(new String[0]);
			// A fresh test object lends its lookup helpers. Its app is the calculator component
			// inside the visible frame titled DashCalc.
			DashCalcTest t = new DashCalcTest();
			edt(() -> {
				for (Frame f : Frame.getFrames()) {
					if (f.isVisible() && f.getTitle().equals("DashCalc")) {
						t.app = find((Container) f, DashCalc.class).get(0);
					}
				}
			});
			if (args[0].equals("set")) {
				edt(() -> t.tool("Preferences").doClick());
				DCPreferencesDialog dialog = t.preferencesDialog();
				edt(() -> {
					dialog.getAnswerMaximumFractionDigitsSpinner().setValue(3);
					dialog.getOKButton().doClick();
				});
				// File > Quit by its accelerator, typed in the formula field
				t.focusFormula();
				JTextField field = t.formula();
				// The key press carries the platform's menu shortcut modifier with Q. It is posted
				// with invokeLater because quitting ends the JVM, and invokeAndWait would never
				// return.
				SwingUtilities.invokeLater(() -> field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED,
						System.currentTimeMillis(), Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx(), KeyEvent.VK_Q, 'q')));
			} else {
				// This is printed as the last line, which runProgram returns to the check.
				System.out.println(t.calc("2/3"));
				// closing the window quits
				JFrame frame = t.app.getApplicationFrame();
				SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
			}
			// Joining keeps main waiting, so the process ends only through Quit or the watchdog.
			watchdog.join();
		}
	}

	private String runProgram(File prefsRoot, String mode) throws Exception {
		// The child runs the same java executable and class path. The userRoot property points its
		// user preferences at prefsRoot, away from the normal store.
		ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Djava.util.prefs.userRoot=" + prefsRoot.getAbsolutePath(),
				"-cp", System.getProperty("java.class.path"), QuitRun.class.getName(), mode);
		pb.redirectError(ProcessBuilder.Redirect.INHERIT);
		Process p = pb.start();
		String last = null;
		// All of stdout is drained before waitFor so the child cannot stall on a full pipe. The
		// last line read is returned, or null if nothing was printed.
		try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
			for (String line; (line = r.readLine()) != null;) {
				last = line;
			}
		}
		// The child must exit within 60 seconds and with status 0.
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
		return last;
	}

	/**
	 * Deletes depth first, since a directory can only be deleted once it is empty. listFiles
	 * returns null for a plain file or a missing path, so a missing root is simply skipped, and
	 * delete results are ignored.
	 */
	private static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteTree(c);
			}
		}
		f.delete();
	}

	// ---- driving the GUI ----

	interface Action {
		/**
		 * Lets the lambdas given to edt and warningAfter throw checked exceptions, such as those
		 * from reflective invoke.
		 */
		void run() throws Exception;
	}

	/**
	 * Must be called off the event thread, because invokeAndWait refuses to run from it.
	 * Exceptions caught inside are rethrown as they are, while an Error such as a failed assertion
	 * reaches the caller wrapped by invokeAndWait.
	 */
	static void edt(Action action) throws Exception {
		AtomicReference<Exception> error = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				action.run();
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null) {
			throw error.get();
		}
	}

	/**
	 * A result counts as done when it is non-null and not Boolean.FALSE, so both boolean probes
	 * and lookups that return null until found work. It polls every 50 ms for up to ten seconds,
	 * then fails.
	 */
	static <T> T waitFor(Callable<T> probe) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			AtomicReference<T> result = new AtomicReference<>();
			edt(() -> result.set(probe.call()));
			if (result.get() != null && !Boolean.FALSE.equals(result.get())) {
				return result.get();
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/**
	 * Returns the first visible window that passes the test. A null result from the probe means
	 * keep waiting.
	 */
	static Window waitForWindow(java.util.function.Predicate<Window> test) throws Exception {
		return waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isVisible() && test.test(w)) {
					return w;
				}
			}
			return null;
		});
	}

	/**
	 * Collects matches depth first in component order, below root but not root itself. A JMenu
	 * keeps its items in its popup menu rather than as children, so the popup is searched too.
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
		if (root instanceof JMenu) {
			found.addAll(find(((JMenu) root).getPopupMenu(), type));
		}
		return found;
	}

	private void start() throws Exception {
		edt(() -> {
			app = new DashCalc();
			app.newApplication();
		});
		// The formula field is focused so that Edit menu actions and typed keys reach it.
		focusFormula();
	}

	private KeyPanel panel() {
		// Looked up anew on every call, because Change Mode replaces the key panel.
		return find(app.getContentPane(), KeyPanel.class).get(0);
	}

	private JTextField formula() {
		return panel().getFormulaTextField();
	}

	private JTextField answerField() {
		return panel().getAnswerTextField();
	}

	private String answer() {
		return answerField().getText();
	}

	private String calc(String text) throws Exception {
		edt(() -> {
			formula().setText(text);
			panel().getEqualButton().doClick();
		});
		return answer();
	}

	private JMenuBar menuBar() {
		return app.getJMenuBar();
	}

	private static List<String> menuNames(JMenuBar bar) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			names.add(bar.getMenu(i).getText());
		}
		return names;
	}

	private JMenu menu(String name) {
		for (JMenu m : find(menuBar(), JMenu.class)) {
			if (m.getText().equals(name)) {
				return m;
			}
		}
		throw new AssertionError("no menu " + name);
	}

	private JMenuItem menuItem(String menuName, String item) {
		for (JMenuItem i : find(menu(menuName), JMenuItem.class)) {
			if (i.getText().startsWith(item)) { // Undo and Redo carry the edit's name
				return i;
			}
		}
		throw new AssertionError("no menu item " + item);
	}

	/**
	 * Matches the exact tool tip across every tool bar in the content pane, and returns null when
	 * none matches.
	 */
	private AbstractButton tool(String tip) {
		for (JToolBar bar : find(app.getContentPane(), JToolBar.class)) {
			for (AbstractButton b : find(bar, AbstractButton.class)) {
				if (tip.equals(b.getToolTipText())) {
					return b;
				}
			}
		}
		return null;
	}

	private DCPreferencesDialog preferencesDialog() throws Exception {
		return (DCPreferencesDialog) waitForWindow(w -> w instanceof DCPreferencesDialog);
	}

	private OKGraphPanel graphPanel() throws Exception {
		// Waits until a visible frame holds a graph panel, since the graph window appears after
		// Draw Graph.
		return waitFor(() -> {
			for (Frame f : Frame.getFrames()) {
				List<OKGraphPanel> panels = find(f, OKGraphPanel.class);
				if (f.isVisible() && !panels.isEmpty()) {
					return panels.get(0);
				}
			}
			return null;
		});
	}

	private void focusFormula() throws Exception {
		// Focus moves asynchronously, so the request is repeated on each poll until the field
		// reports owning the focus.
		waitFor(() -> {
			if (!formula().isFocusOwner()) {
				formula().requestFocus(); // as a click in the field does
			}
			return formula().isFocusOwner();
		});
	}

	private void moveFocusAndBack() throws Exception {
		// The probe is true once the answer field owns the focus. Otherwise it requests focus, and
		// "&& false" makes that poll count as not done, so polling goes on.
		waitFor(() -> answerField().isFocusOwner() || answerField().requestFocusInWindow() && false);
		focusFormula();
	}

	/** Runs the action, waits for the warning dialog, closes it and returns its message. */
	private String warningAfter(Action action) throws Exception {
		// The action is posted with invokeLater rather than run through edt, because showing an
		// option pane dialog blocks the event handler until the dialog closes. Checked exceptions
		// are wrapped to fit Runnable.
		SwingUtilities.invokeLater(() -> {
			try {
				action.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// The warning's window is recognised as a visible window that contains an option pane.
		Window dialog = waitForWindow(w -> !find(w, JOptionPane.class).isEmpty());
		JOptionPane pane = find(dialog, JOptionPane.class).get(0);
		assertEquals(JOptionPane.WARNING_MESSAGE, pane.getMessageType());
		String message = String.valueOf(pane.getMessage());
		// Setting the pane's value closes its dialog as pressing OK does, and the wait for it to
		// hide keeps the next test step from seeing it.
		edt(() -> pane.setValue(JOptionPane.OK_OPTION));
		waitFor(() -> !dialog.isVisible());
		return message;
	}

	private static BufferedImage render(JComponent c) throws Exception {
		// The image matches the component's size but is at least 1 by 1, since BufferedImage
		// rejects a zero size.
		BufferedImage image = new BufferedImage(Math.max(c.getWidth(), 1), Math.max(c.getHeight(), 1), BufferedImage.TYPE_INT_RGB);
		edt(() -> c.paint(image.getGraphics()));
		return image;
	}

	private static boolean sameImage(BufferedImage a, BufferedImage b) {
		// Compares every pixel. Images of different sizes give arrays of different lengths and so
		// count as different.
		return Arrays.equals(a.getRGB(0, 0, a.getWidth(), a.getHeight(), null, 0, a.getWidth()),
				b.getRGB(0, 0, b.getWidth(), b.getHeight(), null, 0, b.getWidth()));
	}

	private static void mouse(Component c, int id, int x, int y) {
		// Dispatches synchronously as a button 1 event with no modifiers and a click count of 1,
		// so callers run it on the event thread.
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
	}
}
