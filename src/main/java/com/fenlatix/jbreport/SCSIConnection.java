package com.fenlatix.jbreport;

import java.text.DecimalFormat;

import scsi.ScsiPassThrough;
import scsi.SptAdapterCaps;
import scsi.SptDeviceInfo;
import scsi.SptStatus;

public class SCSIConnection
{
	/**
	 * Scan the system for all SCSI devices.
	 */
	public static java.util.Vector<SCSIDevice> scanDevices() throws Exception
	{
		//Vector that will hold the SCSIDevices found
		java.util.Vector<SCSIDevice> result=new java.util.Vector<SCSIDevice>();
		
		//Create a new scsiPassThrough instance
		Log.logln("****  Scan all adapters  ****");
		// This instance is local to the scan and only used for enumeration; the commands below go
		// through the shared instance in callSCSI.
		ScsiPassThrough	scsiPassThrough=new ScsiPassThrough();
		//Get the number of SCSI Adapters in the system
		int nAdapterCount=scsiPassThrough.getAdapterCount();
		Log.logln("Adapter count: "+nAdapterCount);
		// With no adapters the vector comes back empty rather than null.
		if(nAdapterCount>0)
		{
			//Loop through the adapters
			for(int nAdapter=0; nAdapter<nAdapterCount; nAdapter++)
			{
				//get the capabilities for the specified adapter
				SptAdapterCaps caps = scsiPassThrough.getAdapterCaps(nAdapter);

				//Check if we have an adapter
				if(caps!=null)
				{
					//Write adapter info to log
					Log.logln("Adapter "+nAdapter+":");
					Log.logln("- adapter transfer length :"+caps.nMaximumTransferLength);
					Log.logln("- SCSI ID                 :"+caps.nInitiatorId);
					Log.logln("- addapter display name   :'"+caps.sDisplayName+"'");
	
					//Get a list of devices on the specified adapter
					SptDeviceInfo info[] = scsiPassThrough.enumDevices(nAdapter);
					
					//Check how many devices was found
					if(info!=null)
					{
						if(info.length>0)
						{
							//Loop through the devices found
							for(int nDevice=0; nDevice<info.length; nDevice++)
							{
								//Create the SCSIDevice that will be stored in the vector
								SCSIDevice scsiDevice=new SCSIDevice();
								// These four values are the address callSCSI passes to
								// executeCommand, so every probe below reaches this exact device.
								scsiDevice.nAdapter=nAdapter;
								scsiDevice.nBus=info[nDevice].nBus;
								scsiDevice.nTarget=info[nDevice].nTargetId;
								scsiDevice.nLun=info[nDevice].nLun;
								
								//Write more info to the log
								Log.logln("- Device number           :"+nDevice);
								Log.logln("   - bus number           :" +info[nDevice].nBus);
								Log.logln("   - target ID            :" +info[nDevice].nTargetId);
								Log.logln("   - LUN                  :" +info[nDevice].nLun);
								Log.logln("   - type                 :" +info[nDevice].nType);
								Log.logln("   - vendor ID            :'"+info[nDevice].sVendorId+"'");
								Log.logln("   - product ID           :'"+info[nDevice].sProductId+"'");
								Log.logln("   - revision level       :'"+info[nDevice].sRevisionLevel+"'");

								// Each probe has its own try block, so a device that rejects one
								// command still gets the remaining probes and is still considered
								// for the result.
								try
								{
									//Run the inquiry command
									byte[] byteCdb=new byte[6];
									byteCdb[0] = ScsiPassThrough.SCSIOP_INQUIRY;    
									// The allocation length must not exceed the 96-byte buffer
									// that receives the reply.
									byteCdb[4] = (byte)96; /* ALLOCATION LENGTH */
												
									//Get Standard Inquiry
									byte[] data = new byte[96];
									callSCSI(scsiDevice, byteCdb, data, true);
									String inq=new String(data, "ISO-8859-1");
									String remain=inq;
	
									//Add the parts of the inquiry to the log
									int index=0;
									// 96 bytes give six lines of 16; a trailing chunk shorter than
									// 16 would not be logged.
									while(remain.length()>=16)
									{
										String printPart=remain.substring(0,16);
										if(index==0)
											Log.logln("   - Standard Inquiry     :"+printHexString16(printPart));
										else
											Log.logln("                          :"+printHexString16(printPart));
										remain=remain.substring(16);
										index++;
									}
								}
								catch(Exception ex)
								{
									//Add the exception to the log
									Log.logln("   - Standard Inquiry     :"+ex.getMessage());
									ex.printStackTrace();
								}
	
								try
								{
									//Run the inquiry command
									byte[] byteCdb=new byte[6];
									byteCdb[0] = ScsiPassThrough.SCSIOP_INQUIRY;    
									// Setting the EVPD bit makes byte 2 a vital product data page
									// code instead of asking for standard inquiry data.
									byteCdb[1] = 0x01;
									byteCdb[2] = (byte)0x83; //Run inquiry for page 0x83
									byteCdb[4] = (byte)96; /* ALLOCATION LENGTH */
												
									//Get VPD Page 0x83 Inquiry
									byte[] data = new byte[96];
									callSCSI(scsiDevice, byteCdb, data, true);
									String inq83Res=new String(data, "ISO-8859-1");
									String remain=inq83Res;
	
									//Add the parts of the inquiry to the log
									int index=0;
									while(remain.length()>=16)
									{
										String printPart=remain.substring(0,16);
										if(index==0)
											Log.logln("   - VPD Page 0x83        :"+printHexString16(printPart));
										else
											Log.logln("                          :"+printHexString16(printPart));
										remain=remain.substring(16);
										index++;
									}
								}
								catch(Exception ex)
								{
									//Add the exception to the log
									Log.logln("   - VPD Page 0x83        :"+ex.getMessage());
									ex.printStackTrace();
								}
	
								try
								{
									//Get Serial Number
									byte[] byteCdb=new byte[10];
									byteCdb[0] = 0x46;
									byteCdb[1] = 0x02;
									byteCdb[2] = 0x01;
									byteCdb[3] = 0x08;
									byteCdb[8] = (byte)0x80;
									byte[] data = new byte[200];
									callSCSI(scsiDevice, byteCdb, data, true);
									String serial = "";
									// Get the lenth of the serial number
				    				int len=data[11];  // serial number length
				    				// Get the serial number
				    				serial = new String(data, 12, len);
									Log.logln("   - Serial Number        :"+serial);
								}
								catch(Exception ex)
								{
									//Add the exception to the log
									Log.logln("   - Serial Number        :"+ex.getMessage());
									ex.printStackTrace();
								}
								
								try
								{
									//Get capacity
									byte[] byteCdb=new byte[10];
									// READ CAPACITY returns 8 big-endian bytes: the last block
									// address in bytes 0-3 and the block length in bytes 4-7.
									byteCdb[0] = ScsiPassThrough.SCSIOP_READ_CAPACITY;
									byte[] data = new byte[8];
									callSCSI(scsiDevice, byteCdb, data, true);
				                    // Get block size
				                    int ca1=data[4];
				                    // Java bytes are signed; adding 256 maps -128..-1 back to
				                    // 128..255.
				                    if(ca1<0) ca1+=256;
				                    int ca2=data[5];
				                    if(ca2<0) ca2+=256;
				                    int ca3=data[6];
				                    if(ca3<0) ca3+=256;
				                    int ca4=data[7];
				                    if(ca4<0) ca4+=256;
				 
				                    int capSize = (ca1<<24)+(ca2<<16)+(ca3<<8)+(ca4<<0);
									
				                    //Get block count: the address of the last block, plus one
				                    int cb1=data[0];
				                    if(cb1<0) cb1+=256;
				                    int cb2=data[1];
				                    if(cb2<0) cb2+=256;
				                    int cb3=data[2];
				                    if(cb3<0) cb3+=256;
				                    int cb4=data[3];
				                    if(cb4<0) cb4+=256;
				 
				                    // The cast to long keeps a last address of 0xFFFFFFFF plus one
				                    // from overflowing. Example: bytes 00 00 FF FF give 65536
				                    // blocks; with a block length of 00 00 02 00 (512) that is
				                    // 33554432 bytes, 32768 KB, 32 MB.
				                    long block = ((long)cb1<<24)+(cb2<<16)+(cb3<<8)+(cb4<<0)+1;
				
									long bytes=capSize * block;
									float kbytes=bytes/1024;
									float mbytes=kbytes/1024f;
									float gbytes=mbytes/1024f;
									// Create a formatter with three decimal places.
									DecimalFormat df = new DecimalFormat("#.000");
									df.format(bytes);
									String kbytesStr=df.format(kbytes);
									String mbytesStr=df.format(mbytes);
									String gbytesStr=df.format(gbytes);
									
									Log.logln("   - Capacity             :"+block+" Blocks with "+capSize+ " Bytes = "+kbytesStr+" KB / "+mbytesStr+ " MB / "+gbytesStr+" GB");
								}
								catch(Exception ex)
								{
									//Add the exception to the log
									Log.logln("   - Capacity             :"+ex.getMessage());
									ex.printStackTrace();
								}
								
	
								try
								{
									//Test unit ready
									byte[] byteCdb=new byte[6];
									// An all-zero CDB has operation code 0x00, TEST UNIT READY;
									// reaching the next line means no exception, so the unit
									// answered.
									byte[] data = new byte[8];
									callSCSI(scsiDevice, byteCdb, data, true);
									Log.logln("   - TestUnitReady        :YES");
								}
								catch(Exception ex)
								{
									//Add the exception to the log
									Log.logln("   - TestUnitReady        :"+ex.getMessage());
									ex.printStackTrace();
								}

								
								//**** Only add units whose vendor ID starts with DISC or NSM
								boolean diskUnit=false;
								// All devices are probed and logged, but only those whose vendor
								// ID starts with DISC or NSM are returned.
								if(info[nDevice].sVendorId.startsWith("DISC"))
									diskUnit=true;
								if(info[nDevice].sVendorId.startsWith("NSM"))
									diskUnit=true;
								
								//Add unit to vector if it's a disk unit
								if(diskUnit==true)
									result.add(scsiDevice);
							}
						}
						else
							Log.logln("No devices detected for this adapter ");
					}
					else
						Log.logln("Cannot enum devices for this adapter ");
						
					Log.logln("");
				}
				else
					Log.logln("Could not get adapter "+nAdapter+" capabilities");
			}
			
			//return the vector with all found SCSIDevice
			return result;
		}	
		
		//return the vector with all found SCSIDevice
		return result;
	}
	
	/**
	 * Format the output from an SCSI inquiry command. 
	 */
	public static String printHexString16(String string)
	{
		String hex="";
		String text="";
		
		for(int i=0;i<string.length();i++)
		{
			int value=0xFF & string.charAt(i);
			hex+=JBReport.addLeadingChars(Integer.toHexString(value), '0', 2)+" ";
			//Characters in the range 32(' ') - 127 are printed as they are
			if(value>=32 && value<=127)
				text+=string.charAt(i);
			else
				text+=".";
		}
		hex+=" "+text;
		
		return hex;
	}
	
	/**
	 * Call a SCSI-3 command to a SCSIDevice.
	 * The SCSI-3 command is encapsulated into a SCSI-2 command
	 * so the 6 byte SCSI-2 CDB is used for the command
	 * and the data field contains the SCSI-3 commandname.
	 */
	public static String getSCSIProperty(SCSIDevice scsiDevice, String command) throws Exception
	{			
		//Create a byte array from the string
		byte[] cmd=new byte[command.length()];
		// Each character is cut to its low byte.
		for(int i=0;i<cmd.length;i++)
		{
			byte aByte=(byte)(command.charAt(i));
			cmd[i]=aByte;
		}

		//******* Add a Send extended Command
		
		//Create byte array that is the SendExtended Command
		byte[] byteCdb=new byte[6];
		byteCdb[0]=ScsiPassThrough.SCSIOP_SEND_DIAGNOSTIC;
		byteCdb[1]=(byte)0x10;  //Page code
		// Both lengths are single bytes, so the command can be at most 247 characters. Example:
		// "ABC" gives 11 here and 7 in parameterList[3].
		byteCdb[4]=(byte)(4+4+cmd.length);  //length

		//Create the agument to the send extended command
		byte[] parameterList=new byte[8+cmd.length];
		parameterList[0]=(byte)0x80;
		parameterList[1]=(byte)0; //time
		parameterList[2]=(byte)0; //time
		parameterList[3]=(byte)(4+cmd.length); //length
		parameterList[4]=(byte)0x40; //parametercode MSB
		parameterList[5]=(byte)0;    //parametercode
		parameterList[6]=(byte)0;	 //parametercode
		parameterList[7]=(byte)0;	 //parametercode
		
		//Copy the command to send into the parameter list
		for(int i=0;i<cmd.length;i++)
			parameterList[8+i]=cmd[i];
		
		return getSCSIProperty(scsiDevice, byteCdb, parameterList);
	}
	
	/**
	 * Sends the parameter list out, then reads the reply; the send must come first so the receive
	 * returns the answer to it.
	 */
	public static String getSCSIProperty(SCSIDevice scsiDevice, byte[] byteCdb, byte[] parameterList) throws Exception 
	{
		//**** Send the sendExtendedCommand and issue the get ExtendedCommand
		
		//Create byte array that is the ReceiveExtended Command
		final int bufferSize=1024*16;
		byte[] byteData=new byte[bufferSize];
		byte[] receiveCommand=new byte[6];
		receiveCommand[0]=ScsiPassThrough.SCSIOP_RECEIVE_DIAGNOSTIC; //ReceiveExtendedCommand
		// Bytes 3-4 are the allocation length: 0x40 0x00 is 16384, equal to bufferSize.
		receiveCommand[3]=(byte)0x40; //Read MSB
		
		String origReturnCode="";
		
		//Call the SCSI subsystem
		callSCSI(scsiDevice, byteCdb, parameterList, false);
		callSCSI(scsiDevice, receiveCommand, byteData, true);
		
		//get length MSB
		int ca1=byteData[2];
		if(ca1<0) ca1=ca1+256;
		//get length LSB
		int ca2=byteData[3];
		if(ca2<0) ca2=ca2+256;
		// Big-endian page length; the page text starts at byte 4. Example: 0x00 0x0A means 10
		// characters from byte 4.
		int nPageLength=(ca1<<8)+ca2;
		origReturnCode=(new String(byteData,4,nPageLength));
		String result=origReturnCode;
		// With 4 characters or fewer nothing is skipped, so the status is read from the very
		// start. Example: "XXXX00abc" gives status "00" and returns "abc".
		if(result.length()>4)
			result=result.substring(4);
		
		String ces=null;
		if(result.length()>=2)
		{
			ces=result.substring(0,2);
			result=result.substring(2);
			//Try setting the last CES
			try{Data.lastCES=Integer.parseInt(ces);}catch(Exception ex){Log.logln("ERROR PARSING CES:"+ces);}
		}
		// Only happens when fewer than 2 characters were left.
		if(ces==null)
			throw new Exception("ERROR: CES is null for command '"+byteCdb+"'. Result was '"+origReturnCode+"'");
		// Any status other than "00" throws; codes not listed below are reported as "Unknown
		// error".
		if(!(ces.equals("00")))
		{
			String error="Unknown error";
			if(ces.equals("01")) error="Command unknown";
			if(ces.equals("11")) error="Invalid command parametercount";
			if(ces.equals("12")) error="Invalid command parametervalue";
			if(ces.equals("13")) error="Component not available";
			if(ces.equals("20")) error="Busy, performing internal operation";
			if(ces.equals("21")) error="Rezero unit in progress";
			if(ces.equals("22")) error="Pack not available";
			if(ces.equals("30")) error="Unrecoverable robotic failure";
			
			throw new Exception("CES="+ces+" ("+error+") for command '"+byteCdb+"'. Result was '"+origReturnCode+"'");
		}

		//Additional return code data
		return result;
	}

	/**
	 * Created on the first callSCSI and reused by every call after it.
	 */
	private static ScsiPassThrough	scsiPassThrough=null;

	/**
	 * Get the Sense Code KeyString .
	 * @param senseKey The sense key received form the SCSI call.
	 * @return The Keystring corresponding to the key.
	 */
	private static String getSenseCodeDescription(int senseKey)
	{
		// Keys outside 0-15 return an empty string.
		String senseKeyString="";
		if(senseKey==0) senseKeyString="NO SENSE";
		if(senseKey==1) senseKeyString="RECOVERED ERROR";
		if(senseKey==2) senseKeyString="NOT READY";
		if(senseKey==3) senseKeyString="MEDIUM ERROR";
		if(senseKey==4) senseKeyString="HARDWARE ERROR";
		if(senseKey==5) senseKeyString="ILLEGAL REQUEST";
		if(senseKey==6) senseKeyString="UNIT ATTENTION";
		if(senseKey==7) senseKeyString="DATA PROTECT";
		if(senseKey==8) senseKeyString="BLANK CHECK";
		if(senseKey==9) senseKeyString="VENDOR SPECIFIC";
		if(senseKey==10) senseKeyString="COPY ABORTED";
		if(senseKey==11) senseKeyString="ABORTED COMMAND";
		if(senseKey==12) senseKeyString="EQUAL";
		if(senseKey==13) senseKeyString="VOLUME OVERFLOW";
		if(senseKey==14) senseKeyString="MISCOMPERE";
		if(senseKey==15) senseKeyString="RESERVED";
		
		return senseKeyString;
	}

	/**
	 * Call the SCSI subsystem.
	 */
	public static void callSCSI(SCSIDevice scsiDevice, byte[] byteCdb, byte[] data, boolean dataIn) throws Exception
	{
		
		//Set the adapter, bus, target and lun id's
		int nAdapter = scsiDevice.nAdapter;
		int nBus = scsiDevice.nBus;
		int nTarget = scsiDevice.nTarget;
		int nLun = scsiDevice.nLun;
		
		//Set timeout
		int nTimeout = 4;
		
		//Create a SCSI passThrough instance if one hasn't been created.
		if(scsiPassThrough==null)
		{
			scsiPassThrough = new ScsiPassThrough();
		}
		
		//Execute the specified SCSI command
		SptStatus status = null;
		status = scsiPassThrough.executeCommand(nAdapter, nBus, nTarget, nLun, byteCdb, dataIn, data, nTimeout);
		
		//Check the result of the SCSI call
		if(status.byteAdapterStatus!=0)
			throw new Exception("FAILED: INVALID ADAPTER STATUS");
		if(status.byteScsiStatus!=0)
		{
			// Status 2 is CHECK CONDITION, the only status that carries sense data.
			if(status.byteScsiStatus==2)
			{
				SenseCodeData senseCodeData=new SenseCodeData();
				senseCodeData.senseKey=(0xFF & status.byteSenseKey);
				senseCodeData.additionalSenseCode=(0xFF & status.byteAdditionalSenseCode);
				senseCodeData.senseCodeQualifier=(0xFF & status.byteAdditionalSenseCodeQualifier);
				
				// The list keeps every check condition recorded so far, including retried ones, so
				// once it holds more than 100 entries every further check condition throws; this
				// also ends the retry recursion below.
				Data.senseData.add(senseCodeData);
				if(Data.senseData.size()>100)
					throw new Exception("Too many sense codes..");
				
				//Special case for UNIT ATTENTION and HARDWARE ERROR
				if(senseCodeData.senseKey==6 || senseCodeData.senseKey==4)
				{
					//Re-execute the command.
					callSCSI(scsiDevice, byteCdb, data, dataIn);
				}
				else
					throw new Exception("FAILED: sense code:"+Integer.toHexString(senseCodeData.senseKey)+
						"/"+Integer.toHexString(senseCodeData.additionalSenseCode)+
						"/"+Integer.toHexString(senseCodeData.senseCodeQualifier)+
						" "+getSenseCodeDescription(senseCodeData.senseKey));
			}
			else
				throw new Exception("FAILED: INVALID SCSI status "+status.byteScsiStatus);
		}
	}

}
