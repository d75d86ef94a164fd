/*
 * Builds the calculator's preferences window, which has three settings. A spinner sets the
 * answer's maximum fraction digits, a fixed/floating choice sets the answer format, and a second
 * choice sets the angle unit; each choice sits in its own titled group where only one button can
 * be selected. All labels come from the resource bundle, with English fallbacks. The dialog only
 * lays out the controls and attaches no setting logic. Its getters hand the components to outside
 * code, which reads and sets their state and adds listeners to Apply and OK; the only listener
 * wired here is the one on OK that hides the dialog.
 */
package jp.privira.dashcalc;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import jp.privira.util.resource.OKGUIResourceBundle;

/**
 * DashCalc の環境設定ダイアログです。<br>
 * 値の反映は Apply / OK ボタンに登録された DashCalc のリスナーが行います。<br>
 */
public class DCPreferencesDialog extends JDialog {
	private JSpinner answerMaximumFractionDigitsSpinner;
	private JRadioButton answerFixedPointRadioButton;
	private JRadioButton answerFloatingPointRadioButton;
	private JRadioButton degreeRadioButton;
	private JRadioButton radianRadioButton;
	private JRadioButton gradianRadioButton;
	private JButton applyButton;
	private JButton okButton;
	private OKGUIResourceBundle resBundle = new OKGUIResourceBundle("jp.privira.dashcalc.resources.DCPreferencesDialogResources");

	public DCPreferencesDialog() {
		setTitle(resBundle.getString("title", "Preferences"));

		// 答えの最大小数桁数 (DecimalFormat は15桁まで表示する)
		answerMaximumFractionDigitsSpinner = new JSpinner(new SpinnerNumberModel(8, 0, 15, 1));
		((JSpinner.DefaultEditor) answerMaximumFractionDigitsSpinner.getEditor()).getTextField().setColumns(2);
		JPanel digitsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		digitsPanel.add(new JLabel(resBundle.getString("answerMaximumFractionDigitsLabel.text", "Maximum Fraction Digits:")));
		digitsPanel.add(answerMaximumFractionDigitsSpinner);

		answerFixedPointRadioButton = new JRadioButton(resBundle.getString("answerFixedPointRadioButton.text", "Fixed Point"));
		answerFloatingPointRadioButton = new JRadioButton(resBundle.getString("answerFloatingPointRadioButton.text", "Floating Point"));
		JPanel answerPanel = createGroupPanel(resBundle.getString("answerPanel.title", "Answer"),
				answerFixedPointRadioButton, answerFloatingPointRadioButton);
		// Index 0 puts the digits row above the two radio buttons in the panel's one-column grid.
		answerPanel.add(digitsPanel, 0);

		degreeRadioButton = new JRadioButton(resBundle.getString("degreeRadioButton.text", "Degree"));
		radianRadioButton = new JRadioButton(resBundle.getString("radianRadioButton.text", "Radian"));
		gradianRadioButton = new JRadioButton(resBundle.getString("gradianRadioButton.text", "Gradian"));
		JPanel anglePanel = createGroupPanel(resBundle.getString("unitOfAnglePanel.title", "Unit of Angle"),
				degreeRadioButton, radianRadioButton, gradianRadioButton);

		applyButton = new JButton(resBundle.getString("applyButton.text", "Apply"));
		okButton = new JButton(resBundle.getString("okButton.text", "OK"));
		// OK only hides the dialog and does not dispose it, so the same instance, with its control
		// states, can be shown again. Apply gets no listener here.
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(applyButton);
		buttonPanel.add(okButton);

		// With zero rows and one column, the answer and angle panels stack vertically at equal
		// height.
		JPanel centerPanel = new JPanel(new GridLayout(0, 1));
		centerPanel.add(answerPanel);
		centerPanel.add(anglePanel);
		getContentPane().add(centerPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// Packing must come after all components are added, because the window is sized from their
		// preferred sizes.
		pack();
	}

	/**
	 * Puts the buttons in one ButtonGroup, so selecting one clears the others. They stack in a
	 * one-column grid inside a titled border. No button starts selected, so a caller must set the
	 * initial choice.
	 */
	private JPanel createGroupPanel(String title, JRadioButton... buttons) {
		JPanel panel = new JPanel(new GridLayout(0, 1));
		panel.setBorder(BorderFactory.createTitledBorder(title));
		ButtonGroup group = new ButtonGroup();
		for (JRadioButton button : buttons) {
			group.add(button);
			panel.add(button);
		}
		return panel;
	}

	/**
	 * These getters return the live components, so values set or listeners added by the caller act
	 * on the dialog itself.
	 */
	public JSpinner getAnswerMaximumFractionDigitsSpinner() {
		return answerMaximumFractionDigitsSpinner;
	}

	public JRadioButton getAnswerFixedPointRadioButton() {
		return answerFixedPointRadioButton;
	}

	public JRadioButton getAnswerFloatingPointRadioButton() {
		return answerFloatingPointRadioButton;
	}

	public JRadioButton getDegreeRadioButton() {
		return degreeRadioButton;
	}

	public JRadioButton getRadianRadioButton() {
		return radianRadioButton;
	}

	public JRadioButton getGradianRadioButton() {
		return gradianRadioButton;
	}

	public JButton getApplyButton() {
		return applyButton;
	}

	public JButton getOKButton() {
		return okButton;
	}
}
