/*
 * Holds UI texts whose values RSRCUtil.init can replace from a file.
 */
package com.fenlatix.bls.gui.res;

public class RSRC {

	public static String TOPMENU_MEDIABUTTON = "Media";
	public static String TOPMENU_LIBRARYBUTTON = "Library";

}
