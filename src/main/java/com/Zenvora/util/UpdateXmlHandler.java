/*
 * Parses update XML with SAX into a fresh UpdateInfo made by parseUpdateInfo. startElement records
 * the tag and starts a new buffer, and characters copies the buffered text into the field mapped
 * to that tag. endElement clears the tag, so text between elements is ignored. Unknown tags are
 * skipped.
 */
package com.Zenvora.util;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import com.Zenvora.model.UpdateInfo;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class UpdateXmlHandler extends DefaultHandler {
	private UpdateInfo info = null;

	@Override
	public final void startElement(String uri, String localName, String name,
			Attributes attributes) {
		currentTag = name;
		text = new StringBuffer();
	}

	@Override
	public final void characters(char[] ch, int start, int length) {// 每个标签之间的文本由这个方法完成
		if (currentTag != null) {
			// One element's text may arrive in several chunks; appending and re-setting each time
			// leaves the full text, e.g. 'ab' then 'c' ends as 'abc'.
			text.append(ch, start, length);
			if ("vcode".equals(currentTag)) {
				info.setTitle(text.toString());
			} else if ("version".equals(currentTag)) {
				info.setPackageName(text.toString());
			} else if ("size".equals(currentTag)) {
				info.setVersionName(text.toString());
			} else if ("updatetime".equals(currentTag)) {
				info.setDescription(text.toString());
			} else if ("content".equals(currentTag)) {
				info.setIconUrl(text.toString());
			} else if ("name".equals(currentTag)) {
				info.setDownloadUrl(text.toString());
			} else if ("id".equals(currentTag)) {
				info.setMd5(text.toString());
			}
		}
	}

	@Override
	public final void endElement(String uri, String localName, String name) {
		currentTag = null;
	}

	@Override
	public final void startDocument() {
	}

	public static UpdateInfo parseUpdateInfo(InputStream is) {
		if (is != null) {
			try {
				SAXParserFactory factory = SAXParserFactory.newInstance();
				try {
					// Turns off external entity loading where the parser allows it; a parser that
					// rejects these features keeps its defaults and parsing continues.
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception e) {
					// the parser does not support these features
				}
				SAXParser sp = factory.newSAXParser();
				UpdateXmlHandler uh = new UpdateXmlHandler();
				uh.info = new UpdateInfo();
				sp.parse(is, uh);// 把输入流与事件触发类挂载到一起，形成一个整体的事件触发模块
				return uh.info;
			} catch (Exception e) {
				e.printStackTrace();
				// A null stream or any parse error yields null.
				return null;
			}
		} else
			return null;
	}

	private String currentTag = null;
	StringBuffer text = null;
}
