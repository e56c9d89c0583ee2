/*
 * Declares one callback that receives a progress update as text.
 */
package com.fenlatix.bls.gui;

public interface Progress {
	public void setProgress(String progress);
}
