/*
 * Holds the one DiscGui created when the class loads and forwards screen lookups and screen loads
 * to it.
 */
package com.fenlatix.bls.gui;

import com.fenlatix.bls.gui.database.DiscMenuItem;

public class GUIManager {
	private static DiscGui gui = new DiscGui();

	public static DiscGui getGUI() {
		return gui;
	}

	public static DiscMenuItem getScreen() {
		return gui.getScreen();
	}

	public static void loadScreen(DiscMenuItem screen) {
		gui.loadScreen(screen);
	}
}
