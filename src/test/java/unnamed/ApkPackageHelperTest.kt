/*
 * Checks ApkPackageHelper against Robolectric's package manager: a package installed through the
 * shadow is reported, and unknown or empty names are not. Without the platform's scan list, both
 * the scan paths and the path lookup come back null.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageInfo
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class ApkPackageHelperTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun installedPackageIsFoundAndUnknownOrEmptyNamesAreNot() {
        // Only a PackageInfo is registered with the shadow package manager; no APK file is
        // involved.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.recalled" })

        assertTrue(ApkPackageHelper.isPackageInstalled(context, "com.example.recalled"))
        assertFalse(ApkPackageHelper.isPackageInstalled(context, "com.example.absent"))
        assertFalse(ApkPackageHelper.isPackageInstalled(context, ""))
    }

    @Test
    fun withoutThePlatformScanListNoInstalledPathIsFound() {
        assertNull(ApkPackageHelper.getScanInstallPaths())
        // Robolectric gives each test a fresh package manager, so the package installed in the
        // other test is not present here.
        assertNull(ApkPackageHelper.findInstalledPathByPackage(context, "com.example.recalled"))
    }
}
