package com.obnodor.apps.csvimport;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.rad.application.IWorkScreenApplication;
import javax.rad.application.genui.RemoteWorkScreen;
import javax.rad.application.genui.UILauncher;
import javax.rad.genui.UIComponent;
import javax.rad.genui.UIContainer;
import javax.rad.genui.component.UIButton;
import javax.rad.genui.container.UIInternalFrame;
import javax.rad.genui.control.UIEditor;
import javax.rad.genui.layout.UIBorderLayout;
import javax.rad.model.IDataBook;
import javax.rad.remote.AbstractConnection;
import javax.rad.ui.IComponent;
import javax.rad.ui.event.UIActionEvent;
import javax.rad.ui.event.ActionHandler;

import com.obnodor.apps.components.NavigationTable;
import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.ui.vaadin.impl.control.VaadinEditor;

/**
 * A work screen with a navigation table of the data book given as parameter "book", and helpers
 * of the CSV tests.
 */
public class TableWorkScreen extends RemoteWorkScreen
{
	/**
	 * Creates the screen.
	 * 
	 * @param pApplication the application
	 * @param pConnection the connection
	 * @param pParameter the parameters
	 */
	public TableWorkScreen(IWorkScreenApplication pApplication, AbstractConnection pConnection, Map<String, Object> pParameter)
	{
		super(pApplication, pConnection, pParameter);

		NavigationTable table = new NavigationTable();
		table.setDataBook((IDataBook)pParameter.get("book"));

		setLayout(new UIBorderLayout());
		add(table, UIBorderLayout.CENTER);
	}

	/**
	 * Saves nothing.
	 */
	public void save()
	{
	}

	/**
	 * Reloads nothing.
	 */
	public void reload()
	{
	}

	/**
	 * Starts ProjX with the CSV import setup and opens the screen on a data book.
	 * 
	 * @param pDataBook the data book
	 * @param pDirectory the directory of the saved files
	 * @return the navigation table of the screen
	 * @throws Throwable if the start fails
	 */
	public static NavigationTable open(IDataBook pDataBook, String pDirectory) throws Throwable
	{
		UILauncher launcher = new UILauncher("web");
		launcher.setParameter("main", ProjX.class.getName());
		launcher.setParameter("Application.setup.classname", CsvImportSetup.class.getName());
		launcher.setParameter("client.locale.language", "en");
		launcher.setParameter("client.locale.country", "US");
		launcher.setParameter("client.locale.variant", "");
		launcher.setParameter("Launcher.fileDirectory", pDirectory);
		launcher.startup();

		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("book", pDataBook);

		ProjX projx = (ProjX)launcher.getApplication();

		return (NavigationTable)((UIContainer<?>)projx.openWorkScreen(TableWorkScreen.class.getName(), null, parameter)).getComponent(0);
	}

	/**
	 * Finds the first component of a type and text (tool tip, text, column or data book name) below
	 * a component.
	 * 
	 * @param <T> the type
	 * @param pRoot the component
	 * @param pClass the type
	 * @param pText the text, or <code>null</code> for any
	 * @return the component
	 */
	public static <T> T find(IComponent pRoot, Class<T> pClass, String pText)
	{
		T found = null;

		Object book = invoke(pRoot, "getDataBook");

		if (pClass.isInstance(pRoot) && (pText == null || pText.equals(pRoot.getToolTipText()) || pText.equals(invoke(pRoot, "getText"))
				|| pText.equals(invoke(pRoot, "getColumnName")) || (book != null && pText.equals(((IDataBook)book).getName()))))
		{
			found = pClass.cast(pRoot);
		}

		for (int i = 0; found == null && pRoot instanceof UIContainer && i < ((UIContainer<?>)pRoot).getComponentCount(); i++)
		{
			found = find(((UIContainer<?>)pRoot).getComponent(i), pClass, pText);
		}

		return found;
	}

	/**
	 * Finds the content of a type that the application of a component shows.
	 * 
	 * @param <T> the type
	 * @param pComponent the component
	 * @param pClass the type
	 * @return the content, or <code>null</code>
	 */
	public static <T> T findContent(UIComponent<?> pComponent, Class<T> pClass)
	{
		ProjX projx = (ProjX)com.obnodor.rad.application.ApplicationUtil.getApplication(pComponent);

		for (javax.rad.ui.IContainer container : projx.getContainers())
		{
			if (pClass.isInstance(projx.getContent(container)))
			{
				return pClass.cast(projx.getContent(container));
			}
		}
		return null;
	}

	/**
	 * Creates a file in the temporary directory.
	 * 
	 * @param pSuffix the suffix, e.g. ".csv"
	 * @param pContent the content
	 * @return the file, deleted when the tests end
	 * @throws IOException if it can't be written
	 */
	public static File tempFile(String pSuffix, String pContent) throws IOException
	{
		File file = File.createTempFile("upload", pSuffix);
		file.deleteOnExit();
		Files.write(file.toPath(), pContent.getBytes(StandardCharsets.UTF_8));

		return file;
	}

	/**
	 * Names a file in the window that the launcher of a component's application shows to choose a
	 * file, and clicks OK.
	 * 
	 * @param pComponent the component
	 * @param pFileName the file name or path
	 * @return the window
	 * @throws Throwable if the call back fails
	 */
	public static UIInternalFrame chooseFile(UIComponent<?> pComponent, String pFileName) throws Throwable
	{
		UILauncher launcher = (UILauncher)com.obnodor.rad.application.ApplicationUtil.getApplication(pComponent).getLauncher();
		UIInternalFrame window = (UIInternalFrame)launcher.getComponent(launcher.getComponentCount() - 1);

		((VaadinEditor)find(window, UIEditor.class, "FILE").getUIResource()).setValue(pFileName);
		click(find(window, UIButton.class, "OK"));

		return window;
	}

	/**
	 * Fires the action of a component, as a click does.
	 * 
	 * @param pComponent the button or menu item
	 * @throws Throwable if a listener fails
	 */
	public static void click(IComponent pComponent) throws Throwable
	{
		((ActionHandler)invoke(pComponent, "eventAction")).dispatchEvent(new UIActionEvent(pComponent, UIActionEvent.ACTION_PERFORMED, 0, 0, null));
	}

	/**
	 * Calls a method without parameters.
	 * 
	 * @param pObject the object
	 * @param pMethod the method
	 * @return the result, or <code>null</code> if there is no such method
	 */
	private static Object invoke(Object pObject, String pMethod)
	{
		try
		{
			return pObject.getClass().getMethod(pMethod).invoke(pObject);
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
