/*
 * Serves as the base Swing panel for screens that place their elements by absolute coordinates.
 * The add helpers build an element, shift its x by the fixed offset, mirror it for right-to-left
 * languages, apply the shared decoration and add it to the panel. Subclasses build their pages and
 * override the three button hooks and showHidePageElements. loadPage asks the linked ScreenPanel
 * to enable its buttons and then updates which elements are visible. Calls that go to the
 * ScreenPanel do nothing until setScreenPanel has been called.
 */
package com.fenlatix.bls.gui.screens;

import com.fenlatix.bls.gui.GUIManager;
import com.fenlatix.bls.gui.components.screenelements.ButtonElement;
import com.fenlatix.bls.gui.components.screenelements.CheckButtonElement;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;
import com.fenlatix.bls.gui.components.screenelements.ScreenPanel;
import com.fenlatix.bls.gui.components.screenelements.ScrollTextAreaElement;
import com.fenlatix.bls.gui.components.screenelements.SelectBayElement;
import com.fenlatix.bls.gui.components.screenelements.SelectDriveElement;
import com.fenlatix.bls.gui.components.screenelements.SelectMagazineElement;
import com.fenlatix.bls.gui.components.screenelements.SelectPackElement;
import com.fenlatix.bls.gui.components.screenelements.SelectSlotElement;
import com.fenlatix.bls.gui.components.screenelements.TextEditElement;
import com.fenlatix.bls.gui.lookandfeel.DecorateComponents;
import com.fenlatix.bls.gui.settings.Settings;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JTextArea;

public abstract class Screen extends JPanel{
    
    /**
     * Stays null until setScreenPanel is called; every method that uses it checks for null first.
     */
    private ScreenPanel screenPanel = null;
    
    public abstract void load();
    /**
     * Created on the first reloadTitle call and reused after that, so each screen has at most one
     * title label.
     */
    LabelElement titleLabel = null;

    public void loadPage() {
        // The buttons are refreshed before the visibility update, and the order is the same on
        // every page change.
        reloadMainButton();
        showHidePageElements();
    }

    /**
     * Does nothing here; screens with pages override it to set what is visible.
     */
    public void showHidePageElements() {
    }
    
    public void hideBackButton() {
        if (screenPanel != null)
            screenPanel.hideBackButton();
    }
    public void showBackButton() {
        if (screenPanel != null)
            screenPanel.showBackButton();
    }
    
    /**
     * Every screen uses a grid unit of 10 by 10 unless it overrides these getters.
     */
    public int getRowSize() {
        return 10;
    }
    
    public int getColSize() {
        return 10;
    }
    
    public int getXOffset() {
        return 15;
    }
    

    public void reloadMainButton() {
        if (screenPanel != null)
            screenPanel.enableButtons();
    }
    
    public String getID() {
        // Uses the runtime class name, so a RezeroUnitScreen has the ID RezeroUnitScreen.
        return getClass().getSimpleName();
    }
    
    /**
     * The default of false, like the default handlers below, leaves each button without a role
     * unless a subclass overrides it.
     */
    public boolean initButton1(ButtonElement button) {
        return false;
    }
    public boolean initButton2(ButtonElement button) {
        return false;
    }
    public boolean initButton3(ButtonElement button) {
        return false;
    }
    
    public void button1Pressed() {
        
    }
    
    public void button2Pressed() {
        
    }
    
    public void button3Pressed() {
        
    }
    
    public void setScreenPanel(ScreenPanel screenPanel) {
        this.screenPanel = screenPanel;
    }
    
    public void initTextfield(TextEditElement textField) {
        textField.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent arg0) {
                // The source is checked before the cast, so the listener acts only for text edit
                // elements.
                if (arg0.getSource() instanceof TextEditElement) {
                    TextEditElement textField = (TextEditElement)arg0.getSource(); 
                    GUIManager.getGUI().showKeyboard(textField);
                }
            }

        });
    }

    // Adds the x offset and mirrors the position for right-to-left languages.
    private int translateX(int x, int width) {
        // For example, x 10 with width 500 becomes 25; in right-to-left mode it then becomes 606 -
        // 500 - 25 = 81, so the right edge ends where the left edge would have been.
        x += getXOffset();
        if (Settings.languageDirection == Settings.LANGUAGE_DIRECTION.RIGHT_TO_LEFT) {
            x = 606 - width - x;
        }
        return x;
    }
    
    public void reloadTitle(String title) {
        // Later calls keep the existing label and only replace its text and decoration.
        if (titleLabel == null) {
            titleLabel = new LabelElement(title);
            add(titleLabel);
        }
        titleLabel.setText(title);
        DecorateComponents.decorateTitleLabelElement(getXOffset(), title, titleLabel);
        titleLabel.repaint();        
    }

    public ButtonElement addButton(int x, int y, String text) {
        ButtonElement button = new ButtonElement();
        // The width comes from the element itself and is read before translating, because
        // mirroring depends on it.
        int width = button.getElementWidth();
        x = translateX(x, width);
        DecorateComponents.decorateButtonElement(x, y, width, button);
        // A space is added to the end of the text given.
        button.setText(text + " ");
        add(button);
        return button;
    }
    
    public CheckButtonElement addCheckButtonElement(int x, int y, String text) {
        CheckButtonElement button = new CheckButtonElement();
        // x does not go through translateX here, so this element gets no offset and no mirroring.
        DecorateComponents.decorateCheckButtonElement(x, y,  button);
        // This call comes after decoration, so its 35 by 35 bounds set the final size and
        // position.
        button.setBounds(x, y, 35, 35);
        button.setText(text);
        add(button);
        return button;
    }
    
    public LabelElement addLabel(int x, int y, int width, String text) {
        x = translateX(x, width);
        LabelElement label = new LabelElement(text);
        DecorateComponents.decorateLabelElementLarge(x, y, width, label);
        add(label);
        return label;
    }
    
    public LabelElement addLabelSmall(int x, int y, int width, String text) {
        x = translateX(x, width);
        LabelElement label = new LabelElement(text);
        DecorateComponents.decorateLabelElementSmall(x, y, width, label);
        add(label);
        return label;
    }
    
    public TextEditElement addTextField(int x, int y, int width, String text) {
        x = translateX(x, width);
        TextEditElement textField = new TextEditElement();
        textField.setText(text);
        DecorateComponents.decorateTextEditElement(x, y, width, textField);
        add(textField);
        // The keyboard listener is added after the field is on the panel, so a press on the field
        // opens the on-screen keyboard through GUIManager.
        initTextfield(textField);
        return textField;
    }
    public SelectPackElement addPackSelectField(int x, int y, String text) {
        SelectPackElement selectField = new SelectPackElement();
        int width = selectField.getElementWidth();
        x = translateX(x, width);
        selectField.setText(text);
        DecorateComponents.decorateLabelAndSelectPackElement(x, y, width, selectField);
        add(selectField);
        return selectField;
    }
    public SelectMagazineElement addMagazineSelectField(int x, int y, String text) {
        SelectMagazineElement selectField = new SelectMagazineElement();
        int width = selectField.getElementWidth();
        x = translateX(x, width);
        selectField.setText(text);
        DecorateComponents.decorateLabelAndSelectMagazineElement(x, y, width, selectField);
        add(selectField);
        return selectField;
    }
    public SelectBayElement addBaySelectField(int x, int y, String text) {
        SelectBayElement selectField = new SelectBayElement();
        int width = selectField.getElementWidth();
        x = translateX(x, width);
        selectField.setText(text);
        DecorateComponents.decorateLabelAndSelectBayElement(x, y, width, selectField);
        add(selectField);
        return selectField;
    }
    
    public SelectDriveElement addDriveSelectField(int x, int y, String text) {
        SelectDriveElement selectField = new SelectDriveElement();
        int width = selectField.getElementWidth();
        x = translateX(x, width);
        selectField.setText(text);
        DecorateComponents.decorateLabelAndSelectDriveElement(x, y, width, selectField);
        add(selectField);
        return selectField;
    }
    
    public SelectSlotElement addSlotSelectField(int x, int y, String text) {
        SelectSlotElement selectField = new SelectSlotElement();
        int width = selectField.getElementWidth();
        x = translateX(x, width);
        // Unlike the other select fields, the text is set after decoration here.
        DecorateComponents.decorateLabelAndSelectSlotElement(x, y, width, selectField);
        selectField.setText(text);
        add(selectField);
        return selectField;
    }
    
    public ScrollTextAreaElement addTextArea(int x, int y, int width, int height) {
        x = translateX(x, width);
        // The text area is placed inside a scrolling element, and the caller gets the scrolling
        // element back, not the text area.
        ScrollTextAreaElement scrollPane = new ScrollTextAreaElement(new JTextArea());
        DecorateComponents.decorateScrollTextAreaElement(x, y, width, height, scrollPane);
        add(scrollPane);
        return scrollPane;
    }
    
}
