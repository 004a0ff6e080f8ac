/*
 * Parses the version-list XML into one CheckVersionResult. It reports that it has both a code and
 * an XML result, so the base parser calls parseXMLResult with the document.
 */
package com.jd.surdoc.upgrade.check;

import com.jd.surdoc.services.SurdocException;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.HttpResultParser;
import com.jd.util.SurdocLog;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CheckVersionResultParser extends HttpResultParser {



	@Override
	public boolean hasCodeResult() {
		return true;
	}
	
	@Override
	public boolean hasXMLResult(){
		return true;
	}

	@Override
	public SurdocException parseExceptions(int errCode) {
		return null;
	}
	
	@Override
	public HttpResult parseXMLResult(Document doc) {
		CheckVersionResult result = new CheckVersionResult();
		NodeList root = doc.getChildNodes();

		Node versions = root.item(0);
		int versionCount = versions.getChildNodes().getLength();
		for(int i =0;i<versionCount;i++){
			Node versionNode =  versions.getChildNodes().item(i);
			if(versionNode.getNodeName().equalsIgnoreCase("version")){
				NodeList params = versionNode.getChildNodes();
				for(int j=0;j<params.getLength();j++){
					// Logs the name of each child node while it is matched.
					SurdocLog.i("", " n.item(j).getNodeName()"+params.item(j).getNodeName());
					if(params.item(j).getNodeName().equalsIgnoreCase("version")){
						result.setVersion(params.item(j).getTextContent());
					}else if(params.item(j).getNodeName().equalsIgnoreCase("updatefile")){
						result.setPackageName(params.item(j).getTextContent());
					}else if(params.item(j).getNodeName().equalsIgnoreCase("updateinfo")){
						result.setIdentification(params.item(j).getTextContent());
					}
					
				}
				
				SurdocLog.i("AppConfig.ID", "surdoc");
				if("surdoc".equals(result.getIdentification()))
					break;
			}
		}
		if(!"surdoc".equals(result.getIdentification()))
			result = new CheckVersionResult();
		
		return result;
	}

	

	
	
	
}
