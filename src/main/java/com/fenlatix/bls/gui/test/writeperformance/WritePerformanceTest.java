/*
 * Copies files from a source folder over and over into a new target subfolder until a given number
 * of gigabytes has been written, then prints the elapsed seconds. main cycles through the source
 * listing and copies each entry to a uniquely numbered file, grouped into numbered subdirectories.
 * A background thread started before the copy loop prints every ten seconds how many bytes were
 * written since its last report and in total. The copy code and that thread share
 * copiedSizeGrandTotal, guarded by syncObject. The copy adds to it per buffer chunk, so the report
 * moves even inside one large file.
 */
package com.fenlatix.bls.gui.test.writeperformance;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WritePerformanceTest
{

    /**
     * Size units in bytes, each 1024 times the one before; formatSize compares against them.
     */
    static long Byte = 1;
    static long KB   = Byte * 1024;
    static long MB   = KB * 1024;
    static long GB   = MB * 1024;
    static long TB   = GB * 1024;

    public static void main(String[] args)
    {
        // All three arguments are required; otherwise the usage line is printed and the program
        // exits with status 0.
        if (args.length < 3)
        {
            System.out.println("ARGS: sourcefolder targetfolder totalsizetocopyinGB");
            System.exit(0);
        }

        String sourceFolder = args[0];
        String targetFolder = args[1];
        String sizeStr = args[2];
        int sizeInGB = 0;
        try
        {
            sizeInGB = Integer.parseInt(sizeStr);
        }
        catch (Exception ex)
        {
            System.out.println("Invalid size:" + sizeStr);
            System.exit(0);
        }

        System.out.println("Source folder:" + sourceFolder);
        System.out.println("Target folder:" + targetFolder);
        long datetime = new Date().getTime();
        // The current epoch milliseconds name the subfolder, so each run writes into a fresh
        // directory under the target.
        String subfolder = targetFolder + File.separator + datetime;
        System.out.println("Target subfolder:" + subfolder);
        System.out.println("Size in GB:" + sizeInGB);

        Thread monitorThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // This loop never returns; the System.exit at the end of main is what stops the
                // process.
                monitorThread();
            }
        });
        monitorThread.start();

        File[] files = new File(sourceFolder).listFiles();

        int currentFileNr = 0;
        int count = 0;
        long copiedSize = 0;
        long totalSize = sizeInGB;
        System.out.println("totalSize:" + totalSize);
        // Converting in long arithmetic avoids int overflow: 5 becomes 5 * 1073741824 = 5368709120
        // bytes.
        totalSize = totalSize * GB;
        System.out.println("totalSize:" + totalSize);
        boolean continueCopy = true;
        System.out.println("START COPY ON " + new Date());
        long start = new Date().getTime();
        while (continueCopy)
        {
            count++;
            File file = files[currentFileNr];
            // every 1000 files go into their own subdirectory
            long dir = count / 1000;
            // mkdirs also creates the timestamp subfolder on the first pass, since it builds every
            // missing parent.
            if (lastDir != dir)
            {
                new File(subfolder + File.separator + dir).mkdirs();
            }
            // The running count, not the source name, makes each target name unique, so the same
            // source file can be copied many times.
            String targetFilename = subfolder + File.separator + dir + File.separator + "file_" + count;
            // What is added is the source length measured before copying, whether or not the copy
            // succeeded.
            copiedSize += copyFile(file, targetFilename, count);
            currentFileNr++;
            // Wrapping to the first entry lets a small source folder produce any total size.
            if (currentFileNr >= files.length)
                currentFileNr = 0;
            // The test is strictly greater, so copying stops only after the file that passes the
            // target; the run always slightly overshoots.
            if (copiedSize > totalSize)
                continueCopy = false;
        }
        System.out.println("FINISHED COPY ON " + new Date());
        long end = new Date().getTime();
        long diff = end - start;
        // Integer division drops the fraction: 61999 ms prints as 61 seconds.
        long diffSec = diff / 1000;
        System.out.println("Total seconds:" + diffSec);

        System.exit(0);
    }

    /**
     * Starts at -1, which no value of count / 1000 can equal, so the first comparison in main
     * differs.
     */
    public static long lastDir = -1;

    public static long copyFile(File source, String targetFile, int currentFileNr)
    {
        long size = source.length();
        copyFile(source.getAbsolutePath(), targetFile);
        return size;
    }

    /**
     * Each pass reads the shared total under the lock and subtracts the previous sample to get the
     * bytes of the last interval: 100 MB before and 160 MB now prints 62914560 and "060.00 MB" as
     * the session size.
     */
    public static void monitorThread()
    {
        long lastSize = 0;
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        while (true)
        {
            try
            {
                long copiedSize = 0;
                synchronized (syncObject)
                {
                    copiedSize = copiedSizeGrandTotal;
                }
                long sessionSize = copiedSize - lastSize;
                lastSize = copiedSize;
                String dateTime = formatter.format(new Date());
                System.out.println(dateTime + "\t" + sessionSize + "\t" + formatSize(sessionSize) + "\t" + copiedSize + "\t" + formatSize(copiedSize));
                // Any exception, including an interrupted sleep, is printed and the loop carries
                // on.
                Thread.sleep(10000);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

    }

    /**
     * One 5,000,000-byte buffer serves every copy; locking it per chunk lets only one thread read
     * into and write out of it at a time.
     */
    private static final int      BUFF_SIZE = 5000000;
    private static final byte[]   buffer    = new byte[BUFF_SIZE];
    public static long            copiedSizeGrandTotal = 0;
    public static Object          syncObject = new Object();
    
    /**
     * Returns true only when the end of the input is reached. Any exception is printed and gives
     * false. Each stream is closed in its own try so a failure closing one still closes the other.
     */
    public static boolean copyFile(String from, String to)
    {
        InputStream in = null;
        OutputStream out = null;
        boolean result = false;
        try
        {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            while (true)
            {
                synchronized (buffer)
                {
                    int amountRead=in.read(buffer);
                    if (amountRead==-1)
                    {
                        result=true;
                        break;
                    }
                    out.write(buffer, 0, amountRead);
                    synchronized (syncObject)
                    {
                        copiedSizeGrandTotal+=amountRead;                    
                    }                            
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        try
        {
            if (in != null)
            {
                in.close();
            }
        }
        catch (Exception e)
        {

        }
        try
        {
            if (out != null)
            {
                out.close();
            }
        }
        catch (Exception e)
        {

        }

        return result;
    }

    /**
     * Picks the largest unit the size reaches and divides in float precision, then pads by
     * magnitude with a literal prefix: 1536 bytes gives 1.5 and "  1.50 KB", and 150 MB gives
     * "150.00 MB".
     */
    public static String formatSize(long size)
    {
        double newSize = 0.0;
        String postfix = "";
        if (size < KB)
        {
            newSize = size;
            postfix = "Bytes";
        }
        else if (size < MB)
        {
            newSize = ((float) size) / KB;
            postfix = "KB";
        }
        else if (size < GB)
        {
            newSize = (((float) size) / MB);
            postfix = "MB";
        }
        else if (size < TB)
        {
            newSize = (((float) size) / GB);
            postfix = "GB";
        }
        else
        {
            newSize = (((float) size) / TB);
            postfix = "TB";
        }

        String result = "";
        if (newSize >= 1000)
        {
            DecimalFormat df = new DecimalFormat("#.00");
            result = df.format(newSize) + " " + postfix;
        }
        else if (newSize >= 100)
        {
            DecimalFormat df = new DecimalFormat("000.00");
            result = df.format(newSize) + " " + postfix;
        }
        else if (newSize >= 10)
        {
            DecimalFormat df = new DecimalFormat(" 00.00");
            result = df.format(newSize) + " " + postfix;
        }
        else
        {
            DecimalFormat df = new DecimalFormat("  0.00");
            result = df.format(newSize) + " " + postfix;
        }
        return result;
    }
}
