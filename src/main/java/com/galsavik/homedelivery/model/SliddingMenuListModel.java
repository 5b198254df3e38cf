/*
 * Describes one side-menu entry: an image reference stored as an Integer, a module name and a
 * fragment name.
 */
package com.galsavik.homedelivery.model;

public class SliddingMenuListModel {
    public String fragmentName;
    /**
     * The image field has no getter or setter, so callers use the public field directly.
     */
    public Integer image;
    public String moduleName;

    public SliddingMenuListModel() {
    }

    public String getFragmentName() {
        return this.fragmentName;
    }

    public String getModuleName() {
        return this.moduleName;
    }

    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * Sets all three fields at once. The no-argument constructor leaves all three null.
     */
    public SliddingMenuListModel(Integer image, String moduleName, String fragmentName) {
        this.image = image;
        this.moduleName = moduleName;
        this.fragmentName = fragmentName;
    }
}
