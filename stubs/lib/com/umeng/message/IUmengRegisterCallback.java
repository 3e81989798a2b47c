// Plain stand-in for Umeng push's register callback type (the stand-in push never calls it).
package com.umeng.message;

public interface IUmengRegisterCallback {
	void onRegistered(String registrationId);
}
