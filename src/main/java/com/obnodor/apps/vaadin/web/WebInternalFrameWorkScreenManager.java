/*
 * Manages internal frame work screens for legacy web applications, guarded by two checks in init.
 * The first check hashes a list of resources with SHA-256, compares the hash with an expected
 * value, and requires the class found on the current stack to be among those resources. The second
 * check finds a license file in a fixed search order, verifies its embedded data against its
 * information block, checks the version, and stores the result in LicenseAccess. Any failure in
 * either check raises a SecurityException with an empty stack trace. Between the checks, the
 * superclass is initialized and new containers are routed to doConfigureContainer.
 */
package com.obnodor.apps.vaadin.web;

import com.obnodor.apps.projx.InternalFrameWorkScreenManager;
import com.obnodor.apps.projx.ProjX;
import com.obnodor.apps.vaadin.LicenseAccess;
import com.obnodor.apps.vaadin.PanelWorkScreenManager;
import com.obnodor.rad.remote.UniversalSerializer;
import com.obnodor.rad.server.config.ApplicationZone;
import com.obnodor.rad.server.config.Configuration;
import com.obnodor.rad.server.config.ServerZone;
import com.obnodor.util.ArrayUtil;
import com.obnodor.util.SecureHash;
import com.obnodor.util.type.CodecUtil;
import com.obnodor.util.type.FileUtil;
import com.obnodor.util.type.ResourceUtil;
import com.obnodor.util.type.StringUtil;
import com.obnodor.util.xml.XmlNode;
import com.obnodor.util.xml.XmlWorker;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.rad.application.IContent;
import javax.rad.ui.IContainer;

import org.apache.apps.vaadin.commons.codec.CharDecoding;
import org.apache.commons.codec.binary.Base64;

/**
 * Internal frame work screen manager for legacy web applications.
 */
public class WebInternalFrameWorkScreenManager extends InternalFrameWorkScreenManager
{
    /**
     * {@inheritDoc}
     */
    @Override
    public void init(ProjX pApplication)
    {
        // Each entry of the list is either hex-encoded gzip data holding a UTF-8 resource name or
        // a plain resource name.
        try
        {
            //check resources
            String[] files = CharDecoding.cl();

            // Resource contents are added to the hash in list order, so the order of entries
            // affects the final hash.
            SecureHash sh = new SecureHash("SHA-256");
            
            for (int i = 0; i < files.length; i++)
            {
                String file = files[i];
                
                try
                {
                    // A decodable entry is turned into a resource name, and that name replaces the
                    // entry so the class lookup below compares plain names.
                    byte[] data = CodecUtil.decodeHexAsBytes(file);
                    
                    InputStream is = new ByteArrayInputStream(data);
        
                    InputStream zis = new GZIPInputStream(is);
                    
                    String resource = new String(FileUtil.getContent(zis, true), "UTF-8");
                    
                    sh.add(ResourceUtil.getResourceAsStream(resource));
                    
                    //under decoding resource file is ok
                    files[i] = resource;
                }
                catch (Exception e)
                {
                    // If decoding fails, the entry itself is used as a resource name; if that
                    // resource cannot be read either, the whole check fails.
                    try
                    {
                        //below: File seems to be ok
                        sh.add(ResourceUtil.getResourceAsStream(file));
                    }
                    catch (Exception e1)
                    {
                        throw new Exception();
                    }
                }
            }
            
            //check hash value
            if (!CharDecoding.s().equals(sh.getHash()))
            {
                throw new Exception();
            }
            
            // The new exception's stack trace is used to find the current class: frame 0, or frame
            // 1 when frame 0 belongs to SecurityChecks.
            Exception e = new Exception();
            
            StackTraceElement[] ste = e.getStackTrace();
            
            // A missing or too short stack trace also fails the check.
            if (ste == null || ste.length < 2)
            {
                throw e;
            }
            
            String className = ste[0].getClassName();
            
            if ("com.obnodor.apps.vaadin.SecurityChecks".equals(className))
            {
                className = ste[1].getClassName();
            }

            // The class name becomes a resource path, so "a.b.C" is looked up as "/a/b/C.class"
            // among the resource names.
            if (ArrayUtil.indexOf(files, "/" + className.replace(".", "/") + ".class") < 0)
            {
                throw e;
            }
        }
        catch (Throwable e)
        {
            // Any failure above ends init here with a bare "License violated!" exception, so
            // super.init never runs.
            SecurityException se = new SecurityException("License violated!"); 

            se.setStackTrace(new StackTraceElement[] {});
            
            throw se;
        }
        
        super.init(pApplication);
        
        // The listener is given by method name, so the string must match doConfigureContainer
        // below.
        pApplication.eventOpenContainer().addListener(this, "doConfigureContainer");
        
        //check license
        try
        {
            //valicense
            File licenseFile = new File(new File("").getAbsoluteFile(), "valicense.xml");
            
            // Each location below is tried only if the previous one does not exist: the working
            // directory, the first visible application's directory, the server zone directory,
            // then a file under user.home.
            if (!licenseFile.exists())
            {
                //valicense
                List<String> names = Configuration.listApplicationNames(Configuration.ApplicationListOption.Visible);
                
                if (names.size() > 0)
                {
                    ApplicationZone zone = Configuration.getApplicationZone(names.get(0));
                    
                    licenseFile = new File(zone.getDirectory(), "valicense.xml");
                }
            }
            
            if (!licenseFile.exists())
            {
                //valicense
                ServerZone zone = Configuration.getServerZone();
                
                licenseFile = new File(zone.getDirectory(), "valicense.xml");
            }
            
            if (!licenseFile.exists())
            {
                //valicense
                licenseFile = new File(System.getProperty("user.home"), "/vaadinapps/license.xml");
            }
            
            // The environment variable is checked before the system property of the same name.
            if (!licenseFile.exists())
            {
                //valicense
                String sLicenseFile = System.getenv("vaadinapps_license");
                
                if (sLicenseFile != null)
                {
                    licenseFile = new File(sLicenseFile);
                }
                else
                {
                    sLicenseFile = System.getProperty("vaadinapps_license");
                    
                    if (sLicenseFile != null)
                    {
                        licenseFile = new File(sLicenseFile);
                    }
                }
            }
            
            // With no license file found, init fails with "Invalid license!".
            if (!licenseFile.exists())
            {
                throw new Exception();
            }
                
            XmlWorker xmlWorker = new XmlWorker();
            xmlWorker.setAutomaticDecrypt(true);
            
            XmlNode xmlLicense = xmlWorker.read(licenseFile);
            
            // An embedded license whose name matches "valicense" replaces the outer one, after its
            // name and label nodes are removed.
            XmlNode xmlEmbedded = xmlLicense.getNode("/license/embedded");
            if (xmlEmbedded != null)
            {
                //valicense
                int providerPos = xmlEmbedded.indexOf("/license/name", "valicense");
                
                if (providerPos >= 0)
                {
                    XmlNode xmlLicenseNew = XmlNode.createXmlDeclaration();
                    
                    xmlLicenseNew.add((XmlNode)xmlLicense.getNode("/license/embedded/license(" + providerPos + ")").clone());
                    
                    xmlLicenseNew.removeNode("/license/name");
                    xmlLicenseNew.removeNode("/license/label");
                    
                    xmlLicense = xmlLicenseNew;
                }
            }
            
            // The license data is Base64 text holding a serialized string; LicenseAccess.decode
            // turns that string into XML whose information node is used below.
            byte[] bData = Base64.decodeBase64(xmlLicense.getNode("/license/data").getValue());

            ByteArrayInputStream bais = new ByteArrayInputStream(bData);
            UniversalSerializer us = new UniversalSerializer();
            
            String sData = (String)us.read(new DataInputStream(bais));
            
            sData = LicenseAccess.decode(sData);
            
            XmlNode xmlData = xmlWorker.read(new ByteArrayInputStream(sData.getBytes("UTF-8"))).getNode("/information");
            
            XmlNode xmlInformation = xmlLicense.getNode("/license/information");
            
            // The decoded information must match the plain information block exactly as text.
            if (!xmlData.toString().equals(xmlInformation.toString()))
            {
                throw new Exception();
            }
            
            String sExpectedVersion = xmlData.getNodeValue("/version");
            String sCurrentVersion = "1.2";
  
            // The version node is a comma-separated list of patterns, and the loop stops at the
            // first one that StringUtil.like matches against "1.2". For example, "1.1,1.2" matches
            // on its second entry.
            List<String> versions = StringUtil.separateList(sExpectedVersion, ",", true);
            
            // like Filter for Wildcard
            boolean bVersionValid = false;
            
            for (int i = 0, cnt = versions.size(); i < cnt && !bVersionValid; i++)
            {
                bVersionValid = StringUtil.like(sCurrentVersion, versions.get(i));
            }

            if (!bVersionValid)
            {
                throw new Exception();
            }
            
            // Only a fully validated license is stored, together with the file it was read from.
            LicenseAccess.getInstance().setInformation(licenseFile, xmlData);
        }
        catch (Throwable e)
        {
            SecurityException se = new SecurityException("Invalid license!"); 

            se.setStackTrace(new StackTraceElement[] {});
            
            throw se;
        }
    }
    
    /**
     * Configures the newly added container.
     * 
     * @param pApplication the current running application
     * @param pContainer   the new container
     * @param pContent     the new content
     */
    public void doConfigureContainer(ProjX pApplication, IContainer pContainer, IContent pContent)
    {
        // The modal and status configurers are tried first; if either returns true, the container
        // counts as handled and is not set up as a work screen container.
        if (PanelWorkScreenManager.configureModalContainer(this, pApplication, pContainer, pContent) ||
            PanelWorkScreenManager.configureStatusContainer(this, pApplication, pContainer, pContent))
        {
            return;
        }
        
        PanelWorkScreenManager.configureWorkScreenContainer(this, pApplication, pContainer, pContent, true);
    }
}
