// Stand-in for the framework's UIComponent: a generic component around a factory resource.
package javax.rad.genui;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.rad.ui.IColor;
import javax.rad.ui.IComponent;
import javax.rad.ui.IContainer;
import javax.rad.ui.ICursor;
import javax.rad.ui.IDimension;
import javax.rad.ui.IFactory;
import javax.rad.ui.IFont;
import javax.rad.ui.IPoint;
import javax.rad.ui.IRectangle;
import javax.rad.ui.Style;
import javax.rad.util.ExceptionHandler;
import javax.rad.util.TranslationMap;

import com.obnodor.util.log.LoggerFactory;

/**
 * A generic component. It wraps the UI resource the factory created, which keeps the component's
 * state and fires its events with this component as source. The generic component adds the
 * generic parent, the translation of its texts, client properties and the notification life cycle:
 * {@link #beforeAddNotify(IComponent)} and {@link #addNotify()} when it is added to a notified
 * container (or a window is shown), {@link #removeNotify()} when it is removed.
 * 
 * @param <C> the type of the UI resource
 */
public class UIComponent<C extends IComponent> implements IComponent
{
	/** the UI resource. */
	protected C uiResource;

	/** the parent. */
	private IContainer parent;

	/** the translation. */
	private TranslationMap translation;

	/** the client properties. */
	private Map<String, Object> objects;

	/** the untranslated tool tip. */
	private String toolTipText;

	/** whether notified. */
	private boolean notified;

	/** whether before notified. */
	private boolean beforeNotified;

	/**
	 * Creates a component around a UI resource.
	 * 
	 * @param pUIResource the UI resource, of type C
	 */
	@SuppressWarnings("unchecked")
	public UIComponent(IComponent pUIResource)
	{
		uiResource = (C)pUIResource;
		uiResource.setEventSource(this);
	}

	/**
	 * Gets the factory.
	 * 
	 * @return the factory
	 */
	public IFactory getFactory()
	{
		return UIFactoryManager.getFactory();
	}

	/**
	 * Runs a task after the running task, or at once.
	 * 
	 * @param pRunnable the task
	 */
	public static void invokeLater(Runnable pRunnable)
	{
		UIFactoryManager.getFactory().invokeLater(pRunnable);
	}

	/**
	 * Calls a method without parameters after the running task, or at once.
	 * 
	 * @param pTarget the object
	 * @param pMethodName the name of the method
	 */
	public static void invokeLater(final Object pTarget, final String pMethodName)
	{
		invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{
					Method method = findMethod(pTarget.getClass(), pMethodName);
					method.setAccessible(true);
					method.invoke(pTarget);
				}
				catch (InvocationTargetException e)
				{
					ExceptionHandler.raise(e.getCause());
				}
				catch (Exception e)
				{
					ExceptionHandler.raise(e);
				}
			}
		});
	}

	/**
	 * Runs a task in a new thread; what it throws is handed to the {@link ExceptionHandler}.
	 * 
	 * @param pRunnable the task
	 * @return the thread
	 */
	public static Thread invokeInThread(final Runnable pRunnable)
	{
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					pRunnable.run();
				}
				catch (Throwable th)
				{
					ExceptionHandler.raise(th);
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	/**
	 * Finds a method without parameters in a class or its superclasses.
	 * 
	 * @param pClass the class
	 * @param pMethodName the name
	 * @return the method
	 * @throws NoSuchMethodException if there is none
	 */
	private static Method findMethod(Class<?> pClass, String pMethodName) throws NoSuchMethodException
	{
		for (Class<?> clazz = pClass; clazz != null; clazz = clazz.getSuperclass())
		{
			try
			{
				return clazz.getDeclaredMethod(pMethodName);
			}
			catch (NoSuchMethodException e)
			{
				// search the superclass
			}
		}
		throw new NoSuchMethodException(pClass.getName() + "." + pMethodName + "()");
	}

	/**
	 * Logs debug information.
	 * 
	 * @param pInfo the information
	 */
	protected void debug(Object... pInfo)
	{
		LoggerFactory.getInstance(getClass()).debug(pInfo);
	}

	/**
	 * Logs an error.
	 * 
	 * @param pInfo the information
	 */
	protected void error(Object... pInfo)
	{
		LoggerFactory.getInstance(getClass()).error(pInfo);
	}

	/**
	 * {@inheritDoc}
	 */
	public C getUIResource()
	{
		return uiResource;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getResource()
	{
		return uiResource.getResource();
	}

	/**
	 * {@inheritDoc}
	 */
	public IComponent getEventSource()
	{
		return uiResource.getEventSource();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setEventSource(IComponent pEventSource)
	{
		uiResource.setEventSource(pEventSource);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getName()
	{
		return uiResource.getName();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setName(String pName)
	{
		uiResource.setName(pName);
	}

	/**
	 * {@inheritDoc}
	 */
	public IContainer getParent()
	{
		return parent;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setParent(IContainer pParent)
	{
		parent = pParent;
	}

	/**
	 * Puts a client property.
	 * 
	 * @param pKey the key
	 * @param pValue the value, <code>null</code> to remove it
	 * @return the previous value
	 */
	public Object putObject(String pKey, Object pValue)
	{
		if (objects == null)
		{
			objects = new HashMap<String, Object>();
		}
		return pValue == null ? objects.remove(pKey) : objects.put(pKey, pValue);
	}

	/**
	 * Gets a client property.
	 * 
	 * @param pKey the key
	 * @return the value, or <code>null</code>
	 */
	public Object getObject(String pKey)
	{
		return objects == null ? null : objects.get(pKey);
	}

	/**
	 * Gets the own translation.
	 * 
	 * @return the translation, or <code>null</code>
	 */
	public TranslationMap getTranslation()
	{
		return translation;
	}

	/**
	 * Sets the own translation; the texts of this component (and its children) are translated
	 * with it, else with the translation of the parents.
	 * 
	 * @param pTranslation the translation
	 */
	public void setTranslation(TranslationMap pTranslation)
	{
		translation = pTranslation;
		updateTranslation();
	}

	/**
	 * Translates a text with the own translation or the next one of the parents.
	 * 
	 * @param pText the text
	 * @return the translation, or the text
	 */
	public String translate(String pText)
	{
		for (IComponent comp = this; comp != null; comp = comp.getParent())
		{
			if (comp instanceof UIComponent && ((UIComponent<?>)comp).translation != null)
			{
				return ((UIComponent<?>)comp).translation.translate(pText);
			}
		}
		return pText;
	}

	/**
	 * Translates the texts of the component again.
	 */
	public void updateTranslation()
	{
		uiResource.setToolTipText(translate(toolTipText));
	}

	/**
	 * Tells whether the component is notified, i.e. part of a shown UI.
	 * 
	 * @return <code>true</code> if notified
	 */
	public boolean isNotified()
	{
		return notified;
	}

	/**
	 * Tells whether {@link #beforeAddNotify(IComponent)} was called.
	 * 
	 * @return <code>true</code> if so
	 */
	public boolean isBeforeNotified()
	{
		return beforeNotified;
	}

	/**
	 * Called before the component is notified.
	 * 
	 * @param pParent the component it is added to
	 */
	public void beforeAddNotify(IComponent pParent)
	{
		beforeNotified = true;
		updateTranslation();
	}

	/**
	 * Called when the component becomes part of a shown UI.
	 */
	public void addNotify()
	{
		notified = true;
	}

	/**
	 * Called when the component is no longer part of a shown UI.
	 */
	public void removeNotify()
	{
		notified = false;
		beforeNotified = false;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isVisible()
	{
		return uiResource.isVisible();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setVisible(boolean pVisible)
	{
		uiResource.setVisible(pVisible);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isEnabled()
	{
		return uiResource.isEnabled();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setEnabled(boolean pEnabled)
	{
		uiResource.setEnabled(pEnabled);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isFocusable()
	{
		return uiResource.isFocusable();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setFocusable(boolean pFocusable)
	{
		uiResource.setFocusable(pFocusable);
	}

	/**
	 * {@inheritDoc}
	 */
	public void requestFocus()
	{
		uiResource.requestFocus();
	}

	/**
	 * {@inheritDoc}
	 */
	public IRectangle getBounds()
	{
		return uiResource.getBounds();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setBounds(IRectangle pBounds)
	{
		uiResource.setBounds(pBounds);
	}

	/**
	 * {@inheritDoc}
	 */
	public IPoint getLocation()
	{
		return uiResource.getLocation();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setLocation(IPoint pLocation)
	{
		uiResource.setLocation(pLocation);
	}

	/**
	 * {@inheritDoc}
	 */
	public IDimension getSize()
	{
		return uiResource.getSize();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSize(IDimension pSize)
	{
		uiResource.setSize(pSize);
	}

	/**
	 * Sets the size.
	 * 
	 * @param pWidth the width
	 * @param pHeight the height
	 */
	public void setSize(int pWidth, int pHeight)
	{
		setSize(new UIDimension(pWidth, pHeight));
	}

	/**
	 * {@inheritDoc}
	 */
	public IDimension getPreferredSize()
	{
		return uiResource.getPreferredSize();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setPreferredSize(IDimension pSize)
	{
		uiResource.setPreferredSize(pSize);
	}

	/**
	 * Sets the preferred size.
	 * 
	 * @param pWidth the width
	 * @param pHeight the height
	 */
	public void setPreferredSize(int pWidth, int pHeight)
	{
		setPreferredSize(new UIDimension(pWidth, pHeight));
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isPreferredSizeSet()
	{
		return uiResource.isPreferredSizeSet();
	}

	/**
	 * {@inheritDoc}
	 */
	public IDimension getMinimumSize()
	{
		return uiResource.getMinimumSize();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setMinimumSize(IDimension pSize)
	{
		uiResource.setMinimumSize(pSize);
	}

	/**
	 * Sets the minimum size.
	 * 
	 * @param pWidth the width
	 * @param pHeight the height
	 */
	public void setMinimumSize(int pWidth, int pHeight)
	{
		setMinimumSize(new UIDimension(pWidth, pHeight));
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isMinimumSizeSet()
	{
		return uiResource.isMinimumSizeSet();
	}

	/**
	 * {@inheritDoc}
	 */
	public IDimension getMaximumSize()
	{
		return uiResource.getMaximumSize();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setMaximumSize(IDimension pSize)
	{
		uiResource.setMaximumSize(pSize);
	}

	/**
	 * Sets the maximum size.
	 * 
	 * @param pWidth the width
	 * @param pHeight the height
	 */
	public void setMaximumSize(int pWidth, int pHeight)
	{
		setMaximumSize(new UIDimension(pWidth, pHeight));
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isMaximumSizeSet()
	{
		return uiResource.isMaximumSizeSet();
	}

	/**
	 * {@inheritDoc}
	 */
	public IColor getBackground()
	{
		return uiResource.getBackground();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setBackground(IColor pColor)
	{
		uiResource.setBackground(pColor);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isBackgroundSet()
	{
		return uiResource.isBackgroundSet();
	}

	/**
	 * {@inheritDoc}
	 */
	public IColor getForeground()
	{
		return uiResource.getForeground();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setForeground(IColor pColor)
	{
		uiResource.setForeground(pColor);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isForegroundSet()
	{
		return uiResource.isForegroundSet();
	}

	/**
	 * {@inheritDoc}
	 */
	public IFont getFont()
	{
		IFont font = uiResource.getFont();
		return font == null ? UIFont.getDefaultFont() : font;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setFont(IFont pFont)
	{
		uiResource.setFont(pFont);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isFontSet()
	{
		return uiResource.isFontSet();
	}

	/**
	 * {@inheritDoc}
	 */
	public ICursor getCursor()
	{
		return uiResource.getCursor();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setCursor(ICursor pCursor)
	{
		uiResource.setCursor(pCursor);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isCursorSet()
	{
		return uiResource.isCursorSet();
	}

	/**
	 * {@inheritDoc}
	 */
	public Style getStyle()
	{
		return uiResource.getStyle();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setStyle(Style pStyle)
	{
		uiResource.setStyle(pStyle);
	}

	/**
	 * {@inheritDoc}
	 */
	public String getToolTipText()
	{
		return toolTipText;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setToolTipText(String pText)
	{
		toolTipText = pText;
		uiResource.setToolTipText(translate(pText));
	}
}	// UIComponent
