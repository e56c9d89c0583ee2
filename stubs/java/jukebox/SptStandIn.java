package jukebox;

import scsi.SptAdapterCaps;
import scsi.SptDeviceInfo;
import scsi.SptStatus;

/**
 * Stand-in for the maker's SCSI pass-through library (libSptJni): one adapter with the CDC050
 * stand-in as a medium changer at target cdc050.scsi.target (a system property, default 3).
 * stubs/native/sptjni.c hands each native call of scsi.ScsiPassThrough to these methods.
 * The jukebox's commands travel as SEND DIAGNOSTIC pages, their replies as RECEIVE DIAGNOSTIC
 * RESULTS pages.
 */
public class SptStandIn
{
	static final int TARGET = Integer.getInteger("cdc050.scsi.target", 3);
	static String lastReply = "";

	public static int getAdapterCount()
	{
		return 1;
	}

	public static SptAdapterCaps getAdapterCaps(int adapter)
	{
		SptAdapterCaps caps = new SptAdapterCaps();
		caps.nMaximumTransferLength = 65536;
		caps.nInitiatorId = 7;
		caps.sDisplayName = "Stand-in SCSI adapter " + adapter;
		return caps;
	}

	public static SptDeviceInfo[] enumDevices(int adapter)
	{
		SptDeviceInfo device = new SptDeviceInfo();
		device.nBus = 0;
		device.nTargetId = TARGET;
		device.nLun = 0;
		device.nType = 8;
		device.sVendorId = "DISC    ";
		device.sProductId = "CDC050          ";
		device.sRevisionLevel = Cdc050.FIRMWARE.substring(1);
		return new SptDeviceInfo[] { device };
	}

	public static synchronized SptStatus executeCommand(int adapter, int bus, int target, int lun, byte[] cdb, boolean dataIn, byte[] data, int timeout)
	{
		SptStatus status = new SptStatus();
		if (target != TARGET)
		{
			status.byteAdapterStatus = SptStatus.SPT_ADAPTER_STATUS_FAILED;
			return status;
		}
		int operation = cdb[0] & 0xFF;
		if (operation == 0x12 && (cdb[1] & 1) == 0)
		{
			byte[] inquiry = new byte[36];
			inquiry[0] = 0x08;
			inquiry[2] = 0x05;
			inquiry[4] = 31;
			copy(device("DISC    CDC050          " + Cdc050.FIRMWARE.substring(1)), inquiry, 8);
			copy(inquiry, data, 0);
		}
		else if (operation == 0x12)
		{
			byte[] page = device("\u0008\u0083\u0000\u0010\u0001\u0001\u0000\u000cDISC  SN-0815");
			copy(page, data, 0);
		}
		else if (operation == 0x46)
		{
			byte[] serial = device("SN-0815");
			byte[] configuration = new byte[12 + serial.length];
			configuration[3] = (byte) (configuration.length - 4);
			configuration[8] = 0x01;
			configuration[9] = 0x08;
			configuration[10] = 0x03;
			configuration[11] = (byte) serial.length;
			copy(serial, configuration, 12);
			copy(configuration, data, 0);
		}
		else if (operation == 0x1D)
		{
			int length = (data[3] & 0xFF) - 4;
			lastReply = Cdc050.reply(new String(data, 8, length));
		}
		else if (operation == 0x1C)
		{
			byte[] text = device(lastReply);
			data[0] = (byte) 0x80;
			data[2] = (byte) (text.length >> 8);
			data[3] = (byte) text.length;
			copy(text, data, 4);
		}
		else if (operation != 0x00)
		{
			// not a command of a medium changer, such as READ CAPACITY: ILLEGAL REQUEST, INVALID COMMAND OPERATION CODE
			status.byteScsiStatus = SptStatus.SCSI_STATUS_CHECK_CONDITION;
			status.byteSenseKey = SptStatus.SCSI_SENSE_ILLEGAL_REQUEST;
			status.byteAdditionalSenseCode = 0x20;
		}
		return status;
	}

	static byte[] device(String text)
	{
		return text.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	static void copy(byte[] from, byte[] to, int offset)
	{
		System.arraycopy(from, 0, to, offset, Math.min(from.length, to.length - offset));
	}
}
