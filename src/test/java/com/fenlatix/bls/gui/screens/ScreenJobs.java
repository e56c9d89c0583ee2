package com.fenlatix.bls.gui.screens;

import com.fenlatix.bls.gui.ClientBackend;
import com.fenlatix.bls.gui.GUIManager;
import com.fenlatix.bls.gui.TestSupport;
import com.fenlatix.bls.gui.components.screenelements.ButtonElement;
import com.fenlatix.bls.gui.database.Database;

/**
 * Opens the client's screens and presses their buttons, against the backend and the stand-in controller.
 */
public class ScreenJobs
{
    /**
     * The cast is unchecked, so the caller's type must match the screen named, or a
     * ClassCastException comes at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Screen> T open(String name)
    {
        com.fenlatix.bls.gui.util.Util.sleep(500);
        GUIManager.loadScreen(Database.getDatabase().getScreen(name));
        TestSupport.waitFor(name, () -> GUIManager.getScreen().screen.isShowing(), 5000);
        return (T) GUIManager.getScreen().screen;
    }

    public static void pressButton(String text)
    {
        ClientBackend.press(ClientBackend.labelled(ButtonElement.class, text));
    }

    /**
     * Wraps any checked exception so that tests can ask without declaring throws; the last two
     * call arguments are always empty.
     */
    public static String ask(String function, String arg1)
    {
        try
        {
            return ClientBackend.call(function, arg1, "", "");
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }

    /** waits until the screen is on this page */
    public static void waitForPage(final Screen screen, final int page)
    {
        // pageNr is read by name through reflection and unboxed for the comparison; this gives up
        // after 20 seconds.
        TestSupport.waitFor("page " + page, () -> (Integer) ClientBackend.field(screen, "pageNr") == page, 20000);
    }

    /** the discs of a bay, "2" for a full slot */
    public static String contents(String bay)
    {
        return ask("GET_BAY_CONTENTS", bay);
    }
}
