package com.fenlatix.bls.gui.components.screenelements;

import com.fenlatix.bls.gui.GUIManager;
import com.fenlatix.bls.gui.components.DenderCheck;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JPanel;

/**
 * Implements a paintable select slot button.
 */
public class SelectSlotElement extends JPanel {

	/**
	 * The width reported is always this fixed 100, whatever the panel's actual bounds are.
	 */
	private static final long serialVersionUID = 1L;
	private String text = "";
	private String currentBay = "";
	
	/**
	 * Determine the width of the element. 
	 */
	public int getElementWidth()
	{
		return 100;
	}

	/**
	 * Constructor
	 * Default text is empty.
	 * Initializes a mouse listener.
	 */
	public SelectSlotElement()
	{
		setOpaque(true);
		setBorder(null);

		MouseAdapter mouseAdapter = new MouseAdapter() {
			@Override
            public void mousePressed(final MouseEvent e)
			{
				// The press itself does not select; selectSlot is wrapped in a Runnable and handed
				// to DenderCheck with the event.
				DenderCheck.processInThreadAfterDenderCheck(e, new Runnable() {
					public void run() {
						selectSlot();
					}
				});
            }};
		addMouseListener(mouseAdapter);
	}
	
	/**
	 * Sets the text to display for this element.
	 */
	public void setText(String text)
	{
		this.text = text;
	}
	
	/**
	 * Returns the text that is displayed for this element.
	 */
	public String getText()
	{
		return text;
	}
	
	/**
     * Draws the Select Slot Element (rounded rectangular) filled with a light color and a text showing the slot number / text.
     */
	public void paint(Graphics g) {
		int arc = 20;
		int lineWidth = 1;
		Graphics2D g2d = (Graphics2D) g;
		int w = getBounds().width;
		int h = getBounds().height;
		
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(new Color(250, 250, 250));
		// lineWidth / 2 is 0 for a width of 1, so the fill starts at 0,0 and spans w-1 by h-1,
		// keeping the 1-pixel outline inside the bounds.
		g2d.fillRoundRect(lineWidth / 2, lineWidth / 2, w - lineWidth, h - lineWidth, arc, arc);

		RoundRectangle2D smallRoundedRectangle = new RoundRectangle2D.Float(lineWidth / 2, lineWidth / 2, w - lineWidth,
		        h - lineWidth, arc, arc);
		g2d.setColor(new Color(0x28244D));
		g2d.setStroke(new BasicStroke(lineWidth));
		g2d.draw(smallRoundedRectangle);

		int fontSize = 15;
		g2d.setFont(new Font("TimesRoman", Font.PLAIN, fontSize));
		g2d.setColor(Color.BLACK);

		FontMetrics fm = getFontMetrics(getFont());
        // The baseline is 3 pixels below the ascent of the component font, which is the font the
        // text is finally drawn in.
        int textStartY = fm.getAscent() + 3;
        g.setFont(getFont());        
		
		g.drawString(text, 10, textStartY);	
	}

	/**
	 * The user pressed the slot select button.
	 * Perform selectSlot function.
	 */
	public void selectSlot()
	{
		// An empty bay (the default) selects without a bay; any other value is passed along with
		// the slot.
		if (currentBay.equals(""))
			GUIManager.getGUI().selectSlot(this);
		else
			GUIManager.getGUI().selectSlot(this, currentBay);
	}

	/**
	 * Set the slot number. 
	 */
	public void setSlotNr(int nr)
	{
		// Slot numbers come in zero-based and are shown one-based: nr 0 displays "1".
		int nrToPrint = (nr + 1);
		setText("" + nrToPrint);
	}
	
	/**
	 * Return the internal slot number, with 255 added to the displayed number
	 * @return The internal slot number as a String
	 */
	public String getInternalSlotnrText() {
		return "" + getInternalSlotnr();
	}
	
	/**
	 * Return the internal slot number as an integer.
	 * A displayed integer value "nr" will be translated into 255+nr.
	 * @return The internal slot number as an integer, or 256 if the text is not a number
	 */
	public int getInternalSlotnr() {
		try {
			int nr = Integer.parseInt(getText());
			// Displayed text "3" gives 3 + 255 = 258.
			return nr + 0xFF;
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
		return 0x100;
	}

	public void setBay(String bay) {
		currentBay = bay;
	}
	
	public String getBay() {
		return currentBay;
	}
	
}
