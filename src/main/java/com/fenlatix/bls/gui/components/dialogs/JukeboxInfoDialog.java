/*
 * Shows a paged, read-only information dialog for a jukebox and its enabled drives. load() asks
 * the native API for drive and jukebox details, turns each tab-separated "FIELD\tvalue" line into
 * a display row, and fills jbInfo (page 0) and one driveInfo list per enabled drive (pages 1..n).
 * loadPage() swaps in a new JTable for the current pageNr. Next and Prev step through the pages
 * and wrap around. The LED buttons appear only on drive pages and send the page number as the
 * drive number.
 */
package com.fenlatix.bls.gui.components.dialogs;

import com.fenlatix.bls.gui.api.GUIApiClient;
import com.fenlatix.bls.gui.components.DenderCheck;
import com.fenlatix.bls.gui.components.dialogs.jubeboxData.Bay;
import com.fenlatix.bls.gui.components.dialogs.jubeboxData.BayDrive;
import com.fenlatix.bls.gui.database.JukeboxConfiguration;
import com.fenlatix.bls.gui.res.Resource;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTable;

public class JukeboxInfoDialog extends DiscDialog
{
	private static final long serialVersionUID = 1L;
	
  /**
   * Kept as fields, unlike the other buttons, because loadPage has to show or hide them whenever
   * the page changes.
   */
  DialogButton ledOnButton = new DialogButton();
  DialogButton ledOffButton = new DialogButton();
  
  /**
   * Page 0 is the jukebox page; page n >= 1 is the n-th enabled drive, and n is also the drive
   * number sent to the native calls. maxPages is 2 until load() sets it to 1 plus the drive count.
   */
  public int pageNr = 0;
  public int maxPages = 2;
  
	public JukeboxInfoDialog()
	{
		// The null layout set below means every child needs explicit bounds: the navigation
		// buttons share the row at y=400, and the LED buttons sit above Prev/Next at y=340.
		setSize(505,454);
		
		addTitle(Resource.get("DIALOG:INFORMATION_TITLE"));
		
		setLayout(null);		
		
    // An empty press handler; with a listener attached, presses on the dialog's own area go to
    // this handler rather than on to components beneath.
    addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent mb)
      {
      }
    });
    		
		
		DialogButton cancelButton = new DialogButton();
		
		cancelButton.setBounds(10,400, 140,46);				
		cancelButton.setText(Resource.get("DIALOG:INFORMATION_CLOSE"));
		
		add(cancelButton);		
		
		cancelButton.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent mb)
			{
				// Every button in this dialog passes its press event and action to
				// DenderCheck.processInThreadAfterDenderCheck instead of calling the action
				// directly.
				DenderCheck.processInThreadAfterDenderCheck(mb,new Runnable()
				{
					public void run()
					{
						closePressed();
					}
				});
			}
		});
    
    
    DialogButton nextButton = new DialogButton();
    
    nextButton.setBounds(350,400, 140,46);				
    nextButton.setText(Resource.get("DIALOG:INFORMATION_NEXT"));
    
    add(nextButton);    
    
    nextButton.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent mb)
      {
        DenderCheck.processInThreadAfterDenderCheck(mb,new Runnable()
        {
          public void run()
          {
            next();
          }
        });
      }
    }); 
    
    
    DialogButton prevButton = new DialogButton();
    
    prevButton.setBounds(205,400, 140,46);        
    prevButton.setText(Resource.get("DIALOG:INFORMATION_PREV"));
    
    add(prevButton);    
    
    prevButton.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent mb)
      {
        DenderCheck.processInThreadAfterDenderCheck(mb,new Runnable()
        {
          public void run()
          {
            prev();
          }
        });
      }
    }); 
    
    
    ledOnButton.setBounds(350,340,140,46);
    ledOnButton.setText("Led On");
    
    add(ledOnButton);
    
    ledOnButton.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent mb)
      {
        DenderCheck.processInThreadAfterDenderCheck(mb,new Runnable()
        {
          public void run()
          {
            ledOn();
          }
        });
      }
    }); 
    
    
    ledOffButton.setBounds(205,340,140,46);
    ledOffButton.setText("Led Off");
    
    add(ledOffButton);
    
    ledOffButton.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent mb)
      {
        DenderCheck.processInThreadAfterDenderCheck(mb,new Runnable()
        {
          public void run()
          {
            ledOff();
          }
        });
      }
    }); 
	}
	
	   
  /**
   * Column names ("Field", "Value") shared by the tables of all pages.
   */
  private Vector header = new Vector();
  
  private JTable table;
  
  /**
   * Each row is a two-element Vector of display name and value, the row format JTable(Vector,
   * Vector) expects. driveInfo has one row list per enabled drive, indexed by drive number minus
   * one.
   */
  private Vector jbInfo = new Vector();
  private Vector[] driveInfo = new Vector[0];
  
  /**
   * Rebuilds every page from scratch and resets to page 0, so repeated calls do not pile up rows.
   * Any exception inside the try is printed and stops loading at that point, but loadPage still
   * runs afterwards.
   */
  public void load()
  {
    //load information from jukebox
    
    pageNr = 0;
    
    jbInfo = new Vector();
    header = new Vector();   
    
    maxPages = 2;
    
    try
    {
      header.add("Field");
      header.add("Value");
      
      
      int driveCount = 0;
      
      // First pass: counts the enabled BayDrive bays to size driveInfo and maxPages. For example,
      // two enabled drives give three pages.
      Vector<Bay> bays = JukeboxConfiguration.getBays();
      
      for(Bay bay : bays)
      {
        if(bay.getEnabled())
        {
          if(bay instanceof BayDrive)
          {
            driveCount++;
          }
        }
      }
      
      driveInfo = new Vector[driveCount];
      
      maxPages = 1 + driveCount; //jukebox + drives
      
      
      driveCount = 0;
      
      // Second pass, in the same bay order, so the n-th enabled drive fills driveInfo[n-1] and is
      // queried as drive n.
      bays = JukeboxConfiguration.getBays();
      
      for(Bay bay : bays)
      {
        if(bay.getEnabled())
        {
          if(bay instanceof BayDrive)
          {
            driveInfo[driveCount] = new Vector();
            
            int driveNr = driveCount + 1;
            
            
            String fileline = GUIApiClient.callNativeStringFunction("DRIVE_INFO",""+driveNr,"","","","");
            
            // A null reply is treated like an empty one, so that drive's page gets no rows.
            if(fileline == null)
            {
              fileline = "";
            }
            
            
            // Lines with fewer than two tab-separated parts are skipped, including the single
            // empty part that an empty reply splits into. Any parts after the second are ignored.
            // Example: "TEMP\t 41 " trims to "41" and is shown as "Temperature" with "41 Degrees
            // Celsius".
            for(String line : fileline.split("\n"))
            {
              String [] parts = line.split("\t");
              
              if(parts.length > 1)
              {
                String field = parts[0];
                String displayName = field;
                
                String value = parts[1].trim();
                
                // Known codes get readable names and, for some, units. Unknown codes are shown as
                // received. The checks are separate ifs, so at most one matches each field.
                if(field.equals("VENDOR"))
                {
                  displayName = "Vendor";
                }
                
                if(field.equals("PRODUCT"))
                {
                  displayName = "Product";
                }
                
                if(field.equals("FW_REV"))
                {
                  displayName = "FW Release";
                }
                              
                if(field.equals("SERIAL"))
                {
                  displayName = "Serial";
                }
                
                if(field.equals("GDA_HW_VERSION"))
                {
                  displayName = "GDA HW Version";
                }             
                
                if(field.equals("GDA_FW_VERSION"))
                {
                  displayName = "GDA FW Version";
                }            
                
                if(field.equals("5V"))
                {
                  displayName = "5V";
                  value += " V";
                }
                
                if(field.equals("12V"))
                {
                  displayName = "12V";
                  value += " V";
                }
                
                if(field.equals("TEMP"))
                {
                  displayName = "Temperature";
                  value += " Degrees Celsius";
                }
                
                // Both time fields arrive as a count of minutes and are scaled by getReadableTime.
                if(field.equals("POWERON_TIME"))
                {
                  displayName = "Poweron Time";
                  value = getReadableTime(value);
                }
                               
                if(field.equals("LOADED_TIME"))
                {
                  displayName = "Loaded Time";
                  value = getReadableTime(value);
                }
                
                if(field.equals("DRIVE_LOADS"))
                {
                  displayName = "Drive Loads";
                }
                
                if(field.equals("DRIVE_LOAD_ERRORS"))
                {
                  displayName = "Drive Load Errors";
                }
                
                if(field.equals("DRIVE_UNLOAD_ERRORS"))
                {
                  displayName = "Drive Unload Errors";
                }
                
                
                Vector row = new Vector();
                row.addElement(displayName);
                row.addElement(value);
                
                driveInfo[driveCount].add(row);
              }
            }
            
            driveCount++;
          }
        }
      }
      
      
      // Jukebox rows for page 0. A null reply again gives an empty list.
      String fileline = GUIApiClient.callNativeStringFunction("GET_JUKEBOX_INFO","","","","","");
      
      if(fileline == null)
      {
        fileline = "";
      }
      
      
      for(String line : fileline.split("\n"))
      {
        String [] parts = line.split("\t");
        
        if(parts.length > 1)
        {
          String field = parts[0];
          String displayName = field;
          
          // Lines whose field is exactly this dashed separator produce no row.
          if(!field.equals("-------------"))
          {          
          
            if(field.equals("VENDOR_ID"))
            {
              displayName = "Vendor";
            }
            
            if(field.equals("PRODUCT_ID"))
            {
              displayName = "Product";
            }
            
            if(field.equals("PRODUCT_REV"))
            {
              displayName = "Product Revision";
            }
            
            
            if(field.equals("PRODUCT_RV_LEVEL"))
            {
              displayName = "Product RV Level";
            }
           
            if(field.equals("PRODUCT_DATE"))
            {
              displayName = "Product Date";
            }
            
            if(field.equals("PART_NUMBER"))
            {
              displayName = "Part number";
            }
            
            if(field.equals("SERIAL_NUMBER"))
            {
              displayName = "Serial Number";
            }
            
            if(field.equals("FW_RELEASE"))
            {
              displayName = "FW Release";
            }
            
            if(field.equals("FW_DATE"))
            {
              displayName = "FW Date";
            }
            
            if(field.equals("DRIVE_VENDOR_ID"))
            {
              displayName = "Drive Vendor ID";
            }
            
            if(field.equals("STORAGES_COUNT"))
            {
              displayName = "Slot count";
            }
            
            if(field.equals("MLSL_COUNT"))
            {
              displayName = "Mailslot Count";
            }
            
            if(field.equals("DRIVE_COUNT"))
            {
              displayName = "Drive Count";
            }
            
            if(field.equals("ACCESS_LEVEL"))
            {
              displayName = "Access Level";
            }
            
            if(field.equals("TEMPERATURE"))
            {
              displayName = "Temperature";
            }
            
            if(field.equals("FIRMWARE_INFO"))
            {
              displayName = "Firmware Info";
            }
            
            if(field.equals("LOG_LEVEL"))
            {
              displayName = "Log Level";
            } 
            
            if(field.equals("CONTROLLER_FW"))
            {
              displayName = "Controller Firmware";
            }
            
            // Covers the codes SMARTPACK_ID_0 through SMARTPACK_ID_9. Higher numbers keep their
            // raw code as the display name.
            for(int smartpackNr = 0;smartpackNr < 10;smartpackNr++)
            {
              if(field.equals("SMARTPACK_ID_"+smartpackNr))
              {
                displayName = "Smartpack ID ("+smartpackNr+")";
              }
            }
            
            // Unlike the drive values, jukebox values are shown untrimmed.
            String value = parts[1];
            
                    
            Vector row = new Vector();
            row.addElement(displayName);
            row.addElement(value);
            
            jbInfo.add(row);
          }
        }
      }
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    
    loadPage();
  }

  /**
   * Picks a unit by size. 120 is under 2880, so it gives "120 minutes". 5000 is under 20160, so it
   * gives 5000/60 = "83 hours". 30000 gives 30000/60/24 = "20 days". Integer division drops
   * remainders.
   */
  private String getReadableTime(String value)
  {
    try
    {
      long minutes = Long.parseLong(value);
      
      if(minutes < (48*60)) //2 days
      {
        return minutes+" minutes";
      }
      
      if(minutes < (14*24*60)) //2 weeks
      {
        long hours = minutes / 60;
        return hours+" hours";
      }
      
      long days = (minutes / 60) / 24;
      return days+" days";
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    
    // Reached only when the value does not parse as a long, for example "n/a" gives "n/a minutes".
    return value+" minutes";
  }
  
  
  /**
   * Rebuilds the table for pageNr and toggles the LED buttons. pageNr must be below
   * driveInfo.length + 1, which next and prev keep true after load.
   */
  public void loadPage()
  {
    if(pageNr == 0)
    {
      ledOnButton.setVisible(false);
      ledOffButton.setVisible(false);
    }
    else
    {
      ledOnButton.setVisible(true);
      ledOffButton.setVisible(true);
    }
    
    
    try
    {
      // The try absorbs a failed removal, such as on the first call when table is still null.
      remove(table);
    }
    catch(Exception ex)
    {
      
    }
    
    
   
    
    if(pageNr == 0)
    {
      table = new JTable(jbInfo,header);
      
      addTitle("JUKEBOX "+Resource.get("DIALOG:INFORMATION_TITLE"));
    }
    else
    {
      // Page 2 shows driveInfo[1] under the title "DRIVE 2".
      int driveNr = (pageNr-1);
      int driveNrDisplay = pageNr;
      
      addTitle("DRIVE "+driveNrDisplay+" "+Resource.get("DIALOG:INFORMATION_TITLE"));
      
      table = new JTable(driveInfo[driveNr],header);
    }
    
    Font labelFont = new Font("Tahoma",Font.BOLD,12);
    
    table.setFont(labelFont);
    // Disabled so the rows cannot be edited or selected.
    table.setEnabled(false);
    table.setOpaque(false);
    table.setBounds(10,50, 485,335);
    
    add(table);
    
    // Lays the container out again after the table was swapped.
    validate();
  }
  
  
  private void next()
  {
    pageNr++;
    
    // Wraps forward. With maxPages 3, page 2 goes to page 0.
    if(pageNr >= maxPages)
    {
      pageNr = 0;
    }
    
    loadPage();
  }
  
  private void prev()
  {
    pageNr--;
    
    // Wraps backward. With maxPages 3, page 0 goes to page 2.
    if(pageNr <= -1)
    {
      pageNr = maxPages - 1;
    }
    
    loadPage();
  }
  
  private void ledOff()
  {
    // The jukebox page has no drive LED, so nothing is sent there.
    if(pageNr == 0)
    {
      //not for jukebox
      return;
    }
    
    // The page number equals the 1-based drive number used for DRIVE_INFO in load. Any failure of
    // the native call is swallowed.
    int drive = pageNr;
    
    try
    {
      GUIApiClient.callNativeVoidFunction("DRIVE_LED_OFF",""+drive,"","","","");
    }
    catch(Exception ex)
    {
      
    }
  }
  
  private void ledOn()
  {
    if(pageNr == 0)
    {
      //not for jukebox
      return;
    }
    
    // Same page-to-drive mapping as ledOff, for example page 1 sends "1".
    int drive = pageNr;
    
    try
    {
      GUIApiClient.callNativeVoidFunction("DRIVE_LED_ON",""+drive,"","","","");
    }
    catch(Exception ex)
    {
      
    }
  }
  
	private void closePressed()
	{
		closeDialog();
	}
	
}
