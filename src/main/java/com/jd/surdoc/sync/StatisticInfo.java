/*
 * Counts backed-up items in five categories and records when each of two backup groups last
 * counted an item.
 */
package com.jd.surdoc.sync;

public class StatisticInfo implements Cloneable {

	private int records;
	private int photos;
	private int videos;
	private int audios;
	private int others;
	private long cameraBackupLastTime;
	private long autoBackupLastTime;
	/**
	 * Both times start at construction, so an untouched instance reports its creation time.
	 */
	public StatisticInfo() {
		cameraBackupLastTime = System.currentTimeMillis();
		autoBackupLastTime = System.currentTimeMillis();
	}

	/**
	 * Audios and others update the auto-backup time; photos, records and videos update the
	 * camera-backup time.
	 */
	public void addAudios() {
		autoBackupLastTime = System.currentTimeMillis();
		audios++;
	}

	public void addOthers() {
		autoBackupLastTime = System.currentTimeMillis();
		others++;
	}

	public void addPhotos() {
		cameraBackupLastTime = System.currentTimeMillis();
		photos++;
	}

	public void addRecords() {
		cameraBackupLastTime = System.currentTimeMillis();
		records++;
	}

	public void addVideos() {
		cameraBackupLastTime = System.currentTimeMillis();
		videos++;
	}

	/**
	 * Only the counters reset; both last times are kept.
	 */
	public void clear() {
		 videos = 0;
		 photos = 0;
		 records = 0;
		 audios = 0;
		 others = 0;
	}

	/**
	 * Every field is primitive, so the clone's counters change independently of this instance.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public int getAudios() {
		return audios;
	}

	public long getAutoBackupLastTime() {
		return autoBackupLastTime;
	}

	public long getCameraBackupLastTime() {
		return cameraBackupLastTime;
	}

	public int getOthers() {
		return others;
	}

	public int getPhotos() {
		return photos;
	}

	public int getRecords() {
		return records;
	}

	public int getVideos() {
		return videos;
	}

	/**
	 * Total of all five counters.
	 */
	public int sum() {
		return videos + photos + records + audios + others;
	}
}
