package lib.common.tool.view.permission;

/**
 * The overlay permission screen.
 */
public interface FloatingPermissionView {
}
