/*
 * Implements the application's login dialog as a modal Vaadin window that handles both plain login
 * and password change. configure reads the initial user name from the launcher and runs a resource
 * hash check. setVisible(true) builds the window, listens for launcher resizes and tags the
 * overlay container with a mode-specific CSS class before createLogin fills the window. The login
 * button copies the field values into the string fields and hands control to ProjX, either through
 * doLogin or through setNewPassword on the connection; any thrown message is shown in an appended
 * error label. While the window is shown, a change of mode or layout mode rebuilds it by hiding
 * and showing it again.
 */
package com.obnodor.apps.vaadin.web;

import com.obnodor.apps.projx.ILogin;
import com.obnodor.apps.projx.Menu;
import com.obnodor.apps.projx.ProjX;
import com.obnodor.apps.vaadin.web.AbstractWebMenu.LayoutMode;
import com.obnodor.rad.ui.vaadin.ext.ui.client.CssExtensionAttribute;
import com.obnodor.rad.ui.vaadin.impl.VaadinUI.VaadinUILauncher;
import com.obnodor.util.ArrayUtil;
import com.obnodor.util.SecureHash;
import com.obnodor.util.type.CodecUtil;
import com.obnodor.util.type.FileUtil;
import com.obnodor.util.type.ResourceUtil;
import com.obnodor.util.type.StringUtil;
import com.vaadin.event.FieldEvents.FocusEvent;
import com.vaadin.event.FieldEvents.FocusListener;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.event.ShortcutListener;
import com.vaadin.server.FontAwesome;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Button.ClickEvent;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.PasswordField;
import com.vaadin.ui.TextField;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.io.ByteArrayInputStream;
import java.util.zip.GZIPInputStream;

import javax.rad.application.IApplication;
import javax.rad.application.ILauncher;
import javax.rad.application.genui.UILauncher;
import javax.rad.genui.component.UICustomComponent;
import javax.rad.remote.MasterConnection;
import javax.rad.ui.IComponent;

import org.apache.apps.vaadin.commons.codec.CharDecoding;

/**
 * The <code>WebLogin</code> shows the popup login dialog.
 */
public class WebLogin implements ILogin
{

	/** the greeting, shown after launching the application */
	private static final String WELCOME = "Please Login";
	/** the greeting, shown for change password */
	private static final String CHANGE_PASSWORD = "Change password";

	/** the Genui application of this login. */
	private ProjX projx;

    /** The mode for the login. */
    private LoginMode mode;
    
    /** The current layout mode on this login. */
    private LayoutMode layoutMode;
	
	/** the login windows. */
	private Window winLogin;
	
	/** Attribute for change the login view depends on {@link LoginMode}. */
	private CssExtensionAttribute cssattrib;
	
	/**
	 * Kept so that setVisible(false) can detach the same listener instance it attached to the
	 * window.
	 */
	private FocusListener focusListener;
	
	/** the layout for showing welcome/error messages */
	private Label lblTitle, lblInfo, lblError;
	/** the field for the username */
	private TextField tfUserName;
	/** the field for the password */
	private PasswordField pfPassword, pfNewPassword, pfConfirmPassword;
	/** the OK button */
	private Button butLogin;
	/** the CANCEL button */
	private Button butCancel;

	/** the username */
	private String sUserName;
	/** the password */
	private String sPassword;
	/** the new password */
	private String sNewPassword;
	/** the confirm password */
	private String sConfirmPassword;
	/** the error string */
	private String sError;
	
	/** Display mode of the login. */
    private boolean bVisible = false;

	/**
	 * {@inheritDoc}
	 */
	public void configure(IApplication pApplication)
	{
		// The cast ties this login to ProjX; any other IApplication fails here with a
		// ClassCastException.
		projx = (ProjX)pApplication;

		ILauncher launcher = projx.getLauncher();

        // A non-empty launcher parameter takes priority. Otherwise the registry value is used,
        // which may be null and then makes the password field's focus logic target the user name
        // field.
        String userName = launcher.getParameter("Application.Login.username");
		if (userName != null && userName.length() > 0)
		{
			setUserName(userName);
		}
		else
		{
			setUserName(launcher.getRegistryKey("username"));
		}
		
        // Any failure inside this block is reported the same way, including the plain exceptions
        // thrown on purpose: the catch at the end turns every Throwable into one
        // SecurityException.
        try
        {
          String[] sLicFiles = CharDecoding.cl();
          
          SecureHash hash = new SecureHash("SHA-256");
          
          String sFile, sOutput;
          
          byte[] bData;
          
          GZIPInputStream gzip;
          
          ByteArrayInputStream bais;
          
          // For each entry, the code first tries to read it as hex, gunzip it and use the UTF-8
          // text as a resource name. If that succeeds, the resource is fed into the hash and the
          // entry is replaced by that name, so the class-name lookup further down searches the
          // decoded names.
          for (int i = 0; i < sLicFiles.length; i++)
          {
            sFile = sLicFiles[i];
            
            try
            {
              bData = CodecUtil.decodeHexAsBytes(sFile);
              
              bais = new ByteArrayInputStream(bData);
              
              gzip = new GZIPInputStream(bais);
              
              sOutput = new String(FileUtil.getContent(gzip, true), "UTF-8");
              
              hash.add(ResourceUtil.getResourceAsStream(sOutput));
              
              sLicFiles[i] = sOutput;
            }
            catch (Exception e)
            {
              // If the entry cannot be decoded, it is used as a resource name as it stands. If
              // that resource also cannot be hashed, the whole check fails.
              try
              {
                hash.add(ResourceUtil.getResourceAsStream(sFile));
              }
              catch (Exception ex)
              {
                throw new Exception();
              }
            }
          }
  
          // The SHA-256 hash over all resources, in array order, must equal the value returned by
          // CharDecoding.s(). Reordering the entries or changing any resource changes the hash.
          if (!CharDecoding.s().equals(hash.getHash()))
          {
            throw new Exception();
          }
          else
          {
            // The exception is created only to read the current call stack; it is thrown only when
            // the stack check fails.
            Exception e = new Exception();
            StackTraceElement[] st = e.getStackTrace();
            
            // With fewer than two frames, the caller-substitution step below could not read st[1],
            // so the check fails at once.
            if (st == null || st.length < 2)
            {
              throw e;
            }
            else
            {
              // Frame 0 is the method that created the exception. When that frame belongs to
              // com.obnodor.apps.vaadin.SecurityChecks, its caller in frame 1 is checked
              // instead.
              String cls = st[0].getClassName();
              
              if ("com.obnodor.apps.vaadin.SecurityChecks".equals(cls))
              {
                cls = st[1].getClassName();
              }
              
              // The class that created the exception has to appear among the resource names as "/"
              // plus its dotted name with dots turned into slashes, plus ".class". For example,
              // com.obnodor.apps.vaadin.web.WebLogin must appear as
              // "/com/obnodor/apps/vaadin/web/WebLogin.class".
              if (ArrayUtil.indexOf(sLicFiles, "/" + cls.replace(".", "/") + ".class") < 0)
              {
                throw e;
              }
            }
          }
        }
        catch (Throwable th)
        {
          // The empty stack trace hides where the check failed. Callers see only the message.
          SecurityException e = new SecurityException("License violated!");
          e.setStackTrace(new StackTraceElement[0]);
          
          throw e;
        }
	}

	/**
	 * {@inheritDoc}
	 */
	public void setVisible(boolean pbVisible)
	{
	    // Calling with the current state does nothing, so repeated show or hide calls add no
	    // duplicate windows or listeners.
	    if (pbVisible != bVisible)
	    {
    		ILauncher launcher = projx.getLauncher();
    		
    		if (pbVisible)
    		{
    			// The listener calls doLauncherResized by name, which recenters the window or
    			// rebuilds it on a layout change. The listener is removed again on hide.
    			launcher.eventComponentResized().addListener(this, "doLauncherResized");
    			
    			winLogin = new Window();
    			winLogin.setContent(new CssLayout());
    			winLogin.addStyleName("loginwindow");
    			
    			if (mode != null)
    			{
    			  // The window gets the mode as an extra style name in lower case, next to
    			  // "loginwindow".
    			  winLogin.addStyleName(mode.toString().toLowerCase());
    			}
    			
    			winLogin.setDraggable(false);
    			winLogin.setResizable(false);
    			winLogin.setModal(true);
    			winLogin.setClosable(false);
    			winLogin.center(); 
    			
    			// Whenever the window gains focus, the input is moved to the user name field if no
    			// user name is known, and to the password field otherwise.
    			focusListener = new FocusListener()
    	        {
                    public void focus(FocusEvent focusevent)
                    {
                        if (sUserName == null)
                        {
                          tfUserName.focus();
                        }
                        else
                        {
                          pfPassword.focus();
                        }
                    }
    	        };
    	        
    			winLogin.addFocusListener(focusListener);
    	        
    			((UI)projx.getLauncher().getResource()).addWindow(winLogin);
    			
    			// An attribute left over from an earlier show is removed before a new one is
    			// built, so at most one login_ class is registered with the extension.
    			if (cssattrib != null)
    			{
    			    ((VaadinUILauncher)( (UILauncher)launcher).getUIResource()).getCssExtension().removeAttribute(cssattrib);
    			}
    			
                // Builds the class name from the mode, falling back to Login when no mode is set.
                // For example, if the mode's toString gives ChangePassword, the class is
                // "login_changepassword".
                cssattrib = new CssExtensionAttribute("", "login_" + (mode != null ? mode : LoginMode.Login).toString().toLowerCase());
                cssattrib.setElementClassName("v-overlay-container");
                cssattrib.setSearchDirection(3);
                cssattrib.setClassAttribute(true);
                
                ((VaadinUILauncher)( (UILauncher)launcher).getUIResource()).getCssExtension().addAttribute(cssattrib); 
    			
    			// Runs last because createLogin adds its panel to the window content created
    			// above.
    			createLogin();
    		}
    		else
    		{
                // Detaches the resize and focus listeners before the window reference is dropped.
                // Without this, a later resize would reach a login that is no longer shown.
                projx.getLauncher().eventComponentResized().removeListener(this);
                winLogin.removeListener(FocusEvent.class, focusListener);
    		    ((UI)projx.getLauncher().getResource()).removeWindow(winLogin);
    		    
    			winLogin = null;
    			
    			((VaadinUILauncher)((UILauncher)launcher).getUIResource()).getCssExtension().removeAttribute(cssattrib);
    		}
    		
    		// The flag changes only after building or tearing down has finished, so isVisible
    		// stays false while createLogin runs.
    		bVisible = pbVisible;
	    }
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isVisible()
	{
	    return bVisible;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setUserName(String psUserName)
	{
		sUserName = psUserName;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getUserName()
	{
		return sUserName;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setPassword(String psPassword)
	{
		sPassword = psPassword;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getPassword()
	{
		return sPassword;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setNewPassword(String psNewPassword)
	{
	    sNewPassword = psNewPassword;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getNewPassword()
	{
	    // In change-password mode the value is checked against the confirmation. An empty new
	    // password gives null, and a non-empty one must equal sConfirmPassword or a
	    // SecurityException is thrown, which the login button turns into a visible error. In other
	    // modes the stored value is returned unchecked.
	    if (mode == LoginMode.ChangePassword)
        {
	        if (sNewPassword == null || sNewPassword.length() == 0)
            {
                return null;
            }
            else
            {
                if (!sNewPassword.equals(sConfirmPassword))
                {
                    throw new SecurityException("The passwords are different!");
                }
                else
                {
                    return sNewPassword;
                }
            }
        }
        else
        {
            return sNewPassword;
        }
	}

	/**
	 * {@inheritDoc}
	 */
	public void setError(String psError)
	{
		// The error is stored even when no labels exist yet, so createLogin can show it when it
		// calls updateError.
		sError = psError;

		// Before the first show the labels don't exist; createLogin applies the error then.
		if (lblError != null)
		{
			updateError();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public String getError()
	{
		return sError;
	}
	
    /**
     * {@inheritDoc}
     */
    public void setMode(LoginMode pMode)
    {
        // Computed before mode is overwritten. The window is rebuilt only if it is currently shown
        // and the mode really changes.
        boolean bModeChanged = bVisible && this.mode != pMode;
        
        mode = pMode;

        // The old class is always removed from the extension; it is added back with the new mode's
        // value only while the window is shown.
        if (cssattrib != null)
        {
            ((VaadinUILauncher)projx.getLauncher().getUIResource()).getCssExtension().removeAttribute(cssattrib);
            
            if (isVisible() && winLogin != null)
            {
                cssattrib.setValue("login_" + (mode != null ? mode : LoginMode.Login).toString().toLowerCase());

                ((VaadinUILauncher)projx.getLauncher().getUIResource()).getCssExtension().addAttribute(cssattrib);
            }
        }

        if (bModeChanged)
        {
            // Hiding and showing again builds the window from scratch, so the fields, buttons and
            // texts match the new mode.
            setVisible(false);
            setVisible(true);
        }
    }

    /**
     * {@inheritDoc}
     */
    public LoginMode getMode()
    {
        return mode;
    }
    
    /**
     * {@inheritDoc}
     */
    public void setSaveAuthentication(boolean pbSave)
    {
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean isSaveAuthentication()
    {
        return false;
    }
    
    /**
     * {@inheritDoc}
     */
    public IComponent getComponent()
    {
        // Returns the login panel, the first component of the window content, wrapped as a generic
        // component. Returns null while the window is hidden.
        if (winLogin != null)
        {
            return new UICustomComponent(((CssLayout)winLogin.getContent()).getComponent(0));
        }
        
        return null;
    }

	/**
	 * Creates the layout elements.
	 */
	@SuppressWarnings("serial")
	protected void createLogin()
	{
	    // Both values are cleared on every build, so a rebuilt change-password form starts with
	    // empty new and confirmation values.
	    sNewPassword = null;
	    sConfirmPassword = null;
	    
	    // Fixed for this build. The click handler below keeps using it even if the mode changes
	    // later, until the window is rebuilt.
	    final boolean bChangePwd = mode == ILogin.LoginMode.ChangePassword;
	    
		CssLayout cslayPanel = new CssLayout();
		cslayPanel.addStyleName("login-panel");
		cslayPanel.setSizeFull();
		
	    // The styles "small" and "bigger" are used to control the main login window desgin.
		layoutMode = getLayoutMode();
		// The Mini layout stacks the fields vertically, leaves out the info text and marks both
		// the window and the panel with "small". Other layouts place the fields side by side.
		boolean bSmall = layoutMode == LayoutMode.Mini;
		
		if (bSmall)
		{
		    winLogin.addStyleName("small");
		    cslayPanel.addStyleName("small");
		}
		else
		{
		    // Needed because a rebuild after a resize can switch from Mini back to a wider layout
		    // on a window that still has the style.
		    winLogin.removeStyleName("small");
		}

		lblTitle = new Label();
		lblTitle.setSizeUndefined();
		lblTitle.addStyleName("welcome");
		
		lblInfo = new Label();
		lblInfo.setSizeUndefined();
		lblInfo.addStyleName("info");
		
		lblError = new Label();
		lblError.setSizeUndefined();
		lblError.addStyleName("welcomerror");

		VerticalLayout layoutInfo = new VerticalLayout();
		layoutInfo.setWidth("100%");
		layoutInfo.setSizeUndefined();
		layoutInfo.setMargin(true);
		layoutInfo.addStyleName("labels");
		layoutInfo.addComponent(lblTitle);
		layoutInfo.addComponent(lblError);
		
		if (!bSmall)
		{
		    layoutInfo.addComponent(lblInfo);
		}

		AbstractOrderedLayout layoutFields;

		if (bSmall)
		{
		    layoutFields = new VerticalLayout();
		}
		else
		{
		    layoutFields = new HorizontalLayout();
		}
		
		layoutFields.setSpacing(true);
		layoutFields.setMargin(true);
		layoutFields.addStyleName("fields");

		tfUserName = new TextField(projx.translate("Username"));
		tfUserName.setIcon(FontAwesome.USER);
		tfUserName.setId("UserName");
		tfUserName.addStyleName("inline-icon");

		// The form is filled from the stored strings, not from earlier widgets, so a rebuild drops
		// text that was typed but not yet submitted.
		if (sUserName != null)
		{
		  tfUserName.setValue(sUserName);
		}

		pfPassword = new PasswordField();
		if (bChangePwd)
		{
		  pfPassword.setIcon(FontAwesome.UNLOCK);
		}
		else
		{
		  pfPassword.setIcon(FontAwesome.LOCK);
		}
		pfPassword.setId("Password");
		pfPassword.addStyleName("inline-icon");

		if (sPassword != null)
		{
		  pfPassword.setValue(sPassword);
		}

		butLogin = new Button();
		butLogin.addStyleName("default");
		butLogin.addStyleName("ok");
		butLogin.setId("OK");

		if (bChangePwd)
		{
		    butLogin.setCaption(projx.translate("Change"));
		}
		else
	    {
	        butLogin.setCaption(projx.translate("Login"));
		}

  		layoutFields.addComponent(tfUserName);
  		layoutFields.addComponent(pfPassword);
  		
		// Initial focus follows the same rule as the window focus listener. In change-password
		// mode it is moved to the old-password field further down.
		if (sUserName == null)
	    {
	      tfUserName.focus();
	    }
	    else
	    {
	      pfPassword.focus();
	    }
  		
  		AbstractOrderedLayout layoutPassword = null;
  		
		// The change-password form adds a second row with the new and confirmation fields plus the
		// buttons. The password field then means the old password.
		if (bChangePwd)
		{
		    lblTitle.setValue(projx.translate(CHANGE_PASSWORD));

		    pfPassword.setCaption(projx.translate("Old Password"));

            if (bSmall)
            {
                layoutPassword = new VerticalLayout();
            }
            else
            {
                layoutPassword = new HorizontalLayout();
            }
            
            layoutPassword.setSpacing(true);
            layoutPassword.setMargin(true);
            layoutPassword.addStyleName("fields");
            layoutPassword.addStyleName("passwordfields");
            
            pfNewPassword = new PasswordField(projx.translate("New Password"));
            pfNewPassword.setId("PasswordNew");
            pfNewPassword.setIcon(FontAwesome.LOCK);
            pfNewPassword.addStyleName("inline-icon");
            
            if (sNewPassword != null)
            {
                pfNewPassword.setValue(sNewPassword);
            }

            pfPassword.focus();

            pfConfirmPassword = new PasswordField(projx.translate("Confirm Password"));
            pfConfirmPassword.setId("PasswordConfirm");
            pfConfirmPassword.setIcon(FontAwesome.LOCK);
            pfConfirmPassword.addStyleName("inline-icon");
            
            AbstractOrderedLayout layoutButton; 
            
            // In Mini layout the buttons get their own row, with the cancel button aligned right.
            // In other layouts they are placed in the password row itself.
            if (bSmall)
            {
                layoutButton = new HorizontalLayout();
                layoutButton.addStyleName("nopadding");
                layoutButton.setSpacing(true);
                layoutButton.setMargin(false);
                layoutButton.setSizeFull();
            }
            else
            {
                layoutButton = layoutPassword;
            }

            butCancel = new Button(projx.translate("Cancel"));
            butCancel.addStyleName("default");
            butCancel.addStyleName("cancel");
            butCancel.setId("Cancel");
            
      		layoutPassword.addComponent(pfNewPassword);
      		layoutPassword.addComponent(pfConfirmPassword);
            
            layoutButton.addComponent(butLogin);
            layoutButton.setComponentAlignment(butLogin, Alignment.BOTTOM_LEFT);
            
            Label lblSeparator = new Label(projx.translate("or"), ContentMode.HTML);
            lblSeparator.addStyleName("or");
            
            if (!bSmall)
            {
                layoutButton.addComponent(lblSeparator);
                layoutButton.setComponentAlignment(lblSeparator, Alignment.BOTTOM_LEFT);
            }
            
            layoutButton.addComponent(butCancel);
            
            if (bSmall)
            {
                layoutButton.setComponentAlignment(butCancel, Alignment.BOTTOM_RIGHT);
            }
            else
            {
                layoutButton.setComponentAlignment(butCancel, Alignment.BOTTOM_LEFT);
            }
            
            // The button row is nested into the password row only when it is a separate layout;
            // adding a layout to itself is avoided.
            if (layoutButton != layoutPassword)
            {
                layoutPassword.addComponent(layoutButton);
            }

            // With an open connection the user is already known, so the user name field is locked.
            // When not connected and a password change is forced, both the user name and the old
            // password are locked. Otherwise all three entries are editable.
            if (projx.isConnected())
            {
                lblInfo.setValue(projx.translate("Please enter and confirm the new password."));
                tfUserName.setEnabled(false);
            }
            else
            {
                if (projx.isForceChangePassword())
                {
                    lblInfo.setValue(projx.translate("Please enter and confirm the new password."));
                    tfUserName.setEnabled(false);
                    pfPassword.setEnabled(false);
                }
                else
                {
                    lblInfo.setValue(projx.translate("Please enter your username and passwords."));
                }
            }
            
            // Escape triggers the cancel button. The shortcut is attached to the login button,
            // like the Enter shortcut further down.
            ShortcutListener scuts = new ShortcutListener(projx.translate("Cancel"), KeyCode.ESCAPE, null)
            {
                public void handleAction(Object sender, Object target)
                {
                    butCancel.click();
                }
            }; 

            butCancel.addClickListener(new Button.ClickListener()
            {
                public void buttonClick(ClickEvent event)
                {
                    // Connected means the dialog was opened from a running session and is closed
                    // through doHideLogin. Otherwise doHideChangePassword is used.
                    if (projx.isConnected())
                    {
                        projx.doHideLogin(null);
                    }
                    else
                    {
                        projx.doHideChangePassword(null);
                    }
                }
            });
            
            butLogin.addShortcutListener(scuts);
		}
		else
		{
		    pfPassword.setCaption(projx.translate("Password"));
		    lblTitle.setValue(projx.translate(WELCOME));
		    lblInfo.setValue(projx.translate("Please enter your username and password."));
		    
		    // Login mode has no extra password fields, so these are cleared. setLocked and the
		    // getters then see null instead of widgets from an earlier change-password build.
		    pfNewPassword = null;
            pfConfirmPassword = null;

            layoutFields.addComponent(butLogin);
            layoutFields.setComponentAlignment(butLogin, Alignment.BOTTOM_LEFT);
		}

		// Panel order is fixed: info at index 0, fields at 1, and password row at 2 in
		// change-password mode. The error handler below relies on these indexes.
		cslayPanel.addComponent(layoutInfo);
		cslayPanel.addComponent(layoutFields);
		
		if (layoutPassword != null)
		{
		    cslayPanel.addComponent(layoutPassword);
		}
		
		((CssLayout)winLogin.getContent()).addComponent(cslayPanel);

		ShortcutListener scuts = new ShortcutListener(projx.translate("Login"), KeyCode.ENTER, null)
        {
            public void handleAction(Object sender, Object target)
            {
                butLogin.click();
            }
        }; 

		// add action listener for the login button
		butLogin.addClickListener(new Button.ClickListener()
		{
			public void buttonClick(ClickEvent event)
			{
				try
				{
				    // In login mode the typed user name and password are stored and ProjX performs
				    // the login. In change-password mode the user name is not read back.
				    if (!bChangePwd)
				    {
				        setUserName(tfUserName.getValue());
				        setPassword(pfPassword.getValue());
				        
                        projx.doLogin(null);
				    }
				    else
				    {
		                setPassword(pfPassword.getValue());
		                setNewPassword(pfNewPassword.getValue());
		                // The confirmation is stored before getNewPassword is called in the branch
		                // below, because that getter compares the two values.
		                sConfirmPassword = pfConfirmPassword.getValue();
		                
		                if (projx.isConnected())
                        {
		                    ((MasterConnection)projx.getConnection()).setNewPassword(getPassword(), getNewPassword());
                            
                            projx.doChangePasswordDone(null);
                        }
		                else
		                {
		                    projx.doLogin(null);
		                }		                
				    }
				}
				catch (Throwable e)
				{
					// The error label is appended right after the fixed panel children: index 2 in
					// login mode and index 3 in change-password mode. Anything at that index is an
					// earlier error label and is removed, so only one error is shown at a time.
					int iIdx;
					
					if (!bChangePwd)
					{
						iIdx = 2;
					}
					else
					{
						iIdx = 3;
					}
					
					if (cslayPanel.getComponentCount() > iIdx)
					{
						cslayPanel.removeComponent(cslayPanel.getComponent(iIdx));
					}
					
					// The field now points to this appended label, so later setError and
					// updateError calls update it instead of the one in the info area.
					lblError = new Label(projx.translate(e.getMessage()), ContentMode.HTML);
					lblError.addStyleName("error");
					
					if (layoutMode == LayoutMode.Mini)
                    {
					    int width;
					    
					    // The Mini width follows the launcher width. For example, a launcher 375
					    // pixels wide gives 310px, and one exactly 320 pixels wide gives 270px.
					    if (getApplication().getLauncher().getSize().getWidth() > 320)
	                    {
	                        width = 310;
	                    }
					    else
					    {
                            width = 270;
					    }
                        
                        lblError.setWidth(width + "px");
                    }
                    else if (bChangePwd)
                    {
                        lblError.setWidth("530px");
                    }
                    else
					{
					    lblError.setWidth("426px");
					}
					
					lblError.addStyleName("v-animate-reveal");
					
					cslayPanel.addComponent(lblError);

                    // After a failure, focus goes to the field most likely to need correcting. In
                    // login mode the password is also selected so it can be retyped at once.
                    if (bChangePwd)
                    {
                        pfNewPassword.focus();
                    }
                    else
                    {
                        if (StringUtil.isEmpty(sUserName))
                        {
                            tfUserName.focus();
                        }
                        else
                        {
                            pfPassword.selectAll();
                            pfPassword.focus();
                        }
                    }
				}
			}
		});
		
		butLogin.addShortcutListener(scuts);
		
		// Shows an error set before the window was built, or otherwise shows the mode's title.
		updateError();
	}
	
	/**
	 * Sets if the login elements are locked.
	 * 
	 * @param pbLocked <code>true</code> to lock all elements, <code>false</code> to unlock them.
	 */
	public void setLocked(boolean pbLocked)
	{
        // setEnabled skips null fields, so this works in both modes and before the first build.
        setEnabled(butLogin, !pbLocked);
        setEnabled(butCancel, !pbLocked);
        setEnabled(tfUserName, !pbLocked);
        setEnabled(pfPassword, !pbLocked);
        setEnabled(pfNewPassword, !pbLocked);
        setEnabled(pfConfirmPassword, !pbLocked);
	}
	
	/**
     * Sets the enabled state of the specified component.
     * 
     * @param pComp
     *            The component to adjust.
     * @param pbEnabled
     *            If the component should be enabled or disabled.
     */
	private void setEnabled(Component pComp, boolean pbEnabled)
	{
	    if (pComp != null)
	    {
	        pComp.setEnabled(pbEnabled);
	    }
	}

	/**
	 * Updates the label for error messages.
	 */
	private void updateError()
	{
		// A non-empty error replaces the title. An empty or null error hides the error label and
		// restores the mode's title. Both branches need labels built by createLogin.
		if (sError != null && sError.length() > 0)
		{
			lblTitle.setVisible(false);
			
			lblError.setValue(sError);
			lblError.setVisible(true);
		}
		else
		{
			lblError.setVisible(false);
			lblError.setValue("");
			
			if (mode == LoginMode.ChangePassword)
			{
			    lblTitle.setValue(projx.translate(CHANGE_PASSWORD));
			}
			else
			{
			    lblTitle.setValue(projx.translate(WELCOME));
			}
			
			lblTitle.setVisible(true);
		}
	}
	
    /**
     * Gets the current layout mode.
     * 
     * @return the mode of this login.
     */
    protected LayoutMode getLayoutMode()
    {
        Menu menu = projx.getMenu();
        
        // Any other menu, including none, falls back to the Full layout.
        if (menu instanceof AbstractWebMenu)
        {
            return ((AbstractWebMenu)menu).getLayoutMode();
        }
        
        return LayoutMode.Full;
    }
    
    /**
     * Called, when the launcher resizes.
     */
    public void doLauncherResized()
    {
        if (winLogin != null)
        {
            // The window is rebuilt only when the resize crosses into another layout mode, for
            // example from Full to Mini. Any other resize only recenters the window.
            if (getLayoutMode() != layoutMode)
            {
                setVisible(false);
                setVisible(true);
            }
            else
            {
                winLogin.center();
            }
        }
    }
    
    /* ************************************************************************
     * Getter-Methods
     * ************************************************************************/
    
    /**
     * Gets the login user name field.
     * 
     * @return the user name TextField.
     */
    protected TextField getUserNameField()
    {
        return tfUserName;
    }
    
    /**
     * Gets the login password field.
     * 
     * @return the TextField of login password.
     */
    protected PasswordField getPasswordField()
    {
        return pfPassword;
    }
    
    /**
     * Gets the new password field.
     * 
     * @return the TextField of new password.
     */
    protected PasswordField getPasswordNewField()
    {
        return pfNewPassword;
    }
    
    /**
     * Gets the confirm password field.
     * 
     * @return the TextField of confirm password.
     */
    protected PasswordField getPasswordConfirmField()
    {
        return pfConfirmPassword;
    }
    
    /**
     * Gets the title label.
     * 
     * @return the title Label.
     */
    protected Label getTitleLabel()
    {
        return lblTitle;
    }
    
    /**
     * Gets the info label.
     * 
     * @return the info Label.
     */
    protected Label getInfoLabel()
    {
        return lblInfo;
    }
    
    /**
     * Gets the error label.
     * 
     * @return the error Label.
     */
    protected Label getErrorLabel()
    {
        return lblError;
    }
    
    /**
     * Gets the login button.
     * 
     * @return the login Button.
     */
    protected Button getOkButton()
    {
        return butLogin;
    }
    
    /**
     * Gets the cancel button.
     * 
     * @return the cancel Button.
     */
    protected Button getCancelButton()
    {
        return butCancel;
    }
    
    /**
     * The application of this login.
     * 
     * @return the projx
     */
    protected IApplication getApplication()
    {
        return projx;
    }

}   // WebLogin
