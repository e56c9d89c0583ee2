/*
 * Starts the backend process: it tries to load the native library, loads and re-saves the
 * settings, then opens the command, receive-file and send-file server sockets on 1234, 1235 and
 * 1236. After that it starts the machine request handler and the web interface. One optional
 * argument names the server given to MachineSocketRequests.
 */
package com.fenlatix.bls.gui;

import com.fenlatix.bls.gui.api.GUIApi;
import com.fenlatix.bls.gui.api.server.MachineSocketRequests;
import com.fenlatix.bls.gui.api.server.ServerSocketCommands;
import com.fenlatix.bls.gui.api.server.ServerSocketRecieveFile;
import com.fenlatix.bls.gui.api.server.ServerSocketSendFile;
import com.fenlatix.bls.gui.backend.web.WebInterface;
import com.fenlatix.bls.gui.settings.Settings;

import java.util.Vector;

public class DiscUIBackend  {
	/**
	 * Tries "libgui" and then "gui", stopping at the first one that loads and answers replyReceive
	 * and setip. Each failure message is collected, so if none loads, all of them are printed
	 * before an Error is thrown.
	 */
	private static void loadLibrary() {
		String error = "";
		boolean loaded = false;
		Vector<String> libraries = new Vector<String>();
		libraries.add("libgui");
		libraries.add("gui");
		System.out.println("Loading library");
		for (String libraryName : libraries) {
			if (!loaded) {
				try {
					System.loadLibrary(libraryName);
					System.out.println("Library loaded");
					
					System.out.println("test1");
					GUIApi.replyReceive();
					System.out.println("test2");
					GUIApi.setip("");
					System.out.println("test3");
					loaded = true;
				} catch (UnsatisfiedLinkError ex) {
					error += "\nFailed to load "+libraryName+":"+ex.getMessage();
				}
			}
		}
		if (!loaded) {
			System.out.println("== ERROR LOADING NATIVE LIBRARY !");
			System.out.println("== Below all the load attempts !");
			System.out.println(error);
			System.out.println("");
			throw new Error("Failed to load native library");
		}

	}
	public static void main(String[] args) {
		System.out.println("DISC UI BACKEND Start 1-a");
	
		try {
			// A load failure is swallowed here, so the sockets and web interface still start
			// without the native library.
			loadLibrary();
		} catch (Exception ex) {
		} catch (java.lang.Error ex) {
		}

		Settings.loadSettings();
		Settings.saveSettings();
		
		try {
			new ServerSocketCommands(1234);
			new ServerSocketRecieveFile(1235);
			new ServerSocketSendFile(1236);
			
			if (args.length == 1) {
				System.out.println("Use server:"+args[0]);
				MachineSocketRequests.setServer(args[0]);
			}
			MachineSocketRequests.start();
			WebInterface.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
