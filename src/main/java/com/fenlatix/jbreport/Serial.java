package com.fenlatix.jbreport;

import java.io.ByteArrayOutputStream;

import com.fazecast.jSerialComm.SerialPort;

/**
 * The RS232 connection to CDC050 family jukeboxes.
 *
 * A request is the byte 0x80+id, the command text and a carriage return; the jukebox with that id
 * answers "<command code><CES><data>" and a carriage return, the others stay silent.
 */
public class Serial {
	/**
	 * Milliseconds a read waits; a reply that pauses this long counts as ended.
	 */
	static final int TIMEOUT = 500;

	/**
	 * Only one port is open at a time; it is kept here so the next start can close it.
	 */
	private static Serial serial = null;
	private SerialPort port;

	private Serial(SerialPort port) {
		this.port = port;
	}

	/**
	 * Opens the port ("COM1".."COM98", on Linux /dev/COMn), closing the one opened before.
	 * @return null if the port cannot be opened
	 */
	public static Serial startSerial(String portName) {
		// The earlier port is closed even when the new one then fails to open.
		if (serial != null) {
			serial.port.closePort();
			serial = null;
		}
		SerialPort port;
		try {
			port = SerialPort.getCommPort(portName);
		} catch (Exception e) {
			return null;
		}
		// 9600 baud, 8 data bits, 1 stop bit, no parity.
		port.setComPortParameters(9600, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
		// Semi-blocking: a read returns as soon as a byte is there, or 0 after TIMEOUT.
		port.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, TIMEOUT, 0);
		if (!port.openPort()) {
			return null;
		}
		serial = new Serial(port);
		return serial;
	}

	/**
	 * Sends a raw request and returns the reply, without its carriage return.
	 * @return null if no jukebox answers
	 */
	public String callFunction(byte[] command) throws Exception {
		byte[] request = new byte[command.length + 1];
		System.arraycopy(command, 0, request, 0, command.length);
		request[command.length] = '\r';
		// Drains bytes still waiting, so a late reply to an earlier request is not read as this
		// one's.
		byte[] waiting = new byte[port.bytesAvailable() > 0 ? port.bytesAvailable() : 0];
		port.readBytes(waiting, waiting.length);
		if (port.writeBytes(request, request.length) != request.length) {
			throw new Exception("Error writing to " + port.getSystemPortName());
		}
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] b = new byte[1];
		// One byte at a time up to the carriage return; if none comes within TIMEOUT, the result
		// is null.
		while (port.readBytes(b, 1) == 1) {
			if (b[0] == '\r') {
				// Decoded with the platform charset.
				return reply.toString();
			}
			reply.write(b[0]);
		}
		return null;
	}

	/**
	 * Sends a command to the jukebox with this id and returns the data of its reply.
	 * The reply's CES goes into Data.lastCES; for a CES other than 0 the result is null.
	 */
	public String getProperty(int id, String command) throws Exception {
		byte[] request = new byte[command.length() + 1];
		// Id 5 gives the byte 0x85.
		request[0] = (byte) (0x80 + id);
		for (int i = 0; i < command.length(); i++) {
			// Only the low 8 bits of each char are sent.
			request[i + 1] = (byte) command.charAt(i);
		}
		String reply = callFunction(request);
		// At least 4 code characters and 2 CES digits are needed.
		if (reply == null || reply.length() < 6) {
			throw new Exception("No reply from ID " + id + " to command '" + command + "'");
		}
		// Characters 4 and 5 are the CES: "ABCD00xyz" gives CES 0 and data "xyz". Non-digits throw
		// NumberFormatException.
		Data.lastCES = Integer.parseInt(reply.substring(4, 6));
		if (Data.lastCES != 0) {
			return null;
		}
		return reply.substring(6);
	}
}
