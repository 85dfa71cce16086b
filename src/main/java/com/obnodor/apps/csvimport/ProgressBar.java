package com.obnodor.apps.csvimport;

import com.obnodor.util.type.StringUtil;

import javax.rad.genui.UIColor;
import javax.rad.genui.UIComponent;
import javax.rad.genui.component.UILabel;
import javax.rad.genui.container.UIPanel;
import javax.rad.genui.layout.UIGridLayout;
import javax.rad.ui.IColor;
import javax.rad.ui.container.IPanel;

/**
 * Implements an own Progressbar component.
 */
public class ProgressBar extends UIComponent<IPanel>
{

  private UIGridLayout glMain = new UIGridLayout();

  private UIPanel panelMain;

  private UILabel lblProgress = new UILabel();

  private UIPanel panelProgress = new UIPanel();

  private int value = 0;

  private int percent = 0;

  private int maxValue = 0;

  private boolean bShowValues = false;

  private String sProgressText = "";

  /**
   * Creates a <code>ProgressBar</code> with a new main panel.
   */
  public ProgressBar()
  {
    this(new UIPanel());
  }

  /**
   * Creates a <code>ProgressBar</code> based on {@link #panelMain}.
   * 
   * @param pPanel the main panel of this component.
   */
  public ProgressBar(UIPanel pPanel)
  {
    // The superclass wraps the panel's UI resource, so this component is displayed as that panel.
    super(pPanel.getUIResource());

    panelMain = pPanel;

    // centered
    lblProgress.setHorizontalAlignment(1);
    lblProgress.setVerticalAlignment(1);

    panelProgress.setBackground(new UIColor(0x8DB3E2));

    glMain.setMargins(0, 0, 0, 0);
    // 1000 columns give one column per tenth of a percent. Rows 0-3 hold the label and row 4 holds
    // the bar.
    glMain.setColumns(1000);
    glMain.setRows(5);

    panelMain.setPreferredSize(200, 30);
    panelMain.setBackground(new UIColor(0xD8D8D8));
    panelMain.setLayout(glMain);

    // Only the order of adding differs for a factory class whose name contains "Vaadin". The
    // constraints are the same either way.
    if (getFactory().getClass().getName().contains("Vaadin"))
    {
      panelMain.add(panelProgress, glMain.getConstraints(0, 4, 1, 1));
      panelMain.add(lblProgress, glMain.getConstraints(0, 0, 1000, 4));
    }
    else
    {
      panelMain.add(lblProgress, glMain.getConstraints(0, 0, 1000, 4));
      panelMain.add(panelProgress, glMain.getConstraints(0, 4, 1, 1));
    }

    // Renders the initial state, "0.0 %" with a one-column bar.
    show();
  }

  /**
   * Gets value. 
   * 
   * @return value
   */
  public int getValue()
  {
    return value;
  }

  /**
   * Increments the value by 1. 
   * 
   */
  public void incrementValue()
  {
    value++;

    show();
  }

  /**
   * Sets value and calls show. 
   *
   * @param pValue the value.
   */
  public void setValue(int pValue)
  {
    value = pValue;

    show();
  }

  /**
   * Gets maximum value. 
   * 
   * @return maximum value
   */
  public int getMaxValue()
  {
    return maxValue;
  }

  /**
   * Increments the maximum value by 1. 
   * 
   */
  public void incrementMaxValue()
  {
    maxValue++;

    show();
  }

  /**
   * Sets the maximum value.
   * 
   * @param pMaxValue the new maximum value
   */
  public void setMaxValue(int pMaxValue)
  {
    maxValue = pMaxValue;

    show();
  }

  /**
   * Refreshes the progressbar display. 
   * 
   */
  private void show()
  {
    // The update is deferred. percent, and so getPercent, reflects new values only after this
    // runnable has run.
    invokeLater(new Runnable()
    {
      public void run()
      {
        // A maximum below 1 shows 0 instead of dividing by zero.
        if (maxValue < 1)
        {
          percent = 0;
        }
        else
        {
          // percent is in tenths of a percent and capped at 1000. For example, value 37 of 120
          // gives 37000 / 120 = 308, shown as "30.8 %".
          percent = Math.min(1000, ((value * 1000) / maxValue));
        }

        if (bShowValues)
        {
          // The count is capped at the maximum, so 130 of 120 shows "120/120".
          lblProgress.setText("" + Math.min(maxValue, value) + "/" + maxValue);
        }
        else
        {
          lblProgress.setText("" + (percent / 10) + "." + (percent % 10) + " %");
        }

        if (!StringUtil.isEmpty(sProgressText))
        {
          lblProgress.setText(lblProgress.getText() + " " + sProgressText);
        }

        // The bar spans at least one column, so it stays visible at 0 %.
        glMain.setConstraints(panelProgress, glMain.getConstraints(0, 4, Math.max(percent, 1), 1));
      }
    });

  }

  /**
   * Sets whether show value or percent. 
   * 
   * @param pShowValues whether show value or percent
   */
  public void setShowValues(boolean pShowValues)
  {
    // Takes effect on the next update, because show is not called here.
    bShowValues = pShowValues;
  }

  /**
   * Gets whether show value or percent. 
   * 
   * @return value or percent
   */
  public boolean getShowValues()
  {
    return bShowValues;
  }

  /**
   * Gets percentage value. 
   * 
   * @return percentage value
   */
  public int getPercent()
  {
    return percent;
  }

  /**
   * Sets color of progressbar. 
   * 
   * @param pColor the color
   */
  public void setProgressColor(UIColor pColor)
  {
    panelProgress.setBackground(pColor);
  }

  /**
   * Gets color of progressbar. 
   * 
   * @return the color
   */
  public IColor getProgressColor()
  {
    return panelProgress.getBackground();
  }

  /**
   * Sets background-color of progressbar. 
   * 
   * @param pColor the color
   */
  public void setBackgroundColor(UIColor pColor)
  {
    panelMain.setBackground(pColor);
  }

  /**
   * Gets background-color of progressbar. 
   * 
   * @return the color
   */
  public IColor getBackgroundColor()
  {
    return panelMain.getBackground();
  }

  /**
   * Sets text to show in progressbar label. 
   * 
   * @param pText text
   */
  public void setProgressText(String pText)
  {
    sProgressText = pText;

    show();
  }

  /**
   * Gets text to show in progressbar label. 
   * 
   * @return text
   */
  public String getProgressText()
  {
    return sProgressText;
  }

}
