/*
 * Provides a numeric keypad dialog that edits a copy of another text field. load() copies the
 * target field's text into the dialog's own textEdit. The digit, dot, clear, delete and cursor
 * keys act only on that copy. OK writes the copy back to the target and closes the dialog; Cancel
 * closes it without writing anything.
 */
package com.fenlatix.bls.gui.components.dialogs;

import com.fenlatix.bls.gui.components.DenderCheck;
import com.fenlatix.bls.gui.components.screenelements.TextEditElement;
import com.fenlatix.bls.gui.res.Resource;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class KeyboardDialog extends DiscDialog
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * textEdit is the editing copy shown in the dialog. currentTextField is the field that
	 * receives the result on OK and stays null until load() is called.
	 */
	private TextEditElement textEdit = new TextEditElement();
	private TextEditElement currentTextField = null;
	
	public KeyboardDialog()
	{
		setSize(272,417);
		addTitle(Resource.get("DIALOG:KEYBOARD_TITLE"));
		
		setLayout(null);
		
		// An empty press handler, as in the other dialogs, so presses on the dialog background are
		// received here and go nowhere.
		addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent mb)
      {
      }
    });
		
		// Add edit
		
		textEdit.setFont(new Font("Tahoma",Font.PLAIN,20));
		textEdit.setBounds(20,50,230,30);
		// Placeholder text that load() replaces with the target field's text.
		textEdit.setText("123.456.789");
		
		add(textEdit);
		
		textEdit.showCaret();
		
		// Add button 7
		
		KeyboardButton key7 = new KeyboardButton();
		
		// Keys lie on a grid of 50-pixel cells at 60-pixel steps: columns at x = 20, 80, 140, 200
		// and rows at y = 100, 160, 220, 280.
		key7.setBounds(20,100, 50,50);
		key7.setText("7");
		
		add(key7);
		
		key7.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent mb)
			{
				// Each key passes its own character to textEdit.addKey through the same
				// DenderCheck wrapper the dialog buttons use.
				DenderCheck.processInThreadAfterDenderCheck(mb,new Runnable()
				{
					public void run()
					{
						textEdit.addKey("7");
					}
				});
				
			}
		});
		
		// Add button 8
		
		KeyboardButton key8 = new KeyboardButton();
		
		key8.setBounds(80,100, 50,50);
		key8.setText("8");
		
		add(key8);
		
		key8.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent mb)
			{
				DenderCheck.processInThreadAfterDenderCheck(mb,new Runnable()
				{
					public void run()
					{
						textEdit.addKey("8");
					}
				});
			}
		});
		
		// Add button 9
		
		KeyboardButton key9 = new KeyboardButton();
		
		key9.setBounds(140,100, 50,50);
		key9.setText("9");
		
		add(key9);
		
		key9.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent mb)
			{
				DenderCheck.processInThreadAfterDenderCheck(mb,new Runnable()
				{
					public void run()
					{
						textEdit.addKey("9");
					}
				});
			}
		});
		
		// Add C
		
		KeyboardButton keyC = new KeyboardButton();
		
		keyC.setBounds(200,100, 50,50);
		// The clear and delete labels come from Resource, unlike the digit labels, which are
		// literals.
		keyC.setText(Resource.get("KEYBOARD:KEY_CLEAR"));
		
		add(keyC);
		
		keyC.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent mb)
			{
				DenderCheck.processInThreadAfterDenderCheck(mb,new Runnable()
				{
					public void run()
					{
						textEdit.clear();
					}
				});
			}
		});
		
		// Add button 4
		
		KeyboardButton key4 = new KeyboardButton();
		
		key4.setBounds(20,160, 50,50);
		key4.setText("4");
		
		add(key4);
		
		key4.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent mb)
			{
				DenderCheck.processInThreadAfterDenderCheck(mb,new Runnable()
				{
					public void run()
					{
						textEdit.addKey("4");
					}
				});
			}
		});
		
		// Add button 5
		
		KeyboardButton key5 = new KeyboardButton();
		
		key5.setBounds(80,160, 50,50);
		key5.setText("5");
		
		add(key5);
		
		key5.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent mb)
			{
				DenderCheck.processInThreadAfterDenderCheck(mb,new Runnable()
				{
					public void run()
					{
						textEdit.addKey("5");
					}
				});
			}
		});
		
		// Add button 6
		
		KeyboardButton key6 = new KeyboardButton();
		
		key6.setBounds(140,160, 50,50);
		key6.setText("6");
		
		add(key6);
		
		key6.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent mb)
			{
				DenderCheck.processInThreadAfterDenderCheck(mb,new Runnable()
				{
					public void run()
					{
						textEdit.addKey("6");
					}
				});
			}
		});
		
		// Add DEL
		
		KeyboardButton keyDel = new KeyboardButton();
		
		keyDel.setBounds(200,160, 50,50);
		keyDel.setText(Resource.get("KEYBOARD:KEY_DEL"));
		
		add(keyDel);
		
		keyDel.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent mb)
			{
				DenderCheck.processInThreadAfterDenderCheck(mb,new Runnable()
				{
					public void run()
					{
						textEdit.del();
					}
				});
			}
		});
		
		// Add button 1
		
		KeyboardButton key1 = new KeyboardButton();
		
		key1.setBounds(20,220, 50,50);
		key1.setText("1");
		
		add(key1);
		
		key1.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent mb)
			{
				DenderCheck.processInThreadAfterDenderCheck(mb,new Runnable()
				{
					public void run()
					{
						textEdit.addKey("1");
					}
				});
			}
		});
		
		// Add button 2
		
		KeyboardButton key2 = new KeyboardButton();
		
		key2.setBounds(80,220, 50,50);
		key2.setText("2");
		
		add(key2);
		
		key2.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent mb)
			{
				DenderCheck.processInThreadAfterDenderCheck(mb,new Runnable()
				{
					public void run()
					{
						textEdit.addKey("2");
					}
				});
			}
		});
		
		// Add button 3
		
		KeyboardButton key3 = new KeyboardButton();
		
		key3.setBounds(140,220, 50,50);
		key3.setText("3");
		
		add(key3);
		
		key3.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent mb)
			{
				DenderCheck.processInThreadAfterDenderCheck(mb,new Runnable()
				{
					public void run()
					{
						textEdit.addKey("3");
					}
				});
			}
		});
		
		// Add .
		
		KeyboardButton keyDot = new KeyboardButton();
		
		keyDot.setBounds(200,220, 50,50);
		keyDot.setText(".");
		
		add(keyDot);
		
		keyDot.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent mb)
			{
				DenderCheck.processInThreadAfterDenderCheck(mb,new Runnable()
				{
					public void run()
					{
						textEdit.addKey(".");
					}
				});
			}
		});
		
		// Add button 0
		
		KeyboardButton key0 = new KeyboardButton();
		
		// Spans the first two columns: 110 = 2 × 50 + the 10-pixel gap. Its label is still only 50
		// wide.
		key0.setBounds(20,280, 110,50);
		key0.setText("0");
		
		add(key0);
		
		key0.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent mb)
			{
				DenderCheck.processInThreadAfterDenderCheck(mb,new Runnable()
				{
					public void run()
					{
						textEdit.addKey("0");
					}
				});
			}
		});
		
		// Add <
		
		KeyboardButton keyLeft = new KeyboardButton();
		
		keyLeft.setBounds(140,280, 50,50);
		keyLeft.setText("<");
		
		add(keyLeft);
		
		keyLeft.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent mb)
			{
				DenderCheck.processInThreadAfterDenderCheck(mb,new Runnable()
				{
					public void run()
					{
						// "<" and ">" call textEdit.back and textEdit.next instead of inserting
						// text.
						textEdit.back();
					}
				});
			}
		});
		
		// Add >
		
		KeyboardButton keyRight = new KeyboardButton();
		
		keyRight.setBounds(200,280, 50,50);
		keyRight.setText(">");
		
		add(keyRight);
		
		keyRight.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent mb)
			{
				DenderCheck.processInThreadAfterDenderCheck(mb,new Runnable()
				{
					public void run()
					{
						textEdit.next();
					}
				});
			}
		});
		
		//Add buttons
		
		DialogButton button1 = new DialogButton();
		
		button1.setBounds(20,360, 110,46);				
		button1.setText(Resource.get("KEYBOARD:KEY_OK"));
		
		add(button1);		
		
		button1.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent mb)
			{
				DenderCheck.processInThreadAfterDenderCheck(mb,new Runnable()
				{
					public void run()
					{
						button1Pressed();
					}
				});
			}
		});
		
		DialogButton button2 = new DialogButton();
		
		button2.setBounds(140,360, 110,46);				
		button2.setText(Resource.get("KEYBOARD:KEY_CANCEL"));
		
		add(button2);		
		
		button2.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent mb)
			{
				DenderCheck.processInThreadAfterDenderCheck(mb,new Runnable()
				{
					public void run()
					{
						button2Pressed();
					}
				});
			}
		});
	}

	
	/**
	 * Loads the dialog and fills the text elements of the dialog
	 */
	public void load(TextEditElement textField)
	{
		// textField must not be null, because its text is read at once.
		currentTextField = textField;
		
		textEdit.setText(currentTextField.getText());
	}
	
	/**
	 * Copies the result back only when load() has set a target. Without one, OK just closes the
	 * dialog.
	 */
	public void button1Pressed()
	{
		if(currentTextField != null)
		{
			currentTextField.setText(textEdit.getText());
		}

		closeDialog();
	}
	
	/**
	 * Cancel leaves the target field untouched.
	 */
	public void button2Pressed()
	{
		closeDialog();
	}
}
