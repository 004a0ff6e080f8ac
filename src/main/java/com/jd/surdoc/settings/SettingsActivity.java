/*
 * Settings screen that shows the account and storage figures and edits the backup options, writing
 * each change at once to the app-state service. onCreate loads the stored values into the switches
 * and attaches listeners. Unless the intent extra "fromFirst" is true, it also stops and locks the
 * file-sync controller. Leaving by the back key or the home button unlocks it on a background
 * thread, then either notifies it of a setting change or, after logout, recycles the service
 * container. Dialogs are raised through showDialog ids, and onStart refreshes the storage figure
 * from the server.
 */
package com.jd.surdoc.settings;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jd.hardware.FileMonitorService;
import com.jd.surdoc.BasePreferenceActivity;
import com.jd.surdoc.R;
import com.jd.surdoc.SurdocApplication;
import com.jd.surdoc.dmv.beans.SettingInfo;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.services.http.DefaultHttpConfig;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.IHttpListener;
import com.jd.surdoc.services.http.RequestControl;
import com.jd.surdoc.settings.services.SettingsParameters;
import com.jd.surdoc.settings.services.SettingsRequest;
import com.jd.util.Environment;
import com.jd.util.FileUtil;
import com.jd.util.NotificationUtil;
import com.jd.util.SurdocLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.preference.CheckBoxPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceChangeListener;
import org.holoeverywhere.preference.Preference.OnPreferenceClickListener;
import org.holoeverywhere.preference.PreferenceCategory;
import org.holoeverywhere.preference.SwitchPreference;

@SuppressWarnings("deprecation")
public class SettingsActivity extends BasePreferenceActivity {
	/**
	 * Ids handed to showDialog and matched in onCreateDialog; each only needs to differ from the
	 * others.
	 */
	private static final int DIALOG_OPEN_BACKUP = 1;
	private static final int DIALOG_LOG_OUT = 2;
	private static final int DIALOG_INVALIED_PATH = 4;
	SwitchPreference backupFile;
	SwitchPreference backupPhoto;
	CheckBoxPreference backupUseWifi;
	Preference backupPath, usedStorage;
	private Preference version, logout, feedback, email, service, changePassword, privacy;
	/**
	 * Set by logout() and read by the exit threads, which recycle the service container instead of
	 * calling onSettingChange when it is true.
	 */
	boolean isLogout = false;
	/**
	 * Taken from the launching intent; when true, onCreate leaves the sync controller running and
	 * unlocked.
	 */
	private boolean fromFirst = false;
	/**
	 * Tags of path fields whose folder failed the availability check on the last OK of the path
	 * dialog; DIALOG_INVALIED_PATH lists them.
	 */
	List invalidPath = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setNavigationMode(8);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setLogo(R.drawable.icon_72);
		getSupportActionBar().setTitle("   " + getString(R.string.settings));
		addPreferencesFromResource(R.xml.settings);
		email = (Preference) findPreference("PREFERENCE_KEY_EMAIL");
		// The account and used-storage summaries are read once here; getSettingsInfo later
		// replaces the storage one with the server's figure.
		String account=ServiceContainer.getInstance().getAppStateService().getUserAccount(SettingsActivity.this);
		email.setSummary(account);
		usedStorage = (Preference) findPreference("PREFERENCE_KEY_USED_STORAGE");
		usedStorage.setSummary(ServiceContainer.getInstance().getAppStateService().getUserStorage(SettingsActivity.this));
		backupPhoto = (SwitchPreference) findPreference("PREFERENCE_KEY_BACKUP_PHOTO");
		backupPhoto.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object objBackupPhoto) {
				// The listener runs before the switch takes its new value, so the photo state
				// comes from the argument while the file state is read from the other switch.
				turnWifiOption(backupFile.isChecked(), (Boolean) objBackupPhoto);
                ServiceContainer.getInstance().getAppStateService().setCameraUpload(SettingsActivity.this, (Boolean) objBackupPhoto);
				// Returning true lets the switch keep the new value; false would undo the toggle.
				return true;
			}
		});
		backupFile = (SwitchPreference) findPreference("PREFERENCE_KEY_BACKUP_IMPORTANCE");
		// The confirm flag is only cleared here; nothing on this screen shows a confirmation.
		if(ServiceContainer.getInstance().getAppStateService().showSettingsConfirm(SettingsActivity.this)){
			ServiceContainer.getInstance().getAppStateService().setShowSettingsConfirm(SettingsActivity.this, false);
		}
		backupFile.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object objBackupFile) {
				ServiceContainer.getInstance().getAppStateService().setImportantUpload(SettingsActivity.this, (Boolean) objBackupFile);
				turnWifiOption((Boolean) objBackupFile, backupPhoto.isChecked());
				// The path entry is usable only while file backup is on, matching the initial
				// state set below.
				backupPath.setEnabled((Boolean) objBackupFile);
				return true;
			}
		});

		backupUseWifi = (CheckBoxPreference) findPreference("PREFERENCE_KEY_BACKUP_USE_WIFI");
		backupUseWifi.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object objUseWifi) {
				// Turning wifi-only off is not saved here: the dialog saves false on OK, while
				// Cancel or dismissal checks the box again and leaves the stored true in place.
				if (!(Boolean) objUseWifi)
					showDialog(DIALOG_OPEN_BACKUP);
				else {
					setWifiOnly((Boolean) objUseWifi);
				}
				return true;
			}
		});		
		// Stored values are loaded after the listeners are attached, but setChecked does not run
		// change listeners, so loading writes nothing back.
		backupFile.setChecked(ServiceContainer.getInstance().getAppStateService().isImportantUpload(SettingsActivity.this));
		backupPhoto.setChecked(ServiceContainer.getInstance().getAppStateService().isCameraUpload(SettingsActivity.this));
		backupUseWifi.setChecked(ServiceContainer.getInstance().getAppStateService().isUseWifiOnly(SettingsActivity.this));		
		// The wifi box is enabled only while at least one backup is on, the same rule
		// turnWifiOption applies on later toggles.
		backupUseWifi.setEnabled(ServiceContainer.getInstance().getAppStateService().isImportantUpload(SettingsActivity.this) || ServiceContainer.getInstance().getAppStateService().isCameraUpload(SettingsActivity.this));
		backupPath = (Preference) findPreference("PREFERENCE_KEY_BACKUP_PATH");
		backupPath.setEnabled(ServiceContainer.getInstance().getAppStateService().isImportantUpload(SettingsActivity.this));
		backupPath.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				showPathSettingDialog();
				return true;
			}
		});
		backupPath.setSummary(ServiceContainer.getInstance().getAppStateService().getBackPath(SettingsActivity.this));
		fromFirst = getIntent().getBooleanExtra("fromFirst", false);
		// The lock taken here is released in the exit threads of onKeyDown and
		// onOptionsItemSelected, which unlock on every exit whatever fromFirst was.
		if (!fromFirst) {
			ServiceContainer.getInstance().getFileSyncController(SettingsActivity.this).stopSync();
			ServiceContainer.getInstance().getFileSyncController(SettingsActivity.this).lock();
		}
		((PreferenceCategory)findPreference("BACKUP")).removePreference(backupPath);
		logout = (Preference) findPreference("PREFERENCE_KEY_LOGOUT");
		logout.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				showDialog(DIALOG_LOG_OUT);
				return true;
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Each case builds and shows its AlertDialog directly with builder.show(); the value
		// returned is whatever the superclass gives for the id.
		switch (id) {
		case DIALOG_OPEN_BACKUP:
			AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
			builder.setMessage(R.string.settings_backup_turnoff_wifi_message);
			builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The box is already unchecked by then, so only the stored flag needs to
					// change.
					setWifiOnly(false);
				}
			});
			builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the checkbox is restored; the stored wifi-only flag was never changed,
					// so it is still true.
					backupUseWifi.setChecked(true);
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Back or an outside tap restores the check the same way as Cancel.
					backupUseWifi.setChecked(true);
				}
			});
			builder.show();
			break;
		case DIALOG_LOG_OUT:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(SettingsActivity.this);
			builder2.setMessage(R.string.settings_logout_message);
			builder2.setTitle(R.string.settings_log_out);
			builder2.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					logout();
				}
			});
			builder2.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder2.show();
			break;
		case DIALOG_INVALIED_PATH:
			AlertDialog.Builder builder4 = new AlertDialog.Builder(new ContextThemeWrapper(this,
					R.style.ErrorDialog));
			// Lists the offending field tags, for example tags docs and pics give ": [docs, pics]"
			// after the message text.
			builder4.setMessage(getText(R.string.error_message_invalid_path) + ": "
					+ Arrays.toString(invalidPath.toArray(new String[] {})));
			builder4.setTitle(R.string.error_message_invalid_path);
			builder4.setIcon(R.drawable.ic_dialog_alert);
			// Ignoring keeps the path already saved, which excludes the invalid entries.
			builder4.setPositiveButton(R.string.Ignor, new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder4.setNegativeButton(R.string.Revise, new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Revising reopens the path dialog, prefilled from the stored map rather than
					// from what was typed.
					showPathSettingDialog();
				}
			});
			builder4.show();
			break;
		default:
			break;
		}
		return super.onCreateDialog(id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch ( keyCode )
		{
		case KeyEvent.KEYCODE_BACK:
			// Unlock and notify run on a new thread so finish() is not held up by the sync
			// controller; the thread is not joined.
			Thread t = new Thread(new Runnable(){
				@Override
				public void run() {
					// Balances the lock taken in onCreate, so sync can resume once the screen
					// closes.
					ServiceContainer.getInstance().getFileSyncController(SettingsActivity.this).unlock(); 
					if(isChangedSettings() && !isLogout){
						Log.d("12345", "12345_11");
						ServiceContainer.getInstance().getFileSyncController(SettingsActivity.this).onSettingChange() ; 
					}
					
					if(isLogout){
						ServiceContainer.getInstance().recycle(); 
					}
				}
				
				private boolean isChangedSettings(){
					return true;
				}
			}) ;
			t.setName("SettingsActivity onStop ") ;
			t.start() ; 
			finish();
			// Returning true consumes the back key, so the superclass does not also handle it
			// after finish().
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private String getVersionName(){
		String versionName="1.0";
		try {
			PackageManager packageManager=getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),  
			        0);  
			versionName = packInfo.versionName; 
		} catch (NameNotFoundException e) {
			SurdocLog.e("SettingsActivity.getVersionName(): NameNotFoundException", e.getMessage());
		}  
		return versionName;
	}


	/**
	 * Deletes the SurDocDownLoads folder on the primary external storage when there are several
	 * storages, or one that Environment.isEmmcSupport rejects. Any exception from that step is
	 * printed and the rest still runs. It then cancels notification 9999, stops FileMonitorService
	 * and clears the stored state and controllers. Finally it opens the login action on a cleared
	 * task and finishes.
	 */
	final void logout() {

		try {
			File[] externalStorage = Environment.getExternalStorageList(SettingsActivity.this);
			if (externalStorage.length > 1) {
				File toBeDel = new File(Environment.getExternalStorageDirectory() + File.separator + "SurDocDownLoads");
				FileUtil.delAll(toBeDel);
			} else if (externalStorage.length == 1 && !Environment.isEmmcSupport(Arrays.asList(externalStorage))) {
				File toBeDel = new File(Environment.getExternalStorageDirectory() + File.separator + "SurDocDownLoads");
				FileUtil.delAll(toBeDel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Notification id 9999 must match the id used where that notification is posted.
		NotificationUtil.cancelNotification(SettingsActivity.this, 9999);
		stopService(new Intent(SettingsActivity.this, FileMonitorService.class));
		ServiceContainer.getInstance().getAppStateService().reset(SettingsActivity.this);
		ServiceContainer.getInstance().getUploadFileController(SettingsActivity.this).clear();
		ServiceContainer.getInstance().getDMVController(SettingsActivity.this).clearPath();
		ServiceContainer.getInstance().getUploadFileController(SettingsActivity.this).clear();

		isLogout = true;
		// FLAG_ACTIVITY_CLEAR_TOP with NEW_TASK makes the login screen the top of a fresh stack,
		// so back from login does not return here.
		Intent intent = new Intent("surdoc.action.login");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		((SurdocApplication)getApplication()).onTerminate();
		finish();
	}
	
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Same exit work as the back key; break then still lets the superclass see the home
			// item.
			Thread t = new Thread(new Runnable(){
				@Override
				public void run() {
					ServiceContainer.getInstance().getFileSyncController(SettingsActivity.this).unlock(); 
					if(isChangedSettings() && !isLogout){
						Log.d("12345", "12345_11");
						ServiceContainer.getInstance().getFileSyncController(SettingsActivity.this).onSettingChange() ; 
					}
					
					if(isLogout){
						ServiceContainer.getInstance().recycle(); 
					}
				}
				
				private boolean isChangedSettings(){
					return true;
				}
			}) ;
			t.setName("SettingsActivity onStop ") ;
			t.start() ; 
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Asks the server for the settings on a new thread. A result is cast to SettingInfo and
	 * persisted, then the storage summary is redrawn from the stored value on the UI thread.
	 * Errors, cancellation and progress are ignored, so the old summary simply stays.
	 */
	private void getSettingsInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ServiceContainer.getInstance().getHttpHandler(new DefaultHttpConfig()).doRequest(new SettingsRequest(ServiceContainer.getInstance().getAppStateService().getServerName(SettingsActivity.this), new SettingsParameters(SettingsActivity.this)), new IHttpListener() {

					@Override
					public void onRequestUpdateProgress(int progress) {
					}

					@Override
					public void onRequestStart() {
					}

					@Override
					public void onRequestResult(HttpResult result) {
						((SettingInfo) result).persistent(SettingsActivity.this);
						// Skips the view update once the screen is finishing, since the request
						// may return after the user has left.
						if(!isFinishing()){
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									usedStorage.setSummary(ServiceContainer.getInstance().getAppStateService().getUserStorage(SettingsActivity.this));

								}
							});
						}

					}

					@Override
					public void onRequestGetControl(RequestControl control) {
						
					}

					@Override
					public void onRequestError(Exception e) {
						
					}

					@Override
					public void onRequestComplete() {
						
					}

					@Override
					public void onRequestCancelled() {
						
					}
				});
			}
		}).start();
	}

	/**
	 * Used by the Reset button; stores the service's default path as the backup path and shows it
	 * as the summary.
	 */
	final void setDefaultPath(){
		String path=ServiceContainer.getInstance().getAppStateService().getDefaultPath(SettingsActivity.this);
		ServiceContainer.getInstance().getAppStateService().setBackPath(SettingsActivity.this, 
				path);
		backupPath.setSummary(path);
	}
	/**
	 * Only writes the stored flag; callers keep the checkbox in step themselves.
	 */
	final void setWifiOnly(boolean wifiOnly){
		ServiceContainer.getInstance().getAppStateService().setUseWifiOnly(SettingsActivity.this, wifiOnly);
	}
	/**
	 * The stored wifi-only flag is set to whether any upload is on and the checkbox is checked, on
	 * every call. The checkbox's check only follows that value when it was disabled before. So
	 * turning photo backup on while both were off checks and enables it. Turning file backup off
	 * while photo stays on leaves the check as it was.
	 */
	final void turnWifiOption(boolean isBackupFileEnable, boolean isBackupPictureEnable) {
		boolean enable = isBackupFileEnable || isBackupPictureEnable;
		if (backupUseWifi.isEnabled() == false) {
			backupUseWifi.setChecked(enable);
		}
		backupUseWifi.setEnabled(enable);
		setWifiOnly(enable && backupUseWifi.isChecked());
	}

	@Override
	protected void onStart() {
		super.onStart();
		getSettingsInfo();
		
	}

	@Override
	protected void onStop()
	{
		super.onStop(); 

		
	}
	
	
	/**
	 * Each EditText child of backup_path_view that carries a tag is one path field, keyed by that
	 * tag in the stored back-path map. OK validates and saves the fields, Reset restores the
	 * default path, and Cancel changes nothing.
	 */
	public void showPathSettingDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.backup_path_view, null);
		builder.setView(layout);
		builder.setTitle(R.string.settings_backup_paths);
		builder.setIcon(R.drawable.ic_menu_info_details);
		builder.setInverseBackgroundForced(true);
		Map backPathMap = ServiceContainer.getInstance().getAppStateService().getBackPathMap(SettingsActivity.this);
		// Prefills each tagged field with the map value for its tag; untagged EditTexts are left
		// as inflated.
		for (int i = 0; i < layout.getChildCount(); i++) {
			View view = layout.getChildAt(i);
			if (view instanceof EditText) {
				if (view.getTag() != null) {
					((EditText) view).setText((CharSequence) backPathMap.get(view.getTag()));
				}
			}
		}
		builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A new list on each OK, so tags from an earlier attempt are not listed again.
				invalidPath = new ArrayList();
				List valid = new ArrayList();

				for (int i = 0; i < layout.getChildCount(); i++) {
					View view = layout.getChildAt(i);
					if (view instanceof EditText) {
						if (view.getTag() == null)
							continue;
						// Blank fields count as neither valid nor invalid, so they simply drop out
						// of the saved path.
						if ("".equals(((EditText) view).getText().toString().trim()))
							continue;
						String filePath = ((EditText) view).getText().toString().trim();
						// A folder failing FileUtil.checkFolderAvailability is reported by tag and
						// left out of the saved value.
						if (!FileUtil.checkFolderAvailability(new File(filePath))) {
							invalidPath.add(view.getTag().toString());
						} else {
							// Each kept entry is "tag:path", for example "docs:/sdcard/a".
							valid.add(view.getTag() + ":" + filePath);
						}
					}
				}
				// Two entries give "[docs:/sdcard/a, pics:/sdcard/b]", and cutting the first and
				// last character leaves "docs:/sdcard/a, pics:/sdcard/b". No entries give "[]",
				// which the cut turns into "".
				String path = Arrays.toString(valid.toArray(new String[] {}));
				//remove [ and ]
				if ("".equals(path)) {
					path = "";
				} else {
					path = path.substring(1, path.length() - 1);
				}
				// Saved both in the app-state service and in the "surdoc" preferences under
				// PREF_USE_BACK_PATH, so both stores hold the same string.
				ServiceContainer.getInstance().getAppStateService().setBackPath(SettingsActivity.this, path);
				getSharedPreferences("surdoc", 0).edit().putString("PREF_USE_BACK_PATH", path).commit();
				backupPath.setSummary(path);
				
				// The valid part is saved before the error dialog appears, so choosing Ignore
				// needs no further save.
				if (invalidPath.size() > 0) {
					showDialog(DIALOG_INVALIED_PATH);
				}
			}
		});
		builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setNeutralButton(R.string.Reset,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setDefaultPath();
			}
		});

		builder.show();
	}

	private boolean serviceIsStart(String serviceName) {
		boolean isStart = false;
		ActivityManager myManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
		for (int i = 0; i < runningService.size(); i++) {
			if (serviceName.equals(runningService.get(i).service.getClassName())) {
				isStart = true;
				break;
			}
		}
		return isStart;
	}
	
}
