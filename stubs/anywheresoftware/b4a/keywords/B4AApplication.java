// Stand-in for the B4A runtime's B4AApplication: the app's label and version from the package manager.
package anywheresoftware.b4a.keywords;

import android.content.pm.PackageInfo;

import anywheresoftware.b4a.BA;

public class B4AApplication {
	private static PackageInfo info() {
		try {
			return BA.applicationContext.getPackageManager().getPackageInfo(BA.applicationContext.getPackageName(), 0);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String getLabelName() {
		return String.valueOf(BA.applicationContext.getApplicationInfo().loadLabel(BA.applicationContext.getPackageManager()));
	}

	public static String getVersionName() {
		return info().versionName;
	}

	@SuppressWarnings("deprecation")
	public static int getVersionCode() {
		return info().versionCode;
	}
}
