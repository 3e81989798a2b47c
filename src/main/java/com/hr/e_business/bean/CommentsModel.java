/*
 * Holds a result header and a list of comments through plain setters and getters that store and
 * return the references.
 */
package com.hr.e_business.bean;

import java.util.List;

public class CommentsModel {
	private HeadEntity head;
	private List<CommentsEntity> comments;
	public void setHead(HeadEntity head) {
	    this.head = head;
	}
	public void setComments(List<CommentsEntity> comments) {
	    this.comments = comments;
	}
	public HeadEntity getHead() {
	    return head;
	}
	public List<CommentsEntity> getComments() {
	    return comments;
	}
}
