/*
 * Thin file helpers: loading goes to Util, saving first creates any missing parent folders, and a
 * path check tells whether a path lies strictly inside a folder.
 */
package com.fenlatix.bls.gui.util;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

public class FilesUtil
{
    public static String loadFile(String fileName)
    {
        return Util.loadFile(fileName);
    }

    public static boolean saveFile(String fileName, String data)
    {
        // A bare file name has no parent, so no folder is created.
        File parent = new File(fileName).getParentFile();
        if (parent != null)
        {
            parent.mkdirs();
        }
        return Util.saveFileLine(fileName, data);
    }

    /** whether the path names something inside the folder, after its ".." segments are resolved */
    public static boolean isInFolder(String path, String folder)
    {
        Path inside = Paths.get(folder).toAbsolutePath().normalize();
        Path named = Paths.get(path).toAbsolutePath().normalize();
        // The folder itself does not count. startsWith compares whole path elements, so /data2 is
        // not inside /data.
        return named.startsWith(inside) && !named.equals(inside);
    }
}
