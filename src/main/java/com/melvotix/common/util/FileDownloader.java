/*
 * Downloads a URL into a folder under a given file name through OkGo, passing the saved file,
 * percent progress and failure to an optional DownloadListener. All three entry points use the
 * same callback logic. fetch and download create the folder before the request, while
 * downloadToFile passes the folder's absolute path to OkGo without creating it. The tag is handed
 * to OkGo so requests can be grouped and cancelled by tag. A null listener still lets the download
 * run, but nothing is notified.
 */
package com.melvotix.common.util;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;

public class FileDownloader {
	/**
	 * Receives the saved file, the failure cause, or an integer percentage of bytes received.
	 */
	public interface DownloadListener {
		void onSuccess(File f);
		void onFailure(Throwable t);
		void onProgress(int progress);
	}

	public static void fetch(String tag, String folder, String fileName, String url, DownloadListener listener) {
		File file = new File(folder);
		// mkdirs also creates any missing parent folders.
		if (!file.exists()) {
			file.mkdirs();
		}
		OkGo.<File>get(url).tag(tag).execute(new FileCallback(folder, fileName) {
			@Override
			public void onSuccess(Response<File> response) {
				if (listener != null) {
					listener.onSuccess(response.body());
				}
			}

			@Override
			public void downloadProgress(Progress progress) {
				if (listener != null) {
					// Multiplying by 100 before dividing keeps the integer division from
					// truncating to 0. For example, 512 of 2048 bytes gives 51200 / 2048 = 25.
					int percent = (int) (progress.currentSize * 100 / progress.totalSize);
					LogUtils.log("下载进度--->" + percent);
					listener.onProgress(percent);
				}
			}

			@Override
			public void onError(Response<File> response) {
				// FileCallback's own error handling runs before the failure is logged and passed
				// to the listener.
				super.onError(response);
				Throwable t = response.getException();
				LogUtils.log("下载失败--->" + t);
				if (listener != null) {
					listener.onFailure(t);
				}
			}
		});
	}

	/**
	 * Instance method that takes the folder as a File. Unlike fetch and download, it does not
	 * create the folder first.
	 */
	public void downloadToFile(String tag, File folder, String fileName, String url, DownloadListener listener) {
		OkGo.<File>get(url).tag(tag).execute(new FileCallback(folder.getAbsolutePath(), fileName) {
			@Override
			public void onSuccess(Response<File> response) {
				if (listener != null) {
					listener.onSuccess(response.body());
				}
			}

			@Override
			public void downloadProgress(Progress progress) {
				if (listener != null) {
					int percent = (int) (progress.currentSize * 100 / progress.totalSize);
					LogUtils.log("下载进度--->" + percent);
					listener.onProgress(percent);
				}

			}

			@Override
			public void onError(Response<File> response) {
				super.onError(response);
				Throwable t = response.getException();
				LogUtils.log("下载失败--->" + t);
				if (listener != null) {
					listener.onFailure(t);
				}
			}
		});
	}

	/**
	 * Does the same as the static fetch, but is called on an instance.
	 */
	public void download(String tag, String folder, String fileName, String url, DownloadListener listener) {
		File file = new File(folder);
		if (!file.exists()) {
			file.mkdirs();
		}
		OkGo.<File>get(url).tag(tag).execute(new FileCallback(folder, fileName) {
			@Override
			public void onSuccess(Response<File> response) {
				if (listener != null) {
					listener.onSuccess(response.body());
				}
			}

			@Override
			public void downloadProgress(Progress progress) {
				if (listener != null) {
					int percent = (int) (progress.currentSize * 100 / progress.totalSize);
					LogUtils.log("下载进度--->" + percent);
					listener.onProgress(percent);
				}
			}

			@Override
			public void onError(Response<File> response) {
				super.onError(response);
				Throwable t = response.getException();
				LogUtils.log("下载失败--->" + t);
				if (listener != null) {
					listener.onFailure(t);
				}
			}
		});
	}
}
