/*
 * A page-driven screen that starts and stops quick tests and self tests through native calls,
 * doing the calls on a background thread. The int pageNr picks which elements showHidePageElements
 * shows and what the three buttons say and do. Each button handler moves pageNr to another page
 * and calls loadPage. Start and Stop presses also set currentAction and then start a new Thread on
 * this screen. That thread's run method hides the back button, calls runCommand to make the native
 * calls for that action, switches to the failure page if an exception is thrown, and then restores
 * the back button and reloads the page.
 */
package com.fenlatix.bls.gui.screens;

import com.fenlatix.bls.gui.api.GUIApiClient;
import com.fenlatix.bls.gui.components.screenelements.ButtonElement;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;
import com.fenlatix.bls.gui.components.screenelements.TextEditElement;

public class SelfTestsScreen
    extends Screen
    implements Runnable
{
    /**
     * There is one START and one STOP constant for each test family (quick or self) and each mode
     * (auto, define, extended). runCommand compares currentAction with these constants to choose
     * which native functions to call.
     */
    public static enum Action {QUICK_AUTO_START, QUICK_DEFINE_START, QUICK_EXTENDED_START, 
    	SELF_AUTO_START, SELF_DEFINE_START,  SELF_EXTENDED_START, 
    	QUICK_AUTO_STOP, QUICK_DEFINE_STOP, QUICK_EXTENDED_STOP, 
    	SELF_AUTO_STOP, SELF_DEFINE_STOP, SELF_EXTENDED_STOP};

    /**
     * This field is written on the UI side just before new Thread(this).start() and is read by run
     * on the new thread. Thread.start guarantees that the thread sees the value written before the
     * call.
     */
    private Action currentAction = Action.QUICK_AUTO_START;
    /**
     * Pages 10 to 17 are the select and start pages and pages 19 to 25 are the stop pages. Each
     * start page pairs with one stop page: for example, button 2 on PAGE_QUICK_AUTO_START (11)
     * moves to PAGE_QUICK_AUTO_STOP (19), and button 3 there moves back to 11.
     */
    private final static int PAGE_START = 0;
    private final static int PAGE_BUSY = 2;
    private final static int PAGE_FAILED = 3;
    private final static int PAGE_FINISHED = 4;
    private final static int PAGE_QUICK_SELECT = 10;
    private final static int PAGE_QUICK_AUTO_START = 11;
    private final static int PAGE_QUICK_DEFINE_START = 12;
    private final static int PAGE_QUICK_EXTENDED_START = 13;
    private final static int PAGE_SELF_SELECT = 14;
    private final static int PAGE_SELF_AUTO_START = 15;
    private final static int PAGE_SELF_DEFINE_START = 16;
    private final static int PAGE_SELF_EXTENDED_START = 17;
    private final static int PAGE_QUICK_AUTO_STOP = 19;
    private final static int PAGE_QUICK_DEFINE_STOP = 20;
    private final static int PAGE_QUICK_EXTENDED_STOP = 21;
    private final static int PAGE_SELF_AUTO_STOP = 23;
    private final static int PAGE_SELF_DEFINE_STOP = 24;
    private final static int PAGE_SELF_EXTENDED_STOP = 25;
    
    /**
     * This flag guards loadGUI, so the elements are added only once even though load calls loadGUI
     * every time.
     */
    boolean loaded = false;


	/**
	 * Every switch in this class reads this field. It is written both by the button handlers and
	 * by the worker thread in run and runCommand.
	 */
	int pageNr = PAGE_START;

    /**
     * These initial instances are replaced in loadGUI by the elements that addLabel and
     * addTextField return. Those returned elements are the ones that showHidePageElements toggles.
     */
    LabelElement labelMessage1 = new LabelElement();
    LabelElement labelMessage2 = new LabelElement();

    LabelElement labelBusy = new LabelElement();
    
    LabelElement labelFailed = new LabelElement();
    LabelElement labelFailedMsg = new LabelElement();
    LabelElement labelFinished = new LabelElement();
    LabelElement labelOffset1 = new LabelElement();
    /**
     * The value starts as "1" in loadGUI. runCommand passes the raw text to the native call
     * without parsing or range checks, so an empty field is sent as "".
     */
    TextEditElement textFieldOffset1 = new TextEditElement();
    LabelElement labelOffset2 = new LabelElement();
    TextEditElement textFieldOffset2 = new TextEditElement();
    LabelElement labelLoops1 = new LabelElement();
    TextEditElement textFieldLoops1 = new TextEditElement();
    LabelElement labelLoops2 = new LabelElement();
    TextEditElement textFieldLoops2 = new TextEditElement();
    

    /**
     * Rows and columns are multiples of getRowSize and getColSize. Several elements share a
     * position: labelMessage1, labelBusy, labelFailed and labelFinished all sit at row 3, column
     * 1. This works because showHidePageElements shows only one of them at a time. Each label in
     * the form is 23 columns wide starting at column 1, so it ends exactly at column 24, where its
     * text field begins.
     */
    public void loadGUI()
    {
        // Returning early keeps a repeat call from adding a second set of elements on top of the
        // first.
        if (loaded)
        {
            return;
        }

        reloadTitle("Self Tests");
        loaded = true;
        // Elements are placed by the explicit coordinates passed to addLabel and addTextField
        // below.
        setLayout(null);

        int rowSize = getRowSize();
        int colSize = getColSize();

        labelMessage1 =
            addLabel(1 * colSize, 3 * rowSize, 50 * colSize,
                "To run a demo mode press the Start button");
        
        labelMessage2 =
                addLabel(1 * colSize, 6 * rowSize, 50 * colSize,
                    "To exit from the demo mode press the Stop button");
            
        labelBusy =
            addLabel(1 * colSize, 3 * rowSize, 50 * colSize, "Performing operation");            

        labelFailed  =
                addLabel(1 * colSize, 3 * rowSize, 50 * colSize, "Failed");                    
                
		// This label starts empty. run fills it with the exception message when a command fails,
		// and the PAGE_FAILED case shows it.
		labelFailedMsg =
			addLabel(1 * colSize, 6 * rowSize, 30 * colSize, "");
		labelFinished =
				addLabel(1 * colSize, 3 * rowSize, 50 * colSize, "Finished");
		labelOffset1 =
				addLabel(1 * colSize, 6 * rowSize, 23 * colSize, "Drive test offset");
		// The form uses rows 6, 10, 14 and 18, each four rows apart. Drive offset and loops come
		// first, then magazine offset and loops.
		textFieldOffset1 =
				addTextField(24 * colSize, 6 * rowSize, 10 * colSize, "1");
		labelLoops1 =
				addLabel(1 * colSize, 10 * rowSize, 23 * colSize, "Drive test loops");
		textFieldLoops1 =
				addTextField(24 * colSize, 10 * rowSize, 10 * colSize, "1");
		labelOffset2 =
				addLabel(1 * colSize, 14 * rowSize, 23 * colSize, "Magazine test offset");
		textFieldOffset2 =
				addTextField(24 * colSize, 14 * rowSize, 10 * colSize, "1");
		labelLoops2 =
				addLabel(1 * colSize, 18 * rowSize, 23 * colSize, "Magazine test loops");
		textFieldLoops2 =
				addTextField(24 * colSize, 18 * rowSize, 10 * colSize, "1");
    }


    @Override
    public void showHidePageElements()
    {
        // Every element is hidden first, so each case only needs to turn on its own elements.
        // Without this, elements from the previous page would stay visible after pageNr changes.
        labelMessage1.setVisible(false);
        labelMessage2.setVisible(false);

        labelBusy.setVisible(false);
        
        labelFailed.setVisible(false);
        labelFailedMsg.setVisible(false);
		labelFinished.setVisible(false);
		labelOffset1.setVisible(false);
		textFieldOffset1.setVisible(false);
		labelOffset2.setVisible(false);
		textFieldOffset2.setVisible(false);
		labelLoops1.setVisible(false);
        textFieldLoops1.setVisible(false);
        labelLoops2.setVisible(false);
        textFieldLoops2.setVisible(false);
        
        // A pageNr value with no case here, such as PAGE_BUSY, leaves every element hidden.
        switch (pageNr)
        {
            case PAGE_START:
                reloadTitle("Self Tests");
                labelMessage1.setVisible(true);
                // labelMessage1 is shared by all pages, so each case that shows it also sets its
                // text.
                labelMessage1.setText("Select a test"); 
                break;
            case PAGE_FAILED:
            	labelFailed.setVisible(true);
            	labelFailedMsg.setVisible(true);
                break;
                case PAGE_FINISHED:
                	labelFinished.setVisible(true);
                    break;
                case PAGE_QUICK_SELECT:
                	reloadTitle("Quick Tests");
                	labelMessage1.setVisible(true);
                	labelMessage1.setText("Select Test Type");
                    break;
                case PAGE_QUICK_AUTO_START:
                	reloadTitle("Quick Test Automatic");
                	labelMessage1.setVisible(true);
                	labelMessage1.setText("Press 'Start' to start the test");
                    break;
                case PAGE_QUICK_DEFINE_START:
                	reloadTitle("Quick Test Define");
                	labelMessage1.setVisible(true);
                	labelMessage1.setText("Press 'Start' to start the test");
                	labelOffset1.setVisible(true);
                	textFieldOffset1.setVisible(true);
                	// The quick define page shows only the first offset field and renames its
                	// label to "Offset". That text stays on the label afterwards, which is why the
                	// self define case sets it back to "Drive test offset".
                	labelOffset1.setText("Offset");
                    break;
                case PAGE_QUICK_EXTENDED_START:
                	reloadTitle("Quick Test Extended");
                	labelMessage1.setVisible(true);
                	labelMessage1.setText("Press 'Start' to start the test");
                    break;                    
                    case PAGE_SELF_SELECT:
                    	reloadTitle("Self Test");
                    	labelMessage1.setVisible(true);
                    	labelMessage1.setText("Select Test Type");
                        break;
                        case PAGE_SELF_AUTO_START:
                        	reloadTitle("Self Test Automatic");
                        	labelMessage1.setVisible(true);
                        	labelMessage1.setText("Press 'Start' to start the test");
                            break;
                            // This is the only page that shows all four fields. runCommand reads
                            // them when the action is SELF_DEFINE_START.
                            case PAGE_SELF_DEFINE_START:
                            	reloadTitle("Self Test Define");
                            	labelMessage1.setVisible(true);
                            	labelMessage1.setText("Press 'Start' to start the test");
                        		labelOffset1.setVisible(true);
                        		textFieldOffset1.setVisible(true);
                        		labelLoops1.setVisible(true);
                        		textFieldLoops1.setVisible(true);
                        		labelOffset2.setVisible(true);
                        		textFieldOffset2.setVisible(true);
                        		labelLoops2.setVisible(true);
                        		textFieldLoops2.setVisible(true);
                        		// These labels are reset here because the quick define page may
                        		// have changed labelOffset1's text earlier.
                        		labelOffset1.setText("Drive test offset");
                        		labelLoops1.setText("Drive test loops");
                                break;  
                                
                                case PAGE_SELF_EXTENDED_START:
                                	reloadTitle("Self Test Extended");
                                	labelMessage1.setVisible(true);
                                	labelMessage1.setText("Press 'Start' to start the test");
                                    break;                                                                       
                                
                            // The stop pages are shown while a test is running. They show only the
                            // message, and button 3 is the only button offered on them.
                            case PAGE_QUICK_AUTO_STOP:
                            	reloadTitle("Quick Test Automatic");
                            	labelMessage1.setVisible(true);
                            	labelMessage1.setText("Press 'Stop' to stop the test");
                                break;
                                case PAGE_QUICK_DEFINE_STOP:
                                	reloadTitle("QuickTest Define");
                                	labelMessage1.setVisible(true);
                                	labelMessage1.setText("Press 'Stop' to stop the test");
                                    break;
                                    case PAGE_QUICK_EXTENDED_STOP:
                                    	reloadTitle("Quick Test Extended");
                                    	labelMessage1.setVisible(true);
                                    	labelMessage1.setText("Press 'Stop' to stop the test");
                                        break;
                                        
                                        case PAGE_SELF_AUTO_STOP:
                                        	reloadTitle("Self Test Automatic");
                                        	labelMessage1.setVisible(true);
                                        	labelMessage1.setText("Press 'Stop' to stop the test");
                                            break;
                                            case PAGE_SELF_DEFINE_STOP:
                                            	reloadTitle("Self Test Define");
                                            	labelMessage1.setVisible(true);
                                            	labelMessage1.setText("Press 'Stop' to stop the test");
                                                break;
                                                case PAGE_SELF_EXTENDED_STOP:
                                                	reloadTitle("Self Test Extended");
                                                	labelMessage1.setVisible(true);
                                                	labelMessage1.setText("Press 'Stop' to stop the test");
                                                    break;                                                    
                                            
                                            
        }
    }


    @Override
    public void load()
    {
        // Each load starts again from the first page, no matter which page was showing before.
        pageNr = PAGE_START;
        loadGUI();
        showHidePageElements();
    }


    /**
     * For each page this returns true after setting the button's text, or false where button 1 is
     * not offered. button1Pressed handles exactly the pages that return true here.
     */
    @Override
    public boolean initButton1(ButtonElement button)
    {
        switch (pageNr)
        {
        case PAGE_START:
                return false;
        case PAGE_FAILED:
                button.setText("Ok");
                return true;
            case PAGE_FINISHED:
                button.setText("Ok");
                return true;
                case PAGE_QUICK_SELECT:
                case PAGE_QUICK_AUTO_START:
                case PAGE_QUICK_DEFINE_START:
                case PAGE_QUICK_EXTENDED_START:
                	case PAGE_SELF_SELECT:
                    case PAGE_SELF_AUTO_START:
                    case PAGE_SELF_DEFINE_START:
                    case PAGE_SELF_EXTENDED_START:
                button.setText("Back");
                return true;
          // No Back button is offered while a test is running, so the user can only use Stop from
          // these pages.
          case PAGE_QUICK_AUTO_STOP:
          case PAGE_QUICK_DEFINE_STOP:
          case PAGE_QUICK_EXTENDED_STOP:
          case PAGE_SELF_AUTO_STOP:
          case PAGE_SELF_DEFINE_STOP:
          case PAGE_SELF_EXTENDED_STOP:
          	return false;              
        }
        return false;
    }


    /**
     * On the first page this offers Quick Test, on the select pages Automatic, and on the start
     * pages Start. The stop pages get no button 2.
     */
    @Override
    public boolean initButton2(ButtonElement button)
    {
        switch (pageNr)
        {
        case PAGE_START:
                button.setText("Quick Test");
                return true;
        case PAGE_QUICK_SELECT:
  	    	case PAGE_SELF_SELECT:        	
                button.setText("Automatic");
                return true;
                	case PAGE_QUICK_AUTO_START:
                	case PAGE_QUICK_DEFINE_START:
                	case PAGE_QUICK_EXTENDED_START:
                	  case PAGE_SELF_AUTO_START:
                      case PAGE_SELF_DEFINE_START:
                      case PAGE_SELF_EXTENDED_START:
                        button.setText("Start");
                        return true; 
                	case PAGE_QUICK_AUTO_STOP:
                    case PAGE_QUICK_DEFINE_STOP:
                    case PAGE_QUICK_EXTENDED_STOP:
                    case PAGE_SELF_AUTO_STOP:
                    case PAGE_SELF_DEFINE_STOP:
                    case PAGE_SELF_EXTENDED_STOP:
                        return false; 
                            
        }
        return false;
    }


    /**
     * On the first page this offers Self Test, on the select pages Define, and on every stop page
     * Stop. The start pages get no button 3.
     */
    @Override
    public boolean initButton3(ButtonElement button)
    {
        switch (pageNr)
        {
        case PAGE_START:
                button.setText("Self Test");
                return true;
        case PAGE_QUICK_SELECT:
    	    	case PAGE_SELF_SELECT:  
                button.setText("Define");
                return true;  
        case PAGE_QUICK_AUTO_STOP:
        case PAGE_QUICK_DEFINE_STOP:
        case PAGE_QUICK_EXTENDED_STOP:
        case PAGE_SELF_AUTO_STOP:
        case PAGE_SELF_DEFINE_STOP:
        case PAGE_SELF_EXTENDED_STOP:
        	button.setText("Stop");
        	return true;
                            
        }
        return false;
    }


    /**
     * This is back navigation. Failed, finished and both select pages return to PAGE_START. Quick
     * start pages return to PAGE_QUICK_SELECT and self start pages return to PAGE_SELF_SELECT.
     * Stop pages have no case, matching initButton1.
     */
    @Override
    public void button1Pressed()
    {
        switch (pageNr)
        {
                case PAGE_FAILED:
                case PAGE_FINISHED:
                        pageNr = PAGE_START;
                        loadPage();
                        break;
                case PAGE_QUICK_SELECT:
              	  case PAGE_SELF_SELECT:          	
                        pageNr = PAGE_START;
                        loadPage();
                        break;
                case PAGE_QUICK_AUTO_START:
                case PAGE_QUICK_DEFINE_START:
                case PAGE_QUICK_EXTENDED_START:
                        pageNr = PAGE_QUICK_SELECT;
                        loadPage();
                        break;
                        case PAGE_SELF_AUTO_START:
                        case PAGE_SELF_DEFINE_START:
                        case PAGE_SELF_EXTENDED_START:
                                pageNr = PAGE_SELF_SELECT;
                                loadPage();
                                break;
        }
    }


    /**
     * On the navigation pages this only changes pageNr. On a start page it switches to the paired
     * stop page, records the matching START action and launches the worker thread.
     */
    @Override
    public void button2Pressed()
    {
        switch (pageNr)
        {
                case PAGE_START:
                        pageNr = PAGE_QUICK_SELECT;
                        loadPage();
                        break;
                case PAGE_FAILED:
                        pageNr = PAGE_START;
                        loadPage();
                        break;
                case PAGE_FINISHED:
                    pageNr = PAGE_START;
                    loadPage();
                    break;
                        case PAGE_QUICK_SELECT:
                                pageNr = PAGE_QUICK_AUTO_START;
                        loadPage();
                        break;
                      	  case PAGE_SELF_SELECT:               	
                                pageNr = PAGE_SELF_AUTO_START;
                        loadPage();
                        break;
                case PAGE_QUICK_AUTO_START:
                        // The stop page is loaded before the thread starts, so Stop is on screen
                        // while the test runs. currentAction is assigned before start() so the
                        // worker sees the new value.
                        pageNr = PAGE_QUICK_AUTO_STOP;
                        loadPage();
                		currentAction = Action.QUICK_AUTO_START;
                		(new Thread(this)).start();
                        break;
                        case PAGE_QUICK_DEFINE_START:
                                pageNr = PAGE_QUICK_DEFINE_STOP;
                                loadPage();
                        		currentAction = Action.QUICK_DEFINE_START;
                        		(new Thread(this)).start();
                                break;
                                case PAGE_QUICK_EXTENDED_START:
                                        pageNr = PAGE_QUICK_EXTENDED_STOP;
                                        loadPage();
                                		currentAction = Action.QUICK_EXTENDED_START;
                                		(new Thread(this)).start();
                                        break;
                                        case PAGE_SELF_AUTO_START:
                                                pageNr = PAGE_SELF_AUTO_STOP;
                                                loadPage();
                                        		currentAction = Action.SELF_AUTO_START;
                                        		(new Thread(this)).start();
                                                break;
                                                case PAGE_SELF_DEFINE_START:
                                                        pageNr = PAGE_SELF_DEFINE_STOP;
                                                        loadPage();
                                                		currentAction = Action.SELF_DEFINE_START;
                                                		(new Thread(this)).start();
                                                        break;
                                                        case PAGE_SELF_EXTENDED_START:
                                                                pageNr = PAGE_SELF_EXTENDED_STOP;
                                                                loadPage();
                                                		currentAction = Action.SELF_EXTENDED_START;
                                                		(new Thread(this)).start();
                                                                break;        
        }
    }


    /**
     * On the navigation pages this opens a select or define page. On a stop page it moves straight
     * back to the paired start page, then launches a second worker with the matching STOP action
     * to send the stop command.
     */
    @Override
    public void button3Pressed()
    {
        switch (pageNr)
        {
                case PAGE_START:
                        pageNr = PAGE_SELF_SELECT;
                        loadPage();
                        break;
                        case PAGE_QUICK_SELECT:
                                pageNr = PAGE_QUICK_DEFINE_START;
                        loadPage();
                        break;
                      	  case PAGE_SELF_SELECT:        	      	
                                pageNr = PAGE_SELF_DEFINE_START;
                        loadPage();
                        break;
                        case PAGE_QUICK_AUTO_STOP:
                        	// pageNr is moved back before the stop thread runs. That way the
                        	// screen shows the start page again without waiting for the native
                        	// stop call.
                        	pageNr = PAGE_QUICK_AUTO_START;
                            loadPage();
                    		currentAction = Action.QUICK_AUTO_STOP;
                    		(new Thread(this)).start();
                            break;
                            case PAGE_QUICK_DEFINE_STOP:
                            	pageNr = PAGE_QUICK_DEFINE_START;
                                loadPage();
                        		currentAction = Action.QUICK_DEFINE_STOP;
                        		(new Thread(this)).start();
                                break;
                                case PAGE_QUICK_EXTENDED_STOP:
                                	 pageNr = PAGE_QUICK_EXTENDED_START;
                                     loadPage();
                             		currentAction = Action.QUICK_EXTENDED_STOP;
                             		(new Thread(this)).start();
                                    break;
                                    case PAGE_SELF_AUTO_STOP:
                                    	  pageNr = PAGE_SELF_AUTO_START;
                                          loadPage();
                                  		currentAction = Action.SELF_AUTO_STOP;
                                  		(new Thread(this)).start();
                                        break;
                                        case PAGE_SELF_DEFINE_STOP:
                                        	pageNr = PAGE_SELF_DEFINE_START;
                                            loadPage();
                                    		currentAction = Action.SELF_DEFINE_STOP;
                                    		(new Thread(this)).start();
                                            break;
                                            case PAGE_SELF_EXTENDED_STOP:
                                            	 pageNr = PAGE_SELF_EXTENDED_START;
                                                 loadPage();
                                         		currentAction = Action.SELF_EXTENDED_STOP;
                                         		(new Thread(this)).start();
                                                break;                                 
        }
    }

    /**
     * Thread body started by button2Pressed and button3Pressed. It reloads the page and hides the
     * back button before the native calls. showBackButton and the final loadPage run whether
     * runCommand returns normally or throws an Exception.
     */
    public void run()
    {
        loadPage();
        hideBackButton();
        try
        {
            runCommand();
        }
        catch (Exception ex)
        {
            // On failure the exception message goes into labelFailedMsg and the failed page is
            // selected. From there button 1 (Ok) returns to PAGE_START.
            String message = ex.getMessage();
            labelFailedMsg.setText(message);
            pageNr = PAGE_FAILED;
        }
        showBackButton();
        loadPage();
    }

    /**
     * The checks here are separate if statements, but currentAction holds one value, so at most
     * one branch runs per call. Each start branch sets the test parameters first and then starts
     * the test. It then sets pageNr back to that mode's start page. The stop branches leave pageNr
     * alone, because button3Pressed has already moved it.
     */
    public void runCommand()
        throws Exception
    {
    	if (currentAction == Action.QUICK_AUTO_START)
    	{
    		// The parameters must be set before START_QUICK_TEST is called. In auto mode the fixed
    		// value "2" is passed instead of a field value.
    		GUIApiClient.callNativeVoidFunction("SET_QUICK_TEST_PARAM",  "2",  "",  "",  "",  "");
    		
    		// The call receives the start command, a progress text and the name of the stop
    		// command to use. If it throws, the pageNr change below is skipped and run shows the
    		// failed page instead.
    		GUIApiClient.callNativeDemoTestFunction("START_QUICK_TEST", "", "", "", "", "", "Running test...",  "STOP_QUICK_TEST");
    		
            // This line is reached only after the demo test call returns. Setting pageNr here
            // makes the final loadPage in run show the start page again rather than the stop page.
            pageNr = PAGE_QUICK_AUTO_START;
            loadPage();        		
    	  
    	}
        if (currentAction == Action.QUICK_DEFINE_START)
        {
    		// In define mode the offset comes from the text the user typed in the first field, and
    		// it is sent as a raw string.
    		GUIApiClient.callNativeVoidFunction("SET_QUICK_TEST_PARAM",  textFieldOffset1.getText(),  "",  "",  "",  "");
    		
    		GUIApiClient.callNativeDemoTestFunction("START_QUICK_TEST", "", "", "", "", "", "Running test...",  "STOP_QUICK_TEST");
    		
            pageNr = PAGE_QUICK_DEFINE_START;
            loadPage();    			
        }
        if (currentAction == Action.QUICK_EXTENDED_START)
        {
        	
        }
        if (currentAction == Action.SELF_AUTO_START)
        {
        	// In self auto mode, fixed values are passed in place of the user-entered offsets and
        	// loops.
        	GUIApiClient.callNativeVoidFunction("SET_SELF_TEST_PARAM",  "C",  "2",  "4",  "",  "");
        	GUIApiClient.callNativeDemoTestFunction("START_SELF_TEST", "", "", "", "", "", "Running test...",  "STOP_SELF_TEST");
	    	
            pageNr = PAGE_SELF_AUTO_START;
            loadPage();        		       	
        }
        if (currentAction == Action.SELF_DEFINE_START)
        {
        	// drive ("D") and magazine ("M") parameters are set separately
    		GUIApiClient.callNativeVoidFunction("SET_SELF_TEST_PARAM",  "D",  textFieldOffset1.getText(),  textFieldLoops1.getText(),  "",  "");
    		// Both parameter calls are made before START_SELF_TEST. The magazine values come from
    		// the second pair of fields, which only PAGE_SELF_DEFINE_START shows.
    		GUIApiClient.callNativeVoidFunction("SET_SELF_TEST_PARAM",  "M",  textFieldOffset2.getText(),  textFieldLoops2.getText(),  "",  "");
    		
    		GUIApiClient.callNativeDemoTestFunction("START_SELF_TEST", "", "", "", "", "", "Running test...",  "STOP_SELF_TEST");
    		
            pageNr = PAGE_SELF_DEFINE_START;
            loadPage();  
        }
        if (currentAction == Action.SELF_EXTENDED_START)
        {
        	
        }
        
        if (currentAction == Action.QUICK_AUTO_STOP)
        {
    		// Auto and define quick tests both stop with the same native command. The mode only
    		// changes how the test was started.
    		GUIApiClient.callNativeVoidFunction("STOP_QUICK_TEST", "", "", "", "", "");      	
        }
        if (currentAction == Action.QUICK_DEFINE_STOP)
        {
        	GUIApiClient.callNativeVoidFunction("STOP_QUICK_TEST", "", "", "", "", "");      	
        }
        if (currentAction == Action.QUICK_EXTENDED_STOP)
        {
        	
        }
        if (currentAction == Action.SELF_AUTO_STOP)
        {
        	// As with the quick tests, auto and define self tests share one stop command.
        	GUIApiClient.callNativeVoidFunction("STOP_SELF_TEST", "", "", "", "", "");
        }
        if (currentAction == Action.SELF_DEFINE_STOP)
        {
        	GUIApiClient.callNativeVoidFunction("STOP_SELF_TEST", "", "", "", "", "");
        }
        if (currentAction == Action.SELF_EXTENDED_STOP)
        {
        	
        }        

    }

}
