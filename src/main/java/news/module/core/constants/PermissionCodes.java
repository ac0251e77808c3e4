package news.module.core.constants;

/**
 * Request codes of the runtime permissions the news module asks for.
 */
public class PermissionCodes {

    public static final int STORAGE_PERMISSION_REQUEST = 101;
}
