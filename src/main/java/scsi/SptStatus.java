package scsi;

/**
 * This class defines a device commands status.
 */
public class SptStatus {

    // Adapter status definitions.
    public static final byte SPT_ADAPTER_STATUS_GOOD = 0;
    /**
     * Adapter status is kept in byteAdapterStatus, apart from byteScsiStatus, so both must be
     * checked to judge a command.
     */
    public static final byte SPT_ADAPTER_STATUS_FAILED = 1;
    // SCSI status definitions.
    public static final byte SCSI_STATUS_GOOD = 0;
    /**
     * Compare these values with byteScsiStatus. After CHECK_CONDITION, the sense fields below give
     * the reason.
     */
    public static final byte SCSI_STATUS_CHECK_CONDITION = 2;
    public static final byte SCSI_STATUS_CONDITION_MET = 4;
    public static final byte SCSI_STATUS_BUSY = 8;
    public static final byte SCSI_STATUS_INTERMEDIATE = 0x10;
    public static final byte SCSI_STATUS_INTERMEDIATE_COND_MET = 0x14;
    public static final byte SCSI_STATUS_RESERVATION_CONFLICT = 0x18;
    /**
     * All status values stay below 0x80, so they fit a byte without the cast that the high opcodes
     * need.
     */
    public static final byte SCSI_STATUS_COMMAND_TERMINATED = 0x22;
    public static final byte SCSI_STATUS_QUEUE_FULL = 0x28;
    // Sense key definitions.
    public static final byte SCSI_SENSE_NO_SENSE = 0;
    /**
     * A sense key is a 4-bit field, so 0 to 0xF covers every possible value of byteSenseKey.
     */
    public static final byte SCSI_SENSE_RECOVERED_ERROR = 1;
    public static final byte SCSI_SENSE_NOT_READY = 2;
    public static final byte SCSI_SENSE_MEDIUM_ERROR = 3;
    public static final byte SCSI_SENSE_HARDWARE_ERROR = 4;
    public static final byte SCSI_SENSE_ILLEGAL_REQUEST = 5;
    public static final byte SCSI_SENSE_UNIT_ATTENTION = 6;
    public static final byte SCSI_SENSE_DATA_PROTECT = 7;
    public static final byte SCSI_SENSE_BLANK_CHECK = 8;
    public static final byte SCSI_SENSE_UNIQUE = 9;
    public static final byte SCSI_SENSE_COPY_ABORTED = 0xA;
    public static final byte SCSI_SENSE_ABORTED_COMMAND = 0xB;
    public static final byte SCSI_SENSE_EQUAL = 0xC;
    public static final byte SCSI_SENSE_VOL_OVERFLOW = 0xD;
    public static final byte SCSI_SENSE_MISCOMPARE = 0xE;
    public static final byte SCSI_SENSE_RESERVED = 0xF;

    /* Adapter Status Field. Initialized to zero by system. */
    public byte byteAdapterStatus = 0;
    /* SCSI Status Value. Initialized to zero by system. */
    public byte byteScsiStatus = 0;
    /* Sense data SenseKey Value */
    public byte byteSenseKey = 0;
    /* Sence data AdditionalSenseCode Value */
    public byte byteAdditionalSenseCode = 0;
    /* Sence data AdditionalSenseCodeQualifier Value */
    public byte byteAdditionalSenseCodeQualifier = 0;
    //
    // Sense data fields. This field is set to zeros by the system if
    // error was detected by spt library.
    //
    public byte[] byteSenseData = new byte[18];
    //
    // Number of bytes of data transferedes by this request.
    //
    public int nDataCount = 0;
    //
    // Number of milliseconds this request took to execute.
    //
    public int nExecutionTime = 0;
}
