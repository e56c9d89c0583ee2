package scsi;

/**
 * This class defines a devices of scsi card
 */
public class SptDeviceInfo {

    /** Bus number */
    public int nBus = -1;
    /** Target Id */
    public int nTargetId = -1;
    /** Logical Unit Number */
    public int nLun = -1;
    /** Device type */
    public int nType = -1;
    /** Vendor Id */
    public String sVendorId = "";
    /** Product Id */
    public String sProductId = "";
    /** Revision number */
    public String sRevisionLevel = "";
}
