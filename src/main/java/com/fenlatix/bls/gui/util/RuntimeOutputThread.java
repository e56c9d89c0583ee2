/*
 * A thread that drains a stream into a buffer, one newline-terminated line at a time, until the
 * stream ends. getOutput returns only what has been read so far, so the text is complete only once
 * the thread has finished.
 */
package com.fenlatix.bls.gui.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads the output of a native command to its end, line by line.
 */
public class RuntimeOutputThread extends Thread
{
    private InputStream input;
    /**
     * StringBuffer is synchronized, so getOutput may run on another thread while run appends.
     */
    private StringBuffer output = new StringBuffer();

    public RuntimeOutputThread(InputStream input)
    {
        this.input = input;
    }

    public void run()
    {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(input)))
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                output.append(line).append("\n");
            }
        }
        catch (IOException ex)
        {
            // A read error ends the loop, and the lines read before it stay in the buffer.
            System.out.println("Error reading command output:" + ex.getMessage());
        }
    }

    public String getOutput()
    {
        return output.toString();
    }
}
