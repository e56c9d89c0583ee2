/*
 * Draws a 50-slot magazine bay as a rounded white card with a title, the bay name, a "Not
 * licensed" label and a strip of 50 thin slot bars. reload fetches the bay contents from the
 * native API into the slots list. paintComponent reads that list through slotFull to color each
 * bar, so reload must run before a repaint for the strip to be current. Enabled and licensed state
 * come from the BayMag50 passed to the constructor.
 */
package com.fenlatix.bls.gui.components.dialogs.jukeboxElementPanels;

import com.fenlatix.bls.gui.api.GUIApiClient;
import com.fenlatix.bls.gui.components.dialogs.jubeboxData.BayMag50;
import com.fenlatix.bls.gui.lookandfeel.DecorateComponents;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;
import java.util.Vector;

import javax.swing.JLabel;

public class Mag50ElementPanel extends JukeboxElementPanel  {

	private static final long serialVersionUID = 1L;

	private int startSlot=0;
	private BayMag50 bayMag50=null;
	
	public String bayNr="";
	JLabel unlicensedLabel=new JLabel("Not licensed");

	public Mag50ElementPanel(int startSlot,String bayNr,BayMag50 bayMag50) {
		super();
		
		this.startSlot=startSlot;
		this.bayNr=bayNr;
		this.bayMag50=bayMag50;
		setOpaque(false);
		setLayout(null);
		
		{
			JLabel mainLabel=new JLabel("50-slot Magazine");
			mainLabel.setBounds(10, 5, 155, 14);
			DecorateComponents.jukeboxElementMainLabel(mainLabel);
			add(mainLabel);
		}

		{
			JLabel mainLabel=new JLabel(bayNr);
			mainLabel.setBounds(220, 3, 100, 14);
			DecorateComponents.jukeboxElementBayLabel(mainLabel);
			add(mainLabel);
		}

		{
			unlicensedLabel.setBounds(200, 3, 100, 14);
			DecorateComponents.UnlicensedBayLabel(unlicensedLabel);
			add(unlicensedLabel);
		}
		
		
	}
	
	/**
	 * Holds one token per slot from the last successful reload, indexed from zero, and stays empty
	 * until a reload succeeds.
	 */
	Vector<String>slots=new Vector<String>();
	
	public void reload()
	{
		try
		{
			// The list is cleared only after this call returns, so if the call throws, the
			// previous slot tokens stay in place.
			String slotsString=GUIApiClient.callNativeStringFunctionNoBusy("GET_BAY_CONTENTS",bayNr+"","","","","");
			
			slots.clear();
			// Splits on single spaces and drops blank tokens, so "2  0 2" yields three entries: 2,
			// 0 and 2.
			for (String slot:slotsString.split(" "))
			{
				if (slot.trim().length()>0)
					slots.addElement(slot.trim());
			}
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Each slot takes two pixel columns: a status line at leftBox+2*slotNr+1 and a grey divider
	 * one column to its right. With leftBox 110, slot 0 lands at 111 and 112, and slot 49 at 209
	 * and 210.
	 */
	public void printSlot(Graphics g,int slotState,int slotNr,int leftBox,int topBox, int heightBox) {
		
		
		if (slotFull(slotNr))
			g.setColor(new Color(0, 190, 0));
			else
				g.setColor(Color.WHITE);
			g.drawLine(leftBox+slotNr*2+1, topBox, leftBox+slotNr*2+1, topBox+heightBox);		
			
		
			g.setColor(new Color(100, 100, 100));
			g.drawLine(leftBox+slotNr*2+2, topBox, leftBox+slotNr*2+2, topBox+heightBox);

		
	}
	
	
	/**
	 * Only a token equal to "2" counts as full, and an index past the end of the list returns
	 * false. A negative index throws inside the try, is printed, and also ends as false.
	 */
	public boolean slotFull(int slotnr)
	{
		try
		{
		if (slots.size()<=slotnr)
			return false;
		
		String val=slots.elementAt(slotnr);
		if (!val.equals("2")) return false;
		return true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return false;
	}
	
	@Override
	public void paintComponent(Graphics g) {
		int arc = 20;
		int lineWidth = 2;
		
		int w,h;
		
		Graphics2D graphics2 = (Graphics2D) g;
	
		w = getBounds().width;
		h = getBounds().height;
	
		graphics2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		graphics2.setColor(new Color(255, 255, 255));
		graphics2.fillRoundRect(lineWidth / 2, lineWidth / 2, w - lineWidth, h - lineWidth, arc, arc);
	
		RoundRectangle2D roundedRectangle = new RoundRectangle2D.Float(lineWidth / 2, lineWidth / 2, w - lineWidth, h - lineWidth, arc, arc);
	
		graphics2.setColor(new Color(0, 0, 0));
		graphics2.setStroke(new BasicStroke(lineWidth));
		graphics2.draw(roundedRectangle);
		// Resets the stroke so the slot lines are drawn one pixel wide rather than at the
		// two-pixel border width.
		graphics2.setStroke(new BasicStroke(1));
		
		
		int leftBox=110;
		int heightBox=12;
		int itemCount=50;
		int topBox=5;
		
		for(int i=0;i<itemCount;i++)
		{
			printSlot(g, 0, i, leftBox, topBox, heightBox);
		}
		
		{
			graphics2.setColor(new Color(0, 0, 0));
			// The outline is itemCount*2 = 100 pixels wide, from x 110 to 210, so it closes on the
			// last divider. It is 14 high starting at y 4, one pixel beyond the bars on each side,
			// since the bars run from 5 to 17.
			graphics2.drawRect(leftBox, topBox-1, itemCount*2, heightBox+2);
		}
		
		if (!selectabled)
		{
			// Lays a translucent dark overlay over the whole card when the inherited selectabled
			// flag is false.
			graphics2.setColor(new Color(20, 20, 20,110));
			graphics2.fillRoundRect(lineWidth / 2, lineWidth / 2, w - lineWidth, h - lineWidth, arc, arc);
		}
		
		unlicensedLabel.setVisible(!getLicensed());
	}


	@Override
	public boolean getEnabled() {
		// Delegates to the BayMag50 given to the constructor, so a null one makes this throw.
		return bayMag50.getEnabled();
	}

	@Override
	public boolean getLicensed() {
		return bayMag50.getLicensed();
	}

	private void initialize() {
		setSize(300, 200);
	}
}
