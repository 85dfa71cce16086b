package com.obnodor.apps.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.rad.genui.container.UIPanel;
import javax.rad.genui.control.UITable;
import javax.rad.model.ColumnDefinition;
import javax.rad.model.ModelException;
import javax.rad.model.RowDefinition;
import javax.rad.ui.IComponent;
import javax.rad.ui.IContainer;
import javax.rad.ui.container.IInternalFrame;
import javax.rad.ui.container.ISplitPanel;
import javax.rad.ui.container.ITabsetPanel;
import javax.rad.ui.event.IActionListener;
import javax.rad.ui.event.UIActionEvent;

import org.junit.Test;

import com.obnodor.rad.application.Dialog;
import com.obnodor.rad.model.mem.MemDataBook;
import com.vaadin.ui.Button;

/**
 * Tests the display modes of MorphPanel and the switching between its components.
 */
public class MorphPanelTest
{
	/** the number of ok events. */
	private int okCount;

	/**
	 * The components are shown as tabs, as master and detail tabs of a split, inline instead of
	 * the master, and in a popup frame; tab, button and dialog actions switch between them.
	 */
	@Test
	public void testDisplayModes()
	{
		MorphPanel morph = new MorphPanel();
		UIPanel master = new UIPanel();
		UIPanel detail = new UIPanel();
		morph.add(master, "Master");
		morph.add(detail, "Detail");
		IContainer resource = morph.getUIResource();

		ITabsetPanel tabs = (ITabsetPanel)resource.getComponent(0);
		assertEquals("Detail", tabs.getTextAt(1));
		assertSame(detail.getUIResource(), tabs.getComponent(1));
		tabs.setSelectedIndex(1);
		assertEquals(1, morph.getSelectedIndex());

		morph.setDisplayMode(MorphPanel.DisplayMode.Split);
		ISplitPanel split = (ISplitPanel)resource.getComponent(0);
		assertSame(master.getUIResource(), ((IContainer)split.getFirstComponent()).getComponent(0));
		ITabsetPanel details = (ITabsetPanel)((IContainer)split.getSecondComponent()).getComponent(0);
		assertSame(detail.getUIResource(), details.getComponent(0));

		morph.setDisplayMode(MorphPanel.DisplayMode.Inline);
		assertTrue(isShownIn(detail, resource.getComponent(0)));
		assertNull(master.getUIResource().getParent());
		((Dialog)resource.getComponent(0).getEventSource()).doCancel();
		assertEquals(0, morph.getSelectedIndex());
		assertSame(master.getUIResource(), resource.getComponent(0));

		morph.setDisplayMode(MorphPanel.DisplayMode.Popup);
		morph.eventOk().addListener(new IActionListener()
		{
			public void action(UIActionEvent pEvent)
			{
				okCount++;
			}
		});
		IContainer tabButtons = (IContainer)resource.getComponent(1);
		((Button)tabButtons.getComponent(0).getResource()).click();
		assertEquals(1, morph.getSelectedIndex());
		assertSame(master.getUIResource(), resource.getComponent(0));
		IComponent frame = detail.getUIResource();
		while (!(frame instanceof IInternalFrame))
		{
			frame = frame.getParent();
		}
		Dialog dialog = (Dialog)((IContainer)frame).getComponent(0).getEventSource();
		dialog.doOk();
		assertEquals(1, okCount);
		assertEquals(0, morph.getSelectedIndex());
	}

	/**
	 * An empty panel keeps no selection, in each display mode.
	 */
	@Test
	public void testSelectEmpty()
	{
		MorphPanel morph = new MorphPanel();
		morph.setTabHeaderVisible(false);
		morph.setSelectedIndex(0);
		assertEquals(-1, morph.getSelectedIndex());

		morph.setDisplayMode(MorphPanel.DisplayMode.Inline);
		morph.setSelectedIndex(1);
		assertEquals(-1, morph.getSelectedIndex());
	}

	/**
	 * Without the tab header in popup mode the master's data book is read-only until a detail
	 * opens; once the header is shown again, selecting the master leaves the book as it was.
	 * 
	 * @throws ModelException if the model fails
	 */
	@Test
	public void testDoubleClickBookReleased() throws ModelException
	{
		RowDefinition rowDef = new RowDefinition();
		rowDef.addColumnDefinition(new ColumnDefinition("NAME"));
		MemDataBook book = new MemDataBook(rowDef);
		book.open();
		UITable table = new UITable();
		table.setDataBook(book);
		MorphPanel morph = new MorphPanel();
		morph.add(table, "Master");
		morph.add(new UIPanel(), "Detail");
		morph.setDisplayMode(MorphPanel.DisplayMode.Popup);
		morph.setTabHeaderVisible(false);
		morph.addNotify();
		assertTrue(book.isReadOnly());

		morph.setTabHeaderVisible(true);
		morph.setSelectedIndex(0);
		assertFalse(book.isReadOnly());
	}

	/**
	 * Tells whether a component's resource lies in a resource container.
	 * 
	 * @param pComponent the component
	 * @param pContainer the resource container
	 * @return <code>true</code> if it does
	 */
	private static boolean isShownIn(IComponent pComponent, IComponent pContainer)
	{
		for (IComponent comp = pComponent.getUIResource(); comp != null; comp = comp.getParent())
		{
			if (comp == pContainer)
			{
				return true;
			}
		}
		return false;
	}
}
