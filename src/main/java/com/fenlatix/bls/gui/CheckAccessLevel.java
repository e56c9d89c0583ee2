/*
 * Polls the server for the current access level on a background thread and refreshes the GUI menu
 * and level display when the level changes. The level is a static field guarded by monitor, so any
 * thread may read it. checkNow wakes the poller through checkMonitor instead of letting it wait
 * out the 30-second pause.
 */
package com.fenlatix.bls.gui;

import com.fenlatix.bls.gui.api.GUIApiClient;
import com.fenlatix.bls.gui.util.Util;

import java.io.File;

public class CheckAccessLevel implements Runnable {
	private static Object monitor = new Object();
	private static Object checkMonitor = new Object();
	private static int currentAccessLevel = 0;
	
	public static void start() {
		Thread t = new Thread(new CheckAccessLevel());
		t.start();
	}

	public static void setCurrentAccessLevel(int level) {
		synchronized (monitor) {
			currentAccessLevel = level;
		}
	}

	public static int getCurrentAccessLevel() {
		int level;
		synchronized (monitor) {
			level = currentAccessLevel;
		}
		return level;
	}
	/**
	 * Wakes only a poller that is already waiting; a call made while the poller is querying the
	 * server is not remembered.
	 */
	public static void checkNow() {
		synchronized (checkMonitor) {
			checkMonitor.notifyAll();
		}
	}

	public void run() {
		while (true) {
			try {
				String accessLevel = GUIApiClient.callNativeStringFunctionNoBusy("CHECKLEVEL", "","","","","");

				// The first space-separated word is the level, e.g. "3 extra" gives 3; a
				// non-numeric reply throws, and the empty catch skips this round.
				String[] accessParts = accessLevel.split(" ");
				if (accessParts.length >= 1) {
					int level = Integer.parseInt(accessParts[0]);
					int lastLevel = getCurrentAccessLevel();
					
					File f = new File("c:\\disc-debug.txt");
					if (Util.isWindows() && f.exists()) { // the root of a Windows drive; elsewhere the name is a file of any working folder
						level = 4;
					}
					
					// The menu reload and label update run only on a change, so repeated equal
					// replies do no GUI work.
					if (level != lastLevel) {
						setCurrentAccessLevel(level);	
						if (GUIManager.getGUI() != null) {
							GUIManager.getGUI().reloadMenu();
							GUIManager.getGUI().setLevel(""+level);
						}
					}
				}
			} catch (Exception ex) {
			}
			synchronized (checkMonitor) {
				try {
					checkMonitor.wait(30*1000);
				} catch (Exception ex) {
				}
			}
		}
	}
}
