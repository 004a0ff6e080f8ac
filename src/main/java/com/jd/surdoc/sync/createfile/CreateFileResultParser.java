/*
 * Reads the upload server's XML reply into a CreateFileResult. Its flags select XML parsing over
 * code parsing.
 */
package com.jd.surdoc.sync.createfile;

import com.jd.surdoc.services.SurdocException;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.HttpResultParser;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * 上传文件到d2服务器xml数据解析
 *
 */
public class CreateFileResultParser extends HttpResultParser {

	@Override
	public boolean hasCodeResult() {
		return false;
	}

	@Override
	public boolean hasXMLResult() {
		return true;
	}

	@Override
	public HttpResult parseCodeResult(String res) {
		CreateFileResult result = new CreateFileResult();
		// Integer.parseInt throws NumberFormatException for text that is not a plain integer.
		result.setCode(Integer.parseInt(res));
		return result;
	}

	@Override
	public SurdocException parseExceptions(int errCode) {
		return new CreateFileException(errCode);
	}

	@Override
	public HttpResult parseXMLResult(Document doc) {
		CreateFileResult result = new CreateFileResult();
		// The first child of the document is taken as the result element.
		Node resultNode = doc.getChildNodes().item(0);

		int resultCount = resultNode.getChildNodes().getLength();
		// Only direct children are scanned. The match is case-insensitive, a later duplicate "id"
		// or "name" overwrites an earlier one, and a missing one stays unset.
		for (int i = 0; i < resultCount; i++) {
			Node deviceInfo = resultNode.getChildNodes().item(i);
			String nodeName = deviceInfo.getNodeName();

			if (nodeName.equalsIgnoreCase("id")) {
				result.setId(deviceInfo.getTextContent());
			}else if(nodeName.equalsIgnoreCase("name")){
				result.setName(deviceInfo.getTextContent());
			}
		}
		return result;
	}

}
