/*
 * Replays API calls and statistics reports that were queued in local content-provider tables while
 * offline, then reschedules itself, but only when an access token is stored and the network is up.
 * onHandleIntent sets the shared context field and then runs processPendingRequests and
 * uploadPendingStatistics. processPendingRequests sends up to 20 queued rows, multipart rows
 * through postMultipartRequest and all others through sendJsonRequest; uploadPendingStatistics
 * posts up to 200 report rows in two bulk batches. Each server response decides the row's fate: it
 * is deleted, its retry count is raised, or it is left for the next run. An optional logOut extra
 * also logs the user out and wipes cached directories.
 */
package com.application.ui.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.application.R;
import com.application.beans.OfflineReport;
import com.application.ui.activity.SplashActivity;
import com.application.utils.ApplicationLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.FilePaths;
import unnamed.ApiRequestTask;
import unnamed.HttpHelper;
import androidx.core.app.NotificationCompat;
import unnamed.NotificationFlags;
import unnamed.AppUtils;
import com.google.gson.JsonElement;
import unnamed.ReportContract;
import unnamed.AppLog;
import unnamed.SyncContract;
import com.google.gson.JsonParser;
import unnamed.RequestBuilder;
import unnamed.SyncScheduler;
import unnamed.UiUtils;
import unnamed.SessionManager;

/**
 * IntentService delivers intents one at a time to onHandleIntent on a worker thread, so the sync
 * steps below never run concurrently within this service.
 */
public class OfflineSyncService extends IntentService {

	public static final String TAG = OfflineSyncService.class.getSimpleName();
	/**
	 * Set only inside onHandleIntent once the token and network checks pass; every helper that
	 * uses the content resolver or sends a broadcast dereferences it, so those helpers must not
	 * run before onHandleIntent has assigned it.
	 */
	public Context context;

	public OfflineSyncService() {
		super("OfflineSyncService");

	}

	@Override
	public void onCreate() {
		AppLog.debug(TAG, "onCreate()");
		super.onCreate();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// On Android O and later the service is promoted to the foreground with the silent
			// notification built below, so the system keeps it running while it syncs.
			startForeground(21125, createSyncNotification());

		}
	}

	@Override
	public void onHandleIntent(Intent intent) {
		AppLog.debug(TAG, "onHandleIntent()");
		try {
			String accessToken = ApplicationLoader.getInstance().getPreferences().getAccessToken();
			// When there is no token or no network, nothing runs, including the reschedule at the
			// end, so the caller must start the service again later.
			if (!TextUtils.isEmpty(accessToken)
					&& AppUtils.isNetworkAvailable()) {
				context = ApplicationLoader.getApplicationInstance()
						.getApplicationContext();
				// Each phase has its own try block, so a failure while replaying queued requests
				// does not stop the statistics upload.
				try {
					processPendingRequests();
				} catch (Exception e) {
					AppLog.error(TAG, e);
				}
				try {
					uploadPendingStatistics();
				} catch (Exception e) {
					AppLog.error(TAG, e);
				}
				if (intent != null) {
					AppLog.debug(TAG, "onHandleIntent() / intent is not null");
					// A missing extra defaults to false, so a plain sync never logs the user out.
					boolean isToLogOutUser = intent.getBooleanExtra("logOut",
							false);
					AppLog.debug(TAG, "onHandleIntent() isToLogOutUser "
							+ isToLogOutUser);
					if (isToLogOutUser) {
						// logOutUser only starts an asynchronous request and returns, so the cache
						// is cleared before the logout response arrives.
						logOutUser();
						clearCachedFiles();
					}

				} else {
					AppLog.debug(TAG, "onHandleIntent() / intent is null");
				}
				// Only reached on the token-and-network path, after both sync phases and any
				// logout have been started.
				SyncScheduler.schedule(getApplicationContext());
			}
		} catch (Exception e) {
			AppLog.error(TAG, e);
		}
	}

	/**
	 * Post multi part request.
	 *
	 * @param data        the data
	 * @param requestUrl  the request url
	 * @param recordId the _id
	 */
	public final void postMultipartRequest(final String data,
									  final String requestUrl, final String recordId) {
		try {
			String responseString = "";
			HttpClient client = null;
			String FILEPATH = null;
			BasicHttpParams httpParameters = new BasicHttpParams();
			// 15 * 60000 = 900000 ms, a 15-minute connection timeout, which suits large file
			// uploads.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 15 * 60000);
			client = new DefaultHttpClient(httpParameters);
			HttpResponse response = null;
			HttpPost post = new HttpPost(requestUrl);
			// The bearer header uses the preference returned by getCbValue, while the accessToken
			// form part below uses getAccessToken.
			String accessToken = ApplicationLoader.getInstance().getPreferences()
					.getCbValue();
			post.addHeader("Authorization", "Bearer " + accessToken);
			post.addHeader("ApplicationID", "com.example.app");
			post.addHeader("ApplicationVersion",
					"3.7.1");
			post.addHeader("Platform", "Android");

			MultipartEntity params = new MultipartEntity();
			try {
				params.addPart("accessToken",
						new StringBody(ApplicationLoader.getInstance().getPreferences().getAccessToken()));
				params.addPart("EmployeeEmailAddress", new StringBody(
						ApplicationLoader.getInstance().getPreferences().getUserEmailAddress()));
				params.addPart("EmployeeID",
						new StringBody(ApplicationLoader.getInstance().getPreferences().getUserId()));

				// Keys containing "File" carry a file path
				boolean filePathIsNullOrNotExists = true;
				// Params are separated by semi-colon(;), each one as
				// comma(,) separated key and value
				String[] parameters = data.split(";");
				for (int j = 0; j < parameters.length; j++) {
					AppLog.debug(TAG, parameters[j]);
					String[] paramsWithValue = parameters[j].split(",", 2);
					// The contains check is case-sensitive, while equalsIgnoreCase additionally
					// matches a key spelled exactly "file" in any case; a matching key needs a
					// comma and a path after it.
					if (paramsWithValue[0].equalsIgnoreCase("File")
							|| paramsWithValue[0].contains("File")) {
						// FILEPATH keeps the path of the last file-like key, and that path is the
						// one deleted after a successful upload.
						FILEPATH = paramsWithValue[1];
						if (!TextUtils.isEmpty(FILEPATH)) {
							File file = new File(FILEPATH);
							// A path that is empty or does not exist on disk is skipped silently,
							// and the request is then sent only if some other file key resolved to
							// a real file.
							if (file.exists()) {
								filePathIsNullOrNotExists = false;
								params.addPart(paramsWithValue[0], new FileBody(
										new File(FILEPATH)));
							}
						}
					} else {
						// A pair without a comma is still sent, with an empty string as its value.
						String value = paramsWithValue.length > 1 ? paramsWithValue[1]
								: null;
						if (TextUtils.isEmpty(value))
							value = "";
						params.addPart(paramsWithValue[0], new StringBody(value));
					}
				}

				// With no file attached, nothing is sent and deleteSyncedRecord is not reached, so
				// the row stays queued and is picked up again on the next run.
				if (filePathIsNullOrNotExists) {
					return;
				}

				post.setEntity(params);
				response = client.execute(post);
				HttpEntity httpEntity = response.getEntity();
				int responseCode = response.getStatusLine().getStatusCode();
				// Any status other than 200 leaves responseString empty, which makes
				// deleteSyncedRecord keep both the row and the file.
				if (responseCode == 200)
					responseString = EntityUtils.toString(httpEntity);

			} catch (ClientProtocolException e) {
				AppLog.error(TAG, e);
			} catch (IOException e) {
				AppLog.error(TAG, e);
			} catch (Exception e) {
				AppLog.error(TAG, e);
			}
			// Runs after the inner catches, so the connection manager is shut down even when
			// execute fails.
			client.getConnectionManager().shutdown();
			AppLog.debug(TAG, "Request:: " + data + " Response:: " + responseString);
			deleteSyncedRecord(responseString, recordId, FILEPATH);

		} catch (Exception e) {
			AppLog.error(TAG, e);
		}
	}

	/**
	 * Send json request.
	 *
	 * @param url the url
	 * @param data the data
	 * @param requestType the request type
	 * @param recordId request table _id
	 * @param count the count
	 */
	public final void sendJsonRequest(String url, String data, int requestType,
								 String recordId, int count) {
		try {
			JsonParser parser = new JsonParser();
			// Parsing with Gson only decides whether the stored body is an object or an array; any
			// other JSON value sends nothing and leaves the row unchanged.
			JsonElement element = parser.parse(data);
			String responseString = "";
			if (element.isJsonObject()) {
				responseString = HttpHelper.request(requestType, url, new JSONObject(data),
						TAG,null,null);
				if (!AppUtils.isSuccess(responseString)) {
					// A handled error response deletes the row only once it has been retried at
					// least once. Example: count 0 leads to incrementSyncCount, which stores 1,
					// and on the next run count 1 leads to deletion. Other failures raise the
					// count only while the network is up.
					if (AppUtils.isHandledResponse(responseString) && count > 0) {
						deleteSyncRecord(responseString, recordId, true);
					} else if (AppUtils.isNetworkAvailable()) {
						incrementSyncCount(recordId, count);
					}
				} else {
					// On success the row is deleted; isBulk false makes deleteSyncRecord check the
					// response for success again before deleting.
					deleteSyncRecord(responseString, recordId, false);
				}
			} else if (element.isJsonArray()) {
				responseString = HttpHelper.sendJsonArrayRequest(requestType, url, new JSONArray(data),
						TAG,null,null);
				if (!AppUtils.isSuccess(responseString)) {
					// Same retry rule as the object branch, applied to array bodies.
					if (AppUtils.isHandledResponse(responseString) && count > 0) {
						deleteSyncRecord(responseString, recordId, true);
					} else if (AppUtils.isNetworkAvailable()) {
						incrementSyncCount(recordId, count);
					}
				} else {
					deleteSyncRecord(responseString, recordId, false);
				}
			}
			AppLog.debug(TAG, "Request:: " + data + " :: " + url + " Response:: "
					+ responseString);
		} catch (Exception e) {
			AppLog.error(TAG, e);
		}
	}

	/**
	 * Send bulk statistics.
	 *
	 * @param requestUrl    the request url
	 * @param data          the data
	 * @param requestType   the request type
	 * @param listOfReports the list of reports
	 */
	public final void sendBulkStatistics(String requestUrl, String data,
									int requestType, ArrayList<OfflineReport> listOfReports) {
		try {
			String responseString = HttpHelper.sendJsonArrayRequest(requestType, requestUrl,
					new JSONArray(data), TAG,null,null);
			// A successful or handled response deletes every report in the batch; any other
			// response keeps them all queued for the next run.
			if (AppUtils.isSuccess(responseString)
					|| AppUtils.isHandledResponse(responseString)) {
				deleteReports(responseString, listOfReports);
			}
		} catch (Exception e) {
			AppLog.error(TAG, e);
		}
	}

	public final void logOutUser() {
		try {
			if (ApplicationLoader.getInstance().getPreferences()
					.getNotificationUnreadCount() > 0) {
				// Resets the unread notification badge before logging out, but only when the
				// stored unread count is positive.
				NotificationFlags.setCount(0);
			}
			JSONObject jsonObject = RequestBuilder
					.buildBaseRequest();
			ApiRequestTask task = new ApiRequestTask(context,
					false, "", jsonObject, "https://app.example/api/logout", 2, TAG);
			// Uses the thread-pool executor when UiUtils reports support for it, so this call can
			// run in parallel with other AsyncTasks instead of on the serial default queue.
			if (UiUtils.supportsExecutor()) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null,
						null, null);
			} else {
				task.execute();
			}
			// The callback is registered after the task has started, so its result is only seen if
			// ApiRequestTask delivers it after this point.
			task.setResultCallback(new ApiRequestTask.ResultCallback() {

				@Override
				public void onResult(String output) {
					try {
						// Receivers listening for this action get logOut true after the session
						// has been reset and cleared, or logOut false together with the raw
						// response in the error extra.
						Intent checkIfToLogOutTheUserBroadCasIntent = new Intent(
								"com.application.ui.service.OfflineSyncService.checkIfToLogOutTheUser");

						if (AppUtils.isSuccess(output)) {
							ApplicationLoader.getInstance().getPreferences().resetSession();
							SessionManager.getInstance().clearSession();
							checkIfToLogOutTheUserBroadCasIntent.putExtra(
									"logOut", true);
						} else {
							checkIfToLogOutTheUserBroadCasIntent.putExtra(
									"logOut", false);
							checkIfToLogOutTheUserBroadCasIntent.putExtra(
									"error", output);
						}
						context.sendBroadcast(checkIfToLogOutTheUserBroadCasIntent);
					} catch (Exception e) {
						AppLog.error(TAG, e);
					}
				}

			});
		} catch (Exception e) {
			AppLog.error(TAG, e);
		}
	}

	/**
	 * Clears the cached files.
	 */
	public final void clearCachedFiles() {
		try {
			// Clears the in-memory cache through AppUtils, then deletes the cache directory and
			// the app directory from disk.
			AppUtils.clearCache();
			File file = new File(FilePaths.CACHE_DIRECTORY);
			AppUtils.deleteDirectory(file);
            file = new File(FilePaths.APP_DIRECTORY);
            AppUtils.deleteDirectory(file);

		} catch (Exception e) {
			AppLog.error(TAG, e);
		}
	}
	public Notification createSyncNotification() {
		// Tapping the notification opens SplashActivity; FLAG_UPDATE_CURRENT updates the extras of
		// any existing PendingIntent with the same request code.
		PendingIntent pendingIntent = PendingIntent.getActivity(this,
				12485, new Intent(this, SplashActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT);

		// Create Notification Channel
		try {
			NotificationManager mNotificationManager = (NotificationManager) ApplicationLoader.applicationContext
					.getSystemService(Context.NOTIFICATION_SERVICE);

			if (mNotificationManager == null) {
				mNotificationManager = (NotificationManager) ApplicationLoader.applicationContext
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			// The id of the channel.
			String CHANNEL_ID = "my_channel_02";
			// The user-visible name of the channel.
			CharSequence name = ApplicationLoader.applicationContext.getString(R.string.app_name);

			// Notification channels exist only from Android O, and IMPORTANCE_LOW with a null
			// sound keeps the sync notification silent.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				int importance = NotificationManager.IMPORTANCE_LOW;
				NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);

				mChannel.setSound(null, null);
				if (mNotificationManager != null) {
					mNotificationManager.createNotificationChannel(mChannel);
				}
			}
		} catch (Exception e) {
			AppLog.error(TAG, e);
		}

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(),
				"my_channel_02");
		mBuilder.setSound(null);
		// An ongoing notification cannot be swiped away while the service runs in the foreground.
		mBuilder.setOngoing(true);
		mBuilder.setAutoCancel(true);
		mBuilder.setContentTitle(getString(R.string.app_name));
		mBuilder.setContentText("Syncing Saved Data");
		mBuilder.setSmallIcon(android.R.drawable.stat_notify_sync);

		mBuilder.setContentIntent(pendingIntent);

		return mBuilder.build();
	}
	/**
	 * Increments count for offline caching requests.
	 *
	 * @param _id the _id from request table for offline caching requests
	 * @param count the current count
	 */
	public final void incrementSyncCount(String _id, int count) {
		try {
			ContentValues values = new ContentValues();
			// The pre-increment stores count + 1, for example 2 becomes 3. The sync flag is not
			// touched, so the row stays eligible for the next run.
			values.put("_offline_sync_count", ++count);
			context.getContentResolver().update(
					SyncContract.CONTENT_URI,
					values,
					"_id=?",
					new String[] { _id });
		} catch (Exception e) {
			AppLog.error(TAG, e);
		}
	}

	/**
	 * Deletes pending requests from request table after succefully processes for offline caching requests.
	 *
	 * @param output the success output response
	 * @param _id    the request table _id
	 * @param isBulk delete even if the output is not a success response
	 */
	public final void deleteSyncRecord(String output, String _id,
								  boolean isBulk) {
		try {
			// An empty response deletes nothing, even when isBulk is true.
			if (!TextUtils.isEmpty(output)) {
				if (AppUtils.isSuccess(output) || isBulk) {
					context.getContentResolver().delete(
							SyncContract.CONTENT_URI,
							"_id=?",
							new String[] { _id });
				}
			}
		} catch (Exception e) {
			AppLog.error(TAG, e);
		}
	}

	/**
	 * Deletes a processed multipart request from request table and its file.
	 *
	 * @param output   the output
	 * @param recordId the _id from request table  for offline caching requests
	 * @param filePath the file path
	 */
	public final void deleteSyncedRecord(String output, String recordId,
									String filePath) {
		try {
			if (!TextUtils.isEmpty(output)) {
				if (AppUtils.isSuccess(output)
						|| AppUtils.isHandledResponse(output)) {
					context.getContentResolver().delete(
							SyncContract.CONTENT_URI,
							"_id=?",
							new String[] { recordId });

					// Removes the uploaded file at filePath through deleteDirectory, after its
					// queue row has been deleted.
					AppUtils.deleteDirectory(new File(filePath));
				}
			}
		} catch (Exception e) {
			AppLog.error(TAG, e);
		}
	}

	/**
	 * Deletes sent reports from report table.
	 *
	 * @param output         the output
	 * @param listOfReports  the list of reports
	 */
	public final void deleteReports(String output, ArrayList<OfflineReport> listOfReports) {
		try {
			if (!TextUtils.isEmpty(output)) {
				// Report ids are joined into the selection itself, for example "_id IN (5,6,9)",
				// so every report that was sent in the batch is deleted in a single call.
				ArrayList<String> reportIDs = new ArrayList<>();
				for (int i = 0; i < listOfReports.size(); i++) {
					reportIDs.add(listOfReports.get(i).getmId());
				}
				context.getContentResolver().delete(
						ReportContract.CONTENT_URI,
						"_id IN ("
								+ StringUtils.join(reportIDs, ",") + ")", null);
			}
		} catch (Exception e) {
			AppLog.error(TAG, e);
		}
	}

	/**
	 * process all the pending requests.
	 */
	public final void processPendingRequests() {
		try {

			if (AppUtils.isNetworkAvailable()) {
				// The sort argument "_id LIMIT 20" appends a limit to ORDER BY, so each run
				// processes at most the 20 unsynced rows with the lowest ids.
				Cursor cursor = context.getContentResolver().query(
						SyncContract.CONTENT_URI,
						null,
						"_offline_sync_flag=?",
						new String[] { "0" },
						"_id LIMIT 20");
				if (cursor != null && cursor.getCount() > 0) {
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();
						int argsCol = cursor
								.getColumnIndex("_offline_sync_json");
						int urlCol = cursor
								.getColumnIndex("_offline_sync_url");
						int countCol = cursor
								.getColumnIndex("_offline_sync_count");
						int requestTypeCol = cursor
								.getColumnIndex("_offline_sync_request_type");
						int idCol = cursor
								.getColumnIndex("_id");

						do {

							String requestType = cursor
									.getString(requestTypeCol);
							// Request type 4 is a multipart request
							if (requestType
									.equalsIgnoreCase(String.valueOf(4))) {
								postMultipartRequest(cursor.getString(argsCol),
										(cursor.getString(urlCol)),
										cursor.getString(idCol));
							} else {
								// A request type that is not numeric throws here and ends the
								// loop, so the remaining rows of the batch wait until the next
								// run.
								sendJsonRequest(
										cursor.getString(urlCol),
										cursor.getString(argsCol),
										Integer.parseInt(requestType),
										cursor.getString(idCol),
										cursor.getInt(countCol));
							}

						} while (cursor.moveToNext());
					}
				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}

		} catch (Exception e) {
			AppLog.error(TAG, e);
		}
	}

	/**
	 * upload all the pending reports.
	 */
	public final void uploadPendingStatistics() {
		try {

			if (AppUtils.isNetworkAvailable()) {

				// Each run reads at most 200 unsynced report rows, in order of _id.
				Cursor cursor = context.getContentResolver().query(ReportContract.CONTENT_URI, null,
						"_offline_sync_flag=?", new String[] { "0" }, "_id LIMIT 200");

				ArrayList<OfflineReport> newList = new ArrayList<OfflineReport>();
				newList.clear();
				if (cursor != null && cursor.getCount() > 0) {
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();
						int idCol = cursor.getColumnIndex("_id");
						int moduleIDCol = cursor.getColumnIndex("_offline_module_id");
						int broadcastIDCol = cursor.getColumnIndex("_offline_broadcast_id");
						int actionIdCol = cursor.getColumnIndex("_offline_action_id");
						int apiTypeCol = cursor.getColumnIndex("_offline_api_type");
						int syncCountCol = cursor.getColumnIndex("_offline_sync_count");
						int actionValueCol = cursor.getColumnIndex("_offline_action_value");
						int timeStampCol = cursor.getColumnIndex("_offline_timestamp");

						do {
							OfflineReport offlineReport = new OfflineReport();
							offlineReport.setmId(cursor.getString(idCol));
							offlineReport.setmActionId(cursor.getString(actionIdCol));
							offlineReport.setmActionValue(cursor.getString(actionValueCol));
							offlineReport.setmApiType(cursor.getString(apiTypeCol));
							offlineReport.setmBroadcastId(cursor.getString(broadcastIDCol));
							offlineReport.setmTimeStamp(cursor.getString(timeStampCol));
							offlineReport.setmModuleId(cursor.getString(moduleIDCol));
							newList.add(offlineReport);
						} while (cursor.moveToNext());
					}
				}

				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				ArrayList<OfflineReport> highPriorityList = new ArrayList<OfflineReport>();
				highPriorityList.clear();

				ArrayList<OfflineReport> lowPriorityList = new ArrayList<OfflineReport>();
				lowPriorityList.clear();

				if (newList.size() > 0) {
					for (int i = 0; i < newList.size(); i++) {
						// Api type "1" goes to the high-priority batch and "3" to the low-priority
						// batch; rows of any other type are never sent and stay in the table.
						if (newList.get(i).getmApiType().equalsIgnoreCase("1")) {
							highPriorityList.add(newList.get(i));
						} else if (newList.get(i).getmApiType().equalsIgnoreCase("3")) {
							lowPriorityList.add(newList.get(i));
						}
					}

					if (highPriorityList.size() > 0) {
						JSONArray highPriorityRequestArray = RequestBuilder.buildReportArray(highPriorityList);
						// The batch is posted only if RequestBuilder produced at least one entry,
						// and the api type value is passed as the request type.
						if (highPriorityRequestArray.length() > 0)
							sendBulkStatistics("https://app.example/api/statistics/bulk", highPriorityRequestArray.toString(), 1, highPriorityList);
					}
					// Low-priority reports are sent in a second request after the high-priority
					// batch, so a failure in one batch does not affect the other.
					if (lowPriorityList.size() > 0) {
						JSONArray lowPriorityRequestArray = RequestBuilder.buildReportArray(lowPriorityList);
						if (lowPriorityRequestArray.length() > 0)
							sendBulkStatistics("https://app.example/api/statistics/bulk", lowPriorityRequestArray.toString(), 3, lowPriorityList);
					}
				}
			}

		} catch (Exception e) {
			AppLog.error(TAG, e);
		}
	}

}
