/*
 * Shows a list of strings eight at a time as clickable labels, with Previous/Next paging and a
 * Cancel button, and reports the outcome through public fields. A caller fills the list with
 * setItems, calls reset to go back to the first page and fill the labels, then shows the dialog.
 * initPage is the one place that clamps the page and rewrites every label and the visibility of
 * both paging buttons. Pressing a non-blank label stores its text in selectedItem and sets
 * selected, Cancel sets cancelled, and either one closes the dialog.
 */
package com.fenlatix.bls.gui.components.dialogs;

import com.fenlatix.bls.gui.components.DenderCheck;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;
import com.fenlatix.bls.gui.lookandfeel.DecorateComponents;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class SelectDialog extends DiscDialog {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Number of label rows per page; the label array and the page arithmetic in initPage both use
	 * it.
	 */
	int selectCount = 8;
	LabelElement[] selectLabels = new LabelElement[selectCount];
	/**
	 * Zero-based page index; the Next and Previous handlers move it by one without bounds checks
	 * and rely on initPage to clamp it.
	 */
	int page = 0;
	Vector items = new Vector();
	
	public boolean cancelled = false;
	public boolean selected = false;
	/**
	 * Holds the text of the last label pressed; reset does not clear it, so read it only when
	 * selected is true.
	 */
	public String selectedItem = "";

	/**
	 * Clears the outcome flags and returns to the first page; call this after setItems so the
	 * labels show the new list.
	 */
	public void reset() {
		cancelled = false;
		selected = false;
		
		page = 0;
		initPage();
	}
	
	public void setTitle(String title) {
		this.addTitle(title);
	}
	
	/**
	 * Only replaces the reference; the labels keep their old text until initPage runs, through
	 * reset or a page button.
	 */
	public void setItems(Vector items) {
		this.items = items;		
	}
	
	DialogButton nextButton = new DialogButton();
	DialogButton prevButton = new DialogButton();
	
	public SelectDialog() {
		this.setSize(550, 437);
		this.addTitle("Select");
		setLayout(null);

		addMouseListener(new MouseAdapter() {
			
			public void mousePressed(MouseEvent arg0) {
			}

		});

		for (int i = 0; i < selectCount; i++) {
			selectLabels[i] = new LabelElement("choice " + i);
			DecorateComponents.decorateDialogLabel(selectLabels[i]);
			// Rows sit 35 pixels apart starting one row down, so row 0 is at y 55 and row 7 at y
			// 300, above the buttons at y 378.
			selectLabels[i].setBounds(10, 20 + (i + 1) * 35, 290, 20);
			add(selectLabels[i]);
			selectLabels[i].addMouseListener(new MouseAdapter() {
				
				public void mousePressed(MouseEvent arg0) {
					// The label comes from the event source, so one listener body serves every
					// row; blank rows are the padding initPage writes past the end of the list.
					LabelElement labelElement = (LabelElement)arg0.getSource();
					if (labelElement.getText().length() == 0)
						return; // no item on this line
					// The item is identified only by its text, so two equal strings in the list
					// can't be told apart.
					selectedItem = labelElement.getText();
					DenderCheck.processInThreadAfterDenderCheck(arg0, new Runnable() {
						public void run()
						{
							selectButtonPressed();
						}
					});
				}
			});
		}
		
		
		DialogButton button1 = new DialogButton();
		button1.setBounds(391, 378, 149, 46);
		button1.setText("Cancel");
		add(button1);
		button1.addMouseListener(new MouseAdapter() {
			
			public void mousePressed(MouseEvent arg0) {
				DenderCheck.processInThreadAfterDenderCheck(arg0, new Runnable() {
					public void run()
					{
						button1Pressed();
					}
				});
			}
		});
		
		
		nextButton.setBounds(168, 378, 149, 46);
		nextButton.setText("Next");
		add(nextButton);
		nextButton.addMouseListener(new MouseAdapter() {
			
			public void mousePressed(MouseEvent arg0) {
				DenderCheck.processInThreadAfterDenderCheck(arg0, new Runnable() {
					public void run()
					{
						nextButtonPressed();
					}
				});
			}
		});

		prevButton.setBounds(10, 378, 149, 46);
		prevButton.setText("Previous");
		add(prevButton);
		prevButton.addMouseListener(new MouseAdapter() {
			
			public void mousePressed(MouseEvent arg0) {
				DenderCheck.processInThreadAfterDenderCheck(arg0, new Runnable() {
					public void run()
					{
						prevButtonPressed();
					}
				});
			}
		});

	}

	public void selectButtonPressed() {
		System.out.println("Selected " + selectedItem);
		
		selected = true;
		closeDialog();
	}
	
	public void button1Pressed() {
		cancelled = true;
		closeDialog();
	}
	
	public void nextButtonPressed() {
		page++;
		initPage();
	}
	
	public void prevButtonPressed() {
		page--;
		initPage();	
	}
	
	/**
	 * Example: 20 items give 20 / 8 = 2.5, ceil 3, so maxPage is 2; page 2 starts at index 16, so
	 * labels 0 to 3 show items 16 to 19, labels 4 to 7 are blank, and Next is hidden.
	 */
	public void initPage() {
		int itemCount = items.size();
		
		// The lower clamp runs first, so with an empty list the upper clamp below still pulls the
		// page down to maxPage.
		if (page < 0) {
			page = 0;
		}
		
		int maxPage;
		
		{
		double pagesCount = (double)itemCount / selectCount;
		maxPage = (int)Math.ceil(pagesCount) - 1;
		}

		if (page > maxPage) {
			page = maxPage;
		}
		
		int start = page * selectCount;  
		for (int i = 0; i < selectCount; i++)
		{
			int index = start + i;
			
			String text = "";
			// with no items the page ends up at -1, giving negative indexes
			if (index >= 0 && index < itemCount) {
				text = (String)items.get(index);
			}
			selectLabels[i].setText(text);
		}
		
		// Previous is hidden on the first page and Next on the last, so in normal use the page
		// buttons can't be pressed past either end.
		prevButton.setVisible(page != 0);
		
		nextButton.setVisible(page != maxPage);
	}
}
