/*
 * Collects log text in a static sink: each overload turns its value into a string and passes it to
 * log(String), which appends it to the registered text area. Nothing is shown until setTextArea is
 * called, and scrolling happens only once a scroll pane is also set.
 */
package com.fenlatix.jbreport;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class Log {
	static JTextArea textArea = null;
	static JScrollPane scrollPane = null;

	public static void setTextArea(JTextArea _textArea) {
		textArea = _textArea;
	}

	public static void setScrollPane(JScrollPane _scrollPane) {
		scrollPane = _scrollPane;
	}

	public static void log(String s) {
		if (textArea != null) {
			textArea.append(s);
			if (scrollPane != null) {
				JScrollBar vbar = scrollPane.getVerticalScrollBar();
				boolean autoScroll = (vbar.getValue() + vbar.getVisibleAmount() == vbar.getMaximum()); // check if viewport is at bottom
				autoScroll = true;
				if (autoScroll) {
					// Moving the caret to the end of the document makes the text area scroll to
					// the newest output.
					textArea.setCaretPosition(textArea.getDocument().getLength());
		        }
			}
		}
	}

	public static void logln(String s) {
		// Lines end with "\r\n".
		log(s + "\r\n");
	}

	public static void logln() {
		log("\r\n");
	}

	public static void log(char c) {
		log(c + "");
	}

	public static void log(int i) {
		log(i + "");
	}

	public static void log(long i) {
		log(i + "");
	}
}
