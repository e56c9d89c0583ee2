/*
 * Base panel for the dialogs: it draws a dark rounded box with a green border and a separator line
 * under the title, and can be paired with a dark overlay. Subclasses set their size, then call
 * addTitle and add their own components at absolute bounds. They appear and disappear through
 * showDialog and closeDialog, which switch the overlay in step with the dialog.
 */
package com.fenlatix.bls.gui.components.dialogs;

import com.fenlatix.bls.gui.components.screenelements.LabelElement;
import com.fenlatix.bls.gui.lookandfeel.DecorateComponents;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DiscDialog extends JPanel {
	private DarkOverlayPanel darkOverlayPanel=null;
	
	LabelElement titleLabel=null;

	
	/**
	 * The title label is created on the first call and only retexted and resized afterwards; its
	 * width comes from getWidth, so the call must follow setSize, and a width of 450 gives a
	 * 430-pixel title.
	 */
	public void addTitle(String title)
	{
		if (titleLabel==null) {
			titleLabel = new LabelElement(title);
			DecorateComponents.decorateDialogTitle(titleLabel);
			titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
			add(titleLabel);
		}
		titleLabel.setText(title);
		titleLabel.setBounds(10, 10, this.getWidth()-20, 20);
		
	}
	
	/**
	 * Example: a 450x137 dialog in an 800x480 area lands at x 175, y 171, because integer division
	 * drops the half pixel.
	 */
	public void center(Dimension d) {
		setBounds((d.width-this.getWidth())/2,(d.height-this.getHeight())/2,this.getWidth(),this.getHeight());
	}
	
	
	public void setOverlayPanel(DarkOverlayPanel darkOverlayPanel)
	{
		this.darkOverlayPanel=darkOverlayPanel;
	}
	
	
	public void showDialog() {
	   if (darkOverlayPanel!=null) darkOverlayPanel.setVisible(true);	
	   setVisible(true);
	}
	
	public void closeDialog() {
	   if (darkOverlayPanel!=null) darkOverlayPanel.setVisible(false);	
	   setVisible(false);
	}
	
	@Override
	public void paintComponent(Graphics g)
	{
		int arc=20;
		// Half of this stroke, 1 after integer division, insets the shape so the border is not
		// clipped at the panel edge.
		int lineWidth=3;

		
		Graphics2D g2 = (Graphics2D) g;

		
		int w=this.getBounds().width;
		int h=this.getBounds().height;
		
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		//set the fill color
		g2.setColor(new Color(50,50,50));
		//set a rounded rectangle with arcs of 20 pixels
        g2.fillRoundRect(lineWidth/2, lineWidth/2, w-lineWidth, h-lineWidth, arc, arc);

        //set a line behind title
        g2.setColor(new Color(150,150,150));
        //stroke thickness to be 1 pixel
        g2.setStroke(new BasicStroke(1));
        //draw the title separator line
        
        g2.drawLine(0,40,w,40);

        //rounded rectangle for the outline
        RoundRectangle2D roundedRectangle = new RoundRectangle2D.Float(lineWidth/2, lineWidth/2, w-lineWidth, h-lineWidth, arc, arc);
        
       
        
        
        //line color to be green
        g2.setColor(Color.GREEN);
        //stroke thickness to be lineWidth pixels
        g2.setStroke(new BasicStroke(lineWidth));
        //draw the outline
        g2.draw(roundedRectangle);
				
		
		
	}
	
	
}
