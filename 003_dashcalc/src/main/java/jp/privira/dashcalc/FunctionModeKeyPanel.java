/*
 * Builds the function-mode calculator keypad as a Swing panel: an editable formula field, a
 * read-only answer field, and small rows of buttons for digits, hex digits, number bases, a
 * variable, operators, constants and twenty-one math functions. The constructor runs
 * initComponents once. That method creates every control, gives each button the same styling
 * (font, no focus, 4-pixel margin, fixed preferred size), drops the buttons into FlowLayout row
 * panels, and then arranges those rows with GroupLayout into two columns under the formula field.
 * The class attaches no listeners itself. Its getters return the live component instances, so a
 * listener added through them acts on the button shown on screen.
 */
package jp.privira.dashcalc;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The subclass supplies the concrete components behind KeyPanel's accessors; every getter below is
 * an override returning one field built in initComponents.
 */
public class FunctionModeKeyPanel extends KeyPanel {
	/**
	 * Set read-only in initComponents, so the user cannot type into it, while setText from code
	 * still replaces what it shows.
	 */
	private JTextField answerTextField;
	private JButton bSButton;
	private JPanel baseNPanel;
	private JButton binButton;
	/**
	 * Labelled "C" just like numCButton, so code must tell the two apart by reference, never by
	 * getText.
	 */
	private JButton cButton;
	private JButton divisionButton;
	private JButton eButton;
	private JButton equalButton;
	private JButton f10Button;
	private JButton f11Button;
	private JButton f12Button;
	private JButton f13Button;
	private JButton f14Button;
	private JButton f15Button;
	private JButton f16Button;
	private JButton f17Button;
	private JButton f18Button;
	private JButton f19Button;
	private JButton f1Button;
	private JButton f20Button;
	private JButton f21Button;
	private JButton f2Button;
	private JButton f3Button;
	private JButton f4Button;
	private JButton f5Button;
	private JButton f6Button;
	private JButton f7Button;
	private JButton f8Button;
	private JButton f9Button;
	/**
	 * The only text field left editable; it starts out holding real text rather than an empty
	 * value.
	 */
	private JTextField formulaTextField;
	private JPanel functionPanel1;
	private JPanel functionPanel2;
	private JPanel functionPanel3;
	private JButton hexButton;
	private JPanel hexNumPanel;
	private JButton leftParenthesisButton;
	private JButton minusButton;
	private JButton multipleButton;
	private JButton num0Button;
	private JButton num1Button;
	private JButton num2Button;
	private JButton num3Button;
	private JButton num4Button;
	private JButton num5Button;
	private JButton num6Button;
	private JButton num7Button;
	private JButton num8Button;
	private JButton num9Button;
	private JButton numAButton;
	private JButton numBButton;
	/**
	 * Hex digit key; its label "C" collides with cButton's, see there.
	 */
	private JButton numCButton;
	private JButton numDButton;
	private JButton numEButton;
	private JButton numFButton;
	private JPanel numPanel1;
	private JPanel numPanel2;
	private JPanel numPanel3;
	private JPanel numPanel4;
	private JPanel numPanel5;
	private JPanel numPanel6;
	private JButton octButton;
	/**
	 * Shows the π glyph.
	 */
	private JButton paiButton;
	/**
	 * A single key labelled "( )", kept separate from the individual left and right parenthesis
	 * keys.
	 */
	private JButton parenthesesButton;
	private JButton percentButton;
	private JButton plusButton;
	private JButton pointButton;
	private JButton rightParenthesisButton;
	/**
	 * Row holding the y= and x keys; layout places it right-aligned above the hex-digit row.
	 */
	private JPanel variablePanel;
	private JButton xButton;
	private JButton yEqualsButton;

	/**
	 * After this returns, every field is non-null, because initComponents assigns all of them
	 * before anything else can run.
	 */
	public FunctionModeKeyPanel() {
		initComponents();
	}

	/**
	 * Runs in three phases whose order matters: create all components, configure each button and
	 * add it to its row panel, then build the GroupLayout. Container.add rejects a null component,
	 * so moving any construction below its first add call would make that add throw.
	 */
	private void initComponents() {

		this.formulaTextField = new JTextField();
		this.answerTextField = new JTextField();
		this.variablePanel = new JPanel();
		this.yEqualsButton = new JButton();
		this.xButton = new JButton();
		this.baseNPanel = new JPanel();
		this.hexButton = new JButton();
		this.octButton = new JButton();
		this.binButton = new JButton();
		this.hexNumPanel = new JPanel();
		this.numAButton = new JButton();
		this.numBButton = new JButton();
		this.numCButton = new JButton();
		this.numDButton = new JButton();
		this.numEButton = new JButton();
		this.numFButton = new JButton();
		this.functionPanel1 = new JPanel();
		this.f1Button = new JButton();
		this.f2Button = new JButton();
		this.f3Button = new JButton();
		this.f4Button = new JButton();
		this.f5Button = new JButton();
		this.f6Button = new JButton();
		this.f7Button = new JButton();
		this.functionPanel2 = new JPanel();
		this.f8Button = new JButton();
		this.f9Button = new JButton();
		this.f10Button = new JButton();
		this.f11Button = new JButton();
		this.f12Button = new JButton();
		this.f13Button = new JButton();
		this.f14Button = new JButton();
		this.functionPanel3 = new JPanel();
		this.f15Button = new JButton();
		this.f16Button = new JButton();
		this.f17Button = new JButton();
		this.f18Button = new JButton();
		this.f19Button = new JButton();
		this.f20Button = new JButton();
		this.f21Button = new JButton();
		this.numPanel1 = new JPanel();
		this.bSButton = new JButton();
		this.cButton = new JButton();
		this.eButton = new JButton();
		this.paiButton = new JButton();
		this.numPanel2 = new JPanel();
		this.num7Button = new JButton();
		this.num8Button = new JButton();
		this.num9Button = new JButton();
		this.divisionButton = new JButton();
		this.numPanel3 = new JPanel();
		this.num4Button = new JButton();
		this.num5Button = new JButton();
		this.num6Button = new JButton();
		this.multipleButton = new JButton();
		this.numPanel4 = new JPanel();
		this.num1Button = new JButton();
		this.num2Button = new JButton();
		this.num3Button = new JButton();
		this.minusButton = new JButton();
		this.numPanel5 = new JPanel();
		this.num0Button = new JButton();
		this.pointButton = new JButton();
		this.parenthesesButton = new JButton();
		this.plusButton = new JButton();
		this.numPanel6 = new JPanel();
		this.percentButton = new JButton();
		this.leftParenthesisButton = new JButton();
		this.rightParenthesisButton = new JButton();
		this.equalButton = new JButton();

		// This is actual field content, not a hint: until the user edits it, getText on this field
		// returns this Japanese prompt string.
		this.formulaTextField.setText("式を入力");

		// setEditable(false) blocks keyboard edits only; programmatic setText still works, so the
		// answer shown here is whatever code last wrote.
		this.answerTextField.setEditable(false);
		this.answerTextField.setText("答え");

		this.variablePanel.setOpaque(false);
		// FlowLayout with horizontal gap 0 and vertical gap 2; its preferred height is the
		// 18-pixel button plus 2 * 2 = 22, and its width is 2 * 36 = 72 because a zero gap adds
		// nothing between or around the two buttons.
		this.variablePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 2));

		// Style 0 is Font.PLAIN; every button uses the same family, and only the size varies (12,
		// 10 or 9).
		this.yEqualsButton.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.yEqualsButton.setText("y=");
		// Non-focusable buttons do not take keyboard focus when clicked, so focus stays with
		// whatever component held it, such as the formula field.
		this.yEqualsButton.setFocusable(false);
		this.yEqualsButton.setMargin(new Insets(4, 4, 4, 4));
		// The preferred size is fixed at 36 x 18 and overrides what the label and margin would
		// compute, so longer text is squeezed into this box and may be cut short with an ellipsis
		// instead of widening the button.
		this.yEqualsButton.setPreferredSize(new Dimension(36, 18));
		this.variablePanel.add(this.yEqualsButton);

		this.xButton.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.xButton.setText("x");
		this.xButton.setFocusable(false);
		this.xButton.setMargin(new Insets(4, 4, 4, 4));
		this.xButton.setPreferredSize(new Dimension(36, 18));
		this.variablePanel.add(this.xButton);

		this.baseNPanel.setOpaque(false);
		// Three 36-pixel buttons with no gaps give this row a preferred width of 108.
		this.baseNPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 2));

		this.hexButton.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		// Label texts are lowercase "hex", "oct" and "bin".
		this.hexButton.setText("hex");
		this.hexButton.setFocusable(false);
		this.hexButton.setMargin(new Insets(4, 4, 4, 4));
		this.hexButton.setPreferredSize(new Dimension(36, 18));
		this.baseNPanel.add(this.hexButton);

		this.octButton.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.octButton.setText("oct");
		this.octButton.setFocusable(false);
		this.octButton.setMargin(new Insets(4, 4, 4, 4));
		this.octButton.setPreferredSize(new Dimension(36, 18));
		this.baseNPanel.add(this.octButton);

		this.binButton.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.binButton.setText("bin");
		this.binButton.setFocusable(false);
		this.binButton.setMargin(new Insets(4, 4, 4, 4));
		this.binButton.setPreferredSize(new Dimension(36, 18));
		this.baseNPanel.add(this.binButton);

		this.hexNumPanel.setOpaque(false);
		// Six 24-pixel buttons with no gaps give a preferred width of 144; together with the
		// 108-pixel base row and one related gap, this roughly matches the 252-pixel function rows
		// below.
		this.hexNumPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 2));

		this.numAButton.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.numAButton.setText("A");
		this.numAButton.setFocusable(false);
		this.numAButton.setMargin(new Insets(4, 4, 4, 4));
		// Single-character keys use a 24-pixel width instead of the 36 used for the wider function
		// and base keys.
		this.numAButton.setPreferredSize(new Dimension(24, 18));
		this.hexNumPanel.add(this.numAButton);

		this.numBButton.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.numBButton.setText("B");
		this.numBButton.setFocusable(false);
		this.numBButton.setMargin(new Insets(4, 4, 4, 4));
		this.numBButton.setPreferredSize(new Dimension(24, 18));
		this.hexNumPanel.add(this.numBButton);

		this.numCButton.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.numCButton.setText("C");
		this.numCButton.setFocusable(false);
		this.numCButton.setMargin(new Insets(4, 4, 4, 4));
		this.numCButton.setPreferredSize(new Dimension(24, 18));
		this.hexNumPanel.add(this.numCButton);

		this.numDButton.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.numDButton.setText("D");
		this.numDButton.setFocusable(false);
		this.numDButton.setMargin(new Insets(4, 4, 4, 4));
		this.numDButton.setPreferredSize(new Dimension(24, 18));
		this.hexNumPanel.add(this.numDButton);

		this.numEButton.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		// Uppercase "E" here keeps this hex digit distinct from eButton's lowercase "e".
		this.numEButton.setText("E");
		this.numEButton.setFocusable(false);
		this.numEButton.setMargin(new Insets(4, 4, 4, 4));
		this.numEButton.setPreferredSize(new Dimension(24, 18));
		this.hexNumPanel.add(this.numEButton);

		this.numFButton.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.numFButton.setText("F");
		this.numFButton.setFocusable(false);
		this.numFButton.setMargin(new Insets(4, 4, 4, 4));
		this.numFButton.setPreferredSize(new Dimension(24, 18));
		this.hexNumPanel.add(this.numFButton);

		this.functionPanel1.setOpaque(false);
		// Seven 36-pixel buttons with zero gap give the function rows a preferred width of 7 * 36
		// = 252 and a height of 22.
		this.functionPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 2));

		this.f1Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		// Function keys f1 to f7 are, in order: |x|, √x, cube root, x-th root of y, sin, cos and
		// tan.
		this.f1Button.setText("|x|");
		this.f1Button.setFocusable(false);
		this.f1Button.setMargin(new Insets(4, 4, 4, 4));
		this.f1Button.setPreferredSize(new Dimension(36, 18));
		this.functionPanel1.add(this.f1Button);

		this.f2Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.f2Button.setText("√x");
		this.f2Button.setFocusable(false);
		this.f2Button.setMargin(new Insets(4, 4, 4, 4));
		this.f2Button.setPreferredSize(new Dimension(36, 18));
		this.functionPanel1.add(this.f2Button);

		this.f3Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		// The leading <html> switches the button to HTML rendering, so sup and small draw a small
		// raised 3 before √x; getText returns the markup string, not the rendered text.
		this.f3Button.setText("<html><sup><small>3</small></sup>√x");
		this.f3Button.setFocusable(false);
		this.f3Button.setMargin(new Insets(4, 4, 4, 4));
		this.f3Button.setPreferredSize(new Dimension(36, 18));
		this.functionPanel1.add(this.f3Button);

		this.f4Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		// Same HTML trick with a raised x, showing the x-th root of y.
		this.f4Button.setText("<html><sup><small>x</small></sup>√y");
		this.f4Button.setFocusable(false);
		this.f4Button.setMargin(new Insets(4, 4, 4, 4));
		this.f4Button.setPreferredSize(new Dimension(36, 18));
		this.functionPanel1.add(this.f4Button);

		this.f5Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.f5Button.setText("sin");
		this.f5Button.setFocusable(false);
		this.f5Button.setMargin(new Insets(4, 4, 4, 4));
		this.f5Button.setPreferredSize(new Dimension(36, 18));
		this.functionPanel1.add(this.f5Button);

		this.f6Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.f6Button.setText("cos");
		this.f6Button.setFocusable(false);
		this.f6Button.setMargin(new Insets(4, 4, 4, 4));
		this.f6Button.setPreferredSize(new Dimension(36, 18));
		this.functionPanel1.add(this.f6Button);

		this.f7Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.f7Button.setText("tan");
		this.f7Button.setFocusable(false);
		this.f7Button.setMargin(new Insets(4, 4, 4, 4));
		this.f7Button.setPreferredSize(new Dimension(36, 18));
		this.functionPanel1.add(this.f7Button);

		this.functionPanel2.setOpaque(false);
		this.functionPanel2.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 2));

		this.f8Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		// Function keys f8 to f14 are: y to the x, 1/x, log, ln, asin, acos and atan; this one
		// raises x as a superscript over y.
		this.f8Button.setText("<html>y<sup><small>x</small></sup>");
		this.f8Button.setFocusable(false);
		this.f8Button.setMargin(new Insets(4, 4, 4, 4));
		this.f8Button.setPreferredSize(new Dimension(36, 18));
		this.functionPanel2.add(this.f8Button);

		this.f9Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.f9Button.setText("1/x");
		this.f9Button.setFocusable(false);
		this.f9Button.setMargin(new Insets(4, 4, 4, 4));
		this.f9Button.setPreferredSize(new Dimension(36, 18));
		this.functionPanel2.add(this.f9Button);

		this.f10Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.f10Button.setText("log");
		this.f10Button.setFocusable(false);
		this.f10Button.setMargin(new Insets(4, 4, 4, 4));
		this.f10Button.setPreferredSize(new Dimension(36, 18));
		this.functionPanel2.add(this.f10Button);

		this.f11Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.f11Button.setText("ln");
		this.f11Button.setFocusable(false);
		this.f11Button.setMargin(new Insets(4, 4, 4, 4));
		this.f11Button.setPreferredSize(new Dimension(36, 18));
		this.functionPanel2.add(this.f11Button);

		// The four-letter labels asin, acos and atan drop to size 10 so they fit the same fixed
		// 36-pixel width as the three-letter keys.
		this.f12Button.setFont(new Font("Lucida Grande", 0, 10)); // NOI18N
		this.f12Button.setText("asin");
		this.f12Button.setFocusable(false);
		this.f12Button.setMargin(new Insets(4, 4, 4, 4));
		this.f12Button.setPreferredSize(new Dimension(36, 18));
		this.functionPanel2.add(this.f12Button);

		this.f13Button.setFont(new Font("Lucida Grande", 0, 10)); // NOI18N
		this.f13Button.setText("acos");
		this.f13Button.setFocusable(false);
		this.f13Button.setMargin(new Insets(4, 4, 4, 4));
		this.f13Button.setPreferredSize(new Dimension(36, 18));
		this.functionPanel2.add(this.f13Button);

		this.f14Button.setFont(new Font("Lucida Grande", 0, 10)); // NOI18N
		this.f14Button.setText("atan");
		this.f14Button.setFocusable(false);
		this.f14Button.setMargin(new Insets(4, 4, 4, 4));
		this.f14Button.setPreferredSize(new Dimension(36, 18));
		this.functionPanel2.add(this.f14Button);

		this.functionPanel3.setOpaque(false);
		this.functionPanel3.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 2));

		this.f15Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		// Function keys f15 to f21 are: 10 to the x, e to the x, x squared, x cubed, sinh, cosh
		// and tanh, the first four drawn with HTML superscripts.
		this.f15Button.setText("<html>10<sup><small>x</small></sup>");
		this.f15Button.setFocusable(false);
		this.f15Button.setMargin(new Insets(4, 4, 4, 4));
		this.f15Button.setPreferredSize(new Dimension(36, 18));
		this.functionPanel3.add(this.f15Button);

		this.f16Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.f16Button.setText("<html>e<sup><small>x</small></sup>");
		this.f16Button.setFocusable(false);
		this.f16Button.setMargin(new Insets(4, 4, 4, 4));
		this.f16Button.setPreferredSize(new Dimension(36, 18));
		this.functionPanel3.add(this.f16Button);

		this.f17Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.f17Button.setText("<html>x<sup><small>2</small></sup>");
		this.f17Button.setFocusable(false);
		this.f17Button.setMargin(new Insets(4, 4, 4, 4));
		this.f17Button.setPreferredSize(new Dimension(36, 18));
		this.functionPanel3.add(this.f17Button);

		this.f18Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.f18Button.setText("<html>x<sup><small>3</small></sup>");
		this.f18Button.setFocusable(false);
		this.f18Button.setMargin(new Insets(4, 4, 4, 4));
		this.f18Button.setPreferredSize(new Dimension(36, 18));
		this.functionPanel3.add(this.f18Button);

		// Size 10 again for the four-letter hyperbolic names, matching asin, acos and atan.
		this.f19Button.setFont(new Font("Lucida Grande", 0, 10)); // NOI18N
		this.f19Button.setText("sinh");
		this.f19Button.setFocusable(false);
		this.f19Button.setMargin(new Insets(4, 4, 4, 4));
		this.f19Button.setPreferredSize(new Dimension(36, 18));
		this.functionPanel3.add(this.f19Button);

		this.f20Button.setFont(new Font("Lucida Grande", 0, 10)); // NOI18N
		this.f20Button.setText("cosh");
		this.f20Button.setFocusable(false);
		this.f20Button.setMargin(new Insets(4, 4, 4, 4));
		this.f20Button.setPreferredSize(new Dimension(36, 18));
		this.functionPanel3.add(this.f20Button);

		this.f21Button.setFont(new Font("Lucida Grande", 0, 10)); // NOI18N
		this.f21Button.setText("tanh");
		this.f21Button.setFocusable(false);
		this.f21Button.setMargin(new Insets(4, 4, 4, 4));
		this.f21Button.setPreferredSize(new Dimension(36, 18));
		this.functionPanel3.add(this.f21Button);

		this.numPanel1.setOpaque(false);
		// The keypad rows use a horizontal gap of 4, which FlowLayout adds between buttons and
		// also at both outer edges: 4 * 24 + 3 * 4 + 2 * 4 = 116 pixels wide and 22 high.
		this.numPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 2));

		// Size 9 is the smallest font in the panel; it lets the two-letter BS label fit in a
		// 24-pixel key.
		this.bSButton.setFont(new Font("Lucida Grande", 0, 9)); // NOI18N
		this.bSButton.setText("BS");
		this.bSButton.setFocusable(false);
		this.bSButton.setMargin(new Insets(4, 4, 4, 4));
		this.bSButton.setPreferredSize(new Dimension(24, 18));
		this.numPanel1.add(this.bSButton);

		this.cButton.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.cButton.setText("C");
		this.cButton.setFocusable(false);
		this.cButton.setMargin(new Insets(4, 4, 4, 4));
		this.cButton.setPreferredSize(new Dimension(24, 18));
		this.numPanel1.add(this.cButton);

		this.eButton.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		// Lowercase "e" distinguishes this key from the hex digit key labelled "E".
		this.eButton.setText("e");
		this.eButton.setFocusable(false);
		this.eButton.setMargin(new Insets(4, 4, 4, 4));
		this.eButton.setPreferredSize(new Dimension(24, 18));
		this.numPanel1.add(this.eButton);

		this.paiButton.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.paiButton.setText("π");
		this.paiButton.setFocusable(false);
		this.paiButton.setMargin(new Insets(4, 4, 4, 4));
		this.paiButton.setPreferredSize(new Dimension(24, 18));
		this.numPanel1.add(this.paiButton);

		this.numPanel2.setOpaque(false);
		this.numPanel2.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 2));

		this.num7Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.num7Button.setText("7");
		this.num7Button.setFocusable(false);
		this.num7Button.setMargin(new Insets(4, 4, 4, 4));
		this.num7Button.setPreferredSize(new Dimension(24, 18));
		this.numPanel2.add(this.num7Button);

		this.num8Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.num8Button.setText("8");
		this.num8Button.setFocusable(false);
		this.num8Button.setMargin(new Insets(4, 4, 4, 4));
		this.num8Button.setPreferredSize(new Dimension(24, 18));
		this.numPanel2.add(this.num8Button);

		this.num9Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.num9Button.setText("9");
		this.num9Button.setFocusable(false);
		this.num9Button.setMargin(new Insets(4, 4, 4, 4));
		this.num9Button.setPreferredSize(new Dimension(24, 18));
		this.numPanel2.add(this.num9Button);

		this.divisionButton.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		// The division and multiplication keys show the ÷ and × glyphs, so getText on them returns
		// those characters, not '/' or '*'.
		this.divisionButton.setText("÷");
		this.divisionButton.setFocusable(false);
		this.divisionButton.setMargin(new Insets(4, 4, 4, 4));
		this.divisionButton.setPreferredSize(new Dimension(24, 18));
		this.numPanel2.add(this.divisionButton);

		this.numPanel3.setOpaque(false);
		this.numPanel3.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 2));

		this.num4Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.num4Button.setText("4");
		this.num4Button.setFocusable(false);
		this.num4Button.setMargin(new Insets(4, 4, 4, 4));
		this.num4Button.setPreferredSize(new Dimension(24, 18));
		this.numPanel3.add(this.num4Button);

		this.num5Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.num5Button.setText("5");
		this.num5Button.setFocusable(false);
		this.num5Button.setMargin(new Insets(4, 4, 4, 4));
		this.num5Button.setPreferredSize(new Dimension(24, 18));
		this.numPanel3.add(this.num5Button);

		this.num6Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.num6Button.setText("6");
		this.num6Button.setFocusable(false);
		this.num6Button.setMargin(new Insets(4, 4, 4, 4));
		this.num6Button.setPreferredSize(new Dimension(24, 18));
		this.numPanel3.add(this.num6Button);

		this.multipleButton.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.multipleButton.setText("×");
		this.multipleButton.setFocusable(false);
		this.multipleButton.setMargin(new Insets(4, 4, 4, 4));
		this.multipleButton.setPreferredSize(new Dimension(24, 18));
		this.numPanel3.add(this.multipleButton);

		this.numPanel4.setOpaque(false);
		this.numPanel4.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 2));

		this.num1Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.num1Button.setText("1");
		this.num1Button.setFocusable(false);
		this.num1Button.setMargin(new Insets(4, 4, 4, 4));
		this.num1Button.setPreferredSize(new Dimension(24, 18));
		this.numPanel4.add(this.num1Button);

		this.num2Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.num2Button.setText("2");
		this.num2Button.setFocusable(false);
		this.num2Button.setMargin(new Insets(4, 4, 4, 4));
		this.num2Button.setPreferredSize(new Dimension(24, 18));
		this.numPanel4.add(this.num2Button);

		this.num3Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.num3Button.setText("3");
		this.num3Button.setFocusable(false);
		this.num3Button.setMargin(new Insets(4, 4, 4, 4));
		this.num3Button.setPreferredSize(new Dimension(24, 18));
		this.numPanel4.add(this.num3Button);

		this.minusButton.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		// Unlike the ÷ and × keys, this label is the plain ASCII hyphen-minus.
		this.minusButton.setText("-");
		this.minusButton.setFocusable(false);
		this.minusButton.setMargin(new Insets(4, 4, 4, 4));
		this.minusButton.setPreferredSize(new Dimension(24, 18));
		this.numPanel4.add(this.minusButton);

		this.numPanel5.setOpaque(false);
		this.numPanel5.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 2));

		this.num0Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.num0Button.setText("0");
		this.num0Button.setFocusable(false);
		this.num0Button.setMargin(new Insets(4, 4, 4, 4));
		this.num0Button.setPreferredSize(new Dimension(24, 18));
		this.numPanel5.add(this.num0Button);

		this.pointButton.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.pointButton.setText(".");
		this.pointButton.setFocusable(false);
		this.pointButton.setMargin(new Insets(4, 4, 4, 4));
		this.pointButton.setPreferredSize(new Dimension(24, 18));
		this.numPanel5.add(this.pointButton);

		this.parenthesesButton.setFont(new Font("Lucida Grande", 0, 10)); // NOI18N
		// The label contains a space between the parentheses and uses size 10 so the three
		// characters fit in 24 pixels.
		this.parenthesesButton.setText("( )");
		this.parenthesesButton.setFocusable(false);
		this.parenthesesButton.setMargin(new Insets(4, 4, 4, 4));
		this.parenthesesButton.setPreferredSize(new Dimension(24, 18));
		this.numPanel5.add(this.parenthesesButton);

		this.plusButton.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.plusButton.setText("+");
		this.plusButton.setFocusable(false);
		this.plusButton.setMargin(new Insets(4, 4, 4, 4));
		this.plusButton.setPreferredSize(new Dimension(24, 18));
		this.numPanel5.add(this.plusButton);

		this.numPanel6.setOpaque(false);
		this.numPanel6.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 2));

		this.percentButton.setFont(new Font("Lucida Grande", 0, 10)); // NOI18N
		// The label is the full-width percent sign, a different character from ASCII '%', and
		// getText returns it as such.
		this.percentButton.setText("％");
		this.percentButton.setFocusable(false);
		this.percentButton.setMargin(new Insets(4, 4, 4, 4));
		this.percentButton.setPreferredSize(new Dimension(24, 18));
		this.numPanel6.add(this.percentButton);

		this.leftParenthesisButton.setFont(new Font("Lucida Grande", 0, 10)); // NOI18N
		this.leftParenthesisButton.setText("(");
		this.leftParenthesisButton.setFocusable(false);
		this.leftParenthesisButton.setMargin(new Insets(4, 4, 4, 4));
		this.leftParenthesisButton.setPreferredSize(new Dimension(24, 18));
		this.numPanel6.add(this.leftParenthesisButton);

		this.rightParenthesisButton.setFont(new Font("Lucida Grande", 0, 10)); // NOI18N
		this.rightParenthesisButton.setText(")");
		this.rightParenthesisButton.setFocusable(false);
		this.rightParenthesisButton.setMargin(new Insets(4, 4, 4, 4));
		this.rightParenthesisButton.setPreferredSize(new Dimension(24, 18));
		this.numPanel6.add(this.rightParenthesisButton);

		// The equals key sits last in the bottom keypad row, beside the percent and parenthesis
		// keys.
		this.equalButton.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
		this.equalButton.setText("=");
		this.equalButton.setFocusable(false);
		this.equalButton.setMargin(new Insets(4, 4, 4, 4));
		this.equalButton.setPreferredSize(new Dimension(24, 18));
		this.numPanel6.add(this.equalButton);

		// The layout is bound to this panel and installed as its manager. GroupLayout requires
		// every child to appear in both the horizontal and the vertical group, so any new row
		// panel must be added to both calls below.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Horizontally, the formula field spans the full width between container gaps: preferred
		// 368, growing without limit. Below it is a left column and then the keypad column of
		// numPanel1 to numPanel6. In the left column, the answer field is fixed at 160 pixels. The
		// base and hex rows form one sequence, right-aligned with variablePanel, so y= and x sit
		// above the hex digits' right end. That block shares a leading edge with function rows 1
		// and 2, and a related gap follows each left-column branch.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
						.addContainerGap()
						.add(layout.createParallelGroup(GroupLayout.LEADING)
								.add(this.formulaTextField,
										GroupLayout.DEFAULT_SIZE, 368,
										Short.MAX_VALUE)
								.add(layout
										.createSequentialGroup()
										.add(layout
												.createParallelGroup(
														GroupLayout.LEADING)
												.add(this.answerTextField,
														GroupLayout.PREFERRED_SIZE,
														160,
														GroupLayout.PREFERRED_SIZE)
												.add(layout
														.createParallelGroup(
																GroupLayout.LEADING)
														.add(layout
																.createSequentialGroup()
																.add(this.functionPanel3,
																		GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.RELATED))
														.add(GroupLayout.TRAILING,
																layout.createSequentialGroup()
																		.add(layout
																				.createParallelGroup(
																						GroupLayout.LEADING)
																				.add(layout
																						.createParallelGroup(
																								GroupLayout.TRAILING)
																						.add(layout
																								.createSequentialGroup()
																								.add(this.baseNPanel,
																										GroupLayout.PREFERRED_SIZE,
																										GroupLayout.DEFAULT_SIZE,
																										GroupLayout.PREFERRED_SIZE)
																								.addPreferredGap(
																										LayoutStyle.RELATED)
																								.add(this.hexNumPanel,
																										GroupLayout.PREFERRED_SIZE,
																										GroupLayout.DEFAULT_SIZE,
																										GroupLayout.PREFERRED_SIZE))
																						.add(this.variablePanel,
																								GroupLayout.PREFERRED_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.PREFERRED_SIZE))
																				.add(this.functionPanel1,
																						GroupLayout.PREFERRED_SIZE,
																						GroupLayout.DEFAULT_SIZE,
																						GroupLayout.PREFERRED_SIZE)
																				.add(this.functionPanel2,
																						GroupLayout.PREFERRED_SIZE,
																						GroupLayout.DEFAULT_SIZE,
																						GroupLayout.PREFERRED_SIZE))
																		.addPreferredGap(
																				LayoutStyle.RELATED))))
										.add(layout.createParallelGroup(GroupLayout.LEADING)
												.add(this.numPanel1,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.add(this.numPanel2,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.add(this.numPanel3,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.add(this.numPanel4,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.add(this.numPanel5,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.add(this.numPanel6,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))))
						.addContainerGap()));
		// Vertically: a fixed 10-pixel top gap, the formula field, then six row bands separated by
		// related gaps. The answer field shares its top with numPanel1, which is pinned at 22 to
		// match its FlowLayout height. variablePanel pairs with numPanel2; the base and hex rows
		// with numPanel3; function rows 1, 2 and 3 with numPanels 4, 5 and 6. The closing gap may
		// grow to Short.MAX_VALUE, so extra height collects at the bottom while every row keeps
		// its preferred height.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
						.add(10, 10, 10)
						.add(this.formulaTextField, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(layout
								.createParallelGroup(GroupLayout.LEADING)
								.add(layout
										.createSequentialGroup()
										.add(this.numPanel1,
												GroupLayout.PREFERRED_SIZE, 22,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(layout
												.createParallelGroup(
														GroupLayout.TRAILING)
												.add(GroupLayout.LEADING,
														this.variablePanel,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.add(GroupLayout.LEADING,
														this.numPanel2,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)))
								.add(this.answerTextField,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(layout.createParallelGroup(GroupLayout.LEADING)
								.add(this.numPanel3, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.add(this.hexNumPanel,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.add(this.baseNPanel, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(layout.createParallelGroup(GroupLayout.LEADING)
								.add(this.functionPanel1,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.add(this.numPanel4, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(layout.createParallelGroup(GroupLayout.LEADING)
								.add(this.numPanel5, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.add(this.functionPanel2,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(layout.createParallelGroup(GroupLayout.LEADING)
								.add(this.functionPanel3,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.add(this.numPanel6, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	}

	/**
	 * Each accessor returns the field instance created once in initComponents, never a new
	 * component and never null after construction.
	 */
	@Override
	public JTextField getAnswerTextField() {
		return this.answerTextField;
	}

	@Override
	public JButton getBSButton() {
		return this.bSButton;
	}

	@Override
	public JButton getBinButton() {
		return this.binButton;
	}

	/**
	 * Returns the "C" key from the top keypad row, not the hex digit key returned by
	 * getNumCButton.
	 */
	@Override
	public JButton getCButton() {
		return this.cButton;
	}

	@Override
	public JButton getDivisionButton() {
		return this.divisionButton;
	}

	/**
	 * Returns the lowercase "e" key from the top keypad row; the hex digit "E" comes from
	 * getNumEButton.
	 */
	@Override
	public JButton getEButton() {
		return eButton;
	}

	@Override
	public JButton getEqualButton() {
		return equalButton;
	}

	/**
	 * The getters appear in string order of their names (F10 to F19, then F1, F20, F21, F2), not
	 * in button order; this one returns the log key.
	 */
	@Override
	public JButton getF10Button() {
		return f10Button;
	}

	@Override
	public JButton getF11Button() {
		return f11Button;
	}

	@Override
	public JButton getF12Button() {
		return f12Button;
	}

	@Override
	public JButton getF13Button() {
		return f13Button;
	}

	@Override
	public JButton getF14Button() {
		return f14Button;
	}

	@Override
	public JButton getF15Button() {
		return f15Button;
	}

	@Override
	public JButton getF16Button() {
		return f16Button;
	}

	@Override
	public JButton getF17Button() {
		return f17Button;
	}

	@Override
	public JButton getF18Button() {
		return f18Button;
	}

	@Override
	public JButton getF19Button() {
		return f19Button;
	}

	/**
	 * Returns the |x| key, the first in function row 1.
	 */
	@Override
	public JButton getF1Button() {
		return f1Button;
	}

	@Override
	public JButton getF20Button() {
		return f20Button;
	}

	/**
	 * Returns the tanh key, the last in function row 3.
	 */
	@Override
	public JButton getF21Button() {
		return f21Button;
	}

	@Override
	public JButton getF2Button() {
		return f2Button;
	}

	@Override
	public JButton getF3Button() {
		return f3Button;
	}

	@Override
	public JButton getF4Button() {
		return f4Button;
	}

	@Override
	public JButton getF5Button() {
		return f5Button;
	}

	@Override
	public JButton getF6Button() {
		return f6Button;
	}

	@Override
	public JButton getF7Button() {
		return f7Button;
	}

	@Override
	public JButton getF8Button() {
		return f8Button;
	}

	@Override
	public JButton getF9Button() {
		return f9Button;
	}

	/**
	 * Returns the only editable text field, which still holds its initial prompt text until
	 * replaced.
	 */
	@Override
	public JTextField getFormulaTextField() {
		return this.formulaTextField;
	}

	@Override
	public JButton getHexButton() {
		return this.hexButton;
	}

	@Override
	public JButton getLeftParenthesisButton() {
		return leftParenthesisButton;
	}

	@Override
	public JButton getMinusButton() {
		return minusButton;
	}

	@Override
	public JButton getMultipleButton() {
		return multipleButton;
	}

	@Override
	public JButton getNum0Button() {
		return num0Button;
	}

	@Override
	public JButton getNum1Button() {
		return num1Button;
	}

	@Override
	public JButton getNum2Button() {
		return num2Button;
	}

	@Override
	public JButton getNum3Button() {
		return num3Button;
	}

	@Override
	public JButton getNum4Button() {
		return num4Button;
	}

	@Override
	public JButton getNum5Button() {
		return num5Button;
	}

	@Override
	public JButton getNum6Button() {
		return num6Button;
	}

	@Override
	public JButton getNum7Button() {
		return num7Button;
	}

	@Override
	public JButton getNum8Button() {
		return num8Button;
	}

	@Override
	public JButton getNum9Button() {
		return num9Button;
	}

	/**
	 * The hex digit getters return the six 24-pixel keys A to F from the row next to the base
	 * selectors.
	 */
	@Override
	public JButton getNumAButton() {
		return this.numAButton;
	}

	@Override
	public JButton getNumBButton() {
		return numBButton;
	}

	@Override
	public JButton getNumCButton() {
		return numCButton;
	}

	@Override
	public JButton getNumDButton() {
		return numDButton;
	}

	@Override
	public JButton getNumEButton() {
		return numEButton;
	}

	@Override
	public JButton getNumFButton() {
		return numFButton;
	}

	/**
	 * Returns the middle key of the three base selectors, labelled "oct".
	 */
	@Override
	public JButton getOctButton() {
		return this.octButton;
	}

	@Override
	public JButton getPaiButton() {
		return paiButton;
	}

	/**
	 * Returns the combined "( )" key, separate from the single-parenthesis keys returned by the
	 * neighbouring getters.
	 */
	@Override
	public JButton getParenthesesButton() {
		return parenthesesButton;
	}

	/**
	 * The returned key's label is the full-width percent sign, not ASCII '%'.
	 */
	@Override
	public JButton getPercentButton() {
		return percentButton;
	}

	@Override
	public JButton getPlusButton() {
		return plusButton;
	}

	@Override
	public JButton getPointButton() {
		return pointButton;
	}

	@Override
	public JButton getRightParenthesisButton() {
		return rightParenthesisButton;
	}

	@Override
	public JButton getXButton() {
		return xButton;
	}

	/**
	 * Returns the "y=" key, which sits before x in variablePanel.
	 */
	@Override
	public JButton getYEqualsButton() {
		return yEqualsButton;
	}

}
