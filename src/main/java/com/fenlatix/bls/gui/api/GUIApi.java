/*
 * Declares native entry points, bound only after System.loadLibrary succeeds; calling them earlier
 * throws UnsatisfiedLinkError.
 */
package com.fenlatix.bls.gui.api;

public class GUIApi {
	public static native void cmdSend(long mytag, String function, String arg1, String arg2, String arg3, String arg4, String arg5);

	public static native String replyReceive();
	
	public static native void setip(String ip);
}
