package app.media;

/**
 * The agreement screen as the owner of the link spans; it declares no methods, the spans cast it
 * back to the screen.
 */
public interface PermissionCallback {
}
