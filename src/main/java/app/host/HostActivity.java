package app.host;

/**
 * One of the roles the shared ConstantValue object takes on; no caller reaches it through this
 * type, so it declares nothing.
 */
public interface HostActivity {
}
