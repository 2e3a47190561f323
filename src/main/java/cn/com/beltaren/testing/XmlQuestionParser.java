package cn.com.beltaren.testing;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that gathers question values, options, answer scores and answer text into one
 * QuestionData.
 */
public class XmlQuestionParser extends DefaultHandler {

    /* There are two main sections of the XML: Context and Item */
    private boolean inContext = false;
    private boolean inItem = false;
    private boolean inQuestion = false;
    private boolean inAnswer = false;
    
    /* QuestionData is the data bean */
    private QuestionData data = new QuestionData();
    
    /* Counters telling whether a value is the first one or gets appended */
    private int charCount = 0;
    private int questionCount = 0;
    private int scoreCount = 0;
    private int optionCount = 0;
    
    /* Values collected while parsing */
    private String questionValue;
    private String text;
    private String score;
    private String option;
    
    /* Access method that returns the reference to QuestionData */
    public QuestionData getData() {
        return data;
    }

    
    /* ###### Overridden methods from the DefaultHandler class ###### */
    /**
     * Collects the text inside answer tags.
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // SAX may deliver one text node in several chunks, so text is only appended after the
        // first piece, and answer text from every answer accumulates too.
        if(inAnswer){
            if (charCount==0) {
                this.text = new String(ch, start, length);
            } else {
                this.text = this.text + (new String(ch, start, length));
            }
            charCount++;
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        // Matching uses localName, so the parser must be namespace aware or these names come
        // through empty and no branch fires.
        if (localName.equals("context")) {
            this.inContext = false;
        }
        else if (localName.equals("item")) {
            this.inItem = false;
        }
        else if (localName.equals("question")) {
            this.inQuestion = false;
            // The "::" suffix is added at every question end, so separate questions' values
            // accumulate joined by "::", e.g. "a" then "b" gives "a::b::".
            this.questionValue = questionValue + "::";
            // QuestionData is overwritten with the accumulated strings at every question end, so
            // after parsing it holds the totals for the whole document.
            data.setQuestionValue(this.questionValue);
            data.setText(this.text);
            data.setScore(this.score);
            data.setOption(this.option);
        }
        else if (localName.equals("answer")) {
            this.inAnswer = false;
        }
    }

    @Override
    public void startDocument() throws SAXException {
        /* At the start of the XML data create our container */
        data = new QuestionData();
    }

    /**
     * SAX parser has hit a tag, we need to check which tag it is, we may
     * be interested in pulling the data out if it.
     */
    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        if (localName.equals("context")) {
            this.inContext = true;
        }
        else if (localName.equals("item")) {
            this.inItem = true;
        }
        else if (localName.equals("question")) {
            this.inQuestion = true;
            
            // The counters are never reset, so each later question's value is appended to all
            // earlier ones; a missing "value" attribute is appended as "null".
            if(questionCount==0){
                this.questionValue = atts.getValue("value");
            }else{
                this.questionValue = this.questionValue + atts.getValue("value");
            }
            questionCount++;
            
            if(optionCount==0){
                this.option = atts.getValue("option");
            }else{
                this.option = this.option + atts.getValue("option");
            }
            optionCount++;
            
        }
        else if (localName.equals("answer")) {
            this.inAnswer = true;
            // Scores of all answers are concatenated in document order with no separator, e.g.
            // "1", "2", "3" give "123".
            if(scoreCount==0){
                this.score = atts.getValue("score");
            }else{
                this.score = this.score + atts.getValue("score");
            }
            scoreCount++;
        }
    }
    
    
    
}
