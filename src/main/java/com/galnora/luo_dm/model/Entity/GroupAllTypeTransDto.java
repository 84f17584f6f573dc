/*
 * Wraps a list of GroupTypeDto named father. The list starts empty rather than null, until
 * setFather replaces it.
 */
package com.galnora.luo_dm.model.Entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupAllTypeTransDto implements Serializable {
	private List<GroupTypeDto> father = new ArrayList<>();

	public List<GroupTypeDto> getFather() {
		return father;
	}

	public void setFather(List<GroupTypeDto> father) {
		this.father = father;
	}

}
