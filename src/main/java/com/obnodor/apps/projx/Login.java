package com.obnodor.apps.projx;

import javax.rad.application.IApplication;
import javax.rad.genui.celleditor.UITextCellEditor;
import javax.rad.genui.component.UIButton;
import javax.rad.genui.component.UILabel;
import javax.rad.genui.container.UIInternalFrame;
import javax.rad.genui.container.UIPanel;
import javax.rad.genui.control.UIEditor;
import javax.rad.genui.layout.UIBorderLayout;
import javax.rad.genui.layout.UIFlowLayout;
import javax.rad.genui.layout.UIFormLayout;
import javax.rad.model.ColumnDefinition;
import javax.rad.model.ModelException;
import javax.rad.model.RowDefinition;
import javax.rad.model.datatype.StringDataType;
import javax.rad.remote.MasterConnection;
import javax.rad.ui.IComponent;

import com.obnodor.rad.model.mem.DataRow;
import com.obnodor.util.type.CommonUtil;

/**
 * The login of ProjX when the launcher parameter <code>Application.Login.classname</code> is not
 * set: a modal internal frame on the desktop with the user name, the password and Login. In the
 * mode {@link ILogin.LoginMode#ChangePassword} it asks for the old, the new and the confirmed
 * password and has Cancel. Errors are shown in it.
 */
public class Login implements ILogin
{
	/** the panel of the login. */
	private UIPanel panLogin = new UIPanel(new UIBorderLayout());

	/** the user name and the passwords. */
	private DataRow rowLogin;

	/** the application. */
	private ProjX projx;

	/** the frame while shown. */
	private UIInternalFrame frame;

	/** the mode. */
	private LoginMode mode = LoginMode.Login;

	/** the error. */
	private String error;

	/** the label of the password. */
	private UILabel lblPassword = new UILabel("Password");

	/** the error label. */
	private UILabel lblError = new UILabel();

	/** the new and the confirmed password. */
	private UIPanel panNewPassword = new UIPanel(new UIFormLayout());

	/** the login button. */
	private UIButton butLogin = new UIButton("Login");

	/** the cancel button. */
	private UIButton butCancel = new UIButton("Cancel");

	/**
	 * Creates the login.
	 * 
	 * @throws ModelException if the editors can't be bound
	 */
	public Login() throws ModelException
	{
		RowDefinition rdefLogin = new RowDefinition();
		rdefLogin.addColumnDefinition(new ColumnDefinition("USERNAME"));

		for (String column : new String[] {"PASSWORD", "NEWPASSWORD", "CONFIRMPASSWORD"})
		{
			rdefLogin.addColumnDefinition(new ColumnDefinition(column, new StringDataType(new UITextCellEditor("text/plain;password"))));
		}

		rowLogin = new DataRow(rdefLogin);

		UIPanel panFields = new UIPanel(new UIFormLayout());
		addField(panFields, new UILabel("User name"), "USERNAME");
		addField(panFields, lblPassword, "PASSWORD");
		addField(panNewPassword, new UILabel("New password"), "NEWPASSWORD");
		addField(panNewPassword, new UILabel("Confirm password"), "CONFIRMPASSWORD");

		butLogin.eventAction().addListener(this, "doLogin");
		butCancel.eventAction().addListener(this, "doCancel");

		UIPanel panButtons = new UIPanel(new UIFlowLayout());
		panButtons.add(butLogin);
		panButtons.add(butCancel);

		UIPanel panCenter = new UIPanel(new UIBorderLayout());
		panCenter.add(panFields, UIBorderLayout.NORTH);
		panCenter.add(panNewPassword, UIBorderLayout.CENTER);

		panLogin.add(lblError, UIBorderLayout.NORTH);
		panLogin.add(panCenter, UIBorderLayout.CENTER);
		panLogin.add(panButtons, UIBorderLayout.SOUTH);

		setMode(LoginMode.Login);
	}

	/**
	 * Adds a label and the editor of a column as next row of a form.
	 * 
	 * @param pPanel the form
	 * @param pLabel the label
	 * @param pColumnName the column
	 * @throws ModelException if the editor can't be bound
	 */
	private void addField(UIPanel pPanel, UILabel pLabel, String pColumnName) throws ModelException
	{
		int row = pPanel.getComponentCount() / 2;

		UIEditor editor = new UIEditor();
		editor.setDataRow(rowLogin);
		editor.setColumnName(pColumnName);
		editor.setSavingImmediate(true);

		UIFormLayout layout = (UIFormLayout)pPanel.getLayout();
		pPanel.add(pLabel, layout.getConstraints(0, row));
		pPanel.add(editor, layout.getConstraints(1, row));
	}

	/**
	 * Logs in, or changes the password of the logged in user; an error is shown in the login.
	 */
	public void doLogin()
	{
		try
		{
			if (mode == LoginMode.ChangePassword && projx.isConnected())
			{
				((MasterConnection)projx.getConnection()).setNewPassword(getPassword(), getNewPassword());

				projx.doChangePasswordDone(null);
			}
			else
			{
				projx.doLogin(null);
			}
		}
		catch (Throwable th)
		{
			setError(th.getMessage());
		}
	}

	/**
	 * Cancels the password change.
	 */
	public void doCancel()
	{
		if (projx.isConnected())
		{
			projx.doHideLogin(null);
		}
		else
		{
			projx.doHideChangePassword(null);
		}
	}

	/**
	 * Gets a value of the login.
	 * 
	 * @param pColumnName the column
	 * @return the value, or <code>null</code>
	 */
	private String getValue(String pColumnName)
	{
		try
		{
			return rowLogin.getValueAsString(pColumnName);
		}
		catch (ModelException me)
		{
			throw new IllegalStateException(me);
		}
	}

	/**
	 * Sets a value of the login.
	 * 
	 * @param pColumnName the column
	 * @param pValue the value
	 */
	private void setValue(String pColumnName, String pValue)
	{
		try
		{
			rowLogin.setValue(pColumnName, pValue);
		}
		catch (ModelException me)
		{
			throw new IllegalStateException(me);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public IComponent getComponent()
	{
		return panLogin;
	}

	/**
	 * {@inheritDoc}
	 */
	public void configure(IApplication pApplication)
	{
		projx = (ProjX)pApplication;
	}

	/**
	 * Shows the login in a modal frame on the desktop of the application, or closes that frame.
	 * 
	 * @param pVisible <code>true</code> to show it
	 */
	public void setVisible(boolean pVisible)
	{
		if (pVisible && frame == null)
		{
			frame = new UIInternalFrame(projx.getDesktopPane());
			frame.setLayout(new UIBorderLayout());
			frame.add(panLogin, UIBorderLayout.CENTER);
			frame.setModal(true);
			setMode(mode);
			frame.pack();
			frame.centerRelativeTo(projx.getDesktopPane());
			frame.setVisible(true);
		}
		else if (!pVisible && frame != null)
		{
			frame.dispose();
			frame = null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isVisible()
	{
		return frame != null;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setUserName(String pUserName)
	{
		setValue("USERNAME", pUserName);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getUserName()
	{
		return getValue("USERNAME");
	}

	/**
	 * {@inheritDoc}
	 */
	public void setPassword(String pPassword)
	{
		setValue("PASSWORD", pPassword);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getPassword()
	{
		return getValue("PASSWORD");
	}

	/**
	 * Sets the new password, confirmed.
	 * 
	 * @param pPassword the new password
	 */
	public void setNewPassword(String pPassword)
	{
		setValue("NEWPASSWORD", pPassword);
		setValue("CONFIRMPASSWORD", pPassword);
	}

	/**
	 * Gets the new password.
	 * 
	 * @return the new password
	 * @throws SecurityException if, in the mode {@link ILogin.LoginMode#ChangePassword}, the
	 *                           confirmed password is another
	 */
	public String getNewPassword()
	{
		String newPassword = getValue("NEWPASSWORD");

		if (mode == LoginMode.ChangePassword && !CommonUtil.equals(newPassword, getValue("CONFIRMPASSWORD")))
		{
			throw new SecurityException("The passwords are different!");
		}

		return newPassword;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setError(String pError)
	{
		error = pError;
		lblError.setText(pError);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getError()
	{
		return error;
	}

	/**
	 * Sets the mode: the change of the password shows the new and the confirmed password and
	 * Cancel.
	 * 
	 * @param pMode the mode
	 */
	public void setMode(LoginMode pMode)
	{
		mode = pMode;

		boolean change = mode == LoginMode.ChangePassword;

		lblPassword.setText(change ? "Old password" : "Password");
		panNewPassword.setVisible(change);
		butCancel.setVisible(change);
		butLogin.setText(change ? "Change" : "Login");

		if (frame != null)
		{
			frame.setTitle(change ? "Change password" : "Login");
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
	 * Does nothing: the login saves no data.
	 * 
	 * @param pSave ignored
	 */
	public void setSaveAuthentication(boolean pSave)
	{
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isSaveAuthentication()
	{
		return false;
	}
}	// Login
