/*
 * Loads a questionnaire from an asset XML file with a SAX parser and returns its questions, option
 * texts or option scores as arrays. Each call to load, answers or scores parses the file again
 * through AnswerCollector, which extends XmlQuestionParser and also keeps each question's answers
 * in their own lists. Any failure in opening or parsing is printed and yields empty arrays.
 */
package cn.com.beltaren.testing;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a questionnaire from assets/<name>.xml through XmlQuestionParser.
 */
class QuestionLoader {

	/** The questions of the file, in order; none when the file is missing or unreadable. */
	static String[] load(Context context, String name) {
		AnswerCollector handler = parse(context, name);
		String value = handler == null ? null : handler.getData().getQuestionValue();
		// The question text is split on "::", so "A::B" gives two questions; a null value gives
		// none.
		return value == null ? new String[0] : value.split("::");
	}

	/** The answers' texts of each question, in order. */
	static String[][] answers(Context context, String name) {
		AnswerCollector handler = parse(context, name);
		// One String[] per question element, in file order.
		return handler == null ? new String[0][] : handler.texts.toArray(new String[0][]);
	}

	/** The answers' scores of each question, in order. */
	static int[][] scores(Context context, String name) {
		AnswerCollector handler = parse(context, name);
		if (handler == null) {
			return new int[0][];
		}
		int[][] scores = new int[handler.scores.size()][];
		for (int i = 0; i < scores.length; i++) {
			List<Integer> list = handler.scores.get(i);
			scores[i] = new int[list.size()];
			for (int j = 0; j < scores[i].length; j++) {
				// Unboxes each score; list order is answer order in the file.
				scores[i][j] = list.get(j);
			}
		}
		return scores;
	}

	private static AnswerCollector parse(Context context, String name) {
		try {
			// ".xml" is appended to the name, so "doselect" opens doselect.xml.
			InputStream in = context.getAssets().open(name + ".xml");
			try {
				SAXParserFactory factory = SAXParserFactory.newInstance();
				// Namespace awareness makes SAX fill localName, which AnswerCollector compares
				// against.
				factory.setNamespaceAware(true);
				SAXParser parser = factory.newSAXParser();
				AnswerCollector handler = new AnswerCollector();
				parser.parse(in, handler);
				return handler;
			} finally {
				// Closed in finally so the stream is freed even when parsing throws.
				in.close();
			}
		} catch (Exception e) {
			// Any error, including a missing asset or a bad score attribute, is logged and becomes
			// null, which the public methods turn into empty arrays.
			e.printStackTrace();
			return null;
		}
	}

	/** XmlQuestionParser joins all answers into one string; this keeps each question's own. */
	private static class AnswerCollector extends XmlQuestionParser {
		final List<String[]> texts = new ArrayList<String[]>();
		final List<List<Integer>> scores = new ArrayList<List<Integer>>();
		private List<String> current;
		private StringBuilder answer;

		@Override
		public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
			// super is called first so XmlQuestionParser still sees every event.
			super.startElement(uri, localName, qName, atts);
			if (localName.equals("question")) {
				current = new ArrayList<String>();
				// A score list starts with each question so the following answers attach to the
				// latest one.
				scores.add(new ArrayList<Integer>());
			} else if (localName.equals("answer")) {
				answer = new StringBuilder();
				// A missing or non-numeric score attribute, or an answer before any question,
				// throws and fails the whole parse.
				scores.get(scores.size() - 1).add(Integer.valueOf(atts.getValue("score")));
			}
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			super.characters(ch, start, length);
			// Text outside an answer element is not collected here.
			if (answer != null) {
				answer.append(ch, start, length);
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			super.endElement(uri, localName, qName);
			if (localName.equals("answer")) {
				// SAX may deliver text in several chunks, so it is joined first and trimmed only
				// at the end.
				current.add(answer.toString().trim());
				answer = null;
			} else if (localName.equals("question")) {
				// Texts are added at the question's end while scores start at its beginning; both
				// lists gain one entry per question, so they stay aligned.
				texts.add(current.toArray(new String[0]));
			}
		}
	}
}
