/*
 * Runs a one-time integrity and license check before a UI factory is filled. In the first phase,
 * init builds a SHA-256 digest over a set of classpath resources and compares it with an expected
 * value, then checks a class name from the current stack trace against that resource list. In the
 * second phase, it finds a license XML file through a chain of fallback locations, checks its
 * encoded information against the readable copy, and checks the version patterns before handing
 * the result to LicenseAccess. Any failure in either phase becomes a SecurityException with an
 * empty stack trace. The static bInit flag is set only when both phases succeed, so a failed call
 * runs every check again next time.
 */
package com.obnodor.rad.ui.vaadin;

import com.obnodor.apps.vaadin.LicenseAccess;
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
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.rad.ui.IFactory;

import org.apache.apps.vaadin.commons.codec.CharDecoding;
import org.apache.commons.codec.binary.Base64;

/**
 * Basic class for initialization of Vaadin UI factory instance.
 * On initialization time this class verifies the integrity of the
 * protected resources and the validity of the license file.
 * 
 */
public final class FactorySetup 
{
	/** the flag to indicate whether the method {@link FactorySetup#init} was called. */
	private static boolean bInit = false;
	
	/**
	 * Hidden class constructor.
	 */
	private FactorySetup()
	{
	}	
	
	/**
	 * Initializes the given factory after a license check.
	 * 
	 * @param pFactory the factory for initialization.
	 */
	public static void init(IFactory pFactory)
	{
		// Once a call has succeeded, later calls return without checking again or touching the
		// factory.
		if (!bInit)
		{
			//check licensing
			try
			{
			    // Each entry is first read as a hex string of GZIP-compressed UTF-8 text that
			    // names a resource; if that fails, the entry itself is used as the resource name.
			    String[] sArray = CharDecoding.cl();
				
				SecureHash hash = new SecureHash("SHA-256");
				
                for (int i = 0; i < sArray.length; i++)
                {
                    String sRes = sArray[i];
                    
                    try
                    {
                        byte[] bytes = CodecUtil.decodeHexAsBytes(sRes);
                        
                        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                        GZIPInputStream gzis = new GZIPInputStream(bais);
                        
                        byte[] bFileContent = FileUtil.getContent(gzis, true);
                        
                        String sNewRes = new String(bFileContent, "UTF-8");
                        
                        hash.add(ResourceUtil.getResourceAsStream(sNewRes));
                        
                        // Replacing the entry with the decompressed name lets the class-name check
                        // below compare against plain resource paths.
                        sArray[i] = sNewRes;
                    }
                    catch (Exception e)
                    {
                        // Reached when hex decoding, decompression or loading the decoded resource
                        // fails; if loading the raw entry fails as well, the whole check aborts.
                        try
                        {
                            hash.add(ResourceUtil.getResourceAsStream(sRes));
                        }
                        catch (Exception e1)
                        {
                            throw new Exception();
                        }
                    }
                }
				
				// The digest is built from the resources in array order, so a different or changed
				// resource gives a different hash.
				if (!CharDecoding.s().equals(hash.getHash()))
				{
					throw new Exception();
				}
				
				Exception tCheck = new Exception();
				StackTraceElement[] elements = tCheck.getStackTrace();
				
				// The check needs at least two stack frames; fewer count as a violation.
				if (elements == null || elements.length < 2)
				{
					throw tCheck;
				}
				
				// Below, the name is turned into a resource path: for example, a.b.C becomes
				// /a/b/C.class, which must equal one entry of the array.
				String sCallingClass = elements[0].getClassName();
				
				if ("com.obnodor.apps.vaadin.SecurityChecks".equals(sCallingClass))
				{
					sCallingClass = elements[1].getClassName();
				}
				
				//the calling class has to be one of the protected resources
				if (ArrayUtil.indexOf(sArray, "/" + sCallingClass.replace(".", "/") + ".class") < 0)
				{
					throw tCheck;
				}
			}
			catch (Throwable th)
			{
				//throw a meaningless Exception without a stacktrace
				SecurityException se = new SecurityException("License violated!");
				// The original throwable is dropped and no cause is set, so the caller sees only
				// this message.
				se.setStackTrace(new StackTraceElement[0]);
				throw se;
			}
			
			// The license is searched in this order: valicense.xml in the working directory, then
			// in the first visible application's directory, then in the server directory, then
			// vaadinapps/license.xml under the user's home, and finally the path named by
			// vaadinapps_license.
			try
			{
				File licFile = null;
				
				File currentDir = new File("").getAbsoluteFile();
				File licDir = null;
				
				File tempFile = new File(currentDir, "valicense.xml");

				if (tempFile.exists())
				{
					licFile = tempFile;
				}
				else
				{
					List<String> appnames = Configuration.listApplicationNames(Configuration.ApplicationListOption.Visible);
					
					// Only the first visible application is consulted; if there are none, the
					// search goes straight to the server directory.
					if (appnames.size() > 0)
					{
						ApplicationZone appcfg = Configuration.getApplicationZone(appnames.get(0));
						
						licDir = appcfg.getDirectory();
						
						tempFile = new File(licDir, "valicense.xml");
						
						if (tempFile.exists())
						{
							licFile = tempFile;
						}
					}
				}
				
				if (licFile == null)
				{
					ServerZone serverConfig = Configuration.getServerZone();
					licDir = serverConfig.getDirectory();
					
					tempFile = new File(licDir, "valicense.xml");
					
					if (tempFile.exists())
					{
						licFile = tempFile;
					}
				}
				
				if (licFile == null)
				{
					String userHome = System.getProperty("user.home");
					tempFile = new File(userHome, "/vaadinapps/license.xml");
					if (tempFile.exists())
					{
						licFile = tempFile;
					}
				}
				
				if (licFile == null)
				{
					String envLicense = System.getenv("vaadinapps_license");
					
					// The system property of the same name is read only when the environment
					// variable is unset; a variable that names a missing file ends the search.
					if (envLicense != null)
					{
						tempFile = new File(envLicense);
						if (tempFile.exists())
						{
							licFile = tempFile;
						}
					}
					else
					{
						envLicense = System.getProperty("vaadinapps_license");

						if (envLicense != null)
						{
							tempFile = new File(envLicense);
							if (tempFile.exists())
							{
								licFile = tempFile;
							}
						}
					}
				}
				
                if (licFile == null)
                {
                    throw new Exception();
                }
                
                XmlWorker worker = new XmlWorker();
                worker.setAutomaticDecrypt(true);
                
                XmlNode root = worker.read(licFile);
                // A file that bundles several licenses keeps them under embedded; the one named
                // valicense is cloned under a fresh declaration, its name and label are removed,
                // and it becomes the root for every later lookup.
                XmlNode embedded = root.getNode("/license/embedded");
                
                if (embedded != null)
                {
                    int iIndex = embedded.indexOf("/license/name", "valicense");
                    
                    if (iIndex >= 0)
                    {
                        XmlNode node = XmlNode.createXmlDeclaration();
                        
                        XmlNode child = root.getNode("/license/embedded/license(" + iIndex + ")");
                        
                        node.add((XmlNode)child.clone());
                        
                        node.removeNode("/license/name");
                        node.removeNode("/license/label");
                        
                        root = node;
                    }
                }
                
                // The data node holds Base64 bytes of a serialized String, which
                // LicenseAccess.decode turns into XML text.
                byte[] data = Base64.decodeBase64(root.getNode("/license/data").getValue());
                
                UniversalSerializer serializer = new UniversalSerializer();
                
                String sData = (String)serializer.read(new DataInputStream(new ByteArrayInputStream(data)));
                
                String sLicenseData = LicenseAccess.decode(sData);
                
                XmlNode licInfo = worker.read(new ByteArrayInputStream(sLicenseData.getBytes("UTF-8"))).getNode("/information");
                
                XmlNode licInfoRoot = root.getNode("/license/information");
                
                // The decoded information must match the readable /license/information node
                // exactly as text, so editing only the readable part fails here.
                if (!licInfo.toString().equals(licInfoRoot.toString()))
                {
                    throw new Exception();
                }
                
                String sVersions = licInfo.getNodeValue("/version");
                
                String sVersion = "1.2";
                
                // The license lists comma-separated version patterns, and the loop stops at the
                // first one that matches the fixed "1.2"; for example, "1.0,1.2" passes on its
                // second entry.
                List<String> vers = StringUtil.separateList(sVersions, ",", true);
                
                boolean bVersionOK = false;
                
                for (int i = 0, size = vers.size(); i < size && !bVersionOK; i++)
                {
                    String sRegExp = vers.get(i);
                    
                    bVersionOK = StringUtil.like(sVersion, sRegExp);
                }
                
                if (!bVersionOK)
                {
                    throw new Exception();
                }
                
                // Only the file and the verified information are stored, and that happens before
                // the factory is filled.
                LicenseAccess.getInstance().setInformation(licFile, licInfo);				
			}
			catch (Throwable th)
			{
				//throw a meaningless Exception without a stacktrace
				SecurityException se = new SecurityException("Invalid license!");
				se.setStackTrace(new StackTraceElement[0]);
				throw se;
			}			
			
			//fill the factory
			initOnce(pFactory);
			
			// The flag is set last, so any exception thrown above leaves it false.
			bInit = true;
		}
	}

    /**
     * Fills the given factory once. The current implementation is empty.
     * 
     * @param pFactory the factory for initialization.
     */
    private static void initOnce(IFactory pFactory)
    {
    }
	
    /**
     * Checks whether the given feature is available for current license.
     * 
     * @param pFactory the factory for this check.
     * @param pFeature the feature for checking availability.
     * @return <code>true</code>
     */
    public static boolean isSet(IFactory pFactory, String pFeature)
    {
        // pFactory is not used, and the method returns true whenever checkFeature returns
        // normally.
        LicenseAccess.getInstance().checkFeature(pFeature);
        
        return true;
    }	
}
