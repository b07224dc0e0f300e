/*
 * Names the module table, its content URI and its column list for the module rows of the last
 * login.
 */
package unnamed;

import android.net.Uri;

/**
 * The module table: one row per module or module group of the last login.
 */
public class ModuleContract {
    public static final String TABLE = "module";
    public static final Uri CONTENT_URI = AppProvider.uri(TABLE);
    /**
     * AppProvider.text gives the text columns, and two INTEGER columns are appended as raw SQL.
     * The leading comma joins them onto that list, so it must stay if columns are added.
     */
    public static final String SCHEMA = AppProvider.text("_module_id", "_module_name", "_module_client_name",
            "_module_icon_color", "_module_icon_path", "_module_icon_url", "_module_group_id", "_module_color",
            "_module_icon_name", "_module_is_group", "_module_tag_template_type", "_module_is_tag_list_enabled",
            "_module_is_filter_enabled", "_module_broadcast_tags") + ", _module_priority INTEGER, _module_unread INTEGER";
}
