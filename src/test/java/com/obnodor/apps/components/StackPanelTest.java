package com.obnodor.apps.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.rad.genui.container.UIPanel;
import javax.rad.ui.layout.IFormLayout;

import org.junit.Test;

import com.vaadin.ui.Button;

/**
 * Tests pushing panels on a StackPanel and selecting them.
 */
public class StackPanelTest
{
	/**
	 * The first pushed panel is shown; a click on a stack button shows its panel; a panel pushed
	 * in front of the selected one keeps that one selected.
	 */
	@Test
	public void testPushAndSelect()
	{
		StackPanel stack = new StackPanel();
		UIPanel first = new UIPanel();
		UIPanel second = new UIPanel();
		stack.add(first, "First");
		stack.add(second, "Second");

		assertEquals(0, stack.getSelectedIndex());
		assertTrue(first.isVisible());
		assertFalse(second.isVisible());
		assertEquals("Second", stack.getButton(1).getText());

		((Button)stack.getButton(1).getResource()).click();

		assertEquals(1, stack.getSelectedIndex());
		assertFalse(first.isVisible());
		assertTrue(second.isVisible());

		UIPanel pushed = new UIPanel();
		stack.add(pushed, "Pushed", 1);

		assertEquals(2, stack.getSelectedIndex());
		assertSame(second, stack.getAddedComponent(stack.getSelectedIndex()));
		assertFalse(pushed.isVisible());
	}

	/**
	 * Removing the selected last panel selects the one before it.
	 */
	@Test
	public void testRemoveSelectedLast()
	{
		StackPanel stack = new StackPanel();
		UIPanel first = new UIPanel();
		UIPanel second = new UIPanel();
		stack.add(first, "First");
		stack.add(second, "Second");
		stack.setSelectedIndex(1);

		stack.remove(second);

		assertEquals(0, stack.getSelectedIndex());
		assertTrue(first.isVisible());
	}

	/**
	 * Removing a panel two positions in front of the selected one moves the panel behind it into
	 * its place.
	 */
	@Test
	public void testRemoveInFront()
	{
		StackPanel stack = new StackPanel();
		UIPanel first = new UIPanel();
		stack.add(first, "First");
		stack.add(new UIPanel(), "Second");
		stack.add(new UIPanel(), "Third");
		stack.setSelectedIndex(2);

		stack.remove(first);

		IFormLayout layout = (IFormLayout)stack.getLayout();
		assertSame(layout.getRowTopAnchor(0), layout.getConstraints(stack.getComponent(0)).getTopAnchor());
		assertEquals(1, stack.getSelectedIndex());
	}
}
