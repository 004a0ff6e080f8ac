package com.jd.surdoc.services.http;

import android.util.Log;

import com.jd.util.SurdocLog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * HTTP request abstract object class
 * 
 */
public abstract class HttpRequest {

    public File getUploadFile() {
        return null;
    }

    protected HttpResultParser parser;

    protected String serverName;

    protected Object param;

    private boolean jsonResult;

    /***************************
     * Get the request parameter, Hashtable format for sending http request.
     ***************************/
    @SuppressWarnings({
            "rawtypes", "unchecked"
    })
    public Hashtable getParameters() {
        if (param != null) {
            Hashtable paramTable = new Hashtable();
            Method[] methods = param.getClass().getDeclaredMethods();
            for (Method m : methods) {
                if (m.getName().startsWith("get")) {
                    String name = m.getName().substring(3, m.getName().length());
                    String methodName = name.replaceFirst(String.valueOf(name.charAt(0)), String
                            .valueOf((char) (name.charAt(0) + 32)));

                    try {
                        if (m.invoke(param) != null) {
                            paramTable.put(methodName, String.valueOf(m.invoke(param)));
                        } else {
                            paramTable.put(methodName, "");
                        }

                        // add the handler of debug info (names only, values may hold credentials)
                        SurdocLog.i("HttpRequest", methodName);
                        Log.i("HttpRequest", "11++" + methodName);

                    } catch (Exception e) {
                    }
                }
            }
            // getters declared in the parameter's superclass (common parameters)
            methods = param.getClass().getSuperclass().getDeclaredMethods();

            for (Method m : methods) {
                if (m.getName().startsWith("get")) {
                    String name = m.getName().substring(3, m.getName().length());
                    String methodName = name.replaceFirst(String.valueOf(name.charAt(0)), String
                            .valueOf((char) (name.charAt(0) + 32)));

                    try {
                        if (m.invoke(param) != null) {
                            paramTable.put(methodName, String.valueOf(m.invoke(param)));
                        } else {
                            paramTable.put(methodName, "");
                        }

                        // add the handler of debug info (names only, values may hold credentials)
                        SurdocLog.i("HttpRequest", methodName);
                        Log.i("HttpRequest", "11++&" + methodName);

                    } catch (Exception e) {
                    }
                }
            }
            Log.i("HttpRequest", "11++Complete");
            return paramTable;
        } else {
            return null;
        }
    }

    /***************************
     * Get the request results parser object, will complete the conversion
     * operation of the results
     ***************************/
    public HttpResultParser getParser() {
        if (parser == null) {
            initParser();
        }
        return parser;
    }

    /***************************
     * Get URL request address, without the host name, so that the host name
     * can be replaced for different services without modifying the URL
     * in the request
     ***************************/
    public abstract String getRequestURL();

    /***************************
     * Whether json format data request
     ***************************/
    public boolean isJsonResult() {
        return jsonResult;
    }

    /***************************
     * To initialize the parser
     ***************************/
    protected abstract void initParser();

    /***************************
     * Set json format to request data
     ***************************/
    public void setJsonResult(boolean jsonResult) {
        this.jsonResult = jsonResult;
    }
}
