/*
 * Overrides RSRC's static text fields by reflection. init first writes every field name and
 * current value to a sample file as tab-separated lines, then reads the language file and assigns
 * each matching value to the field of the same name, so it must run before those fields are read
 * elsewhere.
 */
package com.fenlatix.bls.gui.res;

import com.fenlatix.bls.gui.settings.Settings;
import com.fenlatix.bls.gui.util.Util;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Hashtable;

public class RSRCUtil {
	
	/**
	 * Builds res_<language>.txt, creating the directory first; with language "de" on Linux this
	 * gives /opt/ArXtorGUI/res/res_de.txt.
	 */
	public static String getResFilename() {
		
		String lang = Settings.language;
		
		if ( Util.isWindows() ) {
			
			new File("c:\\discgui\\res").mkdirs();

			return "c:\\discgui\\res\\res_" + lang + ".txt";
			
		} else {

			
			new File("/opt/ArXtorGUI/res/").mkdirs();

			return "/opt/ArXtorGUI/res/res_" + lang + ".txt";
			
		}
		
	}

	public static String getSampleResFilename() {
		
		if ( Util.isWindows() ) {
			
			new File("c:\\discgui\\res").mkdirs();

			return "c:\\discgui\\res\\res_sample.txt";
			
		} else {

			new File("/opt/ArXtorGUI/res/").mkdirs();

			return "/opt/ArXtorGUI/res/res_sample.txt";
			
		}
		
	}

	
	public static void init() {
		
		System.out.println( "TOPMENU_MEDIABUTTON=" + RSRC.TOPMENU_MEDIABUTTON );
		
		try {
			
			//  Read fields from class
			
			Class<?> cls = RSRC.class;
			Field[] fields = cls.getDeclaredFields();
			
			StringBuffer defaultFile = new StringBuffer();
			Hashtable<String, Field> allFields = new Hashtable<String, Field>();
			
			for ( Field field : fields ) {
				
				String key   = field.getName();
				// A field holding null throws here; the catch below prints the trace and the rest
				// of init is skipped.
				String value = field.get( null ).toString();
				
				defaultFile.append( key + "\t" + value + "\n" );
				allFields.put( key, field );
				
			}
			
			//  Save sample file
			
			Util.saveFileLine( getSampleResFilename(), defaultFile.toString() );
			
			//  Read values from configfile
			
			System.out.println( "Load resourcefile:" + getResFilename() );
			String resFile = Util.loadFile( getResFilename() );

			if ( resFile == null ) {
				// A missing file behaves like an empty one, so every field keeps its compiled
				// value.
				resFile = "";
			}
			
			String[] lines = resFile.split("\n");
			if ( lines == null )
				return;
			
			for ( String line : lines ) {
				
				String[] parts = line.split( "\t" );
				
				// Lines without a tab are skipped, text after a second tab is ignored, and a key
				// repeated later overwrites the earlier value.
				if ( parts != null && parts.length >= 2 ) {
					
					String key   = parts[0];
					String value = parts[1];
				
					Field field = allFields.get( key );
					if ( field != null ) {
						
						// Only keys naming a declared field are applied; a field that is final or
						// not a String makes set throw, ending the loop.
						field.set( null, value );
						
					}
					
				}
				
			}
			
		}
		catch ( Exception e ) {
			
			e.printStackTrace();
			
		}

		System.out.println( "TOPMENU_MEDIABUTTON=" + RSRC.TOPMENU_MEDIABUTTON );


	}
	
}
