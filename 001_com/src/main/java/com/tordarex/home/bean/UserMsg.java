/*
 * Data of one user message, filled by the TLV codec from the server's fields and then marked by
 * the app as read, deleted or checked; only the four tagged fields travel on the wire.
 */
package com.tordarex.home.bean;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/**
 * A message to the user. The id, title, content and time text come from the server; read,
 * delete and checked are local state (kept in the message database, checked only on screen).
 */
public class UserMsg {
	/** Same tag as msgId in GetUserMsgReq. */
	@TLVAttribute(tag = 20012000)
	private Long msgId;
	/**
	 * Title, body and time text are decoded as UTF-8 strings and stay null until set.
	 */
	@TLVAttribute(tag = 20012001, charset = "UTF-8")
	private String msgTitle;
	@TLVAttribute(tag = 20012002, charset = "UTF-8")
	private String msgCntent;
	@TLVAttribute(tag = 20012003, charset = "UTF-8")
	private String msgTimeNick;

	/**
	 * These three flags carry no tag, so they are never sent or received and start false on every
	 * decoded message.
	 */
	private boolean read;
	private boolean delete;
	private boolean checked;

	/**
	 * Boxed Long, so a message without an id gives null here; unbox it only after a check.
	 */
	public Long getMsgId() {
		return msgId;
	}

	public void setMsgId(Long msgId) {
		this.msgId = msgId;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getMsgCntent() {
		return msgCntent;
	}

	public void setMsgCntent(String msgCntent) {
		this.msgCntent = msgCntent;
	}

	public String getMsgTimeNick() {
		return msgTimeNick;
	}

	public void setMsgTimeNick(String msgTimeNick) {
		this.msgTimeNick = msgTimeNick;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
