/*
 * Screen that, on its first load, shows only a fixed "NOT IMPLEMENTED" label at column 1, row 3.
 */
package com.fenlatix.bls.gui.screens;

public class DummyScreen extends Screen {

	boolean loaded = false;
	
	public void loadGUI(){
		if (loaded) return;
		loaded = true;
		
		this.setLayout(null);
		
		int rowSize = getRowSize();
		int colSize = getColSize();
	
		addLabel(colSize*1, rowSize*3, colSize * 30, "NOT IMPLEMENTED");
		
	}
	
	public void load(){
		loadGUI();
	}
	
}
