/*
 * Screen with no elements: the first load only switches to a null layout, and later loads do
 * nothing.
 */
package com.fenlatix.bls.gui.screens;

public class EmptyScreen extends Screen {

	boolean loaded = false;
	
	public void loadGUI(){
		if (loaded) return;
		loaded = true;
		
		this.setLayout(null);
		
	}
	
	public void load(){
		loadGUI();
	}
	
}
