/*
 * Uploads one file plus text fields as a multipart/form-data POST over HttpURLConnection, writing
 * the body by hand, and returns the reply body as one string. The file part comes first, named
 * "uploadedfile", then one part per form value, then the closing boundary; the request stream is
 * closed before the response is read.
 */
package com.jd.surdoc.services.http;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

public class HttpUploadHandler {
    private static String lineEnd = "\r\n";
    private static String twoHyphens = "--";
    /**
     * Fixed boundary, declared in the Content-Type header and written before each part.
     */
    private static String boundary = "AaB03x87yxdkjnxvi7";
	
	/**
	 * IOExceptions from opening, writing or reading reach the caller after the open streams are
	 * closed.
	 */
	public String upload(URL postURL,File file,String fileName, HashMap<String,String> formValues) throws IOException{
		HttpURLConnection conn = null;  
    	DataOutputStream ds = null;  
    	DataInputStream dInput = null;  
    	FileInputStream fStream=null;
    	int BUFFER_SIZE = 20*1024;  
    	try {  
    	    fStream = new FileInputStream(file);  
    	    conn = (HttpURLConnection) postURL.openConnection();  
    	    //发送POST请求必须设置如下两行  
    	    conn.setDoInput(true);  
    	    conn.setDoOutput(true);  
    	    conn.setUseCaches(false);  
    	    conn.setRequestMethod("POST");  
    	    conn.setRequestProperty("connection", "keep-alive");  
    	    conn.setRequestProperty("Content-Type","multipart/form-data;boundary="+boundary);  
    	    ds = new DataOutputStream(conn.getOutputStream());  
    	    // writeBytes writes only the low byte of each char; the filename and the values go
    	    // through getBytes("UTF-8") instead.
    	    ds.writeBytes(twoHyphens + boundary + lineEnd);  
    	    ds.write(("Content-Disposition: form-data; name=\"uploadedfile\"; " +  "filename=\"" + file.getName() + "\""  + lineEnd).getBytes("UTF-8")); 
    	    ds.writeBytes("Content-Type: text/xml" + lineEnd);
    	    ds.writeBytes(lineEnd);  
    	    int len = 0;  
    	    // at least one byte, so that an empty file still reaches end of stream
    	    byte[] bt = new byte[Math.max(1, Math.min((int) file.length(), BUFFER_SIZE))];  
    	    while ((len = fStream.read(bt)) != -1) {  
    	        ds.write(bt, 0, len);  
    	    }
    	    
    	   if (formValues != null) {
				Iterator<String> formIterator = formValues.keySet().iterator();
				while (formIterator.hasNext()) {
					String key = formIterator.next();
   				  	// This line break ends the previous part's content before the next boundary;
   				  	// the one after the loop ends the last part.
   				  	ds.writeBytes(lineEnd);  
   				  	ds.writeBytes(twoHyphens + boundary + lineEnd);  
   				  	ds.writeBytes("Content-Disposition: form-data; name=\""+ key + "\"" + lineEnd);  
		            ds.writeBytes(lineEnd); 
		            ds.write(formValues.get(key).getBytes("UTF-8"));  
				}
			}
    	    ds.writeBytes(lineEnd);  
    	    ds.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);  
    	    
    	    ds.flush();  
    	} finally {  
    	    if (fStream!=null) {  
    	        fStream.close();  
    	    }  
    	    if (ds!=null) {  
    	        ds.close();  
    	    }  
    	}  
    	//获取服务器数据  
    	try {  
    	    dInput = new DataInputStream(conn.getInputStream());  
    	    BufferedReader reader = new BufferedReader(new InputStreamReader(dInput, "UTF-8"));
    	    
    	    String inputLine;
    	    StringBuffer response =  new StringBuffer();
    	    // readLine strips line breaks, so the returned string joins the lines without
    	    // separators.
    	    while (true) {
				inputLine = reader.readLine();
				if (inputLine == null)
					break;
				response.append(inputLine);
			}
    	   return response.toString();
    	} finally {  
    	    if (dInput!=null) {  
    	        dInput.close();  
    	    }  
    	}  
	}
}
