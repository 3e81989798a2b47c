/*
 * Pairs a result header with a list of comment entries; each value is stored and returned as is by
 * plain setters and getters.
 */
package com.hr.e_business.bean;

import java.util.List;

public class CommentListModel {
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
