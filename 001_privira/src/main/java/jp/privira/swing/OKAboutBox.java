package jp.privira.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import jp.privira.util.resource.OKGUIResourceBundle;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * アプリケーションの情報を表示します。<br>
 * スプリアスなイメージ・アプリケーション名・バージョン・
 * コピーライトの文字列を設定するとそれらを表示します。<br>
 * 
 */
public class OKAboutBox extends JFrame {

    private JLabel applicationNameLabel;   // アプリケーション名表示ラベル。
    private JLabel backIconLabel;          // スプリアスなイメージ設定・表示ラベル。
    private JLabel copyrightLabel;         // Copyright文字列表示ラベル。
    /**
     * Holds the four labels in a GroupLayout in the window centre; jPanel2 below holds only the OK
     * button.
     */
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JButton okButton;              // ウィンドウを非表示にするOKボタン。
    private JLabel versionLabel;           // Version文字列表示ラベル。
    private OKGUIResourceBundle resBundle; // GUIコンポーネントのローカライズ用リソースバンドル。

    /**
     * OKAboutBox を生成します。
     */
    public OKAboutBox() {
        // Builds only the layout, so the labels keep their placeholder text and the OK button has
        // no action.
        initComponents();
    }

    /**
     * OKAboutBox を生成します。
     * 
     * @param backIcon スプリアスなイメージ。
     * @param applicationName アプリケーション名。
     * @param version バージョン。
     * @param copyright Copyright文字列。
     */
    public OKAboutBox(Icon backIcon, String applicationName, String version, String copyright) {
    	resBundle = new OKGUIResourceBundle("jp.privira.swing.resources.OKAboutBoxResources");
        // Must run before the lines below, since it creates the labels they fill.
        initComponents();

        // スプリアスなイメージを表示する。
        backIconLabel.setText("");
        backIconLabel.setIcon(backIcon);
        if (backIcon != null) {
            // The label asks for exactly the icon's pixel size. For example, a 200 by 80 icon
            // replaces the 45 by 100 set in initComponents, and with no icon the label shrinks to
            // 10 by 10.
            backIconLabel.setPreferredSize(new Dimension(backIcon.getIconWidth(), backIcon.getIconHeight()));
        } else {
            backIconLabel.setPreferredSize(new Dimension(10,10));
        }

        applicationNameLabel.setText(applicationName);

        //バージョンを表示する。
        versionLabel.setText(resBundle.getString("string.versiontitle", "version") + " " + version);

        copyrightLabel.setText(copyright);

        // OKボタンに対するアクションを登録する。
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Hides instead of disposing, so the same window can be shown again.
                setVisible(false);
            }
        });

        // Packs again because the texts and icon size now differ from the placeholders the first
        // pack measured.
        pack();
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        backIconLabel = new JLabel();
        applicationNameLabel = new JLabel();
        versionLabel = new JLabel();
        copyrightLabel = new JLabel();
        jPanel2 = new JPanel();
        okButton = new JButton();

        setResizable(false);
        backIconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        backIconLabel.setText("jLabel1");
        backIconLabel.setPreferredSize(new Dimension(45, 100));

        applicationNameLabel.setFont(new Font("Lucida Grande", 0, 16));
        applicationNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
        applicationNameLabel.setText("jLabel1");

        versionLabel.setFont(new Font("Lucida Grande", 0, 12));
        versionLabel.setHorizontalAlignment(SwingConstants.CENTER);
        versionLabel.setText("jLabel1");

        copyrightLabel.setFont(new Font("Lucida Grande", 0, 12));
        copyrightLabel.setHorizontalAlignment(SwingConstants.CENTER);
        copyrightLabel.setText("jLabel1");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Every label shares one column between container gaps, preferring 299 pixels and able to
        // stretch without limit.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(copyrightLabel, GroupLayout.DEFAULT_SIZE, 299, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, versionLabel, GroupLayout.DEFAULT_SIZE, 299, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, backIconLabel, GroupLayout.DEFAULT_SIZE, 299, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, applicationNameLabel, GroupLayout.DEFAULT_SIZE, 299, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Top to bottom come a fixed 10-pixel gap, the icon label (preferred 94 and growable),
        // then the three text labels with related gaps, and a closing container gap.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(backIconLabel, GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(applicationNameLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(versionLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(copyrightLabel)
                .addContainerGap())
        );
        getContentPane().add(jPanel1, BorderLayout.CENTER);

        // ResourceBundle.getBundle throws MissingResourceException if the bundle or key is absent,
        // so the resource file must supply jbutton.ok.text.
        ResourceBundle bundle = ResourceBundle.getBundle("jp/privira/swing/resources/OKAboutBoxResources");
        okButton.setText(bundle.getString("jbutton.ok.text"));
        jPanel2.add(okButton);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pack();
    }

}
