// Stand-in for the framework's Vaadin factory: creates the UI resources of the generic components.
package com.obnodor.rad.ui.vaadin.impl;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.rad.genui.UIDimension;
import javax.rad.ui.IComponent;
import javax.rad.ui.IContainer;
import javax.rad.ui.IDimension;
import javax.rad.ui.IFactory;
import javax.rad.ui.IInsets;
import javax.rad.ui.component.IButton;
import javax.rad.ui.component.ICheckBox;
import javax.rad.ui.component.IIcon;
import javax.rad.ui.component.ILabel;
import javax.rad.ui.component.IRadioButton;
import javax.rad.ui.container.IDesktopPanel;
import javax.rad.ui.container.IGroupPanel;
import javax.rad.ui.container.IInternalFrame;
import javax.rad.ui.container.IPanel;
import javax.rad.ui.container.ISplitPanel;
import javax.rad.ui.container.ITabsetPanel;
import javax.rad.ui.container.IToolBar;
import javax.rad.ui.control.IEditor;
import javax.rad.ui.control.ITable;
import javax.rad.ui.layout.IBorderLayout;
import javax.rad.ui.layout.IFlowLayout;
import javax.rad.ui.layout.IFormLayout;
import javax.rad.ui.layout.IGridLayout;
import javax.rad.ui.menu.IMenu;
import javax.rad.ui.menu.IMenuBar;
import javax.rad.ui.menu.IMenuItem;
import javax.rad.ui.menu.IPopupMenu;
import javax.rad.util.ExceptionHandler;

import com.obnodor.rad.ui.vaadin.impl.component.VaadinButton;
import com.obnodor.rad.ui.vaadin.impl.component.VaadinCheckBox;
import com.obnodor.rad.ui.vaadin.impl.component.VaadinCustomComponent;
import com.obnodor.rad.ui.vaadin.impl.component.VaadinIcon;
import com.obnodor.rad.ui.vaadin.impl.component.VaadinLabel;
import com.obnodor.rad.ui.vaadin.impl.component.VaadinRadioButton;
import com.obnodor.rad.ui.vaadin.impl.container.VaadinCustomContainer;
import com.obnodor.rad.ui.vaadin.impl.container.VaadinDesktopPanel;
import com.obnodor.rad.ui.vaadin.impl.container.VaadinGroupPanel;
import com.obnodor.rad.ui.vaadin.impl.container.VaadinInternalFrame;
import com.obnodor.rad.ui.vaadin.impl.container.VaadinPanel;
import com.obnodor.rad.ui.vaadin.impl.container.VaadinScrollPanel;
import com.obnodor.rad.ui.vaadin.impl.container.VaadinSplitPanel;
import com.obnodor.rad.ui.vaadin.impl.container.VaadinTabsetPanel;
import com.obnodor.rad.ui.vaadin.impl.container.VaadinToolBar;
import com.obnodor.rad.ui.vaadin.impl.control.VaadinEditor;
import com.obnodor.rad.ui.vaadin.impl.control.VaadinTable;
import com.obnodor.rad.ui.vaadin.impl.layout.VaadinBorderLayout;
import com.obnodor.rad.ui.vaadin.impl.layout.VaadinFlowLayout;
import com.obnodor.rad.ui.vaadin.impl.layout.VaadinFormLayout;
import com.obnodor.rad.ui.vaadin.impl.layout.VaadinGridLayout;
import com.obnodor.rad.ui.vaadin.impl.menu.VaadinMenu;
import com.obnodor.rad.ui.vaadin.impl.menu.VaadinMenuBar;
import com.obnodor.rad.ui.vaadin.impl.menu.VaadinMenuItem;
import com.obnodor.rad.ui.vaadin.impl.menu.VaadinPopupMenu;

/**
 * The factory of the Vaadin stand-in. Tasks of {@link #invokeLater(Runnable)} run in the calling
 * thread, after the task that thread is running, or at once.
 */
public class VaadinFactory implements IFactory
{
	/** the tasks of each thread, while it runs tasks. */
	private ThreadLocal<Deque<Runnable>> tasks = new ThreadLocal<Deque<Runnable>>();

	/** the properties. */
	private Map<String, Object> properties = new ConcurrentHashMap<String, Object>();

	/**
	 * {@inheritDoc}
	 */
	public IPanel createPanel()
	{
		return new VaadinPanel();
	}

	/**
	 * {@inheritDoc}
	 */
	public IPanel createScrollPanel()
	{
		return new VaadinScrollPanel();
	}

	/**
	 * {@inheritDoc}
	 */
	public IGroupPanel createGroupPanel()
	{
		return new VaadinGroupPanel();
	}

	/**
	 * {@inheritDoc}
	 */
	public ISplitPanel createSplitPanel()
	{
		return new VaadinSplitPanel();
	}

	/**
	 * {@inheritDoc}
	 */
	public ITabsetPanel createTabsetPanel()
	{
		return new VaadinTabsetPanel();
	}

	/**
	 * {@inheritDoc}
	 */
	public IDesktopPanel createDesktopPanel()
	{
		return new VaadinDesktopPanel();
	}

	/**
	 * {@inheritDoc}
	 */
	public IInternalFrame createInternalFrame(IDesktopPanel pDesktop)
	{
		return new VaadinInternalFrame();
	}

	/**
	 * {@inheritDoc}
	 */
	public IToolBar createToolBar()
	{
		return new VaadinToolBar();
	}

	/**
	 * {@inheritDoc}
	 */
	public IContainer createCustomContainer(Object pResource)
	{
		return new VaadinCustomContainer(pResource);
	}

	/**
	 * {@inheritDoc}
	 */
	public IButton createButton()
	{
		return new VaadinButton();
	}

	/**
	 * {@inheritDoc}
	 */
	public ICheckBox createCheckBox()
	{
		return new VaadinCheckBox();
	}

	/**
	 * {@inheritDoc}
	 */
	public IRadioButton createRadioButton()
	{
		return new VaadinRadioButton();
	}

	/**
	 * {@inheritDoc}
	 */
	public ILabel createLabel()
	{
		return new VaadinLabel();
	}

	/**
	 * {@inheritDoc}
	 */
	public IIcon createIcon()
	{
		return new VaadinIcon();
	}

	/**
	 * {@inheritDoc}
	 */
	public IComponent createCustomComponent(Object pResource)
	{
		return new VaadinCustomComponent(pResource);
	}

	/**
	 * {@inheritDoc}
	 */
	public IEditor createEditor()
	{
		return new VaadinEditor();
	}

	/**
	 * {@inheritDoc}
	 */
	public ITable createTable()
	{
		return new VaadinTable();
	}

	/**
	 * {@inheritDoc}
	 */
	public IBorderLayout createBorderLayout()
	{
		return new VaadinBorderLayout();
	}

	/**
	 * {@inheritDoc}
	 */
	public IFlowLayout createFlowLayout()
	{
		return new VaadinFlowLayout();
	}

	/**
	 * {@inheritDoc}
	 */
	public IFormLayout createFormLayout()
	{
		return new VaadinFormLayout();
	}

	/**
	 * {@inheritDoc}
	 */
	public IGridLayout createGridLayout()
	{
		return new VaadinGridLayout();
	}

	/**
	 * {@inheritDoc}
	 */
	public IMenuBar createMenuBar()
	{
		return new VaadinMenuBar();
	}

	/**
	 * {@inheritDoc}
	 */
	public IMenu createMenu()
	{
		return new VaadinMenu();
	}

	/**
	 * {@inheritDoc}
	 */
	public IMenuItem createMenuItem()
	{
		return new VaadinMenuItem();
	}

	/**
	 * {@inheritDoc}
	 */
	public IPopupMenu createPopupMenu()
	{
		return new VaadinPopupMenu();
	}

	/**
	 * {@inheritDoc}
	 */
	public IInsets createInsets(int pTop, int pLeft, int pBottom, int pRight)
	{
		return new VaadinInsets(pTop, pLeft, pBottom, pRight);
	}

	/**
	 * {@inheritDoc}
	 */
	public IDimension createDimension(int pWidth, int pHeight)
	{
		return new UIDimension(pWidth, pHeight);
	}

	/**
	 * {@inheritDoc}
	 */
	public void invokeLater(Runnable pRunnable)
	{
		Deque<Runnable> queue = tasks.get();
		if (queue != null)
		{
			queue.add(pRunnable);
		}
		else
		{
			queue = new ArrayDeque<Runnable>();
			queue.add(pRunnable);
			tasks.set(queue);
			try
			{
				for (Runnable task = queue.poll(); task != null; task = queue.poll())
				{
					try
					{
						task.run();
					}
					catch (Throwable th)
					{
						ExceptionHandler.raise(th);
					}
				}
			}
			finally
			{
				tasks.remove();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void setProperty(String pName, Object pValue)
	{
		if (pValue == null)
		{
			properties.remove(pName);
		}
		else
		{
			properties.put(pName, pValue);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getProperty(String pName)
	{
		return properties.get(pName);
	}
}	// VaadinFactory
