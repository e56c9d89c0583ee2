/*
 * Shows and edits the machine's TCP/IP configuration through native calls made with GUIApiClient.
 * load resets the page, builds the widgets once with loadGUI, fills them with loadTCP, then shows
 * only the status label that matches pageNr. A check button switches between DHCP mode, where
 * read-only labels show the address, netmask and route, and static mode, where text fields in the
 * same places take over for editing. Pressing the first button sends the chosen mode and the three
 * field values with SETTCP, then calls loadPage and hides the back button.
 */
package com.fenlatix.bls.gui.screens;

import com.fenlatix.bls.gui.api.GUIApiClient;
import com.fenlatix.bls.gui.components.screenelements.ButtonElement;
import com.fenlatix.bls.gui.components.screenelements.CheckButtonElement;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;
import com.fenlatix.bls.gui.components.screenelements.TextEditElement;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class TCPIPSettingsScreen extends Screen implements Runnable
{
	
	/**
	 * Guards loadGUI so widgets are added only on the first load; later calls to load reuse them.
	 */
	boolean loaded=false;
	/**
	 * Selects the status label that showHidePageElements shows; PAGE_START matches none of them,
	 * so all four stay hidden.
	 */
	int pageNr=PAGE_START;

	private static final int PAGE_START = 0;
	

	private static final int PAGE_BUSY = 2;
	private static final int PAGE_FAILED = 3;
	private static final int PAGE_FINISHED = 4;
	
	public void loadGUI()
	{
		if ( loaded ) return;
		loaded=true;
		
		setLayout( null );
		
		// Positions are multiples of the row and column units, so rows 8, 12 and 16 pair each
		// caption with its field.
		int rowSize=getRowSize();
		int colSize=getColSize();
		
		labelMessage1 = addLabel( 5*colSize,4*rowSize,23*colSize,"DHCP" );
		labelMessage2 = addLabel( 1*colSize,8*rowSize,23*colSize,"IP Address" );
		labelMessage3 = addLabel( 1*colSize,12*rowSize,23*colSize,"NetMask" );
		labelMessage4 = addLabel( 1*colSize,16*rowSize,23*colSize,"Default Route" );
	
		// The text fields and the labels below share the same positions, and the DHCP toggle keeps
		// only one of each pair visible.
		textField1 = addTextField( 24*colSize,8*rowSize,20*colSize,"?" );
		textField2 = addTextField( 24*colSize,12*rowSize,20*colSize,"?" );
		textField3 = addTextField( 24*colSize,16*rowSize,20*colSize,"?" );
	
		
		labelIP1=addLabel( 24*colSize,8*rowSize,20*colSize,"?" );
		labelIP2=addLabel( 24*colSize,12*rowSize,20*colSize,"?" );
		labelIP3=addLabel( 24*colSize,16*rowSize,20*colSize,"?" );
		
		dhcpButton=addCheckButtonElement(2*colSize,4*rowSize,"X");
		
		// The status labels overlap at row 3 and depend on showHidePageElements to show at most
		// one of them there.
		labelBusy = addLabel( 1*colSize,3*rowSize,50*colSize,"Performing operation" );
		labelFailed = addLabel( 1*colSize,3*rowSize,50*colSize,"Failed" );
		labelFailedMsg = addLabel( 1*colSize,6*rowSize,30*colSize,"" );
		labelFinished = addLabel( 1*colSize,3*rowSize,50*colSize,"Finished" );
	
		dhcpButton.addMouseListener( new MouseAdapter()
		{
			public void mousePressed( MouseEvent e )
			{
				try
				{	
					// Empty text means static mode, so a press switches to DHCP ("X"), showing the
					// labels and hiding the editable fields; otherwise it switches back.
					if ( dhcpButton.getText().equals( "" ) )
					{
						dhcpButton.setText("X");
						labelIP1.setVisible( true );
						labelIP2.setVisible( true );
						labelIP3.setVisible( true );
						textField1.setVisible( false );
						textField2.setVisible( false );
						textField3.setVisible( false );
					}
					else
					{
						dhcpButton.setText("");
						labelIP1.setVisible( false );
						labelIP2.setVisible( false );
						labelIP3.setVisible( false );
						textField1.setVisible( true );
						textField2.setVisible( true );
						textField3.setVisible( true );
					}	
				}
				catch ( Exception ex )
				{
					ex.printStackTrace();
				}
				// Lays out and repaints again after the visibility changes so the swapped widgets
				// appear.
				validate();
				repaint();
			}

		});
	}

	public void showHidePageElements()
	{
		labelBusy.setVisible( (pageNr == PAGE_BUSY ) );
		labelFailed.setVisible( (pageNr == PAGE_FAILED ) );
		labelFailedMsg.setVisible( (pageNr == PAGE_FAILED ) );
		labelFinished.setVisible( (pageNr == PAGE_FINISHED ) );
	}
	
	/**
	 * Queries GETTCP twice: the CURRENT reply sets the DHCP toggle and the labels, and the plain
	 * reply fills the text fields. Replies are split on spaces, with token 0 as the mode and
	 * tokens 1 to 3 as address, netmask and route; for example "dynamic A M R" checks the box and
	 * puts A, M and R into labelIP1 to labelIP3.
	 */
	public void loadTCP()
	{
		String ret="";
		
		try
		{
			ret = GUIApiClient.callNativeStringFunction("GETTCP", "CURRENT", "", "", "", "");
			System.out.println("gettcp current:"+ret);
			
			String[] values = ret.split(" ");
			if ( values.length > 0 )
			{
				if ( values[ 0 ].trim().equals( "dynamic" ) )
				{
					dhcpButton.setText("X");
					labelIP1.setVisible( true );
					labelIP2.setVisible( true );
					labelIP3.setVisible( true );
					textField1.setVisible( false );
					textField2.setVisible( false );
					textField3.setVisible( false );
				}
				else
				{
					dhcpButton.setText("");
					labelIP1.setVisible( false );
					labelIP2.setVisible( false );
					labelIP3.setVisible( false );
					textField1.setVisible( true );
					textField2.setVisible( true );
					textField3.setVisible( true );
				}
			}
			
			textField1.setText( "unknown" );
			textField2.setText( "unknown" );
			textField3.setText( "unknown" );
					
	    	// Labels are set only for tokens that are present, so a shorter reply leaves their
	    	// previous text in place.
	    	if ( values.length > 1 ) labelIP1.setText( values[1] );
			if ( values.length > 2 ) labelIP2.setText( values[2] );
			if ( values.length > 3 ) labelIP3.setText( values[3] );
			
			ret = GUIApiClient.callNativeStringFunction("GETTCP", "", "", "", "", "");
			System.out.println("gettcp:"+ret);
			
	    	
			// Fields are cleared first, so tokens missing from the second reply leave them empty
			// rather than holding the earlier text.
			textField1.setText( "" );
			textField2.setText( "" );
			textField3.setText( "" );
	    	
	    	
	    	values = ret.split(" ");
	    	
	    	if ( values.length > 1 )
	    	{
	    		textField1.setText( values[ 1 ] );
	    		System.out.println("SET IP AS "+textField1.getText() );
	    	}
			if ( values.length > 2 ) textField2.setText( values[2] );
			if ( values.length > 3 ) textField3.setText( values[3] );
			
			
			validate();
			repaint();
	    	
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	/**
	 * The order matters: the widgets must exist before loadTCP writes into them, and pageNr is
	 * reset before the status labels are shown or hidden.
	 */
	public void load()
	{
		pageNr = PAGE_START;
		this.reloadTitle( "TCP/IP Settings" );
		loadGUI();
		
		loadTCP();
		showHidePageElements();
	}
	
	@Override
	public boolean initButton1( ButtonElement buttonElement )
	{
		buttonElement.setText( "Change" );
		return true;
	}
	@Override	
	public void button1Pressed()
	{
		// The check button's text is the mode flag: "X" sends dynamic and anything else sends
		// static. The three field values are sent in both modes.
		String mode="static";
		if ( dhcpButton.getText().equals("X" ) ) mode="dynamic";	
		String ipaddress=textField1.getText();
		String netmask=textField2.getText();
		String gateway=textField3.getText();
		
		try
		{
			GUIApiClient.callNativeVoidFunction("SETTCP", mode, ipaddress, netmask, gateway, "");
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
			// A failed SETTCP is reported in a dialog, but loadPage and hideBackButton still run
			// afterwards.
			com.fenlatix.bls.gui.GUIManager.getGUI().showErrorDialog( ex.getMessage() );
		}
	
		loadPage();
		hideBackButton();
	}
	
	
	LabelElement labelMessage1 = new LabelElement();
	LabelElement labelMessage2 = new LabelElement();
	LabelElement labelMessage3 = new LabelElement();
	LabelElement labelMessage4 = new LabelElement();
	TextEditElement textField1 = new TextEditElement();
	TextEditElement textField2 = new TextEditElement();
	TextEditElement textField3 = new TextEditElement();
	LabelElement labelIP1 = new LabelElement();
	LabelElement labelIP2 = new LabelElement();
	LabelElement labelIP3 = new LabelElement();
	LabelElement labelBusy = new LabelElement();
	LabelElement labelFailed = new LabelElement();
	LabelElement labelFailedMsg = new LabelElement();
	LabelElement labelFinished = new LabelElement();

	CheckButtonElement dhcpButton=new CheckButtonElement();

	@Override
	public void run() {
	}
	
}
