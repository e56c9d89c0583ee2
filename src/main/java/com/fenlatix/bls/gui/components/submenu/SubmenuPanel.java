/*
 * Lists the visible submenu items of the selected menu on a rounded background and forwards
 * vertical drags to DiscGui. loadSubmenu rebuilds the inner menusPanel with one SubmenuItem and
 * one grey one-pixel separator per visible entry, records the stacked height for scrolling, and
 * snaps menusPanel back to the top. Drag events from this panel and from the items all go to
 * DiscGui's drag and endDrag with screen y coordinates.
 */
package com.fenlatix.bls.gui.components.submenu;

import com.fenlatix.bls.gui.DiscGui;
import com.fenlatix.bls.gui.database.DiscMenuItem;
import com.fenlatix.bls.gui.lookandfeel.DecorateComponents;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPanel;

/*
 * Draws the submenu configuration
 * The creation of this object will result in a JPanel.
 */
public class SubmenuPanel extends JPanel {

	public static final int submenuWidth = 282;
	public static final int submenuHeight = 321;
	public static final int submenuItemWidth = 277;
	public static final int submenuItemHeight = 50;
	private static final long serialVersionUID = 1L;
	private DiscGui discGui = null;
	public JPanel menusPanel = new JPanel();
	public int totalHeight = 0;
	
	/**
	 * Constructor.
	 */
	public SubmenuPanel(DiscGui discGui) {
		super();
		this.discGui = discGui;
		setLayout(null);
		setOpaque(false);

		menusPanel.setBounds(0, 0, submenuWidth, submenuHeight);
		menusPanel.setSize(submenuWidth, submenuHeight);
		menusPanel.setBackground(Color.WHITE);
		menusPanel.setOpaque(false);
		menusPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

		add(menusPanel);
		
		addMouseMotionListener(new MouseAdapter()
		{
			@Override
			public void mouseDragged(final MouseEvent e)
			{
				int aModifiers = e.getModifiers();
				// Only drags with the left button held are forwarded.
				if ((aModifiers & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK) {
					drag(e.getYOnScreen());	
				}
			}
		});
		
		addMouseListener(new MouseAdapter()
		{
			@Override
            public void mouseReleased(final MouseEvent e)
			{
				endDrag(e.getYOnScreen());
            }		
		});
	}
	
	/**
	 * Loads the submenu for the current selected menu.
	 */
	public void loadSubmenu(Vector<DiscMenuItem> submenuItems) {
	
		menusPanel.removeAll();
		for (DiscMenuItem screen : submenuItems) {
			// Items are built before the visibility check because SubmenuItem decides visibility
			// itself and stays empty when hidden.
			SubmenuItem item = new SubmenuItem(discGui, screen.menuText, screen, true);

			if (! item.menuIsVisible())
				continue;
			// Height 49 plus the 1-pixel separator below it makes up submenuItemHeight of 50.
			item.setPreferredSize(new Dimension(submenuItemWidth, 49));
			menusPanel.add(item);
			JPanel line = new JPanel();
			line.setPreferredSize(new Dimension(submenuItemWidth, 1));
			line.setBackground(Color.GRAY);
			menusPanel.add(line);	
		}
		// Each visible entry adds two children, so halving the count gives the entry count; e.g. 4
		// entries give 8 children and a height of 200.
		totalHeight = menusPanel.getComponentCount() / 2 * submenuItemHeight; // the items shown, each with its line
		// Returns the list to the top so a new submenu never opens at the previous scroll offset.
		resetDrag();
		repaint();
	}

	public int getMenuScrollHeight() {
		return totalHeight;
	}

	public int getMenuHeight() {		
		return submenuHeight;
	}
	
	public void resetDrag() {
		int x = menusPanel.getX();
		menusPanel.setLocation(x,0);
	}

	public void startDrag(int y)
	{
		discGui.startDrag(y);
	}

	public void endDrag(int y)
	{
		discGui.endDrag(y);
	}
	
	public void drag(int y)
	{
		discGui.drag(y);
	}
	
	/**
	 * Draws the submenus background.
	 */
	public void paintComponent(final Graphics g)
	{
		int arc = 20;
		int lineWidth = 3;
		Graphics2D g2d = (Graphics2D) g;
		int w = getBounds().width;
		int h = getBounds().height;

		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(DecorateComponents.COLOR_SUBMENU_BACKGROUND);
		// With lineWidth 3, the fill starts at 3 / 2 = 1 and spans w - 3; e.g. a 282-wide panel is
		// filled from x = 1 across 279 pixels.
		g2d.fillRoundRect(lineWidth / 2, lineWidth / 2, w - lineWidth, h - lineWidth, arc, arc);
	}
}
