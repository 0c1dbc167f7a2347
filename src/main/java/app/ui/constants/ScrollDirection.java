/*
 * Gives four scroll directions the codes 1 to 4, each ordinal plus one.
 */
package app.ui.constants;

// State for scrolling direction
public enum ScrollDirection {

    LEFT_TO_RIGHT(1), RIGHT_TO_LEFT(2), TOP_TO_BOTTOM(3), BOTTOM_TO_END(4);

    public final int value;

    ScrollDirection(int value){
        this.value = value;
    }

}
