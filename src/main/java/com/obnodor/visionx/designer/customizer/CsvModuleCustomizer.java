/*
 * A designer panel edits two CSV settings of a NavigationTable: whether an import button is shown
 * and whether extended export is enabled. Each check box writes its state to the component through
 * CsvImportUtil and then calls notifyComponentChanged. updateCustomizer fills the check boxes from
 * the component and, when asked, first saves the raw stored values. restoreComponent writes those
 * saved values back. doReset clears both settings and reads back the resulting values.
 */
package com.obnodor.visionx.designer.customizer;

import com.obnodor.apps.components.NavigationTable;
import com.obnodor.apps.csvimport.CsvImportUtil;
import com.obnodor.visionx.wizard.WizardManager;

import javax.rad.genui.UIColor;
import javax.rad.genui.UIFont;
import javax.rad.genui.UIImage;
import javax.rad.genui.component.UIButton;
import javax.rad.genui.component.UICheckBox;
import javax.rad.genui.component.UILabel;
import javax.rad.genui.container.UIPanel;
import javax.rad.genui.layout.UIFormLayout;

/**
 * Customizer for the CSV module settings (import button, extended export) of a {@link NavigationTable}.
 */
public class CsvModuleCustomizer extends AbstractCustomizer
{

	/** Form layout */
	private UIFormLayout layThis = new UIFormLayout();

	/**
	 * Toggling this box writes to the component at once through doChangeShowCsvImportButton; there
	 * is no separate apply step.
	 */
	private UICheckBox cbxShowImportButton = new UICheckBox();

	private UICheckBox cbxEnableExtendedExport = new UICheckBox();

	private UIButton butReset = new UIButton();

	// original values from the component
	Object originalShowImportButton;
	Object originalExtendedExportEnabled;

	public CsvModuleCustomizer(WizardManager pWizardManager)
	{
		super(pWizardManager);


		cbxShowImportButton.setText("Show Import button");
		cbxShowImportButton.setMargins(0, 1, 0, 0);
		cbxShowImportButton.setFocusable(false);
		// The listener is bound by method name, so this string must match the public method below;
		// renaming one without the other breaks the binding.
		cbxShowImportButton.eventAction().addListener(this, "doChangeShowCsvImportButton");

		cbxEnableExtendedExport.setText("Extended Export enabled");
		cbxEnableExtendedExport.setMargins(0, 1, 0, 0);
		cbxEnableExtendedExport.setFocusable(false);
		cbxEnableExtendedExport.eventAction().addListener(this, "doChangeExtendedExportEnabled");

		butReset.setMargins(2, 2, 1, 1);
		butReset.setToolTipText("Reset");
		butReset.setImage(UIImage.getImage("/com/obnodor/visionx/designer/images/reset.png"));
		butReset.setFocusable(false);
		butReset.setBackground(null);
		butReset.setBorderOnMouseEntered(true);
		butReset.eventAction().addListener(this, "doReset");

		UIPanel panGray = new UIPanel();
		panGray.setBackground(UIColor.gray);
		panGray.setPreferredSize(1, 1);

		UILabel labEvents = new UILabel();
		labEvents.setText(" CSV Module Settings ");
		labEvents.setFont(UIFont.getDefaultFont().deriveFont(UIFont.BOLD));
		// centered
		labEvents.setHorizontalAlignment(1);
		labEvents.setBackground(CustomizerFrame.CONTENT_BACKGROUND);

		layThis.setMargins(0, 0, 0, 0);
		layThis.setAnchorConfiguration("r0=0");

		setLayout(layThis);
		setBackground(null);

		add(labEvents, layThis.getConstraints(1, 0));
		// Column 0 to -1 spans the full width, so the 1-pixel gray panel acts as a rule behind the
		// centered title label in column 1.
		add(panGray, layThis.getVCenterConstraints(0, 0, -1, 0));
		// The check boxes end at column -2, which leaves the last column free for the reset button
		// spanning rows 1 and 2.
		add(cbxShowImportButton, layThis.getConstraints(0, 1, -2, 1));
		add(cbxEnableExtendedExport, layThis.getConstraints(0, 2, -2, 2));

		add(butReset, layThis.getVCenterConstraints(-1, 1, -1, 2));
	}

	/**
	 * Updates {@link CsvModuleCustomizer} values from the component.
	 *
	 * @param pStoreOriginalValues <code>true</code> if the original values (when starting editing the customizer) should be saved
	 */
	@Override
	protected void updateCustomizer(boolean pStoreOriginalValues)
	{
		NavigationTable table = (NavigationTable)getComponent();

		// Snapshot only when editing starts; later refreshes pass false so they don't overwrite
		// the saved values.
		if (pStoreOriginalValues)
		{
			originalShowImportButton = table.getObject(CsvImportUtil.SHOW_CSV_IMPORT_BUTTON);
			originalExtendedExportEnabled = table.getObject(CsvImportUtil.EXTENDED_EXPORT_ENABLED);
		}

		// The boxes show the values CsvImportUtil works out for the table, which need not equal
		// the raw stored objects.
		cbxShowImportButton.setSelected(CsvImportUtil.isShowCsvImportButton(table));
		cbxEnableExtendedExport.setSelected(CsvImportUtil.isExtendedCsvExportEnabled(table));
	}

	/**
	 * Restore the original values.
	 */
	@Override
	protected void restoreComponent()
	{
		NavigationTable table = (NavigationTable)getComponent();

		// Each field is replaced by whatever putObject returns, so a second call writes that
		// returned value rather than the first snapshot.
		originalShowImportButton = table.putObject(CsvImportUtil.SHOW_CSV_IMPORT_BUTTON, originalShowImportButton);
		originalExtendedExportEnabled = table.putObject(CsvImportUtil.EXTENDED_EXPORT_ENABLED, originalExtendedExportEnabled);
	}

	/**
	 * Change SHOW_CSV_IMPORT_BUTTON
	 */

	public void doChangeShowCsvImportButton()
	{
		CsvImportUtil.setShowCsvImportButton(getComponent(), cbxShowImportButton.isSelected());

		// Called after the write so listeners see the updated component.
		notifyComponentChanged();
	}

	/**
	 * Change EXTENDED_EXPORT_ENABLED
	 */
	public void doChangeExtendedExportEnabled()
	{
		CsvImportUtil.setExtendedCsvExportEnabled(getComponent(), cbxEnableExtendedExport.isSelected());

		notifyComponentChanged();
	}

	/**
	 * Reset the CSV module settings.
	 */
	public void doReset()
	{
		CsvImportUtil.clearShowCsvImportButton(getComponent());
		CsvImportUtil.clearExtendedCsvExportEnabled(getComponent());

		// After clearing, read the values back through CsvImportUtil so the boxes show what the
		// component now reports rather than a fixed default.
		cbxShowImportButton.setSelected(CsvImportUtil.isShowCsvImportButton(getComponent()));
		cbxEnableExtendedExport.setSelected(CsvImportUtil.isExtendedCsvExportEnabled(getComponent()));

		notifyComponentChanged();
	}
}
