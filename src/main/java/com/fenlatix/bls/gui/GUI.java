/*
 * Client entry point that loads resources, picks the server, points the request and file sockets
 * at it, starts the access-level poller and shows the main window. The server comes from a
 * "localhost" argument, which also marks the machine as local, or from "-s:host". With neither, a
 * modal AskHostFrame asks for the host and blocks until it is answered.
 */
package com.fenlatix.bls.gui;

import com.fenlatix.bls.gui.api.client.ClientSocketRequests;
import com.fenlatix.bls.gui.api.client.ClientSocketUtils;
import com.fenlatix.bls.gui.database.Database;
import com.fenlatix.bls.gui.res.RSRCUtil;
import com.fenlatix.bls.gui.res.Resource;
import com.fenlatix.bls.gui.settings.Settings;
import com.fenlatix.bls.gui.util.Util;

import java.awt.Dimension;
import java.awt.Toolkit;

public class GUI {


	public static void main(String[] args) {
		System.out.println("-- start");
		
		new Resource();

		Resource.loadResources();
		RSRCUtil.init();
	    System.setProperty("awt.useSystemAAFontSettings","on");
	    System.setProperty("swing.aatext", "true");
	    String discServer = "";
	    boolean localMachine = false;
		boolean hostFound = false;
		
	    for (String arg : args) {
	    	if (arg.equals("localhost")) {
	    		localMachine = true;
	    		discServer = "localhost";
	    		hostFound = true;
	    	}
			// The split is on every colon, so "-s:myhost" gives two parts and is accepted, while
			// "-s:host:8080" gives three and is ignored.
			if (arg.startsWith("-s:")) {
				String[] parts = arg.split(":");
				if (parts.length == 2) {
					discServer = parts[1];
					hostFound = true;
				}
			}
	    }
	    Settings.localMachine = localMachine;
		if (!hostFound) {
			AskHostFrame askHostFrame = new AskHostFrame();
			    Dimension screenSize =
			        Toolkit.getDefaultToolkit().getScreenSize();
			    int x = (screenSize.width - 640) / 2;
			    int y = (screenSize.height - 480) / 2;
			    askHostFrame.setBounds(x, y, 640, 480);
			    askHostFrame.setVisible(true);
			discServer = askHostFrame.hostname;
		}
        ClientSocketRequests.setServer(discServer, 1234);
    	ClientSocketUtils.setServer(discServer, 1235, 1236);
    	
	    
		ClientSocketRequests.start();
		    
    	CheckAccessLevel.start();
		    
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		System.out.println("screensize = " +screenSize.width +"x"+screenSize.height);
		
		GUIManager.getGUI().setBounds(0, 0, screenSize.width, screenSize.height);

		// Set size of menu
		int x = (screenSize.width - 640) / 2;
		int y = (screenSize.height - 480) / 2;
		// A local machine gets the top-left corner instead of a centred window; e.g. on 1920x1080
		// the centred origin is (640, 300).
		if (localMachine) {
			x = 0;
			y = 0;
		}
		GUIManager.getGUI().setBounds(x, y, 640, 480);
		GUIManager.loadScreen(Database.getDatabase().getEmptyScreen());
		
		GUIManager.getGUI().init();
		GUIManager.getGUI().setVisible(true);
		
	    // Hides the cursor only after the window is visible, and only if some argument is exactly
	    // "hide".
	    for (String arg : args) {
	    	if (arg.equals("hide")) {
	    		Util.hideCursor(GUIManager.getGUI());
	    	}
	    }
	}

}
