package scsi;

/**
 * This class defines caps of SCSI Adapter
 */
public class SptAdapterCaps {

    /** Maximum transfer length */
    public int nMaximumTransferLength = 0;
    /** The SCSI ID of the adapter */
    public int nInitiatorId = -1;
    /** Display name */
    public String sDisplayName = "";
}
