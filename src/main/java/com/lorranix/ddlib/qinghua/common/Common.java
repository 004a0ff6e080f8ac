/*
 * Holds app-wide mutable state in public static fields (library identity, login, search paging,
 * loading flags, background drawable, image caches) and bundles helpers that use it. The helpers
 * cover HTTP image fetching with downsampling, a two-tier bitmap cache lookup, text file
 * read/write with charset detection, gallery image loading, package queries and activity
 * transition animations. The static initializer runs on first use of the class. It loads the
 * native library that backs getKey, then fills libraryId and logoUrl through CryptoUtil.decrypt
 * with that key. The download and decode helpers report failure by returning null rather than
 * throwing.
 */
package com.lorranix.ddlib.qinghua.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.lorranix.ddlib.qinghua.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 存放共有变量
 */
public class Common {

	/** 图书馆ID */
	public static String libraryId = "";
	
	/** Logo 地址 */
	public static String logoUrl = "";
	
	/** 图书馆名称 */
	public static String libraryName = "Example Library";
	
	/** 登录帐号 */
	public static String account = "";

	/** 当前读者ID */
	public static String userId = "";

	/** 服务器下发功能的fid为其id加上此值，在内置功能的fid(1-19)之上 */
	public static int functionIdOffset = 100;
	
	/** 高级检索页面地址**/
	public static String queryPageUrl = "http://203.0.113.10/ddlibopac/search.shtml";

	/** 是否缓存 */
	public static boolean enableCache = true;

	/** 调试模式 */
	public static boolean debugMode = true;

	/** 搜索历史 */
	public static List historyList = new ArrayList();

	/** 当前搜索 */
	public static String lastSearch = "";

	/** 是否正在执行 */
	public static boolean isLoading = false;

	/** 是否正在刷新 */
	public static boolean isRefreshing = false;

	/** 上次错误信息 */
	public static String lastError = "";

	/** 当前列表页 */
	public static int currentPage = 0;

	/** 默认背景 */
	public static BitmapDrawable backgroundDrawable = null;

	/** 分页量 */
	public static int pageSize = 40;

	/** 默认页 */
	public static String defaultPage = "1";

	/** 全局缓存 */
	public static final ConcurrentHashMap softCache = new ConcurrentHashMap(
			8);
	/**
	 * First cache tier, built with softCache as its argument; getCachedBitmap looks here first and
	 * falls back to softCache.
	 */
	public static final HashMap bitmapCache = new LruBitmapCache(
			softCache);
	/** 是否已初始化 */
	public static boolean isInitialized = false;

	/**
	 * Implemented in the native library, so it can only be called after the static block below has
	 * loaded it.
	 */
	public static native String getKey();

	public static int retryCount = 0;
	static {
		// Must precede the getKey() calls on the next lines, otherwise the native method cannot be
		// resolved.
		System.loadLibrary("ddlib.qinghua");
		libraryId = CryptoUtil.decrypt("43", getKey());
		logoUrl = CryptoUtil.decrypt("http://library.example/ddlib/images/desktop/logo_43.png", getKey());
	}

	/**
	 * 清理资源
	 * 
	 * @param b
	 */
	public static void recycleBitmap(Bitmap b) {
		// Recycles only a live, non-null bitmap, then requests a GC; any exception is printed and
		// swallowed.
		try {
			if (null != b && !b.isRecycled()) {
				b.recycle();
			}
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Creates a new client per call, with a custom redirect handler and 60 s connect and read
     * timeouts, and sends a Referer equal to the URL plus a desktop browser User-Agent. Any
     * failure, including a non-200 status, ends in the catch, so the caller gets null. On success,
     * the caller owns the returned stream and must close it.
     */
    public static InputStream openHttpStream(String url) {
        InputStream istream = null;
        try {
            HttpClient httpClient = new DefaultHttpClient();
            DefaultHttpClient httpClientReal = (DefaultHttpClient)httpClient;
            httpClientReal.setRedirectHandler(new CustomRedirectHandler());
            httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
            HttpGet httpRequest = new HttpGet(url);
            httpRequest.setHeader("Referer", url);
            httpRequest.setHeader("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.1; en-US; rv:1.9.2.2) Gecko/20100316 Firefox/3.6.2");
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = httpResponse.getEntity();
                istream = entity.getContent();

            } else {
                throw new RuntimeException("请求失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("common", e.getMessage());
        }
        return istream;
    }
	
	/**
	 * Same request as openHttpStream, but without the Referer and User-Agent headers; it also
	 * returns null on any failure.
	 */
	private static InputStream openHttpStreamQuiet(String url) {
        InputStream istream = null;
        try {
            HttpClient httpClient = new DefaultHttpClient();
            DefaultHttpClient httpClientReal = (DefaultHttpClient)httpClient;
            httpClientReal.setRedirectHandler(new CustomRedirectHandler());
            httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
            HttpGet httpRequest = new HttpGet(url);
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = httpResponse.getEntity();
                istream = entity.getContent();

            } else {
                throw new RuntimeException("请求失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("common", e.getMessage());
        }
        return istream;
    }

	/**
	 * 加载缩略图
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap loadThumbnail(String url) {
		// The URL is fetched twice. The first stream is decoded with inJustDecodeBounds to learn
		// only the image size, and is consumed by that. A second request supplies the data for the
		// real, downsampled decode.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream boundsStream = openHttpStream(url);
		BitmapFactory.decodeStream(boundsStream, null, options);
		closeQuietly(boundsStream);
		int w = 50;
		int h = 50;
		// Targets about 50×50: the shortest side is at least 50 and the total is at most 2500
		// pixels. Example: a 400×600 image gives a lower bound of ceil(sqrt(240000/2500))=10 and
		// an upper bound of min(8,12)=8. The larger bound, 10, is used and rounded to 16, so the
		// result is about 25×37.
		options.inSampleSize = computeSampleSize(options, Math.min(w, h),
				w * h);
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream stream = openHttpStream(url);
		Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
		closeQuietly(stream);
		return bitmap;
	}

	/**
	 * 加载封面
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap loadCoverBitmap(String url) {
		// Same two-request decode as loadThumbnail, but it uses openHttpStreamQuiet and a
		// 120-pixel target. For example, 400×600 gives bounds 5 and 3, so 5 is used and rounded up
		// to a sample size of 8.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream boundsStream = openHttpStreamQuiet(url);
		BitmapFactory.decodeStream(boundsStream, null, options);
		closeQuietly(boundsStream);
		int w = 120;
		int h = 120;
		options.inSampleSize = computeSampleSize(options, Math.min(w, h),
				w * h);
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream stream = openHttpStreamQuiet(url);
		Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
		closeQuietly(stream);
		return bitmap;
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns a BitmapFactory inSampleSize from the sizes in options.outWidth/outHeight. A value
	 * of -1 for either limit disables that limit. lowerBound is the smallest factor that fits the
	 * pixel budget; upperBound is the largest factor that keeps the shorter side at or above
	 * minSideLength.
	 */
	private static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// Example: an 800×800 image with a 14400-pixel budget gives ceil(sqrt(640000/14400)) =
		// ceil(6.67) = 7.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		// With no side limit, 128 acts as the cap.
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
				.floor(w / minSideLength), Math.floor(h / minSideLength));

		int initialSize;
		// When both limits are given and the bounds overlap, the upper bound wins. Example:
		// 240×240 with limits 120 and 14400 gives lower=2 and upper=2, so the result is 2.
		if (upperBound < lowerBound) {
			// no overlapping zone: use the larger bound
			initialSize = lowerBound;
		} else if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			initialSize = 1;
		} else if (minSideLength == -1) {
			initialSize = lowerBound;
		} else {
			initialSize = upperBound;
		}

		// Results up to 8 become the next power of two (e.g. 5→8, 3→4); larger ones are rounded up
		// to a multiple of 8 (e.g. 10→16).
		if (initialSize <= 8) {
			// round up to a power of two
			int roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
			return roundedSize;
		} else {
			return (initialSize + 7) / 8 * 8;
		}
	}

	/**
	 * 加载侧栏背景
	 * 
	 * @param context
	 */
	public static void loadBackground(Context context) {
		// A saved file path takes priority and is loaded at 320×480 through BitmapFileCache.
		// Otherwise a saved drawable resource id is used, with bj2x as the default. The cast
		// requires that resource to be a bitmap drawable.
		SharedPreferences prefs = context.getSharedPreferences("KEY_P_BJ", Context.MODE_PRIVATE);

		String bgFile = prefs.getString("KEY_P_BJ_FILE", "");
		Resources resources = context.getResources();
		if (bgFile.length() > 0) {
			Bitmap bitmap = BitmapFileCache.getInstance().loadBitmap(context,
					bgFile, 320, 480);
			backgroundDrawable = new BitmapDrawable(resources, bitmap);
		} else {
			int bjId = prefs.getInt("KEY_P_BJ", R.drawable.bj2x);
			backgroundDrawable = (BitmapDrawable) resources.getDrawable(bjId);
		}		
	}


	/**
	 * 加载缓存图片
	 * 
	 * @param url
	 * @param bitmapCache
	 * @param softCache
	 * @return
	 */
	public static Bitmap getCachedBitmap(String url, HashMap bitmapCache,
			ConcurrentHashMap softCache) {
		// The first tier is read under the same lock that putCachedBitmap uses.
		Bitmap bitmap = null;
		synchronized (bitmapCache) {
			bitmap = (Bitmap) bitmapCache.get(url);
			if (null != bitmap) {// 缓存命中
				// A hit is removed and put back, so it becomes the newest entry in the map.
				bitmapCache.remove(url);
				bitmapCache.put(url, bitmap);
				return bitmap;
			}
		}

		// The second tier holds SoftReferences, so get() may return null once the bitmap has been
		// collected. A hit here is not copied back into bitmapCache.
		SoftReference<Bitmap> reference = (SoftReference<Bitmap>) softCache.get(url);

		if (reference != null) {
			bitmap = reference.get();
		} else {
			softCache.remove(url);
		}

		return bitmap;
	}

	/**
	 * 缓存图片
	 * 
	 * @param bitmap
	 * @param url
	 * @param bitmapCache
	 */
	public static void putCachedBitmap(Bitmap bitmap, String url,
			HashMap bitmapCache) {
		// A null bitmap is ignored; only the first tier is written.
		synchronized (bitmapCache) {
			if (null != bitmap) {
				bitmapCache.put(url, bitmap);
			}
		}
	}

	
	/**
	 * 保存图片到本地
	 * 
	 * @param b
	 * @param path
	 */
	public static void saveBitmapAsJpeg(Bitmap b, String path) {
		// Overwrites path with JPEG at quality 80; an IOException is only printed.
		File f = new File(path);		
		try {
			BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(f));	   
			b.compress(Bitmap.CompressFormat.JPEG, 80, output);
			output.flush();
			output.close();

		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 保存文件到本地，始终用utf-8保存
	 * 
	 * @param f
	 * @param content
	 */
	public static void writeTextFile(File f, String content) {
		try {
			// append=false truncates the file, and the content is encoded as UTF-8.
			FileOutputStream fos = new FileOutputStream(f, false);
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
					fos, "utf-8"));

			writer.write(content);

			writer.flush();
			writer.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 读取文件内容，并返回编码
	 * 
	 * @param filepath
	 * @return 0为内容，1为编码
	 */
	public static String[] readTextFile(String filepath) {
		String encoding = "utf-8";
		File f = new File(filepath);
		StringBuffer sb = new StringBuffer();
		try {
			BufferedReader rd = null;
			BufferedInputStream is = new BufferedInputStream(
					new FileInputStream(f));
			// mark/reset lets the reader created below start from the first byte again. If the
			// file has fewer than 3 bytes, the unread slots stay 0 and the utf-8 default applies.
			is.mark(4);
			byte[] first3bytes = new byte[3];
			is.read(first3bytes);
			is.reset();
			// Leading bytes are checked for a byte-order mark, which picks the reader's charset. A
			// file without one is read as utf-8.
			if (first3bytes[0] == (byte) 0xEF && first3bytes[1] == (byte) 0xBB
					&& first3bytes[2] == (byte) 0xBF) {
				rd = new BufferedReader(new InputStreamReader(is, "utf-8"));
				encoding = "utf-8";
			} else if (first3bytes[0] == (byte) 0xFF
					&& first3bytes[1] == (byte) 0xFE) {
				rd = new BufferedReader(new InputStreamReader(is, "unicode"));
				encoding = "unicode";
			} else if (first3bytes[0] == (byte) 0xFE
					&& first3bytes[1] == (byte) 0xFF) {
				rd = new BufferedReader(new InputStreamReader(is, "utf-16be"));
				encoding = "utf-16be";
			} else if (first3bytes[0] == (byte) 0xFF
					&& first3bytes[1] == (byte) 0xFF) {
				rd = new BufferedReader(new InputStreamReader(is, "utf-16le"));
				encoding = "utf-16le";
			} else {
				rd = new BufferedReader(new InputStreamReader(is, "utf-8"));
				encoding = "utf-8";
			}

			// Line breaks are turned into "<br/>" after every line, e.g. "a\nb" becomes
			// "a<br/>b<br/>".
			String result = rd.readLine();
			while (result != null) {
				sb.append(result + "<br/>");
				result = rd.readLine();
			}
			rd.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		String[] ret = new String[2];
		// Trims the text and strips markup. After an IOException, whatever was read so far is
		// returned, with the encoding chosen up to that point.
		ret[0] = StringUtils.cleanText(sb.toString());
		ret[1] = encoding;
		return ret;
	}

	/**
	 * 加载图片至内存
	 * 
	 * @param context
	 * @param uri
	 * @param w
	 * @param h
	 * @return
	 */
	public static Bitmap loadBitmap(Context context, Uri uri, int w, int h) {
		// Resolves a content URI to a file path through the MediaStore DATA column, then decodes
		// that file. Any exception yields null. The cursor and stream are closed in finally either
		// way.
		Bitmap bitmap = null;
		Cursor cursor = null;
		FileInputStream isBM = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(uri, proj, null,
					null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			String filePath = cursor.getString(column_index);

			isBM = new FileInputStream(filePath);
			// When either w or h is 0, the image is decoded at full size. Otherwise
			// configureSampleOptions reads the file's bounds and sets the sample size first.
			if (w != 0 && h != 0) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				configureSampleOptions(options, filePath, w, h);
				bitmap = BitmapFactory.decodeStream(isBM, null, options);

			} else {
				bitmap = BitmapFactory.decodeStream(isBM);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeQuietly(isBM);
		}
		return bitmap;
	}

	/**
	 * Mutates and returns the same options object. It first decodes only the bounds from filePath,
	 * then prepares for a purgeable RGB_565 decode with the computed sample size.
	 */
	public static BitmapFactory.Options configureSampleOptions(
			BitmapFactory.Options options, String filePath, int w, int h) {
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = computeSampleSize(options, Math.min(w, h), w * h);
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return options;
	}

	/**
	 * 判断指定的应用是否已安装
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isAppInstalled(Context context) {
		// Checks the package name hard-coded here. A NameNotFoundException means the package is
		// absent and yields false.
		boolean isInstalled = false;
		String ddLibPackage = "edu.tsinghua.lib";
		try {
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(
					ddLibPackage, 0);
			if (null != pkgInfo) {
				isInstalled = true;
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		return isInstalled;
	}

	/**
	 * 获取当前版本号
	 * 
	 * @param context
	 * @return
	 * @throws PackageManager.NameNotFoundException
	 */
	public static int getVersionCode(Context context)
			throws PackageManager.NameNotFoundException {
		// Version code of this app's own package; a lookup failure is passed to the caller.
		PackageInfo pi = context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0);

		return pi.versionCode;
	}

	/**
	 * 向左切换
	 * 
	 * @param activity
	 */
	public static void applyPushLeftTransition(Activity activity) {
		// These transition helpers only take effect when called right after startActivity or
		// finish, as overridePendingTransition requires.
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	/**
	 * 推入切换
	 * 
	 * @param activity
	 */
	public static void applyPushInTransition(Activity activity) {
		activity.overridePendingTransition(R.anim.push_in, R.anim.push_out);
	}
	
	/**
	 * 向右切换
	 * 
	 * @param activity
	 */
	public static void applyPushRightTransition(Activity activity) {
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
