package jukebox;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for a CDC050 family jukebox, as the JBReport tool reads it: every request is a 4-digit
 * command code with its parameters, and every reply is "<code><CES><data>", CES 00 for success.
 *
 * Layout: front bays 1.01 mailslot, 1.02 pack (15), 1.03 magazine (50), 1.04 flipping device; rear bays 2.01 drive,
 * 2.02 magazine (15). Firmware V2.10, whose events stubs/jukebox/CDC050.EVN describes.
 *
 * Over a serial line (main): each request is the byte 0x80+id, the command and '\r'; the reply is
 * the reply text and '\r'. Only the ids given as arguments answer; the others stay silent.
 * Started by socat with the line on standard input and output.
 */
public class Cdc050
{
	static final String FIRMWARE = "V2.10";

	/** the components by their address (1 front, 2 rear, 3 center, then the bay in hex): type, and what a 2049 reply holds */
	static final Map<String, String> components = new HashMap<String, String>();
	static final Map<String, String> contents = new HashMap<String, String>();
	public static final Map<String, String> answers = new HashMap<String, String>();

	static
	{
		components.put("11", "11");
		components.put("12", "32");
		components.put("13", "33");
		components.put("14", "0F");
		components.put("21", "22");
		components.put("22", "31");
		contents.put("12", trays(15, 4));
		contents.put("13", trays(50, 12));
		contents.put("22", trays(15, 0));
		String[] fixed = {
			"1010", "DISC", "1011", "CDC050", "1012", "A1", "1013", "2010-03-15", "1014", "PN-4711", "1015", "SN-0815",
			"1016", FIRMWARE, "1017", "2010-02-01", "1026", "5", "1033", "0", "1035", "1234", "1037", "5678",
			"1291", "1.2", "1018", "0102010105050401310A030F07",
			"3331", "1", "3034", "0", "1235", "2", "1120", "dhcp", "1110", "0", "3240", "30",
			"1254", "03", "1250", "0A0102FE", "1252", "001E0014003C", "1241", "00010003000200000064000000C8050002",
			"1020", "040200",
			// three filler characters, then events: format, separator, code, arguments
			"1236", "000" + "01:100148,00:1002;02:10032A05",
			"1232", "10010005" + "10020002",
			"1234", "100100000010" + "100300000003",
			"129201", "0001020304", "129202", "", "129203", "FF", "129204", "0A0B",
		};
		for (int i = 0; i < fixed.length; i += 2)
			answers.put(fixed[i], fixed[i + 1]);
	}

	/** a 2049 reply: 4 characters a tray, "0300" for a full tray on side A, "00--" for an empty one */
	static String trays(int count, int full)
	{
		StringBuilder trays = new StringBuilder();
		for (int i = 0; i < count; i++)
			trays.append(i < full ? "0300" : "00--");
		return trays.toString();
	}

	public static String reply(String request)
	{
		String code = request.length() >= 4 ? request.substring(0, 4) : request;
		String parameter = request.length() > 4 ? request.substring(4) : "";
		String data = answers.get(request);
		if (data == null && parameter.isEmpty())
			data = answers.get(code);
		if (data == null && code.equals("1021"))
		{
			String type = components.get(parameter.toLowerCase());
			if (type == null)
				return code + "13";
			data = type + parameter;
		}
		if (data == null && parameter.length() > 2 && components.containsKey(parameter.substring(2).toLowerCase()))
		{
			// a command for a component, which names it by its 1021 reply: type and address
			String address = parameter.substring(2).toLowerCase();
			String type = components.get(address);
			if (code.equals("1023") && type.startsWith("2"))
				data = "PIONEER BDR-S12";
			else if (code.equals("1024") && type.startsWith("2"))
				data = "40";
			else if (code.equals("1027") && type.startsWith("2"))
				data = "0000A8C0000012340000007B";
			else if (code.equals("1025") && type.startsWith("2"))
				data = "3";
			else if (code.equals("3312"))
				data = type.startsWith("1") ? "Closed" : "Idle";
			else if (code.equals("3021") && type.startsWith("2"))
				data = "1";
			else if (code.equals("3224") && type.startsWith("1"))
				data = "1";
			else if (code.equals("1022") && type.startsWith("3"))
				data = type.equals("33") ? "50" : "15";
			else if (code.equals("2049") && type.startsWith("3"))
				data = contents.get(address);
			else if ((code.equals("2010") || code.equals("2031")) && type.startsWith("3"))
				data = "1";
			else if (code.equals("2024") && type.equals("32"))
				data = "1";
			else if (code.equals("2080") && type.startsWith("3"))
				data = "PK" + address;
			else
				return code + "12";
		}
		if (data == null)
			return code + (answers.containsKey(code) ? "11" : "01");
		return code + "00" + data;
	}

	public static void main(String[] args) throws Exception
	{
		Set<Integer> ids = new HashSet<Integer>();
		for (String id : args)
			ids.add(Integer.parseInt(id));
		InputStream in = System.in;
		OutputStream out = System.out;
		StringBuilder request = null;
		int id = 0;
		int b;
		while ((b = in.read()) != -1)
		{
			if ((b & 0x80) != 0)
			{
				id = b & 0x0F;
				request = new StringBuilder();
			}
			else if (b == '\r' && request != null)
			{
				if (ids.contains(id))
				{
					out.write((reply(request.toString()) + "\r").getBytes());
					out.flush();
				}
				request = null;
			}
			else if (request != null)
				request.append((char) b);
		}
	}
}
