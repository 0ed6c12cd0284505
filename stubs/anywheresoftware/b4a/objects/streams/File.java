// Stand-in for the B4A runtime's File: the app's folders (assets through the AssetManager, internal files dir) and text reading.
package anywheresoftware.b4a.objects.streams;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import anywheresoftware.b4a.BA;

public class File {
	private static final String ASSETS = "AssetsDir";

	public static String getDirAssets() {
		return ASSETS;
	}

	public static String getDirInternal() {
		return BA.applicationContext.getFilesDir().toString();
	}

	/** Opens a file of one of the folders; assets are looked up as named and in lower case. */
	public static InputStream openInput(String dir, String fileName) throws IOException {
		if (ASSETS.equals(dir)) {
			try {
				return BA.applicationContext.getAssets().open(fileName);
			} catch (IOException e) {
				return BA.applicationContext.getAssets().open(fileName.toLowerCase(BA.cul));
			}
		}
		return new FileInputStream(new java.io.File(dir, fileName));
	}

	public static String ReadString(String dir, String fileName) throws IOException {
		try (InputStream in = openInput(dir, fileName)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	public static anywheresoftware.b4a.objects.collections.List ReadList(String dir, String fileName) throws IOException {
		anywheresoftware.b4a.objects.collections.List l = new anywheresoftware.b4a.objects.collections.List();
		ArrayList<Object> lines = new ArrayList<Object>();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(openInput(dir, fileName), StandardCharsets.UTF_8))) {
			String line;
			while ((line = r.readLine()) != null)
				lines.add(line);
		}
		l.setObject(lines);
		return l;
	}

	/** Reads a properties file (key=value lines) into a Map, in the file's order. */
	public static anywheresoftware.b4a.objects.collections.Map ReadMap(String dir, String fileName) throws IOException {
		final anywheresoftware.b4a.objects.collections.Map m = new anywheresoftware.b4a.objects.collections.Map();
		m.Initialize();
		try (InputStreamReader r = new InputStreamReader(openInput(dir, fileName), StandardCharsets.UTF_8)) {
			new java.util.Properties() {
				private static final long serialVersionUID = 1L;

				@Override
				public synchronized Object put(Object key, Object value) {
					m.Put(key, value);
					return super.put(key, value);
				}
			}.load(r);
		}
		return m;
	}
}
