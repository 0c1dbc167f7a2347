package tasks;

/** Something that follows the start and stop of the component it is registered with. */
public interface TaskListener {
}
