/*
 * Keeps the attached observers and passes each change map to all of them in attach order; because
 * the list is copy-on-write, an observer may detach itself during update without breaking the
 * running loop.
 */
package com.norratro.appstoreapplication.common.utils.observer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 被观察者：下载进度、安装、卸载、更新时通知所有观察者
 */
public class ConcreteSubject {
	// 观察者在 update 中可能关闭自己（detach），所以用 CopyOnWriteArrayList
	private List<Observer> observers = new CopyOnWriteArrayList<Observer>();

	public void attach(Observer observer) {
		observers.add(observer);
	}

	public void detach(Observer observer) {
		observers.remove(observer);
	}

	public void change(Map<String, Object> map) {
		for (Observer observer : observers) {
			observer.update(map);
		}
	}
}
