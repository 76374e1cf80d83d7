/*
 * One category from the archive config's categoryList: an id and its name.
 */
package lib.app.tool.bean.archive;

public class ArchiveCategory {
    public int id;
    public String name;
}
