/*
 * Serializable holder pairing an equation's text with an OKFormulaNode and a drawn flag. Each
 * field has a plain getter and setter, so the text and the node can be replaced separately. Java
 * serialization also requires the node to be serializable.
 */
package jp.privira.calcengine.graph;

import java.io.Serializable;

import jp.privira.calcengine.OKFormulaNode;

public class OKEquation implements Serializable {
	private boolean drawn;
	private String text;
	private OKFormulaNode formulaNode;

	public OKEquation(boolean drawn,String eqnText,OKFormulaNode fn) {
		this.drawn=drawn;
		this.text=eqnText;
		this.formulaNode=fn;
	}

	public boolean isDrawn() {
		return this.drawn;
	}

	public String getText() {
		return this.text;
	}

	public OKFormulaNode getFormulaNode() {
		return this.formulaNode;
	}

	public void setDrawn(boolean drawn) {
		this.drawn=drawn;
	}

	public void setText(String text) {
		this.text=text;
	}

	public void setFormulaNode(OKFormulaNode fnChild) {
		this.formulaNode=fnChild;
	}
}
