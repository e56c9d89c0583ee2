/*
 * Keeps a process-wide list of the jukebox's bays, built once from a tab-separated report fetched
 * through GUIApiClient. init parses each report line into a Bay object and numbers magazine slots
 * consecutively in report order. Every public lookup calls init first, so the first lookup
 * triggers the fetch. reloadBays later refreshes only the licensed and enabled flags of bays
 * already in the list; the bay set, slot ranges and drive numbers stay as first parsed.
 */
package com.fenlatix.bls.gui.database;

import com.fenlatix.bls.gui.api.GUIApiClient;
import com.fenlatix.bls.gui.components.dialogs.jubeboxData.Bay;
import com.fenlatix.bls.gui.components.dialogs.jubeboxData.BayDrive;
import com.fenlatix.bls.gui.components.dialogs.jubeboxData.BayMag15;
import com.fenlatix.bls.gui.components.dialogs.jubeboxData.BayMag50;
import com.fenlatix.bls.gui.components.dialogs.jubeboxData.BayMailslot;
import com.fenlatix.bls.gui.components.dialogs.jubeboxData.BaySmartpack;

import java.util.Vector;

public class JukeboxConfiguration {
    /**
     * Shared static list in report order; init appends to it and nothing here clears it.
     */
    public static Vector<Bay> bays = new Vector<Bay>();
    /**
     * Set true at the start of init so that later calls skip parsing; getBayInfo resets it to
     * false when the fetch fails.
     */
    public static boolean initialized = false;

    /**
     * Returns the raw bay report, or an empty string on any exception. An empty string splits into
     * one empty line, which fails the six-field check, so init adds no bays.
     */
    private static String getBayInfo() {
        try {
            return GUIApiClient.callNativeStringFunction("GET_BAY_INFO", "", "", "", "", "");
        } catch (Exception ex) {
            ex.printStackTrace();
            initialized = false; // asked again on the next use
            return "";
        }
    }

    private static String getBayInfoDisc1000Test() {
        return "BAY 101 MSLOT F 1\n" +
                "BAY 102 PCK15 F 1\n" +
                "BAY 103 PCK15 F 1\n" +
                "BAY 104 PCK15 F 1\n" +
                "BAY 105 PCK15 F 1\n" +
                "BAY 201 DRIVE R 1\n" +
                "BAY 202 DRIVE R 1\n" +
                "BAY 203 MAG15 R 1\n" +
                "BAY 204 MAG15 R 1";
    }

    private static String getBayInfoDisc7000Test() {
        return "101\t15\tMSLOT\t1\t1\t1\n" +
                "102\t15\tPCK15\t1\t1\t1\n" +
                "103\t15\tPCK15\t2\t1\t1\n" +
                "104\t15\tPCK15\t3\t1\t1\n" +
                "105\t15\tPCK15\t4\t1\t1\n" +

                "106\t50\tMAG50\t1\t1\t1\n" +
                "107\t50\tMAG50\t2\t1\t1\n" +
                "108\t50\tMAG50\t3\t1\t1\n" +
                "109\t50\tMAG50\t4\t1\t1\n" +
                "110\t50\tMAG50\t5\t1\t1\n" +
                "111\t50\tMAG50\t6\t1\t1\n" +

                "201\t50\tMAG50\t7\t1\t1\n" +
                "202\t50\tMAG50\t8\t1\t1\n" +
                "203\t50\tMAG50\t9\t1\t1\n" +

                "204\t15\tDRIVE\t1\t1\t1\n" +
                "205\t15\tDRIVE\t2\t1\t1\n" +

                "206\t15\tEMPTY\t3\t1\t1\n" +
                "207\t15\tEMPTY\t4\t1\t1\n" +
                "208\t15\tEMPTY\t5\t1\t1\n" +
                "209\t15\tEMPTY\t6\t1\t1\n" +
                "210\t15\tEMPTY\t7\t1\t1\n" +
                "211\t15\tEMPTY\t8\t1\t1\n" +
                "212\t15\tEMPTY\t9\t1\t1\n" +
                "213\t15\tEMPTY\t0\t1\t1\n" +
                "214\t15\tEMPTY\t1\t1\t1\n" +
                "215\t15\tEMPTY\t1\t1\t1";

    }

    /**
     * Each accepted line holds six tab-separated fields: bay number, size, type, number, licensed
     * and enabled. Lines with any other field count are skipped without notice.
     */
    public static void init() {
        if (initialized) {
            return;
        }
        // Set before parsing, so an exception partway through leaves the flag true and keeps the
        // bays parsed so far; only a failed fetch clears the flag again.
        initialized = true;

        try {
            String bayInfo = getBayInfo();

            String[] lines = bayInfo.split("\n");
            // Running slot counter: each magazine-type bay takes the current value as its
            // firstSlot and then advances the counter by its capacity, in report order.
            int lastSlot = 0;

            for (String line : lines) {
                String[] parts = line.split("\t");
                if (parts.length == 6) {
                    String baynr = parts[0];
                    String size = parts[1];
                    String type = parts[2];
                    String nr = parts[3];
                    String licensed = parts[4];
                    String enabled = parts[5];

                    String location = "F";
                    // Bays whose number starts with "2" are rear (R); all others are front (F).
                    if (baynr.startsWith("2")) {
                        location = "R";
                    }
                    int number = 0;
                    // An unparseable number field leaves number at 0.
                    try {
                        number = Integer.parseInt(nr);
                    } catch (Exception ex) {
                        // not a number, keep 0
                    }

                    // EMPTY bays are split by the size field: "15" gives EMPTY15, and any other
                    // size gives EMPTY50.
                    if (type.equals("EMPTY")) {
                        if (size.equals("15")) {
                            type = "EMPTY15";
                        } else {
                            type = "EMPTY50";
                        }
                    }

                    // The Bay factory may return null; such lines pass every instanceof check and
                    // are not added.
                    Bay bay = Bay.getBay(baynr, type, location, licensed, enabled);

                    if (bay instanceof BayMailslot) {
                        BayMailslot mailslot = (BayMailslot) bay;
                        mailslot.mailslotNr = number;
                    }
                    // Example: four smartpack bays followed by one 50-slot magazine get firstSlot
                    // 0, 15, 30, 45 and 60, leaving lastSlot at 110. Mailslots and drives do not
                    // advance the counter.
                    if (bay instanceof BaySmartpack) {
                        BaySmartpack smartPack = (BaySmartpack) bay;
                        smartPack.firstSlot = lastSlot;
                        lastSlot += 15;
                        smartPack.packNr = number;
                    }
                    if (bay instanceof BayMag50) {
                        BayMag50 bayMag50 = (BayMag50) bay;
                        bayMag50.firstSlot = lastSlot;
                        lastSlot += 50;
                    }
                    if (bay instanceof BayMag15) {
                        BayMag15 bayMag15 = (BayMag15) bay;
                        bayMag15.firstSlot = lastSlot;
                        lastSlot += 15;
                    }
                    if (bay instanceof BayDrive) {
                        BayDrive bayDrive = (BayDrive) bay;
                        bayDrive.driveNr = number;
                    }
                    if (bay != null) {
                        bays.add(bay);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Matches bays by comparing getBay() with the first field and sets enabled and licensed to
     * true only for "1". It does not call init, adds no new bays and leaves slot numbers
     * untouched, so an empty list gets no updates.
     */
    public static void reloadBays() {
        try {
            String bayInfo = getBayInfo();
            String[] lines = bayInfo.split("\n");
            for (String line : lines) {
                String[] parts = line.split("\t");
                if (parts.length == 6) {
                    String baynr = parts[0];
                    String licensed = parts[4];
                    String enabled = parts[5];

                    for (Bay bay : bays) {
                        if (bay.getBay().equals(baynr)) {
                            bay.setEnabled(enabled.equals("1"));
                            bay.setLicensed(licensed.equals("1"));
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static Vector<Bay> getBays() {
        init();

        return bays;
    }

    /**
     * Scans in report order and returns the driveNr of the first enabled drive, or 1 when there is
     * none.
     */
    public static int getFirstEnabledDriveNr() {
        init();
        for (Bay bay : bays) {
            if (bay instanceof BayDrive) {
                BayDrive bayDrive = (BayDrive) bay;
                if (bayDrive.getEnabled()) {
                    return bayDrive.driveNr;
                }
            }
        }

        return 1;
    }

    /**
     * Capacity of the bay with this code: 15 for smartpacks and 15-slot magazines, 50 for 50-slot
     * magazines, and 0 for unknown codes or other bay types.
     */
    public static int getMagazineSize(String bayCode) {
        init();
        for (Bay bay : bays) {
            if (bay.getBay().equals(bayCode)) {
                if (bay instanceof BaySmartpack) {
                    return 15;
                }
                if (bay instanceof BayMag50) {
                    return 50;
                }
                if (bay instanceof BayMag15) {
                    return 15;
                }
            }
        }

        return 0;
    }

    /**
     * Returns the firstSlot assigned in init. It returns 0 for unknown or non-magazine bays, which
     * is also the real start of the first magazine, so the result alone cannot tell these cases
     * apart.
     */
    public static int getStartSlot(String bayCode) {
        init();
        for (Bay bay : bays) {
            if (bay.getBay().equals(bayCode)) {
                if (bay instanceof BaySmartpack) {
                    return ((BaySmartpack) bay).firstSlot;
                }
                if (bay instanceof BayMag50) {
                    return ((BayMag50) bay).firstSlot;
                }
                if (bay instanceof BayMag15) {
                    return ((BayMag15) bay).firstSlot;
                }
            }
        }

        return 0;
    }

    /**
     * Returns firstSlot plus capacity, an exclusive end equal to the next magazine's start: a
     * 50-slot magazine starting at 60 gives 110. Unknown codes give 0.
     */
    public static int getEndSlot(String magazine) {
        init();
        for (Bay bay : bays) {
            if (bay.getBay().equals(magazine)) {
                if (bay instanceof BaySmartpack) {
                    return ((BaySmartpack) bay).firstSlot + 15;
                }
                if (bay instanceof BayMag50) {
                    return ((BayMag50) bay).firstSlot + 50;
                }
                if (bay instanceof BayMag15) {
                    return ((BayMag15) bay).firstSlot + 15;
                }
            }
        }

        return 0;
    }
}
