/*
 * Declares the text fields and keys that a keypad panel must expose, so outside code can attach
 * listeners without knowing which concrete layout is in use. Keys that every layout provides are
 * abstract, including digits 0–9, the arithmetic operators, clear, backspace, equals and the
 * parenthesis keys. Keys for x, y=, number bases, hex digits A–F and F1–F21 have concrete getters
 * that return null. A subclass overrides these only for keys it really has, so a caller must check
 * each one for null before wiring it.
 */
package jp.privira.dashcalc;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 関数モードとシンプルモードのキーパネルの基底クラスです。<br>
 * シンプルモードに無いキーは null を返します。<br>
 */
public abstract class KeyPanel extends JPanel {
	/**
	 * The formula and answer fields belong to the key panel, so each layout carries its own
	 * display.
	 */
	public abstract JTextField getFormulaTextField();

	public abstract JTextField getAnswerTextField();

	public abstract JButton getBSButton();

	public abstract JButton getCButton();

	public abstract JButton getEButton();

	public abstract JButton getPaiButton();

	public abstract JButton getNum0Button();

	public abstract JButton getNum1Button();

	public abstract JButton getNum2Button();

	public abstract JButton getNum3Button();

	public abstract JButton getNum4Button();

	public abstract JButton getNum5Button();

	public abstract JButton getNum6Button();

	public abstract JButton getNum7Button();

	public abstract JButton getNum8Button();

	public abstract JButton getNum9Button();

	public abstract JButton getPlusButton();

	public abstract JButton getMinusButton();

	public abstract JButton getMultipleButton();

	public abstract JButton getDivisionButton();

	public abstract JButton getPointButton();

	/**
	 * The combined and the separate parenthesis getters are all abstract, so every subclass must
	 * implement all three.
	 */
	public abstract JButton getParenthesesButton();

	public abstract JButton getLeftParenthesisButton();

	public abstract JButton getRightParenthesisButton();

	public abstract JButton getPercentButton();

	public abstract JButton getEqualButton();

	/**
	 * Returns null here because a layout without this key does not override it.
	 */
	public JButton getXButton() {
		return null;
	}

	public JButton getYEqualsButton() {
		return null;
	}

	/**
	 * The base-switch keys and the hex digits A–F below all default to null in the same way.
	 */
	public JButton getHexButton() {
		return null;
	}

	public JButton getOctButton() {
		return null;
	}

	public JButton getBinButton() {
		return null;
	}

	public JButton getNumAButton() {
		return null;
	}

	public JButton getNumBButton() {
		return null;
	}

	public JButton getNumCButton() {
		return null;
	}

	public JButton getNumDButton() {
		return null;
	}

	public JButton getNumEButton() {
		return null;
	}

	public JButton getNumFButton() {
		return null;
	}

	/**
	 * F1 through F21 form 21 function-key getters, each returning null unless a subclass overrides
	 * it.
	 */
	public JButton getF1Button() {
		return null;
	}

	public JButton getF2Button() {
		return null;
	}

	public JButton getF3Button() {
		return null;
	}

	public JButton getF4Button() {
		return null;
	}

	public JButton getF5Button() {
		return null;
	}

	public JButton getF6Button() {
		return null;
	}

	public JButton getF7Button() {
		return null;
	}

	public JButton getF8Button() {
		return null;
	}

	public JButton getF9Button() {
		return null;
	}

	public JButton getF10Button() {
		return null;
	}

	public JButton getF11Button() {
		return null;
	}

	public JButton getF12Button() {
		return null;
	}

	public JButton getF13Button() {
		return null;
	}

	public JButton getF14Button() {
		return null;
	}

	public JButton getF15Button() {
		return null;
	}

	public JButton getF16Button() {
		return null;
	}

	public JButton getF17Button() {
		return null;
	}

	public JButton getF18Button() {
		return null;
	}

	public JButton getF19Button() {
		return null;
	}

	public JButton getF20Button() {
		return null;
	}

	public JButton getF21Button() {
		return null;
	}
}
