/*
 * Queries CDC050-family jukeboxes and writes a text report through Log, over either a serial link
 * or SCSI. startScanAll picks the transport from Settings and finds devices, probing serial IDs 0
 * to 15 with test050 or asking SCSIConnection for a device list. For each device it sets the
 * shared selection in Data (useSCSI, id, scsiDevice), which getJBProperty reads on every query,
 * and then runs check050. check050 reads the firmware release first and loads the event tables for
 * it. It then runs each report section inside its own try/catch, so a failed query only ends its
 * own section. The static serial and FirmwareVersion fields are shared by all methods and are
 * overwritten for each device.
 */
package com.fenlatix.jbreport;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Vector;

/*
 * JBReport grabs data from a CDC050 Family jukebox and prints a summary report.
 */

public class JBReport {
	 
	
	
	/**
	 * Opened by startScanAll in serial mode and used by test050 and by getJBProperty when
	 * Data.useSCSI is false; SCSI mode never assigns it, so it keeps whatever value it already
	 * had.
	 */
	static Serial serial=null;
    
	/**
	 * Overwritten by check050 for each device; a null response stops that device's report before
	 * anything else is queried.
	 */
	static String FirmwareVersion="";
	/**
	 * Printed in the report header by startScanAll.
	 */
	static String JBReportVersion="v2.02";
	
	/**
	 * Assigned before GUI.startGUI runs, so the instance already exists when the GUI starts.
	 */
	public static JBReport jbReport=null;
	
	public static void main(String[] args) {
		
		jbReport=new JBReport();
		
		GUI.startGUI();
		
		
	}
	
    /*
     * Return NULL if no CDC050 Device found
     */
    public String test050(int id) throws Exception {
       
    	byte command[]=new byte[0];
    	// Probe frame: the first byte is 0x80 plus the device ID, so IDs 0 to 15 give 0x80 to
    	// 0x8F, followed by four fixed ASCII characters.
    	command= new byte[5];
		command[0]=(byte)(0x80+id);
		command[1]=(byte)'1';
		command[2]=(byte)'0';
		command[3]=(byte)'1';
		command[4]=(byte)'1';
		
		try {
			// Goes through serial directly rather than getJBProperty, so it does not depend on
			// Data.id; it must not be called before startScanAll has opened serial.
			return(serial.callFunction(command));
		}
		catch (Exception e) {
			// Any failure of the call, such as no answer at this ID, becomes null, which
			// startScanAll reports as no compatible jukebox.
			return(null);
		}
		

    }
    
    /*
     * Report status of the license key unit
     */
    public void licenseStatus() throws Exception {
       
       // The version and the raw status string are logged before any check, so they appear even
       // when decoding fails below.
       String LKU2Version = getJBProperty(CommandCodes.CDC050F_READ_LKU2_VERSION);
       Log.logln("LKU2 Version     :'"+LKU2Version+"'");
    	
	   String licenseStatusString=getJBProperty(CommandCodes.CDC050F_READ_SERIAL_NUMBER_LKU);
       Log.logln("License Status   :'"+licenseStatusString+"'");
	   
       String DBVersionHi=""; 
       String DBVersionLo="";
       int LevelUsed=0;
       int LicValid=0;
       int BoardUsed=0;
       int BoardMounted=0;
       int TargetMachine=0;
       int LicLevel=0;
       int SerialCountry=0;
       int SerialYear=0;
       int SerialMonth=0;
       int SerialDay=0;
       int SerialDayIndex=0;
       // The status must be 13 bytes written as 26 hex digits. Any other length logs an error and
       // skips all decoding. A null response throws here instead, and check050 logs that.
       if (licenseStatusString.length()!=26) {
    	   Log.logln("ERROR: invalid license length");
    	   return;	   
       }
      
       // Byte i occupies characters 2i and 2i+1; for example, byte 12 is characters 24 to 25. The
       // first two bytes are kept as raw hex text and the rest are parsed to values from 0 to 255.
       for (int i=0; i<13; i++) {
    	  try {
    	   String hex=licenseStatusString.substring((i*2),(i*2)+2);
    	   int nr=Integer.parseInt(hex, 16);
    	   
    	   switch(i) {
    	   	  case 0 : {
    	   	  	        DBVersionHi=hex;
    	   	  		    break;
    	   	  		   }
    	   	  case 1 : {
	   	  		        DBVersionLo=hex;
	   	  		        break;
	   	  		       }
    	   	  case 2 : {
		  	  		    LevelUsed=nr;
		  	  		    break;
	  	  		       }
    	   	  case 3 : {
		  	  		    LicValid=nr;
		  	  		    break;
	  	  		       }
    	   	  case 4 : {
		  	  		    BoardUsed=nr;
		  	  		    break;
	  	  		       }
    	   	  case 5 : {
		  	  		    BoardMounted=nr;
		  	  		    break;
	  	  		       }
    	   	  case 6 : {
		  	  		    TargetMachine=nr;
		  	  		    break;
	  	  		       }
    	   	  case 7 : {
		  	  		    LicLevel=nr;
		  	  		    break;
	  	  		       }
    	   	  case 8 : {
		  	  		    SerialCountry=nr;
		  	  		    break;
	  	  		       }
    	   	  case 9 : {
		  	  		    SerialYear=nr;
		  	  		    break;
	  	  		       }
    	   	  case 10 : {
		  	  		    SerialMonth=nr;
		  	  		    break;
	  	  		       }
    	   	  case 11 : {
		  	  		    SerialDay=nr;
		  	  		    break;
	  	  		       }
    	   	  case 12 : {
		  	  		    SerialDayIndex=nr;
		  	  		    break;
	  	  		       }  	    	   	   	   	   	   	   	   	   	   	   
    	   }
    	   
      	  }
      	  catch (Exception ex) {
      	   Log.logln(getErrorMessage(ex));
      	   return;
    	  }
       }
       
       // Joins the two raw pairs, so "01" and "2A" print as "012A".
       Log.logln("  DB Version     : "+DBVersionHi+DBVersionLo);
       
       String LicLevelString="UNKNOWN";
       // Codes 0 to 7 have names and any larger byte value prints as "strange"; the same table is
       // applied to LicLevel further down.
       switch (LevelUsed) {
           case 0 : {
	   	  	        LicLevelString="invalid";
	   		        break;
	   	  		   } 
    	   case 1 : {
  	  		        LicLevelString="full";
  		            break;
  		           }
    	   case 2 : {
	   	  		    LicLevelString="eCab upgr.";
	   	  		    break;
	   		       }
    	   case 3 : {
	   	  		    LicLevelString="eCab full";
	   	  		    break;
	   		       }
    	   case 4 : {
	   	  		    LicLevelString="upgradable";
	   	  		    break;
	   		       }
    	   case 5 : {
	   	  		    LicLevelString="LKU upgr.";
	   	  		    break;
	   		       }
    	   case 6 : {
	   	  		    LicLevelString="unknown 6";
	   	  		    break;
	   		       }
    	   case 7 : {
	   	  		    LicLevelString="unknown 7";
	   	  		    break;
	   		       }
	   default : {
      	   	  	    LicLevelString="strange";
      	   	  	    break;
         		  }
       }
      
	   String extra="";
	       
       // Only a value of exactly 1 counts as valid and gets '+'; every other value gets '-'.
       if (LicValid==1) {
    	   extra="+ ("+LicLevelString+")";
       }
       else {
    	        extra="- ("+LicLevelString+")";  
       }
       
       String LevelUsedleadingZero="";
       // Pads to two digits. For example, LevelUsed 3 with LicValid 1 prints "03+ (eCab full)".
       // Values of 100 or more print with three digits and no padding.
       if (LevelUsed < 10) {
    	   LevelUsedleadingZero="0";
       }
       
       Log.logln("  Level used     : "+LevelUsedleadingZero+ LevelUsed+extra);
       
       String BoardUsedString="UNKNOWN";
       // Board codes 0 to 5 are named; the identical table is repeated for BoardMounted below.
       switch (BoardUsed) {
           case 0 : {
	   	  	        BoardUsedString="unknown";
	   		        break;
	   	  		   } 
    	   case 1 : {
  	  		        BoardUsedString="NICE-1A";
  		            break;
  		           }
    	   case 2 : {
	   	  		    BoardUsedString="HIMPX_600-1A";
	   	  		    break;
	   		       }
    	   case 3 : {
	   	  		    BoardUsedString="HIMPX_ES-1A";
	   	  		    break;
	   		       }
    	   case 4 : {
	   	  		    BoardUsedString="NICE-2A";
	   	  		    break;
	   		       }  
    	   case 5 : {
	   	  		    BoardUsedString="LKU-1A";
	   	  		    break;
	   		       }
   	   default : {
	   	  	    BoardUsedString="strange";
	   	  	    break;
   		  }
       }
       
	   
	   Log.logln("  Board used     : "+BoardUsedString);
	   
       String BoardMountedString="UNKNOWN";
       switch (BoardMounted) {
           case 0 : {
	   	  	        BoardMountedString="unknown";
	   		        break;
	   	  		   } 
    	   case 1 : {
  	  		        BoardMountedString="NICE-1A";
  		            break;
  		           }
    	   case 2 : {
	   	  		    BoardMountedString="HIMPX_600-1A";
	   	  		    break;
	   		       }
    	   case 3 : {
	   	  		    BoardMountedString="HIMPX_ES-1A";
	   	  		    break;
	   		       }
    	   case 4 : {
	   	  		    BoardMountedString="NICE-2A";
	   	  		    break;
	   		       }  
    	   case 5 : {
	   	  		    BoardMountedString="LKU-1A";
	   	  		    break;
	   		       }
   	   default : {
	   	  	    BoardMountedString="strange";
	   	  	    break;
   		  }
       }
	   
	   Log.logln("  Board mounted  : "+BoardMountedString);
      
      // the remaining fields are only reported for an LKU-1A board
      if (5!=BoardMounted) {
      	return;
      }
      
      
      String TargetMachineString="UNKNOWN";
      // Codes 0 to 10 have fixed texts and any other value prints "UNKOWN !!".
      switch (TargetMachine) {
          case 0 : {
	  	  	        TargetMachineString="UNKNOWN  0";
		           break;
	  	  		   } 
   	   case 1 : {
 	  		        TargetMachineString="UNKNOWN  1";
 		            break;
 		           }
   	   case 2 : {
	  		    TargetMachineString="DISC 2500";
	  		    break;
	  		 }  
   	   case 3 : {
			    TargetMachineString="DISC 3000";
			    break;
			 }
   	   case 4 : {
			    TargetMachineString="DISC 4000";
			    break;
      	     }
   	   case 5 : {
	 	  		    TargetMachineString="UNKNOWN  5";
	 	  		    break;
	 		 }  
   	   case 6 : {
			    TargetMachineString="DISC 6000";
			    break;
			 }  
   	   case 7 : {
			    TargetMachineString="DISC 7000";
			    break;
			 }  
	   case 8 : {
			    TargetMachineString="DISC PDD 3000";
			    break;
		     }
	   case 9 : {
		        TargetMachineString="DISC PDD 4000";
		        break;
	   	     }
	   case 10 : {
			    TargetMachineString="DISC PDD 7000";
			    break;	
		     }
	   	   	    
	  default : {
	      	    TargetMachineString="UNKOWN !!";
	      	    break;
	  		  }
      }
      
	   Log.logln("  Target Machine : "+TargetMachineString);
	   
	   // Reuses LicLevelString, which already holds the LevelUsed text, so it is reset before the
	   // second lookup.
	   LicLevelString="UNKNOWN";
	   switch (LicLevel) {
	       case 0 : {
	  	  	        LicLevelString="invalid";
	  		        break;
	  	  		   } 
		   case 1 : {
		  	  		        LicLevelString="full";
		  		            break;
		  		           }
		   case 2 : {
		  	  		    LicLevelString="eCab upgr.";
		  	  		    break;
		  		       }
		   case 3 : {
		  	  		    LicLevelString="eCab full";
		  	  		    break;
		  		       }
		   case 4 : {
		  	  		    LicLevelString="upgradable";
		  	  		    break;
		  		       }
		   case 5 : {
		  	  		    LicLevelString="LKU upgr.";
		  	  		    break;
		  		       }
		   case 6 : {
		  	  		    LicLevelString="unknown 6";
		  	  		    break;
		  		       }
		   case 7 : {
		  	  		    LicLevelString="unknown 7";
		  	  		    break;
		  		       }
		  default : {
		     	   	  	    LicLevelString="strange";
		     	   	  	    break;
		        		  }
	      }
	     
	   String LicLevelleadingZero="";
	   if (LicLevel < 10) {
	     	   LicLevelleadingZero="0";
	   }
	      
	   Log.logln("  License Level  : "+LicLevelleadingZero+LicLevel+ 
			                     " ("+LicLevelString+")"		   
			   );
	   
	   String CountryString="UNKNOWN";
	   // Only two country bytes are mapped to a letter; every other value prints "?".
	   switch (SerialCountry) {
	       case 0x01 : {
	  	  	        CountryString="U";
	  		        break;
	  	  		   }
	       case 0x31 : {
  	  	   	        CountryString="G";
  		            break;
  	  		       }  
	       default : {
	      	   CountryString="?";
	      	   break;
	  		  }
	   }
	  
	   
	   // Year, month and day are padded to two digits, while the day index gets two zeros below 10
	   // and one zero from 10 to 99.
	   String SerialYearleadingZero="";
	   if (SerialYear < 10) {
		   SerialYearleadingZero="0";
	   }

	   String SerialMonthleadingZero="";
	   if (SerialMonth < 10) {
		   SerialMonthleadingZero="0";
	   }

	   String SerialDayleadingZero="";
	   if (SerialDay < 10) {
		   SerialDayleadingZero="0";
	   }

	   String SerialDayIndexleadingZero="";
	   if (SerialDayIndex < 100) {
		   SerialDayIndexleadingZero="0";
	   }

	   if (SerialDayIndex < 10) {
		   SerialDayIndexleadingZero+="0";
	   }
	   
	   // The year is printed after a fixed "20". For example, country 0x31, year 9, month 3, day
	   // 15 and index 7 print "G-2009-03-15-007".
	   Log.logln("  Serial Number  : "+CountryString+"-20"+
	      		           SerialYearleadingZero+SerialYear+         		
	      		       "-"+SerialMonthleadingZero+SerialMonth+
	      		       "-"+SerialDayleadingZero+SerialDay+
	      		       "-"+SerialDayIndexleadingZero+SerialDayIndex 		
	      	     );	   
    }
        	
    /*
     * Report Lift Reference Temperature Value
     */
    public void tempLiftReference() throws Exception {   
	   // The whole response is read as one hex number. For example, "1E" prints as "30",
	   // right-aligned in two columns. A null or non-hex response throws to check050.
	   String hex=getJBProperty(CommandCodes.CDC050F_READ_TEMP_LIFT_OFFSET);
	   int nr=Integer.parseInt(hex, 16);
	   Log.logln("Temp.Lift Offset: "+addLeadingChars(""+nr,' ',2));
    }
    
    /*
     * Pad a String on the left with the given character
     */
    public static String addLeadingChars(String string, char prefix, int length) {
    	// Prepends the character until the length is reached. Strings that are already long enough
    	// are returned unchanged rather than cut, so ("7",' ',3) gives "  7" and ("1234",' ',2)
    	// gives "1234".
    	String result=string;
    	while(result.length() < length) {
    		result =  prefix+result;
    	}
    	return result;
    	
    }
    
    /*
     * Pad a String on the right with the given character
     */
    public static String addTrailingChars(String string, char prefix, int length) {
    	// Same rule as addLeadingChars but appends: ("12",' ',4) gives "12  ".
    	String result=string;
    	while(result.length() < length) {
    		result =  result+prefix;
    	}
    	return result;
    	
    }
    
    /*
     * Report Lift Reference 
     */
    public void liftReference() throws Exception {   
	   String LiftRefString = getJBProperty(CommandCodes.CDC050F_READ_LIFT);
	   Log.logln ("Lift References:"+LiftRefString);
	   // Steps through the response in two-digit pairs. The first pair is the reference and each
	   // later pair is numbered i/2, so "0A141E" prints Reference 10, Adjustment 1: 20 and
	   // Adjustment 2: 30. An odd-length response makes the last substring throw.
	   for (int i=0; i< LiftRefString.length(); i+=2 ) {
		   String hex=LiftRefString.substring(i, i+2);
		   int nr=Integer.parseInt(hex, 16);
		   int c=nr & 0xFF;
		   if (i==0) {
			   Log.logln("  Reference: "+addLeadingChars(""+c,' ',2));
		   }
		   else {
	           Log.logln("  Adjustment "+addLeadingChars(""+i/2,' ',2)+": "+addLeadingChars(""+c,' ',4)); 
		   }
	   }
     }
    
    /*
     * Report Picker Reference 
     */
    public void pickerReference() throws Exception {   
	   String PickerRefString = getJBProperty(CommandCodes.CDC050F_READ_PICKER);
	   // Only an exact 12-digit answer, three 16-bit values of four hex digits each, is reported;
	   // any other length logs nothing at all, not even the raw string.
	   if (PickerRefString.length()==12) {   
		   int w1=Integer.parseInt(PickerRefString.substring(0, 4),16);
		   int w2=Integer.parseInt(PickerRefString.substring(4, 8),16);
		   int w3=Integer.parseInt(PickerRefString.substring(8, 12),16);
		   Log.logln("Picker References:"+PickerRefString);
		   Log.logln("  Outer: "+w1);
		   Log.logln("  Inner: "+w2);
		   Log.logln("  Total: "+w3);
	   } 
    }
    
    /*
     * Report Self Test Status
     * w1: state
     * w2: Cycles Test 1
     * w3: Cycles Test 2
     * d1: Start Time
     * d2: End   Time
     * b1: Last Offset
     * b2: Failure Offset
     * b3: Last Test
     */
    public void selfTestStatus() throws Exception {   
	   String SelfTestStatusString = getJBProperty(CommandCodes.CDC050F_SEFT_TEST_READ_STATUS);
	   // The 34 digits split as three 4-digit words, two 8-digit values and three 2-digit bytes
	   // (12 + 16 + 6). Any other length produces no output.
	   if (SelfTestStatusString.length()==34) {   
		   
		   int w1=Integer.parseInt(SelfTestStatusString.substring(0, 4), 16);
		   int w2=Integer.parseInt(SelfTestStatusString.substring(4, 8), 16);
		   int w3=Integer.parseInt(SelfTestStatusString.substring(8, 12), 16);
		   // The 8-digit fields are parsed as int, so only values up to 7FFFFFFF are accepted;
		   // anything higher throws, and check050 logs the error.
		   int d1=Integer.parseInt(SelfTestStatusString.substring(12, 20), 16);
		   int d2=Integer.parseInt(SelfTestStatusString.substring(20, 28), 16);
		   int b1=Integer.parseInt(SelfTestStatusString.substring(28, 30), 16);
		   int b2=Integer.parseInt(SelfTestStatusString.substring(30, 32), 16);
		   int b3=Integer.parseInt(SelfTestStatusString.substring(32, 34), 16);
		   
		   String SelfTestStateString="";
		   // States 0 to 4 have names and any other value is shown as "UNKNOWN".
		   switch(w1) {
		       case 0  : {
		       	         SelfTestStateString="aborted";
		       	         break;
		       }
               case 1: {	       
	                      SelfTestStateString="passed";
	                      break;
	               }
               case 2: {
		                  SelfTestStateString="failed";
		                  break;
	               }
               case 3: {
	                      SelfTestStateString="void";
	                      break;
	            }
               case 4: {
	                      SelfTestStateString="ready";
	                      break;
	            }            
               default: {
		                  SelfTestStateString="UNKNOWN";
		                  break;
	               }
 	    }       
		   
		   Log.logln("Self Test Log:");
		   Log.logln("  State         : "+SelfTestStateString);
		   Log.logln("  Cycles Test 1 : "+w2);
		   Log.logln("  Cycles Test 2 : "+w3);
		   Log.logln("  Start Time    : "+d1);
		   Log.logln("  End   Time    : "+d2);
		   Log.logln("  Last Offset   : "+b1);
		   Log.logln("  Failure Offset: "+b2);
		   Log.logln("  Last Test     : "+b3);
	   }
    }
    
    /*
     * Get the number of trays containing media
     * 
     * trays can be in the Bays of the jukebox
     * trays may contain media or not
     *
     */
    public int GetFullTrayCount() throws Exception {
    	int FullTrayCount=0;
    	
    	// Each call re-reads the layout. Its first six characters hold the front, rear and center
    	// bay counts as hex pairs, and a shorter or null layout throws.
    	String LayoutString  = getJBProperty(CommandCodes.CDC050F_READ_LAYOUT);

    	int NoFrontBays=Integer.parseInt(LayoutString.substring(0,2),16);
    	int NoRearBays=Integer.parseInt(LayoutString.substring(2,4),16);
        int NoCenterBays=Integer.parseInt(LayoutString.substring(4,6),16);
        
        // Bay address 1 is front, 2 is rear and 3 is center; checkLayout and reportComponents use
        // the same numbering.
        for (int Adr=1; Adr <= 3; Adr ++ ) {
        	int NoBays=0;
        	switch(Adr) {
        	   case 1 : {
        	   	         NoBays=NoFrontBays;
        	   	         break;
        	            }
           	   case 2 : {
     	   	             NoBays=NoRearBays;
     	   	             break;  
        	            }
           	   case 3 : {
     	   	             NoBays=NoCenterBays;
     	   	             break; 
        	            }
        	
        	}
        	
        
            for (int i=NoBays; i>=1; i=i-1) {
			  String Parameter =  "";
			  String ComponentTypeString="";
			  // The bay parameter is the address digit followed by the bay number in lower-case
			  // hex, so rear bay 11 gives "2b" and bay 16 gives "110".
			  Parameter=""+Adr+Integer.toHexString(i);
			  ComponentTypeString = getJBProperty(CommandCodes.CDC050F_READ_COMPONENT_TYPE +Parameter);
		      ComponentTypeString=ComponentTypeString.substring(0,2);
        	  // A first character of '3' selects the 0x3x types, which ComponentName lists as
        	  // magazines and packs.
        	  if ( ComponentTypeString.charAt(0)-48 == 3 )  {
				      String PCS = null; 
				      // Unlike reportComponents, this query appends the bay parameter after the
				      // two-character type.
				      PCS = getJBProperty(CommandCodes.CDC050F_READ_PACK_CONTENTS_EXT+ComponentTypeString+Parameter);
				      int len=PCS.length();
					  int PC;
					  int count=0;
					  // Each content entry is four characters, and an entry whose first hex pair
					  // equals 3 counts as one full tray. A trailing fragment shorter than four
					  // characters is ignored.
					  while ((count+4) <= len) {
					      PC = Integer.parseInt(PCS.substring(count,count+2),16);
					      if ( 3 == PC ) {
						     FullTrayCount++;
					      }
					      count+=4;
			          }
        	  }
        	}
       	}
      	return FullTrayCount; 
    }
    
    /*
     * Get the total number of occurences of a given component type
     */
    public int GetComponentCount(int ComponentType) throws Exception {
    	int ComponentCount=0;
    	
    	// Re-reads the layout and issues one type query per bay on every call, so each of the nine
    	// calls in checkLayout repeats the full walk.
    	String LayoutString  = getJBProperty(CommandCodes.CDC050F_READ_LAYOUT);

    	int NoFrontBays=Integer.parseInt(LayoutString.substring(0,2),16);
    	int NoRearBays=Integer.parseInt(LayoutString.substring(2,4),16);
        int NoCenterBays=Integer.parseInt(LayoutString.substring(4,6),16);
        
        for (int Adr=1; Adr <= 3; Adr ++ ) {
        	int NoBays=0;
        	switch(Adr) {
        	   case 1 : {
        	   	         NoBays=NoFrontBays;
        	   	         break;
        	            }
           	   case 2 : {
     	   	             NoBays=NoRearBays;
     	   	             break;  
        	            }
           	   case 3 : {
     	   	             NoBays=NoCenterBays;
     	   	             break; 
        	            }
        	
        	}
        	
        	int i=NoBays;
        	
            while( i>=1 ) {
			  String Parameter =  "";
			  String ComponentTypeString="";
			  int CurrComponentType=0;
			  Parameter=""+Adr+Integer.toHexString(i);
			  ComponentTypeString = getJBProperty(CommandCodes.CDC050F_READ_COMPONENT_TYPE +Parameter);
		      ComponentTypeString=ComponentTypeString.substring(0,2);
		      // The first two characters are parsed as hex and compared as a number, so "32"
		      // matches 0x32 whether the reply uses upper or lower case.
		      CurrComponentType=Integer.parseInt(ComponentTypeString, 16);
              if (ComponentType == CurrComponentType) {
            	  ComponentCount +=1;
              }
              i -=1;
        	}
       	}
      	return ComponentCount; 
    }   
    
    public static String ComponentName(String ComponentTypeString)
		
	throws Exception {
		String ComponentNameString="";
		
		// Only the first two characters are used, and a shorter string throws. Matching is
		// case-sensitive against upper-case hex, so "0a" gives "UNKNOWN Device -0a-".
		ComponentTypeString = ComponentTypeString.substring(0,2);
		if ( ComponentTypeString.equals("00") ) { ComponentNameString = "DISABLED"     ; } 
		else if ( ComponentTypeString.equals("01") ) { ComponentNameString = "Disabled 1"     ; } 
		else if ( ComponentTypeString.equals("02") ) { ComponentNameString = "Disabled 2"     ; } 
		else if ( ComponentTypeString.equals("03") ) { ComponentNameString = "Disabled 3"     ; } 
		else if ( ComponentTypeString.equals("04") ) { ComponentNameString = "Disabled 4"     ; } 
		else if ( ComponentTypeString.equals("05") ) { ComponentNameString = "Disabled 5"     ; }
		else if ( ComponentTypeString.equals("06") ) { ComponentNameString = "Disabled 6"     ; }
		else if ( ComponentTypeString.equals("07") ) { ComponentNameString = "Disabled 7"     ; }
		else if ( ComponentTypeString.equals("08") ) { ComponentNameString = "Disabled 8"     ; }
		else if ( ComponentTypeString.equals("09") ) { ComponentNameString = "Disabled 9"     ; }
		else if ( ComponentTypeString.equals("0A") ) { ComponentNameString = "Disabled A"     ; }
		else if ( ComponentTypeString.equals("0B") ) { ComponentNameString = "Disabled B"     ; }
		else if ( ComponentTypeString.equals("0C") ) { ComponentNameString = "Disabled C"     ; }
		else if ( ComponentTypeString.equals("0D") ) { ComponentNameString = "Disabled D"     ; }
		else if ( ComponentTypeString.equals("0E") ) { ComponentNameString = "Disabled E"     ; }
		else if ( ComponentTypeString.equals("0F") ) { ComponentNameString = "Flipping Device"; }
		else if ( ComponentTypeString.equals("11") ) { ComponentNameString = "Mailslot"        ; }		
		else if ( ComponentTypeString.equals("21") ) { ComponentNameString = "CD/DVD-ROM"     ; }
		else if ( ComponentTypeString.equals("22") ) { ComponentNameString = "CD/DVD-Recorder"; }
		else if ( ComponentTypeString.equals("23") ) { ComponentNameString = "DVD-RAM"        ; }
		else if ( ComponentTypeString.equals("24") ) { ComponentNameString = "PDD"            ; }  			
		else if ( ComponentTypeString.equals("31") ) { ComponentNameString = "Magazine (15 Slots)"; }
		else if ( ComponentTypeString.equals("32") ) { ComponentNameString = "Pack (15 Slots)"     ; }
		else if ( ComponentTypeString.equals("33") ) { ComponentNameString = "Magazine (50 Slots)"; }
		else if ( ComponentTypeString.equals("41") ) { ComponentNameString = "Printer"         ; }
		else { ComponentNameString = "UNKNOWN Device "+"-"+ComponentTypeString+"-"; };
		 
		return ComponentNameString;
	}
    
    
    
    
    /**
     * Reports the bays at one address from the highest number down to 1. The first character of
     * the type string chooses the details: '2' for drives, '3' for packs and magazines, '1' for
     * mailslots and '0' for disabled bays.
     */
    public void reportComponents(int Adr, int NumberOfBays, boolean VerboseMEMTRAK) throws Exception {
	  int i=NumberOfBays;
	  
	  while( i>=1 ) {
		  String Parameter =  "";
		  String ComponentTypeString="";
		  Parameter=""+Adr+Integer.toHexString(i);
		  ComponentTypeString = getJBProperty(CommandCodes.CDC050F_READ_COMPONENT_TYPE +Parameter);
		  // The bay number is zero-padded to two digits here, while the query parameter above uses
		  // hex.
		  Log.logln("    Bay "+Adr+"."+addLeadingChars(""+i,'0',2)+" is a ["+ComponentTypeString+"] = '"+ComponentName(ComponentTypeString)+"'");
		  
		  if ( ComponentTypeString.charAt(0)-48 == 2 )  {
 				Log.logln("        Type/Vendor  :"+getJBProperty(CommandCodes.CDC050F_READ_DRIVE_NAME_STRING+ComponentTypeString));
 				String cp=null;
 				cp=getJBProperty(CommandCodes.CDC050F_READ_DRIVE_NAME_ID+ComponentTypeString);
 				Log.logln("        Adapter Type :"+cp);  
 				// The adapter type is parsed as a decimal number, and only values above 32 read
 				// the extra usage counters. A non-numeric reply throws and ends the rest of this
 				// address's report.
 				if ( Integer.parseInt(cp) > 32 ) {
 					long PowerOnTime=0;
 					long LoadedTime=0;
 					long LoadCycles=0;
					cp=getJBProperty(CommandCodes.CDC050F_READ_DRIVE_GDA_INFO+ComponentTypeString);
					if ( cp != null ) {
						// The counters are three 8-hex-digit fields in a 24-character reply; any
						// other length skips them without a message.
						if ( (cp.length()==24) ) {
	 						PowerOnTime=Integer.parseInt(cp.substring(0, 8), 16);
	 						LoadedTime=Integer.parseInt(cp.substring(8, 16), 16);
	 						LoadCycles=Integer.parseInt(cp.substring(16, 24), 16);	
	 						Log.logln("        Power-on Time:"+PowerOnTime);  
	 						Log.logln("        Loaded Time  :"+LoadedTime);  
	 						Log.logln("        Load Cycles  :"+LoadCycles);  
						}					
					}
 				}
  				Log.logln("        SCSI ID      :"+getJBProperty(CommandCodes.CDC050F_READ_DRIVE_SCSI_ID+ComponentTypeString));  
 				Log.logln("        Status       :"+getJBProperty(CommandCodes.CDC050F_READ_DRIVE_STATUS+ComponentTypeString));  
 				Log.logln("        Unload Perm  :"+getJBProperty(CommandCodes.CDC050F_READ_DRIVE_UNLOAD_PERM+ComponentTypeString));  				
		  }
		  
		  if ( ComponentTypeString.charAt(0)-48 == 3 )  {

				int NoTrays=0;
 				// The size is read as a decimal tray count for the verbose loop and then queried
 				// again for display.
 				NoTrays=Integer.parseInt(getJBProperty(CommandCodes.CDC050F_READ_COMPONENT_SIZE+ComponentTypeString));
 				Log.logln("        Size          :"+getJBProperty(CommandCodes.CDC050F_READ_COMPONENT_SIZE+ComponentTypeString));
 				Log.logln("        Status        :"+getJBProperty(CommandCodes.CDC050F_READ_PACK_STATUS+ComponentTypeString));
 				// Only a second character of '2', which is type 0x32 "Pack (15 Slots)", is queried
 				// for permission.
 				if ( ComponentTypeString.charAt(1)-48 == 2) {
 					   Log.logln("        Permission    :"+getJBProperty(CommandCodes.CDC050F_READ_PACK_PERM+ComponentTypeString));
 				}
 				Log.logln("        Inserted      :"+getJBProperty(CommandCodes.CDC050F_READ_PACK_INSERTED+ComponentTypeString));
 				String PCS = null; 
 				Log.log("        Contents Ext. :");
 				PCS = getJBProperty(CommandCodes.CDC050F_READ_PACK_CONTENTS_EXT+ComponentTypeString);
				int j=0;
				int len=PCS.length();
				long FullTrayCount=0;
				long PC;
				char S2;
				char SI;
				int count=0;
				// Each four-character entry gives a hex content code in its first two characters,
				// and its fourth character maps '0' to A, '1' to B, '-' to '-' and anything else
				// to '?'. The code prints in decimal followed by the letter, so "0300" shows as
				// "3A", and a '.' follows every fifth entry.
				while ((count+4) <= len) {
					 SI='!';
					 PC = Integer.parseInt(PCS.substring(count,count+2),16);
					 S2=  PCS.charAt(count+3);
				     if ( 3 == PC ) {
						 FullTrayCount++;
					 }
					 switch(S2) 
					 {
					       case '0': {SI='A'; break;}
						   case '1': {SI='B'; break;}
						   case '-': {SI='-'; break;}
						   default: {SI='?';}
					   }
					   
					   Log.log(PC);
					   Log.log(SI);
					   if (j % 5 == 4) {
						    Log.log(".");
					   	}
					   count+=4;
					   j++;
				   }
		 		 Log.logln("");
		 		 Log.logln("        Full Trays    :"+FullTrayCount);
 			     Log.logln("        Pack ID       :"+getJBProperty(CommandCodes.CDC050F_READ_PACK_ID+ComponentTypeString));	 
			 
 			     if (VerboseMEMTRAK) {
					Log.logln("        MemTrak Format:"+getJBProperty(CommandCodes.CDC050F_READ_PACK_MEMTRAK_FORMAT+ComponentTypeString));  
					Log.logln("        MemTrak PIN   :"+getJBProperty(CommandCodes.CDC050F_READ_PACK_MEMTRAK_PIN+ComponentTypeString));  
					Log.logln("        MemTrak Case  :"+getJBProperty(CommandCodes.CDC050F_READ_PACK_MEMTRAK+ComponentTypeString)); 
					Log.logln("        Tray  C   xC  Pos. TEF  TP  MemTrack...");
 				    String ArgString="";
 					 // Reuses j, which the contents loop left at its entry count, as the tray
 					 // counter. The argument is the type followed by a two-digit tray number, so
 					 // type "32" and tray 7 give "3207".
 					 for (j=1; j<=NoTrays; j=j+1 ) {
 						ArgString=ComponentTypeString+addLeadingChars(""+j,'0',2);
 						Log.logln("          "+addLeadingChars(""+j,' ',2)+":");
 						Log.log("  "+getJBProperty(CommandCodes.CDC050F_READ_TRAY_CONTENTS_EXT+ArgString)); 
 						Log.log("  "+getJBProperty(CommandCodes.CDC050F_READ_TRAY_POSITION+ArgString)); 
 						Log.log("  "+getJBProperty(CommandCodes.CDC050F_READ_TRAY_INSERTED+ArgString)); 
 						Log.log("  "+getJBProperty(CommandCodes.CDC050F_READ_TRAY_EXPORT_PERM+ArgString)); 
 						Log.log("  "+getJBProperty(CommandCodes.CDC050F_READ_TRAY_MEMTRAK+ArgString)); 
 						Log.logln();   			
 					 }
					Log.logln("");
 			     }
 			     Log.logln(""); 
			   
		  } else {
				  // Drive types also reach this branch after their details above, and since their
				  // first character is neither '1' nor '0' they only print the blank line at the
				  // end.
				  if ( ComponentTypeString.charAt(0)-48 == 1 )  {					
  					Log.logln("        Status   :"+getJBProperty(CommandCodes.CDC050F_READ_ELEMENT_STATUS+ComponentTypeString));  
   					Log.logln("        Load Perm:"+getJBProperty(CommandCodes.CDC050F_READ_MS_LOAD_PERM +ComponentTypeString));
    				Log.logln(""); 
   				  } 
				  else {       
					  if ( ComponentTypeString.charAt(0)-48 == 0 )  {					
							// Compares against 0x30, the character '0', so only type "00" is
							// labelled as not applicable.
							if (ComponentTypeString.charAt(1)==0x30) {
								Log.logln("        Bay Element is N/A");
							}
							Log.logln(""); 
   				    } else {
  					           Log.logln(""); 
  					       }
				  }		  
		  }	   
		  i=i-1;	  
	  }
    }
    
    public void checkLayout(boolean VerboseMEMTRAK) throws Exception {
        String LayoutString="";
        Log.logln("");
        
        LayoutString = getJBProperty(CommandCodes.CDC050F_READ_LAYOUT);
        // The raw layout is logged before the null check, so a null reply prints as 'null' and
        // then ends the method.
        Log.logln("Layout:'"+LayoutString+"'");
        
        if (LayoutString==null) {
           return;
        }
        
        // Exactly three hex pairs are required; any other length returns without reporting any
        // bays.
        if (LayoutString.length()!=6) {
        	return;
        }
        
    	
    	int NoFrontBays=Integer.parseInt(LayoutString.substring(0, 2),16);
    	int NoRearBays=Integer.parseInt(LayoutString.substring(2, 4),16);
        int NoCenterBays=Integer.parseInt(LayoutString.substring(4, 6),16);

        if (NoFrontBays > 0) {
        	Log.logln("  "+addLeadingChars(""+NoFrontBays,' ',2)+"  front bays detected");
        }
        
        if (NoRearBays > 0) {
        	Log.logln("  "+addLeadingChars(""+NoRearBays,' ',2)+"   rear bays detected");
        }
        
        if (NoCenterBays > 0) {
        	Log.logln("  "+addLeadingChars(""+NoCenterBays,' ',2)+" center bays detected");
        }
        
        int NoMS=0;
        int NoFlipper=0;
        int NoPk15=0;
        int NoMg15=0;
        int NoMg50=0;
        int NoReader=0;
        int NoWriter=0;
        int NoDVDRAM=0;
        int NoPDD=0;
        int NoFullTrays=0;
        int TrayCount=0;
        Log.logln("");
        // These codes match the ComponentName table: 0x0F flipper, 0x11 mailslot, 0x31 to 0x33
        // packs and magazines, and 0x21 to 0x24 drives.
        int COMPONENT_TYPE_FLIPPER=0x0F;
        int COMPONENT_TYPE_MAILSLOT=0x11;
        int COMPONENT_TYPE_15_TRAY_PACK=0x32;
        int COMPONENT_TYPE_15_TRAY_MAGAZINE=0x31;
        int COMPONENT_TYPE_50_TRAY_MAGAZINE=0x33;
        int COMPONENT_TYPE_CDDVD_ROM=0x21;
        int COMPONENT_TYPE_CDDVD_RECORDER=0x22;
        int COMPONENT_TYPE_DVD_RAM=0x23;
        int COMPONENT_TYPE_PDD=0x24;
        NoFlipper=GetComponentCount(COMPONENT_TYPE_FLIPPER);
        NoMS=GetComponentCount(COMPONENT_TYPE_MAILSLOT);
        NoPk15=GetComponentCount(COMPONENT_TYPE_15_TRAY_PACK);
        NoMg15=GetComponentCount(COMPONENT_TYPE_15_TRAY_MAGAZINE);
        NoMg50=GetComponentCount(COMPONENT_TYPE_50_TRAY_MAGAZINE);
        NoReader=GetComponentCount(COMPONENT_TYPE_CDDVD_ROM);
        NoWriter=GetComponentCount(COMPONENT_TYPE_CDDVD_RECORDER);
        NoDVDRAM=GetComponentCount(COMPONENT_TYPE_DVD_RAM);
        NoPDD=GetComponentCount(COMPONENT_TYPE_PDD);
        NoFullTrays=GetFullTrayCount();
        Log.logln("  "+addTrailingChars((""+NoMS),' ',4)+" Mailslot(s)."); 
        Log.logln("  "+addTrailingChars((""+NoFlipper),' ',4)+" Flipping Units(s)."); 
        Log.logln("");
        Log.logln("  "+addTrailingChars((""+NoPk15),' ',4)+" 15 Tray Packs.");
        Log.logln("  "+addTrailingChars((""+NoMg15),' ',4)+" 15 Tray Magazines.");
        Log.logln("  "+addTrailingChars((""+NoMg50),' ',4)+" 50 Tray Magazines.");
        Log.logln("");
        Log.logln("  "+addTrailingChars((""+NoReader),' ',4)+" CD/DVD-ROM Drives.");
        Log.logln("  "+addTrailingChars((""+NoWriter),' ',4)+" CD/DVD-Recorder Drives.");
        Log.logln("  "+addTrailingChars((""+NoDVDRAM),' ',4)+" DVD-RAM Drives.");
        Log.logln("  "+addTrailingChars((""+NoPDD),' ',4)+" PDD Drives.");
        Log.logln("");
        // Capacity is 15 slots per 15-tray pack or magazine and 50 per 50-tray magazine, so 2
        // packs, 1 Mg15 and 1 Mg50 give 30 + 15 + 50 = 95.
        TrayCount=NoPk15*15+NoMg15*15+NoMg50*50;
        Log.logln("  "+addTrailingChars((""+TrayCount),' ',4)+" slots available");
        Log.logln("  "+addTrailingChars((""+NoFullTrays),' ',4)+" slots Full");
        Log.logln("");
        
        // Sections with zero bays are skipped; the front, rear and center sections use addresses
        // 1, 2 and 3.
        if (NoFrontBays > 0) {
     	   Log.logln("  Front:");
           reportComponents(1, NoFrontBays, VerboseMEMTRAK);
        }
        
  	    if (NoRearBays > 0) {
  		   Log.logln("  Rear:");
           reportComponents(2, NoRearBays, VerboseMEMTRAK);
  	    }
		
    	if (NoCenterBays > 0) {
     	  	Log.logln("  Center:");
            reportComponents(3, NoCenterBays, VerboseMEMTRAK);
    	}
        
    }

    /*
     * Report the EventCounter
     */
    public void eventCounter() throws Exception {
	 	Log.logln("");
	 	Log.logln("");
    	
	   String eventData  = getJBProperty(CommandCodes.CDC050F_EVENT_READ_COUNTER);
	   
	   Log.logln ("Event Counter:");
	   Log.logln ("--------------");
	   Log.logln("");
	   Log.logln ("EventCounterDump: '" + eventData + "'");
	   Log.logln("");

	   // each entry: 4 hex digits event code, 4 hex digits count
	   while( eventData.length() >= 8 )
	   {
	      // Consumes one 8-digit entry per pass, so "00050012" gives code 5 and count 18. A
	      // remainder shorter than 8 digits is ignored.
	      String codeString = eventData.substring(0,8);
	   
	      int code = Integer.parseInt(codeString.substring(0,4), 16); 
	      int count = Integer.parseInt(codeString.substring(4,8), 16);
	   
  		String code6=addLeadingChars(""+code,' ',6);
  		String count12=addLeadingChars(""+count,' ',12);
	      
		  String text = "UNKNOWN";
	      // Looks the code up in the tables check050 loaded for this firmware; a code with no text
	      // prints "UNKNOWN".
	      text = Event.getTextForCode(code);
	      if ( text == null ) {
		     text = "UNKNOWN";
	      }
	      Log.logln(code6+":   "+ count12+"   "+text);
		  eventData = eventData.substring(8);
	   }
    
    }   
    
    /*
     * Report the OperationCounter
     */
    public void operationCounter() throws Exception {
	 	Log.logln("");
	 	
	   String eventData  = getJBProperty(CommandCodes.CDC050F_EVENT_READ_OPERATION);
	   
	   Log.logln ("Operation Counter:");
	   Log.logln ("------------------");
	   Log.logln("");
	   Log.logln ("OperationCounterDump: '" + eventData + "'");
	   Log.logln("");

	   // each entry: 4 hex digits operation code, 8 hex digits count
	   while( eventData.length() >= 12 )
	   {
		  String text = null;
	      
	      // Entries are 12 digits: "000A0000012C" gives code 10 and count 300. Counts above
	      // 7FFFFFFF throw from the int parse, and check050 logs the error.
	      String codeString = eventData.substring(0,12);
	   
	      int code = Integer.parseInt(codeString.substring(0,4), 16); 
	      int count = Integer.parseInt(codeString.substring(4,12), 16);
	   
  		String code6=addLeadingChars(""+code,' ',6);
  		String count12=addLeadingChars(""+count,' ',12);
	    
	      // Uses the same text lookup as the event counter.
	      text = Event.getTextForCode(code);
	      if ( text == null ) {
		     text = "UNKNOWN";
	      }
	      
	      Log.logln(code6+":   "+count12+"   "+text);
	      	   
		eventData = eventData.substring(12);
	   }
	}

    /*
     * Report last known 4 sensor fail traces
     */
    public void sensorFailTrace() throws Exception {
	 	Log.logln("");

    	Log.logln("Sensor Fail Trace:");
    	Log.logln("------------------");
    	
	    // Reads the four trace slots by appending "01" to "04" to the command and logs each raw
	    // reply without decoding it.
	    String value = getJBProperty(CommandCodes.CDC050F_READ_SENSOR_FAIL_TRACE + "01");
	    Log.logln("DUMP 01: " + "'"+ value+"'");
	    value = getJBProperty(CommandCodes.CDC050F_READ_SENSOR_FAIL_TRACE + "02");
	    Log.logln("DUMP 02: " + "'"+ value+"'");
	    value = getJBProperty(CommandCodes.CDC050F_READ_SENSOR_FAIL_TRACE + "03");
	    Log.logln("DUMP 03: " + "'"+ value+"'");
	    value = getJBProperty(CommandCodes.CDC050F_READ_SENSOR_FAIL_TRACE + "04");
	    Log.logln("DUMP 04: " + "'"+ value+"'"); 	   
    }

    
    /*
     * CDC050 jukebox report
     */
    public void check050(boolean verboseMEMTRAK, boolean eventsOnly, boolean clearTraceAndCounter) throws Exception {

       // Clears the shared sense list in SCSI mode, so the warning block at the end only holds
       // entries added while this device was being queried.
       if ( Data.useSCSI ) Data.senseData.clear();
       
       // Outside any try block, so an exception here leaves check050. In startScanAll that lands
       // in the outer catch and stops the remaining devices.
       FirmwareVersion=getJBProperty(CommandCodes.CDC050F_READ_FIRMWARE_RELEASE);
 	   
       if (FirmwareVersion==null) {
     	  Log.logln("Error: No firmware version found");
    	  return;
       }
 	   
 	   /* Load Event Tables for the reported firmware version */
       Event.init(serial);
 	   // Must run after the firmware release is known; the event list and both counter reports
 	   // look up their texts in these tables.
 	   Event.loadEventTable(FirmwareVersion);
 	   
       Log.logln("------------------------------------");
       
       // Each group of queries has its own catch, so one failed query skips only the remaining
       // lines of that group.
       try {
    	   Log.logln("VendorID         :'"+getJBProperty(CommandCodes.CDC050F_READ_VENDOR_ID)+"'");
           Log.logln("ProductID        :'"+getJBProperty(CommandCodes.CDC050F_READ_PRODUCT_ID)+"'");      
           Log.logln("RevisionLevel    :'"+getJBProperty(CommandCodes.CDC050F_READ_PRODUCT_REVISION_LEVEL)+"'");
           Log.logln("Production Date  :'"+getJBProperty(CommandCodes.CDC050F_READ_PRODUCTION_DATE)+"'");      
           Log.logln("Part Number      :'"+getJBProperty(CommandCodes.CDC050F_READ_PART_NUMBER)+"'");      
           Log.logln("Serial Number    :'"+getJBProperty(CommandCodes.CDC050F_READ_SERIAL_NUMBER)+"'"); 
       }   
       catch (Exception e) {
    	   Log.logln(getErrorMessage(e));
       }

       try {
    	   licenseStatus();
       }   
       catch (Exception e) {
  	       Log.logln(getErrorMessage(e));
       }
        	
	    try {
	    	   Log.logln("Firmware Release :'"+FirmwareVersion+"'");
	    	   Log.logln("Firmware Date    :'"+getJBProperty(CommandCodes.CDC050F_READ_FIRMWARE_DATE)+"'");      
		       Log.logln("Jukebox SCSIID   :'"+getJBProperty(CommandCodes.CDC050F_READ_JUKEBOX_SCSI_ID)+"'");
		       Log.logln("Machine Defaults :'"+getJBProperty(CommandCodes.CDC050F_READ_MACHINE_DEFAULTS)+"'");
		       Log.logln("PIN Normal Mode  :'"+getJBProperty(CommandCodes.CDC050F_READ_PIN_NORMAL)+"'");
		       Log.logln("PIN Service Mode :'"+getJBProperty(CommandCodes.CDC050F_READ_PIN_SERVICE)+"'");
		}   
	    catch (Exception e) {
		   Log.logln(getErrorMessage(e));
		}
	    
	    try {
	    if (verboseMEMTRAK) {
               Log.logln("MemTrak JB Mode  :'"+getJBProperty(CommandCodes.CDC050F_READ_MEMTRAK_JB_MODE)+"'"); 
	       }   
		}
	    catch (Exception e) {
		   Log.logln(getErrorMessage(e));
		}
               
	    try {     
   	        Log.logln("Auto Disk        :'"+getJBProperty(CommandCodes.CDC050F_READ_DRIVE_AUTO_DISK)+"'"); 
   	        Log.logln("Auto Start       :'"+getJBProperty(CommandCodes.CDC050F_READ_DRIVE_AUTO_START)+"'");
   	        Log.logln("Event Version    :'"+getJBProperty(CommandCodes.CDC050F_EVENT_READ_STATUS)+"'");
   	        Log.logln("TCP/IP Config    :'"+getJBProperty(CommandCodes.CDC050F_READ_IP_CONFIG)+"'");
   	        Log.logln("HALT Cntrl State :'"+getJBProperty(CommandCodes.CDC050F_READ_HALTCONTROL_STATE)+"'");
   	        Log.logln("MS AutoClose Time:'"+getJBProperty(CommandCodes.CDC050F_READ_MS_AUTOCLOSE_TIME)+"'");
   	    }   
	    catch (Exception e) {
	       Log.logln(getErrorMessage(e));
	    }
	    
	    // When eventsOnly is set, the lift, picker, self-test and layout sections are skipped, but
	    // the event, counter and sensor sections still run.
	    if (!eventsOnly) {
		    /*
		     *  Report Temp. Lift Reference
		     */	
		    
	        try {
	           Log.logln("");
	    	   tempLiftReference();
	        }   
		    catch (Exception e) {
		    	Log.logln(getErrorMessage(e));
		    }
		   
		   /*
	        *  Report Lift Reference
	        */		    	
		    
	        try {
	           Log.logln("");
	           liftReference();
	        }   
		    catch (Exception e) {
			   Log.logln(getErrorMessage(e));
		    }
		    
	        /*
	         *  Report Picker Reference
	         */
		    
	        try {
	           Log.logln("");
			   pickerReference();
	        }   
		    catch (Exception e) {
		        Log.logln(getErrorMessage(e));
		    }	
		     

		     /*
		      *  Report Self Test Status
		      */
			    
	        try {
	          Log.logln("");
			  selfTestStatus();
	        }   
		    catch (Exception e) {
			   Log.logln(getErrorMessage(e));
		    }	
	    

		   /*
            *  Report Layout 
            */
		   
 	       try {
 	    	  Log.logln("");
              checkLayout(verboseMEMTRAK);
           }   
	       catch (Exception e) {
	    	  Log.logln(getErrorMessage(e));
	       }
  	  
        }     
        
	   /*
        *  Report EventTraceBuffer
        */

        try {
           Event.eventList();
        }   
	    catch (Exception e) {
	    	  Log.logln(getErrorMessage(e));
	    }

	   /*
        *  Report Event Counter
        */
	    try {
	       eventCounter();
	    }   
	    catch (Exception e) {
    	  Log.logln(getErrorMessage(e));
        }

	    /*
	     *  Report Operation Counter 
	     */
	     
	    try {
  	       operationCounter();
  	    }   
  	    catch (Exception e) {
  	    	  Log.logln(getErrorMessage(e));
  	    }
  	    
  	    /*
  	     * Sensor Fail Trace
  	     */
  	    try {
  	       sensorFailTrace();
  	    }   
  	    catch (Exception e) {
  	    	  Log.logln(getErrorMessage(e));
  	    }
	    
		/*
		 * Clear the EventTraceBuffer and EventCounter
		 */
	    if ( clearTraceAndCounter ) {
            try {
               Log.logln("");
               Log.logln("Clear EventTraceBuffer and EventCounter....");
	           getJBProperty(CommandCodes.CDC050F_EVENT_RESET_BUFFER);
	           getJBProperty(CommandCodes.CDC050F_EVENT_RESET_COUNTER);
	        }   
  		    catch (Exception e) {
  		    	  Log.logln(getErrorMessage(e));
  		    }
	    }
	    
		/*
		 * SCSI mode: report Sense Data
		 */

		if ( Data.useSCSI ) {
		
			// Prints one block per sense entry gathered since the list was cleared at the start of
			// this method, with the codes shown in hex.
			if (Data.senseData.size() > 0 ) {
				Log.logln("");				
				Log.logln("**********************************************");
				Log.logln("**  WARNING: JUKEBOX RETURNED SENSE CODE:  ***");
				Log.logln("**********************************************");
				for (SenseCodeData senseCodeData : Data.senseData) {
		    	  Log.logln("Sense key           :0x"+Integer.toHexString(senseCodeData.senseKey));
		    	  Log.logln("Sense code          :0x"+Integer.toHexString(senseCodeData.additionalSenseCode));
		    	  Log.logln("Sense code qualifier:0x"+Integer.toHexString(senseCodeData.senseCodeQualifier));
		    	  Log.logln("Description         :"+senseCodeData.getDescription());
		    	  Log.logln();
				}
			}		
		}		
    }

	
	 /*
	 *  Scan all connections for CDC050 devices
	 */
	public void startScanAll() {
    try {
	 	// Start time for the elapsed-seconds line at the end of the scan.
	 	long timeStart=(new Date()).getTime();
	 	 
	 	Log.logln("Version        :JBReport "+JBReportVersion);
   	    Log.logln("Execution Date :"+(new Date()));
    	Log.logln("Connect using  :"+Settings.getSettings().port);
   	    Log.logln("Quickmode      :"+(Settings.getSettings().quick?"YES":"NO"));
	    Log.logln("EventsOnly     :"+(Settings.getSettings().eventsOnly?"YES":"NO"));
    	
  		// Settings decides the transport: serial mode probes IDs on one port, while SCSI mode uses
  		// the devices that SCSIConnection returns.
  		if ( !Settings.getSettings().useScsi() ) {
  			serial = Serial.startSerial(Settings.getSettings().port);		
  			// If the port cannot be opened, the scan ends here, before any probing or timing
  			// output.
  			if (serial == null) {
  				Log.logln("Error openng "+Settings.getSettings().port);
  				return;
  			}	
	  	
  			Log.logln("\nScanning ID 0 to 15");
	           
	  		int i;
	  		String TestRes;
  		    Vector<Integer> scs050Found = new Vector<Integer>();
	      
  		    // Probes IDs 0 to 15. In quick mode the counter is set to 16 after the first hit,
  		    // which ends the loop.
  		    for (i=0;i<16;i=i+1)
	         {
	      	   if (i<10) { Log.log("ID0"+i+": ");} else {Log.log("ID"+i+": ");}
	      	   
	    	   TestRes=test050(i);
	      	   
				if (TestRes!=null)
				{
					Log.logln("CDC050 Family Jukebox Found");
					scs050Found.add(i);
				   if (Settings.getSettings().quick) i=16;
				} else {	
					Log.logln("No Compatible Jukebox Found");
				}
	      
	      	   
	         }	 
		  		        
		 			
	         Log.logln("\n\n");
	         
	         for (Integer integer : scs050Found) {
	         	int id = integer;
          		Log.logln("Check CDC050 Family at RS232 ID  "+id+":");
		        // Sets the shared selection before check050, because getJBProperty reads
		        // Data.useSCSI and Data.id on every query.
		        Data.useSCSI = false;
		        Data.id =id; 
        		check050(false, Settings.getSettings().eventsOnly, false);
		    }
         } else {
   		     Vector<SCSIDevice> jukeboxes = SCSIConnection.scanDevices();
   		     for (SCSIDevice scsiDevice : jukeboxes) {
		    	// Selects this SCSI device for getJBProperty; serial is not used on this path.
		    	Data.useSCSI = true;
		    	Data.scsiDevice = scsiDevice;
		    	check050(false, Settings.getSettings().eventsOnly, false);
		     }   		     
	     }
	      
	     long timeStop=(new Date()).getTime();
		 // The cast applies to the millisecond difference before the division, so 12345 ms prints
		 // as 12 seconds.
		 int seconds=(int)(timeStop-timeStart)/1000;
		 Log.logln("");
		 Log.logln("");
		 Log.logln("Elapsed seconds: "+seconds);

    }   
    catch (Exception e) {
	       // Any exception that escapes, including one from check050's firmware read, ends the
	       // whole scan and is logged with its stack trace.
	       Log.logln(getErrorMessage(e));
    }
    
}
 

/**
 * Send command to the currently selected jukebox and return response.
 * @param command the command string to send
 * @return the response of the jukebox
 * @throws Exception
 */
public static String getJBProperty(String command) throws Exception{
	// Routes each command by the current Data selection. Serial mode needs serial to be open and
	// Data.id to be set first.
	if (Data.useSCSI) {
		return SCSIConnection.getSCSIProperty(Data.scsiDevice, command);
	} else {
		return serial.getProperty(Data.id, command);
	}
}

public static String getErrorMessage(Throwable aThrowable) {
	// Captures the full stack trace as text and places it after the exception message, which
	// prints as "null" when the exception has no message.
	Writer result = new StringWriter();
	PrintWriter printWriter = new PrintWriter(result);
	aThrowable.printStackTrace(printWriter);        
	return "ERROR: "+aThrowable.getMessage()+":\n"+result.toString();
}    
 
}
