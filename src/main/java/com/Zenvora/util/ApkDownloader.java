package com.Zenvora.util;

import android.os.Handler;

import com.Zenvora.model.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

/**
 * 一个单例的下载器，按队列依次下载APK，通过handler通知进度
 */
public final class ApkDownloader implements Runnable {
	private ArrayList queue = new ArrayList();
	private DownloadEntry currentEntry;
	private Handler handler;
	private boolean cancelled = false;
	private static ApkDownloader instance;
	
	/**
	 * Titles joined by "-". Example: enqueueing "A" then "B" gives "A-B-", and starting A leaves
	 * "B-". replace drops every match, so duplicate titles all go at once.
	 */
	private String queuedIds = "";

	public static ApkDownloader getInstance() {
		if (instance == null) {
			instance = new ApkDownloader();
		}

		return instance;
	}
	
	FileOutputStream output;
	
	/**
	 * Returns false only when free space is too low, which stops the queue; other failures send -2
	 * and return true.
	 */
	private boolean downloadFile(String url, String name, int totalBytes) {
		cancelled = false;
		
		// Closes the stream left open by the previous download.
		if(output != null) {
			try {
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		String sdcard = ".yoo";
		String baseDir = AppHelper.getExternalStoragePath()
				+ File.separator + sdcard;
		String localUrl = baseDir + File.separator + name + ".apk";

		try {
			File file = new File(localUrl);
			// Canonical paths stop a name such as "../x" from writing outside the base folder.
			if (!isInsideFolder(new File(baseDir), file)) {
				throw new IOException("Invalid file name: " + name);
			}

			HttpGet get = new HttpGet(url);
			// Resumes from the bytes already on disk: the file is opened for appending when the
			// server sends that range (206), and written anew when it sends the whole file (200).
			// Example: 1000 bytes present and totalBytes 5000 give "bytes=1000-5000".
			get.addHeader(new BasicHeader("Range", "bytes=" + file.length() + "-" + totalBytes));
			HttpResponse response;

			response = new DefaultHttpClient().execute(get);
			int status = response.getStatusLine().getStatusCode();
			if (status != 200 && status != 206) {
				throw new IOException("HTTP " + status);
			}
			
			if(totalBytes > AppHelper.getExternalFreeSpace()) {
				handler.sendEmptyMessage(-1);
				return false;
			}

			// One percent of the file, e.g. 123.45 for totalBytes 12345.
			float part = totalBytes / 100f;
			InputStream input = response.getEntity().getContent();
			output = new FileOutputStream(file, status == 206);
			
			byte[] b = new byte[256];
			long downloaded = file.length();
			int total = 0;
			int lastProcess = -1;
			
			// Progress counts the chunk just read, so the last one sends 100; it is sent only when it changes.
			while((total = input.read(b)) != -1) {
				if(cancelled) {
					// The "-1" message marks a user cancel, so the catch sends no -2.
					throw new Exception("-1");
				}
				
				downloaded += total;
				int process = Math.round(downloaded / part);
				
				if(process != lastProcess) {
					handler.sendEmptyMessage(process);
					lastProcess = process;
				}

				output.write(b, 0, total);
			}
		} catch (Exception e) {
			// not download process canceled by user
			if(!"-1".equals(e.getMessage())) {
				handler.sendEmptyMessage(-2);
			}
		}
		
		return true;
	}

	/**
	 * A trailing separator is added so that "/a/.yoo2/x" is not accepted as inside "/a/.yoo".
	 */
	private static boolean isInsideFolder(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	public final ApkDownloader setHandler(Handler handler) {
		this.handler = handler;
		return instance;
	}

	public final void enqueue(DownloadTask task) {
		queue.add(new DownloadEntry(this, task));
		
		queuedIds += (task.title + "-");
	}

	/**
	 * Affects only the current file; downloadFile clears the flag, so later entries still run.
	 */
	public final void cancel() {
		cancelled = true;
	}

	public final String getCurrentName() {
		return currentEntry == null ? "" : currentEntry.name;
	}
	
	public final String getQueueKeys() {
		return queuedIds.toString();
	}

	@Override
	public final void run() {
		// Size is read again on every pass, so entries enqueued during the run are picked up.
		// Handler codes: 201 start, 202 done, 0 to 100 progress, -1 no space, -2 error.
		for (int i = 0; i < queue.size(); i++) {
			currentEntry = (DownloadEntry)queue.get(i);
			queuedIds = queuedIds.replace(currentEntry.name + "-", "");
			
			// notify that a download starts
			handler.sendEmptyMessage(201);
			
			// new download task
			if (!downloadFile(currentEntry.item.id, currentEntry.name, currentEntry.item.totalBytes)) {
				break;
			}

			currentEntry.name = "";
		}
		
		// download queue finished
		queue.clear();
		handler.sendEmptyMessage(202);
	}
}
