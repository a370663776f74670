/*
 * Stand-in for tellh.com.recyclertreeview_lib.LayoutItemType (RecyclerTreeView, not served by
 * Maven): node content that names the row layout it is shown with.
 */
package tellh.com.recyclertreeview_lib;

public interface LayoutItemType {
    int getLayoutId();
}
