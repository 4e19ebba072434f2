/*
 * Extends GridBagConstraints so that a single expression gives the cell position and span in the
 * constructor, and the setters, which each return this, chain anchor, fill and weights. A call
 * site can then pass something like new GBC(0, 1, 2, 1).setFill(BOTH).setWeight(1, 0) straight
 * into add.
 */
package com.renbeRio.msac.utilities;

import java.awt.GridBagConstraints;

@SuppressWarnings("serial")
public class GBC extends GridBagConstraints {

	//---------------------------------------------------------------------------

	public GBC (int gridx, int gridy, int gridwidth, int gridheight) {
		this.gridx = gridx;
		this.gridy = gridy;
		this.gridwidth = gridwidth;
		this.gridheight = gridheight;
	}

	//---------------------------------------------------------------------------

	public GBC setAnchor (int anchor) {
		this.anchor = anchor;
		return this;
	}

	//---------------------------------------------------------------------------

	public GBC setFill (int fill) {
		this.fill = fill;
		return this;
	}

	//---------------------------------------------------------------------------

	public GBC setWeight (double weightx, double weighty) {
		// With both weights left at the default of 0, the cell gets no share of any extra space
		// when the container grows.
		this.weightx = weightx;
		this.weighty = weighty;
		return this;
	}

}
