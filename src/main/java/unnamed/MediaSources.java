package unnamed;

import com.javaground.android.AndroidBridgeActivity;

import java.io.File;
import java.io.InputStream;

public class MediaSources
{
	private static String[] mimeTypes = new String[] {
		"audio/x-ms-wma",
		"audio/amr",
		"audio/midi",
		"audio/x-wav",
		"audio/sp-midi",
		"audio/mpeg"
	};
	
	private static String[] schemes = new String[] {
		"apk",
		"file"
	};
	
	/**
	 * Shared numbering for every player created; initCache resets it to 0, so the first streams
	 * become media0.tmp, media1.tmp and so on.
	 */
	private static int nextId;
	private static File cacheDir;
	
	public static MediaPlayer2 createFromStream(InputStream istream, String contentType) {
		// The directory is created on demand, because initCache empties it and clearCache may
		// remove it.
		if(!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		
		int id = nextId++;
		File outFile = new File(cacheDir, "media" + id + ".tmp");
		
		try {
			// A failed copy is ignored, and a FileTask is still returned for the path.
			FileUtils.saveToFile(istream, outFile);
		}
		catch(Exception e) {
		}
		
		return new FileTask(outFile.getPath(), contentType, id, true);
	}
	
	// deletes the files directly inside the directory, then the directory itself
	private static void deleteDirectory(File directory) {
		if (directory.isDirectory())
		{
			File[] sourceFiles = directory.listFiles();
			for(File file : sourceFiles)
			{
				file.delete();
			}
			
			directory.delete();
		}
	}
	
	public static void initCache(String appName, String version) {
		nextId = 0;
		AndroidBridgeActivity activity = AppActivity.getActivity();
		// Resulting path: the app cache directory, then the sanitized version, then media; appName
		// is not used.
		String subPath = "/" + FileUtils.sanitizeName(version) + "/media";
		cacheDir = new File(activity.getCacheDir() + subPath);
		// Files left from earlier use are deleted before numbering starts again at 0.
		clearCacheDir();
	}
	
	public static void clearCache() {
		clearCacheDir();
	}

	private static void clearCacheDir() {
		deleteDirectory(cacheDir);
	}
	
	public static MediaPlayer2 open(String locator) {
		String prefix = locator.substring(0, Math.min(7, locator.length())).toLowerCase();
		String extension = FileUtils.getFileExtension(locator);
		String path;
		FileTask resourceTask = null;
		
		if(prefix.startsWith("file://")) {
			path = locator.substring("file://".length());
		}
		else if(prefix.startsWith("http://")) {
			path = locator;
		}
		else if(prefix.startsWith("rtsp://")) {
			path = locator;
		}
		else {
			// anything else is looked up as a raw resource of the package
			String name = locator;
			if (prefix.startsWith("apk://")) {
				name = locator.substring("apk://".length());
			}
			
			if (name.startsWith("/")) {
				name = name.substring(1);
			}
			
			if (name.startsWith("res/raw/")) {
				name = name.substring("res/raw/".length());
			}
			
			int dot = name.indexOf('.');
			path = (dot >= 0 ? name.substring(0, dot) : name).toLowerCase();
			AndroidBridgeActivity activity = AppActivity.getActivity();
			// Android's getIdentifier returns 0 when no raw resource has that name.
			int resourceId = activity.getResources().getIdentifier(path, "raw", activity.getPackageName());
			resourceTask = new FileTask(resourceId, extension, nextId++);
		}
		
		// Path-based tasks pass false as the last argument, while stream copies pass true.
		return resourceTask == null ? new FileTask(path, extension, nextId++, false) : resourceTask;
	}
}
