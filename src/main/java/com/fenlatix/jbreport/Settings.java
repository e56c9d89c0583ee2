package com.fenlatix.jbreport;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The options of the report, kept in jbreport.properties in the working directory.
 */
public class Settings {
	static final String FILENAME = "jbreport.properties";

	/**
	 * Read from the file once; later changes to the file are not seen.
	 */
	private static Settings settings = null;

	/** "SCSI" or "COM1".."COM98" */
	public String port = "COM1";
	/** stop the RS232 scan at the first jukebox found */
	public boolean quick = false;
	/** report the events only */
	public boolean eventsOnly = false;

	public static Settings getSettings() {
		if (settings == null) {
			settings = new Settings();
			Properties props = new Properties();
			// A missing or unreadable file leaves the defaults.
			try (InputStream input = new FileInputStream(FILENAME)) {
				props.load(input);
			} catch (Exception e) {
				// no settings saved yet
			}
			settings.port = props.getProperty("port", settings.port);
			// Any value but "true", in any case, reads as false.
			settings.quick = Boolean.parseBoolean(props.getProperty("quick", "false"));
			settings.eventsOnly = Boolean.parseBoolean(props.getProperty("eventsOnly", "false"));
		}
		return settings;
	}

	public boolean useScsi() {
		// Case-sensitive, so "scsi" means a COM port name.
		return port.equals("SCSI");
	}

	public void save() {
		Properties props = new Properties();
		props.setProperty("port", port);
		props.setProperty("quick", "" + quick);
		props.setProperty("eventsOnly", "" + eventsOnly);
		// Rewrites the whole file in the working directory; a failure is printed, not thrown.
		try (OutputStream output = new FileOutputStream(FILENAME)) {
			props.store(output, "JBReport");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
