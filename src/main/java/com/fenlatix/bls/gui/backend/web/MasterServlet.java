/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenlatix.bls.gui.backend.web;

public class MasterServlet{
	
}
