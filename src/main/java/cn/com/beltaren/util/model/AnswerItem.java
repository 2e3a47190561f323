/*
 * A serializable pair of option index and score; the two are set separately, so the caller must
 * keep the score matching the chosen option.
 */
package cn.com.beltaren.util.model;


import java.io.Serializable;

/**
 * The answer chosen for one question of a sleep test: the option index and its score.
 */
public class AnswerItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int optionIndex;
	private int score;

	public int getOptionIndex() {
		return optionIndex;
	}

	public void setOptionIndex(int optionIndex) {
		this.optionIndex = optionIndex;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
