/*
 * Base panel for jukebox elements: subclasses report their record's flags and grey themselves out
 * while selectabled is false.
 */
package com.fenlatix.bls.gui.components.dialogs.jukeboxElementPanels;

import javax.swing.JPanel;

public abstract class JukeboxElementPanel  extends JPanel {
	public boolean selectabled = true;

	public abstract boolean getEnabled();
	public abstract boolean getLicensed();
}
