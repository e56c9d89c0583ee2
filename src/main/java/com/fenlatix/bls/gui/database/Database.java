/*
 * Builds, once per process, a registry of GUI screens, each wrapped in a DiscMenuItem and keyed by
 * the screen's ID. It also builds four ordered menu lists (media, jukebox, diagnostics and
 * settings) that hold the same item objects as the registry. The first getDatabase call creates
 * the instance and fills it through loadScreenDatabase, which calls addScreenToDB once per screen.
 * Afterwards callers look items up by ID or read a menu list.
 */
package com.fenlatix.bls.gui.database;

import com.fenlatix.bls.gui.res.Resource;
import com.fenlatix.bls.gui.screens.BayControlScreen;
import com.fenlatix.bls.gui.screens.BulkImportExportScreen;
import com.fenlatix.bls.gui.screens.ComponentTestsScreen;
import com.fenlatix.bls.gui.screens.DummyScreen;
import com.fenlatix.bls.gui.screens.EmptyScreen;
import com.fenlatix.bls.gui.screens.EnableDisableAlarmScreen;
import com.fenlatix.bls.gui.screens.FirmwareUpdateScreen;
import com.fenlatix.bls.gui.screens.LiftAdjustmentDriveScreen;
import com.fenlatix.bls.gui.screens.LiftAdjustmentMailslotScreen;
import com.fenlatix.bls.gui.screens.LiftAdjustmentStorageScreen;
import com.fenlatix.bls.gui.screens.LiftReferenceScreen;
import com.fenlatix.bls.gui.screens.LiftReferencesScreen;
import com.fenlatix.bls.gui.screens.LiftAdjustmentsScreen;
import com.fenlatix.bls.gui.screens.LoadMlParticularSlotScreen;
import com.fenlatix.bls.gui.screens.LoadUnloadDriveScreen;
import com.fenlatix.bls.gui.screens.PackToInternalStorageScreen;
import com.fenlatix.bls.gui.screens.PickerReferenceScreen;
import com.fenlatix.bls.gui.screens.ProductionCreateScreen;
import com.fenlatix.bls.gui.screens.ProductionReadyScreen;
import com.fenlatix.bls.gui.screens.ReactivateScreen;
import com.fenlatix.bls.gui.screens.RescanJukeboxScreen;
import com.fenlatix.bls.gui.screens.ResetDBScreen;
import com.fenlatix.bls.gui.screens.ResetDisplayScreen;
import com.fenlatix.bls.gui.screens.RezeroUnitScreen;
import com.fenlatix.bls.gui.screens.Screen;
import com.fenlatix.bls.gui.screens.SelfTestsScreen;
import com.fenlatix.bls.gui.screens.SetTimeScreen;
import com.fenlatix.bls.gui.screens.ShowDemoScreen;
import com.fenlatix.bls.gui.screens.TCPIPSettingsScreen;
import com.fenlatix.bls.gui.screens.VirtualMachineScreen;

import java.util.Hashtable;
import java.util.Vector;

public class Database {
    /**
     * The single instance, created lazily by getDatabase; null until the first call.
     */
    private static Database database = null;
    /**
     * Guards creation and loading so that concurrent first callers build only one instance.
     */
    private static Object lockObject = new Object();

    /**
     * Each menu list keeps insertion order, which is the order of the addScreenToDB calls in
     * loadScreenDatabase.
     */
    private Vector<DiscMenuItem> mediaMenuItems = new Vector<DiscMenuItem>();
    private Vector<DiscMenuItem> jukeboxMenuItems = new Vector<DiscMenuItem>();
    private Vector<DiscMenuItem> diagnosticsMenuItems = new Vector<DiscMenuItem>();
    private Vector<DiscMenuItem> settingsMenuItems = new Vector<DiscMenuItem>();
    /**
     * Maps a screen ID to its DiscMenuItem for every registered screen, including those on no
     * menu; the map is raw, so the getters cast what they read.
     */
    private Hashtable screens = new Hashtable();

    /**
     * Loading runs inside the lock, so a concurrent first caller waits until every screen is
     * registered before it gets the instance.
     */
    public static Database getDatabase() {
        synchronized (lockObject) {
            if (database == null) {
                database = new Database();
                database.loadScreenDatabase();
            }
        }
        return (database);
    }

    /**
     * Looks up the key "EmptyScreen" and returns null if no registered screen has that ID.
     */
    public DiscMenuItem getEmptyScreen() {
        return ((DiscMenuItem) screens.get("EmptyScreen"));
    }

    /**
     * Returns the live vector, not a copy, so a change made by one caller is seen by every later
     * reader.
     */
    public Vector<DiscMenuItem> getMediaMenuItems() {
        return (mediaMenuItems);
    }

    public Vector<DiscMenuItem> getJukeboxMenuItems() {
        return (jukeboxMenuItems);
    }

    public Vector<DiscMenuItem> getDiagnosticsMenuItems() {
        return (diagnosticsMenuItems);
    }

    public Vector<DiscMenuItem> getSettingsMenuItems() {
        return (settingsMenuItems);
    }

    /**
     * The parameter is named className, but the lookup key is the ID that getID() gave at
     * registration. Returns null for an unknown key, and Hashtable throws NullPointerException for
     * a null key.
     */
    public DiscMenuItem getScreen(String className) {
        return (DiscMenuItem) (screens.get(className));
    }

    /**
     * Wraps the screen in a DiscMenuItem whose description is the screen's ID and registers it
     * under that ID; when a list is given, the same object is also appended to it. A second screen
     * with the same ID replaces the first in the map, but both stay in any menu list.
     */
    private void addScreenToDB(Vector<DiscMenuItem> table, int accessLevel, Screen screen, String menuText) {
        DiscMenuItem screenElement = new DiscMenuItem(screen.getID(), screen, menuText, accessLevel);
        screens.put(screen.getID(), screenElement);
        if (table != null) { // a null table means the screen is not shown on a menu
            table.add(screenElement);
        }
    }

    /**
     * The level constants are only stored in each item's levelAccess; nothing in this class
     * compares them against a user. Within each block, the call order sets the menu order.
     */
    private void loadScreenDatabase() {
        int
                LEVEL_NONE = 99,
                LEVEL_USER = 0,
                LEVEL_SYSTEM_ADMIN = 1,
                LEVEL_SERVICE_ENGINEER = 2,
                LEVEL_PARTNER = 3,
                LEVEL_PRODUCTION = 4,
                LEVEL_DEVEL = 5;

        // Screens registered with a null list and LEVEL_NONE are reachable only through getScreen
        // or getEmptyScreen, never from a menu.
        addScreenToDB(null, LEVEL_NONE, new DummyScreen(), "Dummy");
        addScreenToDB(null, LEVEL_NONE, new EmptyScreen(), "Empty");
        // Each menu text is fetched through Resource.get once, at load time, and stored in the
        // item as returned.
        addScreenToDB(null, LEVEL_NONE, new LiftAdjustmentDriveScreen(), Resource.get("MENU:LIFT ADJUSTMENT DRIVE"));
        addScreenToDB(null, LEVEL_NONE, new LiftAdjustmentMailslotScreen(), Resource.get("MENU:LIFT ADJUSTMENT MAILSLOT"));
        addScreenToDB(null, LEVEL_NONE, new LiftAdjustmentStorageScreen(), Resource.get("MENU:LIFT ADJUSTMENT STORAGE"));
        addScreenToDB(null, LEVEL_NONE, new PickerReferenceScreen(), Resource.get("MENU:PICKER REFERENCE"));
        addScreenToDB(null, LEVEL_NONE, new LiftReferenceScreen(), Resource.get("MENU:LIFT REFERENCE"));
        addScreenToDB(null, LEVEL_NONE, new VirtualMachineScreen(), Resource.get("MENU:VIRTUAL MACHINE"));

        // Media screens
        addScreenToDB(mediaMenuItems, LEVEL_SYSTEM_ADMIN, new PackToInternalStorageScreen(), Resource.get("MENU:PACK TO INTERNAL STORAGE"));
        addScreenToDB(mediaMenuItems, LEVEL_SYSTEM_ADMIN, new LoadMlParticularSlotScreen(), Resource.get("MENU:LOAD MAILBOX"));
        addScreenToDB(mediaMenuItems, LEVEL_SYSTEM_ADMIN, new BulkImportExportScreen(), Resource.get("MENU:BULK IMPORT/EXPORT"));
        addScreenToDB(mediaMenuItems, LEVEL_SYSTEM_ADMIN, new LoadUnloadDriveScreen(), Resource.get("MENU:LOAD/UNLOAD DRIVE"));

        // Jukebox screens
        addScreenToDB(jukeboxMenuItems, LEVEL_SYSTEM_ADMIN, new ReactivateScreen(), Resource.get("MENU:REACTIVATE"));
        // Levels can differ within one menu: bay control needs LEVEL_SERVICE_ENGINEER, while
        // reactivate and rezero use LEVEL_SYSTEM_ADMIN.
        addScreenToDB(jukeboxMenuItems, LEVEL_SERVICE_ENGINEER, new BayControlScreen(), Resource.get("MENU:BAY CONTROL"));
        addScreenToDB(jukeboxMenuItems, LEVEL_SYSTEM_ADMIN, new RezeroUnitScreen(), Resource.get("MENU:REZERO UNIT"));
        addScreenToDB(jukeboxMenuItems, LEVEL_SERVICE_ENGINEER, new ResetDBScreen(), Resource.get("MENU:RESET DB"));
        addScreenToDB(jukeboxMenuItems, LEVEL_SERVICE_ENGINEER, new RescanJukeboxScreen(), Resource.get("MENU:RESCAN JUKEBOX"));

        // Diagnostics screens
        addScreenToDB(diagnosticsMenuItems, LEVEL_SERVICE_ENGINEER, new ShowDemoScreen(), Resource.get("MENU:SHOW DEMO"));
        addScreenToDB(diagnosticsMenuItems, LEVEL_SERVICE_ENGINEER, new SelfTestsScreen(), Resource.get("MENU:SELF TESTS"));
        addScreenToDB(diagnosticsMenuItems, LEVEL_SERVICE_ENGINEER, new ComponentTestsScreen(), Resource.get("MENU:COMPONENT TESTS"));
        // The two production screens sit on the diagnostics menu but carry LEVEL_PRODUCTION.
        addScreenToDB(diagnosticsMenuItems, LEVEL_PRODUCTION, new ProductionCreateScreen(), Resource.get("MENU:NEW CONFIGURATION"));
        addScreenToDB(diagnosticsMenuItems, LEVEL_PRODUCTION, new ProductionReadyScreen(), Resource.get("MENU:READY FOR SHIPMENT"));

        // Settings screens
        addScreenToDB(settingsMenuItems, LEVEL_SYSTEM_ADMIN, new EnableDisableAlarmScreen(), Resource.get("MENU:ENABLE/DISABLE ALARM"));
        addScreenToDB(settingsMenuItems, LEVEL_SERVICE_ENGINEER, new LiftAdjustmentsScreen(), Resource.get("MENU:LIFT ADJUSTMENTS"));
        // Uses the same resource key as the hidden LiftReferenceScreen registered above; menu text
        // need not be unique because items are keyed by screen ID.
        addScreenToDB(settingsMenuItems, LEVEL_SERVICE_ENGINEER, new LiftReferencesScreen(), Resource.get("MENU:LIFT REFERENCE"));
        addScreenToDB(settingsMenuItems, LEVEL_SYSTEM_ADMIN, new TCPIPSettingsScreen(), Resource.get("MENU:TCP IP SETTINGS"));
        addScreenToDB(settingsMenuItems, LEVEL_SERVICE_ENGINEER, new FirmwareUpdateScreen(), Resource.get("MENU:FIRMWARE UPDATE"));
        addScreenToDB(settingsMenuItems, LEVEL_SERVICE_ENGINEER, new ResetDisplayScreen(), Resource.get("MENU:RESET DISPLAY"));
        addScreenToDB(settingsMenuItems, LEVEL_SYSTEM_ADMIN, new SetTimeScreen(), Resource.get("MENU:SET TIME"));
    }

}
