/*
 * Wraps one list of PostEntity in a Serializable holder. setList stores the list it is given
 * without copying it.
 */
package cn.com.beltaren.community.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The threads of a list kept while the screen is away.
 */
public class CachedPostList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<PostEntity> list;

	public List<PostEntity> getList() {
		return list;
	}

	public void setList(List<PostEntity> list) {
		this.list = list;
	}


}
