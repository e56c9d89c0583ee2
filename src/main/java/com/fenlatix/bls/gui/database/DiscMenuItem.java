/*
 * Plain holder that links a screen to its lookup description, menu label and access level;
 * Database creates one per registered screen.
 */
package com.fenlatix.bls.gui.database;

import com.fenlatix.bls.gui.screens.Screen;

public class DiscMenuItem {
    public String description = "";
    public Screen screen = null;
    public String menuText = "";
    public int levelAccess = 0;

    public DiscMenuItem(String description, Screen screen, String menuText, int levelAccess) {
        this.description = description;
        this.screen = screen;
        this.menuText = menuText;
        this.levelAccess = levelAccess;
    }
}
