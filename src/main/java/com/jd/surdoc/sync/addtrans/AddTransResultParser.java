/*
 * Reads the reply to an add request as a bare integer code wrapped in an AddTransResult. It
 * reports a code result and no XML result, and it maps no response code to an exception.
 */
package com.jd.surdoc.sync.addtrans;

import com.jd.surdoc.services.SurdocException;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.HttpResultParser;

import org.w3c.dom.Document;

/**
 * 
 * AddTransResultParser.
 * 
 */
public class AddTransResultParser extends HttpResultParser {

    /** 
     * {@inheritDoc}
     * 
     * @see com.jd.surdoc.services.http.HttpResultParser#hasCodeResult()
     */
    public boolean hasCodeResult() {
        // Together with hasXMLResult returning false, this marks the reply as a plain code that
        // parseCodeResult handles.
        return true;
    }

    /** 
     * {@inheritDoc}
     * 
     * @see com.jd.surdoc.services.http.HttpResultParser#hasXMLResult()
     */
    public boolean hasXMLResult() {
        return false;
    }

    /** 
     * {@inheritDoc}
     * 
     * @see com.jd.surdoc.services.http.HttpResultParser#parseCodeResult(java.lang.String)
     */
    public HttpResult parseCodeResult(String result) {
        AddTransResult addTransResult = new AddTransResult();
        // The body must be the decimal text of an int, such as "0". Anything else, including
        // surrounding whitespace, makes Integer.parseInt throw NumberFormatException.
        addTransResult.setCode(Integer.parseInt(result));
        return addTransResult;
    }

    /** 
     * {@inheritDoc}
     * 
     * @see com.jd.surdoc.services.http.HttpResultParser#parseExceptions(int)
     */
    public SurdocException parseExceptions(int responseCode) {

        return null;
    }

    /** 
     * {@inheritDoc}
     * 
     * @see com.jd.surdoc.services.http.HttpResultParser#parseXMLResult(org.w3c.dom.Document)
     */
    public HttpResult parseXMLResult(Document xmlDoc) {
        return null;
    }

}
