/*
 * Keeps every DownloadItem in one static list for the whole process and finds items by linear
 * scan, returning the first one whose URL key or package name matches exactly.
 */
package com.qq.e.comm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DownloadTaskManager {

	private static List tasks;

	static {
		tasks = new ArrayList();
	}

	public static DownloadItem findByKey(String key) {
		if (key == null || key.length() == 0 || tasks.size() == 0) {
			return null;
		}

		Iterator it = tasks.iterator();
		DownloadItem task;
		do {
			if (!it.hasNext()) {
				return null;
			}
			task = (DownloadItem) it.next();
		} while (!key.equals(task.getKey()));

		return task;
	}

	/**
	 * Reuses the item already stored for this key, so repeated requests for one URL share a single
	 * item; a null or empty key never matches, so each such call adds a new item.
	 */
	public static DownloadItem getOrCreate(String key, String title) {
		DownloadItem task = findByKey(key);
		if (task == null) {
			task = new DownloadItem(key, title);
			tasks.add(task);
			return task;
		} else {
			return task;
		}
	}

	public static DownloadItem findByPackageName(String packageName) {
		if (packageName == null || packageName.length() == 0 || tasks.size() == 0) {
			return null;
		}

		Iterator it = tasks.iterator();
		DownloadItem task;
		do {
			if (!it.hasNext()) {
				return null;
			}
			task = (DownloadItem) it.next();
		} while (!packageName.equals(task.getPackageName()));

		return task;
	}
}
