/*
 * Exposes a name, a package lookup that may throw AppInfoException, and Unicode blocks.
 */
package unnamed;

public interface ScriptDescriptor {
    String getName();

    Object getPackage() throws AppInfoException;

    Character.UnicodeBlock[] getScripts();
}
