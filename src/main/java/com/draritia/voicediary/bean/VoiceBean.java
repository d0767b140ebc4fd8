/*
 * Mutable holder for one recording row, filled field by field through its setters. The database
 * helper's display and search queries return lists of it, and the search screen's list adapter
 * hands these out as its items.
 */
package com.draritia.voicediary.bean;

/**
 * One stored recording: its row id, description, date, file path and file name.
 */
public class VoiceBean {
	private int id;
	private String desc, date, path, fileName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
