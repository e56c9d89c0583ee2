package com.fenlatix.bls.gui.components.dialogs;

import com.fenlatix.bls.gui.components.screenelements.LabelElement;
import com.fenlatix.bls.gui.lookandfeel.DecorateComponents;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DialogButtonMedium extends JPanel {
	private static final long serialVersionUID = 1L;
	public Object dataObject=null;
		
	
	public DialogButtonMedium()
	{
		
		setOpaque(true);
		setLayout(null); //we're not using a layout manager
	}
	
	
	
	/**
	 * Every call builds a new label from the current width, so setBounds must come before the
	 * first call.
	 */
	public void setText(String text)
	{
		removeAll(); // the label of an earlier text
		LabelElement label1 = new LabelElement(text);
		DecorateComponents.decorateDialogLabelMedium(label1);		
		label1.setBounds(5,12, this.getWidth()-10, 20);
		label1.setHorizontalAlignment(SwingConstants.CENTER);
		add(label1);		
		
	}
	

	@Override
	public void paintComponent(Graphics g) {
  
		// Same shape as DialogButton: a dark fill first, then a 1-pixel grey outline over it with
		// 20-pixel corners.
		int arc=20;
		int lineWidth=1;

		
		Graphics2D g2 = (Graphics2D) g;


		
		int w=this.getBounds().width;
		int h=this.getBounds().height;
		
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		//set the fill color
		g2.setColor(new Color(20,20,20));
		//set a rounded rectangle with arcs of 20 pixels
        g2.fillRoundRect(lineWidth/2, lineWidth/2, w-lineWidth, h-lineWidth, arc, arc);

        //rounded rectangle for the outline
        RoundRectangle2D roundedRectangle = new RoundRectangle2D.Float(lineWidth/2, lineWidth/2, w-lineWidth, h-lineWidth, arc, arc);
        
       
        
        
        //line color to be light grey
        g2.setColor(new Color(200,200,200));
        //stroke thickness to be lineWidth pixels
        g2.setStroke(new BasicStroke(lineWidth));
        //draw the outline
        g2.draw(roundedRectangle);
				
		
		
   }
	
	
}
