/*
 * Supplies localized UI texts by key. loadResources merges the built-in table of keys and English
 * defaults with a tab-separated language file, fills the static map read by get, appends
 * placeholder lines for keys the file lacks and rewrites a sample file listing all defaults. Until
 * loadResources has run, get returns each key itself, so loading has to come before texts are
 * fetched. Its files share a directory with RSRCUtil's but omit the res_ prefix, so neither
 * overwrites the other.
 */
package com.fenlatix.bls.gui.res;

import com.fenlatix.bls.gui.settings.Settings;
import com.fenlatix.bls.gui.util.Util;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

public class Resource {

	/**
	 * Only keys listed here ever enter the lookup map, so a new text needs an entry here with its
	 * default before get can return anything but the key.
	 */
	public static final ResourceString[] allResources = {

		new ResourceString( "TOPMENU:MEDIABUTTON"                 , "Media" ),
		new ResourceString( "TOPMENU:LIBRARYBUTTON"               , "Library" ),
		new ResourceString( "TOPMENU:DIAGNISTICSBUTTON"           , "Diagnostics" ),
		new ResourceString( "TOPMENU:SETTINGSBUTTON"              , "Settings" ),
		new ResourceString( "MENU:LIFT ADJUSTMENT DRIVE"          , "Lift Adjustment Drive" ),
		new ResourceString( "MENU:LIFT ADJUSTMENT MAILSLOT"       , "Lift Adjustment Mailslot" ),
		new ResourceString( "MENU:LIFT ADJUSTMENT STORAGE"        , "Lift Adjustment Storage" ),
		new ResourceString( "MENU:PICKER REFERENCE"               , "Picker Reference" ),
		new ResourceString( "MENU:PACK TO INTERNAL STORAGE"       , "Pack to internal storage" ),
		new ResourceString( "MENU:LOAD MAILBOX"                   , "Load Mailbox" ),
		new ResourceString( "MENU:BULK IMPORT/EXPORT"             , "Bulk Import/Export" ),
		new ResourceString( "MENU:LOAD/UNLOAD DRIVE"              , "Load/Unload Drive" ),
		new ResourceString( "MENU:REACTIVATE"                     , "Reactivate" ),
		new ResourceString( "MENU:BAY CONTROL"                    , "Bay Control" ),
		new ResourceString( "MENU:REZERO UNIT"                    , "Rezero Unit" ),
		new ResourceString( "MENU:RESET DB"                       , "Reset DB" ),
		new ResourceString( "MENU:RESCAN JUKEBOX"                 , "Rescan Jukebox" ),
		new ResourceString( "MENU:VIRTUAL MACHINE"                , "Virtual machine" ),
		new ResourceString( "MENU:MAKE SERVICE INFO FILE"         , "Make Service Info File" ),
		new ResourceString( "MENU:SHOW DEMO"                      , "Show Demo" ),
		new ResourceString( "MENU:SELF TESTS"                     , "Self Tests" ),
		new ResourceString( "MENU:COMPONENT TESTS"                , "Component Tests" ),
		new ResourceString( "MENU:ENABLE/DISABLE ALARM"           , "Enable/Disable Alarm" ),
		new ResourceString( "MENU:LIFT ADJUSTMENTS"               , "Lift Adjustments" ),
		new ResourceString( "MENU:LIFT REFERENCE"                 , "Picker Reference" ),
		new ResourceString( "MENU:TCP IP SETTINGS"                , "TCP IP Settings" ),
		new ResourceString( "MENU:FIRMWARE UPDATE"                , "Firmware Update" ),
		new ResourceString( "MENU:RESET DISPLAY"                  , "Reset Display" ),
		new ResourceString( "MENU:SET TIME"                       , "Time and Date" ),
		new ResourceString( "MENU:NEW CONFIGURATION"              , "Create new Configuration" ),
		new ResourceString( "MENU:READY FOR SHIPMENT"             , "Ready for shipment" ),
		new ResourceString( "MAINSCREEN:SYSTEM_IS_IDLE"           , "System is idle..." ),
		new ResourceString( "USERGROUP:UNKNOWN"                   , "User" ),
		new ResourceString( "USERGROUP:DEFAULT"                   , "User" ),
		new ResourceString( "USERGROUP:ADMIN"                     , "Admin" ),
		new ResourceString( "USERGROUP:SERVICE"                   , "Service" ),
		new ResourceString( "USERGROUP:PARTNER"                   , "Partner" ),
		new ResourceString( "USERGROUP:PRODUCTION"                , "Production" ),
		new ResourceString( "USERGROUP:DEVELOPER"                 , "Developer" ),
		new ResourceString( "DIALOG:BACKLIGHT_TITLE"              , "Backlight" ),
		new ResourceString( "DIALOG:BUSY_TITLE"                   , "Operation in progress..." ),
		new ResourceString( "DIALOG:CONNECTING_TITLE"             , "Connecting..." ),
		new ResourceString( "DIALOG:MESSAGE"                      , "Message" ),
		new ResourceString( "DIALOG:BUSYTEST_STOPPING_LABEL"      , "Stopping..." ),
		new ResourceString( "DIALOG:BUSYTEST_CLOSE"               , "Close" ),
		new ResourceString( "DIALOG:BUSYTEST_STOP_LABEL"          , "Stop" ),
		new ResourceString( "DIALOG:INFORMATION_TITLE"            , "Information" ),
		new ResourceString( "DIALOG:INFORMATION_CLOSE"            , "Close" ),
		new ResourceString( "DIALOG:INFORMATION_NEXT"             , "Next" ),
		new ResourceString( "DIALOG:INFORMATION_PREV"             , "Previous" ),
		new ResourceString( "DIALOG:KEYBOARD_TITLE"               , "Keyboard" ),
		new ResourceString( "DIALOG:MUTE_TITLE"                   , "Alarm" ),
		new ResourceString( "DIALOG:MUTE_MUTE"                    , "Mute" ),
		new ResourceString( "DIALOG:MUTE_CLEAR"                   , "Clear" ),
		new ResourceString( "DIALOG:MUTE_CLOSE"                   , "Close" ),
		new ResourceString( "DIALOG:POWER_TITLE"                  , "Shutdown the system?" ),
		new ResourceString( "DIALOG:POWER_POWEROFF"               , "Poweroff" ),
		new ResourceString( "DIALOG:POWER_RESTART"                , "Restart" ),
		new ResourceString( "DIALOG:POWER_CANCEL"                 , "Cancel" ),
		new ResourceString( "KEYBOARD:KEY_CLEAR"                  , "C" ),
		new ResourceString( "KEYBOARD:KEY_DEL"                    , "Del" ),
		new ResourceString( "KEYBOARD:KEY_OK"                     , "Ok" ),
		new ResourceString( "KEYBOARD:KEY_CANCEL"                 , "Cancel" ),
		new ResourceString( "BAYCONTROLSCREEN:BAY CONTROL"        , "Bay Control" ),
		new ResourceString( "BAYCONTROLSCREEN:BAY ID"             , "Bay ID" ),
		new ResourceString( "BAYCONTROLSCREEN:ENABLE BAY"         , "Enable bay" ),
		new ResourceString( "BAYCONTROLSCREEN:DISABLE BAY"        , "Disable bay" ),
		new ResourceString( "BAYCONTROLSCREEN:ENABLE"             , "Enable" ),
		new ResourceString( "BAYCONTROLSCREEN:DISABLE"            , "Disable" ),
		new ResourceString( "DUMMY"                               , "dummy" )

	};
			
	/**
	 * When the key is absent, it is logged and returned as the text, so a missing entry shows on
	 * screen as its raw key instead of failing.
	 */
	public static String get( String key ) {
		
		String ret = resources.get( key );
		
		if ( ret == null ) {
			System.out.println( "RESOURCE VALUE MISSING:" + key );
			return key;
		}
		
		return ret;
		
	}

	/**
	 * Filled only by loadResources; empty before it runs.
	 */
	private static Hashtable<String, String> resources = new Hashtable<String, String> ();

	public static void loadResources() {
		
		Hashtable<String, String> resourcesFromFile = new Hashtable<String, String>();
		// The file is parsed into a local map first, so keys in it that are not in allResources
		// are read but discarded.
		loadResourcesFromFile( resourcesFromFile );
		
		Vector<ResourceString> missingResources = new Vector<ResourceString>();

		for ( ResourceString res : allResources ) {
			
			String value = resourcesFromFile.get( res.key );

			if ( value == null ) {

				//  Value defined in the resourcefile is missing, 
				//  Try the default value from resource

				missingResources.add( new ResourceString( res.key, "<_DEFAULT_>" ) );
				// The key was queued above with the placeholder, which addMissingResources writes
				// back so the key appears in the language file for translation; for now the
				// built-in default is used.
				value = res.defaultValue;
			
				if ( value == null ) {
					value = "<_DEFAULT_>";
				}

			}

			// A file value equal to the placeholder <_DEFAULT_> also falls back to the default;
			// because such a key was found in the file, it is not appended again on the next load.
			if ( value.equals( "<_DEFAULT_>" ) )
				value = res.defaultValue;

			resources.put( res.key, value );

		}

		// Runs even when nothing is missing, in which case the language file is only rewritten
		// trimmed.
		addMissingResources( missingResources );
		
		// The sample file is regenerated from allResources on every load, so edits made to it are
		// overwritten.
		createSamplesResFile();

	}

	/**
	 * Path is <language>.txt; for example language "en" on Windows gives c:\discgui\res\en.txt.
	 * Each call also creates the directory.
	 */
	public static String getResFilename() {
		
		String lang = Settings.language;
		
		if ( Util.isWindows() ) {
			
			new File("c:\\discgui\\res").mkdirs();

			return "c:\\discgui\\res\\" + lang + ".txt";
			
		} else {

			new File("/opt/ArXtorGUI/res/").mkdirs();

			return "/opt/ArXtorGUI/res/" + lang + ".txt";
			
		}
		
	}

	public static String getSampleResFilename() {
		
		if ( Util.isWindows() ) {
			
			new File("c:\\discgui\\res").mkdirs();

			return "c:\\discgui\\res\\sample.txt";
			
		} else {

			new File("/opt/ArXtorGUI/res/").mkdirs();

			return "/opt/ArXtorGUI/res/sample.txt";
			
		}
		
	}

	
	/**
	 * The parameter shadows the static resources field, so this fills the caller's map, not the
	 * lookup map. Lines without a tab are skipped, text after a second tab is ignored and a later
	 * duplicate key overwrites an earlier one.
	 */
	private static void loadResourcesFromFile( Hashtable<String, String> resources ) {
		
		String resFile = Util.loadFile( getResFilename() );

		if ( resFile == null ) {
			
			resFile = "";
		
		}
		
		String[] lines = resFile.split("\n");
		
		if ( lines == null ) {
		
			return;
		
		}
			
		for ( String line : lines ) {
			
			String[] parts = line.split( "\t" );
			
			if ( parts == null || parts.length < 2 )
				continue;
			
			String key   = parts[0];
			String value = parts[1];
			
			resources.put( key, value ); 
			
		}
		
	}

	private static void addMissingResources( Vector<ResourceString> missingResources ) {
		
		//  Check missing values and add them
		
		String resFile = Util.loadFile( getResFilename() );
		
		if ( resFile == null ) {
			
			resFile = "";
		
		}
		
		// The file is reread instead of reusing the loaded text, then trimmed so appended lines
		// follow the last content with no blank gap.
		resFile = resFile.trim();

		for ( ResourceString res : missingResources ) {
			
			// An empty file with missing keys A and B becomes "\nA\t<_DEFAULT_>\nB\t<_DEFAULT_>";
			// the leading empty line has no tab and is skipped when read back.
			resFile += "\n" + res.key + "\t" + "<_DEFAULT_>";
			
		}
		
		Util.saveFileLine( getResFilename(), resFile );
		
	}
	
	private static void createSamplesResFile() {
		
		String resFile = "";
		
		for ( ResourceString res : allResources ) {
			
			// Null entries are skipped; each line starts with a newline, so the file begins with
			// an empty line.
			if ( res != null )
				resFile += "\n" + res.key + "\t" + res.defaultValue;
			
		}
		
		Util.saveFileLine( getSampleResFilename(), resFile );

	}

}
