/*
 * Reads tab-separated command strings from one client socket and runs the matching host action:
 * clock and timezone changes, image listings, autorun marker files, VNC port blocking through
 * iptables, and virtual machine lifecycle calls. The reply to each command is broadcast to every
 * connected client through the server, and it starts with the request's numeric handle and a
 * newline so clients can match answers to requests. The thread starts itself in its constructor
 * and reads messages until the stream ends, then removes its socket from the server. Commands not
 * recognised here go to MachineSocketRequests along with their handle. Exceptions thrown while a
 * command is handled become an "Error: " reply and do not end the connection.
 */
package com.fenlatix.bls.gui.api.server;

import com.fenlatix.bls.gui.api.VMActions;
import com.fenlatix.bls.gui.settings.Settings;
import com.fenlatix.bls.gui.util.FilesUtil;
import com.fenlatix.bls.gui.util.Util;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One instance serves one accepted socket. It keeps the owning server so that it can broadcast
 * replies and deregister the socket when the client leaves.
 */
public class ServerSocketCommandsThread extends Thread {

	private ServerSocketCommands server;
	private Socket socket;

	public ServerSocketCommandsThread(ServerSocketCommands server, Socket socket) {

		this.server = server;
		this.socket = socket;
		// Both fields are assigned before start(), because run() reads them on the new thread.
		// Callers therefore only construct the object and never start it themselves.
		start();
	}

	public void run() {

		try {
			DataInputStream din = new DataInputStream(socket.getInputStream());
			while (true) {
				// readUTF expects a two-byte length prefix followed by modified UTF-8, so clients
				// must frame each command that way. Messages are handled one at a time on this
				// thread, in the order they arrive.
				String message = din.readUTF();
				processMessage(message);
			}
		}
		catch (EOFException e) {
			// connection closed by the client
		}
		catch (IOException ie) {
			ie.printStackTrace();
		}
		finally {
			// This runs whether the loop ends through end of stream or through an I/O error, so
			// the server drops the socket in both cases.
			server.removeConnection(socket);
		}
	}

	// Message layout: handle \t function \t arg1 .. arg5
	private void processMessage(String message) {

		// The message is split on tabs. Fields that are missing keep their empty defaults, and
		// fields past the seventh are ignored. For example, "17\tSET_TIME_DATA\t14\t30" gives
		// handle 17, function SET_TIME_DATA, arg1 "14" and arg2 "30".
		String[] parts = message.split("\t");
		int index = 0;
		long handle = 0;
		String function = "";
		String arg1 = "";
		String arg2 = "";
		String arg3 = "";
		String arg4 = "";
		String arg5 = "";

		for (String part : parts) {

			try {
				if (index == 0) {

					handle = Long.parseLong(part);
				}
			}
			catch (Exception ex) {

			}
			switch (index) {

				case 0:
					try {

						// A handle that does not parse as a long becomes 0, so a reply is still
						// sent, prefixed with 0.
						handle = Long.parseLong(part);
					}
					catch (Exception ex2) {

						handle = 0;
					}
					break;
				case 1:
					function = part;
					break;
				case 2:
					arg1 = part;
					break;
				case 3:
					arg2 = part;
					break;
				case 4:
					arg3 = part;
					break;
				case 5:
					arg4 = part;
					break;
				case 6:
					arg5 = part;
					break;
			}
			index++;

		}
		try {

			// Branches are tested in order and the first match wins. Replies go to all clients,
			// not only to the sender, which is why every reply carries the handle.
			if (function.equals("TESTTEST")) {

				server.sendToAll(handle + "\n" + "4 TEST");
			}
			else if (function.equals("RESET_DISPLAY")) {

				try {
					// Ending xinit with pkill stops the X session. A failure here is only logged,
					// and an empty reply is sent anyway.
					Util.executeNativeCommand(new String[] { "pkill", "xinit" }, true, null, null);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
				server.sendToAll(handle + "\n");
			}
			else if (function.equals("GET_TIME_DATA")) {

				String timeData = getTimeData();
				server.sendToAll(handle + "\n" + timeData);
			}
			else if (function.equals("GET_TIMEZONE_CONTINENTS")) {

				String continents = getTimezoneContinents();
				server.sendToAll(handle + "\n" + continents);
			}
			else if (function.equals("GET_TIMEZONE_CITIES")) {

				String cities = getTimezoneCities(arg1);
				server.sendToAll(handle + "\n" + cities);
			}
			else if (function.equals("GET_TIME_DATA")) {

				String timeData = getTimeData();
				server.sendToAll(handle + "\n" + timeData);
			}
			else if (function.equals("SET_TIME_DATA")) {

				// arg1 is the hour and arg2 the minute. setTime discards the command result, so
				// the reply is empty whether or not the clock changed.
				setTime(arg1, arg2);
				server.sendToAll(handle + "\n");
			}
			else if (function.equals("SET_DATE_DATA")) {

				// arg1 is the day, arg2 the month and arg3 the year. They are passed in that order
				// to setDate, which reorders them as year-month-day for date.
				setDate(arg1, arg2, arg3);
				server.sendToAll(handle + "\n");
			}
			else if (function.equals("SET_TIMEZONE_DATA")) {

				setTimezone(arg1, arg2);
				server.sendToAll(handle + "\n");
			}
			else if (function.equals("GET_DVD_IMAGE_BASE")) {

				server.sendToAll(handle + "\n" + Settings.DVD_IMAGE_LOCATION);
			}
			else if (function.equals("GET_DVD_IMAGES")) {

				String dvdImages = getDVDImages();
				server.sendToAll(handle + "\n" + dvdImages);
			}
			else if (function.equals("GET_HDD_IMAGE_BASE")) {

				server.sendToAll(handle + "\n" + Settings.HDD_IMAGE_LOCATION);
			}
			else if (function.equals("GET_HDD_IMAGES")) {

				String hddImages = getHDDImages();
				server.sendToAll(handle + "\n" + hddImages);
			}
			else if (function.equals("REMOVE_DVD")) {

				// arg1 is a full path. The file is deleted only if FilesUtil.isInFolder places it
				// under the DVD image folder; otherwise the catch below sends "Error: Not a DVD
				// image: ...".
				if (!FilesUtil.isInFolder(arg1, Settings.DVD_IMAGE_LOCATION)) {
					throw new Exception("Not a DVD image: " + arg1);
				}
				// The result of delete is not checked, so a file that is already gone still gets
				// an empty success reply.
				new File(arg1).delete();
				server.sendToAll(handle + "\n");
			}
			else if (function.equals("CREATE_CONFIG")) {

				String result = Production.createConfig(arg1);
				System.out.println("return " + result);
				server.sendToAll(handle + "\n" + result);
			}
			else if (function.equals("READY_FOR_SHIPMENT")) {

				String result = Production.readyForShipment();
				System.out.println("return " + result);
				server.sendToAll(handle + "\n" + result);
			}
			else if (function.equals("SAVE_STORED_CERTIFICATE")) {

				Production.storeSavedCertificate();
				server.sendToAll(handle + "\n");
			}
			else if (function.equals("VM_GET_AUTORUN")) {

				int vmMachineNr = 0;

				try {

					// arg1 must parse as an int, or the shared catch replies "Error: Invalid vm
					// number!". Only 1 and 2 are mapped to a marker path under
					// MACHINE_AUTORUN_LOCATION.
					vmMachineNr = Integer.parseInt(arg1);
				}
				catch (Exception ex) {
					throw new Exception("Invalid vm number!");
				}
				String machine = "";
				if (vmMachineNr == 1) {

					machine = Settings.MACHINE_AUTORUN_LOCATION + "/machine1";
				}
				if (vmMachineNr == 2) {

					machine = Settings.MACHINE_AUTORUN_LOCATION + "/machine2";
				}
				String result = "false";

				// Autorun is represented only by whether the marker file exists, and the reply is
				// "true" or "false" accordingly.
				if (new File(machine).exists()) {
					result = "true";
				}
				server.sendToAll(handle + "\n" + result);
			}
			else if (function.equals("VM_ENABLE_AUTORUN")) {

				int vmMachineNr = 0;

				try {

					vmMachineNr = Integer.parseInt(arg1);
				}
				catch (Exception ex) {
					throw new Exception("Invalid vm number!");
				}
				String machine = "";
				if (vmMachineNr == 1) {

					machine = Settings.MACHINE_AUTORUN_LOCATION + "/machine1";
				}
				if (vmMachineNr == 2) {

					machine = Settings.MACHINE_AUTORUN_LOCATION + "/machine2";
				}
				// An empty marker file switches autorun on. VM_DISABLE_AUTORUN deletes the same
				// path to switch it off.
				FilesUtil.saveFile(machine, "");
				server.sendToAll(handle + "\n");
			}
			else if (function.equals("VM_DISABLE_AUTORUN")) {

				int vmMachineNr = 0;

				try {

					vmMachineNr = Integer.parseInt(arg1);
				}
				catch (Exception ex) {
					throw new Exception("Invalid vm number!");
				}
				String machine = "";
				if (vmMachineNr == 1) {

					machine = Settings.MACHINE_AUTORUN_LOCATION + "/machine1";
				}
				if (vmMachineNr == 2) {

					machine = Settings.MACHINE_AUTORUN_LOCATION + "/machine2";
				}
				new File(machine).delete();
				server.sendToAll(handle + "\n");
			}
			else if (function.equals("VM_GET_CONSOLE_SCREEN")) {

				// Replies with the raw contents of the vncport file that VM_SET_CONSOLE_SCREEN
				// writes.
				String port = Util.loadFile(Settings.MACHINE_SETTINGS_LOCATION + "/vncport");
				server.sendToAll(handle + "\n" + port);
			}
			else if (function.equals("VM_SET_CONSOLE_SCREEN")) {

				int vmMachineNr = 0;

				try {

					vmMachineNr = Integer.parseInt(arg1);
				}
				catch (Exception ex) {
					throw new Exception("Invalid vm number!");
				}
				// 0 turns the console off by writing an empty port, 1 maps to 5900 and 2 to 5901.
				// Any other number keeps the default of 5900.
				boolean disable = false;
				String vncPort = "5900";
				if (vmMachineNr == 0) {

					disable = true;
					vncPort = "";
				}
				if (vmMachineNr == 1) {

					vncPort = "5900";
				}
				if (vmMachineNr == 2) {

					vncPort = "5901";
				}

				if (disable) {
					System.out.println("VNC OFF");
				}
				else {
					System.out.println("VNC ON PORT " + vncPort);
				}
				// The port file is written before the restart script runs, so the script starts
				// after the new value is on disk.
				Util.saveFileLine(Settings.MACHINE_SETTINGS_LOCATION + "/vncport", vncPort);
				String[] command = {"/opt/ArXtorGUI/bin/restartvnc.sh" };
				Util.executeNativeCommand(command, true, null, null);
				server.sendToAll(handle + "\n");
			}
			else if (function.equals("VM_GET_BLOCK_VNC")) {

				int vmMachineNr = 0;

				try {

					vmMachineNr = Integer.parseInt(arg1);
				}
				catch (Exception ex) {
					throw new Exception("Invalid vm number!");
				}
				String result = "false";

				// Blocking is recorded as a marker file named machine<N> under
				// MACHINE_BLOCK_LOCATION; for example, arg1 "2" checks .../machine2. Any parsed
				// number is accepted here, while the enable and disable branches reject everything
				// but 1 and 2.
				if (new File(Settings.MACHINE_BLOCK_LOCATION + "/machine" + vmMachineNr).exists()) {
					result = "true";
				}
				server.sendToAll(handle + "\n" + result);
			}
			else if (function.equals("VM_ENABLE_VNC")) {

				int vmMachineNr = 0;

				String port = "";

				try {

					vmMachineNr = Integer.parseInt(arg1);
				}
				catch (Exception ex) {
					throw new Exception("Invalid vm number!");
				}
				if (vmMachineNr == 1) {

					port = "5900";
				}
				else if (vmMachineNr == 2) {

					port = "5901";
				}
				else {

					throw new Exception("VM number out of range(" + vmMachineNr + ")");
				}
				// Deletes the block marker that VM_DISABLE_VNC writes, before the firewall rules
				// are touched.
				new File(Settings.MACHINE_BLOCK_LOCATION + "/machine" + vmMachineNr, "").delete();
				String[] command = { "/sbin/iptables", "-D", "INPUT", "-p", "tcp", "--destination-port", port, "-i",
						"eth0", "-j", "DROP" };
				// Remove the DROP rule repeatedly until iptables reports failure or the attempts run out
				boolean finished = false;
				// Each VM_DISABLE_VNC call appends another DROP rule, and each iptables -D removes
				// only one matching rule. The loop therefore keeps deleting until the first
				// element of the command result equals "1", or until 40 attempts have been made,
				// which bounds the loop if that value never appears.
				int timeout = 40;
				while (!finished) {

					String[] result = Util.executeNativeCommand(command, false, null, null);
					if (result[0].equals("1")) {
						finished = true;
					}
					timeout--;
					if (timeout <= 0) {
						finished = true;
					}
				}
				server.sendToAll(handle + "\n");
				System.out.println("VNC ON PORT " + port + " ENABLED");
			}
			else if (function.equals("VM_DISABLE_VNC")) {

				int vmMachineNr = 0;
				String port = "";

				try {

					vmMachineNr = Integer.parseInt(arg1);
				}
				catch (Exception ex) {
					throw new Exception("Invalid vm number!");
				}
				if (vmMachineNr == 1) {

					port = "5900";
				}
				else if (vmMachineNr == 2) {

					port = "5901";
				}
				else {
					throw new Exception("VM number out of range(" + vmMachineNr + ")");
				}
				// The marker is written first, then a DROP rule for the VM's port on eth0 is
				// appended. Repeated calls stack identical rules.
				Util.saveFileLine(Settings.MACHINE_BLOCK_LOCATION + "/machine" + vmMachineNr, "");
				String[] command = { "/sbin/iptables", "-A", "INPUT", "-p", "tcp", "--destination-port", port, "-i",
						"eth0", "-j", "DROP" };
				Util.executeNativeCommand(command, true, null, null);
				server.sendToAll(handle + "\n");
				System.out.println("VNC ON PORT " + port + " DISABLED!!!");
			}
			else if (function.equals("VMCOUNT")) {

				String machine1 = Settings.MACHINE_CONFIG_LOCATION + "/machine1.xml";
				String machine2 = Settings.MACHINE_CONFIG_LOCATION + "/machine2.xml";
				String result = "0";
				System.out.println(machine1);
				System.out.println(machine2);
				// The count is inferred from config files. machine2.xml alone gives "2" even
				// without machine1.xml, because the second check overwrites the result of the
				// first.
				if (new File(machine1).exists()) {

					result = "1";
				}
				if (new File(machine2).exists()) {

					result = "2";
				}
				server.sendToAll(handle + "\n" + result);
			}
			else if (function.equals("VM_CONTROL")) {

				int vmMachineNr = 0;

				try {

					// In VM_CONTROL the VM number comes from arg2 and the action from arg1. An
					// action that matches no branch below sends no reply at all.
					vmMachineNr = Integer.parseInt(arg2);
				}
				catch (Exception ex) {
					throw new Exception("Invalid vm number!");
				}
				if (arg1.equals("START")) {

					server.sendToAll(handle + "\n" + VMActions.getVMActions().vmStart(vmMachineNr));
				}
				if (arg1.equals("STOP")) {

					server.sendToAll(handle + "\n" + VMActions.getVMActions().vmStop(vmMachineNr));
				}
				if (arg1.equals("SHUTDOWN")) {

					server.sendToAll(handle + "\n" + VMActions.getVMActions().vmShutdown(vmMachineNr));
				}
				if (arg1.equals("SUSPEND")) {

					server.sendToAll(handle + "\n" + VMActions.getVMActions().vmSuspend(vmMachineNr));
				}
				if (arg1.equals("PAUSE")) {

					server.sendToAll(handle + "\n" + VMActions.getVMActions().vmPause(vmMachineNr));
				}
				if (arg1.equals("CONTINUE")) {

					server.sendToAll(handle + "\n" + VMActions.getVMActions().vmContinue(vmMachineNr));
				}
				if (arg1.equals("RESET")) {

					server.sendToAll(handle + "\n" + VMActions.getVMActions().vmReset(vmMachineNr));
				}
				if (arg1.equals("TOOLS")) {

					server.sendToAll(handle + "\n" + VMActions.getVMActions().vmTools(vmMachineNr));
				}
				if (arg1.equals("STATE")) {

					server.sendToAll(handle + "\n" + VMActions.getVMActions().vmState(vmMachineNr));
				}
				if (arg1.equals("REMOTE_CONNECTION_INFO")) {

					String result = VMActions.getVMActions().vmRemoteConnectionInfo(vmMachineNr);
					server.sendToAll(handle + "\n" + result);
				}
				if (arg1.equals("MOUNTDVD")) {

					// arg3 is a file name relative to the DVD image folder. The joined path must
					// stay inside that folder before it is passed on for mounting.
					if (!FilesUtil.isInFolder(Settings.DVD_IMAGE_LOCATION + "/" + arg3, Settings.DVD_IMAGE_LOCATION)) {
						throw new Exception("Not a DVD image: " + arg3);
					}
					server.sendToAll(handle + "\n" + VMActions.getVMActions().vmMountDVD(Settings.DVD_IMAGE_LOCATION + "/" + arg3, vmMachineNr));
				}
				if (arg1.equals("UNMOUNTDVD")) {

					server.sendToAll(handle + "\n" + VMActions.getVMActions().vmUnmountDVD(vmMachineNr));
				}
			}
			else {

				// The handle and all five arguments are re-joined with tabs and forwarded, and
				// nothing is broadcast from this branch.
				MachineSocketRequests.sendVoidMessage(handle, function + "\t" + arg1 + "\t" + arg2 + "\t" + arg3 + "\t"
						+ arg4 + "\t" + arg5);

			}
		}
		catch (Exception ex) {
			// Both Exceptions and Errors become an "Error: <message>" reply tagged with the
			// handle, so the read loop in run keeps going.
			ex.printStackTrace();
			System.out.println("##############Error sending message to DISC");
			server.sendToAll(handle + "\n" + "Error: " + ex.getMessage());
		}
		catch (Error err) {
			err.printStackTrace();
			System.out.println("##############Error sending message to DISC");
			server.sendToAll(handle + "\n" + "Error: " + err.getMessage());
		}
	}

	/**
	 * Builds "H:MM\tD-MM-YYYY\t<timezone>". Minutes and month are zero-padded, but hour and day
	 * are not, and Calendar months start at 0, hence the +1. For example, hour 9, minute 5, day 3
	 * and month index 6 give "9:05" and "3-07-<year>".
	 */
	private static String getTimeData() {

		String result = "";
		GregorianCalendar gregorianCalendar = new GregorianCalendar();
		String month = String.valueOf(gregorianCalendar.get(Calendar.MONTH) + 1);
		String day = String.valueOf(gregorianCalendar.get(Calendar.DAY_OF_MONTH));
		String year = String.valueOf(gregorianCalendar.get(Calendar.YEAR));
		String hour = String.valueOf(gregorianCalendar.get(Calendar.HOUR_OF_DAY));
		String minute = String.valueOf(gregorianCalendar.get(Calendar.MINUTE));
		String timezone = Util.loadFile("/etc/timezone");

		if (minute.length() == 1) {
			minute = "0" + minute;
		}

		if (month.length() == 1) {
			month = "0" + month;
		}

		result += hour + ":" + minute + "\t";
		result += day + "-" + month + "-" + year + "\t";
		result += timezone;
		return result;

	}

	private static void setTime(String hour, String minute) {

		// The hour and minute are joined as "hour:minute" for date --set. The command result is
		// discarded, so invalid input fails silently.
		Util.executeNativeCommand(new String[] { "date", "--set", hour + ":" + minute }, false, null, null);
	}

	private static void setDate(String day, String month, String year) {

		// The current time is read before the date is set and applied again right afterwards,
		// because date --set with only a date moves the clock to the start of that day.
		GregorianCalendar gregorianCalendar = new GregorianCalendar();
		String hour = String.valueOf(gregorianCalendar.get(Calendar.HOUR_OF_DAY));
		String minute = String.valueOf(gregorianCalendar.get(Calendar.MINUTE));
		String seconds = String.valueOf(gregorianCalendar.get(Calendar.SECOND));
		Util.executeNativeCommand(new String[] { "date", "--set", year + "-" + month + "-" + day }, false, null, null);
		Util.executeNativeCommand(new String[] { "date", "--set", hour + ":" + minute + ":" + seconds }, false, null, null);

	}

	private static void setTimezone(String cont, String city) throws Exception {

		// The zoneinfo path built from cont and city must lie inside /usr/share/zoneinfo. After
		// that check, the zone file is copied to /arx/etc/localtime and the name is written to
		// both timezone files.
		if (!FilesUtil.isInFolder("/usr/share/zoneinfo/" + cont + "/" + city, "/usr/share/zoneinfo")) {
			throw new Exception("Unknown timezone: " + cont + "/" + city);
		}
		Util.executeNativeCommand(new String[] { "cp", "/usr/share/zoneinfo/" + cont + "/" + city, "/arx/etc/localtime" }, false, null, null);
		Util.saveFileLine("/etc/timezone",
				cont + "/" + city + "\n");
		Util.saveFileLine("/arx/etc/timezone",
				cont + "/" + city + "\n");

	}

	private static String getTimezoneContinents() {

		// Reads zone.tab and keeps the distinct first segment of the third field of each
		// non-comment line; for example, Europe/Paris contributes "Europe". Lines with fewer than
		// three fields or no slash are skipped, and the Hashtable only filters out duplicates.
		String timezoneFile = Util.loadFile("/usr/share/zoneinfo/zone.tab");
		String result = "";
		Hashtable continents = new Hashtable();
		Vector<String> resultVector = new Vector<String>();
		for (String line : timezoneFile.split("\n")) {

			if (line == null) {
				continue;
			}
			if (line.trim().startsWith("#")) {
				continue;
			}
			String[] parts = line.split("\t");
			if (parts == null) {
				continue;
			}
			if (parts.length < 3) {
				continue;
			}
			String contCity = parts[2];
			String[] contCitySplit = contCity.split("/");
			if (contCitySplit == null) {
				continue;
			}
			if (contCitySplit.length < 2) {
				continue;
			}
			String continent = contCitySplit[0];
			String city = contCitySplit[1];
			if (continent == null) {
				continue;
			}
			if (city == null) {
				continue;
			}
			if (continents.get(continent) == null) {

				continents.put(continent, continent);
				resultVector.addElement(continent);
			}
		}
		// The order comes from sortStringVector followed by reverseVector. SystemV, US and Etc are
		// then appended after the sorted names, and every entry, including the last, ends with a
		// tab.
		resultVector = Util.sortStringVector(resultVector);
		resultVector = Util.reverseVector(resultVector);

		for (String continent : resultVector) {
			result += continent + "\t";
		}
		result += "SystemV" + "\t";
		result += "US" + "\t";
		result += "Etc" + "\t";
		return result;
	}

	private static String getTimezoneCities(String selectedContinent) {

		// The three groups that getTimezoneContinents appends are listed from the regular files in
		// their zoneinfo directory. Every other continent is resolved through zone.tab.
		if (selectedContinent.equals("SystemV") || selectedContinent.equals("US") || selectedContinent.equals("Etc")) {

			Vector<String> resultVector = getFilelistingVector("/usr/share/zoneinfo/" + selectedContinent);
			String result = "";
			for (String city : resultVector) {
				result += city + "\t";
			}
			return result;
		}
		else {
			String timezoneFile = Util.loadFile("/usr/share/zoneinfo/zone.tab");
			String result = "";

			Hashtable cities = new Hashtable();
			Vector<String> resultVector = new Vector<String>();
			for (String line : timezoneFile.split("\n")) {

				if (line == null) {
					continue;
				}
				if (line.trim().startsWith("#")) {
					continue;
				}
				String[] parts = line.split("\t");
				if (parts == null) {
					continue;
				}
				if (parts.length < 3) {
					continue;
				}
				String contCity = parts[2];
				String[] contCitySplit = contCity.split("/");
				if (contCitySplit == null) {
					continue;
				}
				if (contCitySplit.length < 2) {
					continue;
				}
				String continent = contCitySplit[0];
				// Only the segment after the first slash is kept, so America/Argentina/Cordoba
				// contributes "Argentina". Duplicates are dropped through the cities table.
				String city = contCitySplit[1];
				if (continent == null) {
					continue;
				}
				if (city == null) {
					continue;
				}
				if (!continent.equals(selectedContinent)) {
					continue;
				}
				if (cities.get(city) == null) {

					cities.put(city, city);
					resultVector.addElement(city);
				}
			}
			resultVector = Util.sortStringVector(resultVector);
			resultVector = Util.reverseVector(resultVector);

			for (String city : resultVector) {
				result += city + "\t";
			}
			return result;
		}
	}

	private static String getDVDImages() {

		return getFilelisting(Settings.DVD_IMAGE_LOCATION);
	}

	private static String getHDDImages() {

		// Returns the two configured first-disk paths for the active hypervisor, separated by a
		// tab. Any other hypervisor value gives an empty string.
		if (Settings.HYPERVISOR.equals("kvm")) {

			return Settings.HDD_KVM_MACHINE1_HDD1 + "\t" + Settings.HDD_KVM_MACHINE2_HDD1;
		}
		else if (Settings.HYPERVISOR.equals("virtualbox")) {

			return Settings.HDD_VIRTUALBOX_MACHINE1_HDD1 + "\t" + Settings.HDD_VIRTUALBOX_MACHINE2_HDD1;
		}
		return "";
	}

	private static String getFilelisting(String directory) {

		File dir = new File(directory);
		String result = "";
		// Only regular files are included, each followed by a tab, in the order that listFiles
		// returns them.
		for (File file : dir.listFiles()) {

			if (file.isFile()) {

				result += file.getName() + "\t";
			}
		}
		return result;
	}

	private static Vector<String> getFilelistingVector(String directory) {

		File dir = new File(directory);
		Vector<String> resultVector = new Vector<String>();
		for (File file : dir.listFiles()) {

			if (file.isFile()) {

				resultVector.addElement(file.getName());
			}
		}
		// Sorted, then reversed, in the same way as the zone.tab lists, so both kinds of city list
		// come out in the same order.
		resultVector = Util.sortStringVector(resultVector);
		resultVector = Util.reverseVector(resultVector);
		return resultVector;
	}

	private static String getDirlisting(String directory) {

		File dir = new File(directory);
		String result = "";
		// Works like getFilelisting but keeps only subdirectories, each followed by a tab.
		for (File file : dir.listFiles()) {

			if (file.isDirectory()) {

				result += file.getName() + "\t";
			}
		}
		return result;
	}
}
