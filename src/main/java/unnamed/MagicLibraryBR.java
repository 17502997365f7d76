package unnamed;

/**
 * The binding variable ids of the magic library's settings layout (MagicLibrarySettingsBinding).
 */
public class MagicLibraryBR {
    public static final int _all = 0;

    public static final int settingsViewModel = 1;
}
