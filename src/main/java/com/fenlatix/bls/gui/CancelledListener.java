/*
 * Declares one query, isCancelled, that reports whether work was cancelled.
 */
package com.fenlatix.bls.gui;

public interface CancelledListener {
	public boolean isCancelled();
}
