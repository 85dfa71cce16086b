// Stand-in for the framework's VaadinUI: Vaadin's entry into the program; checks the licence, then its launcher starts the application.
package com.obnodor.rad.ui.vaadin.impl;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.rad.application.genui.UILauncher;
import javax.rad.genui.UIDimension;
import javax.rad.genui.UIFactoryManager;
import javax.rad.ui.container.IPanel;
import javax.rad.ui.event.type.mouse.IMousePressedListener;
import javax.rad.util.EventHandler;
import javax.rad.util.ExceptionHandler;
import javax.rad.util.RuntimeEventHandler;

import com.obnodor.rad.ui.vaadin.FactorySetup;
import com.obnodor.rad.ui.vaadin.ext.ui.CssExtension;
import com.obnodor.rad.ui.vaadin.server.ext.TranslationSystemMessagesProvider;
import com.obnodor.util.log.LoggerFactory;
import com.vaadin.server.Page;
import com.vaadin.server.ServiceInitEvent;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinService;
import com.vaadin.server.VaadinServiceInitListener;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.UI;

/**
 * The Vaadin UI of the program (the UI class of Vaadin's servlet or portlet). {@link #init(VaadinRequest)}
 * initializes the UI factory with {@link FactorySetup#init} (the licence check), then its
 * {@link VaadinUILauncher} takes the init parameters of the servlet as launcher parameters, creates
 * the application, applies the setups and shows it. An error (e.g. the refused licence) is shown
 * as the content of the UI.
 */
@SuppressWarnings("serial")
public class VaadinUI extends UI
{
	/** the reload event. */
	private EventHandler<IReloadListener> eventReload;

	/** the launcher. */
	private VaadinUILauncher launcher;

	/** whether {@link #init(VaadinRequest)} is done. */
	private boolean bInitDone = false;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void init(VaadinRequest pRequest)
	{
		try
		{
			FactorySetup.init(UIFactoryManager.getFactory());

			launcher = new VaadinUILauncher(this);

			Properties params = pRequest.getService().getDeploymentConfiguration().getInitParameters();

			for (String name : params.stringPropertyNames())
			{
				launcher.setParameter(name, params.getProperty(name));
			}

			launcher.setSize(new UIDimension(getPage().getBrowserWindowWidth(), getPage().getBrowserWindowHeight()));

			getPage().addBrowserWindowResizeListener(e -> launcher.setSize(new UIDimension(e.getWidth(), e.getHeight())));

			setContent((Component)launcher.getPanelResource());

			launcher.startup();
		}
		catch (Throwable th)
		{
			LoggerFactory.getInstance(VaadinUI.class).error(th);

			Label error = new Label(th.getMessage());
			error.addStyleName("error");

			setContent(error);
		}

		bInitDone = true;
	}

	/**
	 * Fires the reload event when the page of this UI is loaded again.
	 * 
	 * @param pRequest the request
	 */
	@Override
	protected void refresh(VaadinRequest pRequest)
	{
		super.refresh(pRequest);

		if (eventReload != null)
		{
			try
			{
				eventReload.dispatchEvent(this);
			}
			catch (Throwable th)
			{
				ExceptionHandler.show(th);
			}
		}
	}

	/**
	 * Gets the parameters of the URL of the current page (or request).
	 * 
	 * @return the parameters by name, the first value of each
	 */
	public static Map<String, String> parseUrlParams()
	{
		Map<String, String> params = new HashMap<String, String>();

		Page page = Page.getCurrent();
		URI location = page != null ? page.getLocation() : null;

		if (location != null)
		{
			if (location.getRawQuery() != null)
			{
				for (String param : location.getRawQuery().split("&"))
				{
					int pos = param.indexOf('=');

					if (pos > 0)
					{
						params.putIfAbsent(decode(param.substring(0, pos)), decode(param.substring(pos + 1)));
					}
				}
			}
		}
		else if (VaadinService.getCurrentRequest() != null)
		{
			for (Map.Entry<String, String[]> entry : VaadinService.getCurrentRequest().getParameterMap().entrySet())
			{
				if (entry.getValue() != null && entry.getValue().length > 0)
				{
					params.put(entry.getKey(), entry.getValue()[0]);
				}
			}
		}

		return params;
	}

	/**
	 * Decodes a part of a URL query.
	 * 
	 * @param pText the encoded text
	 * @return the text
	 */
	private static String decode(String pText)
	{
		try
		{
			return URLDecoder.decode(pText, "UTF-8");
		}
		catch (UnsupportedEncodingException | IllegalArgumentException e)
		{
			return pText;
		}
	}

	/**
	 * Gets the reload event: it is fired with this UI when its page is loaded again.
	 * 
	 * @return the event handler
	 */
	public EventHandler<IReloadListener> eventReload()
	{
		if (eventReload == null)
		{
			eventReload = new EventHandler<IReloadListener>(IReloadListener.class);
		}
		return eventReload;
	}

	/**
	 * Tells whether {@link #init(VaadinRequest)} is done.
	 * 
	 * @return <code>true</code> if it is done
	 */
	public boolean isInitDone()
	{
		return bInitDone;
	}

	//****************************************************************
	// Subclass definition
	//****************************************************************

	/**
	 * The listener of the reload event.
	 */
	public interface IReloadListener
	{
		/**
		 * The page of the UI was loaded again.
		 * 
		 * @param pUI the UI
		 * @throws Throwable if the reload fails
		 */
		public void reload(VaadinUI pUI) throws Throwable;
	}

	/**
	 * The launcher of the web: its resource is the {@link VaadinUI}, its UI resource the launcher
	 * itself, and its panel (the content of the UI) holds the application. The environment is "web".
	 * Its UI is the current one while Vaadin works for it; once the UI is detached (its session
	 * ended), its application is shown no more exceptions.
	 */
	public static class VaadinUILauncher extends UILauncher implements IPanel
	{
		/** the UI. */
		private VaadinUI ui;

		/** the CSS extension. */
		private CssExtension cssExtension = new CssExtension();

		/**
		 * Creates the launcher of a UI.
		 * 
		 * @param pUI the UI
		 */
		public VaadinUILauncher(VaadinUI pUI)
		{
			super("web");

			ui = pUI;
			ui.addDetachListener(e -> ExceptionHandler.removeExceptionListener(this));
		}

		/**
		 * Tells whether Vaadin works for this launcher's UI.
		 * 
		 * @return <code>true</code> if the UI is Vaadin's current one
		 */
		@Override
		protected boolean isCurrent()
		{
			return UI.getCurrent() == ui;
		}

		/**
		 * Gets the UI.
		 * 
		 * @return the {@link VaadinUI}
		 */
		@Override
		public VaadinUI getResource()
		{
			return ui;
		}

		/**
		 * Gets this launcher.
		 * 
		 * @return this launcher
		 */
		@Override
		public VaadinUILauncher getUIResource()
		{
			return this;
		}

		/**
		 * Gets the Vaadin component of the launcher's panel.
		 * 
		 * @return the component
		 */
		public Object getPanelResource()
		{
			return super.getResource();
		}

		/**
		 * {@inheritDoc}
		 */
		public RuntimeEventHandler<IMousePressedListener> eventMousePressed()
		{
			return uiResource.eventMousePressed();
		}

		/**
		 * Gets the CSS extension of the launcher: the CSS attributes of the page's elements.
		 * 
		 * @return the CSS extension
		 */
		public CssExtension getCssExtension()
		{
			return cssExtension;
		}
	}	// VaadinUILauncher

	/**
	 * Registers the {@link TranslationSystemMessagesProvider} with each Vaadin service
	 * (named in <code>META-INF/services/com.vaadin.server.VaadinServiceInitListener</code>).
	 */
	public static class ServiceInit implements VaadinServiceInitListener
	{
		/**
		 * {@inheritDoc}
		 */
		public void serviceInit(ServiceInitEvent pEvent)
		{
			pEvent.getSource().setSystemMessagesProvider(new TranslationSystemMessagesProvider());
		}
	}	// ServiceInit
}	// VaadinUI
