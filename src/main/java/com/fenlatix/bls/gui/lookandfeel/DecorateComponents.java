/*
 * Applies the application's shared look to Swing GUI elements: each decorating method sets a bold
 * FONT_FAMILY font on the element passed in, and many also set a palette color and bounds derived
 * from caller-supplied coordinates. Positioned screen elements get fixed heights and, for labels
 * and buttons, a fixed vertical offset, while the dialog and jukebox label methods set only font,
 * color and alignment and leave layout to the caller. Label alignment is decided by
 * Settings.languageDirection at the moment each method runs, so elements decorated before the
 * direction changes keep their earlier alignment. The methods keep no state of their own, but the
 * scroll-area method also writes a global UIManager default.
 */
package com.fenlatix.bls.gui.lookandfeel;

import com.fenlatix.bls.gui.components.screenelements.ButtonElement;
import com.fenlatix.bls.gui.components.screenelements.CheckButtonElement;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;
import com.fenlatix.bls.gui.components.screenelements.ScrollTextAreaElement;
import com.fenlatix.bls.gui.components.screenelements.SelectBayElement;
import com.fenlatix.bls.gui.components.screenelements.SelectDriveElement;
import com.fenlatix.bls.gui.components.screenelements.SelectMagazineElement;
import com.fenlatix.bls.gui.components.screenelements.SelectPackElement;
import com.fenlatix.bls.gui.components.screenelements.SelectSlotElement;
import com.fenlatix.bls.gui.components.screenelements.TextEditElement;
import com.fenlatix.bls.gui.components.submenu.Label2D;
import com.fenlatix.bls.gui.settings.Settings;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

public class DecorateComponents {

	/**
	 * Colors are plain RGB constants; the value (50,50,50) is repeated as a separate Color for the
	 * submenu shadow below, so changing COLOR_SUBMENU_BACKGROUND does not change the shadow.
	 */
	public final static Color COLOR_SUBMENU_BACKGROUND = new Color(50, 50, 50);
	public final static Color COLOR_JUKEBOXDIALOG_LABEL = new Color(50, 50, 50);
	public final static Color COLOR_UNLICENSED_LABEL = new Color(50, 0, 0);

	public final static Color COLOR_TEXTEDIT = Color.BLACK;
	public final static Color COLOR_BUTTON_CHECKBOXLABEL = new Color(59,77,133);
	public final static Color COLOR_BUTTON_LABEL = Color.WHITE;
	public final static Color COLOR_DIALOG_TITLE = Color.WHITE;
	public final static Color COLOR_DIALOG_BUTTON_TITLE = Color.WHITE;
	public final static Color COLOR_DIALOG_LABEL = Color.WHITE;
	public final static Color COLOR_SUBMENU_LABEL = Color.WHITE;
	public final static Color COLOR_SUBMENU_LABEL_DISABLED = Color.GRAY;
	public final static Color COLOR_BUTTONELEMENT_LABEL = new Color(59,77,133);
	public final static Color COLOR_LABELELEMENT_LABEL = new Color(59,77,133);
	public final static Color COLOR_SCREEN_TITLE = new Color(59,77,133);
	
	/**
	 * Family name passed to every Font built here; if it is not installed, AWT substitutes a
	 * default font, so point sizes stay but glyph widths and the title height taken from
	 * FontMetrics change.
	 */
	public final static String FONT_FAMILY = "Tahoma";
	
	//
	//  Horizontal alignment functions
	//
	
	public static void setHorizontalAlignment( Object element ) {
		if ( Settings.languageDirection == Settings.LANGUAGE_DIRECTION.RIGHT_TO_LEFT ) {
			if ( element instanceof JLabel ) {
				JLabel el = (JLabel)element;
				el.setHorizontalAlignment( JLabel.RIGHT );
			}
		}
	}

	/**
	 * Mirror of setHorizontalAlignment: right-aligns a JLabel only in left-to-right mode, so
	 * titles sit on the side opposite ordinary labels; in right-to-left mode the alignment is left
	 * as it was.
	 */
	public static void setHorizontalAlignmentReverse( Object element ) {
		if ( Settings.languageDirection == Settings.LANGUAGE_DIRECTION.LEFT_TO_RIGHT ) {
			if ( element instanceof JLabel ) {
				JLabel el = (JLabel)element;
				el.setHorizontalAlignment( JLabel.RIGHT );
			}
		}
	}
	
	
	//
	//  Screen Elements
	//

	public static void decorateScrollTextAreaElement( int x, int y, int width, int height, ScrollTextAreaElement element ) {

		// Writes a global Swing default rather than a property of this element, so it affects
		// scroll bars whose UI is installed after this call anywhere in the application.
		UIManager.put( "ScrollBar.width", new Integer( 50 ) );
		element.setBorder( new LineBorder( Color.BLACK, 2 ) );
		element.setBounds( x, y, width, height );
		// Font and column count go to the inner textArea, while the border and bounds apply to the
		// outer element.
		element.textArea.setFont( new Font( FONT_FAMILY, Font.BOLD, 15 ) );
		element.textArea.setColumns( 10 );

	}
	
	public static void decorateLabelAndSelectSlotElement( int x, int y, int width, SelectSlotElement element ) {

		element.setFont( new Font( FONT_FAMILY, Font.BOLD, 16 ) );
		// Width comes from the element's own getElementWidth; height is fixed at 30 pixels.
		element.setBounds( x, y, element.getElementWidth(), 30 );
		
	}

	public static void decorateLabelAndSelectDriveElement( int x, int y, int width, SelectDriveElement element ) {

		element.setFont( new Font( FONT_FAMILY, Font.BOLD, 16 ) );
		// Select and text-edit rows share a fixed height of 30 pixels and sit exactly at (x, y),
		// with no vertical offset, unlike the label and button elements below.
		element.setBounds( x, y, width, 30 );
		
	}

	public static void decorateLabelAndSelectBayElement( int x, int y, int width, SelectBayElement element ) {

		element.setFont( new Font( FONT_FAMILY, Font.BOLD, 16 ) );
		element.setBounds( x, y, width, 30 );
		
	}

	public static void decorateLabelAndSelectPackElement( int x, int y, int width, SelectPackElement element ) {

		element.setFont( new Font( FONT_FAMILY, Font.BOLD, 16 ) );
		element.setBounds( x, y, width, 30 );
		
	}

	public static void decorateLabelAndSelectMagazineElement( int x, int y, int width, SelectMagazineElement element ) {

		element.setFont( new Font( FONT_FAMILY, Font.BOLD, 16 ) );
		element.setBounds( x, y, width, 30 );
		
	}

	public static void decorateTextEditElement( int x, int y, int width, TextEditElement element ) {

		element.setBorder( new LineBorder( Color.GRAY, 1 ) );
		element.setFont( new Font( FONT_FAMILY, Font.BOLD, 16 ) );
		element.setBounds( x, y, width, 30 );

	}

	//
	//  Screen elements
	//
	
	public static void decorateLabelElementSmall( int x, int y, int width, LabelElement element ) {

		element.setForeground( COLOR_LABELELEMENT_LABEL );
		element.setFont( new Font( FONT_FAMILY, Font.BOLD, 10 ) );
		// Label and button elements are shifted down 10 pixels from the requested y; with y = 40
		// the label's top is at 50 and, at height 15, its bottom at 65.
		element.setBounds( x, y + 10, width, 15 );
		
		setHorizontalAlignment( element );
		
	}

	public static void decorateLabelElementLarge( int x, int y, int width, LabelElement element ) {

		element.setForeground( COLOR_LABELELEMENT_LABEL );
		element.setFont( new Font( FONT_FAMILY, Font.BOLD, 16 ) );
		// Height 18 leaves room for the 16-point font, against 15 for the 10-point small variant.
		element.setBounds( x, y + 10, width, 18 );
		
		setHorizontalAlignment( element );
		
	}
	
	/**
	 * Places the screen title at a fixed top of 10, sized so that its right edge lands at x = 600.
	 */
	public static void decorateTitleLabelElement( int x, String title, LabelElement element ) {

		element.setForeground( COLOR_SCREEN_TITLE );
		
		Font labelFont = new Font( FONT_FAMILY, Font.BOLD, 16);
		
		element.setFont( labelFont );
		
		// The font has to be set before this call, because the metrics are read from the element's
		// current font to size the height.
		FontMetrics fm = element.getFontMetrics(element.getFont());
		
		int width = 600;
		
		int stringHeight = fm.getHeight();

		// Width is 600 - x: for x = 20 the label spans 580 pixels and ends at 600; an x above 600
		// gives a negative width.
		element.setBounds( x, 10, width - x , stringHeight );

		// Reverse alignment, so in left-to-right mode the title is right-aligned.
		setHorizontalAlignmentReverse( element );
		
	}
	
	public static void decorateButtonElement( int x, int y, int width, ButtonElement element ) {

		element.setForeground( COLOR_BUTTONELEMENT_LABEL );
		element.setFont( new Font( FONT_FAMILY, Font.BOLD, 16 ) );
		element.setBounds( x, y + 10, width, 35 );
		
	}

	public static void decorateCheckButtonElement( int x, int y, CheckButtonElement element ) {

		element.setForeground( COLOR_BUTTONELEMENT_LABEL );
		element.setFont( new Font( FONT_FAMILY, Font.BOLD, 16 ) );
		// Check buttons are fixed 35 by 35 squares at (x, y + 10), matching the 35-pixel height of
		// decorateButtonElement.
		element.setBounds( x, y + 10, 35, 35 );
		
	}
	
	//
	//  Screens with submenu
	//

	public static void decorateSubmenuItem( int labelLeft, int labelTop, int labelWidth, int labelHeight, Label2D label ) {

		Font labelFont = new Font(FONT_FAMILY, Font.BOLD, 14);
		
		label.setFont( labelFont );

        label.setForeground( COLOR_SUBMENU_LABEL );
        label.setBounds( labelLeft, labelTop, labelWidth, labelHeight );
        // The shadow arguments use their own Color with the same values as
        // COLOR_SUBMENU_BACKGROUND, not the constant itself.
        label.setRightShadow( 1, 1, new Color(50, 50, 50) );
        
		setHorizontalAlignment( label );
        
	}

	/**
	 * Identical to decorateSubmenuItem except for the grey foreground, so both need the same edits
	 * to keep enabled and disabled items lined up.
	 */
	public static void decorateSubmenuItemDisabled( int labelLeft, int labelTop, int labelWidth, int labelHeight, Label2D label ) {

		Font labelFont = new Font(FONT_FAMILY, Font.BOLD, 14);
		
		label.setFont( labelFont );

        label.setForeground( COLOR_SUBMENU_LABEL_DISABLED );
        label.setBounds( labelLeft, labelTop, labelWidth, labelHeight );
        label.setRightShadow( 1, 1, new Color(50, 50, 50) );
        
		setHorizontalAlignment( label );
        
	}

	//
	//  Screen Dialogs
	//
	
	public static void decorateDialogLabel( LabelElement element ) {

		// Dialog label methods set only color, font and alignment; the caller must size and
		// position the element.
		element.setForeground( COLOR_DIALOG_LABEL );
		element.setFont( new Font( FONT_FAMILY, Font.BOLD, 18 ) );
		
		setHorizontalAlignment( element );

		
	}
	
	public static void decorateDialogLabelMedium( LabelElement element ) {

		element.setForeground( COLOR_DIALOG_LABEL );
		element.setFont( new Font( FONT_FAMILY, Font.BOLD, 15 ) );
		
		setHorizontalAlignment( element );
		
	}
	
	public static void decorateDialogLabelSmall( LabelElement element ) {

		element.setForeground( COLOR_DIALOG_LABEL );
		element.setFont( new Font( FONT_FAMILY, Font.BOLD, 10 ) );

		setHorizontalAlignment( element );
		
	}

	public static void decorateDialogButtonLabel( LabelElement element ) {

		element.setForeground( COLOR_DIALOG_BUTTON_TITLE );
		element.setFont( new Font(FONT_FAMILY, Font.BOLD, 18) );
		
		setHorizontalAlignment( element );

		
	}

	public static void decorateDialogTitle( LabelElement element ) {

		element.setForeground( COLOR_DIALOG_TITLE );
		element.setFont( new Font(FONT_FAMILY, Font.BOLD, 18) );
		
		setHorizontalAlignment( element );

		
	}

	public static void decorateButtonElementLabel( LabelElement element ) {

		element.setForeground( COLOR_BUTTON_LABEL );
		element.setFont( new Font( FONT_FAMILY, Font.BOLD, 14 ) );
		
		setHorizontalAlignment( element );

	}

	public static void decorateCheckButtonElementLabel( LabelElement element ) {

		element.setForeground( COLOR_BUTTON_CHECKBOXLABEL );
		element.setFont( new Font( FONT_FAMILY, Font.BOLD, 20 ) );

		setHorizontalAlignment( element );
		
	}
	
	public static void decorateSelectItemTextField( LabelElement element ) {

        // A null border removes any border the element had.
        element.setBorder( null );

        element.setFont( new Font(FONT_FAMILY, Font.BOLD, 16) );
        element.setForeground( COLOR_TEXTEDIT );
        
        setHorizontalAlignment( element );
        
	}

	/**
	 * Jukebox labels use 9- and 8-point fonts in the same dark grey as the submenu background; the
	 * unlicensed variant differs only by its dark red color.
	 */
	public static void jukeboxElementMainLabel( JLabel label ) {
		label.setFont( new Font( FONT_FAMILY, Font.BOLD, 9 ) );
		label.setForeground( COLOR_JUKEBOXDIALOG_LABEL );
	}

	public static void jukeboxElementBayLabel( JLabel label ) {
		label.setFont( new Font( FONT_FAMILY, Font.BOLD, 8 ) );
		label.setForeground( COLOR_JUKEBOXDIALOG_LABEL );
	}

	public static void UnlicensedBayLabel( JLabel label ) {
		label.setFont( new Font( FONT_FAMILY, Font.BOLD, 8 ) );
		label.setForeground( COLOR_UNLICENSED_LABEL );
	}
	
}
