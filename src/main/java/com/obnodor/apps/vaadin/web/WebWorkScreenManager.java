/*
 * Decides where the work screens of a web application are shown: non-modal screens have their
 * content moved into the menu's desktop area, and modal screens go into internal frames through an
 * InternalFrameWorkScreenManager that is created on first use. Before anything else, init hashes a
 * list of resources, checks the calling class against that list, then finds a license file,
 * verifies it and matches its version list before storing the license information. Two weak maps
 * record which component was taken out of which container, so restoreContainer can put components
 * back before the desktop area is cleared. Save, Rollback, Reload and Home stay enabled only while
 * a non-modal screen is current.
 */
package com.obnodor.apps.vaadin.web;

import com.obnodor.apps.projx.InternalFrameWorkScreenManager;
import com.obnodor.apps.projx.ProjX;
import com.obnodor.apps.projx.screens.DataSourceWorkScreen;
import com.obnodor.apps.vaadin.LicenseAccess;
import com.obnodor.apps.vaadin.PanelWorkScreenManager;
import com.obnodor.rad.remote.UniversalSerializer;
import com.obnodor.rad.server.config.ApplicationZone;
import com.obnodor.rad.server.config.Configuration;
import com.obnodor.rad.server.config.ServerZone;
import com.obnodor.rad.ui.vaadin.impl.VaadinInsets;
import com.obnodor.util.ArrayUtil;
import com.obnodor.util.SecureHash;
import com.obnodor.util.type.CodecUtil;
import com.obnodor.util.type.FileUtil;
import com.obnodor.util.type.ResourceUtil;
import com.obnodor.util.type.StringUtil;
import com.obnodor.util.xml.XmlNode;
import com.obnodor.util.xml.XmlWorker;
import com.vaadin.ui.HasComponents;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.WeakHashMap;
import java.util.zip.GZIPInputStream;

import javax.rad.application.IContent;
import javax.rad.application.IWorkScreen;
import javax.rad.application.IWorkScreenApplication;
import javax.rad.genui.UIComponent;
import javax.rad.genui.UIContainer;
import javax.rad.ui.IComponent;
import javax.rad.ui.IContainer;
import javax.rad.ui.IInsets;
import javax.rad.ui.ILayout;
import javax.rad.ui.container.IInternalFrame;

import org.apache.apps.vaadin.commons.codec.CharDecoding;
import org.apache.commons.codec.binary.Base64;

/**
 * The web work screen manager shows the active work screen in the desktop area of the application menu.
 * Modal work screens are shown in internal frames.
 * <br>
 * <span style="color:blue;font-weight:bold;">Warning: Class is not thread safe!</span>
 *
  */
public class WebWorkScreenManager extends PanelWorkScreenManager
{
    /** the frame manager. **/
    private InternalFrameWorkScreenManager frameManager;
	
    /** the container to component hash. **/
    private WeakHashMap<IContainer, IComponent> whmpContainer = new WeakHashMap<IContainer, IComponent>();
    
    /** the component to container hash. **/
    private WeakHashMap<IComponent, IContainer> whmpComponents = new WeakHashMap<IComponent, IContainer>();
    
    /** <code>true</code> if the manager should check for modal work screens, <code>false</code> otherwise. **/
    private boolean bUseInternalFrames = true; 
    
    /**
     * Create the screen manager.
     */
    public WebWorkScreenManager()
    {
    }

    /**
     * Sets the title of the current work screen.
     * 
     * @param workscreen The work screen.
     * @param title The title.
     */
    public void setTitle(IContainer workscreen, String title)
    {
        // A null or non-frame container falls through to the menu title, so non-modal screens
        // share the single menu title.
        if (workscreen instanceof IInternalFrame)
        {
            ((IInternalFrame)workscreen).setTitle(title);
        }
        else
        {
        	getMenu().setTitle(title);
        }
    }
    
	/**
	 * {@inheritDoc}
	 */
	@Override
    public void init(ProjX application)
    {
    	try
    	{
    		// Each entry is either hex text holding a gzip-compressed resource name or a plain
    		// resource name; both forms are fed into one running hash in list order.
    		String[] pchecks = CharDecoding.cl();
    		SecureHash shFiles = new SecureHash("SHA-256");

    		for (int i = 0; i < pchecks.length; i++)
    		{
    			String rcheckname = pchecks[i];
    			
    			try
    			{
    				// If hex decoding, decompression or reading fails, the catch block below
    				// treats the entry itself as the resource name.
    				byte[] pdata = CodecUtil.decodeHexAsBytes(rcheckname);
    				InputStream in = new ByteArrayInputStream(pdata);
    				InputStream inDecomp = new GZIPInputStream(in);
    				
    				String pcheckname = new String(FileUtil.getContent(inDecomp, true), "UTF-8");
    				shFiles.add(ResourceUtil.getResourceAsStream(pcheckname));
    				// The decoded name replaces the entry so the later class lookup compares
    				// against readable resource paths.
    				pchecks[i] = pcheckname;
    			}
    			catch (Exception e)
    			{
    				try
    				{
    					shFiles.add(ResourceUtil.getResourceAsStream(rcheckname));
    				}
    				catch (Exception ee)
    				{
    					// An entry that can be read in neither form aborts the check; the outer
    					// catch turns this into the license violation.
    					throw new Exception();
    				}
    			}
    		}
    		
    		String pcheckhash = new String(CharDecoding.s());
    		String pcheckshash = shFiles.getHash();
    		
    		// The hash over all resources, taken in list order, must equal the expected value
    		// exactly, or initialization stops.
    		if (!pcheckhash.equals(pcheckshash))
			{
				throw new Exception();
			}
    		
    		// The exception is created only to read the current stack; frame 0 is the code running
    		// this check.
    		Exception e = new Exception();
    		StackTraceElement[] stes = e.getStackTrace();
    		
    		if (stes == null || stes.length < 2)
    		{
    			throw e;
    		}
    		
    		// Frame 0 is the class running this method. Only when that frame belongs to
    		// com.obnodor.apps.vaadin.SecurityChecks is the caller in frame 1 checked instead.
    		String rcheckclassname = stes[0].getClassName();
    		
    		if ("com.obnodor.apps.vaadin.SecurityChecks".equals(rcheckclassname))
    		{
    			rcheckclassname = stes[1].getClassName();
    		}
    		
    		// The class name is turned into a resource path, for example a.b.C becomes
    		// /a/b/C.class, and that path must be among the checked resources.
    		if (ArrayUtil.indexOf(pchecks, "/" + rcheckclassname.replace(".", "/") + ".class") < 0)
			{
				throw e;
			}
    	}
    	catch (Throwable t)
    	{
    		// Every failure above, including Errors, is replaced by this exception, and its empty
    		// stack trace hides where the check failed.
    		SecurityException se = new SecurityException("License violated!");
    		se.setStackTrace(new StackTraceElement[]{});
    		throw se;
    	}
    	
	    // Superclass initialization runs only after the integrity check has passed.
	    super.init(application);
	    
	    application.getMenu().setItemVisible("Option/Expand", false);
	    
    	try
    	{
			// The license file is searched in order: the working directory, the first visible
			// application zone, the server zone, ~/vaadinapps/license.xml, then the environment
			// variable or system property; each step runs only if the file is still missing.
			File fValiLicense = new File(new File("").getAbsoluteFile(), "valicense.xml");
    		
    		//find valicense in the application zone of the first visible application
    		if (!fValiLicense.exists())
    		{
    			// With no visible applications this step is skipped and the search goes on to the
    			// server zone.
    			List<String> lApplications = Configuration.listApplicationNames(Configuration.ApplicationListOption.Visible);
    			
    			if (lApplications.size() > 0)
    			{
    				ApplicationZone azone = Configuration.getApplicationZone(lApplications.get(0));
    				fValiLicense = new File(azone.getDirectory(), "valicense.xml");
    			}
    		}
	    	
    		//find in server zone
    		if (!fValiLicense.exists())
    		{
				ServerZone szone = Configuration.getServerZone();
				fValiLicense = new File(szone.getDirectory(), "valicense.xml");
    		}
			
			if (!fValiLicense.exists())
			{
				// find in ~/vaadinapps/ directory
				fValiLicense = new File(System.getProperty("user.home"), "/vaadinapps/license.xml");
			}

			// find in vaadinapps_license env variable
			if (!fValiLicense.exists())
			{
				// The environment variable wins; the system property is read only when the
				// variable is unset, even if the variable names a file that does not exist.
				String pfileName = System.getenv("vaadinapps_license");
				if (pfileName != null)
				{
					fValiLicense = new File(pfileName);
				}
				else
				{
					// find in vaadinapps_license system property
					pfileName = System.getProperty("vaadinapps_license");
					if (pfileName != null)
					{
						fValiLicense = new File(pfileName);
					}
				}
			}
			
			if (!fValiLicense.exists())
			{
				// No file found at any location ends in the invalid-license exception below.
				throw new Exception();
			}
			
			XmlWorker xmlLicense = new XmlWorker();
			xmlLicense.setAutomaticDecrypt(true);
			XmlNode nodeLicenseFile = xmlLicense.read(fValiLicense);
			
			XmlNode nodeEmbedded = nodeLicenseFile.getNode("/license/embedded");
			
			if (nodeEmbedded != null)
			{
				// A non-negative idx selects the embedded license entry that is used instead of
				// the outer file.
				int idx = nodeEmbedded.indexOf("/license/name", "valicense");
				
				if (idx >= 0)
				{
					// The chosen embedded license is cloned into a new document, its name and
					// label nodes are dropped, and the new document replaces the outer one for all
					// later steps.
					XmlNode nodeNewLicenseFile = XmlNode.createXmlDeclaration();
					
					nodeNewLicenseFile.add(
							(XmlNode)nodeLicenseFile.getNode("/license/embedded/license(" + idx + ")").clone());

					nodeNewLicenseFile.removeNode("/license/name");
					nodeNewLicenseFile.removeNode("/license/label");
					
					nodeLicenseFile = nodeNewLicenseFile;
				}
			}
			
			// The data node goes through Base64 decoding, deserialization to a String and
			// LicenseAccess.decode, which yields XML; a missing node or a non-String object throws
			// and ends as an invalid license.
			byte[] pdata = Base64.decodeBase64(nodeLicenseFile.getNode("/license/data").getValue());

			Object obj = new UniversalSerializer().read(new DataInputStream(new ByteArrayInputStream(pdata)));
			
			String pxmldata = LicenseAccess.decode((String)obj);
			
			XmlNode nodeInformation1 = xmlLicense.read(new ByteArrayInputStream(pxmldata.getBytes("UTF-8"))).getNode("/information");
			
			XmlNode nodeInformation2 = nodeLicenseFile.getNode("/license/information");
			
			// The information decoded from the data must match the plain information node in its
			// string form, so the plain copy cannot differ from the encoded one.
			if (!nodeInformation1.toString().equals(nodeInformation2.toString()))
			{
				throw new Exception();
			}
			
			String pinfoversion = nodeInformation1.getNodeValue("/version");
			
			//version check against the licensed versions
			String currentversion = "1.2";
			boolean isLimited = false;
			// The version node is a comma-separated list; the loop stops at the first entry that
			// currentversion is like, and no match rejects the license.
			List<String> versions = StringUtil.separateList(pinfoversion, ",", true);
			
			for (int i = 0, cnt = versions.size(); i < cnt && !isLimited; i++)
			{
				isLimited = StringUtil.like(currentversion, versions.get(i));  
			}
			
			if (!isLimited)
			{
				throw new Exception();
			}
			
			// License details are recorded only after every check has passed.
			LicenseAccess.getInstance().setInformation(fValiLicense, nodeInformation1);
    	}
    	catch (Throwable t)
    	{
    		// As in the first block, any failure, including a parse error or a
    		// NullPointerException, is masked by one exception with an empty stack trace.
    		SecurityException se = new SecurityException("Invalid license!");
    		se.setStackTrace(new StackTraceElement[]{});
    		throw se;
    	}
    }
    
    /**
     * {@inheritDoc}
     * Return an instance of {@link IInternalFrame} if the work screen is modal. A work screen is modal if Modality is 
     * {@link javax.rad.application.IWorkScreenApplication.Modality#Modal} or 
     * when the modality is {@link javax.rad.application.IWorkScreenApplication.Modality#WorkScreen} and the work screen is modal.
     */
    @Override
    public IContainer createContainer(IWorkScreen workscreen, IWorkScreenApplication.Modality modality)
    {
        // Because && binds tighter than ||, a screen is modal when the modality is WorkScreen and
        // the screen is modal, or when the modality is Modal; the internal-frame flag gates both
        // cases.
        if (bUseInternalFrames 
        	&& (modality == IWorkScreenApplication.Modality.WorkScreen && workscreen.isModal() || modality == IWorkScreenApplication.Modality.Modal))
        {
            // The frame manager is created lazily with the same application; until then isModal,
            // activate and destroyContainer cannot delegate to it.
            if (frameManager == null)
            {
                frameManager = new InternalFrameWorkScreenManager();
                frameManager.init(getApplication());
            }
            
        	IInternalFrame ifInternal = (IInternalFrame)frameManager.createContainer(workscreen, modality);
        	
        	// While a modal frame is active, the editing and Home items are disabled and Expand is
        	// hidden.
        	AbstractWebMenu mnu = getMenu();
   			mnu.setActiveScreen(workscreen);
   			mnu.setItemEnabled("Edit/Save", false);
   			mnu.setItemEnabled("Edit/Rollback", false);
   			mnu.setItemEnabled("Edit/Reload", false);
   			mnu.setItemEnabled(AbstractWebMenu.OPTION_HOME, false);
   			mnu.setItemVisible(AbstractWebMenu.OPTION_EXPAND, false);

            return ifInternal;
        }
        else
        {
        	// Non-modal screens get the superclass panel, whose content activate later moves into
        	// the desktop area.
        	return super.createContainer(workscreen, modality);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void activate(IContainer workscreen)
    {
        AbstractWebMenu mnu = getMenu(); 
        
        if (isModal(workscreen))
        {
        	IWorkScreen wsCurrent; 
        	
        	// A container that still holds exactly one component still holds its screen; otherwise
        	// the screen has been moved to the desktop area and is looked up in whmpContainer,
        	// which can give null.
        	if (workscreen.getComponentCount() == 1)
        	{
        		wsCurrent = (IWorkScreen)workscreen.getComponent(0);
        	}
        	else
        	{
        		wsCurrent = (IWorkScreen)whmpContainer.get(workscreen);
        	}
        	
        	// A modal internal frame can exist without a frame manager; the superclass activates
        	// it then.
        	if (frameManager != null)
        	{
        		frameManager.activate(workscreen);
        	}
        	else
        	{
        		super.activate(workscreen);
        	}
			
			// The menu state matches createContainer, so reactivating a modal frame keeps the
			// editing items disabled.
			mnu.setActiveScreen(wsCurrent);
			mnu.setItemEnabled("Edit/Save", false);
			mnu.setItemEnabled("Edit/Rollback", false);
			mnu.setItemEnabled("Edit/Reload", false);
			mnu.setItemEnabled(AbstractWebMenu.OPTION_HOME, false);
			mnu.setItemVisible(AbstractWebMenu.OPTION_EXPAND, false);
        }
        else
        {
        	ProjX application = getApplication();
        	
        	IWorkScreen wsCurrent;
        	
            if (workscreen.getComponentCount() == 1)
            {
            	wsCurrent = (IWorkScreen)workscreen.getComponent(0);
            	// The title comes from the application, not from the container.
            	mnu.setTitle(application.getTitle(wsCurrent));
            }
            else
            {
            	wsCurrent = (IWorkScreen)whmpContainer.get(workscreen);
            	
            	if (wsCurrent != null)
            	{
            		mnu.setTitle(application.getTitle(wsCurrent));
            	}
            }
            
            // The superclass activates first; the desktop area is rearranged afterwards.
            super.activate(workscreen);
            
            boolean bAdded = false;
            UIContainer uicDesktop = mnu.getDesktopArea(); 
            if (uicDesktop != null)
            {
            	// Components shown earlier are returned to their own containers before the desktop
            	// is cleared, so the previous screen's content is kept.
            	restoreContainer(uicDesktop);
            	
            	((IContainer)uicDesktop.getUIResource()).removeAll();
            }
            
            if (uicDesktop != null)
            {
                IComponent comp;
                
                if (workscreen.getComponentCount() == 1)
                {
                    comp = workscreen.getComponent(0);
                    // The screen's component goes to index 0 of the desktop area, and both maps
                    // record it so restoreContainer and later activations can find it.
                    uicDesktop.add(comp, 0);
                    
                    whmpContainer.put(workscreen, comp);
                    whmpComponents.put(comp, workscreen);
                    
                    bAdded = true;
                }
                else
                {
                	// When the component is already out of its container, the mapping put in place
                	// by an earlier activation brings it back.
                	comp = whmpContainer.get(workscreen);
                	
                	if (comp != null)
                	{
                		uicDesktop.add(comp, 0);
                		
                		bAdded = true;
                	}
                }

                //set style names for the main work screen
                if (comp != null)
                {
	                // The component's Vaadin resource gets the style workscreen_main plus the
	                // screen's lowercased simple class name, for example ContactsWorkScreen
	                // becomes contactsworkscreen.
	                HasComponents com = (HasComponents)comp.getResource();
	                com.addStyleName("workscreen_main");
	                
	                if (wsCurrent != null)
	                {
	                	com.addStyleName(wsCurrent.getClass().getSimpleName().toLowerCase());
	                }
                }
            }
            
            if (!bAdded)
            {
            	// The superclass method is called directly because this class overrides
            	// addContainerToDesktop with an empty body.
            	super.addContainerToDesktop(workscreen);
            }
            
            mnu.setActiveScreen(wsCurrent);
            mnu.setItemEnabled("Edit/Save", true);
            mnu.setItemEnabled("Edit/Rollback", true);
            mnu.setItemEnabled("Edit/Reload", true);
            mnu.setItemEnabled(AbstractWebMenu.OPTION_HOME, true);
            // Expand is offered only for screens that implement IExpandableView.
            mnu.setItemVisible(AbstractWebMenu.OPTION_EXPAND, wsCurrent instanceof IExpandableView);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected IContainer createPanel(IWorkScreen workscreen)
    {
    	IContainer container = super.createPanel(workscreen);
    	
    	// Screens with the style name nopadding keep their margins unchanged.
    	if (!workscreen.getStyle().containsStyleName("nopadding"))
    	{
    		ILayout layout = ((DataSourceWorkScreen)workscreen).getLayout();
    		
    		if (layout != null)
    		{
    			IInsets in = layout.getMargins();

    			// Missing insets count as zero on every side.
    			int iTop = in == null ? 0 : in.getTop();
    			int iLeft = in == null ? 0 : in.getLeft();
    			int iBottom = in == null ? 0 : in.getBottom();
    			int iRight = in == null ? 0 : in.getRight();
    			
    			// use a default margin of 5 where no margin is set
    			iTop = iTop <= 0 ? 5 : iTop;
    			// Any side at or below zero becomes 5; for example margins (0, 10, -1, 3) become
    			// (5, 10, 5, 3).
    			iLeft = iLeft <= 0 ? 5 : iLeft;
    			iBottom = iBottom <= 0 ? 5 : iBottom;
    			iRight = iRight <= 0 ? 5 : iRight;
    			
    			layout.setMargins(new VaadinInsets(iTop, iLeft, iBottom, iRight));
    		}
    	}
    	
    	return container;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void destroyContainer(IContainer workscreen)
    {
    	// Modal containers are handled by the frame manager when it exists, otherwise by the
    	// superclass.
    	if (isModal(workscreen))
    	{
    		if (frameManager != null)
    		{
    			frameManager.destroyContainer(workscreen);
    		}
    		else
    		{
    			super.destroyContainer(workscreen);
    		}
    	}
    	else
    	{
        	super.destroyContainer(workscreen);
        	
            // After the superclass removes the screen, the desktop area gets its components
            // restored, is cleared, and then shows the application's desktop pane again.
            UIContainer uicDesk = getMenu().getDesktopArea();
            if (uicDesk != null)
            {
            	restoreContainer(uicDesk);
            	
                ((IContainer)uicDesk.getUIResource()).removeAll();    				
                ((IContainer)uicDesk.getUIResource()).add(getApplication().getDesktopPane().getUIResource());
            }
            
            // Both directions of the mapping are removed, so closed containers are not looked up
            // again.
            IComponent comp = whmpContainer.remove(workscreen);
            if (comp != null)
            {
            	whmpComponents.remove(comp);
            }
    	}
    	
    	IWorkScreen[] workscreens = getApplication().getWorkScreens();
    	
    	boolean bFoundOne = false;
    	
    	IWorkScreen wsCurrent = null;
    	
    	// The first screen that is neither modal itself nor in a modal container decides the menu
    	// state; with none found, the editing items, Home and Expand are all turned off.
    	for (int i = 0; i < workscreens.length && !bFoundOne; i++)
    	{
    		// getContainer may return null; isModal then falls back to false.
    		if (!workscreens[i].isModal() && !isModal(getApplication().getContainer(workscreens[i])))
    		{
    			bFoundOne = true;
    			wsCurrent = workscreens[i];
    		}
    	}

    	AbstractWebMenu mnu = getMenu();
    	mnu.setItemEnabled("Edit/Save", bFoundOne);
		mnu.setItemEnabled("Edit/Rollback", bFoundOne);
		mnu.setItemEnabled("Edit/Reload", bFoundOne);
		mnu.setItemEnabled(AbstractWebMenu.OPTION_HOME, bFoundOne);
    	
		if (bFoundOne)
		{
			mnu.setItemVisible(AbstractWebMenu.OPTION_EXPAND, wsCurrent instanceof IExpandableView);
		}
		else
		{
			mnu.setItemVisible(AbstractWebMenu.OPTION_EXPAND, false);
		}
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isModal(IContainer workscreen)
    {
        boolean bIsModal = false;
        
        // The frame manager is asked first; without one, only an internal frame flagged as modal
        // counts as modal, and null gives false.
        if (frameManager != null)
        {
            bIsModal = frameManager.isModal(workscreen);
        }
        
        if (!bIsModal)
        {
        	if (workscreen != null)
        	{
	            if (workscreen instanceof IInternalFrame && ((IInternalFrame)workscreen).isModal())
	            {
	                bIsModal = true;
	            }
        	}
        }
    
        return bIsModal;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTitle(IContainer workscreen)
    {
        // Mirrors setTitle: frames keep their own title, and everything else reads the shared menu
        // title.
        if (workscreen instanceof IInternalFrame)
        {
            return ((IInternalFrame)workscreen).getTitle();
        }
        else
        {
            return getMenu().getTitle();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public void doConfigureContainer(ProjX app, IContainer container, IContent content)
	{
    	// The superclass configures the container only when configureModalContainer reports that
    	// it did not handle it.
    	if (!configureModalContainer(this, app, container, content))
    	{
    		super.doConfigureContainer(app, container, content);
    	}
	}
    
    /**
     * Do not add the container to the desktop.
     * 
     * @param workscreen The work screen to add.
     */
    @Override
    protected void addContainerToDesktop(IContainer workscreen)
    {
    }
    
    /**
     * Moves all components of the desktop area back to their original containers.
     * 
     * @param uicDesk the (internal) desktop area.
     */
    private void restoreContainer(IContainer uicDesk)
    {
    	// Looping from the end keeps the remaining indices valid if moving a component back
    	// removes it from the desktop area; unmapped components stay where they are.
    	for (int i = uicDesk.getComponentCount() - 1; i >= 0; i--)
    	{
    		IComponent comp = uicDesk.getComponent(i);
    		
    		IContainer con = whmpComponents.remove(comp);
    		if (con != null)
    		{
    			con.add(comp);
    			
    			// Removing the container key as well keeps whmpContainer and whmpComponents
    			// consistent with each other.
    			whmpContainer.remove(con);
    		}
    	}
    }

    /**
     * Returns the application menu.
     * 
     * @return the application menu.
     */
    protected AbstractWebMenu getMenu()
    {
    	// The application menu must be an AbstractWebMenu, or this cast throws.
    	return (AbstractWebMenu)getApplication().getMenu();
    }

    /**
     * Sets if the manager use internal frames when creating new work screens.
     * 
     * @param bUseInternalFrames <code>true</code> if the manager should check for modal work screens, <code>false</code> otherwise.
     */
    public void setUseInternalFrames(boolean bUseInternalFrames)
    {
    	// This only affects containers created afterwards; containers that already exist keep how
    	// they were created.
    	this.bUseInternalFrames = bUseInternalFrames;
    }

    /**
     * Gets if the manager use internal frames when creating new work screens.
     * 
     * @return <code>true</code> if the manager should check for modal work screens, <code>false</code> otherwise.
     */
    public boolean isUseInternalFrames()
    {
    	return bUseInternalFrames;
    }
    
    /**
     * Gets the one and only currently displayed work screen.
     * 
     * @return the currently displayed work screen.
     */
    public IWorkScreen getCurrentWorkScreen()
    {
    	UIContainer desktop = getMenu().getDesktopArea();
    	
    	// activate places the screen's component at index 0, so this returns a screen only when
    	// that component is itself an IWorkScreen, and null otherwise.
    	if (desktop != null && desktop.getComponentCount() > 0)
    	{
    		UIComponent comp = desktop.getComponent(0);
    		
    		if (comp instanceof IWorkScreen)
    		{
    			return (IWorkScreen)comp;
    		}
    	}
    	
    	return null;
    }
}
