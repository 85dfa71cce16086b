package com.obnodor.apps.server.object;

import com.obnodor.util.type.CommonUtil;

/**
 * Holds the configuration for a work screen.
 */
public class WorkScreenConfig
{

    // //////////////////////////////////////////////////////////////////////////////////////////////
    // Attributes
    // //////////////////////////////////////////////////////////////////////////////////////////////

    /** the class name. */
    private String sClassName;

    /** the lifecycle name. */
    private String sLifeCycleName;

    /** the text. */
    private String sText;

    /** the side bar text. */
    private String sSideBarText;

    /** the menu structure. */
    private String sMenuStructure;

    /** the image name. */
    private String sImage;

    /** the side bar image name. */
    private String sSideBarImage;

    /** the shortcut. */
    private String sShortcut;

    // //////////////////////////////////////////////////////////////////////////////////////////////
    // Overwritten methods
    // //////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public String toString()
    {
        // Lists all eight fields; a null field prints as "null".
        StringBuilder builder = new StringBuilder();

        builder.append("[ClassName=");
        builder.append(sClassName);
        builder.append(", LifeCycleName=");
        builder.append(sLifeCycleName);
        builder.append(", Text=");
        builder.append(sText);
        builder.append(", SideBarText=");
        builder.append(sSideBarText);
        builder.append(", MenuStructure=");
        builder.append(sMenuStructure);
        builder.append(", Image=");
        builder.append(sImage);
        builder.append(", SideBarImage=");
        builder.append(sSideBarImage);
        builder.append(", Shortcut=");
        builder.append(sShortcut);
        builder.append("]");

        return builder.toString();
    }

    /**
     * Uses the same eight fields as equals, and a null field contributes 0, so configs that are
     * equal get the same hash.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;

        result = prime * result + ((sClassName == null) ? 0 : sClassName.hashCode());
        result = prime * result + ((sImage == null) ? 0 : sImage.hashCode());
        result = prime * result + ((sLifeCycleName == null) ? 0 : sLifeCycleName.hashCode());
        result = prime * result + ((sMenuStructure == null) ? 0 : sMenuStructure.hashCode());
        result = prime * result + ((sShortcut == null) ? 0 : sShortcut.hashCode());
        result = prime * result + ((sSideBarImage == null) ? 0 : sSideBarImage.hashCode());
        result = prime * result + ((sSideBarText == null) ? 0 : sSideBarText.hashCode());
        result = prime * result + ((sText == null) ? 0 : sText.hashCode());

        return result;
    }

    /**
     * Equality covers all eight fields. Changing a field of a config already held in a collection
     * therefore changes whether it is found there.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Compares the exact class, so a subclass instance never equals a WorkScreenConfig with
        // the same fields.
        if (getClass() != obj.getClass())
        {
            return false;
        }

        WorkScreenConfig other = (WorkScreenConfig)obj;

        return CommonUtil.equals(sClassName, other.sClassName)
                && CommonUtil.equals(sImage, other.sImage)
                && CommonUtil.equals(sLifeCycleName, other.sLifeCycleName)
                && CommonUtil.equals(sMenuStructure, other.sMenuStructure)
                && CommonUtil.equals(sShortcut, other.sShortcut)
                && CommonUtil.equals(sSideBarImage, other.sSideBarImage)
                && CommonUtil.equals(sSideBarText, other.sSideBarText)
                && CommonUtil.equals(sText, other.sText);
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////
    // Utility methods
    // //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Sets the class name of the {@link WorkScreenConfig}.
     * 
     * @param pClassName the class name of the {@link WorkScreenConfig}.
     */
    public void setClassName(String pClassName)
    {
        sClassName = pClassName;
    }

    /**
     * Gets the class name of the {@link WorkScreenConfig}.
     * 
     * @return the class name of the {@link WorkScreenConfig}.
     */
    public String getClassName()
    {
        return sClassName;
    }

    /**
     * Sets the RAD life cycle class name of the {@link WorkScreenConfig}.
     * 
     * @param pLifeCycleName the class name of the RAD life cycle.
     */
    public void setLifeCycleName(String pLifeCycleName)
    {
        this.sLifeCycleName = pLifeCycleName;
    }

    /**
     * Gets the RAD life cycle class name of the {@link WorkScreenConfig}.
     * 
     * @return the class name of the {@link WorkScreenConfig}.
     */
    public String getLifeCycleName()
    {
        return sLifeCycleName;
    }

    /**
     * Sets the text of the {@link WorkScreenConfig}.
     * 
     * @param pText the text of the {@link WorkScreenConfig}.
     */
    public void setText(String pText)
    {
        this.sText = pText;
    }

    /**
     * Gets the text of the {@link WorkScreenConfig}.
     * 
     * @return the text of the {@link WorkScreenConfig}.
     */
    public String getText()
    {
        return sText;
    }

    /**
     * Sets the sudebar text of the {@link WorkScreenConfig}.
     * 
     * @param pSideBarText the side bar text of the {@link WorkScreenConfig}.
     */
    public void setSideBarText(String pSideBarText)
    {
        this.sSideBarText = pSideBarText;
    }

    /**
     * Gets the sudebar text of the {@link WorkScreenConfig}.
     * 
     * @return the side bar text of the {@link WorkScreenConfig}.
     */
    public String getSideBarText()
    {
        return sSideBarText;
    }

    /**
     * Sets the menu structure of the {@link WorkScreenConfig}.
     * 
     * @param pMenuStructure the menu structure of the {@link WorkScreenConfig}.
     */
    public void setMenuStructure(String pMenuStructure)
    {
        this.sMenuStructure = pMenuStructure;
    }

    /**
     * Gets the menu structure of the {@link WorkScreenConfig}.
     * 
     * @return the menu structure of the {@link WorkScreenConfig}.
     */
    public String getMenuStructure()
    {
        return sMenuStructure;
    }

    /**
     * Sets the image name of the {@link WorkScreenConfig}.
     * 
     * @param pImage the image name of the {@link WorkScreenConfig}.
     */
    public void setImage(String pImage)
    {
        this.sImage = pImage;
    }

    /**
     * Gets the image name of the {@link WorkScreenConfig}.
     * 
     * @return the image name of the {@link WorkScreenConfig}.
     */
    public String getImage()
    {
        return sImage;
    }

    /**
     * Sets the side bar image name of the {@link WorkScreenConfig}.
     * 
     * @param pSideBarImage the side bar image name of the {@link WorkScreenConfig}.
     */
    public void setSideBarImage(String pSideBarImage)
    {
        this.sSideBarImage = pSideBarImage;
    }

    /**
     * Gets the side bar image name of the {@link WorkScreenConfig}.
     * 
     * @return the side bar image name of the {@link WorkScreenConfig}.
     */
    public String getSideBarImage()
    {
        return sSideBarImage;
    }

    /**
     * Sets the shortcut of the {@link WorkScreenConfig}.
     * 
     * @param pShortcut the shortcut of the {@link WorkScreenConfig}.
     */
    public void setShortcut(String pShortcut)
    {
        this.sShortcut = pShortcut;
    }

    /**
     * Gets the shortcut of the {@link WorkScreenConfig}.
     * 
     * @return the shortcut of the {@link WorkScreenConfig}.
     */
    public String getShortcut()
    {
        return sShortcut;
    }

    /**
     * Creates a {@link String[]} consisting the configuration which is given by this {@link WorkScreenConfig}.
     * 
     * @return a {@link String[]} consisting the configuration which is given by this {@link WorkScreenConfig}.
     */
    public final String[] getContent()
    {
        // Readers of this array rely on the index order: 0 class name, 1 life cycle name, 2 text,
        // 3 side bar text, 4 menu structure, 5 image, 6 side bar image, 7 shortcut. Each call
        // builds a new array.
        return new String[] { sClassName, sLifeCycleName, sText, sSideBarText, sMenuStructure,
                sImage, sSideBarImage, sShortcut };
    }
}   // WorkScreenConfig
