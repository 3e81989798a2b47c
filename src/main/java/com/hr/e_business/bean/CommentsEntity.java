/*
 * Holds one comment: its text, time, author nickname and avatar, star rating and reply, each kept
 * as a string and exposed through a plain setter and getter.
 */
package com.hr.e_business.bean;

public class CommentsEntity {
	/*
	 * 评论详情
     *  content string 评论内容
        commentTime string 评论时间
        nickName string 昵称
        star string 星级
        reply string 回复内容
        avatar string 头像
	 */
	private String content;
	private String commentTime;
	private String nickName;
	/**
	 * The star rating is text, not a number, so it must be parsed before any numeric use.
	 */
	private String star;
	/**
	 * Stays null when no reply was set.
	 */
	private String reply;
	private String avatar;
	
	
	
	
	
    public void setContent(String content) {
         this.content = content;
     }
     public void setCommentTime(String commentTime) {
         this.commentTime = commentTime;
     }
     public void setNickName(String nickName) {
         this.nickName = nickName;
     }
     public void setStar(String star) {
         this.star = star;
     }
     public void setReply(String reply) {
         this.reply = reply;
     }
     public void setAvatar(String avatar) {
         this.avatar = avatar;
     }
     public String getContent() {
         return content;
     }

     public String getCommentTime() {
         return commentTime;
     }

     public String getNickName() {
         return nickName;
     }

     public String getStar() {
         return star;
     }

     public String getReply() {
         return reply;
     }

     public String getAvatar() {
         return avatar;
     }
	
}
