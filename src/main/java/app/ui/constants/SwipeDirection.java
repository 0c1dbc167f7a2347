package app.ui.constants;

// State for swiping direction
public enum SwipeDirection {

    TO_RIGHT(1), TO_LEFT(2);

    /**
     * Integer code for each swipe direction: TO_RIGHT is 1, TO_LEFT is 2.
     */
    public final int value;

    SwipeDirection(int value){
        this.value = value;
    }

}
