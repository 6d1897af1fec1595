package com.qq.e.comm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DownloadTaskManager {

	private static List tasks;

	static {
		tasks = new ArrayList();
	}

	public static DownloadTask2 findByKey(String key) {
		if (key == null || key.length() == 0 || tasks.size() == 0) {
			return null;
		}

		Iterator it = tasks.iterator();
		DownloadTask2 task;
		do {
			if (!it.hasNext()) {
				return null;
			}
			task = (DownloadTask2) it.next();
		} while (!key.equals(task.getKey()));

		return task;
	}

	public static DownloadTask2 getOrCreate(String key, String savePath) {
		DownloadTask2 task = findByKey(key);
		if (task == null) {
			task = new DownloadTask2(key, savePath);
			tasks.add(task);
			return task;
		} else {
			return task;
		}
	}

	public static DownloadTask2 findByPackageName(String packageName) {
		if (packageName == null || packageName.length() == 0 || tasks.size() == 0) {
			return null;
		}

		Iterator it = tasks.iterator();
		DownloadTask2 task;
		do {
			if (!it.hasNext()) {
				return null;
			}
			task = (DownloadTask2) it.next();
		} while (!packageName.equals(task.getPackageName()));

		return task;
	}
}
