package com.obnodor.apps.projx.screens;

import com.obnodor.apps.projx.ProjX;

import java.util.Map;

import javax.rad.application.IWorkScreenApplication;
import javax.rad.genui.UIColor;
import javax.rad.genui.UIFont;
import javax.rad.genui.UIImage;
import javax.rad.genui.UILayout;
import javax.rad.genui.component.UIButton;
import javax.rad.genui.component.UIIcon;
import javax.rad.genui.component.UILabel;
import javax.rad.genui.container.UIPanel;
import javax.rad.genui.layout.UIBorderLayout;
import javax.rad.genui.layout.UIFormLayout;
import javax.rad.remote.AbstractConnection;
import javax.rad.ui.IComponent;
import javax.rad.ui.IImage;
import javax.rad.ui.IInsets;
import javax.rad.ui.Style;
import javax.rad.ui.container.IPanel;
import javax.rad.ui.layout.IFormLayout;

/**
 * A work-screen with a header, a content area and a footer with default buttons.
 */
public class StyledWorkScreen extends DataSourceWorkScreen implements IStyledWorkScreen
{
	/**
	 * Nameable panel.
	 */
	private static final class RootNameablePanel extends UIPanel
	{
		/**
		 * Creates a new panel with the given layout.
		 * 
		 * @param uiLayout the layout
		 */
		public RootNameablePanel(UILayout uiLayout)
		{
			// Passes the layout straight to UIPanel.
			super(uiLayout);
		}

		/**
		 * Sets the root name.
		 * @param newName the root name
		 */
		@Override
		public void setRootName(String newName)
		{
			// Re-declared in this class so addNotify can call it on the header, center and footer
			// panels.
			super.setRootName(newName);
		}
	}

	/** default screen icon. */
	private static final UIImage IMG_DEFAULT = UIImage.getImage("/com/obnodor/apps/projx/images/modern/48x48/screen.png");
	
	// design-time fields
	//-----------------------------------------------------------------------------------------------------------------
	
	/** the center panel of the screen (designable). */
	private RootNameablePanel panCenter;
	
	/** the content panel. */
	private UIPanel panContent;
	
	/** the header panel. */
	private RootNameablePanel panHeader;
	
	/** the footer (button) panel. */
	private RootNameablePanel panFooter;
	
	/** the screen-icon. */
	private UIIcon icoScreen;
	
	/** the screen-title. */
	private UILabel lblTitle;
	
	/** the finish button. */
	private UIButton butFinish;
	
	/** the cancel button. */
	private UIButton butCancel;
	
	// internal fields
	//-----------------------------------------------------------------------------------------------------------------
	
	/** the borderlayout of the center component. */
	private UIBorderLayout blCenter;
	
	/** the mode for the default buttons below the content. */
	private ButtonMode bmBottom;
	
	/** <code>true</code> if cancel is pressed. */
	private boolean bCancel;
	
	/**
	 * The original uiResource.
	 */
	protected IPanel originalUIResource;
	
	// constructors
	//-----------------------------------------------------------------------------------------------------------------
	
	/**
	 * Create a new <code>StyledWorkScreen</code>.
	 */
	public StyledWorkScreen()
	{
		// Field setup is repeated in every constructor. blCenter must exist before initializeUI,
		// because the center panel is built on it.
		super();
		
		bCancel = false;
		bmBottom = ButtonMode.FinishCancel;
		blCenter = new UIBorderLayout();
		
		initializeUI();
	}
	
	/**
	 * Constructor.
	 * 
	 * @param application the application
	 * @param connection the connection
	 * @throws Exception on initializing exception
	 */
	public StyledWorkScreen(IWorkScreenApplication application, AbstractConnection connection) throws Exception
	{
		this(application, connection, null);
	}

	/**
	 * Constructor.
	 * 
	 * @param application the application
	 * @param connection the connection
	 * @param parameter parameter
	 * @throws Exception on initializing exception
	 */
	public StyledWorkScreen(IWorkScreenApplication application, AbstractConnection connection, Map<String, Object> parameter) throws Exception
	{
		super(application, connection, parameter);

		bCancel = false;
		bmBottom = ButtonMode.FinishCancel;
		blCenter = new UIBorderLayout();
		
		// Runs after the data-source setup in the super constructor.
		initializeUI();
	}
	
	// event methods
	//-----------------------------------------------------------------------------------------------------------------

	/**
	 * Closes this screen with the cancel flag set.
	 */
	public void doCancel()
	{
		// isCancel is true only during this close(), so close handling can tell cancel from
		// finish. The finally block resets it even if close throws.
		bCancel = true;
		try
		{
			close();
		}
		finally
		{
			bCancel = false;
		}
	}
	
	// methods from IStyledWorkScreen
	//-----------------------------------------------------------------------------------------------------------------
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isCancel()
	{
		return bCancel;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setHeaderImage(IImage image)
	{
		if (image == null)
		{
			// Null falls back to the default screen icon.
			icoScreen.setImage(IMG_DEFAULT);
		}
		else
		{
			icoScreen.setImage(image);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public IImage getHeaderImage()
	{
		return icoScreen.getImage();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setHeaderTitle(String text)
	{
		if (text != null)
		{
			lblTitle.setText(text);
		}
		else if (getApplication() instanceof ProjX)
		{
			lblTitle.setText(getTitle());
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getHeaderTitle()
	{
		return lblTitle.getText();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setButtonMode(ButtonMode bmBottom)
	{
		this.bmBottom = bmBottom;
		
		// Keeps the 5-pixel gap below the header only while the header is shown.
		int iTop = panHeader.isVisible() ? 5 : 0;
		
		switch (bmBottom)
		{
			// Case order does not matter because every case breaks. default covers FinishCancel
			// and any mode not listed.
			case None:
				panFooter.setVisible(false);
				// Without a footer there is no bottom gap.
				blCenter.setMargins(iTop, 0, 0, 0);
				break;
				
			default:
				panFooter.setVisible(true);
				blCenter.setMargins(iTop, 0, 5, 0);
				butCancel.setVisible(true);
				butFinish.setText("Finish");
				break;
				
			case Close:
				panFooter.setVisible(true);
				blCenter.setMargins(iTop, 0, 5, 0);
				butCancel.setVisible(false);
				butFinish.setText("Close");
				break;
				
			case OK:
				panFooter.setVisible(true);
				blCenter.setMargins(iTop, 0, 5, 0);
				butCancel.setVisible(false);
				butFinish.setText("OK");
				break;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public ButtonMode getButtonMode()
	{
		return bmBottom;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setHeaderVisible(boolean visible)
	{
		panHeader.setVisible(visible);
		
		// Only the top margin changes; the bottom margin set by setButtonMode is kept.
		IInsets cIns = blCenter.getMargins();
		
		cIns.setTop(visible ? 5 : 0);
		
		blCenter.setMargins(cIns);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isHeaderVisible()
	{
		return panHeader.isVisible();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public UIPanel getContentPanel()
	{
		return panContent;
	}
	
	// overwritten methods
	//-----------------------------------------------------------------------------------------------------------------
	
	/**
	 * Sets the root names and names of the header, center and footer panels.
	 */
	@Override
	public void addNotify()
	{
		// The base class is notified first. Then the sub-panels get the root name and names, for
		// example root "X" gives "X_HEADERPANEL", and are notified explicitly.
		super.addNotify();

		String sRootName = getRootName();
		
		RootNameablePanel header = panHeader;
		
		header.setRootName(sRootName);
		header.setName(sRootName + "_HEADERPANEL");
		header.addNotify();
		
		RootNameablePanel center = panCenter;
		
		center.setRootName(sRootName);
		center.setName(sRootName + "_CENTERPANEL");
		center.addNotify();

		RootNameablePanel footer = panFooter;
		
		footer.setRootName(sRootName);
		footer.setName(sRootName + "_FOOTERPANEL");
		footer.addNotify();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void beforeAddNotify(IComponent component)
	{
		//if the title is not set, we use the standard title
		if (lblTitle.getText() == null && getApplication() instanceof ProjX)
		{
			lblTitle.setText(getTitle());
		}
		
		// The first call here triggers onLoad in the base class.
		super.beforeAddNotify(component);
	}

	// user-defined methods
	//-----------------------------------------------------------------------------------------------------------------
	
	/**
	 * Gets the header panel in the screen.
	 *
	 * @return the header panel
	 */
	protected UIPanel getHeaderPanel()
	{
		return panHeader;
	}

	/**
	 * Gets the center panel in the screen.
	 *
	 * @return the center panel
	 */
	protected UIPanel getCenterPanel()
	{
		return panCenter;
	}
	
	/**
	 * Gets the footer panel in the screen.
	 *
	 * @return the footer panel
	 */
	protected UIPanel getFooterPanel()
	{
		return panFooter;
	}
	
	/**
	 * Gets the finish button in the screen.
	 *
	 * @return the finish button
	 */
	protected UIButton getFinishButton()
	{
		return butFinish;
	}
	
	/**
	 * Gets the cancel button in the screen.
	 *
	 * @return the cancel button
	 */
	protected UIButton getCancelButton()
	{
		return butCancel;
	}
	
	/**
	 * Initializes this screen.
	 */
	private void initializeUI()
	{
		setStyle(new Style("styledscreen"));

		UIBorderLayout blMain = new UIBorderLayout();
		// The 1-pixel gap between header, center and footer shows the screen's grey background as
		// a separator line.
		blMain.setVerticalGap(1);

		super.setBackground(new UIColor(150, 150, 150));
		super.setLayout(blMain);
		
		panContent = new UIPanel();
		panContent.setLayout(new UIBorderLayout());
		panContent.setStyle(new Style("styledscreen-content"));
		panContent.setBackground(null);
		
		// The default margins match the initial state: header visible and FinishCancel buttons.
		blCenter.setMargins(5, 0, 5, 0);

		panCenter = new RootNameablePanel(blCenter);
		panCenter.setStyle(new Style("styledscreen-center"));
		panCenter.add(panContent);
		
		UIFormLayout flHeader = new UIFormLayout();
		flHeader.setMargins(5, 5, 5, 5);

		panHeader = new RootNameablePanel(flHeader);
		panHeader.setStyle(new Style("styledscreen-header"));
		panHeader.setBackground(UIColor.white);

		icoScreen = new UIIcon(IMG_DEFAULT);
		icoScreen.setStyle(new Style("screenicon"));

		UIIcon icoShadow = new UIIcon(UIImage.getImage("/com/obnodor/apps/projx/images/modern/screen_shadow.png"));

		lblTitle = new UILabel();
		lblTitle.setStyle(new Style("screentitle"));
		// bold, 16pt
		lblTitle.setFont(UIFont.getDefaultFont().deriveFont(UIFont.BOLD, 16));
		
		panHeader.add(icoScreen, flHeader.getConstraints(0, 0));
		panHeader.add(lblTitle, flHeader.getConstraints(1, 0));
		// The shadow is anchored top, left and bottom with no right anchor.
		panHeader.add(icoShadow, flHeader.getConstraints(flHeader.getTopAnchor(), flHeader.getLeftAnchor(), flHeader.getBottomAnchor(), null));

		IFormLayout.IConstraints lblTitleConstraints = flHeader.getConstraints(lblTitle);
		// Moves the title's left edge to position 20.
		lblTitleConstraints.getLeftAnchor().setPosition(20);
		
		UIFormLayout flFooter = new UIFormLayout();
		flFooter.setMargins(8, 8, 8, 8);

		panFooter = new RootNameablePanel(flFooter);
		panFooter.setStyle(new Style("styledscreen-footer"));
		panFooter.setBackground(UIColor.white);
		
		butFinish = new UIButton("Finish");
		butFinish.setMargins(4, 15, 3, 15);
		butFinish.setImageTextGap(10);
		butFinish.setBackground(null);
		butFinish.setImage(UIImage.getImage("IMAGE_OK_SMALL"));
		// Bound by method name, so Finish simply closes the screen while Cancel goes through
		// doCancel.
		butFinish.eventAction().addListener(this, "close");

		butCancel = new UIButton("Cancel");
		butCancel.setMargins(4, 20, 3, 20);
		butCancel.setImageTextGap(10);
		butCancel.setBackground(null);
		butCancel.eventAction().addListener(this, "doCancel");
		
		// Negative columns count from the right edge, so Finish sits just left of Cancel.
		panFooter.add(butFinish, flFooter.getConstraints(-2, 0));
		panFooter.add(butCancel, flFooter.getConstraints(-1, 0));

		add(panHeader, UIBorderLayout.NORTH);
		add(panCenter, UIBorderLayout.CENTER);
		add(panFooter, UIBorderLayout.SOUTH);
		
		// Done last: header, center and footer are added to the screen itself above, and from here
		// on panContent is the UI resource container.
		setUIResourceContainer(panContent);
	}
}
