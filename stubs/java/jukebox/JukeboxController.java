/*
 * Simulates a disc jukebox controller that keeps one shared singleton state. That state holds the
 * bay rows read from the layout file, and the storage bays' slot tokens, all "0" until the
 * contents file fills them. The three libgui calls pass each command to the synchronized execute.
 * execute picks a branch by the exact command name and mutates that state, where a slot counts as
 * holding a disc only when its token is FULL. Replies queue up until replyReceive takes them, and
 * replyReceive returns null until setip has been called once. Timed steps and long runs wait on
 * the controller's monitor, and a stop command ends a long run by clearing its running flag and
 * calling notifyAll. Offsets changed in an adjustment session stay pending until a stop command
 * saves them, while a cancel, or the start of another session, drops them.
 */
package jukebox;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the jukebox's controller, the device behind the native library "gui".
 * The stand-in libgui (stubs/native/gui.c) hands it every cmdSend, replyReceive and setip.
 *
 * Each command gets one reply "handle\nvalue", computed in its own thread, so long operations
 * wait while other commands are answered. Progress text goes out as "1111\ntext", a change of
 * the access level as "1112\n".
 *
 * Settings (system properties):
 *   jukebox.level     the access level that CHECKLEVEL answers (0..5, default 0)
 *   jukebox.bays      the bay layout, in the GET_BAY_INFO format (default stubs/jukebox/bays.txt)
 *   jukebox.contents  the discs in the storage bays: "bay TAB tokens" (default stubs/jukebox/contents.txt)
 *   jukebox.steptime  milliseconds of one step of a long operation (default 1000)
 */
public class JukeboxController
{
	static final String FULL = "2";

	private static final LinkedBlockingQueue<String> replies = new LinkedBlockingQueue<String>();
	private static boolean started = false;
	private static JukeboxController jukebox = null;

	/** a command that the controller takes and never answers, as one whose connection breaks does (set by tests) */
	public static volatile String unanswered = null;

	int level = Integer.getInteger("jukebox.level", 0);
	long stepTime = Long.getLong("jukebox.steptime", 1000);
	List<String[]> bays = new ArrayList<String[]>();
	Map<String, String[]> contents = new HashMap<String, String[]>();
	Map<Integer, Integer> driveDisc = new HashMap<Integer, Integer>();
	Map<Integer, Boolean> driveLed = new HashMap<Integer, Boolean>();
	Map<Integer, Integer> driveLoads = new HashMap<Integer, Integer>();
	int mailslotDiscs = 0;
	Map<String, String> alarms = new LinkedHashMap<String, String>();
	boolean alarmSound = true;
	boolean alarmMuted = false;
	int backlight = 135;
	String tcpConfigured = "static 192.168.10.20 255.255.255.0 192.168.10.1";
	String tcpCurrent = tcpConfigured;
	String picker = "empty";
	public final List<String> commands = java.util.Collections.synchronizedList(new ArrayList<String>());
	boolean mailslotOpen = false;
	String quickTestParam = "2";
	Map<String, String> selfTestParams = new java.util.TreeMap<String, String>();

	// lift adjustment and reference sessions: saved values and the ones not yet saved
	Map<String, Integer> offsets = new HashMap<String, Integer>();
	Map<String, Integer> pendingOffsets = new HashMap<String, Integer>();
	String session = "";
	String sessionTray = "";

	// the long operations that run, by the name of their stop command
	Map<String, Boolean> running = new HashMap<String, Boolean>();

	public static synchronized JukeboxController getJukebox()
	{
		if (jukebox == null)
			jukebox = new JukeboxController();
		return jukebox;
	}

	JukeboxController()
	{
		try
		{
			for (String line : Files.readAllLines(new File(System.getProperty("jukebox.bays", "stubs/jukebox/bays.txt")).toPath()))
			{
				if (line.split("\t").length == 6)
					bays.add(line.split("\t"));
			}
			for (String[] bay : bays)
			{
				if (isStorage(bay))
				{
					String[] slots = new String[slotCount(bay)];
					java.util.Arrays.fill(slots, "0");
					contents.put(bay[0], slots);
				}
			}
			File contentsFile = new File(System.getProperty("jukebox.contents", "stubs/jukebox/contents.txt"));
			if (contentsFile.exists())
			{
				for (String line : Files.readAllLines(contentsFile.toPath()))
				{
					String[] parts = line.split("\t");
					String[] slots = contents.get(parts[0]);
					String[] tokens = parts.length > 1 ? parts[1].trim().split(" ") : new String[0];
					for (int i = 0; slots != null && i < tokens.length && i < slots.length; i++)
						slots[i] = tokens[i];
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		alarms.put("E042 " + "08:15", "Picker jammed in bay 106");
		alarms.put("E017 " + "09:40", "Mailslot door open");
	}

	// --- the three calls of libgui

	public static void cmdSend(final long handle, String function, final String arg1, final String arg2, final String arg3, final String arg4, final String arg5)
	{
		final String command = function == null ? "" : function.trim();
		new Thread(new Runnable()
		{
			public void run()
			{
				String value;
				try
				{
					value = getJukebox().execute(command, arg1, arg2, arg3, arg4, arg5);
				}
				catch (Exception ex)
				{
					value = "ERROR " + ex.getMessage();
				}
				if (command.equals(unanswered))
					return;
				replies.add(handle + "\n" + value);
			}
		}).start();
	}

	public static String replyReceive()
	{
		if (!started)
			return null;
		try
		{
			return replies.take();
		}
		catch (InterruptedException ex)
		{
			return null;
		}
	}

	public static void setip(String ip)
	{
		started = true;
	}

	static void progress(String text)
	{
		replies.add("1111\n" + text);
	}

	/**
	 * Changes the access level, as the key switch on the front of the jukebox does.
	 */
	public static void setLevel(int newLevel)
	{
		getJukebox().level = newLevel;
		replies.add("1112\n");
	}

	// --- the commands

	synchronized String execute(String command, String arg1, String arg2, String arg3, String arg4, String arg5) throws Exception
	{
		commands.add(command);
		if (command.equals("CHECKLEVEL"))
			return "" + level;
		if (command.equals("GET_BAY_INFO"))
		{
			StringBuilder result = new StringBuilder();
			for (String[] bay : bays)
				result.append(result.length() > 0 ? "\n" : "").append(String.join("\t", bay));
			return result.toString();
		}
		if (command.equals("GET_BAY_CONTENTS"))
		{
			String[] slots = contents.get(arg1.trim());
			return slots == null ? "" : String.join(" ", slots);
		}
		if (command.equals("GET_ALARMS"))
		{
			StringBuilder result = new StringBuilder();
			for (Map.Entry<String, String> alarm : alarms.entrySet())
				result.append(result.length() > 0 ? "\n" : "").append(alarm.getKey()).append("\n").append(alarm.getValue());
			return result.toString();
		}
		if (command.equals("MUTE_ALARM"))
			alarmMuted = true;
		else if (command.equals("CLEAR_ALARMS"))
		{
			alarms.clear();
			alarmMuted = false;
		}
		else if (command.equals("ALARM_ON") || command.equals("ALARM_OFF"))
			alarmSound = command.equals("ALARM_ON");
		else if (command.equals("POWER_OFF") || command.equals("REBOOT") || command.equals("RESTART"))
			System.out.println("Jukebox controller: " + command);
		else if (command.equals("GET_BACKLIGHT"))
			return "" + backlight;
		else if (command.equals("SET_BACKLIGHT"))
			backlight = Integer.parseInt(arg1.trim());
		else if (command.equals("GET_JUKEBOX_INFO"))
			return jukeboxInfo();
		else if (command.equals("DRIVE_INFO"))
			return driveInfo(enabledDrive(arg1));
		else if (command.equals("DRIVE_LED_ON") || command.equals("DRIVE_LED_OFF"))
			driveLed.put(enabledDrive(arg1), command.equals("DRIVE_LED_ON"));
		else if (command.equals("BAY_ENABLE") || command.equals("BAY_DISABLE"))
		{
			String[] bay = bay(arg1);
			if (bay == null)
				return "ERROR unknown bay '" + arg1 + "'";
			bay[5] = command.equals("BAY_ENABLE") ? "1" : "0";
		}
		else if (command.equals("MOVE_MEDIUM"))
			return moveMedium(Integer.parseInt(arg1.trim()), Integer.parseInt(arg2.trim()));
		else if (command.equals("UNLOAD_DRIVE"))
			return unloadDrive(Integer.parseInt(arg1.trim()));
		else if (command.equals("IMPORT") || command.equals("EXPORT"))
			return importExport(command.equals("IMPORT"), Integer.parseInt(arg1.trim()), Integer.parseInt(arg2.trim()));
		else if (command.equals("PACK_TO_STORAGE"))
			return packToStorage(5 - Integer.parseInt(arg1.trim()), Integer.parseInt(arg2.trim()));
		else if (command.equals("GETTCP"))
			return arg1.equals("CURRENT") ? tcpCurrent : tcpConfigured;
		else if (command.equals("SETTCP"))
		{
			tcpConfigured = arg1 + " " + arg2 + " " + arg3 + " " + arg4;
			tcpCurrent = tcpConfigured;
		}
		else if (command.equals("REACTIVATE") || command.equals("REZERO") || command.equals("DB_RESET")
				|| command.equals("RESCAN") || command.equals("UPDATE"))
			steps(command.toLowerCase(), 3);
		else if (command.equals("PACK_TEST"))
			steps("pack test of pack " + (5 - Integer.parseInt(arg1.trim())), 3);
		else if (command.equals("MEDIA_TRAY_DETECTION"))
			steps("media tray detection of slot " + (Integer.parseInt(arg1.trim()) - 255) + ": " + (full(Integer.parseInt(arg1.trim())) ? "medium found" : "no medium"), 1);
		else if (command.equals("MBOX_OPEN") || command.equals("MBOX_CLOSE"))
			mailslotOpen = command.equals("MBOX_OPEN");
		else if (command.equals("SET_QUICK_TEST_PARAM"))
			quickTestParam = arg1;
		else if (command.equals("SET_SELF_TEST_PARAM"))
			selfTestParams.put(arg1, "offset " + arg2 + ", loops " + arg3);
		else if (command.equals("START_DEMO"))
			return longRun("STOP_DEMO", "Demo", 20);
		else if (command.equals("START_QUICK_TEST"))
			return longRun("STOP_QUICK_TEST", "Quick test (offset " + quickTestParam + ")", 5);
		else if (command.equals("START_SELF_TEST"))
			return longRun("STOP_SELF_TEST", "Self test " + selfTestParams, 8);
		else if (command.equals("START_DRIVE_TEST"))
			return longRun("STOP_DRIVE_TEST", "Drive test of drive " + arg1, 5);
		else if (command.startsWith("STOP_") && command.endsWith("_TEST") || command.equals("STOP_DEMO"))
		{
			running.put(command, false);
			notifyAll();
		}
		else if (command.equals("START_LIFT_ADJUSTMENT"))
		{
			if (arg1.equals("D") && driveBay(Integer.parseInt(arg2.trim()) + 1) == null)
				return "ERROR";
			startSession(arg1 + ":" + arg2);
			return "OK";
		}
		else if (command.equals("START_LIFT_REFERENCE"))
		{
			startSession("R:" + arg1);
			return offset(session) + " " + arg1;
		}
		else if (command.equals("START_PCKR_REFERENCE"))
			startSession("P:" + arg1);
		else if (command.equals("SELECT_TRAY"))
		{
			sessionTray = session.startsWith("S:") ? ":" + arg1 : "";
			return "" + offset(session + sessionTray);
		}
		else if (command.equals("LIFT_MOVE"))
			pendingOffsets.put(session + sessionTray, Integer.parseInt(arg1.trim()));
		else if (command.equals("GET_GAPS"))
			return offset(session + ":O") + " " + offset(session + ":I");
		else if (command.equals("SET_GAP"))
		{
			int gap = Math.max(0, Math.min(255, Integer.parseInt(arg2.trim())));
			pendingOffsets.put(session + ":" + arg1, gap);
			return "" + gap;
		}
		else if (command.startsWith("STOP_") && command.endsWith("_REFERENCE") || command.equals("STOP_LIFT_ADJUSTMENT"))
		{
			offsets.putAll(pendingOffsets);
			startSession("");
		}
		else if (command.startsWith("CANCEL_"))
			startSession("");
		else if (command.equals("ROBO:MOTOR:PCKR"))
			picker = arg1.equals("0") || arg1.equals("1") ? "loaded" : "empty";
		else
			return "ERROR unknown command " + command;
		return "";
	}

	// --- layout

	static boolean isStorage(String[] bay)
	{
		return bay[2].equals("PCK15") || bay[2].equals("MAG15") || bay[2].equals("MAG50");
	}

	static int slotCount(String[] bay)
	{
		return bay[2].equals("MAG50") ? 50 : 15;
	}

	String[] bay(String baynr)
	{
		for (String[] bay : bays)
			if (bay[0].equals(baynr.trim()))
				return bay;
		return null;
	}

	/** the bay and the index in it of an internal slot number (256 = first slot) */
	Object[] slot(int internalSlot)
	{
		int global = internalSlot - 256;
		for (String[] bay : bays)
		{
			if (!isStorage(bay))
				continue;
			if (global >= 0 && global < slotCount(bay))
				return new Object[] { contents.get(bay[0]), global };
			global -= slotCount(bay);
		}
		throw new IllegalArgumentException("no slot " + (internalSlot - 255));
	}

	boolean full(int internalSlot)
	{
		Object[] slot = slot(internalSlot);
		return FULL.equals(((String[]) slot[0])[(Integer) slot[1]]);
	}

	void setFull(int internalSlot, boolean full)
	{
		Object[] slot = slot(internalSlot);
		((String[]) slot[0])[(Integer) slot[1]] = full ? FULL : "0";
	}

	/** the DRIVE bay of a drive element (drive nr + 1) */
	String[] driveBay(int element)
	{
		for (String[] bay : bays)
			if (bay[2].equals("DRIVE") && bay[3].equals("" + (element - 1)))
				return bay;
		return null;
	}

	/** the element (drive nr + 1) of the n-th enabled drive, n from 1 */
	int enabledDrive(String ordinal)
	{
		int n = Integer.parseInt(ordinal.trim());
		for (String[] bay : bays)
			if (bay[2].equals("DRIVE") && bay[5].equals("1") && --n == 0)
				return Integer.parseInt(bay[3]) + 1;
		throw new IllegalArgumentException("no drive " + ordinal);
	}

	int count(String type)
	{
		int count = 0;
		for (String[] bay : bays)
			if (bay[2].equals(type))
				count += type.equals("DRIVE") || type.equals("MSLOT") ? 1 : slotCount(bay);
		return count;
	}

	String jukeboxInfo()
	{
		StringBuilder info = new StringBuilder();
		info.append("VENDOR_ID\tFENLATIX\nPRODUCT_ID\tDISC LIBRARY STAND-IN\nPRODUCT_REV\t1.0\nSERIAL_NUMBER\tSTANDIN-0001\n");
		info.append("FW_RELEASE\t0.1\n-------------\t\n");
		info.append("STORAGES_COUNT\t" + (count("PCK15") + count("MAG15") + count("MAG50")) + "\n");
		info.append("MLSL_COUNT\t" + count("MSLOT") + "\nDRIVE_COUNT\t" + count("DRIVE") + "\n");
		info.append("ACCESS_LEVEL\t" + level + "\nTEMPERATURE\t31\nPICKER\t" + picker + "\n");
		info.append("ALARM_SOUND\t" + (alarmSound ? "on" : "off") + (alarmMuted ? ", muted" : "") + "\n");
		info.append("MAILSLOT\t" + (mailslotOpen ? "open" : "closed") + ", " + mailslotDiscs + " discs\n");
		int pack = 0;
		for (String[] bay : bays)
			if (bay[2].equals("PCK15"))
				info.append("SMARTPACK_ID_" + (pack++) + "\tPACK-" + bay[0] + "\n");
		return info.toString();
	}

	String driveInfo(int element)
	{
		Integer disc = driveDisc.get(element);
		return "VENDOR\tPIONEER\nPRODUCT\tBDR-S12\nFW_REV\t1.01\nSERIAL\tDRV" + element + "\n5V\t5.02\n12V\t11.98\nTEMP\t34\n"
				+ "POWERON_TIME\t4000\nLOADED_TIME\t90\nDRIVE_LOADS\t" + driveLoads.getOrDefault(element, 0)
				+ "\nDRIVE_LOAD_ERRORS\t0\nDRIVE_UNLOAD_ERRORS\t0\nMEDIUM\t" + (disc == null ? "none" : "from slot " + (disc - 255))
				+ "\nLED\t" + (Boolean.TRUE.equals(driveLed.get(element)) ? "on" : "off");
	}

	// --- moves

	String moveMedium(int source, int destination) throws Exception
	{
		if (!full(source))
			return error("slot " + (source - 255) + " is empty");
		if (destination == 1)
		{
			steps("moving the medium of slot " + (source - 255) + " to the mailslot", 1);
			mailslotDiscs++;
		}
		else
		{
			if (driveBay(destination) == null || !driveBay(destination)[5].equals("1"))
				return error("no drive " + (destination - 1));
			if (driveDisc.get(destination) != null)
				return error("drive " + (destination - 1) + " is loaded");
			steps("loading the medium of slot " + (source - 255) + " into drive " + (destination - 1), 1);
			driveDisc.put(destination, source);
			driveLoads.put(destination, driveLoads.getOrDefault(destination, 0) + 1);
		}
		setFull(source, false);
		return "";
	}

	String unloadDrive(int element) throws Exception
	{
		Integer source = driveDisc.get(element);
		if (source == null)
			return error("drive " + (element - 1) + " is empty");
		steps("unloading drive " + (element - 1) + " to slot " + (source - 255), 1);
		driveDisc.remove(element);
		setFull(source, true);
		return "";
	}

	String importExport(boolean importing, int first, int last) throws Exception
	{
		for (int slot = first; slot <= last; slot++)
		{
			if (full(slot) == importing)
				continue;
			steps((importing ? "importing into slot " : "exporting from slot ") + (slot - 255), 1);
			setFull(slot, importing);
			mailslotDiscs = Math.max(0, mailslotDiscs + (importing ? -1 : 1));
		}
		return "";
	}

	String packToStorage(int packNr, int destination) throws Exception
	{
		String[] pack = null;
		for (String[] bay : bays)
			if (bay[2].equals("PCK15") && bay[3].equals("" + packNr))
				pack = bay;
		if (pack == null)
			return error("no pack " + packNr);
		String[] discs = contents.get(pack[0]);
		for (int i = 0; i < discs.length; i++)
		{
			if (!FULL.equals(discs[i]))
				continue;
			while (full(destination))
				destination++;
			steps("moving disc " + (i + 1) + " of pack " + packNr + " to slot " + (destination - 255), 1);
			discs[i] = "0";
			setFull(destination, true);
		}
		return "";
	}

	// --- long operations

	/** runs the steps of an operation, sending their progress; other commands wait meanwhile */
	void steps(String what, int count) throws InterruptedException
	{
		for (int i = 1; i <= count; i++)
		{
			progress(what + (count > 1 ? " (" + i + "/" + count + ")" : ""));
			wait(stepTime);
		}
		progress("System is idle...");
	}

	/** runs a test or demo until its steps end or its stop command comes; other commands are answered meanwhile */
	String longRun(String stopCommand, String what, int count) throws InterruptedException
	{
		running.put(stopCommand, true);
		int i = 0;
		while (i < count && running.get(stopCommand))
		{
			progress(what + ": step " + (++i) + " of " + count);
			long end = System.currentTimeMillis() + stepTime;
			while (running.get(stopCommand) && System.currentTimeMillis() < end)
				wait(Math.max(1, end - System.currentTimeMillis()));
		}
		boolean stopped = !running.get(stopCommand);
		running.put(stopCommand, false);
		progress(what + (stopped ? ": stopped" : ": finished"));
		return stopped ? "STOPPED" : "OK";
	}

	// --- adjustment sessions

	void startSession(String name)
	{
		session = name;
		sessionTray = "";
		pendingOffsets.clear();
	}

	int offset(String key)
	{
		Integer value = pendingOffsets.get(key);
		if (value == null)
			value = offsets.get(key);
		return value == null ? 100 : value;
	}

	String error(String text)
	{
		progress("Error: " + text);
		return "ERROR " + text;
	}

}
