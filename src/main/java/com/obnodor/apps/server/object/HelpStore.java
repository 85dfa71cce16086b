/*
 * Writes one uploaded help file into an application's help structure on disk. The base is
 * WebContent/help under the application directory, unless only a top-level help folder exists;
 * each structure gets its own folder. HTML files go straight into that folder and any other file
 * into its .images subfolder. Before anything is written, both the structure name and the file
 * name are checked to stay inside their base.
 */
package com.obnodor.apps.server.object;

import com.obnodor.rad.server.config.Configuration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class HelpStore
{

    public void store(String applicationName, String structureName, String fileName, byte[] data) throws Exception
    {
        File file = Configuration.getApplicationZone(applicationName).getDirectory();
        File fWebContent = new File(file, "/WebContent");
        File fHelp = new File(fWebContent, "/help");
        file = new File(file, "/help");
        final File target;
        final File structureBase;

        // If neither help folder exists, WebContent/help is chosen, and mkdirs below creates it.
        if (!file.exists() || fHelp.exists())
        {
            structureBase = new File(fHelp, "/structure");
            target = new File(fHelp, "/structure/" + structureName);
        }
        else
        {
            structureBase = new File(file, "/structure");
            target = new File(file, "/structure/" + structureName);
        }

        // Canonical paths resolve names such as ../other before the check, so such a name throws
        // here instead of leaving the structure folder.
        if (!isInside(structureBase, target))
        {
            throw new IllegalArgumentException("Invalid structure name: " + structureName);
        }

        if (!target.exists())
        {
            target.mkdirs();
        }

        final File targetImage;

        if (fileName.endsWith(".html"))
        {
            targetImage = target;
        }
        else
        {
            targetImage = new File(target, ".images/");
            if (!targetImage.exists())
            {
                targetImage.mkdirs();
            }
        }

        File outputFile = new File(targetImage, fileName);

        if (!isInside(target, outputFile))
        {
            throw new IllegalArgumentException("Invalid file name: " + fileName);
        }

        FileOutputStream fos = null;

        try
        {
            fos = new FileOutputStream(outputFile);
            fos.write(data);
        }
        finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    private static boolean isInside(File base, File child) throws IOException
    {
        String basePath = base.getCanonicalPath();
        String childPath = child.getCanonicalPath();

        // The added separator stops a sibling such as /a/structureX from counting as inside
        // /a/structure.
        return childPath.equals(basePath) || childPath.startsWith(basePath + File.separator);
    }
}
