/*
 * Reads the XML body of a sign-in reply into a LoginResult and turns error codes into a
 * LoginException. The parser declares only an XML result, so parseCodeResult just returns null.
 */
package com.jd.surdoc.login;

import com.jd.surdoc.services.SurdocException;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.HttpResultParser;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class LoginResultParser extends HttpResultParser {

    @Override
    public boolean hasXMLResult() {
        return true;
    }

    @Override
    public boolean hasCodeResult() {
        return false;
    }

    @Override
    public HttpResult parseCodeResult(String result) {
        return null;
    }

    @Override
    public HttpResult parseXMLResult(Document doc) {
        LoginResult lr = new LoginResult();
        // Only the direct children of the document's first node are read. Element names are
        // matched ignoring case and unknown names are skipped, so a missing element leaves its
        // field null or 0.
        Node root = doc.getChildNodes().item(0);
        int len = root.getChildNodes().getLength();
        
        for(int i=0; i<len; i++) {
            Node node = root.getChildNodes().item(i);
            String nodename = node.getNodeName();
            if(nodename.equalsIgnoreCase("resultCode")) {
                // If the resultCode text is not numeric, NumberFormatException is thrown out of
                // this method.
                lr.setResultCode(Integer.parseInt(node.getTextContent()));
            } else if(nodename.equalsIgnoreCase("dbservername")) {
                lr.setDbservername(node.getTextContent());
            } else if(nodename.equalsIgnoreCase("servername")) {
                lr.setServername(node.getTextContent());
            } else if(nodename.equalsIgnoreCase("webservername")) {
                // the svg server uses the web server's address
                lr.setWebservername(node.getTextContent());
                lr.setSvgservername(node.getTextContent());
            } else if(nodename.equalsIgnoreCase("privatekey")) {
                lr.setPrivatekey(node.getTextContent());
            }
        }
        return lr;
    }

    @Override
    public SurdocException parseExceptions(int code) {
        // Every code becomes a LoginException, which uses the base messages for any code other
        // than 0 and -1.
        return new LoginException(code);
    }
}
