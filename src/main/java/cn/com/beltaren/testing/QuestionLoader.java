package cn.com.beltaren.testing;

import android.content.Context;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads a questionnaire from assets/<name>.xml through XmlQuestionParser.
 */
class QuestionLoader {

	/** The questions of the file, in order; none when the file is missing or unreadable. */
	static String[] load(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name + ".xml");
			try {
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setNamespaceAware(true);
				SAXParser parser = factory.newSAXParser();
				XmlQuestionParser handler = new XmlQuestionParser();
				parser.parse(in, handler);
				String value = handler.getData().getQuestionValue();
				return value == null ? new String[0] : value.split("::");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new String[0];
		}
	}
}
