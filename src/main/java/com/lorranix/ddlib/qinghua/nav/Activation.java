/*
 * Runs the activation screen for a library unit: on start it restores the saved unit id, name and
 * logo, then, 500 ms later, posts a load task to mainHandler. verifi checks the account, password
 * and phone fields, shows the progress bar and calls login, which starts two HTTP posts, each
 * answered on its own Handler field. Replies are read from the shared responseJson field by the
 * parse and on...Result methods. On the verify path, a verify result either asks for a certificate
 * at once or first registers the user, and the certificate result writes currentUser to UserDao.
 * The account, password, phone and currentUser fields carry state between these asynchronous
 * steps, so each step assumes the earlier ones have filled them.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.easytracking.TrackedActivity;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.ActivityHelper;
import com.lorranix.ddlib.qinghua.common.BitmapFileCache;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.HttpRequestTask;
import com.lorranix.ddlib.qinghua.common.StringUtils;
import com.lorranix.ddlib.qinghua.dao.SearchModuleListDao;
import com.lorranix.ddlib.qinghua.dao.UserDao;
import com.lorranix.ddlib.qinghua.model.AccountInfo;
import com.lorranix.ddlib.qinghua.model.SearchModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its many Handler fields are each built with this activity, so a reply can call back into methods
 * such as parseUnitData or onVerifyResult.
 */
public class Activation extends TrackedActivity {
    /*****************************************************
     * 变量
      ****************************************************/
    SharedPreferences accountPrefs = null;
    /**
     * Five separate preference files are opened in onCreate; the unit id and logo URL are stored
     * encrypted with Common.getKey(), and the unit name is stored as plain text.
     */
    SharedPreferences passwordPrefs = null;
    // 单位名称
    SharedPreferences unitNamePrefs = null;
    // logo网址
    SharedPreferences logoPrefs = null;
    // 单位id
    SharedPreferences unitIdPrefs = null;
    /*****************************************************
     * 界面控制
      ****************************************************/
    Resources resources;
    private RelativeLayout rootLayout = null;
    LinearLayout activeLayout = null;
    ImageView logoView = null;
    private TextView titleView = null;
    ProgressBar progressBar = null;
    EditText uidEdit = null;
    EditText pwdEdit = null;
    EditText phoneEdit = null;
    Button activeButton = null;
    Button quitButton = null;
    
    private Button passButton = null;
    /*****************************************************
     * 网络请求
      ****************************************************/
    String unitId = "";
    // logo下载句柄
    private Handler activationHandler = new ActivationHandler(this, this);
    /*****************************************************
     * 线程
      ****************************************************/
    private final int MSG_CHANGE_UNIT = 0;
    /**
     * The message codes are sent to mainHandler: changeUnit sends MSG_CHANGE_UNIT, parseUnitData
     * and onVerifyResult send MSG_LOAD_DONE, and pass sends MSG_PASS with arg1 set to MSG_SPARE.
     */
    private final int MSG_LOAD_DONE = 1;
    private final int MSG_SPARE = 2;
    private final int MSG_PASS = 3;
    /**
     * Holds the body of the latest network reply; each parse or on...Result method reads it, so it
     * must be set before one of them is called.
     */
    String responseJson = null;
    /**
     * Built by onVerifyResult or onRegisterResult and then filled in by onCertResult;
     * requestCertificate dereferences it, so it must not be null when a certificate is requested.
     */
    AccountInfo currentUser = null;
    /**
    * 主线程句柄
    */
    Handler mainHandler = new ActivationHandler2(this);
    /**
    * 单位列表线程句柄
    */
    Handler unitListHandler = new ActivationInfoTask(this,this);
    /**
     * unitList and unitNames run in parallel: unitNames[i] is the "unitName" value of the map at
     * unitList index i, which lets a dialog choice index be used on both.
     */
    ArrayList unitList = null;
    String[] unitNames;
    /**
    * 读取信息线程句柄
    */
    Handler unitHandler = new ActivationDataTask(this,this);
    // 是否已经读取过单位数据
    boolean unitsLoaded = false;
    /**
     * account, password and phone are kept between requests because onVerifyResult and
     * onRegisterResult build further requests and the stored AccountInfo from them.
     */
    boolean loading = false;
    String account;
    String password;
    String phone;
    /**
    * 借阅系统句柄
    */
    private Handler opacHandler = new ActivationLoginTask(this,this);
    // 服务系统句柄
    private Handler loginHandler = new ActivationCredentialTask(this,this);
    /**
     * Sent as isEditPhone by verifyUser; it is 1 only after markEditPhone and is reset to 0 once
     * that request is sent, so it affects only one verify call.
     */
    int editPhoneFlag = 0x00;
    /**
    * 验证用户句柄
    */
    Handler verifyHandler = new ActivationSyncTask(this,this);
    private ArrayList certParams = null;
    private Handler certHandler = new ActivationUpdateTask(this,this);
    /**
    * 注册请求句柄
    */
    Handler registerHandler = new ActivationRefreshTask(this,this);
    
    
    
    /*****************************************************
     * 激活界面
      ****************************************************/
    final void loadUnitInfo() {
        // The unit name falls back to Common.libraryName when none is saved; the logo URL is
        // decrypted with the shared key, and its default also goes through decrypt.
        String name = unitNamePrefs.getString(
                "KEY_UNITNAME", Common.libraryName);
        String url = CryptoUtil.decrypt(logoPrefs.getString("KEY_LOGOURL",
                Common.logoUrl), Common.getKey());
        // 先检测是否已经有缓存的logo图片
        if ("".equals(url)) {
            // An empty logo URL means there is no logo to show, so the background is cleared and
            // nothing is fetched.
            logoView.setBackgroundDrawable(null);
        } else {
        	logoView.setBackgroundDrawable(null);
        	BitmapFileCache.getInstance();
        	// The cached logo file is named after the unit, e.g. unitId "12" gives "12.png";
        	// onStart sets unitId before this method runs, and a wrong order would look up the
        	// wrong file.
        	Bitmap bm = BitmapFileCache.loadBitmap(this, unitId + ".png", 0, 0);
            if (bm == null) {
                // When there is no cached file, the logo is fetched and the reply goes to
                // activationHandler; until then the view shows no image.
                new HttpRequestTask(activationHandler).get(url);
            } else {
                logoView.setImageBitmap(bm);
            }
        }
        titleView.setText(name);
    }

    final void login(String account, String password) {
        // Keeping the credentials in fields lets later reply handlers reuse them, e.g.
        // onVerifyResult encrypts password into the AccountInfo.
        this.account = account;
        this.password = password;
        // The credentials are joined as a query-like string, e.g. account "a1" and password "p"
        // give "uid=a1&pw=p", which is then encrypted before it goes into a URL.
        String param = "uid=" + account + "&pw="
                + password;
        String url = "http://library-service.example/app/opac.json?param="
                + CryptoUtil.encrypt(param, Common
                        .getKey()) + "&t=94&unitid="
                + unitId;
        // Two posts are started back to back with the same credentials, each encrypted with its
        // own key; each reply goes to a separate handler, opacHandler or loginHandler.
        new HttpRequestTask(opacHandler).post(url, null);
        new HttpRequestTask(loginHandler).post("http://campus-library.example/app/serviceLogin.json?unitid=" + unitId + "&param="
                + CryptoUtil.encrypt(param, "YOUR_SERVICE_LOGIN_KEY"), null);
    }

    final void showProgress() {
        // This is the inverse of showForm: the input area and both buttons are hidden while a
        // request is running.
        progressBar.setVisibility(View.VISIBLE);
        activeLayout.setVisibility(View.GONE);
        activeButton.setVisibility(View.GONE);
        quitButton.setVisibility(View.GONE);
    }

    final void requestCertificate() {
        // Builds a new parameter list on each call from currentUser, so it must run only after
        // onVerifyResult or onRegisterResult has set that user.
        certParams = new ArrayList();
        certParams.add(new BasicNameValuePair("userid", StringUtils
                .toStringOrEmpty(currentUser.getUserId())));
        certParams.add(new BasicNameValuePair("unitid", StringUtils
                .toStringOrEmpty(currentUser.getUnitId())));
        certParams.add(new BasicNameValuePair("cert", currentUser
                .getLastSendCert()));
        certParams.add(new BasicNameValuePair("mac", StringUtils
                .getMacAddress(this)));

        // The push channel and user ids come from the default preferences, not from the files
        // opened in onCreate, and an empty string is sent when either is missing.
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);

        // 添加ChannelID和PushUserID
        certParams.add(new BasicNameValuePair("channelID", prefs.getString(
                "channel_id", "")));
        certParams.add(new BasicNameValuePair("pushUserID", prefs.getString(
                "user_id", "")));

        new HttpRequestTask(certHandler).post("http://library-service.example/app/certlink.json",
                certParams);
    }

    /*****************************************************
     * 请求与返回处理
      ****************************************************/
    void requestUnitData() {
        String url = "http://library-service.example/app/unit.json?unitid=" + unitId;
        // The unit id travels in the query string; the empty list makes this a POST with no form
        // fields.
        new HttpRequestTask(unitHandler).post(url, new ArrayList());
    }

    void markEditPhone() {
        editPhoneFlag = 1;
    }

    void verifyUser(String phone, String uid) {
        new HttpRequestTask(verifyHandler).post(
                "http://library-service.example/app/verifiUser.json?phone=" + phone + "&unitid=" + unitId + "&uid=" + uid
                        + "&isEditPhone=" + editPhoneFlag, null);
        // The reset comes right after the request is started, so a later verify sends 0 unless
        // markEditPhone is called again.
        editPhoneFlag = 0;
    }

    void requestUnitList() {
        new HttpRequestTask(unitListHandler).post("http://library-service.example/app/unitList.json",
                new ArrayList());
    }

    // 隐藏进度条，显示输入界面并填入已保存的用户信息
    void showForm() {
        // Saved user data, if present, is written back into the fields; the password is stored
        // encrypted and is decrypted here for display.
        progressBar.setVisibility(View.GONE);
        if (currentUser != null) {
            uidEdit.setText(currentUser.getUid());
            pwdEdit.setText(CryptoUtil.decrypt(currentUser.getPwd(), Common.getKey()));
            phoneEdit.setText(currentUser.getPhoneNum());
        }
        activeLayout.setVisibility(View.VISIBLE);
        activeButton.setVisibility(View.VISIBLE);
        quitButton.setVisibility(View.VISIBLE);
    }

    // 保存当前的单位，桌面据此显示
    static void saveSelectedUnit(Activation activation) {
        // Static, and takes the activity as a parameter; commit writes synchronously, and the id
        // is encrypted with the same key that onStart uses to read it back.
        activation.unitIdPrefs.edit().putString("KEY_UNIT_ID",
                CryptoUtil.encrypt(activation.unitId, Common.getKey())).commit();
        // The unit name is read from titleView, so the title must already show the chosen unit
        // when this is called.
        activation.unitNamePrefs.edit().putString("KEY_UNITNAME",
                activation.titleView.getText().toString()).commit();
    }

    void markUnitsLoaded() {
        unitsLoaded = true;
    }

    // 解析单位列表
    void parseUnitList() {
        unitList = new ArrayList();
        try {
            // The reply is a bare JSON array, so it is wrapped in an object under "data" to parse
            // it as one JSONArray.
            JSONArray array = new JSONObject("{\"data\":" + responseJson + "}").getJSONArray("data");
            // With an empty array, unitList is left empty and unitNames keeps its previous value,
            // which may be null.
            if (array.length() > 0) {
                unitNames = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    // getString throws when any item lacks one of the four keys; the exception is
                    // only printed, leaving unitList and unitNames holding just the items read so
                    // far.
                    JSONObject item = (JSONObject) array.opt(i);
                    String unitName = StringUtils.cleanText(item.getString("unitName"));
                    String unitID = StringUtils.cleanText(item.getString("unitID"));
                    String logoURL = StringUtils.cleanText(item.getString("logoURL"));
                    String registerURL = StringUtils.cleanText(item.getString("registerURL"));
                    Map map = new HashMap();
                    map.put("unitName", unitName);
                    map.put("unitID", unitID);
                    map.put("logoURL", logoURL);
                    map.put("registerURL", registerURL);
                    unitNames[i] = unitName;
                    unitList.add(map);
                }
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void showUnitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(resources.getString(R.string.snavaccount));
        // Dialog items are the unitNames array, so a chosen index i matches unitList index i.
        builder.setItems(unitNames, new ActivationUnitSelectListener(this));
        // A dialog shown on a finishing activity has no valid window, so it is skipped in that
        // case.
        if (!isFinishing()) {
            builder.show();
        }
    }

    // 解析单位数据并保存检索模块
    void parseUnitData() {
        try {
            JSONObject object = new JSONObject(responseJson);
            // The four URLs are unit-wide values copied into every SearchModule built below.
            String mySearchURL = StringUtils.cleanText(object.getString("mySearchURL"));
            String myBrowseURL = StringUtils.cleanText(object.getString("myBrowseURL"));
            String myFavoritesURL = StringUtils.cleanText(object.getString("myFavoritesURL"));
            String readerAdviceURL = StringUtils.cleanText(object.getString("readerAdviceURL"));
            String userTypeMap = StringUtils.cleanText(object.getString("selectUserTypeMap"));
            // Values longer than 3 characters lose their first and last character, e.g. "{a:1}"
            // becomes "a:1"; shorter values are kept as they are.
            if (userTypeMap.length() > 3) {
                userTypeMap = userTypeMap.substring(1, userTypeMap.length() - 1);
            }
            JSONArray array = object.getJSONArray("searchModuleList");
            if (array != null && array.length() > 0) {
                List list = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = (JSONObject) array.opt(i);
                    // Every module is tagged with the current unitId as an int, which is also the
                    // key used to replace the stored list.
                    list.add(new SearchModule(StringUtils.toIntSafe(unitId),
                            StringUtils.cleanText(item.getString("showName")),
                            StringUtils.cleanText(item.getString("selectConditionMap")),
                            StringUtils.cleanText(item.getString("radioConditionMap")),
                            StringUtils.cleanText(item.getString("selectDefault")),
                            StringUtils.cleanText(item.getString("radioDefault")),
                            StringUtils.cleanText(item.getString("searchURL")),
                            StringUtils.toIntSafe(Integer.valueOf(item.getInt("sortNO"))),
                            StringUtils.cleanText(item.getString("supportChEnSearch")),
                            StringUtils.cleanText(item.getString("typeID")), mySearchURL, myBrowseURL,
                            myFavoritesURL, readerAdviceURL, userTypeMap));
                }
                // Stored modules for the unit are replaced only when the reply has at least one
                // module; an empty list leaves the DAO untouched.
                new SearchModuleListDao(this).replaceByUnitId(list, StringUtils.toIntSafe(unitId));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // MSG_LOAD_DONE is sent even after a JSONException, so the screen moves on whether or not
        // parsing worked.
        Message msg = mainHandler.obtainMessage();
        msg.what = MSG_LOAD_DONE;
        msg.sendToTarget();
    }

    // 处理用户验证返回
    void onVerifyResult() {
        try {
            JSONObject object = new JSONObject(responseJson);
            String code = object.getString("authorityCode");
            String info = object.getString("authorityMessage");
            // authorityCode is compared as the string "true"; any other value takes one of the
            // branches below, chosen by text in authorityMessage.
            if (code.equals("true")) {
                JSONObject user = object.getJSONObject("user");
                // The new user is marked started with "1" and stores the password encrypted with
                // Common.getKey(); phone comes from the form field read in verifi.
                currentUser = new AccountInfo(StringUtils.toIntSafe(user.get("unitID")),
                        StringUtils.toIntSafe(user.get("userID")),
                        StringUtils.toStringOrEmpty(user.get("uid")),
                        CryptoUtil.encrypt(password, Common.getKey()),
                        StringUtils.toStringOrEmpty(user.get("userName")),
                        StringUtils.toStringOrEmpty(user.get("lastSendCert")),
                        StringUtils.cleanText(code), "", "1", phone);
                Toast.makeText(this, info + " 开始激活...", Toast.LENGTH_SHORT).show();
                // A verified user goes straight to the certificate request.
                requestCertificate();
            } else if (info.indexOf("号码不存在") >= 0) {
                // When the message says the number does not exist, the user is registered: the
                // same encrypted credentials are sent with t=98 and the phone number, and the
                // reply goes to registerHandler.
                String url = "http://library-service.example/app/opac.json?param="
                        + CryptoUtil.encrypt("uid=" + account + "&pw=" + password, Common.getKey())
                        + "&t=98&phone=" + phone + "&unitid=" + unitId;
                new HttpRequestTask(registerHandler).post(url, null);
            } else if (info.indexOf("是否替换") >= 0) {
                // When the message asks whether to replace, the server text becomes the dialog
                // title, and the user chooses between the change and cancel listeners.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(info);
                builder.setPositiveButton("更改", new ActivationReloadListener(this));
                builder.setNegativeButton("取消", new ActivationCancelListener(this));
                builder.create().show();
            } else {
                // Any other refusal ends loading through MSG_LOAD_DONE and shows the server
                // message.
                Message msg = mainHandler.obtainMessage();
                msg.what = MSG_LOAD_DONE;
                msg.sendToTarget();
                Toast.makeText(this, "注册异常：" + info, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any error here, including a missing JSON field, puts the form back so the user can
            // retry.
            Log.i("PCenter", "PCenter的verifiBack出错了。。。");
            showForm();
            Toast.makeText(this, "注册异常", Toast.LENGTH_SHORT).show();
        }
    }

    // 处理激活返回
    void onCertResult() {
        try {
            JSONObject object = new JSONObject(responseJson);
            String code = object.getString("authorityCode");
            String info = object.getString("authorityMessage");
            if (code.equals("true")) {
                JSONObject user = object.getJSONObject("user");
                // Fields from the reply overwrite the user built by the verify or register step,
                // so currentUser must already be set or the catch below runs.
                currentUser.setUnitId(StringUtils.toIntSafe(user.get("unitID")));
                currentUser.setUserId(StringUtils.toIntSafe(user.get("userID")));
                currentUser.setUid(StringUtils.toStringOrEmpty(user.get("uid")));
                currentUser.setUserName(StringUtils.toStringOrEmpty(user.get("userName")));
                currentUser.setLastSendCert(StringUtils.toStringOrEmpty(user.get("lastSendCert")));
                currentUser.setAuthorityCode(code);
                currentUser.setAuthCode(StringUtils.cleanText(object.getString("authCode")));
                currentUser.setIsStarted("1");
                TextView view = new TextView(this);
                view.setText("您可以使用所有功能啦！");
                view.setGravity(Gravity.CENTER);
                new AlertDialog.Builder(this).setTitle("操作成功!").setView(view)
                        .setPositiveButton(resources.getString(R.string.submit),
                                new ActivationDismissListener(this)).create().show();
            } else {
                // On refusal only the authority code is changed, to "false"; the user is still
                // saved below.
                currentUser.setAuthorityCode("false");
                TextView view = new TextView(this);
                view.setText(StringUtils.cleanText(info.toString()));
                view.setGravity(Gravity.CENTER);
                new AlertDialog.Builder(this).setTitle("激活失败!").setView(view)
                        .setPositiveButton(resources.getString(R.string.submit),
                                new ActivationExitListener(this)).create().show();
            }
            // Both branches reach this line, so the user is stored and Common.userId is set
            // whether activation succeeded or not.
            new UserDao(this).addOrUpdateUser(currentUser);
            Common.userId = String.valueOf(currentUser.getUserId());
        } catch (Exception e) {
            Log.i("Activation", "activeDialog出错。。。");
            showForm();
            Toast.makeText(this, "激活失败!", Toast.LENGTH_SHORT).show();
        }
    }

    // 处理注册返回
    void onRegisterResult() {
        try {
            JSONObject object = new JSONObject(responseJson);
            String code = object.getString("authorityCode");
            // Unlike the verify step, the message is passed through cleanText before it is shown
            // or used.
            String info = StringUtils.cleanText(object.getString("authorityMessage"));
            if (code.equals("true")) {
                JSONObject user = object.getJSONObject("user");
                // A registered user starts with isStarted "0" and is saved right away, before the
                // certificate request whose result updates the record.
                currentUser = new AccountInfo(StringUtils.toIntSafe(user.get("unitID")),
                        StringUtils.toIntSafe(user.get("userID")),
                        StringUtils.toStringOrEmpty(user.get("uid")),
                        CryptoUtil.encrypt(password, Common.getKey()),
                        StringUtils.toStringOrEmpty(user.get("userName")),
                        StringUtils.toStringOrEmpty(user.get("lastSendCert")),
                        StringUtils.cleanText(code), "", "0", phone);
                new UserDao(this).addOrUpdateUser(currentUser);
                Toast.makeText(this, info + " 开始激活...", Toast.LENGTH_SHORT).show();
                requestCertificate();
            } else {
                TextView view = new TextView(this);
                view.setText(info);
                view.setGravity(Gravity.CENTER);
                new AlertDialog.Builder(this).setTitle("注册失败!").setView(view)
                        .setPositiveButton(resources.getString(R.string.submit),
                                new ActivationRetryListener(this)).create().show();
            }
        } catch (Exception e) {
            Log.i("Pcenter", "registerBack出错。。。");
            showForm();
            Toast.makeText(this, "注册失败!", Toast.LENGTH_SHORT).show();
        }
    }

    /*****************************************************
     * 按钮控制
      ****************************************************/
    public void changeUnit(View v) {
        // The button only queues MSG_CHANGE_UNIT; the handler decides what happens.
        Message msg = mainHandler.obtainMessage();
        msg.what = MSG_CHANGE_UNIT;
        msg.sendToTarget();
    }

    public void exit(View v) {
    	// Activities in Common.historyList are finished first, then this one, and then the process
    	// is killed; any exception from the kill is ignored.
    	ActivityHelper.finishAll(Common.historyList);
                    finish();
        // 退出程序
        try {
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
        }
    }

    /*****************************************************
     * 生命周期
      ****************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active);

        // Mode 0 is Context.MODE_PRIVATE; each value lives in its own preference file whose name
        // matches its key.
        accountPrefs = getSharedPreferences("UID", 0);
        passwordPrefs = getSharedPreferences("PWD", 0);
        unitNamePrefs = getSharedPreferences("KEY_UNITNAME", 0);
        logoPrefs = getSharedPreferences("KEY_LOGOURL", 0);
        unitIdPrefs = getSharedPreferences("KEY_UNIT_ID", 0);

        resources = this.getResources();
        rootLayout = (RelativeLayout) findViewById(R.id.id_active);
        activeLayout = (LinearLayout) findViewById(R.id.id_active_ll);
        logoView = (ImageView) findViewById(R.id.id_active_icon);
        titleView = (TextView) findViewById(R.id.id_active_title);
        progressBar = (ProgressBar) findViewById(R.id.id_active_progress);
        uidEdit = (EditText) findViewById(R.id.id_active_uid);
        pwdEdit = (EditText) findViewById(R.id.id_active_pwd);
        // Masks the typed password; showForm can still fill this field with the decrypted saved
        // password.
        pwdEdit.setTransformationMethod(PasswordTransformationMethod
                .getInstance());
        phoneEdit = (EditText) findViewById(R.id.id_active_phonenumber);
        activeButton = (Button) findViewById(R.id.id_active_btn_active);
        quitButton = (Button) findViewById(R.id.id_active_btn_quit);
        passButton = (Button) findViewById(R.id.id_active_btn_pass);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The background drawable is shared through Common and loaded only the first time it is
        // null.
        if (Common.backgroundDrawable == null)
            Common.loadBackground(this);
        rootLayout.setBackgroundDrawable(Common.backgroundDrawable);

        // 读取单位ID
        unitId = CryptoUtil.decrypt(unitIdPrefs.getString("KEY_UNIT_ID",
                Common.libraryId), Common.getKey());
        // 读取logo和单位名称
        loadUnitInfo();
        // 延迟500毫秒后执行加载任务
        mainHandler.postDelayed(new ActivationLoadRunnable(this), 500);
    }

	public void pass(View v) {
        // arg1 carries MSG_SPARE (2) along with MSG_PASS for the handler to read.
        Message msg = mainHandler.obtainMessage();
        msg.what = MSG_PASS;
        msg.arg1 = MSG_SPARE;
        msg.sendToTarget();
    }
	
    public void verifi(View v) {
        account = StringUtils.cleanText(uidEdit.getText().toString());
        password = StringUtils.cleanText(pwdEdit.getText().toString());
        phone = StringUtils.cleanText(phoneEdit.getText().toString());
        // All three fields are required; if any is empty after cleanText, a toast is shown and no
        // request is made.
        if (("".equals(account)) || ("".equals(password))
                || ("".equals(phone))) {
            Toast.makeText(this, "请检查帐号、密码和手机号是否正确", Toast.LENGTH_SHORT)
                    .show();
        } else {
            String num = phone;
            Pattern pattern = Pattern
                    .compile("^((13[0-9])|(15[^4,\\D])|(18[0,1-9]))\\d{8}$");
            Matcher matcher = pattern.matcher(num);
            if (matcher.matches()) {
                // The form is hidden before the requests start, so it stays hidden until a result
                // handler calls showForm again.
                showProgress();
                login(account, password);
            } else {
                Toast.makeText(this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
}
