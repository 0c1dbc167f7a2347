package j3;

/** A pooled object that can be handed back to its pool once it is no longer in use. */
public interface k_2 {

    /** Returns this object to its pool. */
    void offer();
}
