/*
 * Static helpers for a Swing GUI: hiding the cursor, loading images from fixed folders or the
 * classpath, reading and writing text files, running external commands with captured output,
 * literal string replacement, readable byte sizes, URL encoding and ordering Vectors. Most methods
 * stand alone. loadImage falls back to loadIcon, loadFile(String) delegates to loadFile(File), and
 * executeNativeCommand drains the process streams through RuntimeOutputThread. The only shared
 * state is the pair of flags behind isWindows.
 */
package com.fenlatix.bls.gui.util;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class Util
{
    /**
     * Size units in bytes, each 1024 times the one before, used only by formatSize.
     */
    static long Byte = 1;
    static long KB   = Byte * 1024;
    static long MB   = KB * 1024;
    static long GB   = MB * 1024;
    static long TB   = GB * 1024;

    public Util()
    {
    }

    /**
     * A custom cursor built from a 1x1 image whose single pixel starts out transparent makes the
     * pointer invisible while it is over this frame.
     */
    public static void hideCursor(JFrame frame)
    {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Point hotSpot = new Point(0, 0);
        BufferedImage cursorImage = new BufferedImage(1, 1, BufferedImage.TRANSLUCENT);
        Cursor invisibleCursor = toolkit.createCustomCursor(cursorImage, hotSpot, "InvisibleCursor");
        frame.setCursor(invisibleCursor);
    }

    /**
     * Resolves the location as a classpath resource, so a name starting with "/" is looked up from
     * the classpath root; a missing resource throws an Exception. The image is then painted into a
     * BufferedImage, screen-compatible when a display exists, otherwise ARGB.
     */
    public static BufferedImage loadIcon(String location) throws Exception
    {
        Image image = null;
        ImageIcon result = null;
        // The JFrame only supplies a Class for getResource; for an absolute name the choice of
        // class does not change the lookup.
        Object resourceOwner = new JFrame();
        try
        {
            URL url = resourceOwner.getClass().getResource(location);
            if (url == null)
            {
                throw new Exception("image " + location + " not found");
            }
            image = Toolkit.getDefaultToolkit().createImage(url);
        }
        catch (IOException e)
        {
            throw new Exception("Unable to read image:" + location);
        }

        // Wrapping the image in an ImageIcon waits until the Toolkit has loaded it, so getWidth
        // and getHeight below return real sizes instead of -1.
        result = new ImageIcon(image);
        BufferedImage bimage = null;
        // Create a buffered image with transparency
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        try
        {
            // Determine the type of transparency of the new buffered image 
            int transparency = Transparency.OPAQUE;
            boolean alpha = true;
            // alpha is fixed to true, so bitmask transparency is requested: each pixel ends up
            // either fully opaque or fully transparent.
            if (alpha)
                transparency = Transparency.BITMASK;

            // Create the buffered image
            GraphicsDevice gs = ge.getDefaultScreenDevice();
            GraphicsConfiguration gc = gs.getDefaultConfiguration();
            bimage = gc.createCompatibleImage(image.getWidth(null), image.getHeight(null), transparency);
        }
        catch (HeadlessException e)
        {
            // The system does not have a screen
        }

        // bimage stays null only when the headless branch was taken; the ARGB fallback keeps a
        // full alpha channel.
        if (bimage == null)
        {
            // Create a buffered image using the default color model
            int type = BufferedImage.TYPE_INT_RGB;
            boolean alpha = true;
            if (alpha)
                type = BufferedImage.TYPE_INT_ARGB;
            bimage = new BufferedImage(image.getWidth(null), image.getHeight(null), type);
        }

        // Copy image to buffered image
        Graphics g = bimage.createGraphics();

        // Paint the image onto the buffered image
        g.drawImage(image, 0, 0, null);
        // Disposing releases the graphics context once the single drawImage call is done.
        g.dispose();

        return bimage;
        
    }

    /**
     * Checks three fixed directories in order and reads the first existing match with ImageIO. If
     * none exists, it tries the classpath under "/img/" through loadIcon. When everything fails it
     * prints a message and returns null; exceptions in the directory branches are swallowed, also
     * giving null.
     */
    public static BufferedImage loadImage(String filename)
    {
        BufferedImage image = null;
        try
        {
            if (new File("\\\\172.25.2.10\\sw\\source\\DiscGUI\\src\\images\\ontwerp alex\\" + filename).exists())
            {
                image = ImageIO.read(new File("\\\\172.25.2.10\\sw\\source\\DiscGUI\\src\\images\\ontwerp alex\\" + filename));
            }
            else if (new File("/dax/source/DiscGUI/src/images/ontwerp alex/" + filename).exists())
            {
                image = ImageIO.read(new File("/dax/source/DiscGUI/src/images/ontwerp alex/" + filename));
            }
            else if (new File("/opt/ArXtorGUI/img/" + filename).exists())
            {
                image = ImageIO.read(new File("/opt/ArXtorGUI/img/" + filename));
            }
            else
            {
                String name = "/img/" + filename;
                try
                {
                    BufferedImage result = Util.loadIcon(name);
                    if (result != null)
                        return result;
                }
                catch (Exception ex)
                {
                    System.out.println("error loading " + name);
                }

                System.out.println("error loading " + filename);
            }
        }
        catch (Exception e)
        {

        }
        return image;
    }

    /**
     * An interruption is swallowed, so the call can return early without any sign of it.
     */
    public static void sleep(long msec)
    {
        try
        {
            Thread.currentThread().sleep(msec);
        }
        catch (Exception e)
        {
        }
    }

    private static boolean windowsChecked = false;
    private static boolean isWin          = false;

    public static boolean isWindows()
    {
        // When windowsChecked is set, the stored answer is returned without reading the system
        // property.
        if (windowsChecked)
        {
            return isWin;
        }
        try
        {
            String osName = System.getProperty("os.name");
            // Case-insensitive prefix test, so any os.name beginning with "Windows" counts.
            if (osName.toUpperCase().startsWith("WINDOWS"))
            {
                isWin = true;
            }
        }
        catch (Exception ex)
        {
            // A null property or a security failure lands here and reports false.
            isWin = false;
        }

        return isWin;
    }

    public static String loadFile(String fileName)
    {
        String result = "";
        File file = new File(fileName);
        result = loadFile(file);
        return result;
    }

    /**
     * The char array is sized to the file length in bytes. A file holding multi-byte characters
     * decodes to fewer chars, so only the first chars_read chars become the result. An IOException
     * returns an empty string.
     */
    public static String loadFile(File file)
    {
        String result = "";
        try
        {
            int size = (int) file.length();
            int chars_read = 0;
            FileReader in = new FileReader(file);
            char[] data = new char[size];
            while (in.ready())
            {
                chars_read += in.read(data, chars_read, size - chars_read);
            }
            in.close();
            result = new String(data, 0, chars_read);
        }
        catch (IOException e)
        {
        }
        return result;
    }

    /**
     * Overwrites the file with data exactly as given, adding no line break. A null fileName
     * returns false without touching the disk, and null data writes an empty file.
     */
    public static boolean saveFileLine(String fileName, String data)
    {
        if (fileName == null)
            return false;
        if (data == null)
            data = "";
        boolean result = true;
        try
        {
            File file = new File(fileName);
            FileWriter out = new FileWriter(file);
            out.write(data);
            out.close();
        }
        catch (IOException e)
        {
            result = false;
        }
        return result;
    }

    /**
     * Returns exit code, standard output and standard error as strings in slots 0, 1 and 2. In
     * background mode the process is only started, and all three slots stay empty.
     */
    public static String[] executeNativeCommand(String[] command, boolean background, File workingDir, String input)
    {
        String[] result = new String[3];
        result[0] = "";
        result[1] = "";
        result[2] = "";

        try
        {
            Runtime runtime = Runtime.getRuntime();
            Process proc = null;
            if (workingDir == null)
            {
                proc = runtime.exec(command);
            }
            else
            {
                proc = runtime.exec(command, null, workingDir);
            }
            if (!background)
            {
                if (input != null)
                {
                    try
                    {
                        proc.getOutputStream().write(input.getBytes());
                        proc.getOutputStream().flush();
                        // Closing stdin tells a command that reads its input to the end that no
                        // more is coming.
                        proc.getOutputStream().close(); // the end of the input
                    }
                    catch (Exception ex)
                    {
                        System.out.println("Error during write to command:" + ex.getMessage());
                    }
                }
                // Both streams are drained on their own threads before waitFor, so a process that
                // fills a pipe buffer does not block forever.
                RuntimeOutputThread errorGobbler = new RuntimeOutputThread(proc.getErrorStream());
                errorGobbler.start();
                RuntimeOutputThread outputGobbler = new RuntimeOutputThread(proc.getInputStream());
                outputGobbler.start();
                proc.waitFor();
                // Joining after waitFor ensures the readers have consumed all output before it is
                // collected.
                outputGobbler.join();
                errorGobbler.join();
                result[1] = outputGobbler.getOutput();
                result[2] = errorGobbler.getOutput();
                int exitValue = proc.exitValue();
                result[0] = Integer.toString(exitValue);
                proc.destroy();
            }
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            // A failed start or an interrupted wait reports exit code "-1" and puts the same
            // message in both output slots.
            result[0] = "-1";
            result[1] = "Could not execute '" + command[ 0 ]+"'";
            result[2] = "Could not execute '" + command[ 0 ]+"'";
        }
        catch (InterruptedException ex)
        {
            ex.printStackTrace();
            result[0] = "-1";
            result[1] = "Could not execute '" + command[ 0 ]+"'";
            result[2] = "Could not execute '" + command[ 0 ]+"'";
        }
        return result;
    }

    /**
     * Search for and replace a literal String pattern.
     * With <b>all</b>=false only the first occurrence is replaced,
     * with <b>all</b>=true every occurrence is replaced.
     * @param str String. The string on which to work
     * @param o String. The pattern to use as search pattern
     * @param n String. The pattern to use as replacement pattern
     * @param all boolean. Replace all ?
     * @return String. The resulting String
     * @see java.lang.String
     */
    public static String replace(String str, String o, String n, boolean all)
    {
        // First, if n is "null"
        if ((n == null))
        {
            // A null replacement deletes the matched text.
            n = ""; // by default replace by ""
        }
        // let's validate
        if ((str == null) || (o == null) || (o.length() == 0))
            throw new IllegalArgumentException("null or empty String");

        // Created only on the first match, so when nothing matches the original string is returned
        // without building a copy.
        StringBuffer result = null; // The String which will be returned
        int pos;
        int oldpos = 0;

        do
        {
            // With all false the loop runs once: replace("a-b-c", "-", "+", false) matches at 1,
            // builds "a+" and appends "b-c" to give "a+b-c". With all true it gives "a+b+c".
            pos = str.indexOf(o, oldpos); // get position of pattern

            if (pos < 0)
                break; //pattern not found, end
            if (result == null)
            {
                // If first occurence
                result = new StringBuffer(); // allocate string
            }

            result.append(str.substring(oldpos, pos)); // set characters before pattern
            result.append(n); // set replace pattern

            pos = pos + o.length(); // get new position
            oldpos = pos;
        }
        while (all); // repeat only if all = true

        // oldpos stays 0 only when nothing matched, since any match moves it past a pattern of
        // length one or more.
        if (oldpos == 0)
            return str; // no match, return old string

        result.append(str.substring(oldpos)); // add end of string
        return new String(result); // build String from StringBuffer
    } // replace

    /**
     * Same rules as the size formatter in the write test: 5368709120 bytes divides to 5.0 and
     * prints as "  5.00 GB". Sizes at or above 1024 TB print without padding.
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

    public static String encode(String my_string)
    {
        if (my_string == null)
            return null;
        // The one-argument URLEncoder form uses the platform default charset and turns spaces into
        // "+".
        return URLEncoder.encode(my_string);
    }

    public static String decode(String my_string)
    {
        if (my_string == null)
            return null;
        return URLDecoder.decode(my_string);
    }

    /**
     * Sorts ascending by natural String order, then inserts each item at index 0, which reverses
     * it, so the result is descending: b, a, c gives c, b, a. A non-String or null element throws,
     * is printed and makes the method return the original Vector object.
     */
    public static Vector sortStringVector(Vector vector)
    {
        Vector sortedVector = new Vector();
        try
        {
            Hashtable save = new Hashtable();
            Vector toSort = new Vector();
            Enumeration e = vector.elements();
            while (e.hasMoreElements())
            {
                String s = (String) e.nextElement();
                save.put(s, s);
                toSort.addElement(s);
            }
            Collections.sort(toSort); // keeps equal strings, where a set dropped them
            Iterator it = toSort.iterator();

            while (it.hasNext())
            {
                String key = (String) it.next();
                sortedVector.add(0, save.get(key));
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            sortedVector = vector;
        }

        return sortedVector;
    }

    /**
     * Builds a new Vector in reverse order and leaves the input unchanged; a null input returns
     * null.
     */
    public static Vector reverseVector(Vector vector)
    {
        Vector result = new Vector();
        if (vector == null)
            return null;
        for (int i = vector.size() - 1; i >= 0; i--)
        {
            result.addElement(vector.elementAt(i));
        }
        return result;
    }
}
