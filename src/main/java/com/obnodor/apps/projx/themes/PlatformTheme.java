package com.obnodor.apps.projx.themes;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.util.type.CommonUtil;
import com.obnodor.util.type.FileUtil;
import com.obnodor.util.type.ResourceUtil;
import com.obnodor.util.type.StringUtil;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.rad.application.genui.Application;
import javax.rad.application.genui.UILauncher;
import javax.rad.genui.UIImage;

/**
 * The {@link PlatformTheme} loads image mapping XML files from the directory of the application's resources
 * and applies all entries as image mappings.<br>
 * <br>
 * E.g. for application <code>com.obnodor.Test</code>, the following files are applied in this order, so a
 * later (more specific) file overrides the names it repeats:<br>
 * <br>
 * 1. <code>com/obnodor/imagemapping.xml</code><br>
 * 2. <code>com/obnodor/imagemapping_&lt;environment&gt;.xml</code><br>
 * 3. <code>com/obnodor/imagemapping_&lt;environment&gt;_&lt;variant&gt;.xml</code><br>
 * 4. <code>com/obnodor/imagemapping_&lt;environment&gt;_&lt;os&gt;.xml</code> (mobile environments only)<br>
 * <br>
 */
public class PlatformTheme implements ITheme
{
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void apply(Application application)
  {
    UILauncher launcher = application.getLauncher();
    
    String path = launcher.getParameter("Application.theme.searchPath"); //$NON-NLS-1$
    
    //load image mapping from translation file
    if (path == null)
    {
      //use translation file as default
      path = launcher.getParameter("Application.translation"); //$NON-NLS-1$
    }
    
    // Only a subclass or a different application class gets a path from its own class name. A
    // plain ProjX instance skips this step. For example, a.b.MyApp gives "/a/b/MyApp".
    if (path == null && !ProjX.class.getName().equals(application.getClass().getName()))
    {
      path = "/" + application.getClass().getName().replace(".", "/"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    if (path == null)
    {
      path = launcher.getParameter("Application.theme"); //$NON-NLS-1$
      if (path != null)
      {
        path = "/" + path.replace(".", "/");
      }
    }
    
    if (path == null)
    {
      path = launcher.getParameter("Application.theme.platform"); //$NON-NLS-1$
      if (path != null)
      {
        path = "/" + path.replace(".", "/");
      }
    }

    // Mapping files are tried from general to specific (general, environment, variant, mobile OS).
    // Each file is applied after the ones before it, so a more specific file runs last for any
    // name it repeats.
    if (path != null)
    {
      // Only the result of FileUtil.getDirectory is kept, so the imagemapping files are looked up
      // beside the resource found above.
      path = FileUtil.getDirectory(path);
      
      path += "/imagemapping";
      
      if (!tryLoadImageMapping(application, path + ".xml"))
      {
        application.debug("General image mapping file could not be found or loaded.");
      }
      
      String environmentName = launcher.getEnvironmentName();
      
      if (environmentName != null)
      {
        environmentName = environmentName.toLowerCase();
        
        String variant = null;
        
        // Text after the first ':' becomes the variant. For example, "WebUI:Mobile" becomes
        // "webui" with variant "mobile", so imagemapping_webui.xml and then
        // imagemapping_webui_mobile.xml are tried.
        if (!StringUtil.isEmpty(environmentName))
        {
          int sep;
          
          if ((sep = environmentName.indexOf(":")) >= 0)
          {
            variant = environmentName.substring(sep + 1);
            
            environmentName = environmentName.substring(0, sep);
          }
        }
        
        // If the environment name is empty but not null, this tries "imagemapping_.xml".
        if (!tryLoadImageMapping(application, path + "_" + environmentName + ".xml"))
        {
          application.debug("Standard environment image mapping file could not be found or loaded.");
        }
        
        if (variant != null && !tryLoadImageMapping(application, path + "_" + environmentName + "_" + variant + ".xml"))
        {
          application.debug("Full environment image mapping file could not be found or loaded.");
        }
        
        if (launcher.isMobileEnvironment())
        {
          String osName = launcher.getParameter("Mobile.OS.name");
          
          if (osName != null)
          {
            // Spaces are removed so the OS name fits a file name. For example, "Windows Phone"
            // becomes "windowsphone".
            osName = osName.toLowerCase().replace(" ", "");

            if (!tryLoadImageMapping(application, path + "_" + environmentName + "_" + osName + ".xml"))
            {
              application.debug("OS image mapping file could not be found or loaded.");
            }          
          }
        }
      }
    }
  }

  /**
   * Tries to load an image mapping.
   * 
   * @param pApplication the application
   * @param pPath the image mapping path
   * 
   * @return true, if loaded, false otherwise.
   */
  private boolean tryLoadImageMapping(Application pApplication, String pPath)
  {
    // A missing resource returns false without logging an error. Only a file that exists but
    // cannot be read or parsed is reported through error().
    InputStream res = ResourceUtil.getResourceAsStream(
        ResourceUtil.getResourceClassLoader(pApplication), 
        pPath);
    
    if (res == null)
    {
      return false;
    }
    
    try
    {
      res = new BufferedInputStream(res);
      
      Properties properties = new Properties();
      // The whole file is parsed before any mapping is set, so a malformed file applies no
      // entries.
      properties.loadFromXML(res);
      
      @SuppressWarnings("unchecked")
      Set<Map.Entry<String, String>> set = (Set)properties.entrySet();
      for (Map.Entry<String, String> entry : set)
      {
        UIImage.setImageMapping(entry.getKey(), entry.getValue());
      }
      
      return true;
    }
    catch (Exception e)
    {
      pApplication.error(e);
      
      return false;
    }
    finally
    {
      // res now points at the buffered wrapper. Closing it also closes the stream it wraps.
      CommonUtil.close(res);
    }
  }
}
