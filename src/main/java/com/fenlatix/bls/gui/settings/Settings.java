/*
 * Holds application-wide settings in public static fields and persists them to a properties file
 * whose path depends on whether Util reports Windows. loadSettings creates the parent directory
 * and, if the file is missing, first writes the current in-memory values with saveSettings, then
 * reads the file back. Each path key falls back to its field's current value when absent, language
 * falls back to "eng", and the rightToLeft flag sets languageDirection. localMachine is neither
 * saved nor loaded.
 */
package com.fenlatix.bls.gui.settings;

import com.fenlatix.bls.gui.util.Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class Settings
{
	public enum LANGUAGE_DIRECTION
	{
		LEFT_TO_RIGHT,
		RIGHT_TO_LEFT
	};
	
	/**
	 * Stored as the rightToLeft property; only RIGHT_TO_LEFT writes "true".
	 */
	public static LANGUAGE_DIRECTION languageDirection=LANGUAGE_DIRECTION.LEFT_TO_RIGHT;
	public static String language="eng";


	private static String getSettingsFilename()
	{
		String fullSettingsFilename="";
		
		if ( Util.isWindows() )
		{
			fullSettingsFilename="c:\\Discgui\\settings.txt";
		}
		else
		{
			fullSettingsFilename="/opt/ArXtorGUI/settings.txt";
		}
		
		return fullSettingsFilename;
	}
	
	
	/**
	 * Writes every persisted field plus language and rightToLeft, replacing the whole file; errors
	 * are printed, and callers get no failure signal.
	 */
	public static void saveSettings()
	{
		String filename=getSettingsFilename();
		Properties props=null;

		try
		{
			props=new Properties();
			props.setProperty( "HDD_VIRTUALBOX_MACHINE1_HDD1", HDD_VIRTUALBOX_MACHINE1_HDD1 );
			props.setProperty( "HDD_VIRTUALBOX_MACHINE2_HDD1", HDD_VIRTUALBOX_MACHINE2_HDD1 );
			props.setProperty( "HDD_KVM_MACHINE1_HDD1", HDD_KVM_MACHINE1_HDD1 );
			props.setProperty( "HDD_KVM_MACHINE2_HDD1", HDD_KVM_MACHINE2_HDD1 );
			props.setProperty( "DVD_IMAGE_LOCATION", DVD_IMAGE_LOCATION );
			props.setProperty( "HDD_IMAGE_LOCATION", HDD_IMAGE_LOCATION );
			props.setProperty( "MACHINE_CONFIG_LOCATION", MACHINE_CONFIG_LOCATION );
			props.setProperty( "MACHINE_AUTORUN_LOCATION", MACHINE_AUTORUN_LOCATION );
			props.setProperty( "MACHINE_SETTINGS_LOCATION", MACHINE_SETTINGS_LOCATION );
			props.setProperty( "MACHINE_BLOCK_LOCATION", MACHINE_BLOCK_LOCATION );
			props.setProperty( "HYPERVISOR", HYPERVISOR );
			props.setProperty( "PRODUCTION_SERVER", PRODUCTION_SERVER );
			
			props.setProperty( "language", language );
			
			if ( languageDirection==LANGUAGE_DIRECTION.RIGHT_TO_LEFT )
			{
				props.setProperty( "rightToLeft", "true" );
			}
			else
			{
				props.setProperty( "rightToLeft", "false" );
			}


			// try-with-resources closes the stream even when store throws.
			try ( OutputStream output=new BufferedOutputStream( new FileOutputStream( filename ) ) )
			{
				props.store( output, "Settings" );
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	public static void loadSettings()
	{
		String filename=getSettingsFilename();

		// The directory is created first so the save below can open the file.
		if ( !new File( filename ).getParentFile().exists() )
		{
			new File( filename ).getParentFile().mkdirs();
		}

		// A missing file is seeded from the current field values, so the first run writes the
		// built-in defaults.
		if ( !new File( filename ).exists() )
		{
			saveSettings();
		}

		Properties props=new Properties();

		// A read failure leaves props empty, so every field below keeps its current value.
		try
		{
			try ( InputStream input=new BufferedInputStream( new FileInputStream( filename ) ) )
			{
				props.load( input );
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		// Language also falls back to "eng" on an empty value, while the other keys accept empty
		// strings as stored.
		language=props.getProperty( "language" );
		if ( language==null ) language="eng";
		if ( language.length()==0 ) language="eng";

		HDD_VIRTUALBOX_MACHINE1_HDD1=getProperty( props, "HDD_VIRTUALBOX_MACHINE1_HDD1", HDD_VIRTUALBOX_MACHINE1_HDD1);
		HDD_VIRTUALBOX_MACHINE2_HDD1=getProperty( props, "HDD_VIRTUALBOX_MACHINE2_HDD1", HDD_VIRTUALBOX_MACHINE2_HDD1);
		HDD_KVM_MACHINE1_HDD1=getProperty( props, "HDD_KVM_MACHINE1_HDD1", HDD_KVM_MACHINE1_HDD1);
		HDD_KVM_MACHINE2_HDD1=getProperty( props, "HDD_KVM_MACHINE2_HDD1", HDD_KVM_MACHINE2_HDD1);
		DVD_IMAGE_LOCATION=getProperty( props, "DVD_IMAGE_LOCATION", DVD_IMAGE_LOCATION);
		HDD_IMAGE_LOCATION=getProperty( props, "HDD_IMAGE_LOCATION", HDD_IMAGE_LOCATION);
		MACHINE_CONFIG_LOCATION=getProperty( props, "MACHINE_CONFIG_LOCATION", MACHINE_CONFIG_LOCATION);
		MACHINE_AUTORUN_LOCATION=getProperty( props, "MACHINE_AUTORUN_LOCATION", MACHINE_AUTORUN_LOCATION);
		MACHINE_SETTINGS_LOCATION=getProperty( props, "MACHINE_SETTINGS_LOCATION", MACHINE_SETTINGS_LOCATION);
		MACHINE_BLOCK_LOCATION=getProperty( props, "MACHINE_BLOCK_LOCATION", MACHINE_BLOCK_LOCATION);
		HYPERVISOR=getProperty( props, "HYPERVISOR", HYPERVISOR);
		PRODUCTION_SERVER=getProperty( props, "PRODUCTION_SERVER", PRODUCTION_SERVER);



		// Only the exact text "true" selects right-to-left; any other value, such as "TRUE" or
		// "yes", gives left-to-right.
		String rightToLeft=getProperty( props, "rightToLeft", "false" );

			if ( rightToLeft==null ) rightToLeft="false";

			if ( rightToLeft.equals( "true" ) )
			{
				languageDirection=LANGUAGE_DIRECTION.RIGHT_TO_LEFT;
			}
			else
			{
				languageDirection=LANGUAGE_DIRECTION.LEFT_TO_RIGHT;
			}
		}
		
		/**
		 * Returns the stored value, or defaultValue when the key is absent; for example, a file
		 * without HYPERVISOR keeps "kvm".
		 */
		private static String getProperty( Properties props, String field, String defaultValue )
		{
			String result=defaultValue;
			
			try
			{
				result=props.getProperty( field );
				if ( result==null ) result=defaultValue;
			}
			catch ( Exception e )
			{
				
			}
			return result;
		}

		/**
		 * Only held in memory; saveSettings and loadSettings never touch it.
		 */
		public static boolean localMachine=false;

		/**
		 * These initial values are the defaults written on the first run and the fallbacks for
		 * keys missing from the file.
		 */
		public static String HDD_VIRTUALBOX_MACHINE1_HDD1="machine1.vdi";
		public static String HDD_VIRTUALBOX_MACHINE2_HDD1="machine2.vdi";

		public static String HDD_KVM_MACHINE1_HDD1="machine1.img";
		public static String HDD_KVM_MACHINE2_HDD1="machine2.img";
		
		public static String DVD_IMAGE_LOCATION="/data/kvm/dvd";
		public static String HDD_IMAGE_LOCATION="/data/kvm/hdd";
		public static String MACHINE_CONFIG_LOCATION="/data/kvm/machines";
		public static String MACHINE_AUTORUN_LOCATION="/data/kvm/autostart";
		public static String MACHINE_SETTINGS_LOCATION="/data/kvm/settings";
		public static String MACHINE_BLOCK_LOCATION="/data/kvm/block";
		public static String HYPERVISOR="kvm";
		public static String PRODUCTION_SERVER="172.25.2.204";
}
