/*
 * Loads event descriptions from the *EVN files in the working directory into one static table
 * keyed by decimal event code. It then reads the device's event buffer and writes one formatted
 * log line per event. loadEventTable must run before eventList, or parseEvent finds no text and
 * logs every event as not found. eventList asks for the extended buffer first. If Data.lastCES is
 * nonzero after that request, it switches to the older buffer and its shorter record layout.
 */
package com.fenlatix.jbreport;

import com.fenlatix.bls.gui.util.Util;

import java.io.File;
import java.util.Hashtable;

/*
 * PERFORMS ALL EVENT RELATED TASKS TO CREATE THE REPORT*/


public class Event{
	/**
	 * Maps the decimal code string to its EventData. Lookups build the key with code+"", so the
	 * file must write codes in plain decimal without leading zeros, for example "4097" and not
	 * "04097".
	 */
	private static Hashtable events = new Hashtable();
	private static Serial serial = null;
    
	public static void init(Serial _serial)
	{
     serial = _serial;
	}
    
	public static boolean tableIsEmpty(){
		if(events.size()==0)
			return true;
		return false;
	}
    
	/**
	 * Clears the table first, so each call replaces all earlier entries. Each line is read as
	 * code,length,text; for example 4097, 2, "Temp high" gives code "4097", length "2" and text
	 * Temp high.
	 */
	public static void loadEvents(String filedata){
		EventData vEventData;
        
		events.clear();    
		for( String line : filedata.split("\n")){ //line for repeating through the file row by row
         
			line = line.trim();
			if(line.startsWith("//"))//comment sign
				continue;
			// extract the data
			int pos1, pos2;
            
			pos1 = line.indexOf(",");
			// A value of -1 (no comma) or 0 (empty code) skips the line; the same rule at the
			// second comma rejects an empty length.
			if(pos1<=0)
				continue;
			String code = line.substring(0,pos1).trim();
			line = line.substring(pos1+1);
            
			pos2 = line.indexOf(",");
			if(pos2<=0)
				continue;
            
			String lengthText =line.substring(0,pos2).trim();
			String text =line.substring(pos2+1).trim();
            
			// Drops the first and last characters (the surrounding quotes) only when the text is
			// longer than two characters.
			if(text.length()>2)
			{
				text =text.substring(1,text.length()-1);
			}
            
            //create event data instance, store in hastable-------------
			vEventData = new EventData();
            
			vEventData.code = code;
			vEventData.length = lengthText;
			vEventData.text = text;
			// A repeated code overwrites the earlier line's entry.
			events.put(code,vEventData);
            
		}
	}
	
	/**
	 * Returns null when the decimal code is not in the table.
	 */
	public static String getTextForCode(int code)
	{
		EventData data = (EventData)events.get(code+"");
            
		if(data==null)
			return null;
            
		return data.text;
	}
    
	public static void loadEventTable(String firmware){ //loads the event tables whose associated firmwares match
		Log.logln ("Reading Event Description Files:");
		
		// Uppercased so the match is case-insensitive, because each pattern is uppercased too.
		firmware = firmware.trim().toUpperCase();
        
		File dir = new File("."); //lists the files of the working directory
		File[] files = dir.listFiles();
        
		for(File file : files) //looks for *EVN files
		{
			String filename = file.getName();
            
			if(!filename.toUpperCase().endsWith("EVN"))
				continue;
            
			String filedata = Util.loadFile(filename);
			for(String line : filedata.split("\n"))//line for repeating through the file row by row
			{
				// Not trimmed, so the header must start at the first column of its line.
				if(!line.startsWith("Associated Firmwares:"))
					continue;
                
				line = line.substring("Associated Firmwares:".length());
                
				for(String fw : line.split(","))
				{
						fw = fw.trim();
						fw = fw.toUpperCase();
						// Turns * into the regex .* and then uses matches, which must cover the
						// whole string. For example, AB* matches AB12 but not XAB12, and any other
						// regex characters in the pattern act as regex.
						fw = fw.replaceAll("\\*", ".*");
                        
						if(firmware.matches(fw))
						{
							Log.logln("Using event file:"+filename);
							// Each match reloads the table, and loadEvents clears it first. So the
							// last matching file in listFiles order is the one kept.
							loadEvents(filedata);
						}
					}
				}
			}
	}
    
    
	public static void parseEvent(String argFrmtString, String codeStr, String ArgString)
	{
		String code6;
		// The hex code is turned into decimal to match the table key; for example "1001" becomes
		// 4097.
		int code = Integer.parseInt(codeStr,16);//converts the hex event code into an integer
		EventData eventData = (EventData)events.get(code + ""); //looks up the event description
		if(eventData==null)
		{
			Log.logln("Unable to find event text for event:"+argFrmtString+":"+codeStr + ArgString);
			return;
		}
        
        
        //event, check data size
		int argLen = Integer.parseInt(eventData.length)*2;
		// The length field counts bytes, and each byte is two hex characters; for example, length
		// 3 requires 6 characters.
		if(ArgString.length()!=argLen)
		{
			Log.logln("Invalig arguments size, required size: "+argLen+" for event:"+argFrmtString+":"+codeStr + ArgString);
			return;
		}
        
        
       int argFrmt = Integer.parseInt(argFrmtString);
       // Right-aligns the decimal code in six columns.
       code6 = JBReport.addLeadingChars(code + "", ' ', 6);
        
       if(argFrmt==0)
       {
       	Log.logln (code6+":                              "+eventData.text );
       }
       else if(argFrmt==1)
       {
        
       	int h1=0, ep=0, eb=0;
       	h1 = Integer.parseInt(ArgString,16);
       	// One byte splits into quotient and remainder by 36. For example, 0x4B = 75 prints E=2.03.
       	ep = h1/36;
       	eb = h1%36;
       	String eb2 = JBReport.addLeadingChars(eb+"", '0', 2);
        
       	Log.logln (code6+":   E="+ep+"."+eb2+"                     "+eventData.text );
       }
       else if(argFrmt==2)
       {
       	int h1=0, h2=0;
       	int tp=0, tb=0, tt=0;
       	// The first byte splits by 36 and the second prints as-is. For example, "2505" gives 37 →
       	// 1.01 and 5 → T=1.01.05.
       	h1 = Integer.parseInt(ArgString.substring(0,2),16);
       	h2 = Integer.parseInt(ArgString.substring(2,4),16);
       	tp = h1/36;
       	tb = h1%36;
       	tt = h2;
       	String tb2 = JBReport.addLeadingChars(tb+"", '0', 2);
       	String tt2 = JBReport.addLeadingChars(tt+"", '0', 2);
        
       	Log.logln (code6+":   T="+tp+"."+tb2+"."+tt2+"                  "+eventData.text );
       }
       else if(argFrmt==3)
       {
       	int h1=0, h2=0, h3=0;
       	int ep=0, eb=0, tp=0, tb=0, tt=0;
       	h1 = Integer.parseInt(ArgString.substring(0,2),16);
       	h2 = Integer.parseInt(ArgString.substring(2,4),16);
       	h3 = Integer.parseInt(ArgString.substring(4,6),16);
       	// Byte one gives E, and bytes two and three give T, using the same 36 split as formats 1
       	// and 2.
       	ep = h1/36;
       	eb = h1%36;
       	tp = h2/36;
       	tb = h2%36;
       	tt = h3;
       	String eb2 = JBReport.addLeadingChars(eb+"", '0', 2);
       	String tb2 = JBReport.addLeadingChars(tb+"", '0', 2);
       	String tt2 = JBReport.addLeadingChars(tt+"", '0', 2);
        
       	Log.logln (code6+":   E="+ep+"."+eb2+"     T="+tp+"."+tb2+"."+tt2+"       "+eventData.text );
       }
       else if(argFrmt==4)
       {
       	int h1=0, h2=0, h3=0, h4=0;
       	int t1p=0, t1b=0, t1t=0;
       	int t2p=0, t2b=0, t2t=0;
       	h1 = Integer.parseInt(ArgString.substring(0,2),16);
       	h2 = Integer.parseInt(ArgString.substring(2,4),16);
       	h3 = Integer.parseInt(ArgString.substring(4,6),16);
       	h4 = Integer.parseInt(ArgString.substring(6,8),16);
        
       	// Two T triples, each built from a byte pair the same way as format 2.
       	t1p = h1/36;
       	t1b = h1%36;
       	t1t = h2;
       	t2p = h3/36;
       	t2b = h3%36;
       	t2t = h4;
       	String t1t2 = JBReport.addLeadingChars(t1t+"", '0', 2);
       	String t1b2 = JBReport.addLeadingChars(t1b+"", '0', 2);
       	String t2t2 = JBReport.addLeadingChars(t2t+"", '0', 2);
       	String t2b2 = JBReport.addLeadingChars(t2b+"", '0', 2);
        
       	Log.logln (code6+":   T1="+t1p+"."+t1b2+"."+t1t2+"   "+
       		"T2="+t2p+"."+t2b2+"."+t2t2+" "+eventData.text);
            
       }
       else if(argFrmt==6)
       {
       	int h1 = 0;
       	long h2=0;
           
       	h1 = Integer.parseInt(ArgString.substring(0,4),16);
       	// The second value is four bytes, read as a long so codes above 0x7FFFFFFF do not
       	// overflow. For example, "000A00000100" prints N=10 and @=256.
       	h2 = Long.parseLong(ArgString.substring(4,12),16);
           
       	String h1_6 = JBReport.addTrailingChars(h1+"", ' ', 6);
       	String h2_10 = JBReport.addTrailingChars(h2+"", ' ', 10);
           
       	Log.logln (code6+":   N="+h1_6+"   @="+h2_10+"    "+eventData.text);
       }
       else
       {
       	// Any other selector, such as 5, prints the hex code next to the decimal one, plus the raw
       	// argument hex.
       	Log.logln (code6+" ("+codeStr+"): "+
               eventData.text+" - "+ArgString);
       }
   }
    
   /**
    * The older layout has no format selector, so the argument hex is printed raw, padded to 12
    * characters.
    */
   public static void parseEventOld(String codeStr, String ArgString)
   {
   	String code6;
   	int code = Integer.parseInt(codeStr,16);
   	EventData eventData = (EventData)events.get(code+"");
   	if(eventData==null)
   	{
   		Log.logln("Unable to find event text for event:"+codeStr + ArgString);
   		return;
   	}
        
        
        //event, check data size
   	int argLen = Integer.parseInt(eventData.length)*2;
   	if(ArgString.length()!=argLen)
   	{
   		Log.logln("Invalig arguments size, required size: "+argLen+" for event:"+codeStr + ArgString);
   		return;
   	}
        
        
   	code6 = JBReport.addLeadingChars(code+"", ' ', 6);
   	Log.logln (code6+":"+JBReport.addTrailingChars(ArgString, ' ', 12)+ " "+eventData.text);
   }
    
    
    
    
   ///////////////////////////Event List Handling///////////////////////////////////////////
   public static void eventList() throws Exception{
   //two EventReportMode
   //INFO:  gets event strings from CommandCodes.CDC050F_EVENT_READ_BUFFER_X or
   //			  CommandCodes.CDC050F_EVENT_READ_BUFFER
            	
   	String events = "";
            
   	Log.logln ("");        
    
   	boolean NewEventReportMode = true;
    //try the new Event report mode using 
    //CommandCodes.CDC050F_EVENT_READ_BUFFER_X
            
   	events = JBReport.getJBProperty(CommandCodes.CDC050F_EVENT_READ_BUFFER_X);
            
   	// A nonzero completion status left by the previous request means the extended read failed.
   	if(Data.lastCES!=0)
   	{
   		//fall back to the old mode using CommandCodes.CDC050F_EVENT_READ_BUFFER
   		Log.logln ("");
   		Log.logln ("CommandCodes.CDC050F_EVENT_READ_BUFFER_X failed with CES:"+Data.lastCES+", trying CommandCodes.CDC050F_EVENT_READ_BUFFER....\n");
   		Log.logln (".");
                
   		events = JBReport.getJBProperty(CommandCodes.CDC050F_EVENT_READ_BUFFER);
   		Log.logln("events(2):"+events);
                
   		NewEventReportMode = false;
   	}
   	else
   	{
   		// Drops the three leading characters of the extended reply before the records.
   		events = events.substring(3);          
   	}            
            
   	Log.logln ("Event List:");
   	Log.logln ("-----------");
   	Log.logln ("");
        
   	Log.logln("EventDump: '"+events+"'");
   	Log.logln("");
    
   	if (NewEventReportMode)//new mode
   	{
   		// Records are split on ; and then on ,; a blank line is logged after each ;-group.
   		for(String pair : events.split(";"))
   		{
   			for(String event : pair.split(","))
   			{
   				// Each record has its own try, so one malformed record is logged and the loop goes
   				// on to the next.
   				try
   				{
   					if (event.length()>0)
   					{
   						// Record layout: a two-character decimal format, one ignored character at
   						// index 2, four hex code characters at indexes 3–6, then the argument hex.
   						// For example, "01x10014B" gives format 1, code 4097 and args 4B.
   						String argFmt = event.substring(0,2);
   						String codeStr = event.substring(3, 7);
   						String codeStrPart2 = event.substring(7);
                            
   						parseEvent(argFmt, codeStr, codeStrPart2);
   					}
   				}
   				catch(Exception ex)
   				{
   					ex.printStackTrace();
   					Log.logln ("Unable to parse event:"+event);
   				}
   			}
   			Log.logln ("");
   		}
   	}
   	else//old mode
   	{
   		for(String pair : events.split(";"))
   		{
   			for(String event : pair.split(","))
   			{
   				try
   				{
   					if (event.length()>0)
   					{
   						// Old record layout: four hex code characters directly followed by the
   						// argument hex.
   						String codeStr = event.substring(0,4);
   						String codeStrPart2 = event.substring(4);
                            
   						parseEventOld(codeStr, codeStrPart2);
   					}
   				}
   				catch(Exception ex)
   				{
   					ex.printStackTrace();
   					Log.logln ("Unable to parse event:"+event);
   				}
   			}
   			Log.logln ("");
   		}                
        
   	}
   }//////////////////////END OF EVENT LIST HANDLING/////////////////////////
}
