package com.fenlatix.bls.gui.components.screenelements;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JPanel;

/**
 * Implements a paintable text edit field (Input field).
 */
public class TextEditElement extends JPanel {
 
	private String text = "";
	/**
	 * caretPos is kept within 0..text.length(); a value equal to the length means the caret sits
	 * after the last character.
	 */
	private int caretPos = 0;
	private boolean showCaret = false;
	
	/**
	 * Constructor. Makes the text edit element.
	 */
	public TextEditElement() {
		this("");
	}

	/**
	 * Sets default text to display and sets panel opaque.  
	 */
	public TextEditElement(String text)
	{
		setBackground(Color.WHITE);
		setOpaque(true);
		this.text = text;
	}

	/**
     * Draws the Input field.
     */
	public void paint(Graphics g) {
		int arc = 20;
		int lineWidth = 1;
		Graphics2D g2d = (Graphics2D) g;
		int w = getBounds().width;
		int h = getBounds().height;
		
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(new Color(250, 250, 250));
		g2d.fillRoundRect(lineWidth / 2, lineWidth / 2, w - lineWidth, h - lineWidth, arc, arc);

		RoundRectangle2D smallRoundedRectangle = new RoundRectangle2D.Float(lineWidth / 2, lineWidth / 2, w - lineWidth,
		        h - lineWidth, arc, arc);
		g2d.setColor(new Color(0x28244D));
		g2d.setStroke(new BasicStroke(lineWidth));
		g2d.draw(smallRoundedRectangle);

		int fontSize = 15;
		g2d.setFont(new Font("TimesRoman", Font.PLAIN, fontSize));
		g2d.setColor(Color.BLACK);

		// Characters are drawn one at a time so x advances by each width and the caret can
		// underline exactly the character at caretPos.
		char[] characters = text.toCharArray();
		FontMetrics fm = getFontMetrics(getFont());
        int textStartY = fm.getAscent() + 3;
        g.setFont(getFont());
		
		int xPos = 10;
		for (int i = 0; i < characters.length; i++)
		{
			char c = characters[i];
			int width = fm.charWidth(c);
			
			g.drawString("" + characters[i], xPos, textStartY);
			
			if (showCaret && (i == caretPos)) {
				g.drawLine(xPos, textStartY + 3, xPos + width, textStartY + 3);
			}

			xPos += width;
		}
		// With the caret at the end there is no character to underline, so a 10-pixel underline is
		// drawn after the text.
		if (showCaret && ((caretPos == text.length())))
			g.drawLine(xPos, textStartY + 3, xPos + 10, textStartY + 3);
	}

	/**
	 * Set text to display.
	 */
	public void setText(String text)
	{
		this.text = text;
		// Setting text always moves the caret to the end; addKey and del restore their own caret
		// position after calling this.
		caretPos = text.length();
	}

	/**
	 * Returns the text that is displayed in the text edit element
	 */
	public String getText() {
		return text;
	}	
	
	/**
	 * Add a key (character) to the current writing position.
	 */
	public void addKey(String s) {
		if (caretPos == text.length())
		{
			setText(text + s);
			repaint();
			return;
		}
		
		String newText = "";		
		for (int i = 0; i < caretPos; i++)
		{
			newText += text.charAt(i);
		}
		newText += s;
		for (int i = caretPos; i < text.length(); i++)
		{
			newText += text.charAt(i);
		}

		int oldCaretPos = caretPos;
		setText(newText);
		// The caret moves past the inserted string: "abc" with caret 1 plus "X" gives "aXbc" with
		// caret 2.
		caretPos = oldCaretPos + s.length();
		if (caretPos > text.length()) 
			caretPos = text.length();
		repaint();
	}
	
	/**
	 * Remove the character at the current writing position.
	 */
	public void del() {
		// At the end this removes the last character, backspace-like; otherwise the character
		// under the caret goes and the caret stays. Empty text clamps the caret to 0 and leaves ""
		// unchanged.
		if (caretPos == text.length())
			caretPos--;
		if (caretPos < 0)
			caretPos = 0;
		
		String newText = "";		
		for (int i = 0; i < caretPos; i++)
		{
			newText += text.charAt(i);
		}
		for (int i = caretPos + 1; i < text.length(); i++)
		{
			newText += text.charAt(i);
		}

		int saveCaretPos = caretPos;
		setText(newText);
		caretPos = saveCaretPos;
		if (caretPos > text.length()) 
			caretPos = text.length();
		repaint();
	}	
	
	/**
	 * Clear the input field.
	 */
	public void clear() {
		setText("");
		repaint();
	}

	/**
	 * Move the writing position on text field on position back.
	 */
	public void back() {
		caretPos--;
		if (caretPos < 0)
			caretPos = 0;
		repaint();
	}

	/**
	 * Move the writing position on text field on position forward.
	 */
	public void next() {
		caretPos++;
		if (caretPos > text.length())
			caretPos = text.length();
		repaint();
	}
	
	public void showCaret() {
		showCaret = true;
		repaint();
	}

	public void hideCaret() {
		showCaret = false;
		repaint();
	}

}
