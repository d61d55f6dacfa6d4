/*
 * Keeps a process-wide stack of open activities and one ConcreteSubject. Activities that implement
 * Observer are attached to the subject when pushed and detached when finished. pushOneActivity
 * registers an activity, finishOneActivity finishes and removes one, and finishAllActivity keeps
 * finishing the top of the stack until it is empty. The stack is created lazily on the first push,
 * so getActivityStack returns null before any push.
 */
package com.norratro.appstoreapplication.common.utils;

import android.app.Activity;

import com.norratro.appstoreapplication.common.utils.observer.ConcreteSubject;
import com.norratro.appstoreapplication.common.utils.observer.Observer;

import java.util.Stack;

public class ActivityManager {
	private Stack<Activity> activityStack;
	private static ActivityManager instance;
	private ConcreteSubject subject;
	
	private ActivityManager(){
		subject=new ConcreteSubject();
	}
	/**
	 * 单例模式，获取instance实例
	 */
	public static ActivityManager getInstance(){
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}
	
	public ConcreteSubject getSubject(){
		return this.subject;
	}
	
	public void pushOneActivity(Activity actvity){
		
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		LogM.d("act","添加了一个act: "+actvity.getLocalClassName());
		activityStack.add(actvity);
		
		//加入到观察者列表
		if(actvity instanceof Observer){
			subject.attach((Observer)actvity);
		}
		
	}
	
	public Activity getLastActivity(){
		
		// Needs a non-empty stack, because lastElement throws on an empty one; finishAllActivity
		// checks the size before calling it.
		return activityStack.lastElement();
	}
	
	public void finishOneActivity(Activity activity){
		LogM.d("act","关闭一个act: "+activity.getLocalClassName()); 
		if(activity instanceof Observer) subject.detach((Observer)activity);
		if(activityStack!=null&&activityStack.size()>0){
			if (activity != null) {
				activity.finish();
				activityStack.remove(activity);
			}
		}
	}
	/**
	 * 结束所有activity
	 */
	public void finishAllActivity() {
		if(activityStack!=null){
			// Each pass removes the top activity through finishOneActivity, so the size drops by
			// one and the loop ends.
			while (activityStack.size()>0) {
				Activity activity=getLastActivity();
				if(activity==null){
					break;
				}
				finishOneActivity(activity);
			}
		}
	}

	public Stack<Activity> getActivityStack() {
		return activityStack;
	}
	
}
