package com.fenlatix.bls.gui.util;

import java.io.File;

public class FilesUtil
{
    public static String loadFile(String fileName)
    {
        return Util.loadFile(fileName);
    }

    public static boolean saveFile(String fileName, String data)
    {
        File parent = new File(fileName).getParentFile();
        if (parent != null)
        {
            parent.mkdirs();
        }
        return Util.saveFileLine(fileName, data);
    }
}
