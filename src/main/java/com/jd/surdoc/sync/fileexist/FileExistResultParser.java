/*
 * Turns the file-existence reply into a FileExistResult, either from a bare numeric body or from
 * an XML document whose root element holds resultCode, id, name and canConvert children.
 */
package com.jd.surdoc.sync.fileexist;

import com.jd.surdoc.services.SurdocException;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.HttpResultParser;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileExistResultParser extends HttpResultParser {

	public FileExistResultParser() {
		
	}
	public boolean hasCodeResult() {
		return true;
	}

	public boolean hasXMLResult() {
		return true;
	}

	@Override
	public HttpResult parseCodeResult(String result) {
		FileExistResult reportResult = new FileExistResult();
		// A non-numeric or padded body makes Integer.parseInt throw NumberFormatException.
		reportResult.setResultCode(Integer.parseInt(result));
		return reportResult;
	}

	@Override
	public SurdocException parseExceptions(int errorCode) {
		// No error code is mapped to an exception here; every code gives null.
		return null;
	}

	@Override
	public HttpResult parseXMLResult(Document doc) {
		FileExistResult fileExistResult = new FileExistResult();

		NodeList list = doc.getChildNodes();
		
		// Only the first top-level node is read; its children are matched by name ignoring case,
		// unknown names are skipped, and a repeated name overwrites the earlier value.
		Node root = list.item(0);
		int size  = root.getChildNodes().getLength();
		for (int j = 0; j < size; j++) {
			Node child = root.getChildNodes().item(j);
			String nodeName = child.getNodeName();
			if (nodeName.equalsIgnoreCase("resultCode")) {
				fileExistResult.setResultCode(Integer.parseInt(child.getTextContent()));
			} else if (nodeName.equalsIgnoreCase("id")) {
				fileExistResult.setId(child.getTextContent());
			} else if (nodeName.equalsIgnoreCase("name")) {
				fileExistResult.setName(child.getTextContent());
			} else if (nodeName.equalsIgnoreCase("canConvert")) {
				fileExistResult.setCanConvert(Integer.parseInt(child.getTextContent()));
			}

		}

		return fileExistResult;

	}
	

}
