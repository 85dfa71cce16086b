package com.obnodor.apps.projx.themes;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.util.type.FileUtil;
import com.obnodor.util.type.ResourceUtil;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

import javax.rad.application.genui.Application;
import javax.rad.application.genui.UILauncher;
import javax.rad.genui.UIImage;

/**
 * The {@link PlatformTheme} loads an image mapping XML file from the directory of the application's resources
 * and applies all entries as image mappings.<br>
 * <br>
 * E.g. for application <code>com.obnodor.Test</code>, the first found of the following files is used:<br>
 * <br>
 * 1. <code>com/obnodor/imagemapping_&lt;environment&gt;_&lt;os&gt;.xml</code> (mobile environments only)<br>
 * 2. <code>com/obnodor/imagemapping_&lt;environment&gt;.xml</code><br>
 * 3. <code>com/obnodor/imagemapping.xml</code><br>
 * <br>
 *
 */
public class PlatformTheme implements ITheme
{

	/** {@inheritDoc} */
	@Override
	public void apply(Application application)
	{
		UILauncher launcher = application.getLauncher();
		
		String resource = launcher.getParameter("Application.translation");
		
		// Lookup order for the base resource: the translation parameter, then the application
		// class unless it is ProjX itself, then the theme parameter, then the platform theme
		// parameter.
		if (resource == null)
		{
			if (!ProjX.class.getName().equals(application.getClass().getName()))
			{
				resource = "/" + application.getClass().getName().replace(".", "/");
			}
			
			// Reached only when the application class is ProjX, since any other class has already
			// set the resource.
			if (resource == null)
			{
				String theme = launcher.getParameter("Application.theme");
				
				if (theme != null)
				{
					resource = "/" + theme.replace(".", "/");
				}
				else
				{
					resource = launcher.getParameter("Application.theme.platform");
					
					if (resource != null)
					{
						resource = "/" + resource.replace(".", "/");
					}
				}
			}
		}
		
		if (resource != null)
		{

			// E.g. for resource "/com/obnodor/Test" this gives the prefix
			// "/com/obnodor/imagemapping".
			String mappingDir = FileUtil.getDirectory(resource) + "/imagemapping";

			//add mapping from environment
			String environment = launcher.getEnvironmentName();
			
			if (environment != null)
			{
				environment = environment.toLowerCase();
			}
			else
			{
				environment = "";
			}

			InputStream isMapping = null;
			
			// The OS-specific file is tried only in mobile environments with a Mobile.OS.name
			// parameter, lowercased like the environment name.
			if (launcher.isMobileEnvironment())
			{
				String os = launcher.getParameter("Mobile.OS.name");
				
				if (os != null)
				{
					os = os.toLowerCase();
					
					isMapping = getImageMapping(application, mappingDir + "_" + environment + "_" + os + ".xml");
				}
			}
			
			if (isMapping == null)
			{
				isMapping = getImageMapping(application, mappingDir + "_" + environment + ".xml");
			}
			
			if (isMapping == null)
			{
				isMapping = getImageMapping(application, mappingDir + ".xml");
			}
			
			if (isMapping != null)
			{
				Properties properties = new Properties();
	
				try
				{
					// The whole file is parsed before any mapping is set, so a malformed file sets
					// nothing and is only reported through error.
					properties.loadFromXML(isMapping);

					for (Map.Entry<Object, Object> entry : properties.entrySet())
					{
						// Keys absent from the file keep whatever mapping they had before this
						// theme ran.
						UIImage.setImageMapping((String)entry.getKey(), (String)entry.getValue());
					}

				}
				catch (Exception e)
				{
					application.error(e);
				}
			}
			else
			{
				application.debug("No image mapping found with prefix '", mappingDir, "'");
			}
		}
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	// Helper methods
	//-----------------------------------------------------------------------------------------------------------------
	
	/**
	 * Gets the {@link InputStream} for a given resource.
	 * 
	 * @param app the application, holding a reference to the logger
	 * @param resource the resource.
	 * 
	 * @return a {@link BufferedInputStream} for the given resource, or <code>null</code> if not found.
	 */
	private InputStream getImageMapping(Application app, String resource)
	{
		try
		{
			InputStream isResource = ResourceUtil.getResourceAsStream(ResourceUtil.getResourceClassLoader(app), resource);
			
			if (isResource != null)
			{
				isResource = new BufferedInputStream(isResource);
			}
			
			return isResource;
		}
		catch (Exception e)
		{
			// A failed lookup is only logged at debug level and yields null, so apply falls
			// through to the next candidate file.
			app.debug(e);
		}
		
		return null;
	}

	
}
