package net.beltavik.borghi_italia_free;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Fetches the borghi images from the app's image server.
 */
public class ImageManager {

	private final String PATH_IMAGE_INTERNET = "http://images.example.com/";

	/** Writes fileName from the server to path; a file that can't be fetched leaves nothing there. */
	public void DownloadFromUrl(String fileName, String path) {
		File file = new File(path);
		try {
			// A missing file (404) throws here, before anything is written.
			InputStream in = new URL(PATH_IMAGE_INTERNET + fileName).openStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				// read returns -1 at the end, and with this buffer it never returns 0.
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} catch (IOException e) {
			// This deletes whatever is at path, including a file that was there before the call,
			// so no partial image is kept.
			file.delete();
			Log.d("ImageManager", "Error: " + e);
		}
	}
}
