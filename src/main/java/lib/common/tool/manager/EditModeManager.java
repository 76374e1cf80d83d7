/*
 * One shared flag, so every reader sees the same value; the public field can be written directly
 * as well as through setEditMode.
 */
package lib.common.tool.manager;

/**
 * The one edit (batch delete) mode of my downloads.
 */
public class EditModeManager {
    private static final EditModeManager INSTANCE = new EditModeManager();
    public boolean editMode;

    public static EditModeManager getInstance() {
        return INSTANCE;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
