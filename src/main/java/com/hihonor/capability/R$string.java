/*
 * Holds fixed integer resource identifiers for the string resources that describe a bundled
 * library's metadata: author, websites, open-source flag, description, name, version, license and
 * repository links. Callers pass these to resource lookups, and the private constructor keeps the
 * class from being instantiated.
 */
package com.hihonor.capability;

public final class R$string {
    public static final int library_android_database_sqlcipher_author = 2080833550;
    public static final int library_android_database_sqlcipher_authorWebsite = 2080833551;
    public static final int library_android_database_sqlcipher_isOpenSource = 2080833552;
    public static final int library_android_database_sqlcipher_libraryDescription = 2080833553;
    public static final int library_android_database_sqlcipher_libraryName = 2080833554;
    public static final int library_android_database_sqlcipher_libraryVersion = 2080833555;
    public static final int library_android_database_sqlcipher_libraryWebsite = 2080833556;
    public static final int library_android_database_sqlcipher_licenseLink = 2080833557;
    public static final int library_android_database_sqlcipher_repositoryLink = 2080833558;

    private R$string() {
    }
}
