/*
 * Holds the single shared result of an update check: init turns a server response map into flags
 * and text, and UpdateApk later reads these flags, the download link, the notes and the activity
 * to decide whether to prompt and what to download. The activity must be set through setActivity
 * before any download or install step uses it.
 */
package com.quarevex.member.util.check_update.util;

import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.taldevo.util.java.collection.MapUtil;
import com.taldevo.util.project.util.BaseCacheConstant;

import java.util.Map;

public class CheckUpdateBean {
	/**
	 * Created lazily by getInstance, which is synchronized so that concurrent first calls share
	 * one object.
	 */
	private static CheckUpdateBean instance = null;
	private FragmentActivity activity = null;
	private String localApkFilePathName = null;
	private boolean needUpdate = false;
	private boolean needForcedUpdate = false;
	private String url = "";
	private String version = "";
	private String versionInfo = "";
	private int androidAppSize = 0;

	protected CheckUpdateBean() {
		Log.d(getClass().getName(), "................"
				+ getClass().getName() + "..................");
	}

	public static synchronized CheckUpdateBean getInstance() {
		if (instance == null) {
			instance = new CheckUpdateBean();
		}
		return instance;
	}

	/**
	 * Code "U" means no update; any other value marks an update, and "T" also marks it forced. For
	 * example, "T" sets needUpdate and needForcedUpdate both true, "F" sets only needUpdate, and
	 * "U" leaves the forced flag, link and notes as they were. Version and app size are not set
	 * here.
	 */
	public void init(Map<String, Object> param) {
		setNeedUpdate(!MapUtil.getString(param, "byforceGlobal").equals("U"));
		if(needUpdate){
			setNeedForcedUpdate(MapUtil.getString(param, "byforceGlobal")
					.equals("T"));
			setUrl(MapUtil.getString(param, "downUrl", ""));
			setVersionInfo(MapUtil.getString(param, "remark", ""));
		}
	}

	public FragmentActivity getActivity() {
		return activity;
	}

	public void setActivity(FragmentActivity activity) {
		this.activity = activity;
	}

	/**
	 * Falls back to the cache constant's path on the first read when nothing was set, and keeps
	 * that value afterwards.
	 */
	public String getLocalApkFilePathName() {
		if(localApkFilePathName==null){
			localApkFilePathName=BaseCacheConstant.getUpdateFilePathName();
		}
		return localApkFilePathName;
	}

	public void setLocalApkFilePathName(String localApkFilePathName) {
		this.localApkFilePathName = localApkFilePathName;
	}

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}

	public boolean isNeedForcedUpdate() {
		return needForcedUpdate;
	}

	public void setNeedForcedUpdate(boolean needForcedUpdate) {
		this.needForcedUpdate = needForcedUpdate;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersionInfo() {
		return versionInfo;
	}

	public void setVersionInfo(String versionInfo) {
		this.versionInfo = versionInfo;
	}

	public int getAndroidAppSize() {
		return androidAppSize;
	}

	public void setAndroidAppSize(int androidAppSize) {
		this.androidAppSize = androidAppSize;
	}

}
