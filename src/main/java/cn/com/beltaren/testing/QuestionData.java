package cn.com.beltaren.testing;

/**
 * Plain data holder for one parsed question's value, text, score and option strings. Each field is
 * null until its setter is called.
 */
public class QuestionData {
    private String questionValue=null;
    private String text=null;
    private String score=null;
    private String option=null;

    /* Prints the contents of QuestionData */
    @Override
    public String toString() {
        // The option field is left out of this output, and values that were never set print as
        // null.
        return    "String from XML= " + this.questionValue + 
                "\nNumber from XML= " + this.text +
                "\nScore is =" + this.score ;
    }
	public String getQuestionValue() {
		return questionValue;
	}
	public void setQuestionValue(String questionValue) {
		this.questionValue = questionValue;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getOption() {
		return option;
	}
	public void setOption(String option) {
		this.option = option;
	}

}
