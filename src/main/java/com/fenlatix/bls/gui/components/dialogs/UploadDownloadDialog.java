/*
 * Shows a one-line progress text with a Cancel button for a file transfer, and serves as both the
 * Progress sink and the CancelledListener for it. The transfer code pushes text through
 * setProgress and polls isCancelled, while Cancel sets the flag and closes the dialog. The flag
 * stays set until resetCancelled, so call that before reusing the dialog for another transfer.
 */
package com.fenlatix.bls.gui.components.dialogs;

import com.fenlatix.bls.gui.CancelledListener;
import com.fenlatix.bls.gui.Progress;
import com.fenlatix.bls.gui.components.DenderCheck;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;
import com.fenlatix.bls.gui.lookandfeel.DecorateComponents;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class UploadDownloadDialog extends DiscDialog implements CancelledListener, Progress
{
	public boolean cancelled = false;
	
	public boolean isCancelled()
	{
		return cancelled;
	}
	
	public void resetCancelled() {
		cancelled = false;
	}
	
	private static final long serialVersionUID = 1L;
	
	LabelElement progressLabel = new LabelElement("Progress...");
	
	/**
	 * Replaces the "Uploading file" title set in the constructor, so the same dialog can label a
	 * download.
	 */
	public void setTitle(String title) {
		this.addTitle(title);
	}
	
	public UploadDownloadDialog()
    {
		this.setSize(450, 137);
		this.addTitle("Uploading file");
		setLayout(null);
		
		addMouseListener(new MouseAdapter() {
			
            public void mousePressed(MouseEvent arg0) {
               
            }
        });

		DecorateComponents.decorateDialogLabelSmall(progressLabel);
		progressLabel.setBounds(10, 47, 290, 20);
		add(progressLabel);

		DialogButton button1 = new DialogButton();
		button1.setBounds(291, 78, 149, 46);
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
    }
	
	/**
	 * Each call overwrites the label, so only the latest text is shown.
	 */
	public void setProgress(String text) {
		progressLabel.setText(text);
	}

	/**
	 * The flag is set before the dialog closes; the transfer only stops once its code next reads
	 * isCancelled.
	 */
	public void button1Pressed() {
		cancelled = true;
		this.closeDialog();
	}
}
