package com.obnodor.apps.vaadin;

import com.obnodor.util.ArrayUtil;
import com.obnodor.util.type.FileUtil;
import com.obnodor.util.type.StringUtil;
import com.obnodor.util.xml.XmlNode;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.commons.codec.binary.Base64;

/**
 * The <code>LicenseAccess</code> is responsible for managing the license file imported into this
 * project.
 */
public final class LicenseAccess
{

	/** the instance of this singleton. */
	private static LicenseAccess license = null;
	/** the file loaded into this project. */
	private File file = null;
	/** all xml information inside the file. */
	private XmlNode xmnInfo = null;
	/** the enabled features. */
	private ArrayUtil<String> auFeatures = null;
	
	/**
	 * Creates a new instance of <code>LicenseAccess</code>.
	 */
	private LicenseAccess()
	{
		// singleton
	}

	/**
	 * Access and/or creates the instance of <code>LicenseAccess</code>.
	 * 
	 * @return the instance
	 */
	public static final synchronized LicenseAccess getInstance()
	{
		// Created lazily on first call; synchronized so concurrent first calls share one instance.
		if(license == null)
		{
			license = new LicenseAccess();
		}
		return license;
	}
	
	/**
	 * Sets the license information. The information can only be set once. If no information
	 * is set yet and <code>file</code> or <code>nodeRoot</code> is null, the license file is deleted.
	 * 
	 * @param file the license file
	 * @param nodeRoot the root node of the xml information
	 */
	public final synchronized void setInformation(File file, XmlNode nodeRoot)
	{
		// Only the first non-null pair is kept. Once xmnInfo is set, later calls change nothing,
		// including calls with null arguments.
		if(xmnInfo == null && file != null && nodeRoot != null)
		{
			try
			{
				this.file = file;
				// The stored node is a clone of the caller's root node, not the same object.
				xmnInfo = (XmlNode)nodeRoot.clone();
			}
			catch(CloneNotSupportedException e)
			{
				// The file has already been assigned at this point, so a failed clone leaves file
				// set and xmnInfo null.
				throw new SecurityException();
			}
		}
		else
		{
			// Reached with a null argument while nothing is stored: any file kept from before is
			// deleted and the information cleared.
			if(xmnInfo == null)
			{
				delete();
			}
		}
	}
	
	/**
	 * Gets the identifier of the current license file.
	 * 
	 * @return the identifier
	 */
	public final String getIdentifier()
	{
		if(xmnInfo != null)
		{
			XmlNode nodeIdentifier = xmnInfo.getNode("/identifier");
			if(nodeIdentifier != null)
			{
				return nodeIdentifier.getValue();
			}
			else
			{
				// No identifier node: build one from company and creation.
				String company = xmnInfo.getNodeValue("/company");
				String creation = xmnInfo.getNodeValue("/creation");
				// Fallback when there is no identifier node: company and creation are joined, then
				// trimmed. An all-blank result falls through to "undefined".
				if (company != null && creation != null)
				{
					String identifier = (company + creation).trim();
					if (identifier.length() > 0)
					{
						return identifier;
					}
				}
			}
		}
		return "undefined";
	}
	
	/**
	 * Gets the company name of the current license file.
	 * 
	 * @return the name of the company
	 */
	public final String getCompany()
	{
		if(xmnInfo != null)
		{
			return xmnInfo.getNodeValue("/company");
		}
		return "undefined";
	}
	
	/**
	 * Gets the version of the current license file.
	 * 
	 * @return the version
	 */
	public final String getVersion()
	{
		if(xmnInfo != null)
		{
			return xmnInfo.getNodeValue("/version");
		}
		return "undefined";
	}
	
	/**
	 * Gets the creation of the current license file.
	 * 
	 * @return the creation date
	 */
	public final String getCreation()
	{
		if(xmnInfo != null)
		{
			return xmnInfo.getNodeValue("/creation");
		}
		return "undefined";
	}
	
	/**
	 * Creates all enabled features as an array.
	 * 
	 * @return all supported features
	 */
	private List<String> getFeatures()
	{
		if(xmnInfo == null)
		{
			return new ArrayUtil<String>();
		}
		// Built on the first call and cached for the life of the instance. Names are lower-cased
		// so checkFeature can match without regard to case.
		if(auFeatures == null)
		{
			XmlNode nodeFeatures = xmnInfo.getNode("/features");
			ArrayUtil<String> auList = new ArrayUtil<String>();
			
			if(nodeFeatures != null)
			{
				List<XmlNode> lstNodes = nodeFeatures.getNodes("/feature");
				
				String sFeature;
				
				if(lstNodes != null)
				{
					for(XmlNode nodeFeature : lstNodes)
					{
						sFeature = nodeFeature.getValue().toLowerCase();
						
						try
						{
							auList.add(sFeature);
						}
						catch(IllegalArgumentException e)
						{
							//nothing needed, just catch already existing features
						}
					}
				}
			}
			auFeatures = auList;
		}
		return auFeatures;
	}
	
	/**
	 * Checks whether the current license file has a single feature. The stored feature names
	 * are lower case.
	 * 
	 * @param feature the feature to check
	 * @return <code>true</code> if it contains the given feature, <code>false</code> otherwise
	 */
	public final boolean hasFeature(String feature)
	{
		// The argument is not lower-cased here. hasFeature("Export") is false even when "export"
		// is listed, while checkFeature("Export") passes.
		List<String> funcs = getFeatures();
		return funcs.contains(feature);
	}
	
	/**
	 * Checks whether the current license file has a single feature. The names are not case
	 * sensitive. If the given feature is not available, a <code>SecurityException</code> is thrown.
	 * 
	 * @param feature the feature to check
	 */
	public final void checkFeature(String feature)
	{
		String sInternalFeature = "<unknown>";
		
		// A null feature is looked up as "<unknown>", and the message is built from the original
		// null.
		if(feature != null)
		{
			sInternalFeature = feature.toLowerCase();
		}
		
		List<String> features = getFeatures();
		
		if(!features.isEmpty() && features.contains(sInternalFeature))
		{
			return;
		}
		
		throw new SecurityException("Feature '" + StringUtil.formatInitCap(feature) + "' is not available!");
	}
	
	/**
	 * Deletes the license file and clears the license information.
	 */
	private void delete()
	{
		if(file != null)
		{
			FileUtil.delete(file);
			file = null;
		}
		xmnInfo = null;
	}
	
	/**
	 * Decodes the transmitted string. The string was encoded with the same algorithm
	 * inside the license file.
	 * 
	 * @param encoded the encoded string
	 * @return the decoded string
	 */
	public static final String decode(String encoded)
	{
		byte[] data = Base64.decodeBase64(encoded.getBytes());
		
		byte[] result = new byte[data.length];
		
		byte[] key;
		
		try
		{
			// The key is the first 26 characters of this class's name as reported by the stack
			// trace, encoded as UTF-8. Renaming the class or moving its package changes the key
			// and breaks decoding.
			key = new Exception().getStackTrace()[0].getClassName().substring(0, 26).getBytes("UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
			return null;
		}
		
		// the bytes are scattered: each source byte goes to a target position stepping by 29
		int pos = 7;
		
		// Worked positions for 60 bytes: input bytes go to 7 and 36, then 65 wraps to (65+7)%29 =
		// 14, then 43, then 72 wraps to 21. Each byte is XORed with the key byte at its target
		// position.
		for(int i = 0, size = result.length; i < size; i++)
		{
			result[pos] = (byte)(data[i] ^ key[pos % key.length]);
			
			pos += 29;
			
			if(pos >= result.length)
			{
				pos = (pos + 7) % 29;
			}
		}
		
		DataInputStream input;
		
		try
		{
			// The unscrambled bytes are read as a GZIP stream. Any IOException, including a
			// malformed stream, returns null, as a missing UTF-8 charset does above.
			input = new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(result)));
			byte[] bytes = FileUtil.getContent(input, true); 
			return new String(bytes, "UTF-8");
		}
		catch(IOException e)
		{
			return null;
		}
	}
	
}   // LicenseAccess
