// Stand-in for the framework's UIInternalFrame: a generic window in a desktop.
package javax.rad.genui.container;

import javax.rad.genui.UIContainer;
import javax.rad.genui.UIFactoryManager;
import javax.rad.ui.IComponent;
import javax.rad.ui.IContainer;
import javax.rad.ui.container.IDesktopPanel;
import javax.rad.ui.container.IInternalFrame;
import javax.rad.ui.event.type.window.IWindowActivatedListener;
import javax.rad.ui.event.type.window.IWindowClosingListener;
import javax.rad.ui.event.type.window.IWindowDeactivatedListener;
import javax.rad.util.RuntimeEventHandler;

/**
 * An internal frame. It is added to its desktop when created; showing it notifies it and brings
 * it to the front; disposing removes it from the desktop.
 */
public class UIInternalFrame extends UIContainer<IInternalFrame> implements IInternalFrame
{
	/** the untranslated title. */
	private String title;

	/**
	 * Creates a frame in a desktop.
	 * 
	 * @param pDesktop the desktop, or <code>null</code>
	 */
	public UIInternalFrame(IDesktopPanel pDesktop)
	{
		super(UIFactoryManager.getFactory().createInternalFrame(pDesktop == null ? null : (IDesktopPanel)pDesktop.getUIResource()));
		if (pDesktop != null)
		{
			pDesktop.add(this);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setTitle(String pTitle)
	{
		title = pTitle;
		uiResource.setTitle(translate(pTitle));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateTranslation()
	{
		super.updateTranslation();
		uiResource.setTitle(translate(title));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setVisible(boolean pVisible)
	{
		if (pVisible && !isNotified())
		{
			beforeAddNotify(getParent());
			addNotify();
		}
		super.setVisible(pVisible);
	}

	/**
	 * {@inheritDoc}
	 */
	public void dispose()
	{
		IContainer parent = getParent();
		uiResource.dispose();
		if (parent != null)
		{
			parent.remove(this);
		}
		if (isNotified())
		{
			removeNotify();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void pack()
	{
		uiResource.pack();
	}

	/**
	 * {@inheritDoc}
	 */
	public void centerRelativeTo(IComponent pComponent)
	{
		uiResource.centerRelativeTo(pComponent);
	}

	/**
	 * {@inheritDoc}
	 */
	public void toFront()
	{
		uiResource.toFront();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isActive()
	{
		return uiResource.isActive();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isModal()
	{
		return uiResource.isModal();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setModal(boolean pModal)
	{
		uiResource.setModal(pModal);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isResizable()
	{
		return uiResource.isResizable();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setResizable(boolean pResizable)
	{
		uiResource.setResizable(pResizable);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isMaximizable()
	{
		return uiResource.isMaximizable();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setMaximizable(boolean pMaximizable)
	{
		uiResource.setMaximizable(pMaximizable);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isIconifiable()
	{
		return uiResource.isIconifiable();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setIconifiable(boolean pIconifiable)
	{
		uiResource.setIconifiable(pIconifiable);
	}

	/**
	 * {@inheritDoc}
	 */
	public RuntimeEventHandler<IWindowClosingListener> eventWindowClosing()
	{
		return uiResource.eventWindowClosing();
	}

	/**
	 * {@inheritDoc}
	 */
	public RuntimeEventHandler<IWindowActivatedListener> eventWindowActivated()
	{
		return uiResource.eventWindowActivated();
	}

	/**
	 * {@inheritDoc}
	 */
	public RuntimeEventHandler<IWindowDeactivatedListener> eventWindowDeactivated()
	{
		return uiResource.eventWindowDeactivated();
	}
}	// UIInternalFrame
