/*
 * A serializable holder for one article; the content string is kept exactly as set, and nothing
 * here parses or escapes its HTML.
 */
package cn.com.beltaren.util.model;


import java.io.Serializable;

/**
 * One FAQ or knowledge article: id, title and HTML content.
 */
public class ArticleItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private String content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
