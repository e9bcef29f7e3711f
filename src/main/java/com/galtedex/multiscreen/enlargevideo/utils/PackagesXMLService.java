/*
 * Reads and writes a list of TVPackage entries as XML. getTVPackages walks a pull parser over the
 * stream. It creates an entry at each package start tag, takes its name from the packageName child
 * text, and adds it to the list at the matching end tag. save writes the same shape under a
 * packages root, then flushes and closes the given stream, so the caller cannot reuse it.
 */
package com.galtedex.multiscreen.enlargevideo.utils;

import android.util.Xml;

import com.galtedex.multiscreen.enlargevideo.bean.TVPackage;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class PackagesXMLService {

	public static List<TVPackage> getTVPackages(InputStream xml) throws Exception{
			List<TVPackage> TVPackages = null;
			TVPackage TVPackage1 = null;
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(xml, "UTF-8");
			int eventType = parser.getEventType();
			while(eventType!=XmlPullParser.END_DOCUMENT){
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The parser reports START_DOCUMENT before the first next() call, so a
					// document with no package elements still returns an empty list rather than
					// null.
					TVPackages = new ArrayList<TVPackage>();
					break;
				case XmlPullParser.START_TAG:
					if("package".equals(parser.getName())){
						// The id is taken from attribute index 0, so it must be the first
						// attribute, and a non-numeric value throws NumberFormatException out of
						// this method.
						int id = Integer.valueOf(parser.getAttributeValue(0));
						TVPackage1 = new TVPackage();
						TVPackage1.setId(id);
					}
					if("packageName".equals(parser.getName())){
						String name = parser.nextText();
						TVPackage1.setPackageName(name);
					}
					break;
				case XmlPullParser.END_TAG:
					if("package".equals(parser.getName())){
						TVPackages.add(TVPackage1);
						TVPackage1 = null;
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			return TVPackages;
	}
	
	public static void save(List<TVPackage> TVPackages, OutputStream out) throws Exception{
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(out, "UTF-8");
		serializer.startDocument("UTF-8", true);
		serializer.startTag(null, "packages");
		for (TVPackage tvPackage : TVPackages) {
			serializer.startTag(null, "package");
			serializer.attribute(null, "id", ""+tvPackage.getId());
			serializer.startTag(null, "packageName");
			serializer.text(tvPackage.getPackageName());
			serializer.endTag(null, "packageName");
			serializer.endTag(null, "package");
		}
		serializer.endTag(null, "packages");
		serializer.endDocument();
		out.flush();
		out.close();
	}

	
}
