package com.fenlatix.jbreport;

/*
 * HANDLES EVENT RELATED DATA TASKS */


public class EventData{
    public String code = "";
    /**
     * Argument size in bytes, kept as decimal text.
     */
    public String length = "";
    public String text = "";    
}//END OF HANDLES EVENT RELATED DATA TASKS
