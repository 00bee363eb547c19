/*
 * Dispatches on the intent action. Most actions only set preferences, schedule or cancel the
 * remove-ads alarm, send analytics or rebuild the map. The download action records the URL and
 * file name and hands the work to a background handler thread owned by this service. That handler
 * resolves the target file and starts an AsyncTask that fetches it over HTTP into a ".download"
 * side file, resuming with a Range request when the side file exists. Progress is shown in a
 * notification under a stored id; on success the side file is renamed to the target, and the
 * notification opens HomeActivity with the saved path.
 */
package com.dorvatec.spamcallblocker.pro;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.NotificationCompat;

import com.dorvatec.spamcallblocker.pro.activity.HomeActivity;
import com.dorvatec.spamcallblocker.pro.helper.AnalyticsSender;
import com.dorvatec.spamcallblocker.pro.helper.SettingsChangeNotifier;
import com.dorvatec.spamcallblocker.pro.prefs.CallUtils;
import com.dorvatec.spamcallblocker.pro.prefs.DebugLog;
import com.dorvatec.spamcallblocker.pro.prefs.SharedPrefs;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class SpamCallProDownloadService extends IntentService {
	private Looper looper;
	private DownloadHandler handler;
	/**
	 * The final path; partialFile is the same path with ".download" appended and receives the
	 * bytes until the rename in onPostExecute.
	 */
	private File targetFile;
	private File partialFile;
	private String downloadUrl;
	private String fileName;
	/**
	 * Static so other classes can read the path of the last completed download; it is null until
	 * one succeeds.
	 */
	public static String downloadedPath;
	private int notificationId;
	private DownloadTask downloadTask;
	private NotificationManager notificationManager;
	private NotificationCompat.Builder notificationBuilder;
	private Notification notification;

	public SpamCallProDownloadService(String name) {
		super(name);
	}
	public SpamCallProDownloadService() {
		super("DownloadService");
	}
	@Override
	public void onCreate() {
		super.onCreate();
		HandlerThread thread = new HandlerThread("DownloadService",
				Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();
		looper = thread.getLooper();
		handler = new DownloadHandler(looper);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// Stores the request and queues message 1, then returns without waiting; the transfer
		// continues on the handler thread and the AsyncTask.
		if ("download.action.example.spamcallblocker.pro.PromotionCallNSmsBlocker".equals(intent.getAction())) {
			downloadUrl = intent.getStringExtra("url");
			fileName = intent.getStringExtra("filename");
			// notification id from the current time
			notificationId = (int) Math.abs(System.currentTimeMillis());

			// Saves the next id, the current one plus one, in preferences.
			SharedPrefs.setNotifyId(this, notificationId + 1);
			handler.sendEmptyMessage(1);
		} else if ("android.action.example.spamcallblocker.pro.premium.added".equals(intent.getAction())) {

			SharedPrefs.setStrategicDialog(this,true);
		} else if ("android.action.example.spamcallblocker.pro.google.analytic.send".equals(intent.getAction())) {
			AnalyticsSender.getInstance()
					.send(this);
			
		} else if ("android.action.example.spamcallblocker.pro.banner.ads".equals(intent.getAction())) {			
			SharedPrefs.setAdsNeedsToShow(this,
					true);
			SharedPrefs.setBannerAdsEnabled(this, true);
		} else if ("android.action.example.spamcallblocker.pro.remove.ads".equals(intent.getAction())) {

			DebugLog.print("ACTION_REMOVE_ADS");

			// A count of up to 24 keeps the remove-ads dialog on and re-arms the alarm 7200000 ms
			// (two hours) later; above 24 turns the dialog off and cancels the alarm.
			final int removeCount = SharedPrefs.getRemoveAdsHour(this);
			if (removeCount <= 24) {
				SharedPrefs.setRemoveAdsDialog(this, true);
				CallUtils.scheduleRemoveAds(this, 7200000L);
			} else {
				SharedPrefs.setRemoveAdsDialog(this, false);
				CallUtils.cancelRemoveAds(this);
			}

		} else if ("android.action.example.spamcallblocker.pro.like.stop".equals(intent.getAction())) {

			DebugLog.print("ACTION_LIKE_TOGGLE_STOP");
			SharedPrefs.setLikeMenu(this,false);
		} else if ("android.action.example.spamcallblocker.pro.create.map".equals(intent.getAction())) {

			DebugLog.print("ACTION_CREATE_MAP");

			SettingsChangeNotifier.getInstance()
					.createMap(this);

		}

	}

	/**
	 * Runs on the HandlerThread created in onCreate. Only message 1 is handled, and it reads the
	 * URL and name fields set by onHandleIntent.
	 */
	private final class DownloadHandler extends Handler {

		public DownloadHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {

				// A name containing a slash or backslash, or equal to "." or "..", stops the
				// download before any file is resolved.
				if (!isPlainFileName(fileName)) {
					return;
				}
				targetFile = CallUtils.getDownloadFile(downloadUrl, fileName);
				if (targetFile != null) {
					partialFile = new File(targetFile + ".download");
					setupNotification();
					startDownload();
				}
			}
		}
	}

	/**
	 * Accepts null and any single path segment. For example, "list.txt" passes, while
	 * "../list.txt" and "a\b" are rejected.
	 */
	private static boolean isPlainFileName(String name) {
		if (name == null) {
			return true;
		}
		return name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& !name.equals(".") && !name.equals("..");
	}

	/**
	 * The builder is kept in a field so progress updates and the final message reuse the same
	 * title and icon.
	 */
	private void setupNotification() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationBuilder = new NotificationCompat.Builder(
				this);
		notificationBuilder.setContentTitle(fileName).setContentText("Download in progress")
				.setSmallIcon(R.drawable.push_icon).setTicker("Downloading...");

		notificationBuilder.setAutoCancel(true);

	}

	/**
	 * Cancels a task still held in the field before starting the new one, so the field always
	 * tracks the latest task.
	 */
	private void startDownload() {
		if (downloadTask != null) {
			downloadTask.cancel(true);
			downloadTask = null;
		}
		downloadTask = new DownloadTask();
		notification = notificationBuilder.build();
		downloadTask.execute();
	}

	public class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
		private RandomAccessFile output;
		private HttpResponse response;
		private AndroidHttpClient httpClient;
		private long totalBytes;
		private long downloadedBytes;
		private HttpGet request;

		/**
		 * Returns true when the target is already complete or the transfer finishes. It returns
		 * false on a non-200 first response, an unexpected resume status, too little free storage,
		 * a lost network or any exception.
		 */
		protected Boolean doInBackground(Void... params) {
			try {
				httpClient = AndroidHttpClient
						.newInstance("DownloadTaskUtil");
				request = new HttpGet(downloadUrl);
				response = httpClient.execute(request);
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					return false;
				}

				// Length from the first, full response; it stays the total even after a ranged
				// request, and is negative when the server does not send one.
				totalBytes = response.getEntity().getContentLength();
				// A target that already exists with exactly the advertised length counts as done,
				// and nothing is downloaded.
				if (targetFile.exists() && (totalBytes == targetFile.length())) {
					return true;
				}

				// Resuming from a 4000-byte side file sends "Range: bytes=4000-" on a fresh
				// client. A 206 response continues at offset 4000. A 200 means the whole body
				// follows, so the side file is deleted and the count restarts at 0. Any other
				// status fails.
				if (partialFile.exists()) {

					request.addHeader("Range", "bytes="
							+ (partialFile.length()) + "-");
					downloadedBytes = partialFile.length();
					httpClient.close();
					httpClient = AndroidHttpClient
							.newInstance("DownloadTaskUtil");
					response = httpClient.execute(request);
					// a server that ignores the range sends the whole file again
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						downloadedBytes = 0;
						partialFile.delete();
					} else if (response.getStatusLine().getStatusCode() != HttpStatus.SC_PARTIAL_CONTENT) {
						return false;
					}
				}

				long availableStorage = CallUtils.getAvailableStorage();
				// Compares only the remaining bytes with free space; for example, a total of 10000
				// with 4000 already saved needs 6000 free.
				if ((totalBytes - partialFile.length()) > availableStorage) {
					return false;
				}

				output = new ProgressFile(partialFile, "rw");
				publishProgress(0, (int) totalBytes);

				InputStream inputStream = response.getEntity().getContent();
				if (inputStream == null || output == null) {
					return false;
				}
				final int BUFFER_SIZE = 1024 * 16;
				byte[] buffer = new byte[BUFFER_SIZE];
				BufferedInputStream bis = new BufferedInputStream(inputStream,
						BUFFER_SIZE);

				try {
					int n = 0;
					// Seeks to the end so new bytes are appended after those already in the side
					// file; a new or deleted file starts at offset 0.
					output.seek(output.length());
					while ((n = inputStream.read(buffer)) != -1) {
						output.write(buffer, 0, n);
						// Connectivity is checked after every chunk, and the task fails as soon as
						// no network is reported, leaving the side file for a later resume.
						if (!CallUtils.isNetworkAvailable(SpamCallProDownloadService.this)) {
							return false;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				} finally {
					output.close();
					bis.close();
					inputStream.close();
				}
			} catch (Exception e) {
				return false;
			}
			return true;
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * update[0] counts only the bytes written in this run, so the bytes saved earlier are
		 * added back. For example, 4000 resumed plus 3000 written of 10000 gives 70 percent.
		 * Exceptions such as division by a zero total are swallowed, so a progress update never
		 * ends the task.
		 */
		protected void onProgressUpdate(Integer... update) {
			super.onProgressUpdate(update);
			try {
				int percentComplete = (int) ((update[0] + downloadedBytes) * 100 / totalBytes);

				notificationBuilder.setProgress(100, percentComplete, false);
				notification = notificationBuilder.build();
				notificationManager.notify(notificationId, notification);
			} catch (Exception e) {

			}
		}

		/**
		 * Closes the client, renames the side file to the target on success, and replaces the
		 * progress notification under the same id.
		 */
		protected void onPostExecute(final Boolean success) {
			super.onPostExecute(success);
			if (httpClient != null) {
				httpClient.close();
				httpClient = null;
			}
			String text = "";

			if (success) {
				partialFile.renameTo(targetFile);
				text = getResources().getString(R.string.download_complete);
			} else {
				text = getResources().getString(R.string.error_download);
			}

			notificationBuilder.setContentText(text).setProgress(0, 0, false);
			notification = notificationBuilder.build();

			// On success the notification opens HomeActivity with the trimmed path under "url" and
			// type "2". FLAG_UPDATE_CURRENT lets a later download's extras replace these in the
			// pending intent with request code 0.
			if (success) {
				Intent myIntent = new Intent(SpamCallProDownloadService.this,
						HomeActivity.class);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				downloadedPath = targetFile.getPath();
				myIntent.putExtra("url", downloadedPath.trim());
				myIntent.putExtra("type", "2");

				PendingIntent intent = PendingIntent.getActivity(
						SpamCallProDownloadService.this, 0, myIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				NotificationCompat.Builder builder = new NotificationCompat.Builder(
						SpamCallProDownloadService.this);
				builder.setContentTitle(getString(R.string.download_complete))
						.setContentText(getResources().getString(R.string.click_to_view))
						.setSmallIcon(R.drawable.push_icon).setContentIntent(intent);
				notification = builder.build();
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			}
			notificationManager.notify(notificationId, notification);
		}

		/**
		 * Counts bytes written through this file in the current run only, starting at 0 for each
		 * task, and publishes that count after every write.
		 */
		private final class ProgressFile extends RandomAccessFile {
			private int bytesWritten = 0;

			public ProgressFile(File file, String method)
					throws FileNotFoundException {
				super(file, method);
			}

			@Override
			public void write(byte[] buffer, int offset, int length)
					throws IOException {
				super.write(buffer, offset, length);
				bytesWritten += length;
				publishProgress(bytesWritten);
			}
		}
	}

	/**
	 * The AsyncTask runs on its own thread, so quitting this looper does not stop a transfer that
	 * is already under way.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// quits after the download message that is already queued
		handler.post(new Runnable() {
			@Override
			public void run() {
				looper.quit();
			}
		});
	}

}
