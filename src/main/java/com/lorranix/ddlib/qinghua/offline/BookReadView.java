/*
 * Shows a library book one page at a time, as HTML text or as a scanned page image, and keeps a
 * per-book copy of the pages on external storage for reading without a network. onCreate reads the
 * book from the launching intent, and the first onStart decides whether an offline folder exists.
 * It then either calls refreshPage or asks whether to take the book offline. refreshPage keeps the
 * page number in range and serves a cached file when it can; otherwise requestPage posts to the
 * server. parsePageJson and showPage turn a response held in jsonData into fields and a freshly
 * built WebView. startOfflineDownload hands the next batch of page URLs to BookDownServices. The
 * package-private fields are the state shared with the listener and task objects, each of which is
 * built with this activity.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.easytracking.TrackedActivity;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.HttpRequestTask;
import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;
import com.lorranix.ddlib.qinghua.dao.BookDao;
import com.lorranix.ddlib.qinghua.dao.UserDao;
import com.lorranix.ddlib.qinghua.model.AccountInfo;
import com.lorranix.ddlib.qinghua.model.BookRecord;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BookReadView extends TrackedActivity {


    /**
     * Read from the "backState" extra; a value of 1 relabels the back button.
     */
    private int backState;
    private Button backButton;
    private ImageView prevButton;
    private ImageView nextButton;
    private ImageView flushButton;
    private ImageView jumpButton;
    private ImageView markButton;
    private ImageView downloadButton;
    /**
     * Set by the first onResume, so onStart loads the page only on the activity's first start and
     * not when it returns from the background.
     */
    private boolean resumed = false;
    /**
     * Page number starting at 1; 0 means the server has not reported a page yet.
     */
    int currentPage = 1;
    /**
     * A value of 0 or less means unknown. parsePageJson fills it from the response only in that
     * case.
     */
    int totalPages = 0;
    String label;
    String bookCode = "";
    String bookName = "";
    String bookUrl = "";
    String pageText;
    /**
     * Raw JSON from the last server reply. parsePageJson and showBookmarkResult both read it, so
     * it holds whichever reply arrived last.
     */
    String jsonData = "";
    /**
     * A path relative to the app base URL or an absolute URL. An empty value selects the default
     * viewFullText.json endpoint.
     */
    String fullTextUrl;
    String chapter;
    String typeId;
    Resources resources;
    String returnMessage;
    /**
     * Reused by startOfflineDownload, which clears it before each use.
     */
    StringBuffer queryBuffer = new StringBuffer();
    BookDao bookStore = new BookDao(this);
    Bundle extras;
    LinearLayout textLayout;
    WebView webView;
    TextView totalPageView;
    SeekBar pageSeekBar;
    EditText pageInput;
    AlertDialog dialog;
    Button topicButton;
    TextView countView;
    String picUrl;
    String unitId = "";

    /**
     * 0 shows text pages and 1 shows page images. onCreate sets it from the KEY_LOOK_TYPE extra.
     */
    int viewMode = 0;

    /**
     * Gives the folder for this book's offline pages, named bookCode_bookName under
     * ddliboffinebook on external storage, e.g. code 12 and name ab give
     * .../ddliboffinebook/12_ab. It returns null when the canonical path does not stay inside the
     * base folder, such as a name holding "../..", or when resolving it throws. Every caller
     * treats null as "no cache" and skips file access.
     */
    private static String offlineBookDir(BookReadView view) {
        File base = new File(Environment.getExternalStorageDirectory(), "ddliboffinebook");
        String dir = Environment.getExternalStorageDirectory()
                + File.separator + "ddliboffinebook"
                + File.separator + view.bookCode + "_" + view.bookName;
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            if (new File(dir).getCanonicalPath().startsWith(basePath)) {
                return dir;
            }
        } catch (IOException ex) {
        }
        return null;
    }

    /**
     * Builds the next batch of pages after startPage and starts BookDownServices with their URLs,
     * their page numbers and the target folder. Example: with startPage 95, pageChunk 10 and
     * totalPages 100, 95 + 10 exceeds 100, so count is 5 and the pages are 96 to 100. With
     * startPage 0 and the same chunk, the pages are 1 to 10. When startPage has reached
     * totalPages, only a toast is shown.
     */
    static void startOfflineDownload(BookReadView view) {
        int index = 1;
        int urlIndex = 0;
        if (view.startPage < view.totalPages) {
            String bookDir = offlineBookDir(view);
            if (bookDir == null) {
                return;
            }
            Intent intent = new Intent(view, BookDownServices.class);
            int[] pages;
            if (view.startPage + view.pageChunk > view.totalPages) {
                // 剩余页数不足一批时，只离线到最后一页
                int count = view.totalPages - view.startPage;
                pages = new int[count];
                for (; index <= count; index++) {
                    pages[index - 1] = view.startPage + index;
                }
                intent.putExtra("title", "开始离线 " + pages[0] + " 页 到 "
                        + view.totalPages + " 页【移动图书馆】");
            } else {
                pages = new int[view.pageChunk];
                for (; index <= view.pageChunk; index++) {
                    pages[index - 1] = view.startPage + index;
                }
                intent.putExtra("title", "开始离线 " + pages[0] + " 页 到 "
                        + (view.startPage + view.pageChunk) + " 页【移动图书馆】");
            }
            String[] pageUrls = new String[pages.length];
            // The query always starts with "?". When the full-text URL already has its own "?",
            // the leading character is cut off and the rest is joined with "&".
            view.queryBuffer.setLength(0);
            view.queryBuffer.append("?");
            view.queryBuffer.append("from=android");
            view.queryBuffer.append("&userID=34259");
            view.queryBuffer.append("&t=" + view.typeId);
            SharedPreferences preferences = view.getSharedPreferences("KEY_UNIT_ID", 0);
            // The unit id is stored encrypted in preferences. The library id from Common is the
            // fallback before decryption.
            view.queryBuffer.append("&unitID=" + CryptoUtil.decrypt(preferences.getString("KEY_UNIT_ID",
                    Common.libraryId), Common.getKey()));
            String baseUrl;
            if (!"".equals(view.fullTextUrl)) {
                String fullUrl = view.fullTextUrl.length() > 10
                        && view.fullTextUrl.substring(0, 10).contains("http://")
                        ? view.fullTextUrl : "http://library.example/app/" + view.fullTextUrl;
                baseUrl = fullUrl + (fullUrl.indexOf('?') >= 0 ? "&" + view.queryBuffer.substring(1)
                        : view.queryBuffer.toString());
            } else {
                view.queryBuffer.append("&id=" + view.bookCode);
                baseUrl = "http://library.example/app/viewFullText.json" + view.queryBuffer.toString();
            }
            // Each page URL is the shared base plus its own rp value. The entries of pageUrls and
            // pages line up by index.
            for (; urlIndex < pageUrls.length; urlIndex++) {
                pageUrls[urlIndex] = baseUrl + "&rp=" + pages[urlIndex];
            }
            intent.putExtra("pageURLs", pageUrls);
            intent.putExtra("pages", pages);
            intent.putExtra("path", bookDir);
            view.startService(intent);
            return;
        }
        Toast.makeText(view, " " + view.totalPages + "页 是最后一页！",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows currentPage, from the offline cache when a file exists and from the server otherwise.
     * It also rebuilds bookUrl, which addBookmark later sends.
     */
    final void refreshPage() {

        String rt = viewMode == 0 ? "txt" : "1000*1330";

        String unitIdNew = getSharedPreferences("KEY_UNIT_ID", 0).getString(
                "KEY_UNIT_ID", Common.libraryId);
        unitId = CryptoUtil.decrypt(unitIdNew, Common.getKey());

        if ("".equals(fullTextUrl))

            bookUrl = "http://library.example/app/viewFullText.json?rt=" + rt + "&rp="
                    + String.valueOf(currentPage) + "&unitID=" + unitId + "&t="
                    + typeId + "&id=" + bookCode;
        else
            bookUrl = fullTextUrl;
        // Clamping applies only once the page count is known. Example: with totalPages 100, page
        // 105 becomes 100 and page 0 becomes 1.
        if (this.totalPages > 0) {
            // 限定跳页范围
            if (currentPage > totalPages) {
                currentPage = totalPages;
            }

            if (currentPage <= 0) {
                currentPage = 1;
            }
            countView.setText(currentPage + "/" + totalPages);
            // In offline mode the download button stays visible and the method returns early, so
            // requestPage runs only when the cache cannot serve the page.
            if (offlineFlag != 0) {
                downloadButton.setVisibility(ImageView.VISIBLE);
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    String bookDir = offlineBookDir(this);
                    if (bookDir == null) {
                        requestPage();
                        return;
                    }
                    String path = bookDir + File.separator + currentPage;
                    // The old WebView is replaced rather than reused, so each page starts from a
                    // fresh view.
                    textLayout.removeView(webView);
                    webView = new ReadWebView(this, this);
                    textLayout.addView(webView);
                    if (viewMode == 1) {
                        String imgPath = path + ".jpg";
                        File imgFile = new File(imgPath);
                        if (imgFile.exists()) {
                            String url = "file:///" + imgPath;
                            webView.loadUrl(url);
                        } else
                            requestPage();
                    } else {

                        path = path + ".txt";
                        File file = new File(path);
                        if (file.exists()) {
                            // readTextFile gives the content in element 0 and a value passed on as
                            // the encoding in element 1.
                            String[] data = Common.readTextFile(path);
                            webView.getSettings().setTextSize(
                                    WebSettings.TextSize.LARGER);
                            webView.loadDataWithBaseURL("about:blank",
                                    data[0], "text/html", data[1], null);
                        } else
                            requestPage();
                    }
                } else {
                    requestPage();
                }
                return;
            } else {
                downloadButton.setVisibility(ImageView.GONE);
            }
        } else {
            // With an unknown page count both numbers are reset to 0. The request then asks for
            // rp=0, and parsePageJson takes both numbers from the reply.
            currentPage = 0;
            totalPages = 0;
            if (offlineFlag == 0) {
                downloadButton.setVisibility(Button.GONE);
            } else
                downloadButton.setVisibility(Button.VISIBLE);
        }
        requestPage();

    }

    /**
     * Writes the downloaded page image as currentPage.jpg in the book folder and shows it from the
     * file. It returns true only when storage is mounted, the folder resolves and no exception is
     * thrown; a failure leaves the view unchanged.
     */
    final boolean saveBitmapPage(final Bitmap bitmap) {
        boolean flag = false;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                String bookDir = offlineBookDir(this);
                if (bookDir == null) {
                    return flag;
                }
                String path = bookDir + File.separator + currentPage;
                String imgPath = path + ".jpg";
                Common.saveBitmapAsJpeg(bitmap, imgPath);

                String url = "file:///" + imgPath;
                webView.loadUrl(url);

                flag = true;

            } catch (Exception ex) {
            }
        }
        return flag;
    }

    /**
     * Posts the page request, whose reply goes to textHandler. The parameters are the render type
     * ("txt" or the "1000*1330" image size), the page, userid from Common.lastSearch, the
     * decrypted unit id and the type. The book id is added only for the default endpoint.
     */
    final void requestPage() {

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        String rt = "1000*1330";
        if (viewMode == 0) {
            rt = "txt";
            paramList.add(new BasicNameValuePair("rt", "txt"));
        } else {
            rt = "1000*1330";
            paramList.add(new BasicNameValuePair("rt", "1000*1330"));
        }
        paramList.add(new BasicNameValuePair("rp", String
                .valueOf(currentPage)));
        paramList.add(new BasicNameValuePair("userid", Common.lastSearch));
        String unitIdNew = getSharedPreferences("KEY_UNIT_ID", 0)
                .getString("KEY_UNIT_ID", Common.libraryId);
        unitId = CryptoUtil.decrypt(unitIdNew, Common.getKey());
        paramList.add(new BasicNameValuePair("unitID", unitId));
        paramList.add(new BasicNameValuePair("t", typeId));

        if ("".equals(fullTextUrl)) {
            paramList.add(new BasicNameValuePair("id", bookCode));
            // bookUrl mirrors the request as a GET-style URL so a bookmark can point back to this
            // page.
            bookUrl = "http://library.example/app/viewFullText.json?rt=" + rt + "&rp="
                    + String.valueOf(currentPage) + "&unitID=" + unitId + "&t="
                    + typeId + "&id=" + bookCode;
            new HttpRequestTask(textHandler).post(
                    "http://library.example/app/viewFullText.json", paramList);
        } else {
            if (fullTextUrl.length() > 10
                    && fullTextUrl.substring(0, 10).contains("http://")) {
                bookUrl = fullTextUrl;
                new HttpRequestTask(textHandler).post(fullTextUrl, paramList);
            } else {
                bookUrl = "http://library.example/app/" + fullTextUrl;
                new HttpRequestTask(textHandler).post(
                        "http://library.example/app/" + fullTextUrl, paramList);
            }
        }
    }

    /**
     * Copies txt, picURl and returnMessage from jsonData, and takes totalPage and currentPage only
     * where the local value is 0 or less, so a page the reader chose is kept. A missing key throws
     * JSONException. The trace is printed, fields set before that key keep their new values and
     * the later ones keep their old values.
     */
    static void parsePageJson(BookReadView view) {
        try {
            JSONObject object = new JSONObject(view.jsonData);
            view.pageText = StringUtils.cleanText(object.getString("txt"));
            view.picUrl = StringUtils.cleanText(object.getString("picURl"));
            if (view.totalPages <= 0) {
                view.totalPages = StringUtils.parseIntOrZero(object.getString("totalPage"));
            }
            if (view.currentPage <= 0) {
                view.currentPage = StringUtils.parseIntOrZero(object.getString("currentPage"));
            }
            view.returnMessage = StringUtils.cleanText(object.getString("returnMessage"));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Displays the parsed page in a new WebView and updates the "current/total" counter.
     */
    static void showPage(BookReadView view) {
        view.textLayout.removeView(view.webView);
        view.webView = new ReadWebView(view, view);
        view.textLayout.addView(view.webView);
        view.countView.setText(view.currentPage + "/" + view.totalPages);
        if (view.viewMode == 1) {
            // Online image pages load straight from picUrl. Offline, the image is fetched through
            // picHandler instead of being loaded directly.
            if (view.offlineFlag == 0) {
                view.webView.loadUrl(view.picUrl);
            } else {
                // 离线模式下先下载图片，再保存到本地
                new HttpRequestTask(view.picHandler).get(view.picUrl);
            }
        } else {
            view.webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
            // Text pages are shown as HTML with UTF-8. Offline, the same text is then written to
            // currentPage.txt, which refreshPage reads next time.
            view.webView.loadDataWithBaseURL("about:blank", view.pageText,
                    "text/html", "UTF-8", null);
            if (view.offlineFlag == 1) {
                // 离线模式下保存当前页文本
                String text = view.pageText;
                String bookDir = offlineBookDir(view);
                if (bookDir != null && Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    String path = bookDir + File.separator + view.currentPage;
                    String txtPath = path + ".txt";
                    Common.writeTextFile(new File(txtPath), text);
                }
            }
        }
    }

    /**
     * Asks how many pages to take offline, with the input prefilled with the current page. Choice
     * index 1 is "10", which matches the starting pageChunk.
     */
    static void showOfflineDialog(BookReadView view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view);
        builder.setTitle("请选择需要离线的页数(页)")
                .setIcon(android.R.drawable.ic_dialog_info);
        View layout = LayoutInflater.from(view).inflate(R.layout.bookreaddownview, null);
        ((EditText) layout.findViewById(R.id.downviewinput)).setText(String
                .valueOf(view.currentPage));
        builder.setView(layout);
        builder.setSingleChoiceItems(view.pageCountChoices, 1,
                new ChoiceClickListener(view))
                .setPositiveButton(view.resources.getString(R.string.submit),
                        new InputClickListener(view, layout))
                .setNegativeButton(view.resources.getString(R.string.cancle),
                        new CancelClickListener(view));
        view.dialog = builder.create();
        view.dialog.show();
    }

    /**
     * The jump dialog's input, total label and seek bar are kept in fields rather than locals, so
     * they can still be reached after this method returns. The seek bar runs from 0 to totalPages
     * and starts at currentPage.
     */
    static void showJumpDialog(BookReadView view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view);
        View layout = LayoutInflater.from(view).inflate(R.layout.bookviewtxtcp, null);
        view.pageInput = (EditText) layout.findViewById(R.id.booktxtcp_id);
        view.totalPageView = (TextView) layout.findViewById(R.id.seekBartotalpage);
        view.pageSeekBar = (SeekBar) layout.findViewById(R.id.pagesseekBar);
        view.pageInput.setText(String.valueOf(view.currentPage));
        view.totalPageView.setText(String.valueOf(view.totalPages));
        view.pageSeekBar.setOnSeekBarChangeListener(view.seekListener);
        view.pageSeekBar.setMax(view.totalPages);
        view.pageSeekBar.setProgress(view.currentPage);
        builder.setView(layout);
        builder.setPositiveButton(view.resources.getString(R.string.submit),
                new PageJumpClickListener(view));
        builder.setNegativeButton(view.resources.getString(R.string.cancle),
                new CloseClickListener(view));
        builder.create().show();
    }

    /**
     * Posts a bookmark for the current page. It sends bookUrl and unitId as set by the last
     * refreshPage or requestPage, so before any page loads they hold their initial values. The
     * auth code and user id come from the stored user for this unit.
     */
    static void addBookmark(BookReadView view) {
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        paramList.add(new BasicNameValuePair("unitID", view.unitId));
        paramList.add(new BasicNameValuePair("typeid", view.typeId));
        paramList.add(new BasicNameValuePair("id", view.bookCode));
        paramList.add(new BasicNameValuePair("title", view.bookName));
        paramList.add(new BasicNameValuePair("url", view.bookUrl));
        paramList.add(new BasicNameValuePair("p", String.valueOf(view.currentPage)));
        paramList.add(new BasicNameValuePair("totalPage", String.valueOf(view.totalPages)));
        AccountInfo user = new UserDao(view).findStartedUser(view.unitId);
        paramList.add(new BasicNameValuePair("auth", user.getAuthCode()));
        paramList.add(new BasicNameValuePair("userID",
                StringUtils.toStringOrEmpty(Integer.valueOf(user.getUserId()))));
        new HttpRequestTask(view.bookmarkCallback).post(
                "http://library.example/app/addBookMark.json", paramList);
    }

    /**
     * Reads "message" from jsonData and shows it in a dialog. Any failure, including a missing
     * key, is only logged.
     */
    static void showBookmarkResult(BookReadView view) {
        try {
            String message = new JSONObject(view.jsonData).getString("message");
            new AlertDialog.Builder(view).setTitle(message)
                    .setPositiveButton(view.resources.getString(R.string.submit),
                            new DismissClickListener(view)).create()
                    .show();
        } catch (Exception ex) {
            Log.i("BookViewFullText", "addMyBookMarksData出错了...");
        }
    }

    /**
     * The handler and listener objects below are built with this activity and can read and change
     * its fields.
     */
    Handler loadHandler = new CoverLoadTask(this, this);

    @SuppressLint("HandlerLeak")
    private Handler textHandler = new PageLoadTask(this, this);

    Handler picHandler = new UrlLoadTask(this, this);

    private View.OnTouchListener navTouchListener = new ReadNavTouchListener(this);

    private View.OnTouchListener topButtonListener = new BookReadTouchListener(this);

    SeekBar.OnSeekBarChangeListener seekListener = new SeekBarListener(this);

    /**
     * Page counts offered by the offline dialog.
     */
    String[] pageCountChoices = new String[]{"5", "10", "15", "20"};

    /**
     * The batch size used by startOfflineDownload.
     */
    int pageChunk = 10;

    /**
     * Field initializers run in order, so this copies currentPage's initial value of 1. It does
     * not see the page set later in onCreate.
     */
    int startPage = this.currentPage;

    ProgressHandler bookmarkCallback = new ContentLoadTask(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookreadview);

        // Registered in the shared history list; onDestroy removes it.
        Common.historyList.add(this);

        extras = getIntent().getExtras();

        // With no extras an empty Bundle is used, so the reads below do not need a null check.
        extras = extras == null ? new Bundle() : extras;

        jsonData = StringUtils.cleanText(extras.getString("json"));
        bookCode = StringUtils.cleanText(extras.getString("bookcode"));
        bookName = StringUtils.cleanText(extras.getString("bookname"));
        // A missing or unparsable page count or page number becomes 0, which later means "ask the
        // server".
        totalPages = StringUtils.parseIntOrZero(extras.getString("bookpages"));
        currentPage = StringUtils.parseIntOrZero(extras.getString("page"));
        chapter = StringUtils.cleanText(extras.getString("bookchapter"));

        typeId = StringUtils.cleanText(extras.getString("KEY_TYPE_T"));
        // Books without a type extra use type 46.
        typeId = "".equals(typeId) ? "46" : typeId;
        fullTextUrl = StringUtils.cleanText(extras.getString("KEY_FULLTXTURL"));
        String bookIndex = StringUtils.cleanText(extras
                .getString("KEY_LOOK_TYPE"));

        // 默认使用文本阅读
        if (bookIndex.length() != 0 && !bookIndex.equals("txt")) {
            viewMode = 1;
        } else {
            viewMode = 0;
        }

        backState = StringUtils
                .parseIntOrZero(extras.getString("backState"));// 1:目录
        resources = getResources();

        backButton = (Button) this.findViewById(R.id.bookreadviewtxtback);
        topicButton = (Button) this.findViewById(R.id.bookreadviewtxttopic);

        // The topic button is labelled with the other mode: "原版" (original) while reading text and
        // "文本" (text) while reading images.
        if (viewMode == 0)
            topicButton.setText("原版");
        else
            topicButton.setText("文本");

        backButton.setOnTouchListener(this.topButtonListener);
        if (backState == 1) {
            backButton.setText("目录");
        }
        topicButton.setOnTouchListener(this.topButtonListener);

        nextButton = (ImageView) this.findViewById(R.id.bookreadviewnext);
        prevButton = (ImageView) this.findViewById(R.id.bookreadviewpre);
        nextButton.setOnTouchListener(this.navTouchListener);
        prevButton.setOnTouchListener(this.navTouchListener);

        flushButton = (ImageView) this.findViewById(R.id.bookreadviewflush);
        flushButton.setOnTouchListener(this.navTouchListener);

        countView = (TextView) this.findViewById(R.id.bookreadviewcount);

        downloadButton = (ImageView) this.findViewById(R.id.bookreadviewdown);
        downloadButton.setOnTouchListener(this.navTouchListener);

        // 跳转按钮
        jumpButton = (ImageView) this.findViewById(R.id.bookreadviewjump);
        jumpButton.setOnTouchListener(this.navTouchListener);

        // 显示文本的区域
        textLayout = (LinearLayout) this.findViewById(R.id.bookreadviewtextll);
        // 添加书签按钮
        markButton = (ImageView) this.findViewById(R.id.bookreadviewmark);
        markButton.setOnTouchListener(this.navTouchListener);

    }

    /**
     * Removes the activity from the history list and saves the page position into the stored book
     * record. Nothing is saved when no record exists for bookCode.
     */
    @Override
    protected void onDestroy() {
        Common.historyList.remove(this);
        super.onDestroy();

        // 记录页码
        BookRecord rec = bookStore.findByBookCode(bookCode);
        if (rec != null) {
            rec.setPage(String.valueOf(currentPage));
            rec.setBookPages(String.valueOf(totalPages));
            bookStore.updatePages(rec);
        }
    }

    /**
     * Set to 1 in onStart when the book's offline folder already exists, otherwise 0. It decides
     * between cache and server and whether pages are saved.
     */
    int offlineFlag = 0;

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Loading happens here, on the first start only, rather than in onCreate.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!resumed) {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // This check uses the folder path directly rather than going through
                // offlineBookDir.
                File file = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "ddliboffinebook"
                        + File.separator + bookCode + "_" + bookName);
                offlineFlag = file.exists() ? 1 : 0;

                // An offline book opened without a page resumes at the saved page. A saved value
                // that is empty or parses to 0 becomes page 1.
                if (offlineFlag == 1 && this.currentPage <= 0) {
                    // 没有页码时，取上次记录的页码
                    BookRecord rec = bookStore.findByBookCode(bookCode);
                    if (rec != null) {
                        currentPage = StringUtils.parseIntOrZero(rec.getPage());
                        if (currentPage == 0)
                            currentPage = 1;
                    }
                }
            } else {
                offlineFlag = 0;
            }

            // Without an offline folder, the reader is asked whether to take the book offline, and
            // the two listeners decide what happens next. With a folder, the page loads at once.
            if (offlineFlag == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("是否对此书进行离线，离线后 可以在无网络的情况下照样流畅阅读！");
                builder.setPositiveButton(resources
                                .getString(R.string.submit),
                        new DownloadClickListener(this));

                builder.setNegativeButton(resources
                                .getString(R.string.cancle),
                        new OfflineModeClickListener(this));
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                this.refreshPage();
            }
        }
    }

}
