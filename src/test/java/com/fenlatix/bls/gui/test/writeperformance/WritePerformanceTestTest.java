/*
 * Runs WritePerformanceTest's main in a separate JVM through TestSupport.runJava, inside a
 * temporary folder that JUnit removes after each test, and checks both the printed output in
 * result[1] and the files the copy leaves in the target folder.
 */
package com.fenlatix.bls.gui.test.writeperformance;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.fenlatix.bls.gui.TestSupport;

public class WritePerformanceTestTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void copiesIntoTheTargetFolderAndReportsTheTimes() throws Exception
    {
        File source = folder.newFolder("source");
        File target = folder.newFolder("target");
        Files.write(new File(source, "a.bin").toPath(), new byte[1000]);
        Files.write(new File(source, "b.bin").toPath(), new byte[2000]);
        // The last argument is the total size in GB, per the usage line; with 0 the run must still
        // create one run folder holding 0/file_1.
        String[] result = TestSupport.runJava(folder.getRoot(), WritePerformanceTest.class.getName(), source.getPath(), target.getPath(), "0");
        assertTrue(result[1], result[1].contains("START COPY ON"));
        assertTrue(result[1], result[1].contains("FINISHED COPY ON"));
        assertTrue(result[1], result[1].contains("Total seconds:"));
        File[] runs = target.listFiles();
        assertEquals(1, runs.length);
        assertTrue(new File(runs[0], "0/file_1").isFile());
    }

    @Test
    public void tooFewArgumentsPrintTheUsage()
    {
        String[] result = TestSupport.runJava(folder.getRoot(), WritePerformanceTest.class.getName(), "onlyone");
        // With one argument instead of three, only the usage line is printed.
        assertEquals("ARGS: sourcefolder targetfolder totalsizetocopyinGB\n", result[1]);
    }
}
