/*
 * Holds one blocked-log row as fixed fields, plus a mutable expanded flag that is false until it
 * is set. Serializable lets the row be passed in an Intent or a Bundle.
 */
package com.dorvatec.spamcallblocker.pro.model;

import java.io.Serializable;

/**
 * One entry of the blocked log: a call or a message.
 */
public class Message2 implements Serializable {

	/**
	 * A fixed version id keeps serialized rows readable as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	private String number;
	private String name;
	private String type;
	private String body;
	private long date;
	/**
	 * Display state only: the constructor does not take it, so it starts false.
	 */
	private boolean expanded;

	public Message2(long id, String number, String name, String type,
			String body, long date) {
		this.id = id;
		this.number = number;
		this.name = name;
		this.type = type;
		this.body = body;
		this.date = date;
	}

	public long getId() {
		return id;
	}

	public String getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getBody() {
		return body;
	}

	public long getDate() {
		return date;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
