/*
 * Sends named calls with five text arguments to the server through
 * ClientSocketRequests.sendReplyMessage, joined by tabs into one message. The variants differ in
 * what they do with the reply (ignore it, return the text, or parse it as a long) and in whether
 * they show the GUI busy panel around the call. Each one rethrows failures and turns a
 * java.lang.Error into an Exception with the same message. The calls go over the socket client,
 * and none of them invokes GUIApi.
 */
package com.fenlatix.bls.gui.api;

import com.fenlatix.bls.gui.GUIManager;
import com.fenlatix.bls.gui.api.client.ClientSocketRequests;

public class GUIApiClient {
	/**
	 * Only init sets it, and only once; later init calls return at once.
	 */
	private static boolean initialized = false;
	
	public static void init() {
		if (initialized) {
			return;
		}
		
		initialized = true;
	}
	
	/**
	 * Behaves like callNativeStringFunction, busy panel included, but discards the reply.
	 */
	public static void callNativeVoidFunction(String function, String arg1, String arg2, String arg3, String arg4, String arg5) throws Exception {

		GUIApiClient.callNativeStringFunction(function,arg1,arg2,arg3,arg4,arg5);
	}
	
	public static void callNativeVoidFunctionNoBusy(String function, String arg1, String arg2, String arg3, String arg4, String arg5) throws Exception {
		init();
		try {
      		
			// Message layout: function "X" with arguments "a","","","","" becomes "X\ta\t\t\t\t",
			// always with five tabs.
			ClientSocketRequests.sendReplyMessage(function+"\t"+arg1+"\t"+arg2+"\t"+arg3+"\t"+arg4+"\t"+arg5);
      	} catch (Exception ex) {
      		ex.printStackTrace();
      		System.out.println("Exception: error="+ex.getMessage());
      		throw ex;
      	} catch (java.lang.Error ex) {
      		System.out.println("Error: error="+ex.getMessage());
      		// The Error is rewrapped as a plain Exception carrying only its message, so callers
      		// need to catch only Exception.
      		throw new Exception(ex.getMessage());
      	}
	}
	
	public static long callNativeLongFunction(String function, String arg1, String arg2, String arg3, String arg4, String arg5) throws Exception {
		long replyLong = 0;
		init();
		try {
			// showBusyPanelDelayed is paired with hideBusyPanel on every exit, including both
			// catch branches, so a failed call does not leave the panel up.
			GUIManager.getGUI().showBusyPanelDelayed();
      		
			String value = ClientSocketRequests.sendReplyMessage(function+"\t"+arg1+"\t"+arg2+"\t"+arg3+"\t"+arg4+"\t"+arg5);
			// A reply that is not a plain decimal long, e.g. "OK", throws NumberFormatException;
			// the catch hides the panel and rethrows it.
			replyLong = Long.parseLong(value);
			
			GUIManager.getGUI().hideBusyPanel();
			return replyLong;
      	} catch (Exception ex) {
      		System.out.println("Exception: error="+ex.getMessage());
			GUIManager.getGUI().hideBusyPanel();
      		throw ex;
      	} catch (java.lang.Error ex) {
      		System.out.println("Error: error="+ex.getMessage());
			GUIManager.getGUI().hideBusyPanel();
      		throw new Exception(ex.getMessage());
      	}
	}
	
	public static long callNativeLongFunctionNoBusy(String function, String arg1, String arg2, String arg3, String arg4, String arg5) throws Exception {
		long replyLong = 0;
		init();
		try {
			
			String value = ClientSocketRequests.sendReplyMessage(function+"\t"+arg1+"\t"+arg2+"\t"+arg3+"\t"+arg4+"\t"+arg5);
			replyLong = Long.parseLong(value);
			
			return replyLong;
      	} catch (Exception ex) {
      		System.out.println("Exception: error="+ex.getMessage());
      		throw ex;
      	} catch (java.lang.Error ex) {
      		System.out.println("Error: error="+ex.getMessage());
      		throw new Exception(ex.getMessage());
      	}
	}
	public static String callNativeStringFunction(String function, String arg1, String arg2, String arg3, String arg4, String arg5) throws Exception {
		String replyStr;
        init();    	
      	try {
      		if (GUIManager.getGUI() != null) {
      			GUIManager.getGUI().showBusyPanelDelayed();
      		}
      		
			replyStr = ClientSocketRequests.sendReplyMessage(function+"\t"+arg1+"\t"+arg2+"\t"+arg3+"\t"+arg4+"\t"+arg5);
			
      		if (GUIManager.getGUI() != null) {
      			GUIManager.getGUI().hideBusyPanel();
      		}
			return replyStr;
      	} catch (Exception ex) {
      		ex.printStackTrace();
      		System.out.println("Exception: error="+ex.getMessage());
      		if (GUIManager.getGUI() != null) {
      			GUIManager.getGUI().hideBusyPanel();
      		}
      		throw ex;
      	} catch (java.lang.Error ex) {
      		System.out.println("Error: error="+ex.getMessage());
      		if (GUIManager.getGUI() != null) {
      			GUIManager.getGUI().hideBusyPanel();
      		}
      		throw new Exception(ex.getMessage());
      	}
	}
	
	/**
	 * Used where no busy panel is wanted, such as the background access-level poll in
	 * CheckAccessLevel.
	 */
	public static String callNativeStringFunctionNoBusy(String function, String arg1, String arg2, String arg3, String arg4, String arg5) throws Exception {
		String replyStr;
        init();    	
      	try {

			replyStr = ClientSocketRequests.sendReplyMessage(function+"\t"+arg1+"\t"+arg2+"\t"+arg3+"\t"+arg4+"\t"+arg5);
			return replyStr;
      	} catch (Exception ex) {
      		ex.printStackTrace();
      		System.out.println("Exception: error="+ex.getMessage());
      		throw ex;
      	} catch (java.lang.Error ex) {
      		System.out.println("Error: error="+ex.getMessage());
      		throw new Exception(ex.getMessage());
      	}
	}
	
	// One function can do two calls. If we do two calls we have to show
	// the busy indicator only for the first call. For the call to stop the 
	// DEMO test we must hide the busy indicator screen.
	public static String callNativeDemoTestFunction(String function, String arg1, String arg2, String arg3, String arg4, String arg5, String text, String stopAction) throws Exception {
		String replyStr;
        init();    	
      	try {
      		// The demo test panel shows the given text and stop action only for the length of the
      		// first call.
      		GUIManager.getGUI().showBusyDemoTestPanel(text, stopAction);
      		
			replyStr = ClientSocketRequests.sendReplyMessage(function+"\t"+arg1+"\t"+arg2+"\t"+arg3+"\t"+arg4+"\t"+arg5);

      		GUIManager.getGUI().hideBusyDemoTestPanel();
      		
      		// second call (to stop the demo test)
			ClientSocketRequests.sendReplyMessage(stopAction+"\t"+"\t"+"\t"+"\t"+"\t"+"");

			return replyStr;
      	} catch (Exception ex) {
      		System.out.println("Exception: error="+ex.getMessage());
			GUIManager.getGUI().hideBusyPanel();
      		throw ex;
      	} catch (java.lang.Error ex) {
      		System.out.println("Error: error="+ex.getMessage());
			GUIManager.getGUI().hideBusyPanel();
      		throw new Exception(ex.getMessage());
      	}
	}
}
