/*
 * String helpers for dates, sizes and input checks. getDate and utc2LocalDate read server
 * timestamps of the form yyyy-MM-dd HH:mm:ss as UTC and render them for display, using getMonth
 * and string resources. localDate2utc writes that form back. The validators all go through
 * isMatch, and toStringSize turns a byte count into a short unit string. Both date renderers
 * overwrite the shared static HH_MM_A with the device's 12 or 24 hour pattern on every call.
 */
package com.jd.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.jd.surdoc.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	/**
	 * Decimal places kept by the GB and TB branches of toStringSize.
	 */
	public static final int SACLE=2;
	/**
	 * Not final: getDate and utc2LocalDate rewrite it on each call, so it holds whichever hour
	 * pattern the last call read from settings.
	 */
	private static String HH_MM_A = "hh:mm:a";
	private static final String HH_MM = "HH:mm";
	private static final String DD = "dd";
	private static final String DD_HH_MM = "MM-dd HH:mm";
	private static final String YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
	private static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Powers of 1024, from 2^10 through 2^50. toStringSize divides by the constant one step below
	 * each unit it prints, so SIZE_BT yields KB and SIZE_MB yields GB.
	 */
	public static final long SIZE_BT = 1024l;
	public static final long SIZE_KB = 1048576l;
	public static final long SIZE_MB = 1073741824l;
	public static final long SIZE_GB = 1099511627776l;
	public static final long SIZE_TB = 1125899906842624l;
	public static final long UNLIMITED_SIZE = 98956046499840l;
	/**
	 * Formats in the device's default time zone.
	 */
	public static String date2Str(long millis, String fmt) {
		SimpleDateFormat df = new SimpleDateFormat(fmt);
		return df.format(new Date(millis));
	}
	public static String getDate(Context mContext,String dateStr){
		String ddhhmm = "";
		// dateStr must match yyyy-MM-dd HH:mm:ss and is read as UTC. On a ParseException the
		// method returns an empty string.
		try {  
			TimeZone utcZone = TimeZone.getDefault();
			SimpleDateFormat utcFormater = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS);
			utcFormater.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
            Date gpsUTCDate = utcFormater.parse(dateStr);
            
            // currentYear is read before setTime, so it is the present year in the default zone,
            // while dateYear is the year of the parsed instant.
            Calendar cale = Calendar.getInstance();
            int currentYear = cale.get(Calendar.YEAR);
            
            cale.setTime(gpsUTCDate);
            int dateYear = cale.get(Calendar.YEAR);
			//12或24小时格式，返回值可能为空
			String timeformat = android.provider.Settings.System.getString(
					mContext.getContentResolver(),
					android.provider.Settings.System.TIME_12_24);
			if (timeformat != null && timeformat.equals("24")) {
				HH_MM_A = "HH:mm";
			} else {
				HH_MM_A = "hh:mm a";
			}
			// isToday compares against the local day, so a late UTC time can fall on the next
			// local day. The today branch shows only the time. The other branches show the month
			// name, the middle resource, the two-digit day and the days resource, and add ', ' and
			// the year when the year differs.
			if(DateUtils.isToday(gpsUTCDate.getTime())){
				int hour = cale.get(Calendar.HOUR_OF_DAY);
				SimpleDateFormat SF = new SimpleDateFormat(HH_MM_A);
				SF.setTimeZone(utcZone);
				ddhhmm = SF.format(gpsUTCDate);
			}else{
				if(currentYear==dateYear){
					int month = cale.get(Calendar.MONTH);
					SimpleDateFormat SF = new SimpleDateFormat(DD);
					SF.setTimeZone(utcZone);
					String day = SF.format(gpsUTCDate);
					ddhhmm = getMonth(month,mContext)+mContext.getString(R.string.middle)+ day+mContext.getString(R.string.days);
				}else{
					int month = cale.get(Calendar.MONTH);
					SimpleDateFormat SF = new SimpleDateFormat(DD);
					SF.setTimeZone(utcZone);
					String day = SF.format(gpsUTCDate);
					ddhhmm = getMonth(month,mContext)+mContext.getString(R.string.middle)+ day+mContext.getString(R.string.days)+", "+cale.get(Calendar.YEAR);
				}
			}
		} catch (ParseException e) {  
            e.printStackTrace();  
		}
		return ddhhmm;
	}
	/**
	 * Maps a Calendar month index, 0 for January through 11 for December, to its localised name.
	 * Any other value gives an empty string.
	 */
	public static String getMonth(int month,Context mContext){
		String monthStr="";
		switch(month){
			case 0:
				monthStr=mContext.getString(R.string.jan);
				break; 
			case 1:
				monthStr=mContext.getString(R.string.feb);
				break;
			case 2:
				monthStr=mContext.getString(R.string.mar);
				break;
			case 3:
				monthStr=mContext.getString(R.string.apr);
				break;
			case 4:
				monthStr=mContext.getString(R.string.may);
				break;
			case 5: 
				monthStr=mContext.getString(R.string.jun);
				break;
			case 6:
				monthStr=mContext.getString(R.string.jul);
				break;
			case 7:
				monthStr=mContext.getString(R.string.aug);
				break;
			case 8:
				monthStr=mContext.getString(R.string.sept);
				break;
			case 9:
				monthStr=mContext.getString(R.string.oct);
				break;
			case 10:
				monthStr=mContext.getString(R.string.nov);
				break;
			case 11:
				monthStr=mContext.getString(R.string.dec);
				break;
		}
		return monthStr;
	}
	/**
	 * Requires an alphanumeric first character, then letters, digits, underscore, hyphen, dot or
	 * plus before @. The domain must end in a 2 to 4 letter label, optionally followed by up to
	 * two 2-letter labels.
	 */
	public static boolean isEmail(String email) {
		String regex = "^[a-zA-Z0-9]([\\w\\-\\.\\+]*)@([\\w\\-\\.]*)(\\.[a-zA-Z]{2,4}(\\.[a-zA-Z]{2}){0,2})$";
		return isMatch(email, regex);
	}

	/**
	 * Compiles the pattern on every call and requires the whole string to match, not just a part.
	 */
	public static boolean isMatch(String str, String reg) {
		return Pattern.compile(reg).matcher(str).matches();
	}

	public static boolean isNumber(String str) {
		// The star also accepts an empty string, so an empty input returns true.
		String regex = "^[0-9]*$";
		return isMatch(str, regex);
	}

	public static boolean isPassword(String password) {
		// One or more printable ASCII characters from ! to ~, which excludes spaces and non-ASCII
		// letters.
		String regex = "^[!-~]+$";
		return isMatch(password, regex);
	}

	/**
	 * Digits only, or a plus followed by digits. Because isNumber accepts empty input, an empty
	 * string and a lone plus both pass.
	 */
	public static boolean isPhoneNumber(String phoneNumber) {
		boolean result = isNumber(phoneNumber);
		if (result) {
			result = true;
		} else {
			String regex = "^[\\+][0-9]*$";
			result = isMatch(phoneNumber, regex);
		}
		return result;
	}
	public static boolean isValiadPassword(String password){
		// Each find searches anywhere in the string, so at least one uppercase letter, one
		// lowercase letter and one digit are needed, in any order. For example, Ab1 passes and ab1
		// fails.
		Pattern patternBit = Pattern.compile("[A-Z]");
        Matcher matcherBit = patternBit.matcher(password);
        Pattern patternSmall = Pattern.compile("[a-z]");
        Matcher matcherSmall = patternSmall.matcher(password);
        Pattern patternNum = Pattern.compile("[0-9]");
        Matcher matcherNum = patternNum.matcher(password);
        if(!matcherBit.find()||!matcherSmall.find()||!matcherNum.find())
            return false;
        else
        	return true;
	}
	/**
	 * Times on the current local day print as HH:mm, others as MM-dd HH:mm, both in the default
	 * zone.
	 */
	public static String localDate2Str(long millis) {
		SimpleDateFormat df = new SimpleDateFormat(DD_HH_MM);
		if(DateUtils.isToday(millis)){
			df = new SimpleDateFormat(HH_MM);
		}
		return df.format(new Date(millis));
	}
	/**
	 * Writes the instant as yyyy-MM-dd HH:mm:ss in UTC, the same form the date renderers parse.
	 */
	public static String localDate2utc(long millis) {
		SimpleDateFormat df = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS);
		df.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
		return df.format(new Date(millis));
	}
	/**
	 * 将文件大小 转换成B\KB\MB\GB\TB形式
	 * @param length 文件大小
	 * @return 文件大小
	 */
	public static String toStringSize(Long length){
		
		String lengthStr="";

		// The KB and MB branches use integer division, which truncates: 1536 gives 1KB and 1500000
		// gives 1MB. Values of 2^30 and up go through BigDecimal with two places rounded half up,
		// so 2^31 gives 2.00GB. A null length throws NullPointerException on unboxing.
		if (length >= SIZE_BT && length 	<  SIZE_KB) {

			lengthStr = length / SIZE_BT+"KB";

		} else if (length !=-1&&length >= SIZE_KB && length <  SIZE_MB) {

			lengthStr = length/SIZE_KB+"MB";

		} else if (length!= -1 && length >= SIZE_MB && length <  SIZE_GB) {

			BigDecimal  value = new BigDecimal(Double.valueOf( length + "" ).toString() );
			BigDecimal mbvalue = new BigDecimal(Double.valueOf(SIZE_MB+"").toString()) ;
			lengthStr= ""+value.divide(mbvalue, SACLE, BigDecimal.ROUND_HALF_UP)+"GB" ;
			
		} else if (length!= -1 && length >= SIZE_GB) {

			BigDecimal  value = new BigDecimal(Double.valueOf( length + "" ).toString() );
			BigDecimal gbvalue = new BigDecimal(Double.valueOf(SIZE_GB+"").toString()) ;
			lengthStr= ""+value.divide(gbvalue, SACLE, BigDecimal.ROUND_HALF_UP)+"TB" ;

		} else {

			// Values below 1024 print as bytes, and negative values, including -1, print as 0B.
			if(length<0){
				lengthStr = "0B";
			}else{
				lengthStr = length+"B";
			}
		}
		return lengthStr;
	}
	
	/**
	 * UTC时间转换为本地时间
	 */
	public static String utc2LocalDate(Context mContext,String dateStr){
		// Runs the same steps as getDate and gives the same string for the same input and
		// settings. An unparsable dateStr yields an empty string.
		String ddhhmm = "";
		try {  
			TimeZone utcZone = TimeZone.getDefault();
			SimpleDateFormat utcFormater = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS);
			utcFormater.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
            Date gpsUTCDate = utcFormater.parse(dateStr);
            
            Calendar cale = Calendar.getInstance();
            int currentYear = cale.get(Calendar.YEAR);
            
            cale.setTime(gpsUTCDate);
            int dateYear = cale.get(Calendar.YEAR);
			//12或24小时格式，返回值可能为空
			String timeformat = android.provider.Settings.System.getString(
					mContext.getContentResolver(),
					android.provider.Settings.System.TIME_12_24);
			if (timeformat != null && timeformat.equals("24")) {
				HH_MM_A = "HH:mm";
			} else {
				HH_MM_A = "hh:mm a";
			}
			if(DateUtils.isToday(gpsUTCDate.getTime())){
				int hour = cale.get(Calendar.HOUR_OF_DAY);
				SimpleDateFormat SF = new SimpleDateFormat(HH_MM_A);
				SF.setTimeZone(utcZone);
				ddhhmm = SF.format(gpsUTCDate);
			}else{
				if(currentYear==dateYear){
					int month = cale.get(Calendar.MONTH);
					SimpleDateFormat SF = new SimpleDateFormat(DD);
					SF.setTimeZone(utcZone);
					String day = SF.format(gpsUTCDate);
					ddhhmm = getMonth(month,mContext)+mContext.getString(R.string.middle)+ day+mContext.getString(R.string.days);
				}else{
					int month = cale.get(Calendar.MONTH);
					SimpleDateFormat SF = new SimpleDateFormat(DD);
					SF.setTimeZone(utcZone);
					String day = SF.format(gpsUTCDate);
					ddhhmm = getMonth(month,mContext)+mContext.getString(R.string.middle)+ day+mContext.getString(R.string.days)+", "+cale.get(Calendar.YEAR);
				}
			}
		} catch (ParseException e) {  
            e.printStackTrace();  
		}
		return ddhhmm;
	}
}
