/*
 * One home-page section with an int id, a name and a URI, set and read with no validation and no
 * defaults beyond Java's zero and null.
 */
package com.norratro.appstoreapplication.provider.result;

/**
 * 首页专区
 */
public class TopicTypeModel {
	private int topicid;
	private String topicname;
	private String topicuri;

	public int getTopicid() {
		return topicid;
	}

	public void setTopicid(int topicid) {
		this.topicid = topicid;
	}

	public String getTopicname() {
		return topicname;
	}

	public void setTopicname(String topicname) {
		this.topicname = topicname;
	}

	public String getTopicuri() {
		return topicuri;
	}

	public void setTopicuri(String topicuri) {
		this.topicuri = topicuri;
	}
}
