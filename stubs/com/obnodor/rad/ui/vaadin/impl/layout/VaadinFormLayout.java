// Stand-in for the framework's Vaadin form layout: the anchors of columns and rows.
package com.obnodor.rad.ui.vaadin.impl.layout;

import java.util.HashMap;
import java.util.Map;

import javax.rad.ui.IInsets;
import javax.rad.ui.layout.IFormLayout;

/**
 * A form layout resource. Column anchors relate to their left neighbour (negative columns to their
 * right neighbour), row anchors to their upper (negative rows: lower) neighbour, the outermost to
 * the border anchors, which stand at the margins. An anchor without a set position is auto sized
 * (the inner anchor of a cell) or stands at the gap from its neighbour.
 */
public class VaadinFormLayout extends VaadinLayout<IFormLayout.IConstraints> implements IFormLayout
{
	/** the anchors by kind and index, e.g. "l0", "r-1". */
	private Map<String, Anchor> anchors = new HashMap<String, Anchor>();

	/** the left border anchor. */
	private Anchor leftAnchor = new Anchor(null, true);

	/** the right border anchor. */
	private Anchor rightAnchor = new Anchor(null, true);

	/** the top border anchor. */
	private Anchor topAnchor = new Anchor(null, false);

	/** the bottom border anchor. */
	private Anchor bottomAnchor = new Anchor(null, false);

	/** the horizontal gap. */
	private int horizontalGap = 5;

	/** the vertical gap. */
	private int verticalGap = 5;

	/** the horizontal alignment. */
	private int horizontalAlignment;

	/** the vertical alignment. */
	private int verticalAlignment;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setMargins(IInsets pMargins)
	{
		super.setMargins(pMargins);
		leftAnchor.position = Integer.valueOf(getMargins().getLeft());
		rightAnchor.position = Integer.valueOf(-getMargins().getRight());
		topAnchor.position = Integer.valueOf(getMargins().getTop());
		bottomAnchor.position = Integer.valueOf(-getMargins().getBottom());
	}

	/**
	 * {@inheritDoc}
	 */
	public IAnchor getLeftAnchor()
	{
		return leftAnchor;
	}

	/**
	 * {@inheritDoc}
	 */
	public IAnchor getRightAnchor()
	{
		return rightAnchor;
	}

	/**
	 * {@inheritDoc}
	 */
	public IAnchor getTopAnchor()
	{
		return topAnchor;
	}

	/**
	 * {@inheritDoc}
	 */
	public IAnchor getBottomAnchor()
	{
		return bottomAnchor;
	}

	/**
	 * {@inheritDoc}
	 */
	public IAnchor getColumnLeftAnchor(int pColumn)
	{
		return getAnchor('l', pColumn);
	}

	/**
	 * {@inheritDoc}
	 */
	public IAnchor getColumnRightAnchor(int pColumn)
	{
		return getAnchor('r', pColumn);
	}

	/**
	 * {@inheritDoc}
	 */
	public IAnchor getRowTopAnchor(int pRow)
	{
		return getAnchor('t', pRow);
	}

	/**
	 * {@inheritDoc}
	 */
	public IAnchor getRowBottomAnchor(int pRow)
	{
		return getAnchor('b', pRow);
	}

	/**
	 * Gets or creates the anchor of a column or row.
	 * 
	 * @param pKind l, r (column left, right), t, b (row top, bottom)
	 * @param pIndex the column or row
	 * @return the anchor
	 */
	private Anchor getAnchor(char pKind, int pIndex)
	{
		String key = "" + pKind + pIndex;
		Anchor anchor = anchors.get(key);
		if (anchor == null)
		{
			boolean horizontal = pKind == 'l' || pKind == 'r';
			// the leading anchor of a cell: 'l'/'t'; the trailing one: 'r'/'b'
			boolean leading = pKind == 'l' || pKind == 't';
			char lead = horizontal ? 'l' : 't';
			char trail = horizontal ? 'r' : 'b';
			Anchor related;
			boolean autoSize;
			if (pIndex >= 0)
			{
				autoSize = !leading;
				related = !leading ? getAnchor(lead, pIndex) : pIndex == 0 ? (horizontal ? leftAnchor : topAnchor) : getAnchor(trail, pIndex - 1);
			}
			else
			{
				autoSize = leading;
				related = leading ? getAnchor(trail, pIndex) : pIndex == -1 ? (horizontal ? rightAnchor : bottomAnchor) : getAnchor(lead, pIndex + 1);
			}
			anchor = new Anchor(related, horizontal);
			anchor.autoSize = autoSize;
			anchor.gapFactor = autoSize || pIndex == 0 || pIndex == -1 ? 0 : pIndex > 0 ? 1 : -1;
			anchors.put(key, anchor);
		}
		return anchor;
	}

	/**
	 * {@inheritDoc}
	 */
	public IConstraints getConstraints(int pColumn, int pRow)
	{
		return getConstraints(pColumn, pRow, pColumn, pRow);
	}

	/**
	 * {@inheritDoc}
	 */
	public IConstraints getConstraints(int pBeginColumn, int pBeginRow, int pEndColumn, int pEndRow)
	{
		return new Constraints(getRowTopAnchor(pBeginRow), getColumnLeftAnchor(pBeginColumn), 
				               getRowBottomAnchor(pEndRow), getColumnRightAnchor(pEndColumn));
	}

	/**
	 * {@inheritDoc}
	 */
	public IConstraints getConstraints(IAnchor pTopAnchor, IAnchor pLeftAnchor, IAnchor pBottomAnchor, IAnchor pRightAnchor)
	{
		return new Constraints(pTopAnchor, pLeftAnchor, pBottomAnchor, pRightAnchor);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setAnchorConfiguration(String pConfiguration)
	{
		for (String entry : pConfiguration.split(","))
		{
			String part = entry.trim();
			int eq = part.indexOf('=');
			if (part.length() > 0)
			{
				if (eq < 2 || "lrtb".indexOf(part.charAt(0)) < 0)
				{
					throw new IllegalArgumentException("Invalid anchor configuration: " + part);
				}
				getAnchor(part.charAt(0), Integer.parseInt(part.substring(1, eq).trim()))
					.setPosition(Integer.parseInt(part.substring(eq + 1).trim()));
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public int getHorizontalGap()
	{
		return horizontalGap;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setHorizontalGap(int pGap)
	{
		horizontalGap = pGap;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getVerticalGap()
	{
		return verticalGap;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setVerticalGap(int pGap)
	{
		verticalGap = pGap;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getHorizontalAlignment()
	{
		return horizontalAlignment;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setHorizontalAlignment(int pAlignment)
	{
		horizontalAlignment = pAlignment;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getVerticalAlignment()
	{
		return verticalAlignment;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setVerticalAlignment(int pAlignment)
	{
		verticalAlignment = pAlignment;
	}

	/**
	 * An anchor.
	 */
	private final class Anchor implements IAnchor
	{
		/** the related anchor. */
		private Anchor related;

		/** whether horizontal. */
		private boolean horizontal;

		/** whether auto sized. */
		private boolean autoSize;

		/** the set position, or <code>null</code> for the default. */
		private Integer position;

		/** the default position in gaps (1, -1 or 0). */
		private int gapFactor;

		/**
		 * Creates an anchor.
		 * 
		 * @param pRelated the related anchor
		 * @param pHorizontal whether horizontal
		 */
		private Anchor(Anchor pRelated, boolean pHorizontal)
		{
			related = pRelated;
			horizontal = pHorizontal;
		}

		/**
		 * {@inheritDoc}
		 */
		public IAnchor getRelatedAnchor()
		{
			return related;
		}

		/**
		 * {@inheritDoc}
		 */
		public boolean isAutoSize()
		{
			return autoSize;
		}

		/**
		 * {@inheritDoc}
		 */
		public int getPosition()
		{
			if (position != null)
			{
				return position.intValue();
			}
			return gapFactor * (horizontal ? horizontalGap : verticalGap);
		}

		/**
		 * {@inheritDoc}
		 */
		public void setPosition(int pPosition)
		{
			position = Integer.valueOf(pPosition);
			autoSize = false;
		}
	}	// Anchor

	/**
	 * The anchors of a component.
	 */
	private static final class Constraints implements IConstraints
	{
		/** the top anchor. */
		private IAnchor top;

		/** the left anchor. */
		private IAnchor left;

		/** the bottom anchor. */
		private IAnchor bottom;

		/** the right anchor. */
		private IAnchor right;

		/**
		 * Creates constraints.
		 * 
		 * @param pTop the top anchor
		 * @param pLeft the left anchor
		 * @param pBottom the bottom anchor
		 * @param pRight the right anchor
		 */
		private Constraints(IAnchor pTop, IAnchor pLeft, IAnchor pBottom, IAnchor pRight)
		{
			top = pTop;
			left = pLeft;
			bottom = pBottom;
			right = pRight;
		}

		/**
		 * {@inheritDoc}
		 */
		public IAnchor getTopAnchor()
		{
			return top;
		}

		/**
		 * {@inheritDoc}
		 */
		public IAnchor getLeftAnchor()
		{
			return left;
		}

		/**
		 * {@inheritDoc}
		 */
		public IAnchor getBottomAnchor()
		{
			return bottom;
		}

		/**
		 * {@inheritDoc}
		 */
		public IAnchor getRightAnchor()
		{
			return right;
		}
	}	// Constraints
}	// VaadinFormLayout
