package com.fenlatix.bls.gui.components.submenu;

import com.fenlatix.bls.gui.DiscGui;
import com.fenlatix.bls.gui.components.DenderCheck;
import com.fenlatix.bls.gui.database.DiscMenuItem;
import com.fenlatix.bls.gui.lookandfeel.DecorateComponents;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * Displays one submenu item.
 * This item has an index and a display text.
 * The item shows the text on a clickable button.
 */
public class SubmenuItem extends JPanel {
	
	private static final int labelLeft = 10;
	private static final int labelTop = 15;
	private static final int labelWidth = 262;
	private static final int labelHeight = 20;
	private static final long serialVersionUID = 1L;
	
	private DiscGui discGui = null;
	private String menuText = "";
	private DiscMenuItem screenElement = null;
	private long startMousePressed = 0;
	private boolean menuEnabled = false;
	private boolean menuVisible = false;
	
	/**
	 * Make the item, show button text @param menuText, represented by screen element @param screenElement
	 */
	public SubmenuItem(DiscGui discGui, String menuText, DiscMenuItem screenElement, final boolean inMaxiScreen)
	{
		// An invisible item returns early with no label, listeners or stored gui, so callers must
		// check menuIsVisible before adding it.
		menuEnabled = discGui.checkScreenAccess(screenElement);
		menuVisible = discGui.checkScreenVisible(screenElement);
		if (!menuVisible)
			return;
		
		this.discGui = discGui;
		this.menuText = menuText;
		this.screenElement = screenElement;
		setLayout(null);
		setOpaque(false);
		setBackground(Color.WHITE);
		
		Label2D label = new Label2D(menuText);
		add(label);
		if (menuEnabled)
			DecorateComponents.decorateSubmenuItem(labelLeft, labelTop, labelWidth, labelHeight, label);
		else
			DecorateComponents.decorateSubmenuItemDisabled(labelLeft, labelTop, labelWidth, labelHeight, label);
		
		// Only enabled items in the maxi screen react to the mouse; disabled items just show the
		// disabled style.
		if (inMaxiScreen && menuEnabled) {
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
	            public void mousePressed(final MouseEvent e)
				{
					// Selection happens on release, not on press.
					;
	            }

				@Override
	            public void mouseReleased(final MouseEvent e)
				{
					DenderCheck.processInThreadAfterDenderCheck(e, new Runnable() {
						public void run() {
							selectSubmenuItem();
						}
					});

					// The drag is ended at once on release, independent of the selection handed to
					// DenderCheck.
					endDrag(e.getYOnScreen());
	            }
			});
		}
	}
	
	public boolean menuIsVisible()
	{
		return menuVisible;
	}

	/**
	 * Uses the current screen element & display text to go to the screen represented by calling the
	 * associated mouse event in the gui.
	 */
	public void selectSubmenuItem()
	{
		discGui.selectSubmenuItem(menuText, screenElement);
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

}
