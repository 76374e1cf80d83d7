package lib.common.tool.presenter.permission;

/**
 * The overlay screen's presenter: it answers through the binder in the screen's arguments.
 */
public class FloatingPermissionPresenter extends PermissionCheckPresenter {
}
