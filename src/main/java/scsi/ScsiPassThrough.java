package scsi;

/**
 * This class uses the SptJni native library to perform Scsi commands.
 */
public class ScsiPassThrough {

    static {
        /*
         * Loads the library into memory. Generates exceptions if the SptJni
         * library isn't found.
         */
        System.loadLibrary("SptJni");
    }

    //**********************************************************************
    // Constants
    public static final byte SCSIOP_TEST_UNIT_READY = 0x00;
    /**
     * Several opcodes share one byte value because SCSI gives the same opcode a different meaning
     * for each device type, so which name applies depends on the device addressed. Two constants
     * with equal values cannot both be case labels in one switch.
     */
    public static final byte SCSIOP_REZERO_UNIT = 0x01;
    public static final byte SCSIOP_REWIND = 0x01;
    public static final byte SCSIOP_REQUEST_BLOCK_ADDR = 0x02;
    public static final byte SCSIOP_REQUEST_SENSE = 0x03;
    public static final byte SCSIOP_FORMAT_UNIT = 0x04;
    public static final byte SCSIOP_READ_BLOCK_LIMITS = 0x05;
    public static final byte SCSIOP_REASSIGN_BLOCKS = 0x07;
    public static final byte SCSIOP_INIT_ELEMENT_STATUS = 0x07;
    public static final byte SCSIOP_READ6 = 0x08;
    public static final byte SCSIOP_RECEIVE = 0x08;
    public static final byte SCSIOP_WRITE6 = 0x0A;
    public static final byte SCSIOP_PRINT = 0x0A;
    public static final byte SCSIOP_SEND = 0x0A;
    public static final byte SCSIOP_SEEK6 = 0x0B;
    public static final byte SCSIOP_TRACK_SELECT = 0x0B;
    public static final byte SCSIOP_SLEW_PRINT = 0x0B;
    public static final byte SCSIOP_SEEK_BLOCK = 0x0C;
    public static final byte SCSIOP_PARTITION = 0x0D;
    public static final byte SCSIOP_READ_REVERSE = 0x0F;
    public static final byte SCSIOP_WRITE_FILEMARKS = 0x10;
    public static final byte SCSIOP_FLUSH_BUFFER = 0x10;
    public static final byte SCSIOP_SPACE = 0x11;
    public static final byte SCSIOP_INQUIRY = 0x12;
    public static final byte SCSIOP_VERIFY6 = 0x13;
    public static final byte SCSIOP_RECOVER_BUF_DATA = 0x14;
    public static final byte SCSIOP_MODE_SELECT = 0x15;
    public static final byte SCSIOP_RESERVE_UNIT = 0x16;
    public static final byte SCSIOP_RELEASE_UNIT = 0x17;
    public static final byte SCSIOP_COPY = 0x18;
    public static final byte SCSIOP_ERASE = 0x19;
    public static final byte SCSIOP_MODE_SENSE = 0x1A;
    public static final byte SCSIOP_START_STOP_UNIT = 0x1B;
    public static final byte SCSIOP_STOP_PRINT = 0x1B;
    public static final byte SCSIOP_LOAD_UNLOAD = 0x1B;
    public static final byte SCSIOP_RECEIVE_DIAGNOSTIC = 0x1C;
    public static final byte SCSIOP_SEND_DIAGNOSTIC = 0x1D;
    public static final byte SCSIOP_MEDIUM_REMOVAL = 0x1E;
    public static final byte SCSIOP_READ_CAPACITY = 0x25;
    public static final byte SCSIOP_READ = 0x28;
    public static final byte SCSIOP_WRITE = 0x2A;
    public static final byte SCSIOP_SEEK = 0x2B;
    public static final byte SCSIOP_LOCATE = 0x2B;
    public static final byte SCSIOP_POSITION_TO_ELEM = 0x2B;
    public static final byte SCSIOP_WRITE_VERIFY = 0x2E;
    public static final byte SCSIOP_VERIFY = 0x2F;
    public static final byte SCSIOP_SEARCH_DATA_HIGH = 0x30;
    public static final byte SCSIOP_SEARCH_DATA_EQUAL = 0x31;
    public static final byte SCSIOP_SEARCH_DATA_LOW = 0x32;
    public static final byte SCSIOP_SET_LIMITS = 0x33;
    public static final byte SCSIOP_READ_POSITION = 0x34;
    public static final byte SCSIOP_SYNCHRONIZE_CACHE = 0x35;
    public static final byte SCSIOP_COMPARE = 0x39;
    public static final byte SCSIOP_COPY_COMPARE = 0x3A;
    public static final byte SCSIOP_WRITE_DATA_BUFF = 0x3B;
    public static final byte SCSIOP_READ_DATA_BUFF = 0x3C;
    public static final byte SCSIOP_CHANGE_DEFINITION = 0x40;
    public static final byte SCSIOP_READ_SUB_CHANNEL = 0x42;
    public static final byte SCSIOP_READ_TOC = 0x43;
    public static final byte SCSIOP_READ_HEADER = 0x44;
    public static final byte SCSIOP_PLAY_AUDIO = 0x45;
    public static final byte SCSIOP_PLAY_AUDIO_MSF = 0x47;
    public static final byte SCSIOP_PLAY_TRACK_INDEX = 0x48;
    public static final byte SCSIOP_PLAY_TRACK_RELATIVE = 0x49;
    public static final byte SCSIOP_PAUSE_RESUME = 0x4B;
    public static final byte SCSIOP_LOG_SELECT = 0x4C;
    public static final byte SCSIOP_LOG_SENSE = 0x4D;
    public static final byte SCSIOP_MODE_SELECT10 = 0x55;
    public static final byte SCSIOP_MODE_SENSE10 = 0x5A;
    /**
     * Opcodes from 0x80 up need the cast because the literal is an int above Byte.MAX_VALUE. The
     * stored byte is negative, so mask it before comparing it with an int, as in (b & 0xFF) ==
     * 0xA5.
     */
    public static final byte SCSIOP_MOVE_MEDIUM = (byte)0xA5;
    public static final byte SCSIOP_LOAD_UNLOAD_SLOT = (byte)0xA6;
    public static final byte SCSIOP_EXCHANGE_MEDIUM = (byte)0xA6;
    public static final byte SCSIOP_REQ_VOL_ELEM_ADDR = (byte)0xB5;
    public static final byte SCSIOP_SEND_VOL_TAG = (byte)0xB6;
    public static final byte SCSIOP_READ_ELEM_STATUS = (byte)0xB8;
    public static final byte SCSIOP_MECHANISM_STATUS = (byte)0xBD;
    public static final byte SCSIOP_READ_CD = (byte)0xBE;
    public static final byte SCSIOP_INIT_ELEMENT_STATUS_RANGE = (byte)0xE7;

    //**********************************************************************
    // Method
    /**
     * This method returns with number of SCSI adapters in the system.
     *
     * @return Number of adapters
     */
    public int getAdapterCount() {
        // This asks the native library on every call, because nothing is cached in this class.
        return SptJniGetAdapterCount();
    }

    /**
     * This method returns with the capabilities of specific SCSI adapter.
     *
     * @param nAdapter
     *            Adapter number
     * @return SptAdapterCaps object containing caps of SCSI adapter
     */
    public SptAdapterCaps getAdapterCaps(int nAdapter) {
        // Unlike enumDevices, this passes the adapter number on without a range check.
        return SptJniGetAdapterCaps(nAdapter);
    }

    /**
     * Rescans the adapter to find new devices.
     *
     * @param nAdapter
     *            The adapter number
     */
    public boolean rescanBus(int nAdapter) {
        // There is no range check here either, and the boolean comes straight from the native
        // call.
        return (SptJniRescanBus(nAdapter));
    }

    /**
     * This method returns with a list of devices attached to this adapter.
     *
     * @param nAdapter
     *            Adapter number
     * @return An array of SptDeviceInfo objects.
     */
    public SptDeviceInfo[] enumDevices(int nAdapter) {
        // This stays null when nAdapter is outside 0 to count-1, so callers must check for null
        // rather than expect an empty array. With zero adapters, every number is rejected.
        SptDeviceInfo[] spdArray = null;
        int nAdapters = SptJniGetAdapterCount();

        if ((nAdapter >= 0) && (nAdapter < nAdapters)) {
            spdArray = SptJniEnumDevices(nAdapter);
        }
        return spdArray;
    }

    /**
     * This method executes SCSI command defined by array of data pointed by
     * cdb for the specified device. Returns with the status of the request.
     *
     * @param nAdapterNumber
     *            Adapter number
     * @param nBusNumber
     *            Bus number
     * @param nTargetNumber
     *            Target number
     * @param nLogicalUnitNumber
     *            Logical unit number
     * @param chCdb
     *            Command desription block
     * @param bDataIn
     *            Data in or data out operation
     * @param chData
     *            Data
     * @param nRequestTimeout
     *            Time out period
     * @return Request status
     */
    public SptStatus executeCommand(int nAdapterNumber, int nBusNumber,
            int nTargetNumber, int nLogicalUnitNumber, byte[] chCdb,
            boolean bDataIn, byte[] chData, int nRequestTimeout) {
        // The CDB and data buffer are handed over as given, with no length or null checks here.
        // bDataIn tells whether chData is read from the device or written to it.
        return (SptJniExecuteCommand(nAdapterNumber, nBusNumber, nTargetNumber,
                nLogicalUnitNumber, chCdb, bDataIn, chData, nRequestTimeout));
    }

    //**********************************************************************
    // External functions
    private static native int SptJniGetAdapterCount();

    /**
     * The native methods are static while the public wrappers are instance methods, so all
     * instances share the one library loaded above. Their names and signatures must match the
     * SptJni exports under JNI naming, so renaming one or changing a parameter gives an
     * UnsatisfiedLinkError on the first call.
     */
    private static native SptAdapterCaps SptJniGetAdapterCaps(int nAdapter);

    private static native boolean SptJniRescanBus(int nAdapter);

    private static native SptDeviceInfo[] SptJniEnumDevices(int nAdapter);

    private static native SptStatus SptJniExecuteCommand(int nAdapterNumber,
            int nBusNumber, int nTargetNumber, int nLogicalUnitNumber,
            byte[] chCdb, boolean bDataIn, byte[] chData, int nRequestTimeout);
}
