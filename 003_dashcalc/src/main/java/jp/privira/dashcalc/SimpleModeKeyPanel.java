/*
 * Builds the simple-mode calculator keypad as a Swing panel and hands its widgets to the rest of
 * the program through the getters it overrides from KeyPanel. The constructor calls initComponents
 * once, which creates a formula field, a read-only answer field and twenty-seven buttons. It then
 * fills six FlowLayout rows of four buttons each and stacks the fields and rows in one column with
 * GroupLayout. No listeners or evaluation logic are attached here, so key presses do nothing until
 * a caller fetches the buttons through the getters and wires them up.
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
 * Concrete keypad whose getters return the exact component instances placed on screen, so text or
 * listeners set on a returned object show up directly in this panel.
 */
public class SimpleModeKeyPanel extends KeyPanel{
	
	/**
	 * Display for results; initComponents makes it non-editable, so only code holding it via
	 * getAnswerTextField can change its text.
	 */
	private JTextField answerTextField;
	private JButton bSButton;
	private JButton cButton;
	private JButton divisionButton;
	private JButton eButton;
	private JButton equalButton;
	/**
	 * Editable input line; its starting text is a real value rather than a hint, so code reading
	 * it before the user types receives that prompt string.
	 */
	private JTextField formulaTextField;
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
	/**
	 * Rows of the keypad, top to bottom numPanel1 to numPanel6, each holding four buttons in a
	 * centred FlowLayout; the vertical group below fixes that top-to-bottom order.
	 */
	private JPanel numPanel1;
	private JPanel numPanel2;
	private JPanel numPanel3;
	private JPanel numPanel4;
	private JPanel numPanel5;
	private JPanel numPanel6;
	private JButton paiButton;
	private JButton parenthesesButton;
	private JButton percentButton;
	private JButton plusButton;
	private JButton pointButton;
	private JButton rightParenthesisButton;

    /**
     * Every field stays null until initComponents finishes, so any getter called before
     * construction completes would return null.
     */
    public SimpleModeKeyPanel() {
        initComponents();
    }

    /**
     * Creates all components first, then configures and adds each button to its row, then installs
     * the GroupLayout; the layout groups reference the text fields and row panels, so those must
     * exist before the layout is built.
     */
    private void initComponents() {

        numPanel1 = new JPanel();
        bSButton = new JButton();
        cButton = new JButton();
        eButton = new JButton();
        paiButton = new JButton();
        numPanel2 = new JPanel();
        num7Button = new JButton();
        num8Button = new JButton();
        num9Button = new JButton();
        divisionButton = new JButton();
        numPanel3 = new JPanel();
        num4Button = new JButton();
        num5Button = new JButton();
        num6Button = new JButton();
        multipleButton = new JButton();
        numPanel4 = new JPanel();
        num1Button = new JButton();
        num2Button = new JButton();
        num3Button = new JButton();
        minusButton = new JButton();
        numPanel5 = new JPanel();
        num0Button = new JButton();
        pointButton = new JButton();
        parenthesesButton = new JButton();
        plusButton = new JButton();
        numPanel6 = new JPanel();
        percentButton = new JButton();
        leftParenthesisButton = new JButton();
        rightParenthesisButton = new JButton();
        equalButton = new JButton();
        formulaTextField = new JTextField();
        answerTextField = new JTextField();

        // With a 4-px horizontal gap FlowLayout places a gap before, between and after the
        // buttons, so a row's preferred width is 4 + 4 × (24 + 4) = 116 px, matching the 116 px
        // given to the text fields; its height is 2 + 18 + 2 = 22 px.
        numPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 2));

        // Style 0 is Font.PLAIN; this key uses size 9 while the digit keys use 12, and with 4-px
        // margins on a 24-px-wide button only 16 px remain for the two-letter label.
        bSButton.setFont(new Font("Lucida Grande", 0, 9)); // NOI18N
        bSButton.setText("BS");
        // A non-focusable button does not take keyboard focus when clicked, so focus stays on
        // whatever component held it, such as the formula field.
        bSButton.setFocusable(false);
        bSButton.setMargin(new Insets(4, 4, 4, 4));
        // FlowLayout sizes children from their preferred size, so this 24 × 18 value is what fixes
        // each key's on-screen size and the 116-px row width.
        bSButton.setPreferredSize(new Dimension(24, 18));
        numPanel1.add(bSButton);

        cButton.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
        cButton.setText("C");
        cButton.setFocusable(false);
        cButton.setMargin(new Insets(4, 4, 4, 4));
        cButton.setPreferredSize(new Dimension(24, 18));
        numPanel1.add(cButton);

        eButton.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
        eButton.setText("e");
        eButton.setFocusable(false);
        eButton.setMargin(new Insets(4, 4, 4, 4));
        eButton.setPreferredSize(new Dimension(24, 18));
        numPanel1.add(eButton);

        paiButton.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
        // The label is the Greek letter pi; only the label is set here, and the value inserted or
        // used for it depends on whoever listens to this button.
        paiButton.setText("π");
        paiButton.setFocusable(false);
        paiButton.setMargin(new Insets(4, 4, 4, 4));
        paiButton.setPreferredSize(new Dimension(24, 18));
        numPanel1.add(paiButton);

        numPanel2.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 2));

        num7Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
        num7Button.setText("7");
        num7Button.setFocusable(false);
        num7Button.setMargin(new Insets(4, 4, 4, 4));
        num7Button.setPreferredSize(new Dimension(24, 18));
        numPanel2.add(num7Button);

        num8Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
        num8Button.setText("8");
        num8Button.setFocusable(false);
        num8Button.setMargin(new Insets(4, 4, 4, 4));
        num8Button.setPreferredSize(new Dimension(24, 18));
        numPanel2.add(num8Button);

        num9Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
        num9Button.setText("9");
        num9Button.setFocusable(false);
        num9Button.setMargin(new Insets(4, 4, 4, 4));
        num9Button.setPreferredSize(new Dimension(24, 18));
        numPanel2.add(num9Button);

        // Operator keys sit at the right end of rows 2 to 5, so the last column reads ÷, ×, -, +
        // from top to bottom.
        divisionButton.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
        divisionButton.setText("÷");
        divisionButton.setFocusable(false);
        divisionButton.setMargin(new Insets(4, 4, 4, 4));
        divisionButton.setPreferredSize(new Dimension(24, 18));
        numPanel2.add(divisionButton);

        numPanel3.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 2));

        num4Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
        num4Button.setText("4");
        num4Button.setFocusable(false);
        num4Button.setMargin(new Insets(4, 4, 4, 4));
        num4Button.setPreferredSize(new Dimension(24, 18));
        numPanel3.add(num4Button);

        num5Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
        num5Button.setText("5");
        num5Button.setFocusable(false);
        num5Button.setMargin(new Insets(4, 4, 4, 4));
        num5Button.setPreferredSize(new Dimension(24, 18));
        numPanel3.add(num5Button);

        num6Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
        num6Button.setText("6");
        num6Button.setFocusable(false);
        num6Button.setMargin(new Insets(4, 4, 4, 4));
        num6Button.setPreferredSize(new Dimension(24, 18));
        numPanel3.add(num6Button);

        multipleButton.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
        multipleButton.setText("×");
        multipleButton.setFocusable(false);
        multipleButton.setMargin(new Insets(4, 4, 4, 4));
        multipleButton.setPreferredSize(new Dimension(24, 18));
        numPanel3.add(multipleButton);

        numPanel4.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 2));

        num1Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
        num1Button.setText("1");
        num1Button.setFocusable(false);
        num1Button.setMargin(new Insets(4, 4, 4, 4));
        num1Button.setPreferredSize(new Dimension(24, 18));
        numPanel4.add(num1Button);

        num2Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
        num2Button.setText("2");
        num2Button.setFocusable(false);
        num2Button.setMargin(new Insets(4, 4, 4, 4));
        num2Button.setPreferredSize(new Dimension(24, 18));
        numPanel4.add(num2Button);

        num3Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
        num3Button.setText("3");
        num3Button.setFocusable(false);
        num3Button.setMargin(new Insets(4, 4, 4, 4));
        num3Button.setPreferredSize(new Dimension(24, 18));
        numPanel4.add(num3Button);

        minusButton.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
        minusButton.setText("-");
        minusButton.setFocusable(false);
        minusButton.setMargin(new Insets(4, 4, 4, 4));
        minusButton.setPreferredSize(new Dimension(24, 18));
        numPanel4.add(minusButton);

        numPanel5.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 2));

        num0Button.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
        num0Button.setText("0");
        num0Button.setFocusable(false);
        num0Button.setMargin(new Insets(4, 4, 4, 4));
        num0Button.setPreferredSize(new Dimension(24, 18));
        numPanel5.add(num0Button);

        pointButton.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
        pointButton.setText(".");
        pointButton.setFocusable(false);
        pointButton.setMargin(new Insets(4, 4, 4, 4));
        pointButton.setPreferredSize(new Dimension(24, 18));
        numPanel5.add(pointButton);

        // One key labelled with both parentheses, separate from the single-parenthesis keys in row
        // 6; size 10 is used because the three-character label is wider than a single digit.
        parenthesesButton.setFont(new Font("Lucida Grande", 0, 10)); // NOI18N
        parenthesesButton.setText("( )");
        parenthesesButton.setFocusable(false);
        parenthesesButton.setMargin(new Insets(4, 4, 4, 4));
        parenthesesButton.setPreferredSize(new Dimension(24, 18));
        numPanel5.add(parenthesesButton);

        plusButton.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
        plusButton.setText("+");
        plusButton.setFocusable(false);
        plusButton.setMargin(new Insets(4, 4, 4, 4));
        plusButton.setPreferredSize(new Dimension(24, 18));
        numPanel5.add(plusButton);

        numPanel6.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 2));

        percentButton.setFont(new Font("Lucida Grande", 0, 10)); // NOI18N
        // Row 6 holds the percent, left and right parenthesis keys at size 10, followed by the
        // equals key at size 12.
        percentButton.setText("％");
        percentButton.setFocusable(false);
        percentButton.setMargin(new Insets(4, 4, 4, 4));
        percentButton.setPreferredSize(new Dimension(24, 18));
        numPanel6.add(percentButton);

        leftParenthesisButton.setFont(new Font("Lucida Grande", 0, 10)); // NOI18N
        leftParenthesisButton.setText("(");
        leftParenthesisButton.setFocusable(false);
        leftParenthesisButton.setMargin(new Insets(4, 4, 4, 4));
        leftParenthesisButton.setPreferredSize(new Dimension(24, 18));
        numPanel6.add(leftParenthesisButton);

        rightParenthesisButton.setFont(new Font("Lucida Grande", 0, 10)); // NOI18N
        rightParenthesisButton.setText(")");
        rightParenthesisButton.setFocusable(false);
        rightParenthesisButton.setMargin(new Insets(4, 4, 4, 4));
        rightParenthesisButton.setPreferredSize(new Dimension(24, 18));
        numPanel6.add(rightParenthesisButton);

        equalButton.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
        equalButton.setText("=");
        equalButton.setFocusable(false);
        equalButton.setMargin(new Insets(4, 4, 4, 4));
        equalButton.setPreferredSize(new Dimension(24, 18));
        numPanel6.add(equalButton);

        // The text stays in the field until the user replaces it; nothing in this class clears it
        // when the field gains focus.
        formulaTextField.setText("式を入力");

        // Non-editable blocks typing but still allows selecting and copying, and setText from code
        // keeps working.
        answerTextField.setEditable(false);
        answerTextField.setText("答え");

        // This is the swing-layout GroupLayout, which uses add(...) and LayoutStyle.RELATED rather
        // than the addComponent and ComponentPlacement names of javax.swing.GroupLayout.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally everything shares one LEADING column between container gaps; the formula
        // field has preferred width 116 and maximum Short.MAX_VALUE, so only it stretches when the
        // panel widens, while the rows and the answer field stay at preferred width, left-aligned.
        // The order of members in this parallel group does not affect placement.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				  .add(layout.createSequentialGroup().addContainerGap()
				       .add(layout.createParallelGroup(GroupLayout.LEADING)
					    .add(formulaTextField, GroupLayout.DEFAULT_SIZE, 116, Short.MAX_VALUE)
					    .add(numPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					    .add(numPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					    .add(numPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					    .add(numPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					    .add(numPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					    .add(numPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					    .add(answerTextField, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE))
				       .addContainerGap())
          );
        // Vertically the order is a fixed 10-px top gap, formula field, answer field, then rows 1
        // to 6 with related gaps between; the closing container gap can grow to Short.MAX_VALUE,
        // so extra height collects below row 6 and the keypad stays pinned to the top.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup().add(10, 10, 10)
				     .add(formulaTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				     .addPreferredGap(LayoutStyle.RELATED)
				     .add(answerTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				     .addPreferredGap(LayoutStyle.RELATED)
				     .add(numPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				     .addPreferredGap(LayoutStyle.RELATED)
				     .add(numPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				     .addPreferredGap(LayoutStyle.RELATED)
				     .add(numPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				     .addPreferredGap(LayoutStyle.RELATED)
				     .add(numPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				     .addPreferredGap(LayoutStyle.RELATED)
				     .add(numPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				     .addPreferredGap(LayoutStyle.RELATED)
				     .add(numPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				     .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
          );
    }

    /* (非 Javadoc)
     * @see jp.privira.dashcalc.KeyPanel#getAnswerTextField()
     */
    @Override
    public JTextField getAnswerTextField() {
        // Returns the live field rather than a copy, so a caller showing a result writes straight
        // into the visible component.
        return answerTextField;
    }

    /* (非 Javadoc)
     * @see jp.privira.dashcalc.KeyPanel#getBSButton()
     */
    @Override
    public JButton getBSButton() {
        // Only the label and size are configured here; what a backspace does to the formula
        // depends on the listener the caller adds to this instance.
        return bSButton;
    }

    /* (非 Javadoc)
     * @see jp.privira.dashcalc.KeyPanel#getCButton()
     */
    @Override
    public JButton getCButton() {
        // Same instance that sits first in row 2 of the grid's top row group, numPanel1, next to
        // the backspace key.
        return cButton;
    }

    /* (非 Javadoc)
     * @see jp.privira.dashcalc.KeyPanel#getDivisionButton()
     */
    @Override
    public JButton getDivisionButton() {
        return divisionButton;
    }

    /* (非 Javadoc)
     * @see jp.privira.dashcalc.KeyPanel#getEButton()
     */
    @Override
    public JButton getEButton() {
        return eButton;
    }

    /* (非 Javadoc)
     * @see jp.privira.dashcalc.KeyPanel#getEqualButton()
     */
    @Override
    public JButton getEqualButton() {
        // The equals key is the last button in row 6; evaluating the formula happens only in a
        // listener attached by the caller.
        return equalButton;
    }

    /* (非 Javadoc)
     * @see jp.privira.dashcalc.KeyPanel#getFormulaTextField()
     */
    @Override
    public JTextField getFormulaTextField() {
        // Gives callers the editable input field, including any prompt text still in it if the
        // user has typed nothing yet.
        return formulaTextField;
    }

    /* (非 Javadoc)
     * @see jp.privira.dashcalc.KeyPanel#getLeftParenthesisButton()
     */
    @Override
    public JButton getLeftParenthesisButton() {
        // Separate from getParenthesesButton; this returns the single left parenthesis key from
        // row 6, not the combined key in row 5.
        return leftParenthesisButton;
    }

    /* (非 Javadoc)
     * @see jp.privira.dashcalc.KeyPanel#getMinusButton()
     */
    @Override
    public JButton getMinusButton() {
        return minusButton;
    }

    /* (非 Javadoc)
     * @see jp.privira.dashcalc.KeyPanel#getMultipleButton()
     */
    @Override
    public JButton getMultipleButton() {
        return multipleButton;
    }

    /* (非 Javadoc)
     * @see jp.privira.dashcalc.KeyPanel#getNum0Button()
     */
    @Override
    public JButton getNum0Button() {
        // Digit keys 0 to 9 each have their own field and getter; 0 sits alone at the start of row
        // 5 beside the point key.
        return num0Button;
    }

    /* (非 Javadoc)
     * @see jp.privira.dashcalc.KeyPanel#getNum1Button()
     */
    @Override
    public JButton getNum1Button() {
        return num1Button;
    }

    /* (非 Javadoc)
     * @see jp.privira.dashcalc.KeyPanel#getNum2Button()
     */
    @Override
    public JButton getNum2Button() {
        return num2Button;
    }

    /* (非 Javadoc)
     * @see jp.privira.dashcalc.KeyPanel#getNum3Button()
     */
    @Override
    public JButton getNum3Button() {
        return num3Button;
    }

    /* (非 Javadoc)
     * @see jp.privira.dashcalc.KeyPanel#getNum4Button()
     */
    @Override
    public JButton getNum4Button() {
        return num4Button;
    }

    /* (非 Javadoc)
     * @see jp.privira.dashcalc.KeyPanel#getNum5Button()
     */
    @Override
    public JButton getNum5Button() {
        return num5Button;
    }

    /* (非 Javadoc)
     * @see jp.privira.dashcalc.KeyPanel#getNum6Button()
     */
    @Override
    public JButton getNum6Button() {
        return num6Button;
    }

    /* (非 Javadoc)
     * @see jp.privira.dashcalc.KeyPanel#getNum7Button()
     */
    @Override
    public JButton getNum7Button() {
        return num7Button;
    }

    /* (非 Javadoc)
     * @see jp.privira.dashcalc.KeyPanel#getNum8Button()
     */
    @Override
    public JButton getNum8Button() {
        return num8Button;
    }

    /* (非 Javadoc)
     * @see jp.privira.dashcalc.KeyPanel#getNum9Button()
     */
    @Override
    public JButton getNum9Button() {
        return num9Button;
    }

    /* (非 Javadoc)
     * @see jp.privira.dashcalc.KeyPanel#getPaiButton()
     */
    @Override
    public JButton getPaiButton() {
        // Returns the pi key from row 1; no value for pi is attached to the button itself.
        return paiButton;
    }

    /* (非 Javadoc)
     * @see jp.privira.dashcalc.KeyPanel#getParenthesesButton()
     */
    @Override
    public JButton getParenthesesButton() {
        // Returns the combined parentheses key from row 5, a different instance from the left and
        // right keys in row 6.
        return parenthesesButton;
    }

    /* (非 Javadoc)
     * @see jp.privira.dashcalc.KeyPanel#getPercentButton()
     */
    @Override
    public JButton getPercentButton() {
        // Returns the percent key, which is drawn at size 10 and labelled with a full-width
        // percent sign.
        return percentButton;
    }

    /* (非 Javadoc)
     * @see jp.privira.dashcalc.KeyPanel#getPlusButton()
     */
    @Override
    public JButton getPlusButton() {
        return plusButton;
    }

    /* (非 Javadoc)
     * @see jp.privira.dashcalc.KeyPanel#getPointButton()
     */
    @Override
    public JButton getPointButton() {
        // Returns the decimal point key from row 5; this panel does nothing to prevent a second
        // point in one number.
        return pointButton;
    }

    /* (非 Javadoc)
     * @see jp.privira.dashcalc.KeyPanel#getRightParenthesisButton()
     */
    @Override
    public JButton getRightParenthesisButton() {
        // Returns the right parenthesis key from row 6, the counterpart of
        // getLeftParenthesisButton.
        return rightParenthesisButton;
    }

}
