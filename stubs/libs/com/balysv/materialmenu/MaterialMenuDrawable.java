// Stand-in for the material-menu library's MaterialMenuDrawable (com.balysv.materialmenu): only its
// icon states are used; MaterialMenuView draws the icon itself.
package com.balysv.materialmenu;

public final class MaterialMenuDrawable {

    private MaterialMenuDrawable() {
    }

    /**
     * ARROW is the back icon; BURGER_ARROW names the transition from the burger (three bars) to
     * the arrow.
     */
    public enum IconState {
        ARROW, BURGER_ARROW
    }
}
