/*
 * Returns a named GIF from the app's GIF folder, downloading it there only when no file of that
 * name exists yet.
 */
package com.melvotix.common.util;

import java.io.File;

import com.melvotix.common.AppState;
import com.melvotix.common.callback.ValueCallback2;

public class GifLoader {
	public static void loadGif(String name, String url, ValueCallback2<File> callback) {
		// Without a callback nothing is done, not even the download.
		if (callback == null) {
			return;
		}
		File folder = new File(AppState.gifDir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File f = new File(folder, name);
		// An existing file is handed back at once, with no network request.
		if (f.exists()) {
			callback.onValue(f);
		} else {
			new FileDownloader().downloadToFile("downloadGif", folder, name, url, new FileDownloader.DownloadListener() {
				@Override
				public void onSuccess(File f) {
					callback.onValue(f);
				}

				@Override
				public void onFailure(Throwable t) {
					// Failure is reported as a null value, so callers must check for null.
					callback.onValue(null);
				}

				@Override
				public void onProgress(int progress) {

				}
			});
		}
	}
}
