package tasks;

import java.util.ArrayDeque;

/** A queue of pending tasks; code that works on it holds its monitor. */
public final class TaskQueue extends ArrayDeque<Runnable> {
}
